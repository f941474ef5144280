/*
 * Stores purchase orders in a local SQLite table and reads them back for the current app and user.
 * The table is created in onOpen rather than onCreate, so it exists whenever the database is
 * opened. Each public method closes the helper when it is done, so every call reopens the
 * database. The constructor reads AndroidCache.currentContext, which must be set before an
 * instance is built.
 */
package cn.cymezo.leyun.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class AccountDBHelper extends DatabaseHelper{

	private static final String  DATABASE_NAME = "leqi.db" ;
	private static final int DATABASE_VERSION = 1;
	
	// 订单数据表
	private static final String DATABASE_TABLE_ORDER = "leqiorder";
	
	/**
	 * Every column is VARCHAR, so sorting on date compares text rather than time values, and
	 * orderid as primary key identifies one row.
	 */
	private static final String SQL_SCREENSHOT = "create table IF NOT EXISTS "+DATABASE_TABLE_ORDER+" (orderid VARCHAR PRIMARY KEY,uid VARCHAR,date VARCHAR,appid VARCHAR,leqimoney VARCHAR);";
	
	public AccountDBHelper() {
		super(AndroidCache.currentContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// IF NOT EXISTS lets this run on every open without failing. Since onCreate and onUpgrade
		// are empty, this line is the only place the order table is created.
		db.execSQL(SQL_SCREENSHOT);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * 添加一条订单
	 * @param orderEntity
	 */
	public void insertOrder(OrderEntity orderEntity){
		ContentValues contentValues = new ContentValues();
		contentValues.put("orderid", orderEntity.getOrderid());
		contentValues.put("uid", orderEntity.getUid());
		contentValues.put("date", orderEntity.getDate());
		contentValues.put("appid", orderEntity.getAppid());
		contentValues.put("leqimoney", orderEntity.getLeqimoney());
		super.insert(contentValues, DATABASE_TABLE_ORDER);
		this.close();
	}
	
	/***
	 * 获取订单列表
	 * @return
	 */
	public List<OrderEntity> getOrderEntityList(){
		Cursor cursor = null ;
		List<OrderEntity> list = new ArrayList<OrderEntity>();
	    try {
	    	// Filters by this app's id and the cached current user's uid. If
	    	// CacheHoder.myUserEntity is null, the resulting exception is caught below and an
	    	// empty list is returned.
	    	cursor = super.query("appid=? and uid=?", new String[]{
	    			SystemCache.APPID,CacheHoder.myUserEntity.getUid()
	    	}, "date desc", DATABASE_TABLE_ORDER);
	    	while(cursor.moveToNext()){
	    		OrderEntity notificationEntity = new OrderEntity();
	    		// Columns are read by position, assuming the query returns them in the order the
	    		// create statement declares.
	    		notificationEntity.setOrderid(cursor.getString(0));
	    		notificationEntity.setUid(cursor.getString(1));
	    		notificationEntity.setDate(cursor.getString(2));
	    		notificationEntity.setAppid(cursor.getString(3));
	    		notificationEntity.setLeqimoney(cursor.getString(4));
	    		list.add(notificationEntity);
	    	}
	    	return list ;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return list;
	    }finally{
	    	if(cursor!=null){
	    		cursor.close();
	    	}
	    	this.close();
	    }
	}
	
	
	/***
	 * 删除订单
	 * @param orderid
	 */
	public void deleteOrder(String orderid){
		// An orderid that matches no row deletes nothing; the helper is closed either way.
		super.delete("orderid=?", new String[]{orderid}, DATABASE_TABLE_ORDER);
		this.close();
	}
	
}
