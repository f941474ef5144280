/*
 * Holds a count string and a list of player entries, and can refill that list from parsed string
 * tables.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;
import java.util.List;

public class PlayerListEntity extends AbstractEntity {
	private String count = "0";
	private java.util.List<Object> playerList;

	public java.lang.String getCount() {
		return count;
	}

	public void setCount(java.lang.String count) {
		this.count = count;
	}

	public java.util.List<Object> getPlayerList() {
		return playerList;
	}

	public void setPlayerList(java.util.List<Object> playerList) {
		this.playerList = playerList;
	}

	/**
	 * Requires setPlayerList to have supplied a list first, since playerList starts null. It
	 * clears that list in place and adds one PlayerEntity per table, in input order.
	 */
	public void setMapVectorToEntityVector(List<Hashtable<String, String>> v) {
		playerList.clear();
		for(int i = 0;i < v.size();i++){
			PlayerEntity playerEntity = new PlayerEntity();
			Hashtable<String, String> table = v.get(i);
			playerEntity.setMapToEntity(table);
			playerList.add(playerEntity);
		}
	}
}
