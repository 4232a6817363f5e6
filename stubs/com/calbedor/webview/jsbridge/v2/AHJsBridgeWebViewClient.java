// Stand-in for the maker's webview library JS bridge (v2): the types a native method bound to a page uses.
package com.calbedor.webview.jsbridge.v2;

public class AHJsBridgeWebViewClient {

    /** A native method the page can call by name. */
    public interface Method {
        void execute(Object args, Callback callback);
    }

    /** Answers the page's call. */
    public interface Callback {
        void execute(Object result);
    }
}
