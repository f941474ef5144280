/*
 * A plain holder of three strings that stay null until set. tid identifies the strategy, and
 * create_time is kept as unparsed text.
 */
package cn.cymezo.leyun.entity;

/**
 * One strategy of the club, read from an info element.
 */
public class GameRaiderEntity {
	private String tid;
	private String title;
	private String create_time;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
