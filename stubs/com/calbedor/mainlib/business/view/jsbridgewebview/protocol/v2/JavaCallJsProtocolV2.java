// Stand-in for the maker's mainlib JS bridge (protocol v2, app to page): the calls the app makes on a page's script.
// No script runs here: each notification is written into the page as a "javascript:" call (the WebView stand-in
// records it), and a question to the page (its share info) is answered from the data block the page carries.
package com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2;

import com.calbedor.webview.view.AHWebView;

import org.json.JSONObject;

public class JavaCallJsProtocolV2 {

    /** What a page says it shares. */
    public static class ShareInfo {
        private final String title;
        private final String content;
        private final String url;
        private final String imgUrl;
        private final String platform;

        public ShareInfo(String title, String content, String url, String imgUrl, String platform) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.imgUrl = imgUrl;
            this.platform = platform;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPlatform() {
            return platform;
        }
    }

    public interface GetShareInfoCallback {
        void onCallback(ShareInfo shareInfo);
    }

    private final AHWebView mWebView;

    public JavaCallJsProtocolV2(AHWebView webView) {
        mWebView = webView;
    }

    /** Asks the page what it shares; a page that says nothing answers null. */
    public void getShareInfo(GetShareInfoCallback callback) {
        if (callback == null) {
            return;
        }
        ShareInfo info = null;
        for (JSONObject block : mWebView.getPageBridgeData()) {
            JSONObject s = block.optJSONObject("shareinfo");
            if (s != null) {
                info = new ShareInfo(s.optString("sharetitle"), s.optString("sharedesc", s.optString("sharetitle")),
                        s.optString("shareurl"), s.optString("shareicon", s.optString("sharelogo")), s.optString("platform"));
            }
        }
        callback.onCallback(info);
    }

    public void shareSuccessNotify(String platform) {
        call("shareSuccess", "platform", platform);
    }

    public void shareFailureNotify(String message) {
        call("shareFailure", "message", message);
    }

    public void chooseCitySuccessNotify(int provinceId, int cityId) {
        JSONObject args = new JSONObject();
        try {
            args.put("provinceid", provinceId);
            args.put("cityid", cityId);
        } catch (Exception ignore) {
            // put on a fresh object with a non-null name does not throw
        }
        mWebView.loadUrl("javascript:AHJavaCallJs.chooseCitySuccess(" + args + ")");
    }

    private void call(String method, String key, String value) {
        JSONObject args = new JSONObject();
        try {
            args.put(key, value);
        } catch (Exception ignore) {
            // put on a fresh object with a non-null name does not throw
        }
        mWebView.loadUrl("javascript:AHJavaCallJs." + method + "(" + args + ")");
    }
}
