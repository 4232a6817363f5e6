/*
 * Keeps navigation tab lists in the appconfig table, one JSON string and timestamp per key,
 * through a lazily created singleton. insertNavigation serialises an entity's tab list with Gson
 * and replaces the row for its key inside a transaction. queryNavigation rebuilds TabEntity
 * objects from that JSON field by field, and getTimestamp reads only the stored timestamp.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationDb extends ArticleBaseDb {

    public final static String KEY_HOME = "newstype";
    public final static String KEY_VIDEO = "videotype";

    private static final String TAG = "NavigationDb";
    private static NavigationDb sDbSingleton = null;

    /**
     * Being synchronized means concurrent first calls still create a single instance.
     */
    public static synchronized NavigationDb getInstance() {
        if (sDbSingleton == null) {
            sDbSingleton = new NavigationDb();
        }
        return sDbSingleton;
    }

    public boolean insertNavigation(NavigationEntity entity) {
        boolean success = false;
        // A null entity, or one whose isLegal check fails, returns false without touching the
        // database.
        if (entity == null || !entity.isLegal()) {
            return success;
        }
        String key = entity.getKey();
        Gson gson = new Gson();
        // Only the tab list goes into the JSON column; the key and timestamp get their own
        // columns, and the timestamp is stored as its decimal string.
        String json = gson.toJson(entity.getList());
        long timestamp = entity.getTimestamp();
        success = insertNavigation(key, json, String.valueOf(timestamp));
        return success;
    }

    public boolean insertNavigation(final String key, final String json, final String timestamp) {
        boolean success = false;
        // An empty key, JSON or timestamp makes the method return false without writing.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json) || TextUtils.isEmpty(timestamp)) {
            return success;
        }
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        // The delete and insert share one transaction. If the insert throws, endTransaction rolls
        // back the delete and the old row for the key survives.
        db.beginTransaction();
        try {
            String sqlDelete = "delete from appconfig where key=? ";
            db.execSQL(sqlDelete, new String[]{"" + key});

            String sqlInsert = "insert into appconfig (key, json,timestamp) values (?,?,?)";
            db.execSQL(sqlInsert, new Object[]{key, json, timestamp});
            db.setTransactionSuccessful();
            // true is set only after both statements succeed; any exception is printed and false
            // is returned.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return success;
    }

    public NavigationEntity queryNavigation(final String key) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        NavigationEntity entity = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select json, timestamp from appconfig where key=?",
                            new String[]{key});
            // Only the first matching row is read. With no row, the method returns null.
            if (cursor.moveToNext()) {
                // The entity is created before the JSON is parsed. If parsing throws, the caller
                // gets an entity whose key and timestamp are set but whose list was never
                // assigned.
                entity = new NavigationEntity();
                entity.setKey(key);
                // Column indexes follow the select order: 0 is json and 1 is timestamp.
                entity.setTimestamp(cursor.getLong(1));
                List<TabEntity> list = new ArrayList<>();
                JSONArray jsonArrList = new JSONArray(cursor.getString(0));
                for (int i = 0; i < jsonArrList.length(); i++) {
                    JSONObject jo = jsonArrList.getJSONObject(i);
                    TabEntity tabEntity = new TabEntity();
                    // name and value are required, and getString throws if either is missing.
                    // iconurl and type are optional and default to an empty string and 0.
                    tabEntity.setName(jo.getString("name"));
                    tabEntity.setValue(jo.getString("value"));
                    tabEntity.setIconUrl(jo.optString("iconurl"));
                    tabEntity.setType(jo.optInt("type"));
                    list.add(tabEntity);
                }
                entity.setList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return entity;
    }

    public long getTimestamp(final String key) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        // 0 is returned when the key has no row or the query fails.
        long timestamp = 0L;
        try {
            cursor = db.rawQuery("select timestamp from appconfig where key=?", new String[]{key});
            if (cursor.moveToNext()) {
                timestamp = cursor.getLong(0);
            }
            // This closes the cursor on the normal path; the finally block covers the exception
            // path.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return timestamp;
    }
}
