/*
 * Describes one recommended game as strings: id, name, several picture strings, download, update
 * time, intro and star rating. Entities come from parsed string tables through the table
 * constructor or the static list conversion, and both read the same nine keys named in fieldNames.
 * The pic_3 to pic_5 and sdk_pic fields are filled only by their setters. setToList gathers pic_1
 * through pic_5 into picLists.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RecommendedGameEntity {
	
	public static final String[] fieldNames = { "gameid","recomendname","pic","pic_1","pic_2","down","update_time","intro","star" };
	
	private String gameid;
	private String recomendname;
	private String pic;
	private String pic_1;
	private String pic_2;
	private String pic_3;
	private String pic_4;
	private String pic_5;
	private String sdk_pic;
	private String down;
	private String update_time;
	private String intro;
	private String star;
	private ArrayList<String> picLists;
	
	
	/**
	 * Copies the nine keys straight into the fields. A key missing from the table leaves its field
	 * null.
	 */
	public RecommendedGameEntity( Hashtable<String, String> table ){
		this.gameid = table.get("gameid");
		this.recomendname = table.get("recomendname");
		this.pic = table.get("pic");
		this.pic_1 = table.get("pic_1");
		this.pic_2 = table.get("pic_2");
		this.down = table.get("down");
		this.update_time = table.get("update_time");
		this.intro = table.get("intro");
		this.star = table.get("star");
	}

	/**
	 * Returns a List<Object> rather than a typed list, so callers must cast each element. Order
	 * follows the input, and an empty input gives an empty list.
	 */
	public static List<Object> setTableVector2RecommendedGameEntityVector(List<Hashtable<String, String>> vector) {
		List<Object> convertVector = new ArrayList<Object>();
		for (int i = 0; i < vector.size(); i++) {
			RecommendedGameEntity player = new RecommendedGameEntity();
			Hashtable<String, String> table = vector.get(i);
			player.gameid = table.get("gameid");
			player.recomendname = table.get("recomendname");
			player.pic = table.get("pic");
			player.pic_1 = table.get("pic_1");
			player.pic_2 = table.get("pic_2");
			player.down = table.get("down");
			player.update_time = table.get("update_time");
			player.intro = table.get("intro");
			player.star = table.get("star");
			convertVector.add(player);
		}
		return convertVector;
	}
	
	/**
	 * Used by the list conversion, which assigns the fields directly after creating each entity.
	 */
	public RecommendedGameEntity(){}
	
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getRecomendname() {
		return recomendname;
	}
	public void setRecomendname(String uid) {
		this.recomendname = uid;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String name) {
		this.pic = name;
	}
	public String getPic_1() {
		return pic_1;
	}
	public void setPic_1(String pic_1) {
		this.pic_1 = pic_1;
	}

	public String getPic_2() {
		return pic_2;
	}

	public void setPic_2(String pic_2) {
		this.pic_2 = pic_2;
	}



	public String getDown() {
		return down;
	}
	public void setDown(String done) {
		this.down = done;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}


	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSdk_pic() {
		return sdk_pic;
	}

	public void setSdk_pic(String sdk_pic) {
		this.sdk_pic = sdk_pic;
	}

	public String getPic_3() {
		return pic_3;
	}

	public void setPic_3(String pic_3) {
		this.pic_3 = pic_3;
	}

	public String getPic_4() {
		return pic_4;
	}

	public void setPic_4(String pic_4) {
		this.pic_4 = pic_4;
	}

	public String getPic_5() {
		return pic_5;
	}

	public void setPic_5(String pic_5) {
		this.pic_5 = pic_5;
	}
	
	/**
	 * Replaces picLists with a new list of exactly five entries, pic_1 through pic_5 in that
	 * order, including any that are null. Call it again after changing a picture field, because
	 * the list keeps the strings held at the moment of the call.
	 */
	public void setToList(){
		picLists = new ArrayList<String>();
		picLists.add(pic_1);
		picLists.add(pic_2);
		picLists.add(pic_3);
		picLists.add(pic_4);
		picLists.add(pic_5);
	}

	
	
	
	/**
	 * Null until setToList or setPicLists has run.
	 */
	public ArrayList<String> getPicLists() {
		return picLists;
	}

	public void setPicLists(ArrayList<String> picLists) {
		this.picLists = picLists;
	}

}
