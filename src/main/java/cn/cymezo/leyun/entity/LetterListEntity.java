/*
 * count is the server's text and starts at "0". letterList starts empty, and setLetterList stores
 * the given list itself, not a copy.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of LetterEntity items.
 */
public class LetterListEntity extends AbstractEntity {
	private String count = "0";
	private List<Object> letterList = new ArrayList<Object>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> getLetterList() {
		return letterList;
	}

	public void setLetterList(List<Object> letterList) {
		this.letterList = letterList;
	}
}
