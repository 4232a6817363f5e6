// Stand-in for the maker's webview library WebViewInsidebrowserListener: a page asks to open a URL in the in-app browser.
package com.calbedor.webview.listener;

public interface WebViewInsidebrowserListener {
    void transOperal(String url);
}
