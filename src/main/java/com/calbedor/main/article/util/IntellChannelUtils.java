/*
 * Chooses the intelligent-channel load type from app startup timestamps: an initial refresh when
 * at least 24 hours have passed since the previous startup or none is recorded, otherwise a pull
 * refresh.
 */
package com.calbedor.main.article.util;

import com.calbedor.mainlib.common.util.TimeStampHelper;

public class IntellChannelUtils {
    public static final int LOAD_INIT_REFRESH = 0;
    //本地缓存，关注,下拉过
    public static final int LOAD_PULL_REFRESH = 1;
    public static final int LOAD_MORE = 2;

    //app当前启动时间
    public static long mStartTime = TimeStampHelper.getCurrStartupTime();
    //app上次启动时间
    public static long mLastStartTime = TimeStampHelper.getLastStartupTime();

    /**
     * In debug builds the interval is multiplied by 60, so 24 minutes count as 24 hours; for
     * example, 30 minutes becomes 30 hours and returns true.
     */
    public static boolean isNeedInitRecommendList() {
        long timeInterval = mStartTime - mLastStartTime;
        long HOUR = 1000 * 60 * 60;
        boolean bool = LogUtil.isDebug() ? (timeInterval * 60) / HOUR >= 24 : timeInterval / HOUR >= 24;
        return bool || (TimeStampHelper.getLastStartupTime() == -1);
    }

    public static int obtainOPType() {
        return isNeedInitRecommendList() ? IntellChannelUtils.LOAD_INIT_REFRESH : IntellChannelUtils.LOAD_PULL_REFRESH;
    }

    /**
     * A true isRefresh forces LOAD_INIT_REFRESH regardless of elapsed time.
     */
    public static int obtainOPType(boolean isRefresh) {
        return (isNeedInitRecommendList() || isRefresh) ? IntellChannelUtils.LOAD_INIT_REFRESH : IntellChannelUtils.LOAD_PULL_REFRESH;
    }
}
