// Stand-in for the maker's mainlib HttpHttpsManager: chooses http or https for an API URL. The URLs
// stay as written here; the net stand-in sends every request to the local content server.
package com.calbedor.mainlib.common.util;

public class HttpHttpsManager {
    private static final HttpHttpsManager INSTANCE = new HttpHttpsManager();
    private volatile boolean useHttp;

    public static HttpHttpsManager getInstance() {
        return INSTANCE;
    }

    public String getCurrentUrl(String url) {
        return swap(url);
    }

    public String getCurH5Url(String url) {
        return swap(url);
    }

    /** After a server error the client falls back from https to http. */
    public void setUseHttp() {
        useHttp = true;
    }

    public boolean isCurAPIHostUseHttp(String host) {
        return useHttp;
    }

    private String swap(String url) {
        if (useHttp && url != null && url.startsWith("https://")) {
            return "http://" + url.substring(8);
        }
        return url;
    }
}
