/*
 * Holds a set of challenge results with the total count and the win, tie and loss tallies, all as
 * strings, on top of AbstractEntity data.
 */
package cn.cymezo.leyun.entity;

import java.util.List;

/**
 * 挑战结果列表信息实体
 */
public class ChallengeResultInfoListEntity extends AbstractEntity{
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<Object> getChallengeResultInfoList() {
		return challengeResultInfoList;
	}
	public void setChallengeResultInfoList(
			List<Object> challengeResultInfoList) {
		this.challengeResultInfoList = challengeResultInfoList;
	}
	
	public String getWin() {
		return win;
	}
	public void setWin(String win) {
		this.win = win;
	}
	public String getTie() {
		return tie;
	}
	public void setTie(String tie) {
		this.tie = tie;
	}
	public String getLost() {
		return lost;
	}
	public void setLost(String lost) {
		this.lost = lost;
	}
	private String count;
	/**
	 * Package-private with no initial value, so the getter returns null until the list is set.
	 */
	List<Object> challengeResultInfoList;
	
	private String win;
	private String tie;
	private String lost;
	
}
