/*
 * Caches page JSON in the webPreloadCache table by string key, and treats a row as fresh for one
 * hour after its write time. addData stores a page and getPageData reads a fresh one back.
 * setPageData checks a batch of CacheParam keys against the table and keeps the ones with no fresh
 * row in a shared list that getCacheParams returns, so setPageData must run before that list is
 * read. removeOldData and removeAllData prune the table, and getInstance supplies the single
 * instance.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.web.preload.bean.CacheParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 字段名         类型      描述
 key           text      唯一identity
 url           text      请求url（文章，视频，非冲刺页）
 data          text      页面JSON数据
 timestamp     integer   前端写入时间戳
 *
 */
public class NewsCacheDb extends ArticleCacheBaseDb {

    private static final String TAG = "webPreloadCacheDb";
    /**
     * Freshness window in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000, one hour. Each query
     * subtracts it from the current time to get its cutoff.
     */
    private static final long OUTTIME = 1 * 60 * 60* 1000;
    private static NewsCacheDb mDataCacheDb = null;
    /**
     * Result of the latest setPageData call; the same list object is cleared, refilled and handed
     * out as-is by getCacheParams.
     */
    private ArrayList<CacheParam> mCacheParams = null;
    public static final String SPLIT_TAG = ":";
    public static final int ARTICLE_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int THIRD_PART = 16;

    private NewsCacheDb() {
        mCacheParams = new ArrayList<CacheParam>();
    }

    /**
     * Lazily creates the one instance; synchronized so two concurrent first calls cannot build two
     * instances.
     */
    public static synchronized NewsCacheDb getInstance() {
        if (mDataCacheDb == null) {
            mDataCacheDb = new NewsCacheDb();
        }
        return mDataCacheDb;
    }

    /**
     * 添加缓存的entity
     */
    public void addData(PageDataCacheDbEntity dbEntity) {
        LogUtil.d(TAG, "addDataCache......");
        // A null entity is ignored, and any failure in the insert is logged and swallowed, so the
        // caller gets no sign that the row was not written.
        if (dbEntity != null) {
            try {
                String key= dbEntity.getKey();
                String url = dbEntity.getUrl();
                String data = dbEntity.getData();
                String timestamp = dbEntity.getWriteDate();

                SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
                db.execSQL("insert into webPreloadCache(key,url,data,timestamp) values(?, ? ,?,?)",
                        new Object[]{key, url,data,timestamp});
                LogUtil.d(TAG, "insert  Key:" + key);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "Exception in add:" + e.getMessage());
            }
        }
    }

    /**
     * 删除数据库所有数据
     */
    public void removeAllData() {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        try {
            String sql = "delete from webPreloadCache";
            db.execSQL(sql);
        }  catch (Exception e) {
            LogUtil.d(TAG, "Exception in delete:" + e.getMessage());
        }
    }

    /**
     * 参数列表不为空时删除过期缓存
     */
    public void removeOldData(List<CacheParam> keyList) {
        LogUtil.d(TAG, "clearOldData......");
        // The list is only checked for being non-empty; its entries play no part in which rows are
        // deleted, which is every row at or older than the cutoff.
        if (keyList == null || keyList.size() == 0) {
            return;
        }

        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        // With now = 10,000,000 ms the cutoff is 6,400,000, and a row stamped 6,400,000 is
        // deleted.
        long oldDataWriteDate = System.currentTimeMillis() - OUTTIME;
        try {
            StringBuilder sbBuilder = new StringBuilder();
            sbBuilder.append("delete from webPreloadCache where timestamp <= ?");
            String sql = sbBuilder.toString();
            db.execSQL(sql,new Object[]{oldDataWriteDate});
        }  catch (Exception e) {
            LogUtil.d(TAG, "Exception in delete:" + e.getMessage());
        }
    }

    /**
     * 根据key获得缓存数据
     */
    public PageDataCacheDbEntity getPageData(String key) {
        LogUtil.e("ArticlePreloadProvider", "get page data key" + key);
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        PageDataCacheDbEntity pageDataEntity = null;
        Cursor cursor = null;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // Rows at or after the cutoff count as fresh here, so an entry written exactly one
            // hour ago is still returned.
            long oldDataWriteDate = currentTimeMillis - OUTTIME;
            String sql = "select key,url,data,timestamp from webPreloadCache where key=? and timestamp >=?";

            LogUtil.d(TAG, "query  Key:" + key);

            cursor = db.rawQuery(sql, new String[]{key, String.valueOf(oldDataWriteDate)});
            // Only the first matching row is used; with no row, or on any exception, the method
            // returns null.
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    pageDataEntity = new PageDataCacheDbEntity();
                    pageDataEntity.setKey(key);
                    pageDataEntity.setUrl(cursor.getString(1));
                    pageDataEntity.setData(cursor.getString(2));
                    pageDataEntity.setWriteDate(cursor.getString(3));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "Exception in getPageData:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return pageDataEntity;
    }

    /**
     * 根据页面页面key来查询是否存在，没有则保存起来  后面getCacheParams获取需要预加载数据
     */
    public void setPageData(List<CacheParam> keyList) {
        LogUtil.d(TAG, "setPageData......");
        // A null or empty list returns at once and leaves the previous result in mCacheParams as
        // it was.
        if (keyList == null || keyList.size() == 0) {
            return;
        }
        int keyLength = keyList.size();
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        Cursor cursor = null;
        long oldDataWriteDate = System.currentTimeMillis() - OUTTIME;
        try {
            ArrayList<String> cacheKeyList = new ArrayList<String>();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            CacheParam param;
            StringBuilder keyBuidler = new StringBuilder();
            keyBuidler.append("select key from webPreloadCache where key  in (");
            // Each param with a non-empty key adds one placeholder and one bound value; null
            // params and empty keys are skipped.
            for (int i = 0 ; i < keyLength; i++) {
                param = keyList.get(i);
                if (param != null && !TextUtils.isEmpty(param.key)) {
                    String key = param.key;
                    // 使用占位符绑定key
                    keyBuidler.append("?,");
                    selectionArgs.add(key);
                }
            }

            // Dropping the trailing comma closes the list: for keys a and b the SQL ends in "in
            // (?,?) and timestamp > ?" with arguments [a, b, cutoff]. Here a row stamped exactly
            // at the cutoff is not counted as fresh.
            String sql = keyBuidler.substring(0, keyBuidler.length() - 1)  + ") and timestamp > ?";
            LogUtil.d(TAG, "setPageData sql:" + sql);
            selectionArgs.add(String.valueOf(oldDataWriteDate));
            cursor = db.rawQuery(sql,  selectionArgs.toArray(new String[0]));
            while (cursor.getCount() > 0 && cursor.moveToNext()) {
                String key = cursor.getString(0);
                cacheKeyList.add(key);
            }
            cursor.close();
            // The old result is cleared only after the query has run; an exception before this
            // point leaves it unchanged.
            mCacheParams.clear();
            // When no fresh keys are found, the whole input list is copied, including null params
            // and empty keys.
            if (cacheKeyList.size()== 0) {
                mCacheParams.addAll(keyList);
                return;
            }

            // Otherwise only params whose key has no fresh row are kept, in input order; a
            // repeated key is kept once for each time it appears.
            for (int i = 0 ; i < keyList.size(); i++) {
                param = keyList.get(i);
                if (param != null && !TextUtils.isEmpty(param.key)) {
                    String key = param.key;
                    if (!cacheKeyList.contains(key)) {
                        mCacheParams.add(param);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "Exception in setPageData:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the live list, not a copy; it holds the outcome of the latest setPageData call.
     */
    public ArrayList<CacheParam> getCacheParams() {
        return mCacheParams;
    }

    /**
     * Drops the page cache table that the older database (ahome_article.db) held, on a thread of
     * its own; the cache now lives in ahome_article_cache.db.
     */
    public void dropOriginalDatabaseAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = ArticleBaseDb.getMyDbOpenHelperInstance().getWritableDatabase();
                getMyDbOpenHelperInstance().dropOriginalWebPageDataCache(db);
            }
        }, "dropOriginalPageCache").start();
    }
}
