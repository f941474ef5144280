/*
 * Keeps leaderboard categories and locally recorded scores in an SQLite database, using the
 * inherited query, insert, update and delete helpers. Both tables are created in onOpen, not
 * onCreate, so every open makes sure they exist. Saving categories replaces the whole table. Each
 * score submission appends one row with a status flag: unsent rows for the current user are read
 * back, and after they are sent their status is set to 1 by row id. Per-board reads sort scores
 * numerically and add the board name from the category table.
 */
package cn.cymezo.leyun.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.LeaderBoardCategoryEntity;
import cn.cymezo.leyun.entity.LeaderBoardEntity;
import cn.cymezo.leyun.entity.LeaderBoardSubItemEntity;
import cn.cymezo.leyun.entity.LeaderboardSublistEntity;
import cn.cymezo.leyun.entity.UserLeaderboardInfoEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 实现SQLite相关操作
 * 
 * 
 */
public class AndroidDBHelper extends DatabaseHelper implements DBHelper {

	private final static String DATABASE_TABLE_LBCATEGORY = "leaderboardcategory";
	private final static String DATABASE_TABLE_LBSCORE = "leaderboardscore";
	private final static int DATABASE_VERSION = 1;
	private final static String DATABASE_NAME = "leqi.db";

	/**
	 * The id column holds the leaderboard id parsed from an entity's lbid. The explain column only
	 * ever receives a placeholder.
	 */
	private final static String SQL_LEADERBOARD_CATEGORY = "create table IF NOT EXISTS leaderboardcategory (id INTEGER PRIMARY KEY,name VARCHAR,explain VARCHAR);";
	/**
	 * status 0 means the score has not been submitted yet and 1 means it has. score is stored as
	 * text, so numeric ordering needs a cast.
	 */
	private final static String SQL_LEADERBOARD_SCORE = "create table IF NOT EXISTS leaderboardscore (id INTEGER PRIMARY KEY ASC,name VARCHAR,lbid INTEGER,score VARCHAR,status INTEGER,userid VARCHAR);"; // status
																																						// 是否已提交成绩

	public AndroidDBHelper() {
		// The context is taken from AndroidCache.currentContext, so it must be set before any
		// helper is constructed.
		super(AndroidCache.currentContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// IF NOT EXISTS makes running these on every open harmless. Because onCreate is empty,
		// this is the only place the tables get created.
		db.execSQL(SQL_LEADERBOARD_CATEGORY);
		db.execSQL(SQL_LEADERBOARD_SCORE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void clearLeaderBoardCategory() {
		delete(null, null, DATABASE_TABLE_LBCATEGORY);
	}

	public LeaderBoardCategoryEntity getAllLeaderBoardCategory() {
		LeaderBoardCategoryEntity cate = new LeaderBoardCategoryEntity();
		Cursor c = query(null, null, null, DATABASE_TABLE_LBCATEGORY);
		// Columns are read by position in create-table order: 0 is id and 1 is name.
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				LeaderBoardEntity en = new LeaderBoardEntity();
				en.setLbid(String.valueOf(c.getInt(0)));
				en.setName(c.getString(1));
				cate.leaderBoardList.add(en);
			}
		}
		cate.setCount("1");
		c.close();
		return cate;
	}

	public long saveLeaderBoardCategory(LeaderBoardCategoryEntity entity) {
		// Existing rows are deleted first, so the saved list replaces the stored categories.
		clearLeaderBoardCategory();
		Iterator<Object> iterator = entity.leaderBoardList.iterator();
		while (iterator.hasNext()) {
			LeaderBoardEntity en = (LeaderBoardEntity) iterator.next();
			// Entries without an lbid are skipped entirely.
			if (en.getLbid() == null)
				continue;
			ContentValues values = new ContentValues();
			try {
				// If lbid is not numeric, id is left out and SQLite assigns a row id for the
				// INTEGER PRIMARY KEY.
				values.put("id", Integer.parseInt(en.getLbid()));
			} catch (NumberFormatException e) {
			}
			values.put("name", en.getName());
			values.put("explain", "  ");
			insert(values, DATABASE_TABLE_LBCATEGORY);
		}
		// Always returns 0, whatever was inserted.
		return 0;
	}

	public LeaderboardSublistEntity getAllLeaderBoardUser(String lbid) {
		LeaderboardSublistEntity subCate = new LeaderboardSublistEntity();
		// The CAST ranks "100" above "99", which a plain text comparison of the score column would
		// not.
		Cursor c = query("lbid=?", new String[] { lbid }, "CAST(score AS INTEGER) desc", DATABASE_TABLE_LBSCORE);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				LeaderBoardSubItemEntity en = new LeaderBoardSubItemEntity();
				en.setAvatar(null);
				en.setName(c.getString(1));
				en.setOs_type("2");
				// Column 3 is the score, read back as an int.
				en.setScore(String.valueOf(c.getInt(3)));
				en.setUid("");
				en.setSname("");
				subCate.LeaderboardSublist.add(en);
			}

		}
		UserLeaderboardInfoEntity userLeaderboardInfo = new UserLeaderboardInfoEntity();
		subCate.setUserLeaderboardInfo(userLeaderboardInfo);
		subCate.setCount("1");
		c.close();
		// Looks up the board name using lbid as the category id. Since id is the primary key, at
		// most one row matches, and with no match lbname stays unset.
		c = query("id=?", new String[] { lbid }, null, DATABASE_TABLE_LBCATEGORY);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				subCate.setLbname(c.getString(1));
			}
		}
		c.close();
		return subCate;
	}

	@Override
	public void saveLeaderBoardScore(String lbid, long score, String sname, int status) {
		ContentValues values = new ContentValues();
		values.put("name", sname);
		// A non-numeric lbid throws NumberFormatException here, before any row is inserted.
		values.put("lbid", Integer.parseInt(lbid));
		values.put("score", String.valueOf(score));
		values.put("status", status);
		// Rows saved with no logged-in user get userid "0". getUnSendLBScore later picks them up
		// only when the current uid is "0".
		values.put("userid", ((CacheHoder.myUserEntity == null) ? "0" : CacheHoder.myUserEntity.getUid()));
		insert(values, DATABASE_TABLE_LBSCORE);
		// The helper is closed after every single save.
		this.close(); // 关闭不用数据库
	}

	/**
	 * 获取数据库中未提交的排行榜成绩
	 * 
	 * @return
	 */
	public List<Hashtable<String, Object>> getUnSendLBScore() {
		List<Hashtable<String, Object>> list = new ArrayList<Hashtable<String, Object>>();
		// Selects only status-0 rows of the current uid, so CacheHoder.myUserEntity must be
		// non-null when this runs.
		Cursor c = query("status=? and userid=?", new String[] { "0", CacheHoder.myUserEntity.getUid() }, "score desc", DATABASE_TABLE_LBSCORE);
		// Map keys mirror the column names. score stays a String, which submitLeaderBoardScore
		// casts back before parsing.
		if (c.getCount() > 0 && c.moveToFirst()) {
			do {
				Hashtable<String, Object> en = new Hashtable<String, Object>();
				en.put("id", c.getInt(0));
				en.put("name", c.getString(1));
				en.put("lbid", c.getInt(2));
				en.put("score", c.getString(3));
				en.put("status", c.getInt(4));
				list.add(en);
			} while (c.moveToNext());
		}
		c.close();
		return list;
	}

	/**
	 * 更皆未提交的排行榜成绩status为1
	 * 
	 * @param ids
	 *            : 未提交的ID
	 */
	public void updateLBScoreStatus(String[] ids) {
		// A null or empty array does nothing. Otherwise each id is updated separately.
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				ContentValues values = new ContentValues();
				values.put("status", 1);
				update(values, "id=?", new String[] { ids[i] }, DATABASE_TABLE_LBSCORE);
			}

		}

	}

	/**
	 * Removes a category row by id, not a score row.
	 */
	public int delete(String lbid) {
		return delete("id=?", new String[] { lbid }, DATABASE_TABLE_LBCATEGORY);
	}

}
