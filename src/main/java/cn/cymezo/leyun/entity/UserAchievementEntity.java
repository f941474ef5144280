/*
 * Holds one achievement record as strings: friend_id, name, sub_acid, sub_name, creation time, OS
 * type, image URL and usertype. A static method turns a list of parsed string tables into these
 * records, reading eight keys per table.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserAchievementEntity {

	private java.lang.String friend_id;
	private java.lang.String name;
	private java.lang.String sub_acid;
	private java.lang.String sub_name;
	private java.lang.String create_time;
	private java.lang.String os_type;
	private java.lang.String image_url;
	private java.lang.String usertype;

	/**
	 * Returns a List<Object>, so each element must be cast back to UserAchievementEntity. Tables
	 * are read in input order, a missing key leaves that field null, and an empty input gives an
	 * empty list.
	 */
	public static List<Object> convertTableVector2AchievementEntityVector(List<Hashtable<String, String>> vector) {
		List<Object> convertVector = new ArrayList<Object>();
		for (int i = 0; i < vector.size(); i++) {
			UserAchievementEntity curObj = new UserAchievementEntity();
			Hashtable<String, String> table = vector.get(i);
			curObj.setFriend_id(table.get("friend_id"));
			curObj.setName(table.get("name"));
			curObj.setSub_acid(table.get("sub_acid"));
			curObj.setSub_name(table.get("sub_name"));
			curObj.setCreate_time(table.get("create_time"));
			curObj.setOs_type(table.get("os_type"));
			curObj.setImage_url(table.get("image_url"));
			curObj.setUsertype(table.get("usertype"));
			convertVector.add(curObj);
		}
		return convertVector;
	}

	public java.lang.String getFriend_id() {
		return friend_id;
	}

	/**
	 * The parameter is named uid but sets friend_id.
	 */
	public void setFriend_id(java.lang.String uid) {
		this.friend_id = uid;
	}

	public java.lang.String getName() {
		return name;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String getSub_acid() {
		return sub_acid;
	}

	public void setSub_acid(java.lang.String sub_acid) {
		this.sub_acid = sub_acid;
	}

	public java.lang.String getSub_name() {
		return sub_name;
	}

	public void setSub_name(java.lang.String sub_name) {
		this.sub_name = sub_name;
	}

	public java.lang.String getCreate_time() {
		return create_time;
	}

	/**
	 * Stores the given time string unchanged, with no format check.
	 */
	public void setCreate_time(java.lang.String time) {
		this.create_time = time;
	}

	public java.lang.String getOs_type() {
		return os_type;
	}

	public void setOs_type(java.lang.String os_type) {
		this.os_type = os_type;
	}

	public java.lang.String getImage_url() {
		return image_url;
	}

	public void setImage_url(java.lang.String image_url) {
		this.image_url = image_url;
	}

	public java.lang.String getUsertype() {
		return usertype;
	}

	public void setUsertype(java.lang.String usertype) {
		this.usertype = usertype;
	}
}
