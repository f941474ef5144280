/*
 * Holds one challenge result between a user and an opponent, with every value kept as a server
 * string. The static converter builds these from parsed tag-to-value tables. The score getters do
 * not return the stored text: they pass it with a drid to
 * CacheHoder.ChallengeScoreConverter.getScoreView for display.
 */
package cn.cymezo.leyun.entity;

import cn.cymezo.leyun.cache.CacheHoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChallengeResultInfoEntity {
	
	/**
	 * Lists the fourteen keys the converter reads, one for each field.
	 */
	public static final String[] fieldNames = new String[]{
		"daid" ,
		"drid" ,
		"userid" ,
		"username" ,
		"credit" ,
		"score" ,
		"other_userid" ,
		"other_username" ,
		"avatar" ,
		"other_score" ,
		"other_avatar" ,
		"result" ,
		"create_time" ,
		"update_time"
	};
	
	private String daid;

	private String drid;

	private String userid;

	private String username;

	private String credit;

	/**
	 * Stored as received and read back only through getScoreView.
	 */
	private String score;

	private String other_userid;

	private String other_username;

	private String other_score;

	private String result;

	private String create_time;

	private String update_time;

	private String avatar;

	private String other_avatar;
	
	/**
	 * 将包含了服务器解析出的TableVector转化为挑战结果列表对象
	 * @param v
	 * @return
	 */
	public static List<ChallengeResultInfoEntity> setTableVector2ChallengeResultInfoEntityVector(List<Hashtable<String, String>> v){
		List<ChallengeResultInfoEntity> temp = new ArrayList<ChallengeResultInfoEntity>();
		// Builds one entity per table, in list order; a missing key leaves its field null.
		for (int j = 0; j < v.size(); j++) {
			ChallengeResultInfoEntity achievementListObj = new ChallengeResultInfoEntity();
			Hashtable<String, String> c = v.get(j);
			achievementListObj.setDaid(c.get("daid"));
			achievementListObj.setDrid(c.get("drid"));
			achievementListObj.setUserid(c.get("userid"));
			achievementListObj.setUsername(c.get("username"));
			achievementListObj.setCredit(c.get("credit"));
			achievementListObj.setScore(c.get("score"));
			achievementListObj.setOther_userid(c.get("other_userid"));
			achievementListObj.setOther_username(c.get("other_username"));
			achievementListObj.setOther_score(c.get("other_score"));
			achievementListObj.setResult(c.get("result"));
			achievementListObj.setCreate_time(c.get("create_time"));
			achievementListObj.setUpdate_time(c.get("update_time"));
			achievementListObj.setAvatar(c.get("avatar"));
			achievementListObj.setOther_avatar(c.get("other_avatar"));
			temp.add(achievementListObj);		
		}
		return temp;
	}


	/**
	 * Converts this result's score using the drid the caller passes rather than the stored one.
	 */
	public String getScore(String drid) {
		return CacheHoder.ChallengeScoreConverter.getScoreView(score, drid);
	}
	
	/**
	 * Converts the opponent's score with the caller's drid instead of the stored one.
	 */
	public String getOther_score(String drid) {
		return CacheHoder.ChallengeScoreConverter.getScoreView(other_score, drid);
	}

	public String getDaid() {
		return daid;
	}

	public void setDaid(String daid) {
		this.daid = daid;
	}

	public String getDrid() {
		return drid;
	}

	public void setDrid(String drid) {
		this.drid = drid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	/**
	 * Uses this entity's own drid, so if drid is still null, null is what reaches getScoreView. No
	 * getter returns the raw stored score.
	 */
	public String getScore() {
		return CacheHoder.ChallengeScoreConverter.getScoreView(score, drid);
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getOther_userid() {
		return other_userid;
	}

	public void setOther_userid(String other_userid) {
		this.other_userid = other_userid;
	}

	public String getOther_username() {
		return other_username;
	}

	public void setOther_username(String other_username) {
		this.other_username = other_username;
	}

	/**
	 * Applies the same conversion as getScore to the opponent's score, using the stored drid.
	 */
	public String getOther_score() {
		return CacheHoder.ChallengeScoreConverter.getScoreView(other_score, drid);
	}

	public void setOther_score(String other_score) {
		this.other_score = other_score;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOther_avatar() {
		return other_avatar;
	}

	public void setOther_avatar(String other_avatar) {
		this.other_avatar = other_avatar;
	}


}
