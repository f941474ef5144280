/*
 * Starts with zero items and count "0", so a page the parser never fills reads as empty.
 * setGameRaidersList replaces the list rather than copying it.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of GameRaiderEntity items (the club's strategies).
 */
public class GameRaidersListEntity extends AbstractEntity {
	private String count = "0";
	private List<Object> gameRaidersList = new ArrayList<Object>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> getGameRaidersList() {
		return gameRaidersList;
	}

	public void setGameRaidersList(List<Object> gameRaidersList) {
		this.gameRaidersList = gameRaidersList;
	}
}
