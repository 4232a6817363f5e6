/*
 * Caches a feed of articles and a list of focus images in two SQLite tables, storing each item's
 * raw JSON and rebuilding entities when rows are read back. Article rows get ids from two static
 * counters, mFirstId and mLastId: items added at the top take ids below mFirstId and appended
 * items take ids from mLastId upward, so ordering by id gives feed order. Both counters are shared
 * by all callers and are written to SharedPreferences after each article insert. Article inserts
 * run only in NORMAL_MODE and only while the table holds fewer than DEFAULT_CACHE_SIZE rows;
 * banner saves check only the mode, and reads page through articles 30 at a time.
 */
package com.calbedor.main.article.util;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calbedor.main.article.bean.HotCarWrapperEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.FirstIntellListFragment;
import com.calbedor.main.article.storage.ArticleCacheBaseDb;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class IntellArticleDBUtil extends ArticleCacheBaseDb {

    private static final String TAG = IntellArticleDBUtil.class.getSimpleName();

    /**
     * Row limit for the article insert methods. It is checked once before a batch, so 80 cached
     * rows plus a 30-item list leaves 110 rows.
     */
    public static final int DEFAULT_CACHE_SIZE = 90;

    public static int lastId = 0;

    //定义两个数据库id，之后可以根据（上/下）拉刷新，定位数据库，读取节点
    private static long mFirstId = 10001;
    /**
     * mLastId is the id the next appended row takes; mFirstId is where the last top batch began,
     * and the next top batch ends just below it. getInstance replaces both defaults with persisted
     * values, and reSetDBid restores the defaults.
     */
    private static long mLastId = 10002;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    public static volatile IntellArticleDBUtil mDBUtil;

    private IntellArticleDBUtil() {
    }

    /**
     * Before the instance is created, the persisted id counters are loaded under the class lock;
     * the keys must match the ones saveDBid writes. Static readers such as getNewsList do not pass
     * through here, so they run without this load.
     */
    public static IntellArticleDBUtil getInstance() {
        if (mDBUtil == null) {
            synchronized (IntellArticleDBUtil.class) {
                if (mDBUtil == null) {
                    SharedPreferences sp = AHBaseApplication.getContext().getSharedPreferences("IntellArticle", AHBaseApplication.getContext().MODE_PRIVATE);
                    mFirstId = sp.getLong("fristId", mFirstId);
                    mLastId = sp.getLong("lastId", mLastId);
                    mDBUtil = new IntellArticleDBUtil();
                }
            }
        }
        return mDBUtil;
    }

    /**
     * 获取焦点图列表
     */
    public static ArrayList<NewsEntity> getBannerList() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();
        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();
            // Column 0 holds each banner's JSON as written by insertBannerList, and data.mediatype
            // selects the parser.
            cursor = db.rawQuery("select * from intellfocusimg", null);

            while (cursor.moveToNext()) {
                String jsonString = cursor.getString(0);
                JSONObject json = new JSONObject(jsonString);
                int mediatype = json.getJSONObject("data").getInt("mediatype");

                NewsEntity newEntity = NewsEntityFactory.parseNewsJson(mediatype, json);
                newsList.add(newEntity);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // One bad row or database error discards the whole list, so callers get null rather
            // than an empty list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return newsList;
    }

    /**
     * 保存焦点图列表 ，先删除再插入
     */
    public void insertBannerList(List<NewsEntity> newsList, int mCurrentMode) {
        if (mCurrentMode == FirstIntellListFragment.NORMAL_MODE) {
            SQLiteDatabase db = null;
            try {
                db = getMyDbOpenHelperInstance().getWritableDatabase();
                db.beginTransaction();
                // The delete and the inserts share one transaction: if an insert throws,
                // endTransaction rolls back the delete as well and the previous banners stay.
                db.execSQL("DELETE FROM intellfocusimg");
                for (int i = 0; i < newsList.size(); i++) {
                    NewsEntity newEntity = newsList.get(i);
                    db.execSQL("INSERT INTO intellfocusimg (content) VALUES(?)", new String[]{newEntity.jsonString});
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 保存文章数据到数据库并且根据id排序
     */
    public void insertNewsList(List<NewsEntity> newsList, int mCurrentMode) {
        if (mCurrentMode == FirstIntellListFragment.NORMAL_MODE) {
            SQLiteDatabase db = null;
            try {
                if (getNewsDbCount() < DEFAULT_CACHE_SIZE) {
                    db = getMyDbOpenHelperInstance().getWritableDatabase();
                    db.beginTransaction();
                    for (int i = 0; i < newsList.size(); i++) {
                        NewsEntity newEntity = newsList.get(i);
                        // A skipped HotCarWrapperEntity still uses up its index, so its id is left
                        // unused. E.g. mLastId 10002 and a 3-item list with the middle item
                        // skipped writes ids 10002 and 10004, and mLastId then becomes 10005.
                        if (newEntity instanceof HotCarWrapperEntity) {
                            continue;
                        }
                        db.execSQL("INSERT INTO intellarticlelist (id,news_id,json_content)  VALUES( ?,?,?)", new Object[]{mLastId + i, newEntity.getId(), newEntity.jsonString});
                    }
                    mLastId += newsList.size();
                    LogUtil.e("b364", "=-----保存到数据库-" + newsList.size()
                            + "条---last_DB_id--" + mLastId);
                    db.setTransactionSuccessful();
                    // If an insert throws, the loop exits before mLastId moves and nothing is
                    // persisted, so the counter stays in step with the rolled-back table.
                    saveDBid(mFirstId, mLastId);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * 保存文章数据到数据库 - 置顶
     */
    public void addArticleListDB_top(List<NewsEntity> newsList, int mCurrentMode) {
        if (mCurrentMode == FirstIntellListFragment.NORMAL_MODE) {
            SQLiteDatabase db = null;
            try {
                if (getNewsDbCount() < DEFAULT_CACHE_SIZE) {
                    db = getMyDbOpenHelperInstance().getWritableDatabase();
                    db.beginTransaction();
                    // The top batch takes ids just below the old mFirstId, so it sorts ahead of
                    // every cached row while keeping its own order. E.g. mFirstId 10001 and 3
                    // items give ids 9998, 9999 and 10000, with mFirstId set to 9998.
                    mFirstId = mFirstId - newsList.size();
                    for (int i = 0; i < newsList.size(); i++) {
                        NewsEntity newEntity = newsList.get(i);
                        if (newEntity instanceof HotCarWrapperEntity) {
                            continue;
                        }
                        db.execSQL("INSERT INTO intellarticlelist (id,news_id,json_content)  VALUES( ?,?,?)", new Object[]{mFirstId + i, newEntity.getId(), newEntity.jsonString});
                    }
                    db.setTransactionSuccessful();
                    LogUtil.e("b364", "=------------firstId:" + mFirstId + " lastId:" + mLastId);
                    saveDBid(mFirstId, mLastId);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes the cached rows whose news_id equals the entity's id and reports true when at least
     * one row was removed.
     */
    private class DeleteArticleInDBTask implements Callable<Boolean> {

        private BaseNewsEntity mEntity;

        public DeleteArticleInDBTask(BaseNewsEntity entity) {
            this.mEntity = entity;
        }

        @Override
        public Boolean call() throws Exception {
            // 删除本地缓存
            return removeArticleItem(String.valueOf(mEntity.getId())) > 0;
        }
    }

    /**
     * Waits for the task to finish and returns whether a row was deleted. shutdown still
     * lets a submitted task run to the end.
     */
    public boolean deleteEntityFromDB(BaseNewsEntity entity) {
        // Each call makes its own executor, and the caller blocks in future.get until the task has
        // ended.
        ExecutorService service = Executors.newSingleThreadExecutor();
        DeleteArticleInDBTask callable = new DeleteArticleInDBTask(entity);

        Future<Boolean> future = service.submit(callable);

        Boolean result = false;
        try {
            if (!future.isCancelled()) {
                result = future.get();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(TAG, "数据删除失败");
        } catch (ExecutionException e) {
            e.printStackTrace();
            Log.d(TAG, "数据删除失败");
        } finally {
            service.shutdown();
        }

        return result;
    }

    /**
     * Reports whether any cached row has the entity's id as its news_id.
     */
    private class FindArticleInDBTask implements Callable<Boolean> {

        private BaseNewsEntity mEntity;

        public FindArticleInDBTask(BaseNewsEntity entity) {
            this.mEntity = entity;
        }

        @Override
        public Boolean call() throws Exception {
            // 查找本地缓存
            return findArticleItem(String.valueOf(mEntity.getId()));
        }
    }

    /**
     * Same pattern as deleteEntityFromDB: waits for the lookup to finish and returns its
     * result.
     */
    public boolean findEntityFromDB(BaseNewsEntity entity) {
        ExecutorService service = Executors.newSingleThreadExecutor();
        FindArticleInDBTask callable = new FindArticleInDBTask(entity);

        Future<Boolean> future = service.submit(callable);

        Boolean result = false;
        try {
            if (!future.isCancelled()) {
                result = future.get();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(TAG, "缓存查找失败");
        } catch (ExecutionException e) {
            e.printStackTrace();
            Log.d(TAG, "缓存查找失败");
        } finally {
            service.shutdown();
        }

        return result;
    }

    /**
     * 根据id删除缓存的数据
     *
     * @param newsID 要删除的ID
     */
    public int removeArticleItem(String newsID) {
        SQLiteDatabase db = null;
        int retId = -1;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            // Matches the news_id column written by the insert methods, since SQLite column names
            // ignore case. The return is the number of rows removed, 0 when none match; errors are
            // not caught here and go to the caller.
            retId = db.delete("intellarticlelist", "NEWS_ID = ?", new String[]{newsID});
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

        return retId;
    }

    /**
     * 根据传入的ID看本地是否有缓存
     *
     * @param newsID 要查找的ID
     * @return 返回是否查找到对应的ID
     */
    public boolean findArticleItem(String newsID) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean retId = false;
        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();

            cursor = db.rawQuery("select * from intellarticlelist where NEWS_ID = ?", new String[]{newsID});
            // On the found path the method returns from inside try, and finally still ends the
            // transaction and closes the cursor. The transaction is not marked successful there,
            // which changes nothing for this read-only query.
            if (cursor.moveToFirst()) {
                retId = true;
            }
            if (retId)
                return retId;
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 清除所有缓存的新闻数据
     */
    public void removeAllNews() {
        SQLiteDatabase db = null;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM intellarticlelist");
            db.setTransactionSuccessful();
        } finally {
            // Being in finally, the counters return to their defaults even when the DELETE throws,
            // and the exception still reaches the caller.
            reSetDBid();
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Only the offset uses this value; the row count in the getNewsList query is a literal 30, so
     * the two must change together.
     */
    private static final int pageSize = 30;

    /**
     * Reads zero-based page lineNumer ordered by id: page 2 skips 60 rows and reads up to 30. It
     * gives an empty list when the table is empty, null when any row fails to parse, and can hold
     * fewer than 30 items because media types 2 and 22 are dropped after reading.
     */
    public static List<NewsEntity> getNewsList(final int lineNumer) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<NewsEntity> newsList = new ArrayList<NewsEntity>();
        if (getNewsDbCount() == 0)
            return newsList;

        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("select * from intellarticlelist order by id LIMIT ?,30 ", new String[]{(lineNumer * pageSize) + ""});
            while (cursor.moveToNext()) {
                String jsonString = cursor.getString(cursor.getColumnIndex("json_content"));

                NewsEntity newEntity = parseJSON2Obj(jsonString);

                // 媒体类型 2 和 22 的数据不从缓存展示
                if (newEntity.getMediaType() == 2 || newEntity.getMediaType() == 22)
                    continue;

                newsList.add(newEntity);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            newsList = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
            }
        }
        return newsList;
    }

    /**
     * Returns the article row count, or 0 if the query fails, which the insert methods treat as
     * room in the cache. The transaction ends unmarked, but nothing is written, so nothing is
     * lost.
     */
    public static int getNewsDbCount() {
        SQLiteDatabase db = null;
        Cursor c = null;
        int count = 0;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            c = db.rawQuery("SELECT COUNT(*) FROM intellarticlelist", null);
            c.moveToNext();
            count = c.getInt(0);
            db.endTransaction();

            return count;

        } catch (Exception e) {
            if (db != null) {
                db.endTransaction();
            }
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * Chooses the parser by cardtype: values up to CardFactory.getCardTypeCount() become a
     * CardEntity that keeps the raw JSON, and larger values are parsed as news by data.mediatype.
     * A missing key throws, which getNewsList turns into a null page.
     */
    private static NewsEntity parseJSON2Obj(String jsonString) throws Exception {
        NewsEntity newsEntity = null;

        JSONObject jsonObject = new JSONObject(jsonString);
        int cardType = jsonObject.getInt("cardtype");
        if (cardType <= CardFactory.getCardTypeCount()) {
            BaseCardEntity cardEntity = CardFactory.getInstance().parseJsonNode(jsonString);
            newsEntity = new CardEntity(cardEntity);
            newsEntity.jsonString = jsonString;
        } else {
            int mediaType = jsonObject.getJSONObject("data").getInt("mediatype");
            newsEntity = NewsEntityFactory.parseNewsJson(mediaType, jsonObject);
        }
        return newsEntity;
    }

    /**
     * 存储最新的数据库节点id
     *
     * @param lastDBid  首个数据库id
     * @param lastDBid1 最新数据库id
     */
    private void saveDBid(long lastDBid, long lastDBid1) {
        // commit writes before returning, so the counters are stored by the time an insert method
        // returns. The first argument is stored as the first id and the second as the last.
        SharedPreferences.Editor sp = AHBaseApplication.getContext().getSharedPreferences("IntellArticle", AHBaseApplication.getContext().MODE_PRIVATE).edit();
        sp.putLong("fristId", lastDBid);
        sp.putLong("lastId", lastDBid1);
        sp.commit();
    }

    //删除数据时，重置防止加载页面时，从报错的偏移位置取数据
    private void reSetDBid() {
        mFirstId = 10001;
        mLastId = 10002;
        saveDBid(mFirstId, mLastId);
    }

}
