/*
 * count keeps the server's text and starts at "0" before any reply. appList starts empty, so an
 * unfilled page reads as zero items.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of AppEntity items.
 */
public class AppListEntity extends AbstractEntity {
	private String count = "0";
	private List<Object> appList = new ArrayList<Object>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> getAppList() {
		return appList;
	}

	public void setAppList(List<Object> appList) {
		this.appList = appList;
	}
}
