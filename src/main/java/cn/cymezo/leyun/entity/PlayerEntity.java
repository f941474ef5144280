/*
 * A plain holder of five player strings that stay null until set. setMapToEntity fills them all at
 * once from a key-value table.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;

/**
 * One player of the app, read from an info element.
 */
public class PlayerEntity {
	private String userid;
	private String username;
	private String avatar;
	private String os_type;
	private String create_time;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Fills every field from the table; a missing key stores null.
	 */
	public void setMapToEntity(Hashtable<String, String> table) {
		// Keys match the field names exactly. Every field is overwritten, so a table without a key
		// clears a value set earlier, and a null table throws NullPointerException.
		setUserid(table.get("userid"));
		setUsername(table.get("username"));
		setAvatar(table.get("avatar"));
		setOs_type(table.get("os_type"));
		setCreate_time(table.get("create_time"));
	}
}
