/*
 * Represents one friend news item built from a string Hashtable by the static converter. Its
 * info_sub text carries tagged segments, and three getters pull the [text], [score] and [ostype]
 * contents out of it with regular expressions. The converter fills fields by position in
 * fieldNames, so the order of that array decides which key feeds which field.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendFreshNewsEntity
{

	/**
	 * [\s\S]* is greedy, so a match runs from the first opening tag to the last closing tag. These
	 * patterns are public and non-final, and reassigning one changes the parsing of every
	 * instance.
	 */
	public static String REGEX_TEXT = "\\[text\\][\\s\\S]*\\[/text\\]";

	public static String REGEX_SCORE = "\\[score\\][\\s\\S]*\\[/score\\]";

	public static String REGEX_OSTYPE = "\\[ostype\\][\\s\\S]*\\[/ostype\\]";

	public static final String[] fieldNames = { "appid", "app_name", "uid", "username", "avatar", "type",
			"create_time", "info_sub" };

	private String appid;

	private String app_name;

	private String uid;
	/**
	 * The "" default lets the getters below run on a new instance, giving "", "0" and "". The
	 * converter overwrites it, with null when the key is absent, and a null info_sub makes the
	 * matcher throw NullPointerException.
	 */
	private String info_sub = "";
	private String username;
	private String avatar;
	private String type;
	private String create_time;

	/**
	 * Returns "" when no [text] tag pair is present.
	 */
	public String getInfoSubText()
		{
			Pattern p = Pattern.compile(REGEX_TEXT);

			Matcher m = p.matcher(info_sub);

			String str = "";

			if (m.find())
			{
				str = m.group();
				// 6 is the length of "[text]". Because the match is greedy but indexOf finds the
				// first closing tag, "[text]a[/text]x[text]b[/text]" yields "a".
				str = str.substring(6, str.indexOf("[/text]"));
			}

			return str;
		}

	public String getInfoSubOStype()
		{
			Pattern p = Pattern.compile(REGEX_OSTYPE);
			Matcher m = p.matcher(info_sub);

			String str = "";
			// Defaults to "0" so a missing tag still gives a usable type.
			String ostype = "0";

			if (m.find())
			{
				str = m.group();
				// 8 is the length of "[ostype]", so "[ostype]2[/ostype]" yields "2". An empty
				// "[ostype][/ostype]" falls back to "0".
				ostype = str.substring(8, str.indexOf("[/ostype]"));
				if (ostype.length() <= 0)
				{
					ostype = "0";
				}
			}
			return ostype;
		}

	public String getInfoSubScore()
		{
			Pattern p = Pattern.compile(REGEX_SCORE);
			Matcher m = p.matcher(info_sub);

			String str = "";

			if (m.find())
			{
				str = m.group();
				// 7 is the length of "[score]", so "[score]150[/score]" yields "150". No match
				// returns "".
				str = str.substring(7, str.indexOf("[/score]"));
			}

			return str;

		}

	/**
	 * Converts each table to one entity in input order, without filtering, so the result has the
	 * same size as the input. Each fieldNames index must stay paired with the field it feeds. A
	 * missing key gives a null field.
	 */
	public static List<FriendFreshNewsEntity> setTableVector2FreshNewsEntityVector(
			List<Hashtable<String, String>> p_vector_in)
	{
		List<FriendFreshNewsEntity> vector = new ArrayList<FriendFreshNewsEntity>();

		for (int i = 0; i < p_vector_in.size(); i++)
		{
			FriendFreshNewsEntity gee = new FriendFreshNewsEntity();
			Hashtable<String, String> hashtable = p_vector_in.get(i);
			gee.appid = hashtable.get(fieldNames[0]);
			gee.app_name = hashtable.get(fieldNames[1]);
			gee.uid = hashtable.get(fieldNames[2]);
			gee.username = hashtable.get(fieldNames[3]);
			gee.avatar = hashtable.get(fieldNames[4]);
			gee.type = hashtable.get(fieldNames[5]);
			gee.create_time = hashtable.get(fieldNames[6]);
			gee.info_sub = hashtable.get(fieldNames[7]);
			vector.add(gee);
		}
		return vector;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getInfo_sub() {
		return info_sub;
	}

	public void setInfo_sub(String info_sub) {
		this.info_sub = info_sub;
	}

}
