/*
 * Holds one leaderboard row: player id, name, avatar, OS type, a raw score and an sname field, all
 * as strings. A static method builds these rows from a list of parsed string tables. The score is
 * read back only through a cache converter, together with a leaderboard id.
 */
package cn.cymezo.leyun.entity;

import cn.cymezo.leyun.cache.CacheHoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LeaderBoardSubItemEntity {

	private java.lang.String sname;
	private java.lang.String os_type;
	private java.lang.String uid;
	private java.lang.String name;
	private java.lang.String avatar;
	private java.lang.String score;

	/**
	 * Keeps the input order and reads six keys from each table. A key missing from a table leaves
	 * that field null.
	 */
	public static List<LeaderBoardSubItemEntity> convertTableVector2LeaderBoardSubItemVector(List<Hashtable<String, String>> parserXML2MapList) {

		List<LeaderBoardSubItemEntity> convertVector = new ArrayList<LeaderBoardSubItemEntity>();

		for (int i = 0; i < parserXML2MapList.size(); i++) {
			LeaderBoardSubItemEntity curObj = new LeaderBoardSubItemEntity();
			Hashtable<String, String> table = parserXML2MapList.get(i);
			curObj.setAvatar(table.get("avatar"));
			curObj.setName(table.get("name"));
			curObj.setOs_type(table.get("os_type"));
			curObj.setScore(table.get("score"));
			curObj.setSname(table.get("sname"));
			curObj.setUid(table.get("uid"));
			convertVector.add(curObj);
		}
		return convertVector;
	}

	public java.lang.String getOs_type() {

		return os_type;
	}

	public void setOs_type(java.lang.String os_type) {

		this.os_type = os_type;
	}

	public void setUid(java.lang.String uid) {

		this.uid = uid;
	}

	public void setName(java.lang.String name) {

		this.name = name;
	}

	public void setAvatar(java.lang.String avatar) {

		this.avatar = avatar;
	}

	public void setScore(java.lang.String score) {

		this.score = score;
	}

	public void setSname(java.lang.String sname) {

		this.sname = sname;
	}

	public java.lang.String getUid() {

		return uid;
	}

	public java.lang.String getName() {

		return name;
	}

	public java.lang.String getAvatar() {

		return avatar;
	}

	/**
	 * No plain getter exists for score. This passes the stored raw score and the given leaderboard
	 * id to CacheHoder.ScoreConverter.getScoreView and returns its result unchanged.
	 */
	public String getScore(String lbid) {

		String cachedData = CacheHoder.ScoreConverter.getScoreView(score, lbid);
		return cachedData;
	}

	public java.lang.String getSname() {
	
		return sname;
	}

}
