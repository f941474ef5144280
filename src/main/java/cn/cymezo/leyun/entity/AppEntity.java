/*
 * Describes one application from the server list with public string fields, and offers two ways to
 * build it from a parsed tag-to-value table: a constructor and a static list converter. getAppname
 * shortens the name for display, while getAllAppname returns it whole. setToList gathers the five
 * picture fields into picLists. fieldNames lists the same nine keys the table constructor reads.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 对应服务器应用列表中的一个实体对象
 */
public class AppEntity {
	/**
	 * pic_3 to pic_5 are not in this list.
	 */
	public static final String[] fieldNames = new String[]{"appid",
		"appname","pic","pic_1","pic_2","down","acnum","appcontent","star"};
	
	/**
	 * 应用id
	 */
	public String appid;
	/**
	 * 应用名称
	 */
	public String appname = "Lewan_App";
	/**
	 * 头像图片地址
	 */
	public String pic;
	/**
	 * 下载地址
	 */
	public String down;
	/**
	 * 成就数量
	 */
    public String acnum;

    /**
     * App介绍
     */
	public String appcontent;
	/**
	 * App介绍图片的地址
	 */
	public String pic_1;
	public String pic_2;
	public String pic_3;
	public String pic_4;
	public String pic_5;
	
    /**
     * App的满意度
     */
    public String star;
    
    public boolean isLoaded = false;

	/**
	 * 默认空的构造函数
	 */
	public AppEntity() {
		super();
	}
	/**
	 * Reads the nine keys of fieldNames, and a missing key gives null. A missing appname replaces
	 * the default name with null, and getAppname cannot take a null name.
	 */
	public AppEntity(Hashtable<String, String> table) {
		super();
		this.appid = table.get("appid");
		this.appname = table.get("appname");
		this.pic = table.get("pic");
		this.pic_1 = table.get("pic_1");
		this.pic_2 = table.get("pic_2");
		this.down = table.get("down");
		this.acnum = table.get("acnum");
		this.appcontent = table.get("appcontent");
		this.star = table.get("star");
	}
	/**
	 * 将包含了服务器解析出的TableVector转化为应用对象列表
	 * @param v
	 * @return
	 */
	public static List<AppEntity> setTableVector2AppEntityVector(List<Hashtable<String, String>> v){
		List<AppEntity> temp = new ArrayList<AppEntity>();
		// Reads the same keys as the table constructor except star, which stays null on these
		// objects.
		for (int j = 0; j < v.size(); j++) {
			AppEntity app = new AppEntity();
			Hashtable<String, String> c = v.get(j);
			app.setAppid(c.get("appid"));
			app.setAppname(c.get("appname"));
			app.setPic(c.get("pic"));
			app.setPic_1(c.get("pic_1"));
			app.setPic_2(c.get("pic_2"));
			app.setDown(c.get("down"));
			app.setAcnum(c.get("acnum"));
			app.setAppcontent(c.get("appcontent"));
			temp.add(app);
		}
		return temp;
	}
    
	/**
	 * 获取App的满意度
	 * @return
	 */
	public String getStar() {
		return star;
	}
	/**
	 * 设置App的满意度
	 * @param star
	 */
	public void setStar(String star) {
		this.star = star;
	}
	/**
	 * 返回应用id
	 * @return
	 */
	public String getAppid() {
		return appid;
	}
	/**
	 * 设定App的Id
	 * @param appid
	 */
	public void setAppid(String appid) {
		this.appid = appid;
	}
	/**
	 * 返回应用名称，超过5个字符时截取前5个字符
	 * @return
	 */
	public String getAppname() {
		// Cuts the name to its first five chars: "ABCDEFG" gives "ABCDE", while "ABC" comes back
		// unchanged. Length counts UTF-16 units, so a six-character Chinese name also loses its
		// last character.
		return appname.length() > 5 ? appname.substring(0, 5) : appname;
	}
	public String getAllAppname(){
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	/**
	 * 获取应用的头像图片
	 * @return
	 */
	public String getPic() {
		return pic;
	}
	/**
	 * 设定应用的头像图片
	 * @param pic
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * 获取应用的下载地址
	 * @return
	 */
	public String getDown() {
		return down;
	}
	/**
	 * 设定应用的下载地址
	 * @param down
	 */
	public void setDown(String down) {
		this.down = down;
	}
	/**
	 * 获得App成就数量
	 * @return
	 */
	public String getAcnum() {
		return acnum;
	}

	/**
	 * 设定App成就数量
	 * @param acnum
	 */
	public void setAcnum(String acnum) {
		this.acnum = acnum;
	}
	
	/**
	 * 获得App简介
	 * @return
	 */
	public String getAppcontent() {
		return appcontent;
	}

	/**
	 * 设定App简介
	 * @param appcontent
	 */
	public void setAppcontent(String appcontent) {
		this.appcontent = appcontent;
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
	 * Replaces picLists with a new list of exactly five entries, pic_1 to pic_5 in order, nulls
	 * included. The list holds the values as they were at this call, so call it again after
	 * changing a picture field.
	 */
	public void setToList(){
		picLists = new ArrayList<String>();
		picLists.add(pic_1);
		picLists.add(pic_2);
		picLists.add(pic_3);
		picLists.add(pic_4);
		picLists.add(pic_5);
	}
    public ArrayList<String> picLists;
    
    /**
     * Returns null until setToList has been called.
     */
    public ArrayList<String> getPicLists() {
        return picLists;
    }
}
