/*
 * Holds a client update description as seven strings set through plain accessors. It also exposes
 * a key list naming those same seven fields.
 */
package cn.cymezo.leyun.entity;

public class ClientUpdateInfoEntity extends AbstractEntity {
	/**
	 * The seven key names, ordered differently from the fields below, include the spelling vesion
	 * that the field and its accessors share. No code in this class reads the array, so callers
	 * that look values up by these keys rely on the names staying matched to the fields.
	 */
	public  static final String[] fieldNames={"name","recominfo","update_info","down","vesion","status","update_time"};
	private String name;
	private String update_info;
	private String down;
	private String vesion;
	private String status;
	private String update_time;
	private String recominfo;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUpdate_info() {
		return update_info;
	}
	public void setUpdate_info(String update_info) {
		this.update_info = update_info;
	}
	public String getDown() {
		return down;
	}
	public void setDown(String down) {
		this.down = down;
	}
	public String getVesion() {
		return vesion;
	}
	public void setVesion(String vesion) {
		this.vesion = vesion;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getRecominfo() {
		return recominfo;
	}
	public void setRecominfo(String recominfo) {
		this.recominfo = recominfo;
	}
	
}
