/*
 * Lazily creates one shared ArticleCacheDbOpenHelper from the application context; the getter is
 * synchronized so concurrent first calls cannot create two.
 */
package com.calbedor.main.article.storage;

import com.calbedor.mainlib.core.AHBaseApplication;

public class ArticleCacheBaseDb {
    // 单例模式
    private static ArticleCacheDbOpenHelper sSingleton = null;

    protected synchronized static ArticleCacheDbOpenHelper getMyDbOpenHelperInstance() {
        if (sSingleton == null) {
            sSingleton = new ArticleCacheDbOpenHelper(AHBaseApplication.getContext());
        }
        return sSingleton;
    }
}
