/*
 * Holds one page of leaderboard data: a count string, the entries as an untyped object list, the
 * current user's leaderboard info, an image string and the board name.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardSublistEntity extends AbstractEntity {
	/**
	 * Count is kept as text and reads "0" until it is set.
	 */
	private String count = "0";
	private UserLeaderboardInfoEntity userLeaderboardInfo;
	/**
	 * Public and starts as an empty list, so callers can add to it directly. The setter swaps the
	 * reference, and the getter returns this same list rather than a copy.
	 */
	public List<Object> LeaderboardSublist = new ArrayList<Object>();
	private String imageCom;
	private String lbname;
	
	public UserLeaderboardInfoEntity getUserLeaderboardInfo() {

		return userLeaderboardInfo;
	}

	public void setUserLeaderboardInfo(UserLeaderboardInfoEntity userLeaderboardInfo) {

		this.userLeaderboardInfo = userLeaderboardInfo;
	}

	public java.lang.String getImageCom() {

		return imageCom;
	}

	public void setImageCom(java.lang.String com) {

		this.imageCom = com;
	}

	public java.lang.String getCount() {
		return count;
	}

	public void setCount(java.lang.String count) {
		this.count = count;
	}

	public java.util.List<Object> getLeaderboardSublist() {
		return LeaderboardSublist;
	}

	public void setLeaderboardSublist(java.util.List<Object> leaderboardSublist) {
		LeaderboardSublist = leaderboardSublist;
	}

	public java.lang.String getLbname() {
		return lbname;
	}

	public void setLbname(java.lang.String its_name) {
		this.lbname = its_name;
	}

}
