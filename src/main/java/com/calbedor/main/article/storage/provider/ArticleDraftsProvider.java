/*
 * Serves article drafts through getType instead of the usual CRUD methods. The path of the
 * incoming URI is matched against the static UriMatcher, and the matching operation code goes with
 * the whole URI to a new DraftsDisposer. The string that disposer returns is handed back to the
 * caller. insert, query, update and delete are stubs that return null or 0, so every draft
 * operation must be sent as a getType call. An unregistered path gets a formatted DisposerResult
 * with code -1 and a message asking the caller to check the URI.
 */
package com.calbedor.main.article.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.calbedor.main.article.storage.disposer.DisposerResult;
import com.calbedor.main.article.storage.disposer.DraftsDisposer;
import com.calbedor.mainlib.common.util.LogUtil;

public class ArticleDraftsProvider extends ContentProvider {
    private static final String AUTHORITY = "com.calbedor.plugin.article.data.articledraft";
    public static final int DATABASE_VERSION = 1;

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Each constant is both the matcher code and the operation code passed to
     * DraftsDisposer.execute, so changing a value changes what the disposer is asked to do. Code 2
     * is not used by this provider.
     */
    public static final int INSERT_DRAFT_TYPE = 1;
    public static final int UPDATE_DRAFT_TYPE = 3;
    public static final int QUERY_DRAFT_TYPE = 4;
    public static final int QUERY_DRAFT_ISEXIST = 5;
    public static final int DELETE_DRAFT_BYID = 6;
    public static final int DELETE_ALL_DRAFT_TYPE = 7;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "insert", INSERT_DRAFT_TYPE);
        uriMatcher.addURI(AUTHORITY, "deletebydraftid", DELETE_DRAFT_BYID);
        uriMatcher.addURI(AUTHORITY, "updatedrafts", UPDATE_DRAFT_TYPE);
        uriMatcher.addURI(AUTHORITY, "getdraftsdata", QUERY_DRAFT_TYPE);
        uriMatcher.addURI(AUTHORITY, "getdraftsisexist", QUERY_DRAFT_ISEXIST);
        uriMatcher.addURI(AUTHORITY, "deleteall", DELETE_ALL_DRAFT_TYPE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unused: draft deletion goes through getType with the deletebydraftid or deleteall path.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String str = "";
        switch (uriMatcher.match(uri)) {
            case INSERT_DRAFT_TYPE:
                LogUtil.d("DraftsDb", "insert uri = " + uri.toString());
                // A fresh disposer per request keeps no state between calls; the local declared
                // here is reused by the later cases.
                DraftsDisposer disposer = new DraftsDisposer();
                str = disposer.execute(INSERT_DRAFT_TYPE, uri);
                break;
            case QUERY_DRAFT_TYPE:
                LogUtil.d("DraftsDb", "query uri = " + uri.toString());
                disposer = new DraftsDisposer();
                str = disposer.execute(QUERY_DRAFT_TYPE, uri);
                break;

            case UPDATE_DRAFT_TYPE:
                LogUtil.d("DraftsDb", "update uri = " + uri.toString());
                disposer = new DraftsDisposer();
                str = disposer.execute(UPDATE_DRAFT_TYPE, uri);
                break;
            case QUERY_DRAFT_ISEXIST:
                LogUtil.d("DraftsDb", "query isexist uri = " + uri.toString());
                disposer = new DraftsDisposer();
                str = disposer.execute(QUERY_DRAFT_ISEXIST, uri);
                break;
            // Unlike the other cases, the two delete cases write no debug log.
            case DELETE_DRAFT_BYID:
                disposer = new DraftsDisposer();
                str = disposer.execute(DELETE_DRAFT_BYID, uri);
                break;
            case DELETE_ALL_DRAFT_TYPE:
                disposer = new DraftsDisposer();
                str = disposer.execute(DELETE_ALL_DRAFT_TYPE, uri);
                break;
            default:
                // UriMatcher returns NO_MATCH (-1) for any unregistered path, which lands here.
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
