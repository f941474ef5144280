/*
 * Carries the current user's entry on a leaderboard: avatar, uid, names, score, ranking and OS
 * type, all as strings. setUserLeaderboardInfoEntity fills it in bulk from a table keyed by
 * exactly the names in fieldNames. The score is stored raw and is only converted when read,
 * through CacheHoder.ScoreConverter together with a leaderboard id.
 */
package cn.cymezo.leyun.entity;

import cn.cymezo.leyun.cache.CacheHoder;

import java.util.Hashtable;

public class UserLeaderboardInfoEntity {

	public static String[] getFieldNames() {
		return fieldNames;
	}
	
	private static final String[] fieldNames = {
			"myavatar" , 
			"myuid" ,
			"myname" ,
			"myscore",
			"mysname",
			"myranking" ,
			"myos_type" 
	};
	
	/**
	 * Every key read here appears in fieldNames. A key missing from the table stores null in its
	 * field.
	 */
	public void setUserLeaderboardInfoEntity(Hashtable<String, String> hashTable){
		setMyavatar(hashTable.get("myavatar"));
    	setMyuid(hashTable.get("myuid"));
    	setMyname(hashTable.get("myname"));
    	setMyscore(hashTable.get("myscore"));
    	setMysname(hashTable.get("mysname"));
    	setMyranking(hashTable.get("myranking"));
    	setMyos_type(hashTable.get("myos_type"));
	}
	
	public String getMyos_type() {
		return myos_type;
	}

	public void setMyos_type(String myosType) {
		myos_type = myosType;
	}

	private String myuid ;
	
	private String myname ;
	
	private String myavatar ;
	
	public String getMyuid() {
		return myuid;
	}

	public void setMyuid(String myuid) {
		this.myuid = myuid;
	}

	public String getMyname() {
		return myname;
	}

	public void setMyname(String myname) {
		this.myname = myname;
	}

	public String getMyavatar() {
		return myavatar;
	}

	public void setMyavatar(String myavatar) {
		this.myavatar = myavatar;
	}


	/**
	 * There is no plain getter for myscore. The raw string from setMyscore is passed with the
	 * given leaderboard id to getScoreView, and that call's result is returned instead of the
	 * field.
	 */
	public String getMyscore(String aLeaderboard_id) {
		return CacheHoder.ScoreConverter.getScoreView(this.myscore,aLeaderboard_id);
	}

	public void setMyscore(String aScore) {
		this.myscore = aScore;
	}
	private String mysname; 
	/**
	 * 用户排名
	 */
	private String myranking;
	private String myscore;
	private String myos_type ;

	public String getMysname() {
		return mysname;
	}

	public void setMysname(String mysname) {
		this.mysname = mysname;
	}

	public String getMyranking() {
		return myranking;
	}

	public void setMyranking(String myranking) {
		this.myranking = myranking;
	}
	
}
