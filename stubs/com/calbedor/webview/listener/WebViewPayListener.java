// Stand-in for the maker's webview library WebViewPayListener: a page asks the app to pay.
package com.calbedor.webview.listener;

import com.calbedor.webview.view.AHWebViewClient;

import java.util.Map;

public interface WebViewPayListener {
    void payListener(Map<String, String> params, AHWebViewClient.PAY_TYPE payType);
}
