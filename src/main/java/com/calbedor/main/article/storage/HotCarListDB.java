/*
 * Caches one JSON snapshot of the hot car recommendation list in the hotcarlist table through a
 * single shared instance. insertListToDBCache replaces the stored rows with the new JSON, and
 * loadHotCarList parses what is stored back into a HotCarRecommendList. The last parsed list is
 * kept in a static field that both the load path and callers share.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.homepage.HotCarParseFactory;

public class HotCarListDB extends ArticleCacheBaseDb {

	/**
	 * This uses double-checked locking. The volatile modifier makes the second unsynchronized
	 * check see a fully constructed instance.
	 */
	private static volatile HotCarListDB hotCarDBInstance;
	/**
	 * When the table is empty, the loop never assigns this field, so loadHotCarList returns the
	 * list from the previous load, or null before any successful load.
	 */
	private static HotCarRecommendList hotCarList;
	public static HotCarListDB getHotCarDBInstance() {
		if (hotCarDBInstance == null) {
			synchronized (HotCarListDB.class) {
				if (hotCarDBInstance == null) {
					hotCarDBInstance = new HotCarListDB();
				}
			}
		}
		return hotCarDBInstance;
	}

	public void insertListToDBCache(HotCarRecommendList list) {

		SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();

		try {
			db.beginTransaction();
			// The delete runs inside the insert's transaction, so the removal and the new row
			// commit together or not at all.
			clearHotCarListDataCache();
			db.execSQL("insert into hotcarlist (json_content) values(?)",new Object[]{list.jsonString});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				db.endTransaction();
			}
		}
	}

	public static HotCarRecommendList loadHotCarList() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getMyDbOpenHelperInstance().getReadableDatabase();
			db.beginTransaction();
			cursor = db.rawQuery("select * from hotcarlist", null);
			// Every row is parsed and the last one wins. The JSON is read from the first column
			// returned by "select *".
			while ((cursor.getCount() > 0) && cursor.moveToNext()) {
				String json_string = cursor.getString(0);
				hotCarList = HotCarParseFactory.getHotCarListEntity(json_string) ;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
			if (db != null) {
				db.endTransaction();
			}
		}
		return hotCarList;
	}

	private void clearHotCarListDataCache() {


		SQLiteDatabase writableDatabase = getMyDbOpenHelperInstance().getWritableDatabase();

		try {
			writableDatabase.delete("hotcarlist", null, null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
