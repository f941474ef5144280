/*
 * Holds a list of arena rules with their count as text, on top of AbstractEntity data; both stay
 * null until set.
 */
package cn.cymezo.leyun.entity;

import java.util.List;

public class ArenaRuleListEntity extends AbstractEntity {
	private List<ArenaRuleEntity> arenaRuleList;

	private String count;

	public List<ArenaRuleEntity> getArenaRuleList() {
		return arenaRuleList;
	}

	public void setArenaRuleList(List<ArenaRuleEntity> arenaRuleList) {
		this.arenaRuleList = arenaRuleList;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
}
