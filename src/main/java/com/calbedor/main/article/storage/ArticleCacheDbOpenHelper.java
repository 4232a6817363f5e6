/*
 * Defines the SQLite schema of the article cache database file and builds it through the
 * open-helper callbacks. onCreate and onUpgrade call the same private creators. Each creator
 * issues one CREATE TABLE IF NOT EXISTS statement, so running them again on an existing file only
 * adds missing tables and never alters or clears existing ones. Every creator catches SQLException
 * and prints it, so one failing statement does not stop the tables after it. The two public
 * table-name constants are also used by ArticleDbOpenHelper to create same-named tables in its own
 * file.
 */
package com.calbedor.main.article.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.mainlib.common.stroage.AHSQLiteOpenHelper;

public class ArticleCacheDbOpenHelper extends AHSQLiteOpenHelper {

    private static final String DB_FILE_NAME = "ahome_article_cache.db";
    /**
     * Schema version handed to the superclass; onUpgrade only reruns the creators when the old
     * version it receives is below the new one.
     */
    private static final int DB_VERSION = 5;

    /**
     * Appended to base table names: intellarticlelist becomes intellarticlelist_new_data here, and
     * intellarticlelist_new with SUFFIX.
     */
    private static final String SUFFIX_DATA = "_new_data";
    private static final String SUFFIX = "_new";


    /**
     * ArticleDbOpenHelper builds its own CREATE statements from these names, so renaming them
     * changes the tables in both database files.
     */
    public static final String TABLE_INTELL_FOCUS = "intellfocusimg" + SUFFIX_DATA;
    public static final String TABLE_INTELL_LIST = "intellarticlelist" + SUFFIX_DATA;

    public ArticleCacheDbOpenHelper(Context context) {
        super(context, DB_FILE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        // No table references another, so the order of these calls carries no dependency.
        createIntellArticleList(sqliteDatabase);
        createIntellArticleList_New(sqliteDatabase);
        createIntellArticleList_New_Data(sqliteDatabase);
        createIntellArticleFocusimg(sqliteDatabase);
        createIntellArticleFocusimg_New(sqliteDatabase);
        createIntellArticleFocusimg_New_Data(sqliteDatabase);
        createHotCarList(sqliteDatabase);

        createIntellVideoList(sqliteDatabase);
        createWebPageDataCache(sqliteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An equal or lower old version leaves the schema untouched here.
        if (oldVersion < newVersion) {
                createIntellArticleList(db);
                createIntellArticleList_New(db);
                createIntellArticleList_New_Data(db);
                createIntellArticleFocusimg(db);
                createIntellArticleFocusimg_New(db);
                createIntellArticleFocusimg_New_Data(db);
                createHotCarList(db);

                createIntellVideoList(db);
                createWebPageDataCache(db);
        }
    }

    /**
     * Drops pageDataCache in whichever database is passed; no method in this class creates that
     * table (ArticleDbOpenHelper does), and IF EXISTS makes a missing table a no-op.
     */
    public void dropOriginalWebPageDataCache(SQLiteDatabase db) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("drop table IF EXISTS pageDataCache;");
            db.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // API数据缓存
    private void createWebPageDataCache(SQLiteDatabase sqliteDatabase) {
        // Builds webPreloadCache with a unique non-null key, the data text, a timestamp defaulting
        // to 0 and three optional text columns p1 to p3. Because key is unique, a second plain
        // insert with the same key fails. SQLite does not enforce the varchar lengths.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("create table IF NOT EXISTS webPreloadCache (\n");
            sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,\n");
            sb.append("key varchar(100) unique not null,\n");
            sb.append("url varchar(400),\n");
            sb.append("data text not null,\n");
            sb.append("timestamp  NUMBER not null default 0,\n");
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
            // Focus image tables hold only a content column with no key, so rows are told apart
            // only by SQLite's implicit rowid.
            sb.append("create table IF NOT EXISTS intellfocusimg (\n");
            sb.append("content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createIntellArticleFocusimg_New(SQLiteDatabase sqliteDatabase){
        try {
            StringBuilder sb = new StringBuilder();
            // Same layout, table intellfocusimg_new.
            sb.append("create table IF NOT EXISTS intellfocusimg" + SUFFIX +" (\n");
            sb.append("content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createIntellArticleFocusimg_New_Data(SQLiteDatabase sqliteDatabase){
        try {
            StringBuilder sb = new StringBuilder();
            // Table intellfocusimg_new_data, the value of TABLE_INTELL_FOCUS.
            sb.append("create table IF NOT EXISTS intellfocusimg" + SUFFIX_DATA +" (\n");
            sb.append("content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private void createIntellArticleList(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // id and news_id carry no constraint, so duplicates of either are accepted; only
            // json_content must be non-null.
            sb.append("create table IF NOT EXISTS intellarticlelist (\n");
            sb.append("id INTEGER ,\n");
            sb.append("news_id varchar(40),\n");
            sb.append("json_content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createIntellArticleList_New(SQLiteDatabase sqliteDatabase){
        try {
            StringBuilder sb = new StringBuilder();
            // Same columns, table intellarticlelist_new.
            sb.append("create table IF NOT EXISTS intellarticlelist" + SUFFIX + " (\n");
            sb.append("id INTEGER ,\n");
            sb.append("news_id varchar(40),\n");
            sb.append("json_content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createIntellArticleList_New_Data(SQLiteDatabase sqliteDatabase){
        try {
            StringBuilder sb = new StringBuilder();
            // Table intellarticlelist_new_data, the value of TABLE_INTELL_LIST;
            // ArticleDbOpenHelper creates an identical table in its own file.
            sb.append("create table IF NOT EXISTS intellarticlelist" + SUFFIX_DATA + " (\n");
            sb.append("id INTEGER ,\n");
            sb.append("news_id varchar(40),\n");
            sb.append("json_content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    private void createIntellVideoList(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // Mirrors the article list layout, with video_id in place of news_id.
            sb.append("create table IF NOT EXISTS intellvideolist (\n");
            sb.append("id INTEGER ,\n");
            sb.append("video_id varchar(40),\n");
            sb.append("json_content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createHotCarList(SQLiteDatabase sqliteDatabase) {
        try {
            StringBuilder sb = new StringBuilder();
            // A single non-null json_content column with no id.
            sb.append("create table IF NOT EXISTS hotcarlist (\n");
            sb.append("json_content text not null);");
            sqliteDatabase.execSQL(sb.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
