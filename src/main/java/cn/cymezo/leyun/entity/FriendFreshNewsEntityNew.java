/*
 * A plain holder of five strings that stay null until set. They hold who posted (uid, username,
 * avatar), what was posted (content) and when (createtime), all kept as text.
 */
package cn.cymezo.leyun.entity;

/**
 * One item of friends' news, read from an element element.
 */
public class FriendFreshNewsEntityNew {
	private String uid;
	private String username;
	private String avatar;
	private String content;
	/**
	 * Unparsed text; no ordering or formatting is done here.
	 */
	private String createtime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
