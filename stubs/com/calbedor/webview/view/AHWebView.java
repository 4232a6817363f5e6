// Stand-in for the maker's webview library AHWebView. Robolectric's WebView loads no page and runs no JS, so
// this one loads the page itself: loadUrl asks the WebViewClient's shouldInterceptRequest first (the app's
// preload cache), else fetches the page through the network stand-in's URL rewrite (to the local content
// server) with the cookies the app set; then it calls onPageStarted / onProgressChanged(100) / onPageFinished
// (or onReceivedError). It runs no script: a page's JSON data block
// (<script type="application/json" class="ahbridge">) is handed to the app's JS object (JavaScriptObject.sendJSON)
// as the page's script would do. "javascript:" URLs are recorded only. Its content height is that of the loaded
// page's text laid out at the view's width; as a plain stand-in for the renderer it draws that text (tags left out)
// where the page is, nothing more.
package com.calbedor.webview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.net.core.UrlRewriter;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AHWebView extends WebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern BRIDGE = Pattern.compile(
            "<script[^>]*type=\"application/json\"[^>]*class=\"ahbridge\"[^>]*>(.*?)</script>", Pattern.DOTALL);

    private final Map<String, String> mCookies = new LinkedHashMap<>();
    private final Map<String, AHJsBridgeWebViewClient.Method> mProtocolMethods = new HashMap<>();
    private final List<String> mScripts = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private JavaScriptObject mJsObject;
    private WebViewClient mClient;
    private WebChromeClient mChromeClient;
    private String mCurrentUrl;
    private String mTitle;
    private String mHtml;
    /** The page and CSS width the content height was last laid out for. */
    private String mMeasuredHtml;
    private int mMeasuredWidth;
    /** The page's text laid out at that width: what the content height measures and the view draws. */
    private StaticLayout mPageLayout;
    private int mLoadSerial;

    public AHWebView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public AHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setCookies(Map<String, String> cookies) {
        if (cookies != null) {
            mCookies.putAll(cookies);
        }
    }

    public Map<String, String> getCookies() {
        return mCookies;
    }

    public void setJSBuiltinObj(JavaScriptObject obj) {
        mJsObject = obj;
        addJavascriptInterface(obj, JavaScriptObject.JS_NAME);
    }

    public void bindProtocolMethod(String name, AHJsBridgeWebViewClient.Method method) {
        mProtocolMethods.put(name, method);
    }

    public AHJsBridgeWebViewClient.Method getProtocolMethod(String name) {
        return mProtocolMethods.get(name);
    }

    /** Scripts the app asked the page to run ("javascript:" URLs); the stand-in runs none. */
    public List<String> getLoadedScripts() {
        return mScripts;
    }

    /** The HTML of the page last loaded. */
    public String getPageHtml() {
        return mHtml;
    }

    /**
     * The page's height in CSS pixels, as a WebView reports it once the page is laid out: 0 before a page has
     * loaded; else the height of the page's visible text laid out at the view's width in the default 16px font.
     */
    @Override
    public int getContentHeight() {
        StaticLayout layout = pageLayout();
        return layout == null ? 0 : layout.getHeight();
    }

    /** The loaded page's text laid out at the view's CSS width in the default 16px font; null before a page has loaded. */
    private StaticLayout pageLayout() {
        if (mHtml == null) {
            return null;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int cssWidth = Math.max(1, (int) (width / getScale()));
        // the page is laid out once per page and width, as a WebView does; scrolling only reads the height
        if (mHtml != mMeasuredHtml || cssWidth != mMeasuredWidth) {
            CharSequence text = Html.fromHtml(mHtml.replaceAll("(?is)<(script|style|head)\\b[^>]*>.*?</\\1>", ""));
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(16);
            paint.setColor(Color.BLACK);
            mPageLayout = new StaticLayout(text, paint, cssWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            mMeasuredHtml = mHtml;
            mMeasuredWidth = cssWidth;
        }
        return mPageLayout;
    }

    /** Sized as a renderer sizes its view: the size it is given, else (wrap_content) its page's height at the default zoom. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (getContentHeight() * getScale()), heightMeasureSpec));
    }

    /** Takes the frame its parent lays it out in, as the renderer does for a WebView (Robolectric's gives none: 0 x 0). */
    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    /** Draws the page's text from the page's top, at the default zoom (CSS pixels times getScale()). */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StaticLayout layout = pageLayout();
        if (layout != null) {
            canvas.save();
            canvas.scale(getScale(), getScale());
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /** CSS pixels to view pixels at the default zoom (the stand-in does not zoom). */
    @Override
    public float getScale() {
        return getResources().getDisplayMetrics().density;
    }

    /** The JSON data blocks of the page last loaded (what its script would hand to the app). */
    public List<org.json.JSONObject> getPageBridgeData() {
        List<org.json.JSONObject> out = new ArrayList<>();
        if (mHtml != null) {
            Matcher b = BRIDGE.matcher(mHtml);
            while (b.find()) {
                try {
                    out.add(new org.json.JSONObject(b.group(1).trim()));
                } catch (org.json.JSONException ignore) {
                    // a block that is not JSON is skipped, as the page's script would fail on it
                }
            }
        }
        return out;
    }

    /** Loads the current page again (with the cookies set now). */
    @Override
    public void reload() {
        if (mCurrentUrl != null) {
            loadUrl(mCurrentUrl);
        } else {
            super.reload();
        }
    }

    public void destory() {
        stopLoading();
        destroy();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mClient = client;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mChromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public String getUrl() {
        return mCurrentUrl;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void stopLoading() {
        mLoadSerial++;
        super.stopLoading();
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(final String url, Map<String, String> additionalHttpHeaders) {
        if (additionalHttpHeaders == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
        if (url == null) {
            return;
        }
        if (url.startsWith("javascript:")) {
            mScripts.add(url);
            return;
        }
        final int serial = ++mLoadSerial;
        mCurrentUrl = url;
        mTitle = null;
        mHtml = null;
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            mTitle = url;
            return;
        }
        final Map<String, String> headers = new HashMap<>();
        if (additionalHttpHeaders != null) {
            for (Map.Entry<String, String> e : additionalHttpHeaders.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (serial == mLoadSerial && mClient != null) {
                    mClient.onPageStarted(AHWebView.this, url, null);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] page = fetch(url, headers);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(serial, url, page);
                    }
                });
            }
        }, "AHWebView-load").start();
    }

    /** Returns {html, null} or {null, error text}. */
    private String[] fetch(String url, Map<String, String> headers) {
        try {
            WebResourceResponse response = mClient != null ? mClient.shouldInterceptRequest(this, url) : null;
            if (response != null) {
                if (response.getStatusCode() >= 400 || response.getData() == null) {
                    return new String[]{null, "HTTP " + response.getStatusCode()};
                }
                String enc = response.getEncoding() != null ? response.getEncoding() : "UTF-8";
                return new String[]{readAll(response.getData(), enc), null};
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> e : mCookies.entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(e.getKey()).append('=').append(e.getValue());
            }
            if (cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie.toString().replaceAll("[\\r\\n]", ""));
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                conn.disconnect();
                return new String[]{null, "HTTP " + code};
            }
            String html = readAll(conn.getInputStream(), "UTF-8");
            conn.disconnect();
            return new String[]{html, null};
        } catch (Exception e) {
            return new String[]{null, String.valueOf(e)};
        }
    }

    private static String readAll(InputStream in, String enc) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString(enc);
    }

    private void deliver(int serial, String url, String[] page) {
        if (serial != mLoadSerial) {
            return;
        }
        if (page[0] == null) {
            if (mClient != null) {
                mClient.onReceivedError(this, WebViewClient.ERROR_HOST_LOOKUP, page[1], url);
            }
            return;
        }
        mHtml = page[0];
        // the page's size and text are new: a wrap_content view takes its height, the text is drawn
        requestLayout();
        invalidate();
        Matcher t = TITLE.matcher(mHtml);
        mTitle = t.find() ? t.group(1).trim() : url;
        if (mChromeClient != null) {
            mChromeClient.onReceivedTitle(this, mTitle);
            mChromeClient.onProgressChanged(this, 100);
        }
        if (mJsObject != null) {
            Matcher b = BRIDGE.matcher(mHtml);
            while (b.find()) {
                mJsObject.sendJSON(b.group(1).trim());
            }
        }
        if (mClient != null) {
            final String finishedUrl = url;
            final int s = serial;
            // after the page's JSON has reached the app, as a page's load-time script runs before onPageFinished
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (s == mLoadSerial) {
                        mClient.onPageFinished(AHWebView.this, finishedUrl);
                    }
                }
            });
        }
    }
}
