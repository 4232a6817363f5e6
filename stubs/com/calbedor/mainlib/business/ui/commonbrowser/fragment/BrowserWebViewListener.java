// Stand-in for the maker's mainlib BrowserWebViewListener: hears the browser's WebView.
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

public interface BrowserWebViewListener {
    /** The browser's WebView has been made (before its first load). */
    void onInitWebView(com.calbedor.mainlib.common.view.AHLoadProgressWebView webView);
}
