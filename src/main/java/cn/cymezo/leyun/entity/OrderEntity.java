/*
 * A plain holder of five strings that stay null until set. The amount in leqimoney and the date
 * are kept as text, so any arithmetic or parsing is left to the caller.
 */
package cn.cymezo.leyun.entity;

/**
 * A consume order kept locally until the server confirms or cancels it.
 */
public class OrderEntity {
	private String orderid;
	private String uid;
	private String date;
	private String appid;
	private String leqimoney;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getLeqimoney() {
		return leqimoney;
	}

	public void setLeqimoney(String leqimoney) {
		this.leqimoney = leqimoney;
	}
}
