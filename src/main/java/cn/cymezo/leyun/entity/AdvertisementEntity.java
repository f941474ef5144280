/*
 * A plain holder with no defaults. Both fields stay null until set, so readers must check them
 * before loading pic or opening url.
 */
package cn.cymezo.leyun.entity;

/**
 * One advert: its picture and where it leads.
 */
public class AdvertisementEntity {
	private String pic;
	private String url;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
