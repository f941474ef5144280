/*
 * Represents one letter between two users as strings: ids, names, avatars and OS types for sender
 * and recipient, plus text, type, and create and read times. Entities come from parsed string
 * tables through either the table constructor or the static list conversion. Both read the same
 * nine keys listed in fieldNames. Avatar and OS type fields are never read from a table and are
 * filled only through their setters.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LetterEntity {
	/**
	 * Public, so callers can walk the same key set the conversions use. Note that final fixes only
	 * the array reference, and the array's entries can still be changed.
	 */
	public final static String[] fieldNames = { "msgid", "sender_id", "sender_name", "to_id", "to_name", "msg", "type", "create_time",
			"read_time" };
	/**
	 * Every field starts as an empty string. A table without a given key overwrites that field
	 * with null, because Hashtable.get returns null for an absent key.
	 */
	private String msgid = "";
	private String sender_id = "";
	private String sender_name = "";
	private String sender_avatar = "";
	private String sender_ostype = "";
	

	private String to_id = "";
	private String to_name = "";
	private String to_avatar = "";
	private String to_ostype = "";
	private String msg = "";
	private String type = "";
	private String create_time = "";
	private String read_time = "";

	public LetterEntity() {
		super();
	}

	/**
	 * Chains to the no-argument constructor first. It ends with the same field values as one step
	 * of convertTableVector2LetterEntityVector.
	 */
	public LetterEntity(Hashtable<String, String> table) {
		this();
		setMsgid(table.get("msgid"));
		setSender_id(table.get("sender_id"));
		setSender_name(table.get("sender_name"));
		setTo_id(table.get("to_id"));
		setTo_name(table.get("to_name"));
		setMsg(table.get("msg"));
		setType(table.get("type"));
		setCreate_time(table.get("create_time"));
		setRead_time(table.get("read_time"));
	}

	/**
	 * Returns one entity per table in input order, and an empty input gives an empty list.
	 */
	public static List<LetterEntity> convertTableVector2LetterEntityVector(List<Hashtable<String, String>> vector) {
		List<LetterEntity> convertVector = new ArrayList<LetterEntity>();
		for (int i = 0; i < vector.size(); i++) {
			LetterEntity curObj = new LetterEntity();
			Hashtable<String, String> table = vector.get(i);
			curObj.setMsgid(table.get("msgid"));
			curObj.setSender_id(table.get("sender_id"));
			curObj.setSender_name(table.get("sender_name"));
			curObj.setTo_id(table.get("to_id"));
			curObj.setTo_name(table.get("to_name"));
			curObj.setMsg(table.get("msg"));
			curObj.setType(table.get("type"));
			curObj.setCreate_time(table.get("create_time"));
			curObj.setRead_time(table.get("read_time"));
			convertVector.add(curObj);
		}
		return convertVector;
	}
	
	/**
	 * Sets the recipient's OS type. Despite its name, the parameter type does not touch the type
	 * field.
	 */
	public void setTo_ostype(String type){
		this.to_ostype = type;
	}
	
	public String getTo_ostype(){
		return to_ostype;
	}
	
	public void setSender_ostype(String type){
		this.sender_ostype = type;
	}
	
	public String getSender_ostype(){
		return sender_ostype;
	}
	
	

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getSender_id() {
		return sender_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRead_time() {
		return read_time;
	}

	public void setRead_time(String read_time) {
		this.read_time = read_time;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSender_avatar() {
		return sender_avatar;
	}

	public void setSender_avatar(String sender_avatar) {
		this.sender_avatar = sender_avatar;
	}

	public String getTo_avatar() {
		return to_avatar;
	}

	public void setTo_avatar(String to_avatar) {
		this.to_avatar = to_avatar;
	}
	
	
}
