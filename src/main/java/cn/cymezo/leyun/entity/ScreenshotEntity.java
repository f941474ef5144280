/*
 * Holds one of two forms of the picture at a time. Each setter clears the other form, so the two
 * can never disagree.
 */
package cn.cymezo.leyun.entity;

import android.graphics.drawable.Drawable;
import cn.cymezo.leyun.utils.AppUtils;

/**
 * A screenshot a game saved: its picture as a Drawable or as the PNG bytes kept in SQLite; each is made from the other when asked for.
 */
public class ScreenshotEntity {
	private String picname;
	private String uid;
	private String date;
	private String appid;

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}
	private Drawable img;
	private byte[] imgByte;

	public Drawable getImg() {
		// Decodes once and caches the result, so later calls return the same Drawable. With
		// neither form set, the result is null.
		if (img == null && imgByte != null) {
			img = AppUtils.byteArrayToDrawable(imgByte);
		}
		return img;
	}

	public void setImg(Drawable img) {
		this.img = img;
		this.imgByte = null;
	}

	public byte[] getImgByte() {
		// Encodes once and caches the bytes, which stay until setImg or setImgByte replaces them.
		if (imgByte == null && img != null) {
			imgByte = AppUtils.drawableToByteArray(img);
		}
		return imgByte;
	}

	public void setImgByte(byte[] imgByte) {
		this.imgByte = imgByte;
		this.img = null;
	}
}
