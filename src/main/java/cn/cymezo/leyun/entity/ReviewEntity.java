/*
 * Holds one user review as strings: user id and name, review text, star rating, creation time,
 * avatar and OS type. It also has an expand flag that no table sets. setReviewEntity fills the
 * fields from a parsed string table using the seven keys in fieldNames.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;

public class ReviewEntity extends AbstractEntity {
	private static final String[] fieldNames = { "uid", "username", "review", "star", "create_time" ,"avatar","os_type"};
	private String uid;
	private String username;
	private String review;
	private String star;
	private String create_time;
	/**
	 * Starts as "1", but setReviewEntity overwrites it with null when the table lacks os_type.
	 */
	private String os_type = "1";
	private String avatar;
	private boolean expand = false;
	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public java.lang.String getUid() {
		return uid;
	}

	public void setUid(java.lang.String uid) {
		this.uid = uid;
	}

	public java.lang.String getUsername() {
		return username;
	}

	public void setUsername(java.lang.String username) {
		this.username = username;
	}

	public java.lang.String getReview() {
		return review;
	}

	public void setReview(java.lang.String review) {
		this.review = review;
	}

	/**
	 * Parses the stored star string as a decimal int. For example, "4" gives 4, while null, "" or
	 * "4.5" give 0.
	 */
	public int getStar() {
		int i = 0;
		try{
			i = Integer.parseInt(star);
		}catch(Exception e){
			// unparsable or missing star count stays 0
		}
		return i;
	}

	public void setStar(java.lang.String star) {
		this.star = star;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public java.lang.String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(java.lang.String create_time) {
		this.create_time = create_time;
	}

	public static String[] getFieldnames() {
		return fieldNames;
	}

	/**
	 * Overwrites every table-backed field, and sets it to null for any missing key. The expand
	 * flag keeps whatever value it had.
	 */
	public void setReviewEntity(Hashtable<String, String> table) {
		this.setCreate_time(table.get("create_time"));
		this.setReview(table.get("review"));
		this.setStar(table.get("star"));
		this.setUid(table.get("uid"));
		this.setUsername(table.get("username"));
		this.setAvatar(table.get("avatar"));
		this.setOs_type(table.get("os_type"));
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
