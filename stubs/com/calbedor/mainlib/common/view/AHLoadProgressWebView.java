// Stand-in for the maker's mainlib AHLoadProgressWebView: a WebView (the webview library's AHWebView, which loads
// pages from the local content server) with a thin load-progress line on top.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.calbedor.webview.view.AHWebView;

public class AHLoadProgressWebView extends AHWebView {
    private final WebLoadProgressBar mProgress;

    public AHLoadProgressWebView(Context context) {
        this(context, null);
    }

    public AHLoadProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHLoadProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        mProgress = new WebLoadProgressBar(context);
        addView(mProgress, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                (int) (2 * context.getResources().getDisplayMetrics().density), 0, 0));
    }

    /** The WebView itself (callers set its clients through this). */
    public WebView getWebView() {
        return this;
    }

    public WebLoadProgressBar getProgressBar() {
        return mProgress;
    }
}
