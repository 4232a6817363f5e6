// Stand-in for the maker's mainlib RefererHelper: keeps the referer (the page a web page was opened from) that the
// in-app browser sends with its first load, and clears it once the browser closes.
package com.calbedor.mainlib.common.helper;

public class RefererHelper {
    private static final RefererHelper INSTANCE = new RefererHelper();

    private String mReferer;

    public static RefererHelper instance() {
        return INSTANCE;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }

    public String getReferer() {
        return mReferer;
    }

    public void checkAndClearReferer() {
        mReferer = null;
    }
}
