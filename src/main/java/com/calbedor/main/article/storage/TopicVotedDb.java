/*
 * Stores and reads topic votes in the topic_voted table through one lazily created instance.
 * insert writes one TopicVotedEntity as a row, and list reads every row back into entities,
 * mapping columns by position.
 */
package com.calbedor.main.article.storage;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.main.article.storage.bean.TopicVotedEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TopicVotedDb extends ArticleBaseDb {
    private static TopicVotedDb sTopicVotedDbSingleton = null;
    private static final String TAG = "TopicVotedDb";
    public static synchronized TopicVotedDb getInstance() {
        if (sTopicVotedDbSingleton == null) {
            sTopicVotedDbSingleton = new TopicVotedDb();
        }
        return sTopicVotedDbSingleton;
    }

    /**
     * Returns 0 when the insert succeeds and 1 when it throws SQLException; other exceptions, such
     * as one from a null entity, reach the caller.
     */
    public int insert(TopicVotedEntity favoriteDBEntry) {
        SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
        int result = 1;
        try {
            String sql = "insert into topic_voted(pkId,optionids,userid,json,timestamp) values(?,?,?,?,?)";
            db.execSQL(sql, new Object[] { favoriteDBEntry.pkId, favoriteDBEntry.optionids, favoriteDBEntry.userid, favoriteDBEntry.json, favoriteDBEntry.timestamp });
            result = 0;
        } catch (SQLException e) {
            LogUtil.d(TAG, "message in insert:" + e.getMessage());
        }
        return result;
    }

    public List<TopicVotedEntity> list() {
        Cursor cursor = null;
        List<TopicVotedEntity> list = new ArrayList<TopicVotedEntity>();
        try {
            SQLiteDatabase db = getMyDbOpenHelperInstance().getWritableDatabase();
            // Columns are read by index and index 0 is skipped, so the mapping assumes pkId,
            // optionids, userid, json and timestamp sit at positions 1 to 5 in that order.
            String sql = "select * from topic_voted";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                TopicVotedEntity entity = new TopicVotedEntity();
                entity.pkId = cursor.getString(1);
                entity.optionids = cursor.getString(2);
                entity.userid = cursor.getString(3);
                entity.json = cursor.getString(4);
                entity.timestamp = cursor.getLong(5);
                list.add(entity);
            }
            cursor.close();
        } catch (SQLException e) {
            // On SQLException the rows read so far are still returned; with no rows the list is
            // empty, never null.
            LogUtil.d(TAG, "TopicVotedDb SQLException:" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
}
