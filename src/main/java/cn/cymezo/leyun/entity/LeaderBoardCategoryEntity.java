/*
 * Keeps an image string, a count and a list of leaderboard entries typed as Object.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;


public class LeaderBoardCategoryEntity extends AbstractEntity
{
	private String imageCom;
	/**
	 * Defaults to "0" and is kept apart from the list, so it does not follow the list's size.
	 */
	private String count = "0";
	
	/**
	 * The list is public and also returned by the getter, so both reach the same list, which
	 * starts empty. setLeaderBoardList replaces it for both.
	 */
	public  List<Object> leaderBoardList = new ArrayList<Object>();

	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public String getImageCom()
	{
		return imageCom;
	}

	public void setImageCom(String imageCom)
	{
		this.imageCom = imageCom;
	}

	public List<Object> getLeaderBoardList()
	{
		return leaderBoardList;
	}

	public void setLeaderBoardList(List<Object> leaderBoardList)
	{
		this.leaderBoardList = leaderBoardList;
	}
	
	

}
