// Stand-in for the maker's webview library WebViewJSListener: receives the JSON a page sends through its JS object.
package com.calbedor.webview.listener;

import org.json.JSONObject;

public interface WebViewJSListener {
    void jsListener(JSONObject json);
}
