/*
 * Stores screenshots in the screenshot table of the leqi.db SQLite database through the insert,
 * query and delete helpers of DatabaseHelper, one row per picture name holding uid, date, appid
 * and image bytes. The table is created on each open rather than in onCreate. Every public method
 * closes the helper when done, so each call works on a freshly opened database. Read methods
 * swallow exceptions, returning an empty or partial list, or null.
 */
package cn.cymezo.leyun.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.ScreenshotEntity;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotDBHelper extends DatabaseHelper {

	private static final String DATABASE_NAME = "leqi.db";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_TABLE_LBSCORE = "screenshot";

	private static final String SQL_SCREENSHOT = "create table IF NOT EXISTS "
			+ DATABASE_TABLE_LBSCORE
			+ " (picname VARCHAR PRIMARY KEY,uid VARCHAR,date VARCHAR,appid VARCHAR,img BLOB);";

	/**
	 * Uses AndroidCache.currentContext, which must be set before construction.
	 */
	public ScreenShotDBHelper() {
		super(AndroidCache.currentContext, DATABASE_NAME, null,
				DATABASE_VERSION);

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		// IF NOT EXISTS makes this a no-op after the first open; with onCreate and onUpgrade
		// empty, this line is the only place the table is made.
		db.execSQL(SQL_SCREENSHOT);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 插入数据
	 * 
	 * @param screenshotEntity
	 */
	public void insertPic(ScreenshotEntity screenshotEntity) {

		ContentValues cv = new ContentValues();

		cv.put("picname", screenshotEntity.getPicname());
		cv.put("uid", screenshotEntity.getUid());
		cv.put("date", screenshotEntity.getDate());
		cv.put("appid", screenshotEntity.getAppid());
		byte[] buff = null;
		// A missing image stores a null blob; the bytes come from getImgByte only once getImg is
		// non-null.
		if (screenshotEntity.getImg() != null) {
			buff = screenshotEntity.getImgByte();
		}
		cv.put("img", buff);

		super.insert(cv, DATABASE_TABLE_LBSCORE);
		super.close();
	}

	public List<ScreenshotEntity> getScreenshotEntityList() {
		ScreenshotEntity screenshotEntity = null;
		List<ScreenshotEntity> screenshotEntityList = new ArrayList<ScreenshotEntity>();
		Cursor cursor = null;
		try {
			// Only rows for the current APPID and cached user are returned, ordered by descending
			// picname, which compares as strings.
			String[] args = { SystemCache.APPID, CacheHoder.myUserEntity.getUid() };

			cursor = super.query("appid=? and uid=?", args, "picname desc",
					DATABASE_TABLE_LBSCORE);
			while (cursor.moveToNext()) {
				screenshotEntity = new ScreenshotEntity();

				// Columns are read by position, assuming the cursor follows the table's declared
				// order: picname, uid, date, appid, img.
				screenshotEntity.setPicname(cursor.getString(0));
				screenshotEntity.setUid(cursor.getString(1));
				screenshotEntity.setDate(cursor.getString(2));
				screenshotEntity.setAppid(cursor.getString(3));
				screenshotEntity.setImgByte(cursor.getBlob(4));
				screenshotEntityList.add(screenshotEntity);

			}
		} catch (Exception e) {
			// On failure the list keeps whatever rows were read before the error.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			super.close();
		}

		return screenshotEntityList;
	}

	public ScreenshotEntity getScreenshotEntity(String picName) {
		ScreenshotEntity screenshotEntity = null;
		Cursor cursor = null;
		try {
			String[] args = { picName };

			cursor = super.query("picname=? ", args, null,
					DATABASE_TABLE_LBSCORE);
			// picname is the primary key, so at most one row matches; no match leaves the result
			// null.
			if (cursor.moveToNext()) {
				screenshotEntity = new ScreenshotEntity();
				screenshotEntity.setPicname(cursor.getString(0));
				screenshotEntity.setUid(cursor.getString(1));
				screenshotEntity.setDate(cursor.getString(2));
				screenshotEntity.setAppid(cursor.getString(3));
				screenshotEntity.setImgByte(cursor.getBlob(4));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			super.close();
		}

		return screenshotEntity;
	}

	/**
	 * 删除数据
	 * 
	 * @param picName
	 */
	public void deletePic(String picName) {

		String cause = "picname=?";
		String where[] = { picName };

		// A name with no row matches nothing and deletes nothing.
		super.delete(cause, where, DATABASE_TABLE_LBSCORE);

		super.close();
	}

}
