// Stand-in for the maker's mainlib InitDataHelper: warms the host's caches at start-up; here it records that it ran.
package com.calbedor.mainlib.common.stroage;

public class InitDataHelper {

    private static final InitDataHelper INSTANCE = new InitDataHelper();
    private boolean mInited;

    public static InitDataHelper getInstance() {
        return INSTANCE;
    }

    public void initCache() {
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }
}
