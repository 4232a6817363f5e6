/*
 * Carries one article-load request: article identity, timing report code, URL and media type. The
 * listener receives either the loaded response or a failure.
 */
package com.calbedor.main.article.web.preload;

import android.webkit.WebResourceResponse;

public class WebViewLoadParams {
    public int newsId;
    public int newsType;
    public String serializeOrders;
    public String updatetime;
    public int reportLogCode;
    public String url;
    public int mediaType;
    public boolean useNewUrl = false;
    
    public ResponseListener responseListener;
    
    public static interface ResponseListener {
        void onResponse(String url, WebResourceResponse webResourceResponse);
        void onFailure();
    }
}
