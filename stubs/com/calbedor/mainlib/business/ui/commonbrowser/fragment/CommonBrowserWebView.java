// Stand-in for the maker's mainlib CommonBrowserWebView: the browser's WebView (with the JS bridge binding hook).
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.mainlib.common.view.AHLoadProgressWebView;

public class CommonBrowserWebView extends AHLoadProgressWebView {
    private Object mProtocol;

    public CommonBrowserWebView(Context context) {
        super(context);
    }

    public CommonBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindProtocolMethod(Object protocol) {
        mProtocol = protocol;
    }

    public Object getProtocol() {
        return mProtocol;
    }
}
