package cn.cymezo.leyun.entity;

import java.util.List;

public class FriendFreshNewsListEntity extends AbstractEntity
{
	private String count = "0";
	private List<Object> FriendFreshNewsVector;
	/**
	 * The pagecount accessors read and write the count field, which starts as "0".
	 */
	public String getPagecount() {
		return count;
	}


	public void setPagecount(String pagecount) {
		this.count = pagecount;
	}


	public List<Object> getFriendFreshNewsVector() {
		return FriendFreshNewsVector;
	}


	public void setFriendFreshNewsVector(List<Object> friendFreshNewsVector) {
		FriendFreshNewsVector = friendFreshNewsVector;
	}
	
}
