/*
 * Holds one user's profile, login and account-binding state as strings. Fields are filled one by
 * one through setters, or in bulk from a string table via setUserEntity, which reads a fixed set
 * of keys and stores whatever each lookup returns, null included. The static field-name list tells
 * callers which keys to expect. Binding state changes through setBindingAccount and
 * setUnBindingAccount, which flip the two binding flags between "1" and "0".
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;

public class UserEntity extends AbstractEntity{
    
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the list
	 * seen by every other caller.
	 */
	public static String[] getFieldNames() {
		return fieldNames;
	}
	
	/**
	 * Lists "image_url", while setUserEntity reads the key "avatar" into the separate avatar
	 * field; image_url is filled only through setImage_url.
	 */
	private static final String[] fieldNames = {
			"uid" , 
			"name" ,
			"image_url" ,
			"sessionkey" ,
			"sinamicroblogging",
			"leqiaccount" ,
			"credit" ,
			"timekey" ,
			"time" ,
			"followerscount" ,
			"friendscount" 
	};
	
	/**
	 * A key missing from the table makes get return null, and that null replaces the field's
	 * default. For example, a table without "uid" leaves uid null instead of "0". A null table
	 * throws NullPointerException on the first lookup.
	 */
	public void setUserEntity(Hashtable<String, String> hashTable){
		setAvatar(hashTable.get("avatar"));
    	setName(hashTable.get("name"));
    	setUid(hashTable.get("uid"));
    	setSessionkey(hashTable.get("sessionkey"));
    	setSinamicroblogging(hashTable.get("sinamicroblogging"));
    	setLeqiaccount(hashTable.get("leqiaccount"));
    	setCredit(hashTable.get("credit"));
    	setTimekey(hashTable.get("timekey"));
    	setTime(hashTable.get("time"));
    	setFollowerscount(hashTable.get("followerscount"));
    	setFriendscount(hashTable.get("friendscount"));
	}
	
	private String avatar = null ;
	private String image_url = null ;
	
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getImage_url() {
		return image_url;
	}

	// 用户ID
	private String uid = "0" ; 
	
	// 用户名
	private String name ;
	
	private String password ;
	
	// 注册时填写的用户类型  新浪用户/乐趣用户
	private String usertype = "1" ;
	
	// 最后登录的用户类型  新浪用户/乐趣用户
	private String loginusertype ;
	
	// 凭证
	private String sessionkey = "0" ;
	
	// 是否已经绑定新浪微博    0表示没绑定   1表示绑定
	private String sinamicroblogging = "0" ;
	
	/**
	 * Type "1" marks the leqi account as bound and "2" the Sina microblog. Any other value, null
	 * included, changes nothing, because each literal is compared against type rather than the
	 * reverse.
	 */
	public void setBindingAccount(String type){
		if("1".equals(type)){
			setLeqiaccount("1");
		}else if("2".equals(type)){
			setSinamicroblogging("1");
		}
	}
	
	/**
	 * Mirror of setBindingAccount: it writes "0" to the same flag for the same type codes and
	 * ignores every other value.
	 */
	public void setUnBindingAccount(String type){
		if("1".equals(type)){
			setLeqiaccount("0");
		}else if("2".equals(type)){
			setSinamicroblogging("0");
		}
	}
	
	public String getSinamicroblogging() {
		return sinamicroblogging;
	}

	public void setSinamicroblogging(String sinamicroblogging) {
		this.sinamicroblogging = sinamicroblogging;
	}

	/**
	 * Returns null until something sets the flag, since leqiaccount has no initial value, unlike
	 * sinamicroblogging, which starts at "0".
	 */
	public String getLeqiaccount() {
		return leqiaccount;
	}

	public void setLeqiaccount(String leqiaccount) {
		this.leqiaccount = leqiaccount;
	}

	// 是否绑定了 乐趣账户 0表示没绑定 1表示绑定
	private String leqiaccount ;
	
	private String credit = "0" ;
	
	private String timekey ;
	private String time ;
	
	private String followerscount ;
	private String friendscount ;
	
	
	public String getSessionkey() {
		return sessionkey;
	}

	public void setSessionkey(String sessionkey) {
		this.sessionkey = sessionkey;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getLoginusertype() {
		return loginusertype;
	}

	public void setLoginusertype(String loginusertype) {
		this.loginusertype = loginusertype;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}


	public String getTimekey() {
		return timekey;
	}

	public void setTimekey(String timekey) {
		this.timekey = timekey;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFollowerscount() {
		return followerscount;
	}

	public void setFollowerscount(String followerscount) {
		this.followerscount = followerscount;
	}

	public String getFriendscount() {
		return friendscount;
	}

	public void setFriendscount(String friendscount) {
		this.friendscount = friendscount;
	}

	// 我的余额
	private String leqimoney ;

	/**
	 * leqimoney is not read by setUserEntity, so it stays null until setLeqimoney is called.
	 */
	public String getLeqimoney() {
		return leqimoney;
	}

	public void setLeqimoney(String leqimoney) {
		this.leqimoney = leqimoney;
	}
	
	/**
	 * These counters and status are absent from both fieldNames and setUserEntity, so they are
	 * filled only through their own setters and start as null.
	 */
	private String fansnum ;
	private String friendnum ;
	private String acnum ;
	private String gamenum ;
	private String what ;
	private String fansfriendnum ;
	private String status ;
	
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

	public String getWhat() {
		return what;
	}

	public void setWhat(String what) {
		this.what = what;
	}

	public String getFansfriendnum() {
		return fansfriendnum;
	}

	public void setFansfriendnum(String fansfriendnum) {
		this.fansfriendnum = fansfriendnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
