/*
 * Keeps a count string and an untyped list of friend summaries, and also gives the count as an
 * int.
 */
package cn.cymezo.leyun.entity;

import java.util.List;

public class FriendSimplyInfoListEntity extends AbstractEntity
{

	private String count;

	public String getCount()
	{
		return count;
	}

	/**
	 * Integer.valueOf parses the string and the result is unboxed. "12" gives 12, while a count
	 * that is unset, empty or not a number throws NumberFormatException.
	 */
	public int getIntegerCount()
	{
		return Integer.valueOf(count);
	}

	public void setCount(String count)
	{
		this.count = count;
	}
	
	/**
	 * Starts null until setFriendSimplyInfoVector is called.
	 */
	private List<Object> FriendSimplyInfoVector;

	public List<Object> getFriendSimplyInfoVector() {
		return FriendSimplyInfoVector;
	}

	public void setFriendSimplyInfoVector(List<Object> friendSimplyInfoVector) {
		FriendSimplyInfoVector = friendSimplyInfoVector;
	}

	
}
