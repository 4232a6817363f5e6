package com.calbedor.main.article.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.main.article.storage.disposer.DisposerResult;
import com.calbedor.main.article.storage.disposer.FavoritesDeleteDisposer;
import com.calbedor.main.article.storage.disposer.FavoritesInsertDisposer;
import com.calbedor.main.article.storage.disposer.FavoritesIsExistDisposer;
import com.calbedor.main.article.storage.disposer.FavoritesQueryDisposer;
import com.calbedor.main.article.storage.disposer.FavoritesUpdateContentDisposer;
import com.calbedor.main.article.storage.disposer.FavoritesUpdateSyncDisposer;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;
import com.calbedor.mainlib.common.user.UserHelper;

/**
 * This uses the same getType-as-command pattern as the other article providers. In addition, calls
 * are serialized, and writes are refused while a server sync is running.
 */
public class ArticleFavoritesProvider extends ContentProvider {
    private static final String AUTHORITY = "com.calbedor.plugin.article.data.favorites";
    public static final int DATABASE_VERSION = 1;

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final int INSERT_FAVORITES_TYPE = 1;// 增加一条新的收藏
    public static final int DELETE_FAVORITES_TYPE = 2;// 删除一条收藏
    public static final int UPDATE_FAVORITES_SYNC_TYPE = 3; // 更新收藏表同步字段
    public static final int UPDATE_FAVORITES_CONTENT_TYPE = 4; // 更新列表内容并自动更新同步字段
    public static final int QUERY_FAVORITES_TYPE = 5; // 查询收藏数据
    public static final int QUERY_FAVORITES_ISEXIST_TYPE = 6; // 查询收藏是否存在
    public static final int UPDATE_FAVORITES_TYPE = 7; // 更新一条收藏

    /**
     * The lock is static, so calls are serialized across every instance. isSyncing and mHandler,
     * however, belong to each instance.
     */
    private static Object lock = new Object();

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "insertfavoritesdata", INSERT_FAVORITES_TYPE);
        uriMatcher.addURI(AUTHORITY, "deletefavoritesdatabytype", DELETE_FAVORITES_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatefavoritessyncdata", UPDATE_FAVORITES_SYNC_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatefavoritescontent", UPDATE_FAVORITES_CONTENT_TYPE);
        uriMatcher.addURI(AUTHORITY, "getfavoritesdata", QUERY_FAVORITES_TYPE);
        uriMatcher.addURI(AUTHORITY, "getfavoritesisexist", QUERY_FAVORITES_ISEXIST_TYPE);
        uriMatcher.addURI(AUTHORITY, "updatefavoritesdata", UPDATE_FAVORITES_TYPE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return -1;
    }

    @Override
    public String getType(Uri uri) {
        // The lock covers the whole dispatch, so reads also wait behind a write in progress.
        synchronized (lock) {
            switch (uriMatcher.match(uri)) {
                case INSERT_FAVORITES_TYPE:
                    // While isSyncing is true, every write branch breaks out of the switch and
                    // returns the failure result below. No local change is made.
                    if (!isSyncing) {
                        // 增加一条新的收藏数据
                        FavoritesInsertDisposer disposer = new FavoritesInsertDisposer(mHandler);
                        return disposer.execute(uri);
                    }
                    break;
                case DELETE_FAVORITES_TYPE:
                    if (!isSyncing) {
                        // 删除一条收藏数据
                        FavoritesDeleteDisposer disposer = new FavoritesDeleteDisposer(mHandler);
                        return disposer.execute(uri);
                    }
                    break;
                case UPDATE_FAVORITES_SYNC_TYPE:
                    if (!isSyncing) {
                        // 更新收藏表的同步字段
                        FavoritesUpdateSyncDisposer disposer = new FavoritesUpdateSyncDisposer(mHandler);
                        return disposer.execute(uri);
                    }
                    break;
                case UPDATE_FAVORITES_CONTENT_TYPE:
                    if (!isSyncing) {
                        // 更新列表内容并自动更新同步字段
                        FavoritesUpdateContentDisposer disposer = new FavoritesUpdateContentDisposer(mHandler);
                        return disposer.execute(uri);
                    }
                    break;
                // Reads ignore isSyncing and always run.
                case QUERY_FAVORITES_TYPE:
                    // 查询收藏列表
                    FavoritesQueryDisposer queryDisposer = new FavoritesQueryDisposer();
                    return queryDisposer.execute(uri);
                case QUERY_FAVORITES_ISEXIST_TYPE:
                    FavoritesIsExistDisposer isExistDisposer = new FavoritesIsExistDisposer();
                    return isExistDisposer.execute(uri);
                // This uses the same disposer as UPDATE_FAVORITES_SYNC_TYPE and differs only in
                // the false argument.
                case UPDATE_FAVORITES_TYPE:
                    if (!isSyncing) {
                        FavoritesUpdateSyncDisposer disposer = new FavoritesUpdateSyncDisposer(mHandler, false);
                        return disposer.execute(uri);
                    }
                    break;
                default:
                    break;
            }
            // 同步中或uri不合法时返回失败结果
            return new DisposerResult(-1, "操作失败,请检查传入uri是否合法").format();
        }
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
        return -1;
    }

    /**
     * Only mHandler writes this flag, on the main looper. getType reads it while holding the lock.
     */
    private boolean isSyncing = false;

    /**
     * Because the handler is bound to the main looper, messages are handled on the main thread
     * whichever thread sends them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 110 sets the flag, and 111 or 112 clears it. Writes stay refused until one of
                // the clearing messages arrives.
                case FavoritiesServantManager.SYNCING_MESSAGEID:
                    isSyncing = true;
                    break;
                case FavoritiesServantManager.SYNC_SUCCESS_MESSAGEID:
                    isSyncing = false;
                    break;
                case FavoritiesServantManager.SYNC_FAILURE_MESSAGEID:
                    isSyncing = false;
                    // arg1 carries the error code that FavoritiesServantManager puts into the
                    // failure message. 122 brings up the re-login prompt.
                    if (msg.arg1 == 122) {
                        UserHelper.showRelogin();
                    }
                    break;
            }
        }
    };
}
