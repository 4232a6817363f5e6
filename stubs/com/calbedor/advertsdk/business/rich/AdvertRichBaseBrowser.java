// Stand-in for the maker's advertsdk AdvertRichBaseBrowser: shows an H5 (zip) ad page in a WebView; a link the page opens is handed to the jump listener.
package com.calbedor.advertsdk.business.rich;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvertRichBaseBrowser {
    /** true when the jump was handled. */
    public interface OnH5JumpActionListener {
        boolean onH5Jump(String url);
    }

    /** The page's JS bridge (the stand-in page script calls none). */
    public static class JsBridge {
    }

    private final Activity mActivity;
    private final JsBridge mJsBridge = new JsBridge();
    private WebView mWebView;
    private OnH5JumpActionListener mJumpListener;
    private String mUrl;

    public AdvertRichBaseBrowser(Activity activity) {
        mActivity = activity;
    }

    public View initView(LayoutInflater inflater) {
        mWebView = new WebView(mActivity);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mJumpListener != null && mJumpListener.onH5Jump(url);
            }
        });
        return mWebView;
    }

    public JsBridge getJsBridge() {
        return mJsBridge;
    }

    public void bindProtocolMethod(JsBridge bridge) {
    }

    public void load(String url) {
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setOnH5JumpActionListener(OnH5JumpActionListener listener) {
        mJumpListener = listener;
    }
}
