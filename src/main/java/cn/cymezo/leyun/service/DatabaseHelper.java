/*
 * Thin CRUD layer over SQLiteOpenHelper: each method takes the table name as its last argument and
 * forwards to the writable or readable database, which SQLiteOpenHelper opens on first use and
 * then reuses. Subclasses still supply the schema callbacks that SQLiteOpenHelper requires.
 */
package cn.cymezo.leyun.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper {
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * 新增数据记录
	 * 
	 * @param values
	 * @param tableName
	 * @return
	 */
	public long insert(ContentValues values, String tableName) {
		// Returns the new row ID, or -1 if SQLite reports an error.
		return this.getWritableDatabase().insert(tableName, "", values);
	}

	/**
	 * 根据查询条件返回数据记录
	 * 
	 * @param selection
	 * 
	 * @param selectionArgs
	 * @param tableName
	 * @return
	 */
	public Cursor query(String selection, String[] selectionArgs, String orderBy, String tableName) {
		// Null columns selects every column, and the empty groupBy and having strings add no
		// clause, the same as the nulls passed in querySpecifiedColumn. The caller must close the
		// returned Cursor.
		return this.getReadableDatabase().query(tableName, null, selection, selectionArgs, "", "", orderBy);
	}
	
	public Cursor querySpecifiedColumn(String[] columns, String selection,
			String[] selectionArgs, String orderBy, String tableName) {
		return this.getReadableDatabase().query(tableName, columns, selection, selectionArgs, null, null, orderBy);
	}

	/**
	 * 根据查询条件修改数据记录
	 * 
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @param tableName
	 * @return
	 */
	public int update(ContentValues values, String whereClause, String[] whereArgs, String tableName) {
		return this.getWritableDatabase().update(tableName, values, whereClause, whereArgs);
	}

	/**
	 * 根据查询条件删除数据记录
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @param tableName
	 * @return
	 */
	public int delete(String whereClause, String[] whereArgs, String tableName) {
		return this.getWritableDatabase().delete(tableName, whereClause, whereArgs);
	}

}
