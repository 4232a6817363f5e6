/*
 * Copies favorites for four content types from DataSourceUtil.getFavoriteData into
 * DataSourceUtil.insertFavoriteInfo, then syncs each type through FavoritiesServantManager.
 * Progress is kept per type as migrated and synced flags in SpArticleHelper, so a run resumes
 * where earlier ones stopped. tryMigrationData reads those flags and starts the task on the
 * AsyncTask thread pool only when some work remains. The sync flag is set only after the server
 * response has been written to FavoritesDb, so an unfinished sync is retried on a later call.
 */
package com.calbedor.main.article.storage.provider;

import android.os.AsyncTask;

import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.bean.FavoritesDBEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.main.article.storage.servant.FavoritiesServantManager;
import com.calbedor.main.article.storage.util.ArticleAsyncTask;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.SpArticleHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.List;

public class FavoritesDataMigrationTask extends AsyncTask<String, Void, Integer> {
    static final String TAG = "FavoritesDataMigrationTask";
    /**
     * The task handles the types in this order.
     */
    private static final int favoriteIds[] = {DBTypeEnum.News.value(), DBTypeEnum.Video.value(),
            DBTypeEnum.ShuoKe.value(), DBTypeEnum.PlatForm.value()};

    public static void tryMigrationData() {
        LogUtil.i(TAG, "----------FavoritesDataMigrationTask-----------tryMigrationData--------");

        // Because of short-circuit evaluation, isSynced runs only after every type is migrated.
        if (!isMigrated() || !isSynced()) {
            new FavoritesDataMigrationTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    private static boolean isMigrated() {
        boolean flag = false;
        // The loop returns false at the first type not marked migrated and true only when all four
        // are marked.
        for (int id : favoriteIds) {
            boolean tmpFlag = SpArticleHelper.getMigrationFavoriteData(id);
            if (!tmpFlag) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * When no user is logged in, this returns true without marking any type synced, so a
     * logged-out start never starts a sync.
     */
    private static boolean isSynced() {
        boolean flag = false;
        for (int id : favoriteIds) {
            //没有登陆不会触发同步
            if (!isLogin()) {
                return true;
            } else {
                boolean tmpFlag = SpArticleHelper.getSyncFavoriteData(id);
                if (!tmpFlag) {
                    return flag;
                }
            }
        }
        return true;
    }

    private static boolean isLogin() {
        User user = UserHelper.getUser();
        return null != user;
    }

    @Override
    protected Integer doInBackground(String... params) {

        int result = -1;
        for (int id : favoriteIds) {
            // After a successful migrateFavorite, the migrated flag below reads true, so a type
            // can migrate and sync in the same pass. A failed migration leaves the type unsynced.
            if (!SpArticleHelper.getMigrationFavoriteData(id)) {
                migrateFavorite(id);
            }

            //同步数据
            if (!SpArticleHelper.getSyncFavoriteData(id) && SpArticleHelper.getMigrationFavoriteData(id)) {
                syncFavorites(id);
            }
        }

        return result;
    }

    private void syncFavorites(final int id) {
        LogUtil.i(TAG, "----------sync------------start----- " + id);
        // The migrated and synced flags are only changed in the response callback. If
        // onReceiveData never runs, the type stays unsynced and is tried again on the next
        // tryMigrationData.
        FavoritiesServantManager.getInstance().syncFavorites(id, 1, 50, true, new ResponseListener<Object>() {
            @Override
            public void onReceiveData(Object o, EDataFrom fromType, Object object) {
                // ---更新到本地数据库
                ArticleAsyncTask.executeOnExecutor(new Runnable() {
                    @Override
                    public void run() {
                        FavoritesDb.getInstance().updateSyncedListData(id);
                    }
                }, new ArticleAsyncTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        // The flag is set on completion of the local update, not on receipt of the
                        // response, so a failed write means a retry later.
                        SpArticleHelper.setSyncFavoriteData(id, true);
                    }
                });
            }
        });
    }


    private void migrateFavorite(int id) {
        LogUtil.d(TAG, "--------migrateFavorite-------------------" + id);
        // flag starts true, so a null or empty source list still marks the type migrated. One
        // failed insert marks the whole type unmigrated, and every entry is inserted again next
        // time.
        boolean flag = true;
        List<FavoritesDBEntity> tmp = DataSourceUtil.getFavoriteData(id, true);
        if (null != tmp) {
            if (tmp.size() > 0) {
                int size = tmp.size();
                for (int i = 0; i < size; i++) {
                    FavoritesDBEntity historyEntity = tmp.get(i);
                    LogUtil.d(TAG, "--------migrateFavorite------------ historyEntity.getContentId()-------------" + historyEntity.getContentId());
                    boolean tmpF = DataSourceUtil.insertFavoriteInfo(historyEntity);
                    if (!tmpF) {
                        flag = false;
                    }
                }
            }
        }

        SpArticleHelper.setMigrationFavoriteData(id, flag);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        LogUtil.d(TAG, String.format("数据迁移完成 result:%s", result));
    }
}
