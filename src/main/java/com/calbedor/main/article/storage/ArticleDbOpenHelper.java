/*
 * Defines the SQLite schema of the main article database file: page-data cache, article list and
 * focus-image caches, favorites, histories, app config, topic votes and drafts. onCreate builds
 * every table. onUpgrade reruns the IF NOT EXISTS creators, which skip tables already present, and
 * then adds columns that older histories and drafts tables lack. The drafts column additions are
 * guarded by checkColumnExists, which searches the stored CREATE text in sqlite_master. Each step
 * catches SQLException and prints it, so a failed step does not abort the later ones.
 */
package com.calbedor.main.article.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;

public class ArticleDbOpenHelper extends AHSQLiteOpenHelper {
    private static final String DB_FILE_NAME = "ahome_article.db";

    /**
     * Passed to the superclass. onUpgrade ignores both version arguments and applies every step on
     * each call, so each step must stay harmless to repeat.
     */
    private static final int DB_VERSION = 8;

    public ArticleDbOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        createWebPageDataCache(sqliteDatabase);
        createIntellArticleList(sqliteDatabase);
        createIntellArticleFocusimg(sqliteDatabase);
        createFavoritesTable(sqliteDatabase);
        createHistoryTable(sqliteDatabase);
        createNavigationTable(sqliteDatabase);
        createTopicVotedResultTable(sqliteDatabase);
        createDraftsTable(sqliteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        // Unlike onCreate, this path does not call createWebPageDataCache, so a missing
        // pageDataCache is not restored here.
        createIntellArticleList(sqliteDatabase);
        createIntellArticleFocusimg(sqliteDatabase);
        createFavoritesTable(sqliteDatabase);
        createHistoryTable(sqliteDatabase);
        createNavigationTable(sqliteDatabase);
        createTopicVotedResultTable(sqliteDatabase);
        createDraftsTable(sqliteDatabase);

        // The column additions run after the creators. A drafts table created just above already
        // has every column, so its existence checks skip each ALTER. The unguarded histories ALTER
        // fails on the existing is_hide column, and that SQLException is caught and printed.
        alertHistoryTable(sqliteDatabase);
        alertDraftsTable(sqliteDatabase);
    }

    // API数据缓存
    private void createWebPageDataCache(SQLiteDatabase sqliteDatabase) {
        // pageDataCache's key is declared varchar(20) without a unique constraint, so several rows
        // may share one key. writenDate defaults to 0.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("create table IF NOT EXISTS pageDataCache (\n");
            sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("key varchar(20) not null,\n");
            sb.append("url varchar(400),\n");
            sb.append("data text not null,\n");
            sb.append("writenDate  NUMBER not null default 0,\n");
            sb.append("p1 varchar(200),\n");
            sb.append("p2 varchar(200),\n");
            sb.append("p3 varchar(200) \n");
            sb.append(");");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createIntellArticleFocusimg(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // Reuses the cache helper's table name, so this file gets its own
            // intellfocusimg_new_data table, separate from the one in the cache database file.
            sb.append("create table IF NOT EXISTS " + ArticleCacheDbOpenHelper.TABLE_INTELL_FOCUS + " (\n");
            sb.append("content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createIntellArticleList(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // Same columns as the cache file's intellarticlelist_new_data table; changing one
            // definition without the other makes them differ.
            sb.append("create table IF NOT EXISTS " + ArticleCacheDbOpenHelper.TABLE_INTELL_LIST + " (\n");
            sb.append("id INTEGER ,\n");
            sb.append("news_id varchar(40),\n");
            sb.append("json_content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createFavoritesTable(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // typeid, issync, action and contentid default to 0. timestamp is stored as text, so
            // ordering by it compares strings: for example, "9" sorts after "10".
            sb.append("create table IF NOT EXISTS favorites (\n");
            sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("typeid INTEGER not null default 0, \n");
            sb.append("issync INTEGER not null default 0, \n");
            sb.append("action INTEGER not null default 0, \n");
            sb.append("timestamp varchar(50), \n");
            sb.append("contentid INTEGER not null default 0, \n");
            sb.append("content  varchar(1300) \n");
            sb.append(");");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createHistoryTable(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // is_hide is already part of this statement, so a fresh table has it;
            // alertHistoryTable adds it to a histories table that lacks it.
            sb.append("create table IF NOT EXISTS histories (\n");
            sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("typeid INTEGER not null default 0, \n");
            sb.append("timestamp varchar(50), \n");
            sb.append("contentid INTEGER not null default 0, \n");
            sb.append("is_hide INTEGER not null default 0, \n");
            sb.append("content  varchar(1300) \n");
            sb.append(");");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createDraftsTable(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // Every column except _id and type is declared not null with an empty quoted default,
            // so inserts may omit those columns but cannot pass null for them.
            sb.append("create table IF NOT EXISTS drafts (\n");
            sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("type INTEGER not null default 0, \n");
            sb.append("title varchar(100)  not null default \"\", \n");
            sb.append("content varchar(100) not null default \"\", \n");
            sb.append("time varchar(50) not null default \"\", \n");
            sb.append("imagePath varchar(1000) not null default \"\", \n");
            sb.append("seriesid varchar(50) not null default \"\", \n");
            sb.append("videoPath varchar(100) not null default \"\", \n");
            sb.append("seriesname varchar(100) not null default \"\", \n");
            sb.append("brandid varchar(50) not null default \"\", \n");
            sb.append("brandname varchar(100) not null default \"\", \n");
            sb.append("topicid varchar(50) not null default \"\", \n");
            sb.append("topicName varchar(100) not null default \"\", \n");
            sb.append("position varchar(50) not null default \"\", \n");
            sb.append("lvextrainfo varchar(50) not null default \"\", \n");
            sb.append("publishSchema varchar(100) not null default \"\", \n");
            // The declared 100000 length is not enforced; SQLite stores text of any length in this
            // column.
            sb.append("topicJson varchar(100000) not null default \"\", \n");
            sb.append("mSaveNative varchar(50) not null default \"\", \n");
            sb.append("isVideoPrivate varchar(50) not null default \"\", \n");
            sb.append("location varchar(1000) not null default \"\", \n");
            sb.append("source varchar(50) not null default \"\", \n");
            sb.append("detail_source varchar(50) not null default \"\", \n");
            sb.append("canChangeDuration varchar(50) not null default \"\", \n");
            sb.append("userId varchar(50) not null default \"\", \n");
            sb.append("curTopicId varchar(50) not null default \"\", \n");
            sb.append("curTopicName varchar(50) not null default \"\", \n");
            sb.append("temp1 varchar(100) not null default \"\", \n");
            sb.append("playtype varchar(50) not null default \"\", \n");
            sb.append("musicid varchar(50) not null default \"\", \n");
            sb.append("musictitle varchar(100) not null default \"\", \n");
            sb.append("redenvelopeInfo varchar(5000) not null default \"\", \n");
            // musicid, musictitle, redenvelopeInfo and group_vid are also added by
            // alertDraftsTable. A new column must be added in both places, or an existing drafts
            // table without it never gets it.
            sb.append("group_vid varchar(50) not null default \"\"\n");
            sb.append(");");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 历史列表表增字段
     */
    private void alertHistoryTable(SQLiteDatabase sqliteDatabase) {
        // Adds is_hide with no existence check. On a table that already has the column, SQLite
        // rejects the ALTER, the SQLException is caught and printed, and the table is left
        // unchanged.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER TABLE histories ADD ");
            sb.append("is_hide INTEGER not null default 0");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 草稿箱表增字段
     */
    private void alertDraftsTable(SQLiteDatabase sqliteDatabase) {
        // Each column has its own check and ALTER, so repeated upgrades add only the missing
        // columns. A single try covers all four, so an SQLException from one ALTER skips the ones
        // after it.
        try {
            //音乐ID
            if (!checkColumnExists(sqliteDatabase, "drafts", "musicid")) {
                StringBuilder sb = new StringBuilder();
                sb.append("ALTER TABLE drafts ADD ");
                sb.append("musicid varchar(50) not null default \"\"");
                sqliteDatabase.execSQL(sb.toString());
            }
            //音乐名称
            if (!checkColumnExists(sqliteDatabase, "drafts", "musictitle")) {
                StringBuilder sb1 = new StringBuilder();
                sb1.append("ALTER TABLE drafts ADD ");
                sb1.append("musictitle varchar(100) not null default \"\"");
                sqliteDatabase.execSQL(sb1.toString());
            }
            //红包数据信息
            if (!checkColumnExists(sqliteDatabase, "drafts", "redenvelopeInfo")) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("ALTER TABLE drafts ADD ");
                sb2.append("redenvelopeInfo varchar(5000) not null default \"\"");
                sqliteDatabase.execSQL(sb2.toString());
            }
            if (!checkColumnExists(sqliteDatabase, "drafts", "group_vid")) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("ALTER TABLE drafts ADD ");
                sb3.append("group_vid varchar(50) not null default \"\"");
                sqliteDatabase.execSQL(sb3.toString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createNavigationTable(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // appconfig stores JSON text per key with a numeric timestamp; key is not unique, so
            // several rows may share one key.
            sb.append("create table IF NOT EXISTS appconfig (\n");
            sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("key varchar(50) not null default '', \n");
            sb.append("json varchar(500) not null default '' , \n");
            sb.append("timestamp NUMBER not null default 0 \n");
            sb.append(");");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createTopicVotedResultTable(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // topic_voted records option ids per pkId and userid; no unique constraint stops two
            // rows with the same pkId and userid.
            sb.append("create table IF NOT EXISTS topic_voted (\n");
            sb.append("_id  INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("pkId varchar(50) not null default '', \n");
            sb.append("optionids varchar(50) not null default '', \n");
            sb.append("userid varchar(50) not null default '', \n");
            sb.append("json varchar(500) not null default '' , \n");
            sb.append("timestamp NUMBER not null default 0 \n");
            sb.append(");");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查表的建表语句中是否包含该字段
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        // Returns true when sqlite_master has an entry named tableName whose CREATE text contains
        // columnName. A missing table or any exception returns false. ALTER TABLE ADD updates that
        // stored text, so added columns are found too.
        boolean result = false;
        Cursor cursor = null;

        try {
            String sql = "select * from sqlite_master where name = ? and sql like ?";
            // Wrapping the name in % makes any occurrence count, even inside a longer name. LIKE
            // ignores ASCII case, and _ matches any single character, so group_vid also matches
            // groupXvid.
            cursor = db.rawQuery(sql, new String[]{tableName, "%" + columnName + "%"});

            // moveToFirst is true only when at least one row matched.
            if (null != cursor && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when the query throws.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
