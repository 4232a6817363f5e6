package com.calbedor.main.article.data;

import java.lang.reflect.Field;

/** Shared steps of the data tests: fresh database singletons per test, waiting for worker threads. */
public final class DataTestSupport {

    private DataTestSupport() {
    }

    /** Robolectric gives every test a new application and file system; drop the open helpers and caches kept in statics. */
    public static void resetStorageSingletons() {
        String[][] statics = {
                {"com.calbedor.main.article.storage.ArticleBaseDb", "sSingleton"},
                {"com.calbedor.main.article.storage.ArticleCacheBaseDb", "sSingleton"},
                {"com.calbedor.main.article.storage.disposer.cache.HistoryCache", "INSTANCE"},
                {"com.calbedor.main.article.cache.SmallVideo1MPermissionListCache", "INSTANCE"},
                {"com.calbedor.main.article.platform.cpm.ContentDB", "instance"},
                {"com.calbedor.main.article.navigation.NavigationManager", "sInstance"},   // its channels in memory
                {"com.calbedor.main.article.platform.cpm.CPCaller", "videoPlatformAppKey"},   // the host's key, read once
                {"com.calbedor.main.article.platform.cpm.CPCaller", "videoPlatformUserId"},
        };
        for (String[] s : statics) {
            try {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

}
