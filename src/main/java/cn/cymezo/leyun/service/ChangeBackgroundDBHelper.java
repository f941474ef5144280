/*
 * Stores background images as BLOB rows in a single table of leqi.db through the DatabaseHelper
 * base class. The table is created on every open rather than in onCreate. Each public method does
 * one operation and then closes the helper. insertPic adds a row, getPic decodes the first row
 * into a Bitmap, getCount reports whether any row exists, and deletePic clears the rows.
 */
package cn.cymezo.leyun.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.cymezo.leyun.cache.AndroidCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 背景图片DB工具类
 * 
 * 
 */
public class ChangeBackgroundDBHelper extends DatabaseHelper {

	// 数据库名称
	private static final String DATABASE_NAME = "leqi.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;
	// 数据库表名称
	private static final String DATABASE_TABLE_BACKGROUND = "leqibackground";
	// 创建表SQL
	private static final String SQL_BACKGROUND = "create table IF NOT EXISTS leqibackground (img BLOB);";

	/**
	 * 默认构造函数，使用默认的数据库名称
	 */
	public ChangeBackgroundDBHelper() {
		// Uses AndroidCache.currentContext, which must be set before construction.
		super(AndroidCache.currentContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// CREATE TABLE IF NOT EXISTS runs on every open, so the table exists even though onCreate
		// creates nothing, and repeated opens are harmless.
		db.execSQL(SQL_BACKGROUND);
	}

	public void insertPic(byte[] pic) {
		ContentValues cv = new ContentValues();
		cv.put("img", pic);
		// Adds a row and keeps older ones. getPic reads only the first row, so replacing an image
		// needs deletePic before insertPic.
		super.insert(cv, DATABASE_TABLE_BACKGROUND);
		super.close();
	}

	public Bitmap getPic() {
		Cursor c = null;
		byte[] data = null;
		Bitmap obmp = null;
		try {
			c = super.querySpecifiedColumn(new String[] { "img" }, null, null,
					null, DATABASE_TABLE_BACKGROUND);
			if (c == null) {
				return null;
			}
			c.moveToFirst();
			// With no rows, data stays null and null is returned. BitmapFactory also returns null
			// for bytes it cannot decode.
			if (c.getCount() > 0) {
				data = c.getBlob(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			super.close();
		}

		if (data != null) {
			// 将Blob数据转化为Bitmap
			InputStream inputstream = new ByteArrayInputStream(data);
			obmp = BitmapFactory.decodeStream(inputstream);

			try {
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obmp;
	}

	public boolean getCount() {
		Cursor c = null;
		// result starts as true, so an exception during the query reports true.
		boolean result = true;
		try {
			c = super.query(null, null, null, DATABASE_TABLE_BACKGROUND);
			if (c.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			super.close();
		}
		return result;
	}

	public void deletePic() {
		String del_where = "img like ?";
		// LIKE '%' matches every row whose img is non-null, clearing the stored images.
		String[] del_params = new String[] { "%" };
		super.delete(del_where, del_params, DATABASE_TABLE_BACKGROUND);
		super.close();
	}

}
