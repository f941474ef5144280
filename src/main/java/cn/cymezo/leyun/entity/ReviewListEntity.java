/*
 * count is the server's text and starts at "0". reviewList starts empty, so an unfilled page shows
 * no reviews, and the setter stores the list it is given.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ReviewEntity items.
 */
public class ReviewListEntity extends AbstractEntity {
	private String count = "0";
	private List<Object> reviewList = new ArrayList<Object>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> getReviewList() {
		return reviewList;
	}

	public void setReviewList(List<Object> reviewList) {
		this.reviewList = reviewList;
	}
}
