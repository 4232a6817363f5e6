// Stand-in for the maker's mainlib CommonBrowserWebView: the browser's WebView (with the JS bridge binding hook).
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class CommonBrowserWebView extends AHLoadProgressWebView {
    private Object mProtocol;
    private JavaCallJsProtocolV2 mJavaCallJs;
    private final Map<String, AHJsBridgeWebViewClient.Method> mProtocolMethods = new HashMap<>();

    public CommonBrowserWebView(Context context) {
        super(context);
    }

    public CommonBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindProtocolMethod(Object protocol) {
        mProtocol = protocol;
    }

    /** Binds a JS-bridge method the page calls by name. */
    public void bindProtocolMethod(String name, AHJsBridgeWebViewClient.Method method) {
        mProtocolMethods.put(name, method);
    }

    public AHJsBridgeWebViewClient.Method getProtocolMethod(String name) {
        return mProtocolMethods.get(name);
    }

    public Object getProtocol() {
        return mProtocol;
    }

    /** The app-to-page calls (protocol v2). */
    public JavaCallJsProtocolV2 getJavaCallJsProtocol() {
        if (mJavaCallJs == null) {
            mJavaCallJs = new JavaCallJsProtocolV2(this);
        }
        return mJavaCallJs;
    }

    /** Calls a function of the page's script by name (no script runs here: the call is recorded); an empty name calls nothing. */
    public void invokeMethod(String name, org.json.JSONObject args, AHJsBridgeWebViewClient.Callback callback) {
        if (name == null || name.length() == 0) {
            return;
        }
        loadUrl("javascript:" + name + "(" + (args == null ? "" : args.toString()) + ")");
    }

    /** Loads the page again (after a share the page may show something new). */
    public void autoRefresh() {
        reload();
    }
}
