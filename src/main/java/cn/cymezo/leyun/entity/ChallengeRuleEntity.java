/*
 * Describes one challenge rule from the server, with every attribute, bet limits included, kept as
 * a string. It can be built from a parsed tag-to-value table, one at a time by the constructor or
 * for a whole list by the static converter. Both read the eight keys named in fieldNames.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChallengeRuleEntity {
	public static final String[] fieldNames = new String[]{
		"drid" ,
		"dname" ,
		"description" ,
		"dway" ,
		"winway" ,
		"minbet" ,
		"maxbet" ,
		"ico" 
	};
	
	private String drid;
	
	private String dname;
	
	private String description;
	
	private String dway;
	
	private String winway;
	
	/**
	 * minbet and maxbet stay text, so any numeric comparison must parse them first.
	 */
	private String minbet;
	
	private String maxbet;
	
	private String ico;
	
	/**
	 * 默认空的构造函数
	 */
	public ChallengeRuleEntity() {
		super();
	}
	
	/**
	 * A key missing from the table leaves its field null; no value is checked or converted.
	 */
	public ChallengeRuleEntity(Hashtable<String, String> table) {
		super();
		this.drid = table.get("drid");
		this.dname = table.get("dname");
		this.description = table.get("description");
		this.dway = table.get("dway");
		this.winway = table.get("winway");
		this.minbet = table.get("minbet");
		this.maxbet = table.get("maxbet");
		this.ico = table.get("ico");
	}
	
	public static List<ChallengeRuleEntity> setTableVector2ChallengeRuleEntityVector(List<Hashtable<String, String>> v){
		List<ChallengeRuleEntity> temp = new ArrayList<ChallengeRuleEntity>();
		// Gives the same result per table as the Hashtable constructor, but through the setters,
		// and keeps the list order.
		for (int j = 0; j < v.size(); j++) {
			ChallengeRuleEntity challengeRule = new ChallengeRuleEntity();
			Hashtable<String, String> c = v.get(j);
			challengeRule.setDrid(c.get("drid"));
			challengeRule.setDname(c.get("dname"));
			challengeRule.setDescription(c.get("description"));
			challengeRule.setDway(c.get("dway"));
			challengeRule.setWinway(c.get("winway"));
			challengeRule.setMinbet(c.get("minbet"));
			challengeRule.setMaxbet(c.get("maxbet"));
			challengeRule.setIco(c.get("ico"));
			temp.add(challengeRule);		
		}
		return temp;
	}

	public String getDrid() {
		return drid;
	}

	public void setDrid(String drid) {
		this.drid = drid;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDway() {
		return dway;
	}

	public void setDway(String dway) {
		this.dway = dway;
	}

	public String getWinway() {
		return winway;
	}

	public void setWinway(String winway) {
		this.winway = winway;
	}

	public String getMinbet() {
		return minbet;
	}

	public void setMinbet(String minbet) {
		this.minbet = minbet;
	}

	public String getMaxbet() {
		return maxbet;
	}

	public void setMaxbet(String maxbet) {
		this.maxbet = maxbet;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}
	
}
