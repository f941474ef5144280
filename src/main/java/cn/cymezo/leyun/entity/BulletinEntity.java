/*
 * A plain holder of three strings that stay null until set. create_time is kept as unparsed text,
 * so any formatting happens where it is shown.
 */
package cn.cymezo.leyun.entity;

/**
 * The app's notice, read from the info element of getnoticeinfo.
 */
public class BulletinEntity {
	private String title;
	private String content;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
