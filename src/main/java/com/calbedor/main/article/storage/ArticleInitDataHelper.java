package com.calbedor.main.article.storage;

import android.app.Activity;

import com.calbedor.main.article.storage.disposer.cache.TopicVotedCache;
import com.calbedor.main.article.storage.provider.FavoritesDataMigrationTask;
import com.calbedor.main.article.storage.provider.HistoryDataMigrationTask;

public class ArticleInitDataHelper {

    /**
     * Start-up cache set-up, called once from the home screen's start-up task: moves the old
     * plugins' favourites and browsing history into this module's store (the history cache loads
     * once that is done) and loads the topic-vote cache.
     */
    public static void initCacheSync(Activity activity) {
        FavoritesDataMigrationTask.tryMigrationData();
        HistoryDataMigrationTask.tryMigrationData();
        TopicVotedCache.getInstance().init();
    }
}
