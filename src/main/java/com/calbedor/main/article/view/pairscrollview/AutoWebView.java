/*
 * An AHWebView subclass that adds nothing of its own; both constructors pass their arguments
 * straight to AHWebView.
 */
package com.calbedor.main.article.view.pairscrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.webview.view.AHWebView;

/**
 * 正文页使用的 WebView, 放在 AutoScrollView 中与评论列表成对滚动。
 */
public class AutoWebView extends AHWebView {

    public AutoWebView(Context context) {
        super(context);
    }

    public AutoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
