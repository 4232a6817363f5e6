// Stand-in for the maker's webview library WebViewLoginListener: a page asks the app to sign in.
package com.calbedor.webview.listener;

import java.util.Map;

public interface WebViewLoginListener {
    void loginOperal(Map<String, String> params);
}
