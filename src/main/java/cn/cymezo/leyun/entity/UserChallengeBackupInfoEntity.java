/*
 * Holds one challenge entry as strings: fuid, name, image URL, raw score and score name. Entries
 * are built from parsed string tables, either one at a time through the table constructor or as a
 * list through the static conversion. Both read the five keys in fieldNames. The raw score can be
 * read as stored, or passed through a cache converter together with an mcid value.
 */
package cn.cymezo.leyun.entity;

import cn.cymezo.leyun.cache.CacheHoder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserChallengeBackupInfoEntity {

	public static final String[] fieldNames = { "fuid", "name", "image_url", "score", "score_name" };
	private String fuid;
	private String name;
	private String image_url;
	private String score;
	private String score_name;

	public UserChallengeBackupInfoEntity(Hashtable<String, String> table) {
		this.fuid = table.get("fuid");
		this.name = table.get("name");
		this.image_url = table.get("image_url");
		this.score = table.get("score");
		this.score_name = table.get("score_name");
	}

	/**
	 * Uses the no-argument constructor and assigns fields directly, giving the same values as the
	 * table constructor. Order follows the input.
	 */
	public static List<UserChallengeBackupInfoEntity> setTableVector2UserChallengeBackupInfoEntityVector(List<Hashtable<String, String>> vector) {
		List<UserChallengeBackupInfoEntity> convertVector = new ArrayList<UserChallengeBackupInfoEntity>();
		for (int i = 0; i < vector.size(); i++) {
			UserChallengeBackupInfoEntity curObj = new UserChallengeBackupInfoEntity();
			Hashtable<String, String> table = vector.get(i);
			curObj.fuid = table.get("fuid");
			curObj.name = table.get("name");
			curObj.image_url = table.get("image_url");
			curObj.score = table.get("score");
			curObj.score_name = table.get("score_name");
			convertVector.add(curObj);
		}
		return convertVector;
	}

	public UserChallengeBackupInfoEntity() {
		super();
	}

	/**
	 * Passes the raw score and the given mcid to CacheHoder.ChallengeScoreConverter.getScoreView
	 * and returns its result. The no-argument getScore() returns the raw string instead.
	 */
	public String getScore(String mcid) {
		String cachedData = CacheHoder.ChallengeScoreConverter.getScoreView(score, mcid);
		return cachedData;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore_name() {
		return score_name;
	}

	public void setScore_name(String score_name) {
		this.score_name = score_name;
	}

}
