/*
 * A page holder whose count is the server's text, starting at "0", and whose list starts empty.
 * setUserChallengeBackupInfoList stores the caller's list itself, so later changes to that list
 * show here.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of UserChallengeBackupInfoEntity items: friends or fans with a backup score.
 */
public class UserChallengeBackupInfoListEntity extends AbstractEntity {
	private String count = "0";
	private List<Object> userChallengeBackupInfoList = new ArrayList<Object>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> getUserChallengeBackupInfoList() {
		return userChallengeBackupInfoList;
	}

	public void setUserChallengeBackupInfoList(List<Object> userChallengeBackupInfoList) {
		this.userChallengeBackupInfoList = userChallengeBackupInfoList;
	}
}
