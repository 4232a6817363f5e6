// Stand-in for the maker's webview library AHWebChromeClient: a plain WebChromeClient.
package com.calbedor.webview.view;

import android.webkit.WebChromeClient;

public class AHWebChromeClient extends WebChromeClient {
}
