/*
 * Caches intelligent-feed cards in two SQLite tables reached through the inherited open helper: a
 * banner table holding each card's JSON, and a list table holding a numeric id, a news id and the
 * JSON for each card. List ids come from the static counters mFirstId and mLastId, which
 * getInstance loads from shared preferences and saveDBid writes back after each insert and on
 * reset. Appended cards take ids counting up from mLastId and prepended cards take ids below
 * mFirstId, so reading "order by id" yields feed order. Reads parse stored JSON back into card
 * entities marked as cached. Deletion and lookup by news id run on a one-shot single-thread
 * executor while the caller blocks for the result.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.common.reactnative.preload.util.RNLogUtil;
import com.calbedor.commontools.android.StorageUtils;
import com.calbedor.commontools.android.concurrent.AHExecutors;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.OperationCardEntity;
import com.calbedor.main.article.factory.NewCardEntityFactory;
import com.calbedor.main.article.fragment.FirstIntelligentListNewUIFragment;
import com.calbedor.main.article.storage.ArticleCacheBaseDb;
import com.calbedor.main.article.storage.ArticleCacheDbOpenHelper;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * @des 文章的缓存，通过自定义bean缓存数据
 */
public class IntellArticleNewDataDBUtil extends ArticleCacheBaseDb {

    @SuppressWarnings("unused")
    private static final String TAG = IntellArticleNewDataDBUtil.class.getSimpleName();

    private IntellArticleNewDataDBUtil() {

    }

    public static int lastId;
    public static volatile IntellArticleNewDataDBUtil mDBUtil;
    /**
     * Id counters for the list table: new top rows get ids below mFirstId and new bottom rows get
     * ids from mLastId upward; these are the defaults until getInstance loads the saved values.
     */
    private static long mFirstId = 10001, mLastId = 10002;
    /**
     * Event type passed to the template report that uploadStoreInfo sends.
     */
    private static int EVENT_TYPE = 149000;
    /**
     * Row count at or above which insertNewsList and addArticleListDB_top skip writing.
     */
    public static final int DEFAULT_CACHE_SIZE = 90;

    /**
     * Double-checked lazy singleton; the saved id counters are loaded only while the first
     * instance is being created, so inserts must go through this instance for ids to continue from
     * the persisted values.
     */
    public static IntellArticleNewDataDBUtil getInstance() {
        if (mDBUtil == null) {
            synchronized (IntellArticleNewDataDBUtil.class) {
                if (mDBUtil == null) {
                    mDBUtil = new IntellArticleNewDataDBUtil();
                    // Same preferences file and keys ("fristId", "lastId") that saveDBid writes.
                    SharedPreferences sp = AHBaseApplication.getContext().getSharedPreferences("IntellArticle_new_data", Context.MODE_PRIVATE);
                    mFirstId = sp.getLong("fristId", mFirstId);
                    mLastId = sp.getLong("lastId", mLastId);
                }
            }

        }
        return mDBUtil;
    }

    /**
     * Reads every banner row and parses it into a card; entries the factory cannot map (null
     * result) are skipped, an empty table gives an empty list, and any exception, such as
     * malformed JSON, makes the whole call return null.
     */
    public static ArrayList<AbsCardEntity> getBannerList() {
        ArrayList<AbsCardEntity> bannerList = new ArrayList<AbsCardEntity>();
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select * from " + ArticleCacheDbOpenHelper.TABLE_INTELL_FOCUS, null);
            while (c.moveToNext()) {
                // Takes the first column of each row as the card's JSON text.
                String jsonString = c.getString(0);
                JSONObject json = new JSONObject(jsonString);
                AbsCardEntity news = NewCardEntityFactory.parseNewsJson(json);
                if (news != null) {
                    bannerList.add(news);
                }
            }
            db.setTransactionSuccessful();
            return bannerList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the whole banner table, and only in NORMAL_MODE. The delete and the inserts share
     * one transaction, so on an SQLException the transaction ends without success and the
     * previously cached banners stay in place. Null entries are skipped.
     */
    public void insertBannerList(List<AbsCardEntity> bannerList, int mode) {
        if (mode == FirstIntelligentListNewUIFragment.NORMAL_MODE) {
            SQLiteDatabase db = null;
            try {
                db = getMyDbOpenHelperInstance().getWritableDatabase();
                db.beginTransaction();
                db.execSQL("DELETE FROM " + ArticleCacheDbOpenHelper.TABLE_INTELL_FOCUS);
                AbsCardEntity newsAbsCardEntity;
                for (int i = 0; i < bannerList.size(); i++) {
                    newsAbsCardEntity = bannerList.get(i);
                    if (newsAbsCardEntity != null) {
                        db.execSQL("INSERT INTO " + ArticleCacheDbOpenHelper.TABLE_INTELL_FOCUS + " (content) VALUES(?)",
                                new String[]{newsAbsCardEntity.jsonString});
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while ending the transaction triggers a storage-size report.
                    uploadStoreInfo();
                }
            }
        }
    }

    /**
     * Appends cards to the end of the list table in NORMAL_MODE. The cap is checked once before
     * the batch, so at 85 rows a batch of 20 is still written in full. Row ids are mLastId + i,
     * where i is the list position, so with mLastId 10002 and three cards the ids are 10002, 10003
     * and 10004.
     */
    public void insertNewsList(List<AbsCardEntity> newsList, int mode) {
        if (mode == FirstIntelligentListNewUIFragment.NORMAL_MODE) {
            SQLiteDatabase db = null;
            try {
                //若数据库数量超过阈值
                if (getNewsDbCount() >= DEFAULT_CACHE_SIZE) {
                    return;
                }
                db = getMyDbOpenHelperInstance().getWritableDatabase();
                db.beginTransaction();
                AbsCardEntity newsAbsCardEntity;
                for (int i = 0; i < newsList.size(); i++) {
                    newsAbsCardEntity = newsList.get(i);
                    if (newsAbsCardEntity != null) {
                        if (newsAbsCardEntity.data != null) {
                            if (!TextUtils.isEmpty(newsAbsCardEntity.jsonString)) {
                                // 其余卡片类型不写入缓存
                                if (newsAbsCardEntity.cardtype > CardFactory.getCardTypeCount() || newsAbsCardEntity instanceof OperationCardEntity) {
                                    db.execSQL("INSERT INTO " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST
                                                    + " (id,news_id,json_content)  VALUES( ?,?,?)",
                                            new Object[]{(mLastId + i), newsAbsCardEntity.data.id,
                                                    newsAbsCardEntity.jsonString});
                                }
                            }
                        }
                    }
                }
                // Advances by the full list size, including skipped entries, so ids stay unique
                // but may leave gaps.
                mLastId += newsList.size();
                db.setTransactionSuccessful();
                // Persists the counters after the transaction is marked successful, so the next
                // launch continues from the new ids.
                saveDBid(mFirstId, mLastId);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (db != null) {
                        db.endTransaction();
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    uploadStoreInfo();
                }
            }
        }

    }

    /**
     * Builds a text with the total storage size, the available storage and the database's maximum
     * size, and sends it as a template report under EVENT_TYPE; any exception here is only
     * printed.
     */
    private void uploadStoreInfo() {
        try {
            SQLiteDatabase db = getMyDbOpenHelperInstance().getReadableDatabase();
            String info = "系统内存空间总大小:" + StorageUtils.getRomTotalLongSize() + " 系统内存可用大小："
                    + StorageUtils.getRomAvailableSize(AHBaseApplication.getContext()) + "  数据库总的增长大小：" + db.getMaximumSize();
            TemplateReport.generalTempReportLog(EVENT_TYPE, -1, info, "");
            RNLogUtil.d(TAG, ">>>>> postErrorEvent msg:" + info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加文章时，直接往缓存头部写缓存
     *
     * @param newsList
     */
    public void addArticleListDB_top(List<AbsCardEntity> newsList, int mode) {
        // Prepends cards in NORMAL_MODE. Leading insert-data rows are removed first, in the same
        // transaction. mFirstId then drops by the list size and cards get ids mFirstId + i,
        // keeping their order ahead of the existing rows: with mFirstId 10001 and three cards,
        // mFirstId becomes 9998 and the ids are 9998, 9999 and 10000.
        if (mode == FirstIntelligentListNewUIFragment.NORMAL_MODE) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                if (getNewsDbCount() >= DEFAULT_CACHE_SIZE) {
                    return;
                }
                db = getMyDbOpenHelperInstance().getWritableDatabase();
                db.beginTransaction();
                // The returned cursor stays open until the finally block closes it.
                c = removeTopInsertDataInTransaction(db);
                mFirstId -= newsList.size();
                for (int i = 0; i < newsList.size(); i++) {
                    AbsCardEntity newsAbsCardEntity = newsList.get(i);
                    if (newsAbsCardEntity != null) {
                        if (newsAbsCardEntity.data != null) {
                            if (newsAbsCardEntity.cardtype > CardFactory.getCardTypeCount() || newsAbsCardEntity instanceof OperationCardEntity) {
                                db.execSQL("INSERT INTO " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST
                                                + " (id,news_id,json_content)  VALUES( ?,?,?)",
                                        new Object[]{(mFirstId + i),
                                                newsAbsCardEntity.data.id, newsAbsCardEntity.jsonString});
                            }
                        }
                    }
                }
                db.setTransactionSuccessful();
                saveDBid(mFirstId, mLastId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null && db.inTransaction()) {
                    try {
                        db.endTransaction();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Walks the list table in id order and collects the ids of leading rows whose JSON has
     * isinsertdata true, stopping at the first row without it. Rows whose JSON fails to parse are
     * passed over and the walk continues. The collected rows are then deleted. It runs inside the
     * caller's transaction so the removal commits or rolls back with the new inserts, and the
     * caller must close the returned cursor.
     */
    private Cursor removeTopInsertDataInTransaction(SQLiteDatabase db) {
        Cursor c = db.rawQuery(
                "select * from " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST + " order by id", null);
        List<Integer> myInsertData = new ArrayList<>();
        while (c.moveToNext()) {
            try {
                String json_content = c.getString(c.getColumnIndex("json_content"));
                int id = c.getInt(c.getColumnIndex("id"));
                JSONObject jo = new JSONObject(json_content);
                boolean insertData = jo.optBoolean("isinsertdata");
                if (insertData) {
                    myInsertData.add(id);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            // The first row not flagged as inserted data ends the scan, so flagged rows further
            // down are kept.
            break;
        }
        for (Integer i : myInsertData) {
            int _id = i;
            db.delete(ArticleCacheDbOpenHelper.TABLE_INTELL_LIST, "id = ?", new String[]{_id + ""});
        }
        return c;
    }


    /**
     * Callable that deletes by the entity's news id; a null entity or null data leaves the id
     * empty. It returns true when at least one row was deleted.
     */
    private class DeleteArticleInDBTask implements Callable<Boolean> {

        public DeleteArticleInDBTask(AbsCardEntity entity) {
            mEntity = entity;
        }

        private AbsCardEntity mEntity;

        @Override
        public Boolean call() throws Exception {
            String id = "";
            if (mEntity != null) {
                if (mEntity.data != null) {
                    id = mEntity.data.id;
                }
            }
            int num = removeArticleItem(id);

            return (num > 0);
        }

    }

    /**
     * 根据文章的id删除文章
     */
    public boolean deleteEntityFromDB(AbsCardEntity entity) {
        // Creates a fresh single-thread executor for each call and blocks on future.get, so the
        // caller waits for the delete to finish. Interruption or an exception thrown inside the
        // task yields false, and the executor is shut down in every case.
        ExecutorService executor = AHExecutors.newSingleThreadExecutor();
        DeleteArticleInDBTask task = new DeleteArticleInDBTask(entity);
        Future<Boolean> future = executor.submit(task);
        try {
            if (!future.isCancelled()) {
                return future.get();
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
            Log.d(TAG, "数据删除失败");
        } catch (ExecutionException e1) {
            e1.printStackTrace();
            Log.d(TAG, "数据删除失败");
        } finally {
            executor.shutdown();
        }
        return false;
    }

    /**
     * Callable that looks up the entity's news id, falling back to an empty id when the entity or
     * its data is null.
     */
    private class FindArticleInDBTask implements Callable<Boolean> {

        public FindArticleInDBTask(AbsCardEntity entity) {
            mEntity = entity;
        }

        private AbsCardEntity mEntity;

        @Override
        public Boolean call() throws Exception {
            String id = "";
            if (mEntity != null && mEntity.data != null) {
                id = mEntity.data.id;
            }
            return findArticleItem(id);
        }

    }

    /**
     * 根据文章的newsID查找数据库
     */
    public boolean findEntityFromDB(AbsCardEntity entity) {
        // Same blocking pattern as deleteEntityFromDB: false on interruption or on a failure
        // inside the task.
        ExecutorService executor = AHExecutors.newSingleThreadExecutor();
        FindArticleInDBTask task = new FindArticleInDBTask(entity);
        Future<Boolean> future = executor.submit(task);
        try {
            if (!future.isCancelled()) {
                return future.get();
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
            Log.d(TAG, "缓存查找失败");
        } catch (ExecutionException e1) {
            e1.printStackTrace();
            Log.d(TAG, "缓存查找失败");
        } finally {
            executor.shutdown();
        }
        return false;
    }

    /**
     * 返回删除的item个数
     */
    public int removeArticleItem(String newsID) {

        // Deletes every row whose NEWS_ID matches and returns the count. Exceptions are not caught
        // here, so when called through the task they surface as ExecutionException and turn into
        // false.
        SQLiteDatabase db = null;
        int id = 0;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            id = db.delete(ArticleCacheDbOpenHelper.TABLE_INTELL_LIST, new StringBuilder("NEWS_ID").append(" = ?")
                    .toString(), new String[]{newsID});
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }


    /**
     * 根据文章的newsID查找数据库
     */
    public boolean findArticleItem(String newsID) {
        // Returns true as soon as the first matching row is found; exceptions propagate to the
        // caller.
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select * from " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST + " where NEWS_ID = ?",
                    new String[]{newsID});
            if (c.moveToFirst()) {
                return true;
            }
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Empties the list table only; the banner table is untouched.
     */
    public void removeAllNews() {
        SQLiteDatabase db = null;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST);
            db.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the counters go back to their defaults even if the delete
            // throws.
            reSetDBid();
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns up to count cards starting at row offset index; for example, index 10 and count 20
     * give rows 11 to 30. An empty table returns an empty list without opening a query, a query
     * failure returns null, and rows whose JSON fails to parse are skipped individually.
     */
    public static LinkedList<AbsCardEntity> getNewsList(int index, int count) {
        LinkedList<AbsCardEntity> news = new LinkedList<AbsCardEntity>();
        if (getNewsDbCount() == 0) {
            return news;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select * from " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST + " limit " + count
                    + " Offset " + index, null);
            while (c.moveToNext()) {
                String json_content = c.getString(c.getColumnIndex("json_content"));
                try {
                    AbsCardEntity n = parseJSON2Obj(json_content);
                    if (n != null) {
                        // Flags the card as coming from the local cache rather than the network.
                        n.isCache = true;
                        news.add(n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            return news;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns all cached cards in id order, so prepended cards come before appended ones. It
     * returns an empty list for an empty table, null on a query failure, and skips rows that fail
     * to parse.
     */
    public static LinkedList<AbsCardEntity> getNewsList() {
        LinkedList<AbsCardEntity> news = new LinkedList<AbsCardEntity>();
        if (getNewsDbCount() == 0) {
            return news;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = getMyDbOpenHelperInstance().getReadableDatabase();
            db.beginTransaction();
            c = db.rawQuery("select * from " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST + " order by id", null);

            while (c.moveToNext()) {
                String json_content = c.getString(c.getColumnIndex("json_content"));
                try {
                    AbsCardEntity n = parseJSON2Obj(json_content);
                    if (n != null) {
                        n.isCache = true;
                        news.add(n);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
            return news;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts list rows with COUNT(*); any error yields 0, which makes the getNewsList methods
     * return an empty list and lets the insert caps pass.
     */
    public static int getNewsDbCount() {
        SQLiteDatabase db = null;
        int count = 0;
        Cursor c = null;
        try {
            db = getMyDbOpenHelperInstance().getWritableDatabase();
            db.beginTransaction();
            c = db.rawQuery("SELECT COUNT(*) FROM " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST, null);
            c.moveToNext();
            count = c.getInt(0);
            db.endTransaction();
        } catch (Exception e) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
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
     * Returns null when the JSON has no cardtype. A cardtype above CardFactory's type count goes
     * to NewCardEntityFactory; any other is parsed by CardFactory and wrapped in an
     * OperationCardEntity that keeps the original JSON. The isinsertdata flag, false when absent,
     * is copied onto the entity either way.
     */
    private static AbsCardEntity parseJSON2Obj(String json) throws Exception {
        JSONObject jo = new JSONObject(json);
        AbsCardEntity entity = null;
        if (jo.has("cardtype")) {
            int cardtype = jo.getInt("cardtype");
            boolean insertData = jo.optBoolean("isinsertdata");

            if (cardtype > CardFactory.getCardTypeCount()) {
                entity = NewCardEntityFactory.parseNewsJson(jo);
                entity.isInsertData = insertData;
            } else {
                BaseCardEntity operationBaseEntity = CardFactory.getInstance().parseJsonNode(json);
                OperationCardEntity op = new OperationCardEntity(operationBaseEntity);
                op.jsonString = json;
                op.isInsertData = insertData;
                entity = op;
            }
        }
        return entity;
    }

    /**
     * Writes both counters with commit, which saves synchronously, under the keys getInstance
     * reads.
     */
    private void saveDBid(long firstId, long lastId) {
        Context context = AHBaseApplication.getContext();
        SharedPreferences.Editor sp = context.getSharedPreferences("IntellArticle_new_data", Context.MODE_PRIVATE).edit();
        sp.putLong("fristId", firstId);
        sp.putLong("lastId", lastId);
        sp.commit();
    }

    /**
     * Restores the initial counter values and saves them, so ids restart at 10001 and 10002 after
     * the table is cleared.
     */
    private void reSetDBid() {
        mFirstId = 10001;
        mLastId = 10002;
        saveDBid(mFirstId, mLastId);
    }
}
