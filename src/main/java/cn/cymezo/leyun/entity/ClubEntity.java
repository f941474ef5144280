/*
 * Holds one club record as seven strings. setClubEntity fills it from a string Hashtable whose
 * keys are the same names listed in fieldNames, which the static getter exposes. Only getStar
 * applies a default; every other getter returns exactly what was stored.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;

public class ClubEntity extends AbstractEntity
{

	private static final String[] fieldNames = { "app_name",
			"club_info", "pic", "create_time","star","num","mystar"};

	private String app_name;
	private String club_info;
	private String pic;
	private String create_time;
	private String star;
	private String num;
	
	private String mystar;
	
	public String getMystar() {
		return mystar;
	}

	public void setMystar(String mystar) {
		this.mystar = mystar;
	}

	public String getStar() {
		// A missing star reads as "0", so a club filled from a table without that key still shows
		// a number. setStar(null) followed by getStar() gives "0".
		return star==null?"0":star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Each key is looked up once, and a key absent from the table sets its field to null,
	 * replacing any earlier value. A null table throws NullPointerException on the first get.
	 */
	public void setClubEntity(Hashtable<String, String> ht) {

		setApp_name(ht.get("app_name"));
		setClub_info(ht.get("club_info"));
		setPic(ht.get("pic"));
		setCreate_time(ht.get("create_time"));
		setStar(ht.get("star"));
		setNum(ht.get("num"));
		setMystar(ht.get("mystar"));
	}

	/**
	 * Returns the shared static array itself, so every caller sees the same instance.
	 */
	public static String[] getFieldnames() {
		return fieldNames;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getClub_info() {
		return club_info;
	}

	public void setClub_info(String club_info) {
		this.club_info = club_info;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
