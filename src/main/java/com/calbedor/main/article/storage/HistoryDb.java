/*
 * Keeps the histories table, where each row holds a type id, content id, timestamp string, content
 * payload and is_hide flag. insert first calls preInsertData, which removes any earlier row for
 * the same type and content id. Once twenty rows of that type exist, it also deletes the one with
 * the lowest _id. Reads either list one type's rows whose is_hide is not 1, latest timestamp
 * first, or gather a key for every row through HistoryCache.generateKey. The delete methods clear
 * the whole table, one type, or one content id across all types.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 历史记录数据库操作类
 * 
 */
public class HistoryDb extends ArticleBaseDb {
    private static final String TAG = "HistoryDb";
    /**
     * Per-type cap. getCount counts every row of the type, hidden ones included. Example: with 20
     * rows of type 7, a new insert first drops the lowest-_id row, leaving 19, then adds the new
     * one.
     */
    private static final int HISTORY_MAX_ROWCOUNT = 20;

    public static final int NEWS_TYPE = 3;
    public static final int VIDEO_TYPE = 7;

    /**
     * Holds the lazily built HistoryDb instance despite its name. getInstance is static
     * synchronized, so concurrent first calls share one.
     */
    private static HistoryDb sFavoritesDbSingleton = null;

    public synchronized static HistoryDb getInstance() {
        if (sFavoritesDbSingleton == null) {
            sFavoritesDbSingleton = new HistoryDb();
        }

        return sFavoritesDbSingleton;
    }

    /**
     * 添加新数据
     * @param faDbEntity
     * @return int
     **/
    public int insert(HistoriesDBEntity faDbEntity) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int result = 1;
        // Runs outside the try, so the duplicate and cap deletions happen before the insert is
        // attempted and stay in place even if the insert fails.
        preInsertData(faDbEntity);
        try {
            String str = "insert into histories(typeid,timestamp,contentid,content,is_hide) values(?,?,?,?,?)";
            // Binds in column order typeid, timestamp, contentid, content, is_hide, and returns 0
            // only when execSQL did not throw.
            db.execSQL(str,
                    new Object[] { Integer.valueOf(faDbEntity.getTypeId()),
                            faDbEntity.getTimestamp(),
                            Integer.valueOf(faDbEntity.getContentId()),
                            faDbEntity.getContent(),Integer.valueOf(faDbEntity.getIsHide()) });
            result = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in insert:" + e.getMessage());
        }

        return result;
    }

    /**
     * 删除老数据。
     * @param contentid 文章ID
     * @param typeid 文章类型 ID
     * @return void
     **/
    public void deleteOldData(int contentid, int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            // Both ids must match, so the same contentid under another type is left alone.
            String sql = "delete from histories where contentid=? and typeid =?";
            db.execSQL(sql, new String[] { String.valueOf(contentid),
                    String.valueOf(typeid) });
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteOldData:" + e.getMessage());
        }
    }

    /**
     * 更新缓存数据。
     **/
    public int updateContent(String content, int typeid, int contetid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // Only the content column changes, and 0 is returned even if no row matched.
            String sql = "update  histories set content=? where  typeid =? and contentid=?";
            db.execSQL(sql, new Object[] { content, Integer.valueOf(typeid),
                    Integer.valueOf(contetid) });
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 查找未隐藏的数据，按timestamp倒序排序。
     * @return ArrayList<HistoriesDBEntity>
     **/
    public ArrayList<HistoriesDBEntity> displayHistoryData(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<HistoriesDBEntity> items = new ArrayList<HistoriesDBEntity>();

        try {
            // is_hide !=1 drops hidden rows. A row with NULL is_hide is also dropped, because a
            // comparison with NULL is never true in SQL. Columns are read back by position below.
            String sql = "select typeid,timestamp,contentid,content from histories where typeid =? and is_hide !=1 order by timestamp desc";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                HistoriesDBEntity faeEntity = new HistoriesDBEntity();
                faeEntity.setTypeId(cursor.getInt(0));
                faeEntity.setTimestamp(cursor.getString(1));
                faeEntity.setContentId(cursor.getInt(2));
                faeEntity.setContent(cursor.getString(3));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in displayHistoryData:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return items;
    }
    
    /**
     * 查找全部历史记录的key。
     * @return Set<String>
     **/
    public Set<String> obtainAllHistoryData() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        Set<String> items = new HashSet<String>();

        try {
            // Reads every row, hidden ones included, and turns each type and content id into a key
            // with HistoryCache.generateKey. The set collapses duplicate keys, and an empty table
            // or a failed query gives an empty set.
            String sql = "select typeid,contentid from histories";
            cursor = db.rawQuery(sql, new String[] { });
            while (cursor.moveToNext()) {
                int typeid = cursor.getInt(0);
                int docId = cursor.getInt(1);
                String key = HistoryCache.generateKey(docId, typeid);
                items.add(key);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in displayHistoryData:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return items;
    }

    /**
     * 是否存在数据。
     * @param contentid 数据ID
     * @param typeid 类型ID
     * @return boolean
     **/
    private boolean isExistOldData(int contentid, int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {
            // Any row with these ids counts, hidden or not; preInsertData is its only caller here.
            String sql = "select contentid from histories where contentid=? and typeid=?";
            cursor = db.rawQuery(
                    sql,
                    new String[] { String.valueOf(contentid),
                            String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in isExistOldData:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return flag;
    }

    /**
     * 删除所有历史记录数据
     * @return int
     **/
    public int deletehistory() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // Clears every row of every type but keeps the table, returning 0 once the statement
            // runs.
            String sql = "delete from histories";
            db.execSQL(sql);
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deletehistory:" + e.getMessage());
        }
        return ret;
    }
    
    /**
     * 删除历史记录数据
     * @param type 文章类型 ID
     * @return int
     **/
    public int deletehistory(int type) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // Removes all rows of one type, hidden ones included.
            String sql = "delete from histories where typeid=? ";
            db.execSQL(sql,new String[]{type+""});
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deletehistory:" + e.getMessage());
        }
        return ret;
    }
    
    /**
     * 删除数据
     * @param contentid
     * @return int
     **/
    public int deleteContent(int contentid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // Matches contentid alone, so the same id is removed under every type.
            String sql = "delete from histories where contentid=? ";
            db.execSQL(sql,new String[]{contentid+""});
            ret = 0;
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deletehistory:" + e.getMessage());
        }
        return ret;
    }
    /**
     * 添加前先检测：超过上限时删除最老的数据，已存在时删除旧数据
     **/
    private void preInsertData(HistoriesDBEntity faDbEntity) {
        int typeid = faDbEntity.getTypeId();
        int contenttid = faDbEntity.getContentId();
        // Removing first means re-inserting an item that is already present frees its own slot
        // instead of evicting another row.
        if (isExistOldData(contenttid, typeid))
            deleteOldData(contenttid, typeid);
        // Only one row is evicted per insert: the lowest _id of the type. That row may be hidden,
        // since getCount and searchOver ignore is_hide.
        if (getCount(typeid) >= HISTORY_MAX_ROWCOUNT) {
            String overId = searchOver(typeid);
            // An empty id means no row was found or the query failed, so nothing is deleted.
            if (!overId.equals(""))
                deleteByid(overId);
        }
    }

    /**
     * 获取记录条数
     * @param typeid
     * @return int
     **/
    private int getCount(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        int rowCount = 0;
        try {
            String sql = "select count(1) from histories where typeid=? ";
            cursor = db.rawQuery(sql, new String[] { "" + typeid });
            while (cursor.moveToNext()) {
                rowCount = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in getCount:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return rowCount;
    }

    /**
     * 查找最老的数据。
     * @param typeid
     * @return String 最老数据的_id，没有则为空串
     **/
    private String searchOver(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        String strid = "";
        try {
            // Oldest means the lowest _id of the type, not the earliest timestamp, and at most one
            // row is returned.
            String sql = "select _id from histories where typeid=? order by _id asc limit 0,1";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                strid = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in searchOver:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return strid;
    }

    /**
     * 删除数据
     * @param id
     * @return void
     **/
    private void deleteByid(String id) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            String sql = "delete from histories where _id=?";
            db.execSQL(sql, new String[] { id });
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deleteByid:" + e.getMessage());
        }
    }
}
