/*
 * Keeps a local SQLite copy of leaderboard categories and scores in two tables, which are created
 * on every open rather than in onCreate. The read methods turn cursor rows into the same entity
 * types used elsewhere, and the save methods turn entities into ContentValues rows passed to the
 * inherited insert. Columns are read by position, so the column order in the create statements
 * must match the indexes used by the readers.
 */
package cn.cymezo.leyun.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cymezo.leyun.entity.LeaderBoardCategoryEntity;
import cn.cymezo.leyun.entity.LeaderBoardEntity;
import cn.cymezo.leyun.entity.LeaderBoardSubItemEntity;
import cn.cymezo.leyun.entity.LeaderboardSublistEntity;
import cn.cymezo.leyun.entity.UserLeaderboardInfoEntity;

import java.util.Iterator;

/**
 * 成就数据存取服务类
 * 
 */
public class AchievementDBHelper extends DatabaseHelper {

	/**
	 * The file name and version are handed to the super constructor; with version 1 and an empty
	 * onUpgrade, the tables come only from the statements run in onOpen.
	 */
	private static final String DATABASE_NAME = "leqi.db";
	private static final int DATABASE_VERSION = 1;
	
	// table name
	private final static String DATABASE_TABLE_LBCATEGORY = "leaderboardcategory";
	private final static String DATABASE_TABLE_LBSCORE = "leaderboardscore";
	
	/**
	 * Columns are id, name, explain in that order; getAllLeaderBoardCategory reads indexes 0 and 1
	 * positionally, so reordering columns breaks the read.
	 */
	private static final String SQL_LEADERBOARD_CATEGORY = "create table IF NOT EXISTS leaderboardcategory (id INTEGER PRIMARY KEY,name VARCHAR,explain VARCHAR);";
	/**
	 * name is index 1 and score is index 3, the positions getAllLeaderBoardUser reads.
	 */
	private static final String SQL_LEADERBOARD_SCORE = "create table IF NOT EXISTS leaderboardscore (id INTEGER PRIMARY KEY ASC,name VARCHAR,lbid INTEGER,score INTEGER,status INTEGER);";
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		
		// Runs on every open; IF NOT EXISTS makes repeat runs no-ops, so both tables exist before
		// any query even though onCreate does nothing.
		db.execSQL(SQL_LEADERBOARD_CATEGORY);
		db.execSQL(SQL_LEADERBOARD_SCORE);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public AchievementDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public LeaderBoardCategoryEntity getAllLeaderBoardCategory(){
		LeaderBoardCategoryEntity cate = new LeaderBoardCategoryEntity();	
		// No ordering argument is given here, unlike the score query, which passes "score desc" in
		// the same slot.
		Cursor c = query(null, null, null, DATABASE_TABLE_LBCATEGORY);
		if(c.getCount() > 0){
			while(c.moveToNext()){	
				LeaderBoardEntity en = new LeaderBoardEntity();
				// The integer id becomes a string by concatenation, e.g. 12 gives "12".
				en.setLbid("" + c.getInt(0));
				en.setName(c.getString(1));
				cate.leaderBoardList.add(en);
			}
		}
		c.close();
		// The count is set to "1" whatever number of rows was read, including none.
		cate.setCount("1");
		return cate;
	}
	
	public long saveLeaderBoardCategory(LeaderBoardCategoryEntity entity){
		Iterator<?> it = entity.leaderBoardList.iterator();	
		while(it.hasNext()){
			LeaderBoardEntity en = (LeaderBoardEntity)it.next();
			// Entries without an id are skipped; an id that fails to parse leaves the id column
			// out of the row, and the rest of the row is still inserted.
			if(en.getLbid() == null) continue;
			ContentValues values = new ContentValues();
			try{
				values.put("id", Integer.parseInt(en.getLbid()));
			}catch(NumberFormatException ne){}
			values.put("name", en.getName());
			values.put("explain", "  ");
			insert(values, DATABASE_TABLE_LBCATEGORY);
		}
		// Returns 0 regardless of how many rows were inserted.
		return 0;
	}
	
	public LeaderboardSublistEntity getAllLeaderBoardUser(){
		LeaderboardSublistEntity subCate = new LeaderboardSublistEntity();
		// Rows come back highest score first.
		Cursor c = query(null, null, "score desc", DATABASE_TABLE_LBSCORE);
		if(c.getCount() > 0){
			while(c.moveToNext()){
				LeaderBoardSubItemEntity en = new LeaderBoardSubItemEntity();
				// Fields with no local column get fixed values: null avatar, os type "2", empty
				// uid and sname.
				en.setAvatar(null);
				en.setName(c.getString(1));
				en.setOs_type("2");
				en.setScore("" + c.getInt(3));
				en.setUid("");
				en.setSname("");
				subCate.LeaderboardSublist.add(en);
			}
		}
		c.close();
		UserLeaderboardInfoEntity userLeaderboardInfo = new UserLeaderboardInfoEntity();
		subCate.setUserLeaderboardInfo(userLeaderboardInfo);
		subCate.setCount("1");
		return subCate;
	}
	
	public long saveLeaderBoardScore(String lbid, long score, int status){
		ContentValues values = new ContentValues();
		// Every local score row is saved under the same fixed name; Integer.parseInt throws
		// NumberFormatException on a null or non-numeric lbid, which this method does not catch.
		values.put("name", "本地用户");
		values.put("lbid", Integer.parseInt(lbid));
		values.put("score", score);
		values.put("status", status);
		insert(values, DATABASE_TABLE_LBSCORE);
		return 0;
	}
	
	/**
	 * Deletes from the category table by its id column; score rows are not touched.
	 */
	public int delete(String lbid){
		return delete("id=?", new String[]{lbid}, DATABASE_TABLE_LBCATEGORY);
	}
}
