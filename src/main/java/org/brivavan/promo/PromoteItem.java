/*
 * Holds one promotion entry and moves it through streams or parcels. The pairs write/read,
 * writePreview/readPreview and writeToParcel/CREATOR each handle the same thirteen fields in the
 * same order, so every reader must match its writer field for field. id, the bitmaps and the
 * notification are not part of any of these formats.
 */
package org.brivavan.promo;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Easily manage the promote items 
 * It can be write and read from Stream.
 */
public class PromoteItem implements Parcelable{

	/**
	 * Seven values from 0 to 6; nothing in this class checks that type holds one of them.
	 */
	public static final int NORMAL = 0;
	public static final int NOTIFICATION_BAR_PROMOTE_FREE = 1;
	public static final int FEATURE_PROMOTE_FREE = 2;
	public static final int NOTIFICATION_AND_FEATURE_FREE = 3;
	public static final int NOTIFICATION_BAR_PROMOTE_ALL = 4;
	public static final int FEATURE_PROMOTE_ALL = 5;
	public static final int NOTIFICATION_AND_FEATURE_ALL = 6;
	
	
	public String name;
	public String descript0;
	public String descript1;
	public String url;
	public String iconName;
	public String thumbName;
	public String price;
	
	public int rewardpts;
	
	public long uploadTime;
	
	public int type;
	
	public int gameID;
	
	/**
	 * addView increments this field; print labels it viewTime.
	 */
	public int viewPosition;
	
	public int versionNo;
	
	public int id;
	
	/**
	 * Not written by write, writePreview or writeToParcel, so they must be filled in again after
	 * reading.
	 */
	public Bitmap iconBitmap;
	public Bitmap thumbBitmap;
	
	public Notification notification;
	
	public PromoteItem(){
	}
	
	/**
	 * The priority argument is stored in gameID, and there is no parameter for id.
	 */
	public PromoteItem(String name, String descript0, String descript1,
			String url, String iconName, String thumbName, String price,
			int rewardpts, long uploadTime, int type, int priority, int viewPosition, int versionNo) {
		this.name = name;
		this.descript0 = descript0;
		this.descript1 = descript1;
		this.url = url;
		this.iconName = iconName;
		this.thumbName = thumbName;
		this.price = price;
		this.rewardpts = rewardpts;
		this.uploadTime = uploadTime;
		this.type = type;
		this.gameID = priority;
		this.viewPosition = viewPosition;
		this.versionNo = versionNo;
	}
	 
	/**
	 * writeUTF throws NullPointerException on a null string, so all seven string fields must be
	 * set before writing; a string longer than 65535 bytes of modified UTF-8 throws
	 * UTFDataFormatException.
	 */
	public void write(DataOutputStream dou) throws IOException {

		dou.writeUTF(name);
		dou.writeUTF(descript0);
		dou.writeUTF(descript1);
		dou.writeUTF(url);
		dou.writeUTF(iconName);
		dou.writeUTF(thumbName);
		dou.writeUTF(price);
		dou.writeInt(rewardpts);
		dou.writeLong(uploadTime);
		dou.writeInt(type);
		dou.writeInt(gameID);
		dou.writeInt(viewPosition);
		dou.writeInt(versionNo);
	}
	/**
	 * Writes exactly the same sequence as write, so its output can be read by either read or
	 * readPreview.
	 */
	public void writePreview(DataOutputStream dou) throws IOException {

		dou.writeUTF(name);
		dou.writeUTF(descript0);
		dou.writeUTF(descript1);
		dou.writeUTF(url);
		dou.writeUTF(iconName);
		dou.writeUTF(thumbName);
		dou.writeUTF(price);
		dou.writeInt(rewardpts);
		dou.writeLong(uploadTime);
		dou.writeInt(type);
		dou.writeInt(gameID);
		dou.writeInt(viewPosition);
		dou.writeInt(versionNo);
	}
	/**
	 * Reads in write's order and overwrites the thirteen fields in place, leaving id, the bitmaps
	 * and the notification as they were; a stream that ends early throws EOFException with the
	 * fields read so far already set.
	 */
	public void read(DataInputStream din) throws IOException {
		name = din.readUTF();
		descript0 = din.readUTF();
		descript1 = din.readUTF();
		url = din.readUTF();
		iconName = din.readUTF();
		thumbName = din.readUTF();
		price = din.readUTF();
		rewardpts = din.readInt();
		uploadTime = din.readLong();
		type = din.readInt();
		gameID = din.readInt();
		viewPosition = din.readInt();
		versionNo = din.readInt();
	}
	public void readPreview(DataInputStream din) throws IOException {
		name = din.readUTF();
		descript0 = din.readUTF();
		descript1 = din.readUTF();
		url = din.readUTF();
		iconName = din.readUTF();
		thumbName = din.readUTF();
		price = din.readUTF();
		rewardpts = din.readInt();
		uploadTime = din.readLong();
		type = din.readInt();
		gameID = din.readInt();
		viewPosition = din.readInt();
		versionNo = din.readInt();
	}
	
	public String getName(){
		return this.name;
	}
	
	/**
	 * Prints the thirteen serialized fields to standard output, labelling gameID as priority and
	 * viewPosition as viewTime.
	 */
	public void print() {
		System.out.println("==================item info==================");
		System.out.println("name=" + name);
		System.out.println("descript0=" + descript0);
		System.out.println("descript1=" + descript1);
		System.out.println("url=" + url);
		System.out.println("iconName=" + iconName);
		System.out.println("thumbName=" + thumbName);
		System.out.println("price=" + price);
		System.out.println("rewardpts=" + rewardpts);
		System.out.println("uploadTime=" + uploadTime);
		System.out.println("type=" + type);
		System.out.println("priority=" + gameID);
		System.out.println("viewTime=" + viewPosition);
		System.out.println("versionNo=" + versionNo);
		System.out.println("==================info end==================");
	}
	
	/**
	 * For example, name "Demo" and url null give "Demo null".
	 */
	public String toString(){
		return name + " " + url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void addView() {
		// Past Integer.MAX_VALUE the count wraps to Integer.MIN_VALUE.
		viewPosition += 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so unlike write, null string fields survive a parcel round
		// trip.
		dest.writeString(name);
		dest.writeString(descript0);
		dest.writeString(descript1);
		dest.writeString(url);
		dest.writeString(iconName);
		dest.writeString(thumbName);
		dest.writeString(price);
		dest.writeInt(rewardpts);
		dest.writeLong(uploadTime);
		dest.writeInt(type);
		dest.writeInt(gameID);
		dest.writeInt(viewPosition);
		dest.writeInt(versionNo);
	}
	
	public static final Parcelable.Creator<PromoteItem> CREATOR = new Parcelable.Creator<PromoteItem>() {

		@Override
		public PromoteItem createFromParcel(Parcel source) {
			// Reads in writeToParcel's order; id stays 0 and the bitmaps and notification stay
			// null.
			PromoteItem bean = new PromoteItem();
			bean.name = source.readString();
			bean.descript0 = source.readString();
			bean.descript1 = source.readString();
			bean.url = source.readString();
			bean.iconName = source.readString();
			bean.thumbName = source.readString();
			bean.price = source.readString();
			bean.rewardpts = source.readInt();
			bean.uploadTime = source.readLong();
			bean.type = source.readInt();
			bean.gameID = source.readInt();
			bean.viewPosition = source.readInt();
			bean.versionNo = source.readInt();
			return bean;
		}

		@Override
		public PromoteItem[] newArray(int size) {
			return new PromoteItem[size];
		}
	};
}
