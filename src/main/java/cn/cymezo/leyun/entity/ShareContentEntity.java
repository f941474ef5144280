/*
 * Holds three strings for shared content, a name, an image and a URL, each with a plain getter and
 * setter. All three start null.
 */
package cn.cymezo.leyun.entity;

public class ShareContentEntity {
	private String share_C_name;
	private String share_C_img;
	private String share_C_url;

	public String getShare_C_name() {
		return share_C_name;
	}

	public void setShare_C_name(String share_C_name) {
		this.share_C_name = share_C_name;
	}

	public String getShare_C_img() {
		return share_C_img;
	}

	public void setShare_C_img(String share_C_img) {
		this.share_C_img = share_C_img;
	}

	public String getShare_C_url() {
		return share_C_url;
	}

	public void setShare_C_url(String share_C_url) {
		this.share_C_url = share_C_url;
	}

}
