/*
 * count is the server's text and starts at "0". The list starts empty, so an unfilled reply lists
 * nobody.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends or fans who unlocked an achievement: UserAchievementEntity items.
 */
public class UserAchievementsEntity extends AbstractEntity {
	private String count = "0";
	private List<UserAchievementEntity> userAchievementlist = new ArrayList<UserAchievementEntity>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<UserAchievementEntity> getUserAchievementlist() {
		return userAchievementlist;
	}

	/** The items come from UserAchievementEntity.convertTableVector2AchievementEntityVector. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setUserAchievementlist(List<Object> userAchievementlist) {
		// Stored as given, with no check on the elements. A wrong element type fails with
		// ClassCastException only where an item is read as UserAchievementEntity.
		this.userAchievementlist = (List) userAchievementlist;
	}
}
