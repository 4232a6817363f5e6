// Stand-in for the maker's mainlib BrowserLoadListener: hears the page loads of the browser fragment.
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import com.calbedor.mainlib.common.view.AHLoadProgressWebView;

public interface BrowserLoadListener {
    void onBrowserLoad(AHLoadProgressWebView webView, boolean finished);
}
