/* Stand-in for the in-app billing purchase store (com.brivavan.payment): purchased items in SQLite, empty until a test records one. */
package com.brivavan.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PurchaseDatabase extends SQLiteOpenHelper {

	public PurchaseDatabase(Context context) {
		super(context, "purchase.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE purchased (_id TEXT PRIMARY KEY, quantity INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor queryAllPurchasedItems() {
		return getReadableDatabase().query("purchased", null, null, null, null, null, null);
	}

	public void updatePurchase(String productId, int quantity) {
		ContentValues values = new ContentValues();
		values.put("_id", productId);
		values.put("quantity", quantity);
		getWritableDatabase().replace("purchased", null, values);
	}
}
