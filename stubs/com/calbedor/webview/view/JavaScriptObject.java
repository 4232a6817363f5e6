// Stand-in for the maker's webview library JavaScriptObject: the object a page's script calls with its JSON
// data (sendJSON); the JSON is handed to the app's WebViewJSListener on the main thread.
package com.calbedor.webview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.calbedor.webview.listener.WebViewJSListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {
    /** Name under which the object is added to a page. */
    public static final String JS_NAME = "AHJavaScriptObject";

    protected Context mContext;
    protected boolean isSendJSONObject;
    private WebViewJSListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptObject(Context context) {
        this(context, false);
    }

    public JavaScriptObject(Context context, boolean isSendJSONObject) {
        this.mContext = context;
        this.isSendJSONObject = isSendJSONObject;
    }

    public void setListener(WebViewJSListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void sendJSON(String json) {
        final JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.jsListener(obj);
                }
            }
        });
    }
}
