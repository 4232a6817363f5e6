/*
 * Copies browsing history for six content types from DataSourceUtil.getOwnerHistoryData into
 * DataSourceUtil.insertHistoryData, with a per-type migrated flag in SpArticleHelper.
 * tryMigrationData starts the task on the AsyncTask thread pool while any type is unmigrated, and
 * otherwise calls HistoryCache.getInstance() straight away. When the task runs, that call is made
 * in onPostExecute instead, after all copying is done.
 */
package com.calbedor.main.article.storage.provider;

import android.os.AsyncTask;

import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.SpArticleHelper;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.List;

public class HistoryDataMigrationTask extends AsyncTask<String, Void, Integer> {
    static final String TAG = "HistoryDataMigrationTask";

    private static final int ids[] = {DBTypeEnum.News.value(), DBTypeEnum.Video.value(), DBTypeEnum.ShuoKe.value(), DBTypeEnum.LastedBulletin.value(), DBTypeEnum.Quotation.value(), DBTypeEnum.PlatForm.value()};

    public static void tryMigrationData() {
        LogUtil.i(TAG, "----------HistoryDataMigrationTask-----------tryMigrationData--------");

        if (!isMigrated()) {
            // The cache is not touched here, so HistoryCache is first obtained only after
            // doInBackground has written the data.
            new HistoryDataMigrationTask().executeOnExecutor(THREAD_POOL_EXECUTOR);
        } else {
            HistoryCache.getInstance();//加载缓存文件
        }
    }

    private static boolean isMigrated() {
        boolean flag = false;
        // The loop returns false at the first unmigrated type and true only when all six are
        // marked.
        for (int id : ids) {
            boolean tmpFlag = SpArticleHelper.getMigrationHistoryData(id);
            if (!tmpFlag) {
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    @Override
    protected Integer doInBackground(String... params) {

        int result = -1;
        for (int id : ids) {
            // Only types still unmigrated are copied, so repeated runs skip finished types.
            if (!SpArticleHelper.getMigrationHistoryData(id)) {
                migrateData(id);
            }
        }

        return result;
    }


    private void migrateData(int id) {
        LogUtil.d(TAG, "--------migrateData-------------------" + id);
        // flag starts true, so a null or empty list still marks the type migrated. One failed
        // insert marks it unmigrated and all its entries are copied again next run.
        boolean flag = true;
        List<HistoriesDBEntity> tmp = DataSourceUtil.getOwnerHistoryData(id);
        if (null != tmp) {
            if (tmp.size() > 0) {
                int size = tmp.size();
                for (int i = 0; i < size; i++) {
                    HistoriesDBEntity historyEntity = tmp.get(i);
                    LogUtil.d(TAG, "--------migrateData------------ historyEntity.getContentId()-------------" + historyEntity.getContentId());
                    // The type id comes from each entity, not from the loop id, and both ids
                    // become decimal strings through concatenation.
                    boolean tmpF = DataSourceUtil.insertHistoryData(historyEntity.getTypeId() + "", historyEntity.getContentId() + "", historyEntity.getContent());
                    if (!tmpF) {
                        flag = false;
                    }
                }
            }
        }

        SpArticleHelper.setMigrationHistoryData(id, flag);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // This runs on the main thread after doInBackground, whether or not every type migrated.
        HistoryCache.getInstance();//加载缓存文件
        LogUtil.d(TAG, String.format("数据迁移完成 result:%s", result));
    }

}
