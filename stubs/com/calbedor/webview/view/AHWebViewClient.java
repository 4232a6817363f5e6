// Stand-in for the maker's webview library AHWebViewClient: a plain WebViewClient that keeps the login,
// in-app-browser and pay listeners the app sets (the stand-in handles no protocol URLs itself).
package com.calbedor.webview.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewLoginListener;
import com.calbedor.webview.listener.WebViewPayListener;

public class AHWebViewClient extends WebViewClient {

    public enum PAY_TYPE {
        ALIPAY, WEIXIN
    }

    protected WebView mWebView;
    protected WebViewLoginListener mLoginListener;
    protected WebViewInsidebrowserListener mInsidebrowserListener;
    protected WebViewPayListener mPayListener;

    public AHWebViewClient(WebView webView) {
        mWebView = webView;
    }

    public void setLoginListener(WebViewLoginListener l) {
        mLoginListener = l;
    }

    public void setInsidebrowserListener(WebViewInsidebrowserListener l) {
        mInsidebrowserListener = l;
    }

    public void setPayListener(WebViewPayListener l) {
        mPayListener = l;
    }
}
