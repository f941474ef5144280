/*
 * Holds a short friend summary as strings. The static converter builds a list of these from string
 * Hashtables and skips any row whose inlewan is "1". Only nine fields come from the table; the
 * counters and isfriend stay null until their setters are used.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FriendSimplyInfoEntity
{
	
	private String fuid;
	private String name;
	private String image_url;
	private String credit;
	private String recentlyplay;
	private String usertype;
	private String fansnum;
	private String friendnum;
	private String isfriend;
	private String acnum;
	private String gamenum;
	private String fansfriendnum;
	private String sdk_uid;
	private String inlewan;
	private String os_type;
	
	public String getUsertype()
	{
		return usertype;
	}
	
	public void setUsertype(String usertype)
	{
		this.usertype = usertype;
	}
	
	public String getRecentlyplay()
	{
		return recentlyplay;
	}

	public void setRecentlyplay(String recentlyplay)
	{
		this.recentlyplay = recentlyplay;
	}

	/**
	 * Returns a new list in input order, minus the skipped rows. For three rows whose inlewan is
	 * "1", "0" and absent, the list holds the second and third, because a missing key is null and
	 * null does not equal "1".
	 */
	public static List<FriendSimplyInfoEntity> setTableVector2FriendSimplyInfoEntityVector(
			List<Hashtable<String, String>> p_vector_in)
	{
		List<FriendSimplyInfoEntity> vector = new ArrayList<FriendSimplyInfoEntity>();

		for (int i = 0; i < p_vector_in.size(); i++)
		{
			FriendSimplyInfoEntity gee = new FriendSimplyInfoEntity();
			Hashtable<String, String> hashtable = p_vector_in.get(i);
			// Any key absent from a row sets its field to null.
			gee.setFuid(hashtable.get("fuid"));
			gee.setName(hashtable.get("name"));
			gee.setImage_url(hashtable.get("image_url"));
			gee.setCredit(hashtable.get("credit"));
			gee.setUsertype(hashtable.get("usertype"));
			gee.setRecentlyplay(hashtable.get("recentlyplay"));
			// These three are assigned directly. inlewan must be in place before the filter below
			// reads it.
			gee.sdk_uid = hashtable.get("sdk_uid");
			gee.inlewan = hashtable.get("inlewan");
			gee.os_type = hashtable.get("os_type");
			// Putting the constant first keeps a null inlewan from throwing; such a row is kept.
			if(!"1".equals(gee.inlewan))
            {
				vector.add(gee);
			}
			
		}
		return vector;
	}
	
	public String getCredit()
	{
		return credit;
	}
	
	public void setCredit(String credit)
	{
		this.credit = credit;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getImage_url()
	{
		return image_url;
	}
	
	public void setImage_url(String image_url)
	{
		this.image_url = image_url;
	}
	
	public String getFuid()
	{
		return fuid;
	}
	
	public void setFuid(String fuid)
	{
		this.fuid = fuid;
	}
	
	public String getSdk_uid () {
	    return sdk_uid;
	}
	
	public void setSdk_uid (String sdkuid) {
	    this.sdk_uid = sdkuid;
	}
	
	public String getInlewan () {
	    return inlewan;
	}
	
	public void setInlewan (String inlewan) {
	    this.inlewan = inlewan;
	}
	
	public String getOs_type () {
	    return os_type;
	}
	
	public void setOs_type (String os_type) {
	    this.os_type = os_type;
	}

	/**
	 * The counters from here down are never filled by the converter.
	 */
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

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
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

	

}
