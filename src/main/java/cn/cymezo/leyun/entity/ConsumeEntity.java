/*
 * A plain holder of strings for one spending record. AccountAdapter shows id as the order number,
 * create_time as the date, lemoney as the amount and app_name in the kind column.
 */
package cn.cymezo.leyun.entity;

/**
 * One consume record, read from a payinfo element.
 */
public class ConsumeEntity {
	private String id;
	/**
	 * AccountAdapter does not show appid or status.
	 */
	private String appid;
	private String app_name;
	private String lemoney;
	private String create_time;
	/**
	 * Kept as text; nothing in this class interprets it.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getLemoney() {
		return lemoney;
	}

	public void setLemoney(String lemoney) {
		this.lemoney = lemoney;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
