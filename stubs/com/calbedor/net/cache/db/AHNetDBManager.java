// Stand-in for the maker's net library cache database: one SQLite file holding the response cache table httpCache.
package com.calbedor.net.cache.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AHNetDBManager {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        Context ctx = appContext();
        if (ctx == null) {
            return null;
        }
        if (helper == null || helperContext != ctx) {
            helperContext = ctx;
            helper = new SQLiteOpenHelper(ctx, "ahnet_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("create table if not exists httpCache (keyword text primary key, data text, timestamp text)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void executeWrite(String sql, String[] args) {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.execSQL(sql, args == null ? new Object[0] : args);
        }
    }

    public static synchronized void put(String key, String data, String timestamp) {
        SQLiteDatabase db = getDatabase();
        if (db == null || key == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("keyword", key);
        cv.put("data", data);
        cv.put("timestamp", timestamp);
        db.insertWithOnConflict("httpCache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** @return {keyword, data, timestamp} or null. */
    public static synchronized String[] get(String key) {
        SQLiteDatabase db = getDatabase();
        if (db == null || key == null) {
            return null;
        }
        Cursor c = db.rawQuery("select keyword, data, timestamp from httpCache where keyword=?", new String[]{key});
        try {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        } finally {
            c.close();
        }
    }
}
