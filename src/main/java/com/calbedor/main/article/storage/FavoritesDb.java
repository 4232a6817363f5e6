/*
 * Keeps the favorites table, where each row pairs a type id and content id with an action code, a
 * sync flag, a timestamp string and a content payload. A single insert first goes through
 * preInsertData. That step removes any row with the same type and content id. Once fifty action=0
 * rows of that type exist, it also deletes the one with the lowest _id. updateSyncData sets issync
 * back to 0, and getUpReqParam collects those rows per type. updateSyncedListData marks them 1
 * again, and deleteBySync or deleteBySyncForType can then purge the synced rows. Every method asks
 * the inherited helper for the writable database, including the pure queries.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.bean.FavoriteUpParamEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;

/**
 * 收藏数据库操作类
 * 
 */
public class FavoritesDb extends ArticleBaseDb {
    private static final String TAG = "FavoritesDb";
    /**
     * Per-type cap checked in preInsertData. getCount counts only action=0 rows, so rows with any
     * other action never trigger eviction. Example: with 50 action=0 rows of type 3, inserting
     * another first deletes the lowest-_id one, leaving 49, before the new row goes in.
     */
    private static final int FAVORITES_MAX_ROWCOUNT = 50;
    //3是新闻，14是有创，7是视频
    public static final int NEWS_TYPE = 3;
    public static final int YOUCHUANG_TYPE = 14;
    public static final int VIDEO_TYPE = 7;

    /**
     * Lazily created shared instance. getInstance is static synchronized, so concurrent first
     * calls cannot build two.
     */
    private static FavoritesDb sFavoritesDbSingleton = null;

    public synchronized static FavoritesDb getInstance() {
        if (sFavoritesDbSingleton == null) {
            sFavoritesDbSingleton = new FavoritesDb();
        }
        return sFavoritesDbSingleton;
    }

    /**
     * 添加新数据
     * @param fadbEntity 收藏数据
     * @return int 成功返回0，失败返回1
     **/
    public int insert(DBFavoritesEntity fadbEntity) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        // Runs before and outside the try. A matching type/content row is removed first, so
        // re-adding an item replaces it instead of duplicating it. The cap eviction stays in
        // effect even if the insert below then fails.
        preInsertData(fadbEntity);
        try {
            String sql = "insert into favorites(typeid,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?)";
            // Bind order must follow the column list: typeid, issync, action, timestamp,
            // contentid, content. Timestamp and content are bound as given; the rest are boxed as
            // Integer.
            db.execSQL(
                    sql,
                    new Object[] {
                            Integer.valueOf(fadbEntity.getTypeId()),
                            Integer.valueOf(fadbEntity.getIsSync()),
                            Integer.valueOf(fadbEntity.getAction()),
                            fadbEntity.getTimestamp(),
                            Integer.valueOf(fadbEntity.getContentId()),
                            fadbEntity.getContent()
                    });
            // Reached only when execSQL did not throw. Any SQLException is logged and swallowed,
            // leaving 1 as the result.
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in insert:" + e.getMessage());
        }

        return ret;
    }

    /**
     * 在一个事务中批量添加新数据
     * @param fadbEntitylist 收藏列表数据
     **/
    public void insertList(ArrayList<DBFavoritesEntity> fadbEntitylist)
            throws SQLException {
        // A null or empty list does nothing. Unlike insert, this path skips preInsertData, so
        // these rows get no duplicate removal and no cap trimming.
        if (fadbEntitylist != null && fadbEntitylist.size() > 0) {

            SQLiteDatabase db = getMyDbOpenHelperInstance()
                    .getWritableDatabase();
            // All rows go in under one transaction. If any execSQL throws,
            // setTransactionSuccessful is never reached, so endTransaction rolls back every row of
            // the batch and the SQLException reaches the caller.
            db.beginTransaction();
            try {
                for (int i = 0; i < fadbEntitylist.size(); i++) {
                    DBFavoritesEntity fadbEntity = fadbEntitylist.get(i);
                    String sql = "insert into favorites(typeid,issync,action,timestamp,contentid,content) values(?,?,?,?,?,?)";
                    db.execSQL(
                            sql,
                            new Object[] {
                                    Integer.valueOf(fadbEntity.getTypeId()),
                                    Integer.valueOf(fadbEntity.getIsSync()),
                                    Integer.valueOf(fadbEntity.getAction()),
                                    fadbEntity.getTimestamp(),
                                    Integer.valueOf(fadbEntity.getContentId()),
                                    fadbEntity.getContent()
                            });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除数据
     * @param typeid 类型ID
     * @param contentid 数据ID
     * @return int 成功返回0，失败返回1
     **/
    public int delete(int typeid, int contentid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // Both ids must match, so the same contentid under another type is kept.
            String sql = "delete from favorites where contentid=? and typeid =?";
            db.execSQL(sql, new String[] { String.valueOf(contentid),
                    String.valueOf(typeid) });
            // Success means only that the statement ran; deleting a row that does not exist still
            // returns 0.
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteOldData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 删除已经同步数据。
     **/
    public void deleteBySync() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            // Removes synced rows across all types. Rows still marked issync=0 remain for
            // getUpReqParam to collect.
            String sql = "delete from favorites where issync=1";
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteBySync:" + e.getMessage());
        }
    }

    /**
     * 删除指定类型中已经同步的数据
     **/
    public void deleteBySyncForType(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            // Same purge as deleteBySync but limited to one typeid.
            String sql = "delete from favorites where issync=1 and typeid=?";
            db.execSQL(sql, new String[]{String.valueOf(typeid)});
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in deleteBySync:" + e.getMessage());
        }
    }

    /**
     * 更新数据，并标记为未同步。
     * @param fadbEntity
     **/
    public int updateSyncData(DBFavoritesEntity fadbEntity) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;

        try {
            // Changes action and timestamp in place and forces issync to 0, so the row shows up
            // again in getUpReqParam and localUnSyncData. Content is untouched, and 0 is returned
            // even when no row has this type and content id.
            String sql = "update  favorites set action=? , issync=0 , timestamp=? where  typeid =? and contentid=?";
            db.execSQL(sql, new Object[] {
                    Integer.valueOf(fadbEntity.getAction()),
                    fadbEntity.getTimestamp(),
                    Integer.valueOf(fadbEntity.getTypeId()),
                    Integer.valueOf(fadbEntity.getContentId()) });
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 更新已同步数据 。
     * @param listtypeid 列表类型ID，12 表示类型1和2，345789 表示类型3,4,5,7,8,9，其余为单个类型
     **/
    public void updateSyncedListData(int listtypeid) throws SQLException {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();

        // Two codes stand for groups of types: 12 covers typeids 1 and 2, and 345789 covers 3, 4,
        // 5, 7, 8 and 9. Any other value is matched as one typeid; for example, 14 updates only
        // typeid 14. Nothing is caught here, so a SQLException goes to the caller.
        if (listtypeid == 12) {
        	String sql = "update  favorites set issync=1  where  typeid in (1,2)";
            db.execSQL(sql);
        } else if (listtypeid == 345789) {
        	String sql = "update  favorites set issync=1  where  typeid in(3,4,5,7,8,9)";
            db.execSQL(sql);
        } else {
        	String sql = "update  favorites set issync=1  where  typeid=?";
			String[] param = {String.valueOf(listtypeid)};
			db.execSQL(sql,param);
        }

    }

    /**
     * 获取收藏夹没有同步的数据数量。
     * @return int
     **/
    public int localUnSyncData() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        int rowCount = 0;
        try {
            // Counts across all types, not per type. count(*) yields exactly one row, so the loop
            // reads it once, and 0 is kept if the query fails.
            String sql = "select count(*) from favorites where issync =0 ";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                rowCount = cursor.getInt(0);

            }
            // Closed here on success. The finally block covers the exception path, and its
            // isClosed check prevents a second close; the same pattern repeats in every query
            // below.
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in localUnSyncData:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return rowCount;
    }

    /**
     * 查找收藏夹数据。
     * @return ArrayList<DBFavoritesEntity>
     * 只取action =0 的数据，按照timestamp倒序排序。
     **/
    public ArrayList<DBFavoritesEntity> displayFavoritesData(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<DBFavoritesEntity> items = new ArrayList<DBFavoritesEntity>();

        try {
            // Returns only action=0 rows of the given type, latest timestamp first. Columns are
            // read back by position, so the select order and the cursor indexes below must stay in
            // step.
            String sql = "select typeid,issync,action,timestamp,contentid,content from favorites where action =0 and typeid =? order by timestamp desc ";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                DBFavoritesEntity faeEntity = new DBFavoritesEntity();
                faeEntity.setTypeId(cursor.getInt(0));
                faeEntity.setIsSync(cursor.getInt(1));
                faeEntity.setAction(cursor.getInt(2));
                faeEntity.setTimestamp(cursor.getString(3));
                faeEntity.setContentId(cursor.getInt(4));
                faeEntity.setContent(cursor.getString(5));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in displayFavoritesData:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return items;
    }

    /**
     * 更新缓存数据。
     **/
    public synchronized int updateContent(String content, int typeid,
            int contetid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int ret = 1;
        try {
            // synchronized locks this instance only against other synchronized instance methods;
            // the other writers here take no lock. Rewrites just the content column and returns 0
            // even if no row matched.
            String sql = "update  favorites set content=? where typeid =? and contentid=?";
            db.execSQL(sql, new Object[] { content, Integer.valueOf(typeid),
                    Integer.valueOf(contetid) });
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in updateSyncData:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 获取收藏夹没有同步的数据
     * @return ArrayList<FavoriteUpParamEntity>
     **/
    public ArrayList<FavoriteUpParamEntity> getUpReqParam(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<FavoriteUpParamEntity> items = new ArrayList<FavoriteUpParamEntity>();
        try {
            // Collects the issync=0 rows of one type as action, time and id. The sync state itself
            // is not read, so the entity's issync field is not set here.
            String sql = "select action,timestamp,contentid from favorites where issync=0 and typeid =?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                FavoriteUpParamEntity faeEntity = new FavoriteUpParamEntity();
                faeEntity.setAction(cursor.getInt(0));
                faeEntity.setTime(cursor.getString(1));
                faeEntity.setId(cursor.getInt(2));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in getUpReqParam:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return items;
    }

    /**
     * 获取收藏夹指定类型的全部数据。
     * @return ArrayList<FavoriteUpParamEntity>
     **/
    public ArrayList<FavoriteUpParamEntity> getUpReqParam1(int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        ArrayList<FavoriteUpParamEntity> items = new ArrayList<FavoriteUpParamEntity>();
        try {
            // Unlike getUpReqParam, returns every row of the type whatever its sync state, and
            // also copies issync into each entity.
            String sql = "select action,timestamp,contentid,issync from favorites where typeid =?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                FavoriteUpParamEntity faeEntity = new FavoriteUpParamEntity();
                faeEntity.setAction(cursor.getInt(0));
                faeEntity.setTime(cursor.getString(1));
                faeEntity.setId(cursor.getInt(2));
                faeEntity.setIissync(cursor.getInt(3));
                items.add(faeEntity);
            }
            cursor.close();
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in getUpReqParam:" + e.getMessage());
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
    public boolean isExistData(int contentid, int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {
            // Matches regardless of action, so preInsertData finds any prior row. The loop sets
            // the flag if at least one row comes back, and any exception, not only SQLException,
            // is logged and yields false.
            String sql = "select contentid from favorites where contentid=? and typeid=?";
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
     * 是否存在收藏。
     * @param contentid 数据ID
     * @param typeid 类型ID
     * @return boolean
     **/
    public boolean isExistFavorite(int contentid, int typeid) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {
            // Same test as isExistData, but only action=0 rows count; a row whose action was
            // changed through updateSyncData reports false here.
            String sql = "select contentid from favorites where action =0 and contentid=? and  typeid=?";
            cursor = db.rawQuery(
                    sql,
                    new String[] { String.valueOf(contentid),
                            String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.d(TAG, "message in isExist:" + e.getMessage());
        } finally {
        	if(cursor != null && !cursor.isClosed())
        		cursor.close();
        }
        return flag;
    }

    /**
     * 添加收藏前先检测：超过上限时删除最老的数据，已存在时删除旧数据
     **/
    private void preInsertData(DBFavoritesEntity faDbEntity) {
        int typeid = faDbEntity.getTypeId();
        int contenttid = faDbEntity.getContentId();
        // Removal comes before the count, so re-adding an existing action=0 item frees its own
        // slot and usually avoids evicting another row.
        if (isExistData(contenttid, typeid))
            delete(typeid, contenttid);
        // Only one row is evicted per insert. If the count already exceeds fifty, for example
        // after insertList, each insert lowers it by just one.
        if (getCount(typeid) >= FAVORITES_MAX_ROWCOUNT) {
            String overId = searchOver(typeid);
            // An empty id means searchOver found no action=0 row of this type or its query failed,
            // so nothing is deleted.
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
            // Only action=0 rows of the type are counted; the typeid is bound as a string.
            String sql = "select count(1) from favorites where action =0 and typeid=? ";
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
            // Oldest means the lowest _id among action=0 rows of this type, not the earliest
            // timestamp. limit 0,1 returns at most one row.
            String sql = "select _id from favorites where typeid=? and action =0 order by _id asc limit 0,1";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(typeid) });
            while (cursor.moveToNext()) {
                // _id is read as a string and handed back to deleteByid as a bound parameter.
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
            String sql = "delete from favorites where _id=?";
            // Deletes by _id alone with no type filter; preInsertData passes only ids that
            // searchOver just read.
            db.execSQL(sql, new String[] { id });
        } catch (Exception e) {
            LogUtil.d(TAG, "message in deleteByid:" + e.getMessage());
        }
    }

    /**
     * 删除数据表
     * @return int 成功返回0，失败返回1
     **/
    public int dropFavoritesDb() {
        SQLiteDatabase db = this.getMyDbOpenHelperInstance()
                .getWritableDatabase();
        int ret = 1;
        try {
            // Removes the table itself, not just its rows. Without IF EXISTS, a second call fails
            // with a SQLException and returns 1.
            String sql = "drop table favorites";
            db.execSQL(sql);
            ret = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in dropFavoritesDb:" + e.getMessage());
        }
        return ret;
    }
}
