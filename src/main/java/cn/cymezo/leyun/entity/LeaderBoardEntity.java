/*
 * Holds one leaderboard's id, name, icon and description as strings, and turns a list of parsed
 * string tables into a list of these objects, one per table.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LeaderBoardEntity {

	// 排行榜ID
	private String lbid;
	// 排行榜名称
	private String name;
	// 排行榜图标
	private String ico;
	// 排行榜简介
	private String description;

	/**
	 * Builds the list in input order, one entity per table, reading the keys lbid, name, ico and
	 * description. A key missing from a table leaves that field null, and an empty input list
	 * gives an empty result.
	 */
	public static List<LeaderBoardEntity> convertTableVector2AchievementEntityVector(List<Hashtable<String, String>> vector) {
		List<LeaderBoardEntity> convertVector = new ArrayList<LeaderBoardEntity>();
		for (int i = 0; i < vector.size(); i++) {
			LeaderBoardEntity curObj = new LeaderBoardEntity();
			Hashtable<String, String> table = vector.get(i);
			curObj.setIco(table.get("ico"));
			curObj.setLbid(table.get("lbid"));
			curObj.setName(table.get("name"));
			curObj.description = table.get("description");
			convertVector.add(curObj);
		}
		return convertVector;
	}

	public void setLbid(String lbid) {
		this.lbid = lbid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLbid() {
		return lbid;
	}

	public String getName() {
		return name;
	}

	public String getIco() {
		return ico;
	}

}
