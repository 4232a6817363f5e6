/*
 * Lazily creates one shared ArticleDbOpenHelper from the application context; the getter is
 * synchronized so concurrent first calls cannot create two.
 */
package com.calbedor.main.article.storage;

import com.calbedor.mainlib.core.AHBaseApplication;

public class ArticleBaseDb {
    // 单例模式
    private static ArticleDbOpenHelper sSingleton = null;

    protected synchronized static ArticleDbOpenHelper getMyDbOpenHelperInstance() {
        if (sSingleton == null) {
            sSingleton = new ArticleDbOpenHelper(AHBaseApplication.getContext());
        }
        return sSingleton;
    }
}
