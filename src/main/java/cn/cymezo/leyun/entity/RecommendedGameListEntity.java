/*
 * Holds a count string, a main list of recommended games and a separate head list, both as untyped
 * object lists.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;

public class RecommendedGameListEntity  extends AbstractEntity  {
	
	/**
	 * Count and the main list start null and stay null until their setters run, while the head
	 * list starts empty.
	 */
	private String count;
	private java.util.List<Object> recommendedGameList;
	private java.util.List<Object> recommendedGameListHead = new ArrayList<Object>();
	public java.lang.String getCount() {
		return count;
	}
	public void setCount(java.lang.String count) {
		this.count = count;
	}
	public java.util.List<Object> getRecommendedGameList() {
		return recommendedGameList;
	}
	public void setRecommendedGameList(java.util.List<Object> recommendedGameList) {
		this.recommendedGameList = recommendedGameList;
	}
	public java.util.List<Object> getRecommendedGameListHead() {
		return recommendedGameListHead;
	}
	public void setRecommendedGameListHead(java.util.List<Object> recommendedGameListHead) {
		this.recommendedGameListHead = recommendedGameListHead;
	}
	
	

}
