// Stand-in for the maker's webview library WebViewConfig: the cache settings the app hands to WebViewCacheManager.
package com.calbedor.webview.config;

import java.util.List;

public class WebViewConfig {
    private boolean mCacheEnable;
    private List<String> mCacheFilter;
    private String mCachePath;
    private boolean shouldOverLoadingURL;
    private boolean useCustomView;

    public WebViewConfig setmCacheEnable(boolean enable) { mCacheEnable = enable; return this; }
    public WebViewConfig setmCacheFilter(List<String> filter) { mCacheFilter = filter; return this; }
    public WebViewConfig setmCachePath(String path) { mCachePath = path; return this; }
    public WebViewConfig setShouldOverLoadingURL(boolean b) { shouldOverLoadingURL = b; return this; }
    public WebViewConfig setUseCustomView(boolean b) { useCustomView = b; return this; }

    public boolean ismCacheEnable() { return mCacheEnable; }
    public List<String> getmCacheFilter() { return mCacheFilter; }
    public String getmCachePath() { return mCachePath; }
    public boolean isShouldOverLoadingURL() { return shouldOverLoadingURL; }
    public boolean isUseCustomView() { return useCustomView; }
}
