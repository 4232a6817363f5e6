// Stand-in for the maker's mainlib AHLoadProgressWebView: a WebView under a thin load-progress line.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AHLoadProgressWebView extends FrameLayout {
    private final WebView mWebView;
    private final WebLoadProgressBar mProgress;

    public AHLoadProgressWebView(Context context) {
        this(context, null);
    }

    public AHLoadProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHLoadProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebView = createWebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new WebLoadProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * context.getResources().getDisplayMetrics().density)));
    }

    protected WebView createWebView(Context context) {
        return new WebView(context);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebLoadProgressBar getProgressBar() {
        return mProgress;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(com.calbedor.net.core.UrlRewriter.rewrite(url));
    }

    public void reload() {
        mWebView.reload();
    }
}
