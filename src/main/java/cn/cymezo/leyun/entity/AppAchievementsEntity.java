/*
 * Holds one application's achievement list with a count, an update time and an image value, on top
 * of AbstractEntity data. Entries in the list are expected to be AchievementEntity objects, since
 * the lookup method casts them to that type.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用成就列表实体类
 */
public class AppAchievementsEntity extends AbstractEntity {
	/**
	 * 对象复制函数
	 */
	@Override
	public AppAchievementsEntity clone() {
		// The copy has its own achievementlist; the entries are shared, so changes to an entry show
		// in both objects. imageCom is not carried over.
		AppAchievementsEntity appAchievementsEntity = new AppAchievementsEntity();
		appAchievementsEntity.setCount(count);
		appAchievementsEntity.setAchievementlist(new ArrayList<Object>(achievementlist));
		appAchievementsEntity.setExplainEntity(getExplainEntity());
		appAchievementsEntity.setSign(getSign());
		appAchievementsEntity.setUpdate_time(update_time);
		return appAchievementsEntity;
	}
	
	/**
	 * Scans in list order and returns the first entry whose acid equals the argument, or null if
	 * none does. The acid argument must not be null, and an entry that is not an AchievementEntity
	 * throws ClassCastException.
	 */
	public AchievementEntity getAchievementEntity(String acid) {
		AchievementEntity achievementEntity = null;
		for (int i = 0; i < achievementlist.size(); i++) {
			achievementEntity = (AchievementEntity) achievementlist.get(i);
			if(acid.equals(achievementEntity.getAcid())) {
				return achievementEntity;
			}
		}
		return null;
	}

	/**
	 * Defaults to the string "0" rather than null, as count does.
	 */
	private String update_time = "0";

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	private String imageCom;

	public String getImageCom() {
		return imageCom;
	}

	public void setImageCom(String imageCom) {
		this.imageCom = imageCom;
	}
	
	private String count = "0";

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> achievementlist;

	public List<Object> getAchievementlist() {
		return achievementlist;
	}

	public void setAchievementlist(List<Object> achievementlist) {
		this.achievementlist = achievementlist;
	}

}
