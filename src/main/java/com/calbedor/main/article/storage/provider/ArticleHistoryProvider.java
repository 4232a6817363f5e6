/*
 * Handles article history the same way as drafts. getType matches the URI path and runs the
 * matching operation code, together with the URI, through a new HistoryDisposer. It then returns
 * the disposer's string result. The standard insert, query, update and delete overrides are stubs
 * returning null or 0, so callers reach history operations only through getType. Unregistered
 * paths yield a formatted DisposerResult with code -1 asking the caller to check the URI.
 */
package com.calbedor.main.article.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.main.article.storage.disposer.DisposerResult;
import com.calbedor.main.article.storage.disposer.HistoryDisposer;

public class ArticleHistoryProvider extends ContentProvider {

    private static final String AUTHORITY = "com.calbedor.plugin.article.data.histories";
    public static final int DATABASE_VERSION = 1;

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * These codes serve both as UriMatcher codes and as the operation passed to
     * HistoryDisposer.execute, so a value change alters both.
     */
    public static final int INSERT_HISTORY_TYPE = 1;
    public static final int DELETE_HISTORY_TYPE = 2;
    public static final int UPDATE_HISTORY_TYPE = 3;
    public static final int QUERY_HISTORY_TYPE = 4;
    public static final int QUERY_HISTORY_ISEXIST = 5;


    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "insert", INSERT_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "deletehistory", DELETE_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatehistory", UPDATE_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "gethistorydata", QUERY_HISTORY_TYPE);
        uriMatcher.addURI(AUTHORITY, "gethistoryisexist", QUERY_HISTORY_ISEXIST);
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare: each request builds its own HistoryDisposer.
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unused: deletion runs through getType with the deletehistory path.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every case overwrites this initial value, so the empty default itself is never returned.
        String str = "";
        switch (uriMatcher.match(uri)) {
            case INSERT_HISTORY_TYPE:
                HistoryDisposer historyDisposer = new HistoryDisposer();
                str = historyDisposer.execute(INSERT_HISTORY_TYPE, uri);
                break;
            case DELETE_HISTORY_TYPE:
                historyDisposer = new HistoryDisposer();
                str = historyDisposer.execute(DELETE_HISTORY_TYPE, uri);
                break;
            case UPDATE_HISTORY_TYPE:
                historyDisposer = new HistoryDisposer();
                str = historyDisposer.execute(UPDATE_HISTORY_TYPE, uri);
                break;
            case QUERY_HISTORY_TYPE:
                historyDisposer = new HistoryDisposer();
                str = historyDisposer.execute(QUERY_HISTORY_TYPE, uri);
                break;
            case QUERY_HISTORY_ISEXIST:
                historyDisposer = new HistoryDisposer();
                str = historyDisposer.execute(QUERY_HISTORY_ISEXIST, uri);
                break;
            default:
                str = new DisposerResult(-1, "操作失败,请检查传入uri是否合法").format();
                break;
        }
        return str;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
