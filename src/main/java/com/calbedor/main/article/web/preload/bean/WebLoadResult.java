/*
 * Pairs the HTML text with a WebResourceResponse that streams the same bytes;
 * WebViewLoadServant.parseData fills both fields.
 */
package com.calbedor.main.article.web.preload.bean;

import android.webkit.WebResourceResponse;

/**
 * html预加载的时候请求下来数据转为文件的结果
 */
public class WebLoadResult {
    public String htmlData;
    public WebResourceResponse resourceResponse;
}
