/*
 * Holds one achievement as it arrives from the server, with every attribute kept as a string, plus
 * a local unlocked flag and an optional list of sub-achievements. The static converter turns a
 * list of parsed tag-to-value tables into these objects, and equality compares only acid.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 成就实体类，包含子成就列表
 */
public class AchievementEntity {

	private String icograys;

	public String getIcograys() {
		return icograys;
	}

	public void setIcograys(String icograys) {
		this.icograys = icograys;
	}

	/**
	 * 获得简单成就信息
	 * @param tableVector
	 * @return
	 */
	public static List<AchievementEntity> convertTableVector2AchievementEntityVector(List<Hashtable<String, String>> tableVector) {
		List<AchievementEntity> convertVector = new ArrayList<AchievementEntity>();
		// Each table yields one entity, in the same order. Nine keys are copied, and a key missing
		// from a table leaves that field null. shareid, isUnLocked and sub_achievement are not set
		// here, so they keep their defaults.
		for (int j = 0; j < tableVector.size(); j++) {
			AchievementEntity achieve = new AchievementEntity();

			Hashtable<String, String> table = tableVector.get(j);
			achieve.setAcid(table.get("acid"));
			achieve.setChanged(table.get("changed"));
			achieve.setHide(table.get("hide"));
			achieve.setIco(table.get("ico"));
			achieve.setIcograys(table.get("icograys"));
			achieve.setName(table.get("name"));
			achieve.setType(table.get("type"));
			achieve.setTime(table.get("time"));
			achieve.setDescription(table.get("description"));

			convertVector.add(achieve);
		}

		return convertVector;
	}

	/**
	 * 成就ID
	 */
	private String acid;
	/**
	 * 成就名字
	 */
	private String name;
	/**
	 * 类型
	 */
	private String type;
	/**
	 * 隐藏状态
	 */
	private String hide;
	/**
	 * 变动状态
	 */
	private String changed;
	/**
	 * 成就ico
	 */
	private String ico;

	/**
	 * Starts false; only the setter changes it, and the converter never does.
	 */
	private boolean isUnLocked = false;

	public String getAcid() {
		return acid;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getChanged() {
		return changed;
	}

	public void setChanged(String changed) {
		this.changed = changed;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public List<AchievementEntity> getSub_achievement() {
		return sub_achievement;
	}

	public void setSub_achievement(List<AchievementEntity> sub_achievement) {
		this.sub_achievement = sub_achievement;
	}

	/**
	 * Public and null until set; the converter never fills it.
	 */
	public List<AchievementEntity> sub_achievement;

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isUnLocked() {
		return isUnLocked;
	}

	public void setUnLocked(boolean isUnLocked) {
		this.isUnLocked = isUnLocked;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String shareid;

	public String getShareid() {
		return shareid;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	@Override
	public boolean equals(Object o) {

		if(o instanceof AchievementEntity) {
			AchievementEntity ae = (AchievementEntity) o;
			// Two entities with the same acid are equal whatever their other fields hold. For
			// example, acid "12" with two different names still matches, and two null acids also
			// count as equal.
			if(acid == null ? ae.acid == null : acid.equals(ae.acid))
				return true;
		}

		return false;
	}

}
