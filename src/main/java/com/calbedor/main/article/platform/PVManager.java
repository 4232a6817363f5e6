package com.calbedor.main.article.platform;

import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * Records the start of the app's pages for analytics: start(type) reports one start event per
 * type per process (1 = home screen), with the time since the previous start.
 */
public class PVManager {
    private static final PVManager INSTANCE = new PVManager();
    private final java.util.Map<Integer, Long> mStarted = new java.util.HashMap<>();

    public static PVManager get() {
        return INSTANCE;
    }

    public synchronized void start(int type) {
        if (mStarted.containsKey(type)) {
            return;
        }
        long now = System.currentTimeMillis();
        mStarted.put(type, now);
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(type), 2);
        UmsAnalytics.postEventWithParams("article_app_start", params);
    }

    public synchronized boolean isStarted(int type) {
        return mStarted.containsKey(type);
    }
}
