// Stand-in for the maker's webview library cache manager: keeps the config it is given (the stand-in caches nothing itself).
package com.calbedor.webview.cache;

import com.calbedor.webview.config.WebViewConfig;

public class WebViewCacheManager {
    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();
    private WebViewConfig config;

    public static WebViewCacheManager getInstence() {
        return INSTANCE;
    }

    public void init(WebViewConfig config) {
        this.config = config;
    }

    public WebViewConfig getConfig() {
        return config;
    }
}
