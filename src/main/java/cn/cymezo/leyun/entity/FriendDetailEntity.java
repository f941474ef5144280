/*
 * Holds a friend's profile as strings. One constructor copies eight fields from a string
 * Hashtable, and the other leaves everything null. The counters, ranking and game names are not
 * read from the table; they are set only through their setters. fieldNames lists the eight keys
 * the table constructor uses, with one exception noted at the signature line.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;

public class FriendDetailEntity extends AbstractEntity {

	/**
	 * Eight key names matching the fields filled by the table constructor, in declaration order.
	 */
	public static final String[] fieldNames = { "uid", "name", "image_url", "gender", "mobilenumber", "signature",
			"email", "credit" };

	private String uid;
	private String name;
	private String image_url;
	private String gender;
	private String mobilenumber;
	private String signature;
	private String email;
	private String credit;
	/**
	 * Fields from here down are not filled by either constructor, so they stay null until set.
	 */
	private String fansnum;
	private String friendnum;
	private String isfriend;
	private String acnum;
	private String ranking;
	private String gamenum;
	private String fansfriendnum;
	private String lastgamename;
	private String gamename;

	/**
	 * Each get returns null for a missing key, so a partial table gives a partly null entity. A
	 * null table throws NullPointerException.
	 */
	public FriendDetailEntity(Hashtable<String, String> tab) {
		uid = tab.get("uid");
		name = tab.get("name");
		image_url = tab.get("image_url");
		gender = tab.get("gender");
		mobilenumber = tab.get("mobilenumber");
		// Signature is read from the key msgsignatureid, not from the "signature" entry in
		// fieldNames. Code that builds the table from fieldNames alone leaves it null.
		signature = tab.get("msgsignatureid");
		email = tab.get("email");
		
		credit = tab.get("credit");

	}

	/**
	 * Leaves every field null; callers fill it through setters.
	 */
	public FriendDetailEntity() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getFansnum() {
		return fansnum;
	}

	public void setFansnum(String fansnum) {
		this.fansnum = fansnum;
	}

	public String getFriendnum() {
		return friendnum;
	}

	public void setFriendnum(String friendnum) {
		this.friendnum = friendnum;
	}

	public String getAcnum() {
		return acnum;
	}

	public void setAcnum(String acnum) {
		this.acnum = acnum;
	}

	public String getGamenum() {
		return gamenum;
	}

	public void setGamenum(String gamenum) {
		this.gamenum = gamenum;
	}

	public String getFansfriendnum() {
		return fansfriendnum;
	}

	public void setFansfriendnum(String fansfriendnum) {
		this.fansfriendnum = fansfriendnum;
	}

	/**
	 * Returns the public array itself, so a change made through it shows in every later read.
	 */
	public static String[] getFieldnames() {
		return fieldNames;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}


	public String getLastgamename() {
		return lastgamename;
	}

	public void setLastgamename(String lastgamename) {
		this.lastgamename = lastgamename;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

}
