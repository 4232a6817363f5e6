/*
 * Drives an article detail page in a WebView. initWebView builds and configures the view, its two
 * clients and the JS bridge. setUrl or refreshPage then write signed cookies and load the page
 * with a request-source header. While the page loads, the web client serves preloaded HTML or
 * presenter-cached resources. It also sends every link through shouldOverrideUrlLoading, which
 * turns custom schemes into activity launches, shares, dialogs, page JavaScript calls and
 * statistics. Page data arriving in jsListener is parsed into pageJsEntity and the share fields
 * that later shares and picture pages read. Call initWebView first and onDestory last, which drops
 * queued messages, preloaded responses and listeners.
 */
package com.calbedor.main.article.web;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.calbedor.advertlib.common.util.AdvertWebViewBindMethod;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.main.article.bean.AH100ScrollerDataEntity;
import com.calbedor.main.article.bean.FinalPageTopBarSeriseEntity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.PageJSEntity;
import com.calbedor.main.article.bean.WeChatShareInfo;
import com.calbedor.main.article.bean.entity.card.property.view.FeedbackNegativeElement;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.fragment.ArticlePageFragment;
import com.calbedor.main.article.fragment.OldVideoDetailFragment;
import com.calbedor.main.article.fragment.VideoDetailFragment;
import com.calbedor.main.article.inteface.ToggledFullscreenCallback;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.DeviceUtil;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.FullScreenVideoPlayUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.view.pairscrollview.AutoWebView;
import com.calbedor.main.article.web.preload.PreloadParams;
import com.calbedor.main.article.web.preload.PreloadPresenter;
import com.calbedor.main.article.web.preload.PreloadPresenterImpl;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.third.share.ShareActivity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.branddrawer.bean.SpecEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.ums.UmsAgent;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewJSListener;
import com.calbedor.webview.listener.WebViewLoginListener;
import com.calbedor.webview.listener.WebViewPayListener;
import com.calbedor.webview.view.AHWebChromeClient;
import com.calbedor.webview.view.AHWebView;
import com.calbedor.webview.view.AHWebViewClient;
import com.calbedor.webview.view.JavaScriptObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页标准功能
 * <p/>
 * 负责最终页网页的加载、Cookie 设置、JS 数据解析、分享以及各类自定义协议的跳转处理。
 */
public class CommonFinalPageFunction implements WebViewJSListener,
        WebViewInsidebrowserListener, WebViewLoginListener,
        WebViewPayListener, UMengListener, ToggledFullscreenCallback {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    private final static String TAG = "CARSITE";
    /**
     * Host activity. Every intent, dialog, orientation change and WebView creation goes through
     * it. initWebView and setUrl return early when it is null, and debug builds throw instead.
     */
    private Activity mActivity;
    private static final String PAGE_TO_SPECCONFIG_FROM = "3";
    /**
     * Host that isCookieDomainPage accepts, either exactly or as a parent domain. Only pages on it
     * receive the user token in JavaScript callbacks.
     */
    private static final String COOKIE_DOMAIN = "carsite.example";

    /**
     * Optional owning fragment. setPortraitScreen(int) checks its concrete type to toggle bars and
     * resize the page, and endPvForClientPlayVideo ends its page-view tracking.
     */
    private BaseFragment mFragment;

    /**
     * Media type set by setMediaType. It chooses the share-jump cont value, the share statistics
     * source id, the preload news type, the login request code and the picture page type. It also
     * decides whether preloading runs (skipped for 3) and whether advert JS is injected (skipped
     * for 26).
     */
    private int mMediaType;//新闻类型
    private ArticlePagerActivity.PAGE_ATTRIBUTE mNewsType;

    /**
     * Current page address. setUrl only ever stores an http or https URL here, and refreshPage
     * replaces it with its HttpHttpsManager form. onPageFinished and shouldInterceptRequest
     * compare against this value to recognise the main document.
     */
    private String mUrl = "";
    /**
     * When non-empty, appended as &pvid= to sendevent ids that contain article_read_end_anchor.
     */
    private String mIntellPvid;

    private AHWebView mWebView;
    private OnWebLoadListener mOnWebLoadListener;

    /**
     * Replaced as a whole by each jsListener callback. It starts as an empty entity, so code that
     * reads articleProperty or shareInfo before the first callback gets defaults rather than a
     * null entity.
     */
    private PageJSEntity pageJsEntity = new PageJSEntity();

    /**
     * Images taken from the page's imagelist array. parseJSRequestData appends to this list on
     * each callback that carries the array.
     */
    public List<ImageEntity> platimageList = new ArrayList<ImageEntity>();

    /**
     * Set to true once the page posts any non-empty sendevent id. Nothing in this class resets it.
     */
    public boolean isRecordedH5PV = false;

    /**
     * News id used in share statistics, picture page intents, preload params and page-view events.
     */
    private int mNewsId;

    /**
     * Handed to the preload params only when the media type is 1.
     */
    private String mSerializeOrders;

    /**
     * Update stamp handed to the preload params when the presenter is built.
     */
    private String mUpdateTime;

    /**
     * Sent as the requestsource header on every refreshPage load.
     */
    private String mFromType;

    /**
     * Built lazily on the first intercepted request of a non-video page. It is built from the
     * media type, news id, update stamp and flags set at that moment, and later changes to them do
     * not rebuild it.
     */
    private PreloadPresenter mWebPresenter;

    private FrameLayout mVideoScreenLayout; // 大屏播放,为所播放的 Video 的容器
    /**
     * Kept so host code can get it through getWebChromeClient, for example to pass back presses to
     * onBackPressed.
     */
    private CommonWebViewChromeClient mCommonWebViewChromeClient;


    /**
     * Load callbacks. onLoadError comes from a received error or an error-like page title,
     * onLoadComplete from the main URL finishing, and onJsLoadComplete from each jsListener call
     * after parsing.
     */
    public interface WebViewLoadStatus {
        void onLoadError();

        void onLoadComplete();

        void onJsLoadComplete(JSONObject json);

        /**
         * 页面渲染完成
         */
        default void onPageRenderEnd(long time) {
        }
    }

    private WebViewLoadStatus mWebViewLoadStatusListener;
    /**
     * Name of the JS function that callBack4Praise calls with the user token. clickPraise sets it,
     * and an empty value makes callBack4Praise use onlogin.
     */
    public String praiseCallBackMeth;

    /**
     * landLayout becomes the container the chrome client adds fullscreen video to. With the
     * one-argument constructor it stays null, so onShowCustomView ignores fullscreen requests.
     */
    public CommonFinalPageFunction(Activity activity, FrameLayout landLayout) {
        mActivity = activity;
        this.mVideoScreenLayout = landLayout;
    }

    public CommonFinalPageFunction(Activity activity) {
        mActivity = activity;
    }

    /**
     * Needs initWebView to have run. With no activity or WebView, debug builds throw and release
     * builds return silently.
     */
    public void setUrl(String url) {
        if (mActivity == null) {
            if (LogUtil.isDebug()) {
                throw new NullPointerException("加载当前网页的容器不能为空");
            }
            return;
        }
        if (mWebView == null) {
            if (LogUtil.isDebug()) {
                throw new NullPointerException("加载的webview不能为空");
            }
            return;
        }

        // Only http and https addresses are taken; anything else is dropped without touching mUrl
        // or reloading.
        if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
            mUrl = url;
        } else {
            return;
        }
        // Loads at once. refreshPage rewrites the cookies before every load.
        refreshPage();
    }

    /**
     * H5页面高度变化的回调接口
     */
    public interface OnWebContentHeightChangedListener {
        void onHeightChanged(boolean isLarge);
    }

    private OnWebContentHeightChangedListener mContentHeightChangedListener;

    public void setWebContentHeightChangedListener(OnWebContentHeightChangedListener l) {
        mContentHeightChangedListener = l;
    }

    /**
     * Label handed to picture pages as their page-view source.
     */
    public void setPvLabelReadPicForArticle(String label) {
        pvLabelReadPicForArticle = label;
    }

    public void setNewsId(int newsid) {
        mNewsId = newsid;
    }

    public void setIntellPvid(String pvid) {
        mIntellPvid = pvid;
    }

    /**
     * Returns this so the type setters can be chained.
     */
    public CommonFinalPageFunction setMediaType(int type) {
        this.mMediaType = type;
        return this;
    }

    public CommonFinalPageFunction setFromType(String type) {
        this.mFromType = type;
        return this;
    }

    /** The page kind a platform detail page shows (long/short article, video, audio). */
    public CommonFinalPageFunction setNewsType(ArticlePagerActivity.PAGE_ATTRIBUTE newsType) {
        this.mNewsType = newsType;
        return this;
    }

    /** Loads page HTML already at hand (a cached copy) with its address as the base. */
    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Does nothing before initWebView or for empty HTML.
        if (mWebView == null || TextUtils.isEmpty(data)) {
            return;
        }
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** Tells a platform page the font size or day/night mode changed: the same page call as the common page's. */
    public void loadChangeModePlatformJS() {
        loadChangeModeCommonJS();
    }

    /**
     * Kept for the preload params; only media type 1 forwards it.
     */
    public void setSerializeOrders(String serializeOrders) {
        this.mSerializeOrders = serializeOrders;
    }

    public void setUpdateStamp(String stamp) {
        this.mUpdateTime = stamp;
    }

    public CommonWebViewChromeClient getWebChromeClient() {
        return mCommonWebViewChromeClient;
    }

    public void setFragment(BaseFragment Fragment) {
        mFragment = Fragment;
    }

    /**
     * Page index taken from the last news: link that carried a pageIndex= marker; any other news:
     * link resets it to 1.
     */
    protected int pageIndex = 1;

    /**
     * Set once progress reaches 60 before the current load finishes. This class never clears it.
     */
    protected boolean isShow = false;

    /**
     * Receives every progress update from the chrome client, before this class runs its own 60 and
     * 100 checks.
     */
    public interface OnWebLoadListener {
        int threshold = 30;

        void onProgressChanged(WebView view, int progress);
    }

    /**
     * Starts true, so onPageFinished reports nothing until shouldInterceptRequest has seen a
     * request for mUrl.
     */
    private boolean isNeedIgnorePageFinished = true;

    /**
     * Cookies are written before the URL check, so they are current even when nothing loads.
     * setCookies throws without a WebView, so initWebView must come first.
     */
    public void refreshPage() {

        setCookies();
        if (TextUtils.isEmpty(mUrl)) {
            if (LogUtil.isDebug()) {
                throw new NullPointerException("当前页面加载的URL不能为空");
            }
            return;
        }
        // Reset for each load. onPageFinished stays silent until shouldInterceptRequest sees the
        // request whose URL equals mUrl, so finishes of a blank or earlier page are not reported.
        isNeedIgnorePageFinished = true;
        // The address may be rewritten between http and https here. mUrl keeps the rewritten form,
        // which later equality checks and takePreloadHtmlResourceResponse rely on.
        mUrl = HttpHttpsManager.getInstance().getCurH5Url(mUrl);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("requestsource", mFromType);
        mWebView.loadUrl(mUrl, headers);
    }


    /**
     * Rewrites the cookies without reloading; the page sees them on its next request.
     */
    public void updateCookies() {
        setCookies();
    }

    /**
     * 添加cookies信息令页面得到渲染
     */
    private void setCookies() {
        // This check throws in every build, unlike the debug-only checks in setUrl and
        // initWebView.
        if (mWebView == null) {
            throw new NullPointerException("加载的webview不能为空");
        }
        Map<String, String> map = new HashMap<String, String>();
        // A logged-out user is sent as user id 1, and that same value is what goes into the
        // signature below.
        map.put("app_userid", UserHelper.getUser() != null ? String.valueOf(UserHelper.getUser().getUserId()) : "1");
        map.put("app_key", "auto_android");
        map.put("app_platform", "android");
        map.put("app_ver", AHClientConfig.getInstance().getAhClientVersion());
        map.put("app_deviceid", DeviceUtil.getIMEI());
        // Empty when logged out. It fills both the pcpopclub cookie and the au field of newsinfo.
        String m_userToken = "";
        if (UserHelper.getUser() != null)
        {
            m_userToken = UserHelper.getUser().getUserToken();
        }
        try {
            // Device model and OS release are URL-encoded, because cookie values carry them and
            // the signature below must use the identical text.
            map.put("app_devicename", URLEncoder.encode(Build.MODEL, "utf-8"));
            map.put("app_sysver", URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            // Signature input is each key name followed directly by its value, keys in
            // alphabetical order, with no separators, for example
            // app_deviceid<imei>app_devicename<model>app_key auto_android... ending with
            // app_ver<version>. Changing a cookie value without changing this text would make
            // app_sign stop matching it.
            StringBuilder string = new StringBuilder();
            string.append("app_deviceid").append(DeviceUtil.getIMEI())
                    .append("app_devicename").append(URLEncoder.encode(Build.MODEL, "utf-8"))
                    .append("app_key").append("auto_android")
                    .append("app_platform").append("android")
                    .append("app_sysver").append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"))
                    .append("app_userid").append(map.get("app_userid"))
                    .append("app_ver").append(AHClientConfig.getInstance().getAhClientVersion());
            String sign = SignHelper.getStringSign(string.toString());
            map.put("app_sign", sign);
            // Both app_sign and pcpopclub are set inside the try. UTF-8 is always supported by
            // Java, so in practice the catch is never reached.
            map.put("pcpopclub",m_userToken);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // newsinfo is a JSON text of client settings and device data. Picture mode, skin mode,
        // font size and screen width go in unquoted; the other values go in as strings.
        String newsinfo = String.format("{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\"}\"; domain=carsite.example",
                SysUtil.getVersionCode(), ArticleSetUtil.getPicMode(), ArticleSetUtil.getSkinMode(), ArticleSetUtil.getFontSize(),
                DataCache.getScreenWidthForPage(), DeviceUtil.getIMEI(), m_userToken,
                NetUtils.getNetWorkName(), DeviceUtil.getNetProvider(), DeviceUtil.getIMSI(), SpHelper.getLocalLo(), SpHelper.getLocalLa());
        map.put("newsinfo", newsinfo);
        // The AHWebView subclass applies the whole map as cookies for the page.
        mWebView.setCookies(map);
    }

    /**
     * 初始化WebView
     *
     * @param isPlatForm 是否是图说新闻
     * @return AHWebView
     */
    @SuppressLint("NewApi")
    public AHWebView initWebView(boolean isPlatForm) {

        // Debug builds fail fast; release builds return null, so callers must check the result
        // before using it.
        if (mActivity == null) {
            if (LogUtil.isDebug()) {
                throw new NullPointerException("初始化webview的容器为null");
            }
            return null;
        }
        // Platform pages get the AutoWebView subclass from the pairscrollview package; all other
        // pages use the plain AHWebView.
        if (isPlatForm) {
            mWebView = new AutoWebView(mActivity);
        } else {
            mWebView = new AHWebView(mActivity);
        }

        WebSettings webSettings = mWebView.getSettings();
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        // JavaScript must be on: the bridge handlers, the built-in JS object and every javascript:
        // call this class makes depend on it.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName("UTF-8");
        //缓存
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 不使用宽视图模式
        webSettings.setUseWideViewPort(false);

        // 禁用缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // 启动WebView自适应页面大小方式
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDatabaseEnabled(true);
        // Geolocation data is stored in the app-private database directory.
        String mDbDir = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setGeolocationDatabasePath(mDbDir);
        webSettings.setGeolocationEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setDisplayZoomControls(false);
        //js绑定
        SubJavaScriptObject subJavaScriptObject = new SubJavaScriptObject(mActivity, true);
        subJavaScriptObject.setListener(this);//js事件回调监听
        mWebView.setJSBuiltinObj(subJavaScriptObject);
        // This client sends links to this class's shouldOverrideUrlLoading and serves preloaded
        // responses. The three listeners set below send login, inside-browser and pay requests
        // back to this class.
        CommonWebViewClient mCommonWebViewClient = new CommonWebViewClient(mWebView);
        //设置重新登陆监听
        mCommonWebViewClient.setLoginListener(this);
        //设置内部浏览器回调
        mCommonWebViewClient.setInsidebrowserListener(this);
        //设置支付回调
        mCommonWebViewClient.setPayListener(this);


        mWebView.setWebViewClient(mCommonWebViewClient);
        // The WebView is passed as the view to hide while fullscreen video is shown in
        // mVideoScreenLayout. Fullscreen enter and exit come back through toggledFullscreen.
        mCommonWebViewChromeClient = new CommonWebViewChromeClient(mWebView, mVideoScreenLayout);
        mCommonWebViewChromeClient.setOnToggledFullscreen(this);
        mWebView.setWebChromeClient(mCommonWebViewChromeClient);
        // Each bridge handler reads its listener field only when the page calls it. Listener
        // setters therefore work whether they run before or after this point.
        bindJSMethod();
        return mWebView;
    }

    /**
     * Built-in JS object that adds changeValue. The page calls it with 0 to enter fullscreen video
     * and 1 to leave it. JavascriptInterface methods run on a WebView background thread, so the
     * work is posted to mHandler, which runs it on the thread that created this class.
     */
    private final class SubJavaScriptObject extends JavaScriptObject {

        public SubJavaScriptObject(Context context, boolean isSendJSONObject) {
            super(context, isSendJSONObject);
        }

        @JavascriptInterface
        public void changeValue(int fullScreenFlag) {
            final int fScreenFlag = fullScreenFlag;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    setPortraitScreen(fScreenFlag);
                }

            });
        }

    }

    /**
     * A missing listener or a non-JSONObject argument turns each bridge call into a no-op; the
     * callback argument is never answered.
     */
    private void bindJSMethod() {

        mWebView.bindProtocolMethod("sendevent", new AHJsBridgeWebViewClient.Method() {

            @Override
            public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                if (args != null && (args instanceof JSONObject)) {
                    JSONObject jsonObject = (JSONObject) args;
                    String eventId = jsonObject.optString("eventid");
                    if (!TextUtils.isEmpty(eventId)) {
                        // Only read-end anchor events get the pvid. For example, eventid
                        // a_article_read_end_anchor with pvid p1 is posted as
                        // a_article_read_end_anchor&pvid=p1.
                        if (eventId.contains("article_read_end_anchor") && !TextUtils.isEmpty(mIntellPvid)) {
                            eventId = eventId + "&pvid=" + mIntellPvid;
                        }
                        // Set before posting, for any non-empty event id.
                        isRecordedH5PV = true;
                        UmsAgent.postEventH5(mActivity.getApplicationContext(), eventId);
                    }
                } else {
                    LogUtil.w(TAG, "sendevent args null");
                }
            }
        });
        // 页面回调: 分页位置、视频信息、图片点击、车型标题，统一交给 OnWebCallback
        for (final String jsName : JS_CALLBACK_NAMES) {
            // jsName is captured per loop pass, so each handler reports the name it was bound
            // under.
            mWebView.bindProtocolMethod(jsName, new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                    if (mOnWebCallback != null && args instanceof JSONObject) {
                        mOnWebCallback.onCallback(jsName, (JSONObject) args);
                    }
                }
            });
        }
        // 反馈(不感兴趣)
        mWebView.bindProtocolMethod("feedback", new AHJsBridgeWebViewClient.Method() {
            @Override
            public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                if (mOnFeedbackClickListener != null) {
                    mOnFeedbackClickListener.onFeedbackClick();
                }
            }
        });
        // AR 看车
        mWebView.bindProtocolMethod("arclick", new AHJsBridgeWebViewClient.Method() {
            @Override
            public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                if (mOnARClickListener != null && args instanceof JSONObject) {
                    JSONObject json = (JSONObject) args;
                    // A missing seriesid or specid arrives as 0 from optInt.
                    mOnARClickListener.onClicAR(json.optInt("seriesid"), json.optInt("specid"));
                }
            }
        });
        // 顶部车系栏
        mWebView.bindProtocolMethod("topseries", new AHJsBridgeWebViewClient.Method() {
            @Override
            public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                if (mOnShowTopSeriesListener != null && args instanceof JSONObject) {
                    JSONObject json = (JSONObject) args;
                    // Missing fields become 0 or empty strings.
                    FinalPageTopBarSeriseEntity entity = new FinalPageTopBarSeriseEntity();
                    entity.seriesid = json.optInt("seriesid");
                    entity.seriesname = json.optString("seriesname");
                    entity.seriesimg = json.optString("seriesimg");
                    entity.price = json.optString("price");
                    entity.buttontext = json.optString("buttontext");
                    entity.buttonscheme = json.optString("buttonscheme");
                    entity.seriesscheme = json.optString("seriesscheme");
                    mOnShowTopSeriesListener.onShowTopSeries(mActivity, entity);
                }
            }
        });
        // AH100 禁止滑动区域
        mWebView.bindProtocolMethod("prohibitedcoordinate", new AHJsBridgeWebViewClient.Method() {
            @Override
            public void execute(Object args, AHJsBridgeWebViewClient.Callback callback) {
                if (mProhibitedCoordinateListener != null && args instanceof JSONObject) {
                    JSONArray array = ((JSONObject) args).optJSONArray("list");
                    ArrayList<AH100ScrollerDataEntity> list = new ArrayList<>();
                    // A missing list still produces an empty list, which is delivered to the
                    // listener.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        AH100ScrollerDataEntity entity = new AH100ScrollerDataEntity();
                        // When an element fails to parse, the partly filled entity is still added.
                        // The result therefore has one entry per array element.
                        try {
                            entity.parseJSON(array.optJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        list.add(entity);
                    }
                    mProhibitedCoordinateListener.onProhibitedCoordinateCallBack(list);
                }
            }
        });
    }

    /*-----------------------------jsInterfaceListener---------------------------*/
    private void goCarsContrast(String content) {
        // content is a comma-separated list of specs, each split on '|' with the id at index 0,
        // the name at 1 and the series name at 3; index 2 is not read. For example, 101|A|x|S
        // gives id 101, name A and series S. Null content, fewer than four parts or a non-numeric
        // id throws, and the exception propagates out of the link handling.
        String[] specArr = content.split(",");
        ArrayList<SpecEntity> specList = new ArrayList<SpecEntity>();
        for (String spec : specArr) {
            SpecEntity entity = new SpecEntity();
            String[] specs = spec.split("\\|");
            entity.setId(Integer.valueOf(specs[0]));
            entity.setName(specs[1]);
            entity.setSeriesName(specs[3]);
            specList.add(entity);
        }
        PluginUtil.gotoCarsContrast(mActivity, specList);
    }

    /**
     * 分享按钮点击PV统计
     */
    private void recordClickPV(String objecttypeid, String objectid, String shareType) {

        // Parameters go in fixed positions 1 to 5. For click statistics, series and spec are
        // always empty.
        UmsParams params = new ArticleUmsParam();

        params.put("objecttypeid", objecttypeid, 1);
        params.put("objectid", objectid, 2);
        params.put("seriesid", "", 3);
        params.put("specid", "", 4);
        params.put("share_type", shareType, 5);

        UmsAnalytics.postEventSelectWithParams("share_type", params);

    }

    /**
     * Share fields filled from the page's shareinfo. setShareUrl later replaces mShareUrl with the
     * share-jump address, while unEncodeShareUrl keeps the page's own address for the ourl
     * parameter.
     */
    private String mShareTitle;
    private String mShareDesc;
    private String mShareUrl;
    private String unEncodeShareUrl;
    private String mShareLogo;
    private String mShareImageUrlLogo;
    /**
     * Runs URL loads, article launches and changeValue work on the looper of the thread that
     * created this object. The no-argument Handler takes that looper. Each case ignores a null
     * payload, and onDestory removes anything still pending.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_URL_REQUEST:
                    String urldefault = (String) msg.obj;
                    if (urldefault != null) {
                        mWebView.loadUrl(urldefault);
                    }
                    break;
                // Reloads mUrl without the requestsource header and without rewriting cookies;
                // only the appevent:refresh link queues this.
                case ERROR_REFRESH_URL_REQUEST:
                    if (!TextUtils.isEmpty(mUrl)) {
                        mWebView.loadUrl(mUrl);
                    }
                    break;
                case NEWS_URL_REQUEST:
                    String urlnews = (String) msg.obj;
                    if (urlnews != null) {
                        startActivityForNews(urlnews);
                    }
                    break;
                case NEWS_SHUOKE_URL_REQUEST:
                    String shuoke = (String) msg.obj;
                    if (shuoke != null) {
                        startActivityForShuokeNews(shuoke);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message codes: 4 and 5 are URL loads, 7 and 8 are article launches.
     */
    private static final int ERROR_URL_REQUEST = 4;
    private static final int ERROR_REFRESH_URL_REQUEST = 5;
    private static final int NEWS_URL_REQUEST = 7;
    private static final int NEWS_SHUOKE_URL_REQUEST = 8;
    public static final String SHARE_SOURCE_ARTICLE = "18";
    public static final String SHARE_SOURCE_ARTICLE_SPEAKER = "19";
    public static final String SHARE_SOURCE_ARTICLE_VIDEO = "20";
    public static final String SHARE_SOURCE_ARTICLE_THIRD_PART = "33"; // 第三方资讯
    public static final String SHARE_SOURCE_ARTICLE_WECHAT_SPEAKER = "37"; // 第三方资讯图说
    public static final String SHARE_SOURCE_ARTICLE_TOPIC_ARTICLE = "39"; // 话题文章


    /**
     * 设置sharurl
     *
     * @param go 跳转目标参数
     */
    private void setShareUrl(int go) {
        LogUtil.d(TAG, "文章底部---原地址--mContentUrl=  " + mShareUrl);
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("https://comm.app.carsite.example/comm_v1.0.0/static/sharejump.html?p=1&pm=2");
        stringBuffer.append("&go=" + go);
        switch (mMediaType) {
            case 1:
                stringBuffer.append("&cont=1");
                break;
            case 2:
                stringBuffer.append("&cont=2");
                break;
            case 3:
                stringBuffer.append("&cont=3");
                break;
            case 16:
                stringBuffer.append("&cont=32");
                break;
            case 22:
                stringBuffer.append("&cont=35");
                break;

            default:
                break;
        }

        try {
            // When the page sent no share URL, ourl is left out entirely.
            if (!TextUtils.isEmpty(unEncodeShareUrl)) {
                stringBuffer.append("&ourl=" + URLEncoder.encode(unEncodeShareUrl, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }

        // Overwrites mShareUrl, so the share call that follows sends the jump address rather than
        // the raw page URL.
        mShareUrl = stringBuffer.toString();

    }

    /*-----------------------------------h5竖屏播放视频-------------------*/
    public void setPortraitScreen() {
        // Switches only from landscape; any other requested orientation is left unchanged.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setLandScapeScreen() {
        // Switches only from portrait, so repeated fullscreen notifications do not request
        // landscape again.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Flag 0 enters fullscreen video: it hides the system UI, requests landscape, reports 0 to the
     * orientation listener and hides the fragment's bars. Flag 1 undoes each of those steps and
     * reports 1. Other flags do nothing. Window flags and orientation change only from the
     * opposite orientation, but the listener and the fragment are told every time.
     */
    public void setPortraitScreen(int fullScreenFlag) {

        switch (fullScreenFlag) {
            case 0:
                try {
                    //当前是竖屏
                    if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    if (mOrientationChangeListener != null) {
                        mOrientationChangeListener.onOrientationChange(0);
                    }


                    // Article fragments also turn off AutoScrollView scrolling. Video fragments
                    // instead tell the page its new size through changeSize, passing the
                    // fragment's screen height and then its width.
                    if (mFragment instanceof ArticlePageFragment) {
                        ArticlePageFragment mArticlePageFragment = (ArticlePageFragment) mFragment;
                        mArticlePageFragment.showTitleBottomBar(false);
                        AutoScrollView mAutoScrollView = mArticlePageFragment.getAutoScrollView();
                        if (mAutoScrollView != null) {
                            mAutoScrollView.setEnableScroll(false);
                        }
                    } else if (mFragment instanceof VideoDetailFragment) {
                        VideoDetailFragment mVideoPageFragment = (VideoDetailFragment) mFragment;
                        mVideoPageFragment.showTitleBottomBar(false);
                        String jsStr = "javascript:changeSize(" + mVideoPageFragment.getmScreenHeight() + "," + mVideoPageFragment.getmScreenWidth() + ")";
                        mWebView.loadUrl(jsStr);
                    } else if (mFragment instanceof OldVideoDetailFragment) {
                        OldVideoDetailFragment mVideoPageFragment = (OldVideoDetailFragment) mFragment;
                        mVideoPageFragment.showTitleBottomBar(false);
                        String jsStr = "javascript:changeSize(" + mVideoPageFragment.getmScreenHeight() + "," + mVideoPageFragment.getmScreenWidth() + ")";
                        mWebView.loadUrl(jsStr);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                try {
                    //当前是横屏
                    if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


                    }
                    if (mOrientationChangeListener != null) {
                        mOrientationChangeListener.onOrientationChange(1);
                    }
                    // Back in portrait, scrolling and bars return. Video pages get changeSize with
                    // the screen width and the constant 185.
                    if (mFragment instanceof ArticlePageFragment) {
                        ArticlePageFragment mArticlePageFragment = (ArticlePageFragment) mFragment;
                        mArticlePageFragment.showTitleBottomBar(true);
                        AutoScrollView mAutoScrollView = mArticlePageFragment.getAutoScrollView();
                        if (mAutoScrollView != null) {
                            mAutoScrollView.setEnableScroll(true);
                        }
                    } else if (mFragment instanceof VideoDetailFragment) {
                        VideoDetailFragment mVideoPageFragment = (VideoDetailFragment) mFragment;
                        mVideoPageFragment.showTitleBottomBar(true);
                        String jsStr = "javascript:changeSize(" + mVideoPageFragment.getmScreenWidth() + "," + 185 + ")";
                        mWebView.loadUrl(jsStr);
                    } else if (mFragment instanceof OldVideoDetailFragment) {
                        OldVideoDetailFragment mVideoPageFragment = (OldVideoDetailFragment) mFragment;
                        mVideoPageFragment.showTitleBottomBar(true);
                        String jsStr = "javascript:changeSize(" + mVideoPageFragment.getmScreenWidth() + "," + 185 + ")";
                        mWebView.loadUrl(jsStr);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }


                break;

            default:
                break;
        }


    }

    /*-----------------------------------h5竖屏播放视频-------------------*/
    public void jsListener(JSONObject mJsonObject) {
        // Parses first, so pageJsEntity and the share fields are current before the load-status
        // listener receives the raw JSON.
        parseJSRequestData(mJsonObject);
        LogUtil.d(TAG, "jsListener-----mJsonObject==" + mJsonObject.toString());

        if (mWebViewLoadStatusListener != null) {
            mWebViewLoadStatusListener.onJsLoadComplete(mJsonObject);
        }
    }

    /**
     * Only one status listener is held; a later call replaces it.
     */
    public void setJSloadStatusListener(WebViewLoadStatus status) {
        //js加载监听
        mWebViewLoadStatusListener = status;
    }

    /**
     * 解析JS接口传来的数据(当播放视频的时候需要更新articleEntity)
     *
     * @param obejct js接口返回的json
     */
    private void parseJSRequestData(JSONObject obejct) {
        // Builds a fresh entity and swaps it in at the end. Fields the new JSON lacks therefore
        // fall back to defaults instead of keeping earlier values.
        PageJSEntity result = new PageJSEntity();
        // When present, shareinfo and articleproperty must be JSON objects and imagelist a JSON
        // array, or the casts fail.
        JSONObject shareObj = (JSONObject) obejct.opt("shareinfo");
        JSONObject articleObj = (JSONObject) obejct.opt("articleproperty");
        JSONArray platimgArray = (JSONArray) obejct.opt("imagelist");
        result.articleProperty.reporturl = obejct.optString("reporturl");
        result.articleProperty.authorid = obejct.optString("authorid");
        result.articleProperty.thumbIcon = obejct.optString("thumicon");
        if (shareObj != null) {
            // Each share value is stored both in the entity and in the fields the share methods
            // read. Without shareinfo those fields keep the values from an earlier callback.
            mShareTitle = result.shareInfo.sharetitle = shareObj
                    .optString("sharetitle");
            mShareDesc = result.shareInfo.sharedesc = shareObj
                    .optString("sharedesc");
            mShareUrl = result.shareInfo.shareurl = shareObj
                    .optString("shareurl");
            mShareLogo = result.shareInfo.sharelogo = shareObj
                    .optString("sharelogo");
            // The raw page URL is saved here for setShareUrl's ourl parameter, before mShareUrl
            // gets rewritten.
            unEncodeShareUrl = mShareUrl;
            mShareImageUrlLogo = result.shareInfo.shareicon = shareObj
                    .optString("shareicon");

        }

        if (articleObj != null) {
            result.articleProperty.allowcomment = articleObj
                    .optInt("allowcomment");
            result.articleProperty.allowfavorites = articleObj
                    .optInt("allowfavorites");
            result.articleProperty.pagelist = articleObj.optString("pagelist");
            result.articleProperty.pagenum = articleObj.optString("pagenum");
            //视频播放页面视频地址
            result.articleProperty.videourl = articleObj.optString("videourl");
            result.articleProperty.imgurl = articleObj.optString("imgurl");

            // -1 marks a missing pageindex.
            result.articleProperty.pageIndex = articleObj.optInt("pageindex", -1);
            // publictime wins whenever the key exists, even with an empty value; otherwise
            // publishtime is used.
            if (articleObj.has("publictime")) {
                result.articleProperty.publishtime = articleObj
                        .optString("publictime");
            } else {
                result.articleProperty.publishtime = articleObj.optString("publishtime");
            }


            result.articleProperty.platfmediatype = articleObj
                    .optString("mediatype");
            result.articleProperty.platfmediaurl = articleObj
                    .optString("mediaurl");
            result.articleProperty.platfmediatime = articleObj
                    .optString("mediatime");

            result.articleProperty.vid = articleObj.optString("mediaid");
            result.articleProperty.title = articleObj.optString("title");
            result.articleProperty.authorPage = articleObj.optString("authorpage");
            String playTimesStr = articleObj.optString("playtimes");
            // The raw play count string goes through StringUtil.formatToTenThousand before it is
            // stored.
            result.articleProperty.playTimes = StringUtil.formatToTenThousand(playTimesStr);
            result.articleProperty.duration = articleObj.optString("duration");
            result.articleProperty.seriesId = articleObj.optString("seriesids");
            result.articleProperty.sessionId = articleObj.optString("session_id");
            result.articleProperty.thirdSource = articleObj.optString("thirdsource", "");

        }
        //图说图片数据

        if (platimgArray != null) {

            try {
                // A JSONException stops the loop; images read before it stay in platimageList.
                for (int i = 0; i < platimgArray.length(); i++) {
                    ImageEntity imageEntity = new ImageEntity();
                    JSONObject jsObj = (JSONObject) platimgArray.get(i);
                    imageEntity.setSmallPic(jsObj.optString("imageurl"));
                    imageEntity.setImgDescription(jsObj.optString("description"));
                    platimageList.add(imageEntity);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        if (obejct.has("relatedarticles")) {
            JSONObject relatedObj = obejct.optJSONObject("relatedarticles");
            result.articleProperty.relatedPVid = relatedObj.optString("pvid");
            JSONArray relatedList = relatedObj.optJSONArray("articlelist");
            if (relatedList != null) {
                for (int i = 0; i < relatedList.length(); i++) {
                    result.articleProperty.relatedIdList.add(relatedList.optInt(i));
                }
            }
        }

        if (articleObj != null) {
            result.articleProperty.viewCount = articleObj.optString("viewcount");
            result.articleProperty.replycount = articleObj.optString("replycount");
        }
        result.cid = obejct.optInt("cid");
        result.authorId = obejct.optString("authorid");
        result.authorUserId = obejct.optString("authoruserid");
        // A missing serializeorders becomes 0.
        result.serializeorders = obejct.optInt("serializeorders");
        JSONObject weixinObj = obejct.optJSONObject("weixinshareinfo");
        if (weixinObj != null) {
            result.weixinshareinfo = new WeChatShareInfo();
            try {
                result.weixinshareinfo.parseJSON(weixinObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Elements that fail to parse are skipped, so feedbackList can be shorter than the page's
        // array.
        JSONArray feedbackArray = obejct.optJSONArray("feedbacklist");
        if (feedbackArray != null) {
            for (int i = 0; i < feedbackArray.length(); i++) {
                FeedbackNegativeElement element = new FeedbackNegativeElement();
                try {
                    element.parseJSON(feedbackArray.optJSONObject(i));
                    result.feedbackList.add(element);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //图说图片列表
        imageListJSONStr = obejct.optString("imglist");

        // Published last, after all parsing, so readers on this thread see either the previous
        // entity or the complete new one.
        this.setPageJsEntity(result);

    }

    /**
     * Picture JSON from imglist, handed unchanged to picture pages. It is empty after a callback
     * without that key, and for media types 16 and 22 targetimg: links open pictures only when it
     * is non-empty.
     */
    private String imageListJSONStr; // 图说JSON

    /*---------------------------------------------------
     * 3 . webView 内部处理开始
    * ---------------------------------------------------*/

    public void payListener(Map<String, String> paramMap, AHWebViewClient.PAY_TYPE payType) {

    }

    /**
     * Sets the static LOGIN_FROM_H5, then opens the login schema for result with request code
     * ARTICLE_LOGIN.
     */
    public void loginOperal(Map<String, String> paramMap) {
        LOGIN_FROM_H5 = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/"));
        IntentHelper.startActivityForResult(mActivity, intent, AHConstant.ARTICLE_LOGIN);
    }

    /**
     * Static, so one value is shared by every instance; this class sets it but never clears it.
     */
    public static boolean LOGIN_FROM_H5 = false;

    /**
     * Opens the given address in the in-app browser activity.
     */
    public void transOperal(String url) {
        Intent browerIntent = new Intent();
        browerIntent.setClass(mActivity, CommBrowserActivity.class);
        browerIntent.putExtra("url", url);
        mActivity.startActivity(browerIntent);
    }

    public void setOnWebLoadListener(OnWebLoadListener l) {
        mOnWebLoadListener = l;

    }

    /**
     * Handles news:<id> and news:<id>&pageIndex=<n>. For news:123&pageIndex=2, pageIndex becomes 2
     * (the text after the marker) and the id is the text between news: and the first '&', which is
     * 123. Without the marker, everything after news: is the id and pageIndex resets to 1. Any
     * parse or launch failure falls back to an ACTION_VIEW intent for the raw URL.
     */
    private void startActivityForNews(String url) {
        try {
            int newsId = 0;
            if (url != null && url.contains(PAGEINDEX_INFO)) {
                pageIndex = Integer.parseInt(url.substring(url
                        .indexOf(PAGEINDEX_INFO) + PAGEINDEX_INFO.length()));

                int newsIdEndLength = url.indexOf("&");

                newsId = Integer.parseInt(url.substring("news:".length(),
                        newsIdEndLength));

            } else {

                if (url != null) {
                    newsId = Integer.parseInt(url.replace("news:", ""));
                }
                pageIndex = 1;
            }
            // The launch passes only the id; pageIndex stays on this object.
            ActivityUtils.startArticlePageActivity(mActivity, newsId, "10");
        } catch (Exception e) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(it);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * Same as the news: handling but for shuoke:<id>, with no page index and the same ACTION_VIEW
     * fallback.
     */
    private void startActivityForShuokeNews(String url) {
        try {
            int newsId = 0;
            if (url != null) {
                newsId = Integer.parseInt(url.replace("shuoke:", ""));
            }
            ActivityUtils.startArticlePageActivity(mActivity, newsId, "10");
        } catch (Exception e) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(it);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * Asks the page to jump to page pgIndex through its GetALocation('news', n) function; does
     * nothing before initWebView.
     */
    public void gotoPgIndex(int pgIndex) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:GetALocation('news'," + pgIndex + ")");
        }
    }

    /**
     * Returns true when logged in. Otherwise it starts login for result, with request code 3 for
     * media type 3, 2 for type 2 and 1 for every other type, and returns false so the caller waits
     * for that result.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        if (!UserHelper.isLogin()) {
            isLogin = false;
            if (mMediaType == 3) {
                ActivityUtils.startLoginActivityForResult(mActivity, 3);
            } else if (mMediaType == 2) {
                ActivityUtils.startLoginActivityForResult(mActivity, 2);
            } else {
                ActivityUtils.startLoginActivityForResult(mActivity, 1);
            }
        }

        return isLogin;
    }

    protected static final String PAGEINDEX_INFO = "pageIndex=";

    /**
     * The callback name is stored first. If login is needed, callBack4Praise can be called after
     * the login result and still use the same name.
     */
    private void clickPraise(String callback) {
        praiseCallBackMeth = callback;
        if (isLogin()) {
            callBack4Praise();
        }
    }

    /**
     * Calls the stored JS function, or onlogin when none is stored, with the user token. An empty
     * string is passed when logged out or when the loaded page's host is not COOKIE_DOMAIN or one
     * of its subdomains. For example, callback f on a logged-in subdomain page runs
     * javascript:f('<token>'). Requires initWebView first.
     */
    public void callBack4Praise() {
        String tokenUser = "";
        if (UserHelper.getUser() != null && isCookieDomainPage(mWebView.getUrl())) {
            tokenUser = UserHelper.getUser().getUserToken();
        }
        //回调js
        String method = TextUtils.isEmpty(praiseCallBackMeth) ? "onlogin" : praiseCallBackMeth;
        mWebView.loadUrl("javascript:" + method + "('" + tokenUser + "')");
    }

    /**
     * The match ignores case and needs either the exact host or a '.'-separated suffix:
     * m.carsite.example passes, but xcarsite.example does not. Non-http(s) and host-less URLs
     * fail.
     */
    private boolean isCookieDomainPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || !(URLUtil.isHttpsUrl(pageUrl) || URLUtil.isHttpUrl(pageUrl))) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(COOKIE_DOMAIN) || host.endsWith("." + COOKIE_DOMAIN);
    }

    /**
     * Pushes the current picture mode into the page and records a mode-click statistic; does
     * nothing before initWebView.
     */
    public void loadChangeImageModeJS() {
        if (mWebView != null) {
            int picMode = ArticleSetUtil.getPicMode();
            String jsStr = "javascript:changeImageMode('" + picMode + "')";
            mWebView.loadUrl(jsStr);
            pvArticleDetailPicModeClick(picMode);
        }
    }

    /**
     * @param picMode 点击改变无图/普通模式 的pv。
     */
    private void pvArticleDetailPicModeClick(int picMode) {
        //点击无图：6，点击普通图：7
        int pvPicMode;
        // Mode 1 records 6; any other mode records 7.
        if (picMode == 1) {
            pvPicMode = 6;
        } else {
            pvPicMode = 7;
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(pvPicMode));
    }

    /**
     * Maps font size 0, 1 and 2 to normal, big and small; unknown sizes stay normal. The result is
     * sent with the skin mode to the page's ChageModel function, so size 1 with skin 1 runs
     * javascript:ChageModel('big','1').
     */
    public void loadChangeModeCommonJS() {
        LogUtil.i(TAG, "--------普通文章最终页------字体改变或者夜间模式改变--------");
        if (mWebView != null) {
            String fontSizeStr = "normal";
            int fontSize = ArticleSetUtil.getFontSize();
            switch (fontSize) {
                case 0:
                    fontSizeStr = "normal";
                    break;
                case 1:
                    fontSizeStr = "big";
                    break;
                case 2:
                    fontSizeStr = "small";
                    break;
                default:
                    break;
            }
            int nightMode = ArticleSetUtil.getSkinMode();
            String jsStr = "javascript:ChageModel('" + fontSizeStr + "','" + nightMode + "')";
            mWebView.loadUrl(jsStr);
        }
    }

    public PageJSEntity getPageJsEntity() {

        return pageJsEntity;
    }

    public void setPageJsEntity(PageJSEntity pageJsEntity) {
        this.pageJsEntity = pageJsEntity;
    }

    /**
     * For types 1, 2, 3, 16 and 22 the switch sets the preload news type directly. Other types
     * keep generateNewsType's result, so type 64 with a modeid becomes 65. Serialize orders are
     * attached only for type 1.
     */
    private void createWebPresenter() {
        PreloadParams webLoadParams = new PreloadParams();
        webLoadParams.setUrl(mUrl);
        int newsTypeInt = generateNewsType(mMediaType, mModeid);
        switch (mMediaType) {
            case 1:
                newsTypeInt = 0;
                webLoadParams.setSerializeOrders(mSerializeOrders);
                break;
            case 2:
                newsTypeInt = 2;
                break;
            case 3:
                newsTypeInt = 1;
                break;
            case 16:
                newsTypeInt = 16;
                break;
            case 22:
                newsTypeInt = 17;
                break;
            default:
                break;
        }
        webLoadParams.setNewsType(newsTypeInt);
        webLoadParams.setNewsId(mNewsId);
        webLoadParams.setUpdateTime(mUpdateTime);
        webLoadParams.setUseNewUrl(mUseNewUrl);
        mWebPresenter = new PreloadPresenterImpl(mActivity, webLoadParams);
    }

    /**
     * Web client that tracks the main-document load for the status callbacks, sends links to the
     * outer shouldOverrideUrlLoading first, and answers resource requests from preloaded HTML or
     * the preload presenter.
     */
    private final class CommonWebViewClient extends AHWebViewClient {

        public CommonWebViewClient(WebView webView) {
            super(webView);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared so the chrome client injects the advert JS again when this load reaches 100.
            isfinish = false;
            LogUtil.i(TAG, "---CommonWebViewClient---onPageStarted---->-- url ->- " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The failed page is replaced with about:blank, and onPageFinished ignores that blank
            // page, so the load is reported through onLoadError.
            view.stopLoading();
            view.loadUrl("about:blank");
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mWebViewLoadStatusListener != null) {
                mWebViewLoadStatusListener.onLoadError();
                LogUtil.i(TAG, "---CommonWebViewClient---onReceivedError---->-- onLoadError ->- " + failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("url", url);
            // Custom schemes are tried first; only URLs they leave unhandled reach the base
            // client.
            boolean flag = CommonFinalPageFunction.this.shouldOverrideUrlLoading(view, url);
            if (!flag) {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Finishes are ignored until shouldInterceptRequest has seen a request for mUrl during
            // this load.
            if (isNeedIgnorePageFinished) {
                return;
            }
            String title = view.getTitle();
            if ("about:blank".equals(url) || "about:blank".equals(title)) {
                return;
            } else {
                // Only the finish of mUrl itself counts. Finishes for other URLs, for example
                // after a redirect, report nothing.
                if (TextUtils.isEmpty(url) || !url.equals(mUrl)) {
                    return;
                } else {
                    // An empty title, or a title containing one of these error-page texts, counts
                    // as a load error.
                    if (TextUtils.isEmpty(title) || title.contains("网页无法打开") || title.contains("未找到页面") || title.contains("找不到网页") || title.contains("404 Not Found")) {
                        if (mWebViewLoadStatusListener != null) {
                            mWebViewLoadStatusListener.onLoadError();
                            LogUtil.i(TAG, "---CommonWebViewClient---onPageFinished---->-- onLoadError ->- title --- " + title + " ---url--- " + url);
                        }
                    } else {
                        // When the title equals the URL, neither onLoadError nor onLoadComplete
                        // fires.
                        if (!TextUtils.isEmpty(url) && !url.equals(title) && mWebViewLoadStatusListener != null) {
                            mWebViewLoadStatusListener.onLoadComplete();
                            LogUtil.i(TAG, "---CommonWebViewClient---onPageFinished---->-- onLoadComplete ->- title --- " + title + " ---url--- " + url);

                        }
                    }
                }

            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebView calls this on a background thread for every resource, which is why the
            // preload map is accessed under synchronization.
            LogUtil.i(TAG, "---CommonWebViewClient---shouldInterceptRequest---->---url--- " + url);
            // Seeing the request for the main URL allows onPageFinished to report this load.
            if (!TextUtils.isEmpty(url) && url.equals(mUrl)) {
                isNeedIgnorePageFinished = false;
            }
            // A preloaded response is handed out once and removed; later requests for the same URL
            // take the normal path.
            WebResourceResponse response = takePreloadHtmlResourceResponse(url);
            if (response != null) {
                return response;
            }
            //视频类型不走预加载拦截，直接返回
            if (mMediaType == 3) {
                response = super.shouldInterceptRequest(view, url);
            } else {
                // The presenter is built on first need, from the values set by then.
                if (mWebPresenter == null) {
                    createWebPresenter();
                }
                response = mWebPresenter.shouldInterceptRequest(view, url);
                // Falls back to the base client when the presenter has nothing for this URL.
                if (response == null) {
                    response = super.shouldInterceptRequest(view, url);
                }
            }
            return response;
        }

    }

    /**
     * Hands the schema to IntentHelper as an ACTION_VIEW intent.
     */
    private void invokeScheme(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        IntentHelper.startActivity(mActivity, intent);
    }

    /**
     * Passes the current share title, icon and URL to ShareActivity together with the platform
     * code; the share branch passes 1. A NullPointerException while building or starting the
     * intent is logged and the share is dropped.
     */
    private void shareToSinaWb(int shareMedia) {
        try {
            Intent intent = new Intent(mActivity, ShareActivity.class);

            //分享标题内容
            intent.putExtra("share_title_text", mShareTitle);
            //分享图片
            intent.putExtra("share_image_uri", mShareImageUrlLogo);
            //分享链接地址（url地址）
            intent.putExtra("share_content_url", mShareUrl);

            //分享平台
            intent.putExtra("share_media", shareMedia);
            //分享来源
            intent.putExtra("share_source", 1);
            mActivity.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct shares report back to onError, onComplete and onCancel here, because this class is
     * passed as the listener.
     */
    private void shareToWXCircle() {
        ThirdController.getInstance().directShareToWXCircle(mActivity, mShareTitle, mShareDesc, generateImage(mShareLogo), mShareUrl, this);
    }

    private void shareToWechat() {

        ThirdController.getInstance().directShareToWX(mActivity, mShareTitle, mShareDesc, generateImage(mShareLogo), mShareUrl, this);

    }

    private void shareToQQ() {

        // The QQ title is the fixed brand text plus the share title, or the brand text alone when
        // the title is empty. The image is always the bundled logo, and an empty share URL falls
        // back to a fixed app page.
        ThirdController.getInstance().directShareToQQ(mActivity, TextUtils.isEmpty(mShareTitle) ? "车讯网分享" : "车讯网分享：" + mShareTitle, mShareTitle, new UMImage(mActivity, R.drawable.logo_180_180), TextUtils.isEmpty(mShareUrl) ? "http://app.carsite.example/apps/1.html" : mShareUrl, this);
        // On article fragments the share drawer also receives the share logo.
        if (mFragment instanceof ArticlePageFragment) {
            ((ArticlePageFragment) mFragment).getShareDrawer().setImageUrlLogo(mShareLogo);

        }
    }

    /**
     * Picks the share image: the cached local file for the logo URL if it exists, otherwise the
     * URL itself when the network is up, otherwise the bundled logo. An empty logo also gets the
     * bundled logo.
     */
    private UMImage generateImage(String shareLogo) {
        LogUtil.d(TAG, "generateImage");
        if (!TextUtils.isEmpty(shareLogo)) {
            File shareFile = FileUtil.getBitmapFile(shareLogo);
            if (shareFile != null && shareFile.exists()) {
                return new UMImage(mActivity, shareFile);
            } else if (NetUtil.CheckNetState(mActivity)) {
                return new UMImage(mActivity, shareLogo);
            } else {
                return new UMImage(mActivity, R.drawable.logo_180_180);
            }
        } else {
            return new UMImage(mActivity, R.drawable.logo_180_180);
        }
    }

    @Override
    public void onError(int requestCode, int status, SHARE_MEDIA share_media) {
        // One status code from QQ gets its own message; every other failure shows the generic
        // failure toast.
        if (status == 40002 && share_media == (SHARE_MEDIA.QQ)) {
            AHCustomToast.makeTextShow(mActivity, 0, "QQ不支持无客户端情况下纯图片分享", 0);
        } else {
            AHCustomToast.makeTextShow(mActivity, 2, "分享失败");
        }
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        // Only Sina, WeChat, WeChat circle, QQ and QZone results show the success toast and record
        // statistics.
        if (share_media == (SHARE_MEDIA.SINA) || share_media == (SHARE_MEDIA.WEIXIN) || share_media == (SHARE_MEDIA.WEIXIN_CIRCLE)
                || share_media == (SHARE_MEDIA.QQ) || share_media == (SHARE_MEDIA.QZONE)) {

            AHCustomToast.makeTextShow(mActivity, 1, "分享成功");
            String seriesid = null;
            // The series id comes from the latest page data and is empty when absent.
            if (pageJsEntity != null) {
                seriesid = pageJsEntity.articleProperty.seriesId;
            }
            if (TextUtils.isEmpty(seriesid)) {
                seriesid = "";
            }
            // Share type codes are Sina 0, QQ 1, WeChat 2, WeChat circle 3 and QZone 5.
            int sharetype = 0;
            if (share_media == (SHARE_MEDIA.SINA)) {
                sharetype = 0;
            } else if (share_media == (SHARE_MEDIA.QQ)) {
                sharetype = 1;
            } else if (share_media == (SHARE_MEDIA.WEIXIN)) {
                sharetype = 2;
            } else if (share_media == (SHARE_MEDIA.WEIXIN_CIRCLE)) {
                sharetype = 3;
            } else if (share_media == (SHARE_MEDIA.TENCENT)) {
                sharetype = 4;
            } else if (share_media == (SHARE_MEDIA.QZONE)) {
                sharetype = 5;
            }
            // The media type picks the source id; media types outside this chain post no
            // statistic.
            if (mMediaType == 2) {
                recordShareSuccessPV(SHARE_SOURCE_ARTICLE_SPEAKER, mNewsId, seriesid, "", sharetype);
            } else if (mMediaType == 3) {
                recordShareSuccessPV(SHARE_SOURCE_ARTICLE_VIDEO, mNewsId, seriesid, "", sharetype);
            } else if (mMediaType == 1) {
                recordShareSuccessPV(SHARE_SOURCE_ARTICLE, mNewsId, seriesid, "", sharetype);
            } else if (mMediaType == 16) {
                recordShareSuccessPV(SHARE_SOURCE_ARTICLE_THIRD_PART, mNewsId, seriesid, "", sharetype);
            } else if (mMediaType == 22) {
                recordShareSuccessPV(SHARE_SOURCE_ARTICLE_WECHAT_SPEAKER, mNewsId, seriesid, "", sharetype);
            } else if (mMediaType == 26) {
                recordShareSuccessPV(SHARE_SOURCE_ARTICLE_TOPIC_ARTICLE, mNewsId, seriesid, "", sharetype);
            }

        }
    }

    /**
     * 分享成功统计
     */
    private void recordShareSuccessPV(String objecttypeid, int objectid, String seriesid, String specid, int sharetype) {
        // Uses the same five fixed positions as recordClickPV, here filled with the series id and
        // the numeric share type as text.
        UmsParams params = new ArticleUmsParam();
        params.put("objecttypeid", objecttypeid, 1);
        params.put("objectid", objectid + "", 2);
        params.put("seriesid", seriesid, 3);
        params.put("specid", specid, 4);
        params.put("sharetype", sharetype + "", 5);

        UmsAnalytics.postEventWithSuccessParams("share_return_state", params);
    }

    /**
     * A cancelled share shows nothing and records nothing.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * Called by the chrome client: entering fullscreen requests landscape and leaving requests
     * portrait, each only from the opposite orientation.
     */
    @Override
    public void toggledFullscreen(boolean fullscreen) {
        if (fullscreen) {
            setLandScapeScreen();
        } else {
            setPortraitScreen();
        }
    }

    /**
     * WebView加载进度及全屏视频显示的处理
     */
    public final class CommonWebViewChromeClient extends AHWebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

        private View loadingView; // 视频Video开始播放时，显示的View，一般为Loading图标
        /**
         * View hidden while the fullscreen container is shown; the constructor in initWebView
         * passes the WebView itself.
         */
        private View activityNonVideoView;
        /**
         * Container the fullscreen video is added to. When it is null, fullscreen requests are
         * ignored.
         */
        private ViewGroup activityVideoView;
        /**
         * Custom view WebView handed over, kept so onHideCustomView can remove exactly that view.
         */
        private FrameLayout videoViewContainer;
        private boolean isVideoFullscreen;// Indicates if the video is being displayed using a custom view (typically full-screen)
        /**
         * WebView's callback, told through onCustomViewHidden when fullscreen ends.
         */
        private CustomViewCallback videoViewCallback;

        private ToggledFullscreenCallback toggledFullscreenCallback;

        /**
         * @param activityNonVideoView A View representing the Activity content of the non video view. Note: the contentview from the activity for example.
         * @param activityVideoView    a ViewGroup in which the video View will be added fullscreen to.
         */
        public CommonWebViewChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
            this.activityNonVideoView = activityNonVideoView;
            this.activityVideoView = activityVideoView;
            this.loadingView = null;
            this.isVideoFullscreen = false;
        }

        /**
         * Sets the callback notified when the video enters or leaves fullscreen mode.
         *
         * @param callback The ToggledFullscreenCallback to propagate fullscreen requests to.
         */
        public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
            this.toggledFullscreenCallback = callback;
        }

        /**
         * Only FrameLayout custom views are shown. If the focused child is a VideoView, its
         * prepare and completion events come to this client, so completion leaves fullscreen.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (this.activityVideoView == null || !(view instanceof FrameLayout)) {
                return;
            }

            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;
            this.activityNonVideoView.setVisibility(View.GONE);
            this.activityVideoView.setBackgroundColor(Color.BLACK);
            this.activityVideoView.addView(this.videoViewContainer, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            this.activityVideoView.setVisibility(View.VISIBLE);
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
            }
            if (this.toggledFullscreenCallback != null) {
                this.toggledFullscreenCallback.toggledFullscreen(true);
            }
        }

        /**
         * The orientation hint is ignored; the request is handled like the two-argument form.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);

        }

        /**
         * Reverses onShowCustomView: removes the container, shows the WebView, notifies WebView,
         * clears the state and then asks for portrait. It returns early when fullscreen is not
         * active, so a second call does nothing.
         */
        @Override
        public void onHideCustomView() {
            if (this.activityVideoView == null || !this.isVideoFullscreen) {
                return;
            }
            this.activityVideoView.setVisibility(View.GONE);
            this.activityVideoView.removeView(this.videoViewContainer);
            this.activityNonVideoView.setVisibility(View.VISIBLE);
            if (this.videoViewCallback != null) {
                this.videoViewCallback.onCustomViewHidden();
            }
            this.isVideoFullscreen = false;
            this.videoViewContainer = null;
            this.videoViewCallback = null;

            if (this.toggledFullscreenCallback != null) {
                this.toggledFullscreenCallback.toggledFullscreen(false);
            }
        }

        /**
         * Progress goes to the host listener first. At 60 isShow is set once. At 100 the advert JS
         * is injected once per load, except for media type 26, since onPageStarted clears
         * isfinish.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "---CommonWebViewChromeClient-----------onProgressChanged---------- " + newProgress);
            if (mOnWebLoadListener != null) {
                mOnWebLoadListener.onProgressChanged(view, newProgress);
            }
            if (newProgress >= 60 && !isfinish && !isShow) {
                isShow = true;
            }
            //话题文章不加载广告js
            if (newProgress >= 100 && !isfinish && mMediaType != 26) {
                isfinish = true;

                AdvertWebViewBindMethod.loadAdvertJs(mWebView);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
                return this.loadingView;
            } else {
                return super.getVideoLoadingProgressView();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }

        /**
         * Video completion leaves fullscreen the same way the back key does.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            onHideCustomView();
        }

        /**
         * Notifies the class that the back key has been pressed by the user.
         *
         * @return True if the user has exited the fullscreen mode,
         * False if no fullscreen view was shown.
         */
        public boolean onBackPressed() {
            if (this.isVideoFullscreen) {
                this.onHideCustomView();
                return true;
            } else {
                return false;
            }
        }

    }

    /*---------------------------------------------------------
	 * 3 . webView 内部处理结束
	 *---------------------------------------------------------*/

    /*-----------------------------------------------------------------
     * 网页覆写功能数据源
	 *-----------------------------------------------------------------*/

    public boolean shouldOverrideUrlLoading(String targeUrl) {

        // Lets host code run a URL through the same scheme handling as page links.
        return this.shouldOverrideUrlLoading(mWebView, targeUrl);
    }

    /**
     * Passed to picture pages as their page-view source label.
     */
    private String pvLabelReadPicForArticle = null;
    /**
     * Per-load guard for advert JS injection: cleared in onPageStarted and set once progress
     * reaches 100.
     */
    private boolean isfinish = false;


    /**
     * Decodes as UTF-8. Any decoding failure returns an empty string, which the callers treat as
     * not handled.
     */
    private String getUrlDecode(String url_from_Name) {
        String url_from_Url = "";
        try {
            url_from_Url = URLDecoder.decode(url_from_Name, "UTF-8");
            Log.v("url", url_from_Url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url_from_Url;
    }

    /**
     * schema 中 from 参数形如 "1-1" 时的点击统计
     *
     * @param value 跳转的schema
     */
    private void handlerPvForSchemaClick(String value) {
        // from must split into exactly two parts on '-'. For example, from=1-1 records a
        // series-bar click with the schema's position and seriesid, while 1-2 or 2-1 record
        // nothing. A non-numeric second part throws NumberFormatException.
        Uri uri = Uri.parse(value);
        String fromValue = uri.getQueryParameter("from");
        if (!TextUtils.isEmpty(fromValue)) {
            String[] froms = fromValue.split("-");
            if (froms != null && froms.length == 2) {
                //第一个是physicalChannel，为1时走文章页统计逻辑
                if (froms[0].equals("1")) {
                    int fromtype = Integer.valueOf(froms[1]);
                    switch (fromtype) {
                        case 1:
                            //点击文章页车系、车型栏跳转的统计
                            String positon = uri.getQueryParameter("position");
                            String seriesid = uri.getQueryParameter("seriesid");
                            PVArticlePageUtils.pvArticleDetailSeriesClick(String.valueOf(mNewsId), positon, seriesid);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * 处理网页中的自定义协议
     *
     * @param view
     * @param url
     * @return 协议已被处理时返回true
     */
    private boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Prefixes are checked in this order. Returning true means the link was consumed and
        // WebView must not load it; false lets normal loading continue. Empty and geo: links are
        // left to WebView.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("geo:")) {
            return false;
        }

        // 图说图片加载效果
        if (url.toLowerCase().startsWith("targetimg:")) {
            // targetimg: always returns true. The picture page opens unless the media type is 16
            // or 22 and the page sent no picture JSON.
            if (!TextUtils.isEmpty(imageListJSONStr) || (mMediaType != 22 && mMediaType != 16)) {
                Intent intent = new Intent(mActivity, ArticlePictureTextActivity.class);
                String s = url.substring("targetimg:"
                        .length());
                intent.putExtra("newId", mNewsId);
                intent.putExtra("imageUrl", s);
                intent.putExtra("title", mWebView.getTitle());
                // The share URL is read from the latest page data and is empty when shareInfo is
                // null.
                intent.putExtra("shareUrl", pageJsEntity.shareInfo != null ? pageJsEntity.shareInfo.shareurl : "");
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setId(mNewsId);
                newsEntity.setTitle(mWebView.getTitle());
                intent.putExtra("newsinfo", newsEntity);
                intent.putExtra("key_pic_pv_label", pvLabelReadPicForArticle);
                intent.putExtra("key_pic_json", imageListJSONStr); // 图说JSON
                // Picture page type by media type: 1 gives 1, 26 gives 6, 16 gives 4 and all
                // others 0.
                int pageType = 0;
                switch (mMediaType) {
                    case 1:
                        pageType = 1;
                        break;
                    case 26:
                        pageType = 6;
                        break;
                    case 16:
                        pageType = 4;
                        break;
                    default:
                        break;
                }
                intent.putExtra("key_page_type", pageType);
                mActivity.startActivity(intent);
                return true;
            }
            return true;
            //内文相关文章PV统计
        } else if (url.startsWith("autohome://articledetail")) {
            Uri url_from_uri = Uri.parse(url);
            // newsid is required; a missing or non-numeric value makes Integer.parseInt throw out
            // of this method.
            int newsid = Integer.parseInt(url_from_uri.getQueryParameter("newsid"));
            //统计点击相关文章PV
            String parma = "related";
            String related = url_from_uri.getQueryParameter(parma);
            if (!TextUtils.isEmpty(related) && related.equals("1")) {
                String pvid = getPageJsEntity().articleProperty.relatedPVid;
                List<Integer> relatedIdList = getPageJsEntity().articleProperty.relatedIdList;
                // The click position is 1-based within the page's related list, and an id not in
                // the list reports 1. For example, list [5, 9, 12] with newsid 12 gives position
                // 3.
                int position = 1;
                for (int i = 0; i < relatedIdList.size(); i++) {
                    if (newsid == relatedIdList.get(i)) {
                        position = position + i;
                        break;
                    }
                }
                PVArticlePageUtils.pvRelatedArticlePageClick(pvid, position, newsid + "");
            }
            SchemaUtil.startActivityBySchema(mActivity, url);
            return true;
            //内文相关说客文章PV统计
        } else if (url.startsWith("autohome://shuokedetail")) {
            Uri url_from_uri = Uri.parse(url);
            int newsid = Integer.parseInt(url_from_uri.getQueryParameter("newsid"));

            String pageindex = url_from_uri.getQueryParameter("pageindex");
            if (!TextUtils.isEmpty(pageindex)) {
                url_from_uri.getQueryParameter("pageindex");
            }
            // Related-persuader statistics use id 2 for media type 22 and 1 for every other type.
            String ptId = "1";
            if (22 == mMediaType) {
                ptId = "2";
            }
            String parma = "related";
            String related = url_from_uri.getQueryParameter(parma);
            // Position is found the same way as for related articles: 1-based index in
            // relatedIdList, or 1 when the id is absent.
            if (!TextUtils.isEmpty(related) && related.equals("1")) {
                String pvid = getPageJsEntity().articleProperty.relatedPVid;
                List<Integer> relatedIdList = getPageJsEntity().articleProperty.relatedIdList;
                int position = 1;
                for (int i = 0; i < relatedIdList.size(); i++) {
                    if (newsid == relatedIdList.get(i)) {
                        position = position + i;
                        break;
                    }
                }
                PVArticlePageUtils.pvRelatedPersuaderPageClick(pvid, String.valueOf(position), String.valueOf(newsid), ptId);
            }
            SchemaUtil.startActivityBySchema(mActivity, url);
            return true;
            //视频详情
        } else if (url.startsWith("autohome://videodetail")) {
            SchemaUtil.startActivityBySchema(mActivity, url);
            return true;
        }
        //跳转至文章详情
        else if (url.startsWith("news:")) {
            // news: and shuoke: launches are queued on mHandler instead of being started inside
            // this WebView callback.
            Message msg = mHandler.obtainMessage();
            msg.obj = url;
            msg.what = NEWS_URL_REQUEST;
            mHandler.sendMessage(msg);
            return true;
            //跳转至说客
        } else if (url.startsWith("shuoke:")) {
            Message msg = mHandler.obtainMessage();
            msg.obj = url;
            msg.what = NEWS_SHUOKE_URL_REQUEST;
            mHandler.sendMessage(msg);
            return true;
            //浏览器调出(外部浏览器)
        } else if (url.startsWith("browser:")) {

            // The rest of the link is opened by the system as an ACTION_VIEW intent. If no app can
            // handle it, startActivity throws ActivityNotFoundException.
            String url_from_Name = url.replace("browser:", "");
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url_from_Name));
            mActivity.startActivity(it);
            return true;
            //内部浏览器操作insidebrowser
        } else if (url.startsWith("insidebrowser:")) {

            // The address after insidebrowser: is URL-encoded. A decode failure or empty result
            // returns false, so WebView loads the link itself.
            String url_from_Name = url.replace("insidebrowser:", "");
            String url_from_Url = getUrlDecode(url_from_Name);

            if (TextUtils.isEmpty(url_from_Url))
                return false;
            CommBrowserActivity.invoke(mActivity, url_from_Url);
            return true;
        } else if (url.startsWith("autohome://insidebrowser?")) {
            Uri url_from_uri = Uri.parse(url);
            // Here the address is the url query parameter, which Uri has already decoded.
            String url_from_Name = url_from_uri.getQueryParameter("url");
            CommBrowserActivity.invoke(mActivity, url_from_Name);

            return true;
            //下载操作
        } else if (url.startsWith("downloadandroid:")) {

            String url_from_Name = url.replace(
                    "downloadandroid:", "");
            Intent it = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url_from_Name));
            mActivity.startActivity(it);

            return true;
        } else if (url.startsWith("dealertel://")) {
            // Records the first dealer-call statistic and shows a confirm dialog. On confirm it
            // places the call directly with ACTION_CALL and records a second statistic, even when
            // starting the call failed.
            UmsAnalytics.postEventWithUserIdParams("market_clue_phone_root_article_price");
            String telNumber = url.replace("dealertel://", "");
            final String callNumber = "tel://" + telNumber;

            AHCustomDialog.showOKAndCancelDialog(mActivity, "", telNumber, "呼叫", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setData(Uri.parse(callNumber));
                        mActivity.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    UmsAnalytics.postEventWithUserIdParams("market_clue_phone_twice_root_article_price");
                }
            }, "取消", null);
            return true;
        } else if (url.startsWith("tel:")) {

            // Plain tel: links get a platform AlertDialog with no statistics. ACTION_CALL
            // failures, such as a missing call permission, are caught and logged.
            String telNumber = url.replace(
                    "tel:", "");
            final String callNumber = "tel://" + telNumber;

            new AlertDialog.Builder(mActivity)
                    .setMessage(telNumber)
                    .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.setData(Uri.parse(callNumber));
                                mActivity.startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).setNegativeButton("取消", null).show();

            return true;
        } else if (url.startsWith("dealerid:")) {
            // Expected form is dealerid:<d>,seriesid:<s>[,specid:<p>]. With fewer than two parts
            // the link is consumed with no action. For example, dealerid:7,seriesid:8 opens the
            // inquiry page with dealer 7, series 8 and an empty spec.
            String[] specArgs = url.split(",");
            if (specArgs.length < 2) {
                return true;
            }
            UmsAnalytics.postEventWithUserIdParams("market_clue_enquiry_root_article_price");
            String dealerId = specArgs[0].replace("dealerid:", "");
            String seriesId = specArgs[1].replace("seriesid:", "");
            String specId = "";
            if (specArgs.length == 3) {
                specId = specArgs[2].replace("specid:", "");
            }
            SchemaUtil.startSaleInquiryActivity(mActivity, seriesId, "", specId + "", "", dealerId, "3", "6");
            return true;
        } else if (url.startsWith("appevent:")) {
            String appEventName = url.replace(
                    "appevent:", "");

            // Only appevent:refresh acts: it stops and clears the view, then reloads mUrl through
            // the handler. Other events are consumed silently.
            if (appEventName.equals("refresh")) { //刷新
                view.stopLoading();
                view.clearView();
                mHandler.sendEmptyMessage(ERROR_REFRESH_URL_REQUEST);
            }
            return true;
        } else if (url.startsWith("mailto:")) {
             /* Create the Intent */
            String mail = url.replace("mailto:",
                    "");
            // The address is everything after mailto:. Subject and body start empty, and the user
            // picks the mail app from a chooser.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            /* Fill it with Data */
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{mail});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            emailIntent.setType("text/html");
            mActivity.startActivity(Intent.createChooser(emailIntent, "请选择"));
            return true;
            //视频播放Url，暂不处理
        } else if (url.toLowerCase().startsWith("targetvidoeplayurl:")) {
            // Video play links are consumed without action.
            return true;
            //推广页用内部浏览器打开
        } else if (url.startsWith("tuiguang:")) {
            String url_from_Name = url.replace("tuiguang:", "");
            Intent browerIntent_From_Name = new Intent();
            browerIntent_From_Name.setClass(mActivity, CommBrowserActivity.class);
            browerIntent_From_Name.putExtra("url", url_from_Name);
            mActivity.startActivity(browerIntent_From_Name);
            return true;
            //广告图片加载跳转地址
        } else if (url.startsWith("actionfrom:advert")) {
            String url_from_Url = getUrlDecode(url);

            if (TextUtils.isEmpty(url_from_Url))
                return false;
            // The decoded advert link is split on a fixed separator character, and the second part
            // is the address opened in the in-app browser.
            String[] infoarray = url_from_Url.split("\u32a3");
            Intent browerIntent = new Intent();
            browerIntent.setClass(mActivity, CommBrowserActivity.class);
            browerIntent.putExtra("url", infoarray[1]);
            mActivity.startActivity(browerIntent);

            return true;
            //newsid跳转
        } else if (url.startsWith("actionfrom:newsid")) {

            String url_from_Url = getUrlDecode(url);
            if (TextUtils.isEmpty(url_from_Url))
                return false;
            // The second part is the page index handed to gotoPgIndex; a non-numeric value is
            // logged and ignored.
            String[] infoarray = url_from_Url.split("\u32a3");

            try {
                int pgindex = Integer.parseInt(infoarray[1]);
                gotoPgIndex(pgindex);
            } catch (NumberFormatException e) {

                e.printStackTrace();
            }

            return true;
            //js登陆操作
        } else if (url.startsWith("actionfrom:requestclientlogin")) { // 由java来弹出登录界面
            // The callback name is the value after the first '=' in the query. For example,
            // actionfrom:requestclientlogin?cb=f passes f, a query without '=' uses onlogin, and a
            // link with no query is consumed with no action.
            String[] splitArray = url.split("\\?");
            if (splitArray.length >= 2) {
                String callBack = splitArray[1];
                String[] cbArr = callBack.split("=");
                if (cbArr.length >= 2) {
                    callBack = cbArr[1];
                } else {
                    callBack = "onlogin";
                }
                clickPraise(callBack);
            }
            return true;
        }
        //起调播放器操作
        else if (url.startsWith("callplayer:")) {
            String url_from_Url = getUrlDecode(url);

            if (TextUtils.isEmpty(url_from_Url))
                return false;
            // Parts after the first are the source, session id and video id, each empty when
            // absent. Four parts give all three; two give only the source.
            String[] infoarray = url_from_Url.split("\u32a3");
            String url_source = "";
            if (infoarray.length > 1) {
                url_source = infoarray[1];
            }

            String url_sessionId = "";
            if (infoarray.length > 2) {
                url_sessionId = infoarray[2];
            }

            String url_videoId = "";
            if (infoarray.length > 3) {
                url_videoId = infoarray[3];
            }
            // Ends the page's view tracking and notifies the host before the fullscreen player
            // starts.
            endPvForClientPlayVideo();
            FullScreenVideoPlayUtil.startVideoFullScreenPlay(mActivity, url_source, url_videoId, 2, url_sessionId, pageJsEntity.articleProperty.imgurl);

            return true;
        } else if (url.startsWith("autohome://clientplayvideo")) {
            Uri url_from_uri = Uri.parse(getUrlDecode(url));
            // Video id and session id come from the query of the decoded link; a missing parameter
            // is null.
            String url_videoId = url_from_uri.getQueryParameter("videoid");
            String url_sessionId = url_from_uri.getQueryParameter("sessionid");

            endPvForClientPlayVideo();
            FullScreenVideoPlayUtil.startVideoFullScreenPlay(mActivity, "", url_videoId, 2, url_sessionId, pageJsEntity.articleProperty.imgurl);

            return true;
        } else if (url.startsWith("autohome://share")) {
            Uri url_from_uri = Uri.parse(url);
            // shareplateform 0, 1, 2 and 3 are QQ, Weibo, WeChat circle and WeChat friend, per the
            // share calls below. Click statistics map 0, 2 and 3 to share types 1, 3 and 2, and
            // Weibo records no click.
            String shareplateform = url_from_uri.getQueryParameter("shareplateform");
            //点击分享按钮PV统计 shareplateform表示分享平台
            switch (mMediaType) {
                case 1:
                    if ("0".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE, mNewsId + "", "1");
                    } else if ("2".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE, mNewsId + "", "3");
                    } else if ("3".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE, mNewsId + "", "2");
                    }
                    break;
                case 2:
                    if ("0".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_SPEAKER, mNewsId + "", "1");
                    } else if ("2".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_SPEAKER, mNewsId + "", "3");
                    } else if ("3".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_SPEAKER, mNewsId + "", "2");
                    }
                    break;
                case 3:
                    if ("0".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_VIDEO, mNewsId + "", "1");
                    } else if ("2".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_VIDEO, mNewsId + "", "3");
                    } else if ("3".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_VIDEO, mNewsId + "", "2");
                    }
                    break;

                case 16:
                    if ("0".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_THIRD_PART, mNewsId + "", "1");
                    } else if ("2".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_THIRD_PART, mNewsId + "", "3");
                    } else if ("3".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_THIRD_PART, mNewsId + "", "2");
                    }
                    break;
                case 22:
                    if ("0".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_WECHAT_SPEAKER, mNewsId + "", "1");
                    } else if ("2".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_WECHAT_SPEAKER, mNewsId + "", "3");
                    } else if ("3".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_WECHAT_SPEAKER, mNewsId + "", "2");
                    }
                    break;

                case 26:
                    if ("0".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_TOPIC_ARTICLE, mNewsId + "", "1");
                    } else if ("2".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_TOPIC_ARTICLE, mNewsId + "", "3");
                    } else if ("3".equals(shareplateform)) {
                        recordClickPV(SHARE_SOURCE_ARTICLE_TOPIC_ARTICLE, mNewsId + "", "2");
                    }
                    break;
                default:
                    break;
            }

            // A host share listener that returns true takes over the share, after the click
            // statistic has been recorded.
            if (mOnWebShareClickListener != null && mOnWebShareClickListener.onWebShareClick(shareplateform)) {
                return true;
            }
            // Each platform first rebuilds mShareUrl with its go value: QQ 3, Weibo 5, circle 2,
            // friend 1. Unknown values are consumed with no share.
            if ("0".equals(shareplateform)) {
                setShareUrl(3);
                shareToQQ();
                return true;
            } else if ("1".equals(shareplateform)) {
                setShareUrl(5);
                shareToSinaWb(1);

                return true;
            } else if ("2".equals(shareplateform)) {
                setShareUrl(2);
                shareToWXCircle();

                return true;
            } else if ("3".equals(shareplateform)) {
                setShareUrl(1);
                shareToWechat();
                return true;
            }
            return true;
        } else if (url.startsWith("autohome://carscontrast")) { //对比车
            Uri url_from_uri = Uri.parse(url);
            // spec holds the comma and '|' separated list that goCarsContrast parses.
            String spec = url_from_uri.getQueryParameter("spec");
            goCarsContrast(spec);

            return true;

        } else if (url.startsWith("autohome://car/seriesmain")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Series links go to the system unchanged, as a view intent.
            IntentHelper.startActivity(mActivity, intent);
            return true;
        } else if (url.startsWith("autohome://specmain")) {
            Uri url_from_uri = Uri.parse(url);
            String seriesid = url_from_uri.getQueryParameter("seriesid");
            String seriesname = url_from_uri.getQueryParameter("seriesname");
            String specid = url_from_uri.getQueryParameter("specid");
            String specname = url_from_uri.getQueryParameter("specname");

            SchemaUtil.startSpecMainActivity(mActivity, seriesid, seriesname, specid, specname);
            return true;
        } else if (url.startsWith("autohome://specconfig")) {
            Uri url_from_uri = Uri.parse(url);
            String seriesid = url_from_uri.getQueryParameter("seriesid");
            String seriesname = url_from_uri.getQueryParameter("seriesname");
            String specid = url_from_uri.getQueryParameter("specid");
            String specname = url_from_uri.getQueryParameter("specname");

            // Spec configuration opens with this class's fixed source code.
            SchemaUtil.startSpecConfigActivity(mActivity, seriesid, seriesname, specid, specname, PAGE_TO_SPECCONFIG_FROM);

            return true;

        } else if (url.startsWith("autohome://article/lobbyistsimg")) {
            Uri url_from_uri = Uri.parse(url);
            // The image address comes from the url query parameter, and the picture page opens
            // with page type 2.
            String img_index_from_urlName = url_from_uri.getQueryParameter("url");

            Intent intent = new Intent(mActivity, ArticlePictureActivity.class);
            intent.putExtra("pagetype", 2);
            intent.putExtra("newId", mNewsId);
            intent.putExtra("imageUrl", img_index_from_urlName);
            intent.putExtra("title", mWebView.getTitle());
            intent.putExtra("shareUrl", pageJsEntity.shareInfo != null ? pageJsEntity.shareInfo.shareurl : "");
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setId(mNewsId);
            newsEntity.setTitle(mWebView.getTitle());
            intent.putExtra("newsinfo", newsEntity);
            intent.putExtra("pvLabel", pvLabelReadPicForArticle); // pv内的加载来源
            mActivity.startActivity(intent);
            return true;

            // 跳转schema
        } else if (url.startsWith("gotoschema://start")) {
            Uri uri = Uri.parse(url);
            String startSchema = uri.getQueryParameter("schema");
            // A link without a schema is consumed silently.
            if (TextUtils.isEmpty(startSchema)) return true;
            String type = uri.getQueryParameter("source");
            // source=1 needs WebGL; without it a toast is shown instead of the launch.
            if ("1".equals(type) && !SpHelper.isWebGLEnable()) {
                AHCustomToast.makeTextShow(mActivity, 2, "设备暂不支持，请浏览其他图片");
                return true;
            }

            // source=1 records a VR click with the news and series ids before launching. Other
            // sources launch first and then record the schema-from and third-party related
            // statistics.
            if ("1".equals(type)) {
                String seriesId = null;
                if (pageJsEntity != null) {
                    seriesId = pageJsEntity.articleProperty.seriesId;
                }
                if (TextUtils.isEmpty(seriesId)) {
                    seriesId = "";
                }

                PVArticlePageUtils.pvArticlePageVRClick(String.valueOf(mNewsId), seriesId);
                invokeScheme(startSchema);
            } else {
                invokeScheme(startSchema);
                if (startSchema.contains("from")) {
                    handlerPvForSchemaClick(startSchema);
                }
                String pvdata = uri.getQueryParameter("pvdata");
                // The third-party statistic needs both a non-empty pvdata and
                // source=thirdnewspage.
                if (!TextUtils.isEmpty(pvdata) && "thirdnewspage".equals(uri.getQueryParameter("source"))) {
                    PVArticlePageUtils.pvTheThirdRelatedClick(pvdata);
                }
            }
            return true;
        } else if (url.startsWith("autohome://votepkclick")) {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            // type 0 is reported as 2; other values pass through unchanged.
            if ("0".equals(type)) {
                type = "2";
            }
            PVArticlePageUtils.pvTopicDetailPkOrVoteClick(type); // 话题内文页PK/投票点击统计
            return true;

            // H5 内容高度变化（展开/收起）
        } else if (url.startsWith("autohome://contentHeightChange")) {
            Uri uri = Uri.parse(url);
            String type = uri.getQueryParameter("type");
            // Only type=2 reports isLarge as true; any other or missing type reports false.
            boolean isLarge = "2".equals(type);
            if (mContentHeightChangedListener != null) {
                mContentHeightChangedListener.onHeightChanged(isLarge);
            }
            return true;
        }
        // Anything unmatched, including ordinary http links, is left to the base client.
        return false;
    }

    /*-----------------------------------------------------------------
     * 正文页(ArticlePagerActivity)代理使用的回调与方法
     *-----------------------------------------------------------------*/

    /** 页面通过 JS 桥回调给客户端的方法名 */
    private static final String[] JS_CALLBACK_NAMES = {"pageArray", "videoMessage", "notifyVideoPlaceChaged",
            "notifyVideoLocation", "onimageclick", "carMsg"};

    /**
     * Receives each page call bound under JS_CALLBACK_NAMES, together with the name it arrived
     * under.
     */
    public interface OnWebCallback {
        void onCallback(String jsName, JSONObject param);
    }

    public interface OnWebShareClickListener {
        /**
         * @return true 表示分享已由调用方接管
         */
        boolean onWebShareClick(String sharePlatform);
    }

    public interface OnARClickListener {
        void onClicAR(int seriesid, int specid);
    }

    public interface OnFeedbackClickListener {
        void onFeedbackClick();
    }

    public interface OnWebViewClientPlayVideoListener {
        void onClientPlayVideo();
    }

    /**
     * Told 0 when fullscreen video starts and 1 when it ends, every time setPortraitScreen(int)
     * runs with those flags.
     */
    public interface OnOrientationChangeListener {
        /**
         * @param titlebarVisibility 0 隐藏标题栏和底栏, 1 显示
         */
        void onOrientationChange(int titlebarVisibility);
    }

    /**
     * Receives the regions from prohibitedcoordinate, one entry per array element.
     */
    public interface ProhibitedCoordinateListener {
        void onProhibitedCoordinateCallBack(ArrayList<AH100ScrollerDataEntity> list);
    }

    public interface OnShowTopSeriesListener {
        void onShowTopSeries(Activity context, FinalPageTopBarSeriseEntity entity);
    }

    private OnWebCallback mOnWebCallback;
    private OnWebShareClickListener mOnWebShareClickListener;
    private OnARClickListener mOnARClickListener;
    private OnFeedbackClickListener mOnFeedbackClickListener;
    private OnWebViewClientPlayVideoListener mWebViewClientPlayVideoListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    private ProhibitedCoordinateListener mProhibitedCoordinateListener;
    private OnShowTopSeriesListener mOnShowTopSeriesListener;
    /**
     * Only affects generateNewsType, and only for media type 64.
     */
    private String mModeid;
    /**
     * Handed to the preload params when the presenter is built.
     */
    private boolean mUseNewUrl;
    /**
     * Created on the first getAhShare call.
     */
    private AHShare mAhShare;
    /** 预加载好的页面 html, key 为页面地址; 每个只交给 WebView 一次 */
    private final Map<String, WebResourceResponse> mPreloadHtmlResponses = new HashMap<String, WebResourceResponse>();

    /**
     * Each listener setter holds a single listener; a later call replaces the earlier one, and
     * onDestory clears them all.
     */
    public void addJavaScriptCallback(OnWebCallback callback) {
        mOnWebCallback = callback;
    }

    public void setOnWebShareClickListener(OnWebShareClickListener l) {
        mOnWebShareClickListener = l;
    }

    public void setOnARClickListener(OnARClickListener l) {
        mOnARClickListener = l;
    }

    public void setFeedbackClickListener(OnFeedbackClickListener l) {
        mOnFeedbackClickListener = l;
    }

    public void setWebViewClientPlayVideoListener(OnWebViewClientPlayVideoListener l) {
        mWebViewClientPlayVideoListener = l;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener l) {
        mOrientationChangeListener = l;
    }

    public void setProhibitedCoordinateListener(ProhibitedCoordinateListener l) {
        mProhibitedCoordinateListener = l;
    }

    public void setShowTopSeriesListener(OnShowTopSeriesListener l) {
        mOnShowTopSeriesListener = l;
    }

    public void setModeid(String modeid) {
        mModeid = modeid;
    }

    public void setUseNewUrl(boolean useNewUrl) {
        mUseNewUrl = useNewUrl;
    }

    /**
     * Stores a ready response for a page URL. An empty URL is ignored, and a repeated URL replaces
     * the earlier entry. The entry is consumed by the first matching request in
     * shouldInterceptRequest.
     */
    public void setPreloadHtmlResourceResponse(String url, WebResourceResponse response) {
        if (!TextUtils.isEmpty(url)) {
            synchronized (mPreloadHtmlResponses) {
                mPreloadHtmlResponses.put(url, response);
            }
        }
    }

    /**
     * Looks the response up without removing it, unlike the take used during loading.
     */
    public WebResourceResponse getPreloadHtmlResourceResponse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (mPreloadHtmlResponses) {
            return mPreloadHtmlResponses.get(url);
        }
    }

    /**
     * 取出页面地址对应的预加载 html(地址可能已被 http/https 转换过)
     */
    private WebResourceResponse takePreloadHtmlResourceResponse(String url) {
        // A key matches either as stored or after the same http/https rewrite refreshPage applies,
        // so a response stored under the original address still serves the rewritten request. The
        // matching entry is removed, so it serves one request only.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (mPreloadHtmlResponses) {
            for (String key : new ArrayList<String>(mPreloadHtmlResponses.keySet())) {
                if (url.equals(key) || url.equals(HttpHttpsManager.getInstance().getCurH5Url(key))) {
                    return mPreloadHtmlResponses.remove(key);
                }
            }
        }
        return null;
    }

    /**
     * Ends the fragment's view tracking and tells the host a native player is starting; either
     * step is skipped when its target is unset.
     */
    private void endPvForClientPlayVideo() {
        if (mFragment != null) {
            mFragment.endPv();
        }
        if (mWebViewClientPlayVideoListener != null) {
            mWebViewClientPlayVideoListener.onClientPlayVideo();
        }
    }

    /**
     * 正文图片点击: 打开图片页, location 为图片在屏幕上的位置 {left, top, width, height}
     */
    public void gotoPicturePage(String imageUrl, int[] location) {
        // Accepts the image address with or without the targetimg: prefix, and adds the on-screen
        // location to the same extras the targetimg: branch sends. Unlike that branch, it does not
        // check the media type or the picture JSON.
        if (mActivity == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        String s = imageUrl.toLowerCase().startsWith("targetimg:") ? imageUrl.substring("targetimg:".length()) : imageUrl;
        Intent intent = new Intent(mActivity, ArticlePictureTextActivity.class);
        intent.putExtra("newId", mNewsId);
        intent.putExtra("imageUrl", s);
        intent.putExtra("title", mWebView != null ? mWebView.getTitle() : "");
        intent.putExtra("shareUrl", pageJsEntity.shareInfo != null ? pageJsEntity.shareInfo.shareurl : "");
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setId(mNewsId);
        newsEntity.setTitle(mWebView != null ? mWebView.getTitle() : "");
        intent.putExtra("newsinfo", newsEntity);
        intent.putExtra("key_pic_pv_label", pvLabelReadPicForArticle);
        intent.putExtra("key_pic_json", imageListJSONStr);
        int pageType = 0;
        switch (mMediaType) {
            case 1:
                pageType = 1;
                break;
            case 26:
                pageType = 6;
                break;
            case 16:
                pageType = 4;
                break;
            default:
                break;
        }
        intent.putExtra("key_page_type", pageType);
        intent.putExtra("location", location);
        mActivity.startActivity(intent);
        // Zero animations, so the picture page appears without the default transition.
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * 网页内分享按钮被接管后, 把生成的分享图分享到对应平台(0 QQ, 1 微博, 2 朋友圈, 3 微信好友)
     */
    public void responseShareInWeb(String sharePlatform, String picPath) {
        AHBaseShareDrawer.SharePlatform platform;
        if ("0".equals(sharePlatform)) {
            platform = AHBaseShareDrawer.SharePlatform.QQ;
        } else if ("1".equals(sharePlatform)) {
            platform = AHBaseShareDrawer.SharePlatform.Sina;
        } else if ("2".equals(sharePlatform)) {
            platform = AHBaseShareDrawer.SharePlatform.Wechatfriends;
        } else if ("3".equals(sharePlatform)) {
            platform = AHBaseShareDrawer.SharePlatform.Wechat;
        } else {
            return;
        }
        ShareInfoBean info = new ShareInfoBean();
        info.thumbImg = picPath;
        info.type = 2;
        AHShare share = getAhShare();
        if (share != null) {
            share.share(platform, info);
        }
    }

    /**
     * Variant for pages that also need a video id. It sends the same font and skin values with vid
     * as a third argument, using an empty string for null.
     */
    public void loadChangeModeCommonJS(String vid) {
        if (mWebView != null) {
            String fontSizeStr = "normal";
            switch (ArticleSetUtil.getFontSize()) {
                case 1:
                    fontSizeStr = "big";
                    break;
                case 2:
                    fontSizeStr = "small";
                    break;
                default:
                    break;
            }
            String jsStr = "javascript:ChageModel('" + fontSizeStr + "','" + ArticleSetUtil.getSkinMode() + "','" + (vid == null ? "" : vid) + "')";
            mWebView.loadUrl(jsStr);
        }
    }

    /**
     * Variant that also passes the video id (empty for null) and records the same mode-click
     * statistic.
     */
    public void loadChangeImageModeJS(String vid) {
        if (mWebView != null) {
            int picMode = ArticleSetUtil.getPicMode();
            mWebView.loadUrl("javascript:changeImageMode('" + picMode + "','" + (vid == null ? "" : vid) + "')");
            pvArticleDetailPicModeClick(picMode);
        }
    }

    /**
     * 跳到页面中的模块锚点
     */
    public void callAnchor(int moduleId) {
        // Asks the page to jump to a module anchor; does nothing before initWebView.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:callAnchor(" + moduleId + ")");
        }
    }

    /**
     * 请求页面报告视频位置, 页面以 notifyVideoLocation 回调
     */
    public void getVideoLocation(String vid) {
        // The page answers through the notifyVideoLocation bridge handler, which passes the result
        // to the OnWebCallback.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:getVideoLocation('" + vid + "')");
        }
    }

    /**
     * 登录后刷新页面的关注按钮
     */
    public void callBack4Attention() {
        // Uses the same token rule as callBack4Praise but always calls onattention, and does
        // nothing before initWebView.
        if (mWebView == null) {
            return;
        }
        String tokenUser = "";
        if (UserHelper.getUser() != null && isCookieDomainPage(mWebView.getUrl())) {
            tokenUser = UserHelper.getUser().getUserToken();
        }
        mWebView.loadUrl("javascript:onattention('" + tokenUser + "')");
    }

    /**
     * Returns null only when there is no activity.
     */
    public AHShare getAhShare() {
        if (mAhShare == null && mActivity != null) {
            mAhShare = new AHShare(mActivity);
        }
        return mAhShare;
    }

    /**
     * 预加载缓存使用的新闻类型: 文章 0, 视频 1, 说客 2, 第三方 16, 微信说客 17; 其它类型用媒体类型本身,
     * 带 modeid 的 AH100 详情用 65 以区别于 AH100 概要页。
     */
    public static int generateNewsType(int mediaType, String modeid) {
        switch (mediaType) {
            case 1:
            // -1 is treated as an article, like 1.
            case -1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 1;
            case 16:
                return 16;
            case 22:
                return 17;
            case 64:
                // For example, (64, null) gives 64, (64, "x") gives 65, and (99, anything) gives
                // 99.
                return TextUtils.isEmpty(modeid) ? 64 : 65;
            default:
                return mediaType;
        }
    }

    /**
     * Pending handler work and preloaded responses are dropped first, then the listeners, then the
     * WebView, so no queued load runs on the destroyed view. The object needs initWebView again
     * before it can load anything.
     */
    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
        synchronized (mPreloadHtmlResponses) {
            mPreloadHtmlResponses.clear();
        }
        mOnWebCallback = null;
        mOnWebShareClickListener = null;
        mOnARClickListener = null;
        mOnFeedbackClickListener = null;
        mWebViewClientPlayVideoListener = null;
        mOrientationChangeListener = null;
        mProhibitedCoordinateListener = null;
        mOnShowTopSeriesListener = null;
        if (mWebView != null) {
            mWebView.destory();
        }
    }
}
