/*
 * Declares one hook that may supply a WebView resource response for a URL.
 */
package com.calbedor.main.article.web.preload;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface PreloadPresenter
{
	WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
