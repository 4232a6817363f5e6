// Stand-in for the maker's mainlib BrowserWebViewListener: hears the browser's WebView.
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

public interface BrowserWebViewListener {
}
