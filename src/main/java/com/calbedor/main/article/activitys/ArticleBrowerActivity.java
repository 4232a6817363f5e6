/*
 * Hosts a web page in a CommonBrowserFragment inside a portrait-only activity that has its own
 * title bar, close buttons, city label and share drawer. onCreate takes the URL and options either
 * from intent extras or from the query of a launching data Uri. Anything that is not an http or
 * https URL, or an asset file path, is rejected; otherwise the fragment is configured and this
 * activity registers itself as its ExpandFunction and BrowserWebViewListener, so the page can set
 * the title, share button and city label. Shares from the native button or from the page go
 * through the share drawer: its interceptor tags the shared URL, and its callbacks record
 * analytics and pass the outcome back to page JavaScript. City-picker and other activity results
 * come back through onActivityResult and are forwarded to the page. The back key is swallowed
 * until a show_ad_visible broadcast reveals the root view.
 */
package com.calbedor.main.article.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.DES3Utils;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.LocationEntity;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.bean.BlackWhitleListEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.BrowserWebViewListener;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV1;
import com.calbedor.mainlib.business.ui.commonbrowser.protocol.CommJsCallJavaProtocolImplV2;
import com.calbedor.mainlib.business.ui.commonbrowser.request.BlackWhitleListServant;
import com.calbedor.mainlib.business.ui.commonbrowser.view.CommonBrowserMenu;
import com.calbedor.mainlib.business.view.jsbridgewebview.protocol.v2.JavaCallJsProtocolV2;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.helper.RefererHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHLoadProgressWebView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.webview.view.AHWebView;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共的WebView界面
 */
public class ArticleBrowerActivity extends BaseFragmentActivity implements View.OnClickListener, CommonBrowserFragment.ExpandFunction, BrowserWebViewListener {

    // 分享来源：浏览器
    public static final int SHARE_FROM_BROWSER = 51;
    /**
     * Key for the page address, used both as an intent extra and as a data-Uri query parameter;
     * onCreate reads it from whichever one launched the activity.
     */
    public final static String M_URL_KEY = "url";
    /**
     * Key for an optional scheme to return to. initSchemes reads it from the extras or from the
     * Uri query, and URL-encodes it into the generated scheme when there is no Uri.
     */
    private final static String M_BACK_SCHEME_KEY = "backscheme";
    // AD
    private final static String M_AD_ID = "advert_id";
    private static final String M_AREA_ID_KEY = "area_id";
    /**
     * Series id used by the advert city label to build the series-page link; it defaults to 0 when
     * the extra is absent.
     */
    private static final String M_SERIES_ID_KEY = "series_id";

    // 从那个地方进来
    public final static String M_FROM_KEY = "M_FROM_KEY";
    /**
     * Extra carrying a serialized ShareEventEntity; only the invoke overload that takes one sets
     * it.
     */
    private static final String M_SHARE_EVENT_ENTITY = "M_SHARE_EVENT_ENTITY";
    /**
     * Referer key for both the extra and the query parameter. Every invoke overload fills it from
     * RefererHelper, and checkReferer hands a non-empty value to the fragment.
     */
    public final static String M_REFERER_KEY = "Referer";

    /**
     * Extra naming an apk; onCreate passes it to the fragment unchanged through setApkName.
     */
    public final static String M_APK_NAME_KEY = "apkName";
    public final static String M_BG_IMAGE = "bg_image";
    public final static String M_BG_COLOR = "bg_color";
    /**
     * Navigation bar style number. 0 means not given, and in that case the URL's own query
     * parameter with the same name is consulted.
     */
    private static final String M_NAVIGATION_BAR_STYLE_KEY = "navigationbarstyle";

    /**
     * Request code 0x0101 (257) for a share flow; its result arrives in onActivityResult with a
     * SHARE_STATUS extra.
     */
    public final static int COMM_BROWSER_REQ_CODE = 0x0101;

    // 访问路径追踪的切入点
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_RESUME_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_DESTROY_JOIN_POINT;
    private static final String TAG;

    static {
        // Builds the static join-point descriptors for the three traced lifecycle methods. Each of
        // those methods turns its descriptor into a JoinPoint and hands it to VisitPathTracer
        // before calling super.
        Factory factory = new Factory("ArticleBrowerActivity.java", ArticleBrowerActivity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.activitys.ArticleBrowerActivity",
                        "android.os.Bundle", "bundle", "", "void"), 148);
        ON_RESUME_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.activitys.ArticleBrowerActivity", "",
                        "", "", "void"), 367);
        ON_DESTROY_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.article.activitys.ArticleBrowerActivity", "",
                        "", "", "void"), 399);
        TAG = ArticleBrowerActivity.class.getSimpleName();
    }

    /**
     * Name of a page JavaScript function that receives {"result":0} or {"result":1} when a share
     * ends. While it is empty, none of the share paths make that call.
     */
    private String shareFinishedCallBackName = "";
    /**
     * Name of a page function that receives the chosen city as {cityid, cityname}. When it is
     * empty, the page is also reloaded after a city choice.
     */
    private String citySelectedCallBackName = "";
    /**
     * Source label taken from the plain "from" extra, separate from M_FROM_KEY, and forwarded to
     * the fragment.
     */
    private String from = "";
    /**
     * Chooses how a city choice is reported. True updates the label and the fragment's city
     * fields, then calls citySelectedCallBackName; false sends numeric ids through
     * chooseCitySuccessNotify.
     */
    private boolean isOldSelCity = true;

    private TextView mTitleTextView;
    private TextView mShareTextView;  //分享
    private TextView mCityTextView;  //选择城市
    private AHShare mAHShare;
    private RelativeLayout mTopbarLayout;
    private View mTitleLine;
    private Drawable mCloseDrawable;

    private boolean isTownTheme = false;
    private LinearLayout mNavFucLayout;
    private FrameLayout mFullScreenLayout;
    private AHShareDrawer mShareDrawer;

    // 根视图显示前拦截返回键
    private boolean consumBack = true;

    /**
     * 0 means unset; onCreate resolves it from the extra first, then from the URL query.
     */
    private int mNavigationBarStyle = 0;

    /**
     * Mutable pair of a title and its scheme with public fields and no behavior of its own.
     */
    public static class ActionBarItem {
        public String title;
        public String scheme;
    }

    /**
     * 从哪里启动这个Activity
     */
    public static enum M_FROM {
        /**
         * COMMON is the default. MY_ORDER and ADVERT_RECOMMEND turn on page-view logging in
         * onResume and onPause, and ADVERT_RECOMMEND also turns the right-hand label into a
         * series-page link.
         */
        COMMON, MY_ORDER, LOGO, ADVERT_RECOMMEND
    }

    // 来源
    private M_FROM m_from = M_FROM.COMMON;

    /**
     * Page address after decoding and validation in onCreate. The city-id parse and the referer
     * check also read it.
     */
    private String mUrl;
    private String mBackScheme;
    /**
     * Scheme that describes how this page was opened; initSchemes builds it and the fragment
     * receives it.
     */
    private String mScheme;
    private int mAdvertId;
    private int mSeriesId;
    private String mReferer;
    private String mApkName;

    private CommonBrowserFragment mFragment;

    /**
     * Holds params only while createPv or createPvAdvert starts a page view, and is set back to
     * null right after.
     */
    private UmsParams mPvParams = null;

    private ShareEventEntity mShareEventEntity = null;

    /**
     * Starts the advert page view with five indexed values: ad id, launch URL, stored latitude and
     * longitude, and current city id. The label car_advert is set before endCurrentDataBeginPv so
     * the view is recorded under that label.
     */
    private void createPvAdvert() {
        UmsParams params = new UmsParams();
        // 广告展示活动EventId： car_advert
        // 广告ID
        params.put("materialid", String.valueOf(mAdvertId), 1);
        // 跳转URL
        params.put("url", getIntent().getStringExtra(M_URL_KEY), 2);
        // 进入页面纬度
        params.put("lat", SpHelper.getLocalLa(), 3);
        // 进入页面经度
        params.put("lot", SpHelper.getLocalLo(), 4);
        // 进入页面城市ID
        params.put("cityid", LocationHelper.getInstance().getCurrentCityId(), 5);

        // mPvParams is assigned only around the begin call and cleared afterwards, so nothing from
        // this view carries into the next one.
        mPvParams = params;
        setPvLabel("car_advert");
        endCurrentDataBeginPv(mPvParams);
        mPvParams = null;
    }

    /**
     * 第一步初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing runs before super.onCreate, so the visit is recorded even if setup below
        // finishes the activity early.
        JoinPoint point = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);

        // The page is locked to portrait; the request is made only when the current orientation
        // differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The host layer is shown only when the bottom_host_layer_switch experiment returns
        // variant B and ActivityHeightUtil.isFormTown is false.
        boolean isShowHostSwitch = "B".equals(SdkUtil.getSdkABVersion("bottom_host_layer_switch"));
        boolean isFromTown = ActivityHeightUtil.isFormTown(this);
        boolean isShowHostLayer = isShowHostSwitch && !isFromTown;
        LogUtil.i("host_layer", "ArticleBrowerActivity >> isShowHostLayer: " + isShowHostLayer);

        // The layout is set before the early exits and before initViews, so the findViewById calls
        // there find their views. The override below also makes the content background
        // transparent.
        setContentView(R.layout.article_browser_main);
        Intent mIntent = getIntent();
        // A null intent cannot be parsed, so the activity closes at once. finish() also plays the
        // exit animation.
        if (mIntent == null){
            finish();
            return;
        }

        // There are two launch paths. Without a data Uri, everything comes from extras set by
        // invoke. With a Uri, only url, Referer and navigationbarstyle come from its query, and
        // m_from stays COMMON.
        Uri mUri = mIntent.getData();
        if (mUri == null) {

            // This is null when the extra is absent, as with the ShareEventEntity overload of
            // invoke. A null m_from matches no page-view branch in onResume or onPause and no
            // advert layout in initViews.
            m_from = (M_FROM) mIntent.getSerializableExtra(M_FROM_KEY);
            mShareEventEntity = (ShareEventEntity) getIntent().getSerializableExtra(M_SHARE_EVENT_ENTITY);
            mUrl = getIntent().getStringExtra(M_URL_KEY);

            mSeriesId = getIntent().getIntExtra(M_SERIES_ID_KEY, 0);

            // AD
            mAdvertId = getIntent().getIntExtra(M_AD_ID, 0);

            from = getIntent().getStringExtra("from");
            //apk更新
            mApkName = getIntent().getStringExtra(M_APK_NAME_KEY);
            mReferer = getIntent().getStringExtra(M_REFERER_KEY);

            // An explicit non-zero extra wins; only 0 falls back to the URL's query parameter.
            mNavigationBarStyle = getIntent().getIntExtra(M_NAVIGATION_BAR_STYLE_KEY, 0);
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    //未传入navigationBarStyle时读取url的query参数值
                    if (mNavigationBarStyle == 0) {
                        Uri url = Uri.parse(mUrl);
                        String param = url.getQueryParameter(M_NAVIGATION_BAR_STYLE_KEY);
                        if (!TextUtils.isEmpty(param)) {
                            mNavigationBarStyle = Integer.parseInt(param);
                        }
                        LogUtil.i(TAG, "url : " + url + " navigationBarStyle : " + mNavigationBarStyle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Uri.getQueryParameter returns the decoded value, so an encoded url parameter arrives
            // here as plain text.
            mUrl = mUri.getQueryParameter(M_URL_KEY);
            // referer
            mReferer = mUri.getQueryParameter(M_REFERER_KEY);

            try {
                // A non-numeric style is caught and logged, leaving the default of 0.
                String param = mUri.getQueryParameter(M_NAVIGATION_BAR_STYLE_KEY);
                if (!TextUtils.isEmpty(param)) {
                    mNavigationBarStyle = Integer.parseInt(param);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // initSchemes must run after mUrl is set, because without a data Uri it encodes mUrl into
        // the generated scheme. It sees the value as received, before the decoding step below.
        try {
            initSchemes(mUri);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 不以http开头的url视为已encode，先解码
        if(mUrl != null && !mUrl.startsWith("http://") && !mUrl.startsWith("https://")){
            mUrl = URLDecoder.decode(mUrl);
        }

        if (!URLUtil.isHttpUrl(mUrl) && !URLUtil.isHttpsUrl(mUrl) && !(!TextUtils.isEmpty(mUrl) && mUrl.startsWith("file:///android_asset/")
                && !String.valueOf(Uri.parse(mUrl).getPath()).contains(".."))) {
            finish();
            return;
        }

        // initViews runs after m_from is known, because it switches the city label for advert
        // launches. It also runs before the fragment setup, which needs mFullScreenLayout.
        initViews();

        // Registered before the fragment is attached, so a show_ad_visible broadcast sent while
        // the page loads reaches the receiver.
        registerRootVisibleReceiver();

        // 设置fragment
        mFragment = new CommonBrowserFragment();
        mFragment.setBrowserWebViewListener(this);
        mFragment.setFrom(from);
        mFragment.setApkName(mApkName);
        mFragment.setScheme(mScheme);
        // The style and the current configuration are both handed to the fragment, which decides
        // whether to show or hide the navigation bar.
        mFragment.setNavigationBarStyle(mNavigationBarStyle);
        mFragment.setHideShowNavigationBar(getResources().getConfiguration());
        mFragment.showBrowserHostLayer(isShowHostLayer);

        // A single AHShare is shared with the fragment. This activity forwards its resume, pause,
        // destroy, new-intent and result calls to it.
        mAHShare = new AHShare(ArticleBrowerActivity.this);
        mFragment.setAHShare(mAHShare);

        // 拿出城市的信息
        String tCityId = null, tCityName = null, tProvinceId = null;
        // Reads city overrides from the URL query by hand. Each pair is split on "=", and pairs
        // without exactly one "=" or with an empty value are skipped. Example:
        // tcityid=-1&rec_num=10&tcityname= gives tCityId -1 and no name.
        try {
            // A URL that java.net.URI rejects throws, the exception is logged, and all three
            // values fall back to LocationHelper below.
            URI uri = new URI(mUrl);
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                String[] queryItems = query.split("&");
                for (String queryItem : queryItems) {
                    // tcityid=-1&rec_num=10&pageid=10003349&tabtype=1
                    String[] queryItemKeyVal = queryItem.split("=");
                    String queryItemKey = queryItemKeyVal[0];
                    String queryItemVal = queryItemKeyVal.length == 2 ? queryItemKeyVal[1] : null;
                    if (!TextUtils.isEmpty(queryItemVal)) {
                        switch (queryItemKey) {
                            case "tcityid":
                                tCityId = queryItemVal;
                                break;
                            case "tprovinceid":
                                tProvinceId = queryItemVal;
                                break;
                            case "tcityname":
                                tCityName = queryItemVal;
                                break;
                            // tprovincename is matched but not used.
                            case "tprovincename":
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }

        // 加载链接
        mFragment.setLoadUrl(mUrl);
        // referer
        checkReferer(mUrl);
        // 设置城市信息
        mFragment.setmCurrentCityId(TextUtils.isEmpty(tCityId) ? LocationHelper.getInstance().getCurrentCityId() : tCityId)
                .setmCurrentProvinceId(TextUtils.isEmpty(tProvinceId) ? LocationHelper.getInstance().getCurrentProvinceId() : tProvinceId)
                .setmCurrentCityName(TextUtils.isEmpty(tCityName) ? LocationHelper.getInstance().getCurrentCityName() : tCityName)
                .setmExpandFunction(this);
        // 设置加密的相关的方法
        CommonBrowserFragment.SecretInterface mSecretImpl = new SecretImpl();
        // SecretImpl lets the fragment turn values into 3DES-encrypted, URL-safe Base64 strings.
        mFragment.setSecretImpl(mSecretImpl);
        // 设置fullscreenLayout
        mFragment.setFullScreenLayout(mFullScreenLayout);

        // replace() swaps out any fragment already in the root container. The commit runs after
        // all setters above have configured the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.ahlib_common_browser_root_layout, mFragment).commit();
        onSkinChangedFragmentActivity();

        // 获取黑名单
        BlackWhitleListEntity mEntity = AHBaseApplication.getInstance().getmBlackWhiteEntity();
        // The list is fetched only when the application has none cached. A non-null response is
        // stored on the application so later pages reuse it, then the fragment is told to apply
        // the lists; a null response is ignored.
        if (mEntity == null) {
            BlackWhitleListServant mBlackWhiteListsTask = new BlackWhitleListServant();
            mBlackWhiteListsTask.getRequestParams(new ResponseListener<BlackWhitleListEntity>() {
                @Override
                public void onReceiveData(BlackWhitleListEntity data, EDataFrom dataFrom, Object tag) {
                    if (data == null)
                        return;
                    AHBaseApplication.getInstance().setmBlackWhiteEntity(data);
                    // 设置黑白名单
                    mFragment.setBlackWhiteLists();
                }
            });
        }

        ActivityHeightUtil.initActivityHeight(this);
        mTopbarLayout.setBackgroundResource(R.drawable.article_round_white);
    }

    private RootVisibleReceiver mReceiver;

    /**
     * The same receiver instance is reused; onDestroy unregisters it.
     */
    private void registerRootVisibleReceiver() {
        if (mReceiver == null) {
            mReceiver = new RootVisibleReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("show_ad_visible");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set on this activity gets a transparent content background.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void initSchemes(Uri uri) throws UnsupportedEncodingException {
        if (uri == null) {
            mBackScheme = getIntent().getStringExtra(M_BACK_SCHEME_KEY);
            String url = "";
            String backScheme = "";
            if (!TextUtils.isEmpty(mUrl)) {
                url = URLEncoder.encode(mUrl, "utf-8");
            }
            if (!TextUtils.isEmpty(mBackScheme)) {
                backScheme = URLEncoder.encode(mBackScheme, "utf-8");
            }
            mScheme = "autohome://insidebrowser" + "?url=" + url + "&backscheme=" + backScheme;
        } else {
            mBackScheme = uri.getQueryParameter(M_BACK_SCHEME_KEY);
            mScheme = uri.toString();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the share drawer and to AHShare, each only if it has been
        // created.
        if (null != mShareDrawer) {
            mShareDrawer.onNewIntent(intent);
        }

        if (null != mAHShare) {
            mAHShare.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        // Tracing runs before super.onResume, as in onCreate.
        JoinPoint point = Factory.makeJP(ON_RESUME_JOIN_POINT, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);
        super.onResume();
        // Order and advert page views begin on each resume and end in onPause, so every visible
        // stretch is logged as its own page view.
        if (m_from == M_FROM.MY_ORDER) {
            createPv();
        } else if (m_from == M_FROM.ADVERT_RECOMMEND) {
            createPvAdvert();
        }
        if (null != mShareDrawer) {
            mShareDrawer.onResume();
        }

        if (null != mAHShare) {
            mAHShare.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both tracked sources end the page view that onResume began.
        if (m_from == M_FROM.MY_ORDER) {
            endPv();
        } else if (m_from == M_FROM.ADVERT_RECOMMEND) {
            endPv();
        }
       
        if (null != mShareDrawer) {
            mShareDrawer.onPause();
        }

        if (null != mAHShare) {
            mAHShare.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(ON_DESTROY_JOIN_POINT, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        // Lets RefererHelper check and clear its referer before the share helpers and the receiver
        // are torn down.
        RefererHelper.instance().checkAndClearReferer();
        this.isTownTheme = false;
        if (null != mShareDrawer) {
            mShareDrawer.onDestroy();
        }

        if (null != mAHShare) {
            mAHShare.onDestroy();
        }
        // mReceiver is null when onCreate exited early. An IllegalArgumentException from
        // unregistering is logged instead of thrown.
        if (null != mReceiver) {
            try {
                unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, null, e);
            }
        }
        // super.onDestroy runs last, after the helpers and receiver above are released.
        super.onDestroy();
    }

    /**
     * Hands the launch referer to the fragment. A null URL or a missing fragment skips this, and
     * an empty referer leaves the fragment's referrer unchanged.
     */
    private void checkReferer(String url) {
        if (url == null || mFragment == null)
            return;

        LogUtil.d(TAG, "onCreate >> url:" + url + " referer:" + mReferer);
        if (!TextUtils.isEmpty(mReferer)) {
            mFragment.setReferrer(mReferer);
        }
    }

    private RelativeLayout mTownLayout;
    private ImageView mTownCloseView;
    private ImageView mTownHeadView;

    private ImageView mCloseView;

    /**
     * Binds the title-bar views and their click handlers. The share and city labels start hidden;
     * setShare and setArea show them later at the page's request.
     */
    private void initViews() {
        mTopbarLayout = findViewById(R.id.ahlib_common_topbar_layout);
        mTopbarLayout.setOnClickListener(this);

        mCloseView = findViewById(R.id.ahlib_close_activity);
        mCloseView.setOnClickListener(this);

        mTitleTextView = findViewById(R.id.ahlib_navigation_title_TextView);
        mTitleLine = findViewById(R.id.title_line);

        mShareTextView = findViewById(R.id.ahlib_right_function_TextView);
        mShareTextView.setOnClickListener(this);
        mShareTextView.setVisibility(View.GONE);

        mCityTextView = findViewById(R.id.ahlib_right_two_function_TextView);
        // The label starts with the current city name, which the city picker later replaces.
        mCityTextView.setText(LocationHelper.getInstance().getCurrentCityName());
        mCityTextView.setOnClickListener(this);
        mCityTextView.setVisibility(View.GONE);

        mTownLayout = findViewById(R.id.common_browser_tile_bar);
        mTownHeadView = findViewById(R.id.title_head_bar);

        mTownCloseView = findViewById(R.id.icon_close_activity);
        mTownCloseView.setOnClickListener(this);

        mNavFucLayout = findViewById(R.id.nav_fuc_layout);

        mFullScreenLayout = findViewById(R.id.ahlib_full_screen_layout);

        // The share drawer is a view inside the layout, so it exists only after setContentView.
        mShareDrawer = findViewById(R.id.share_drawer);

        // For advert launches, the city label reads 进入车系页 and links to the series page instead;
        // see onClick.
        if (m_from == M_FROM.ADVERT_RECOMMEND) {
            mShareTextView.setVisibility(View.GONE);
            mCityTextView.setText("进入车系页");
            mCityTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * WebView 初始化回调
     */
    @Override
    public void onInitWebView(AHLoadProgressWebView webView) {
    }

    /**
     * Both close buttons finish the page. The share label opens the drawer. The city label opens
     * the series page or the city picker, depending on m_from. Tapping the bar calls pageUp(true)
     * on the fragment's web view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ahlib_close_activity || v.getId() == R.id.icon_close_activity) {
            finishPage();
        } else if (v == mShareTextView) {
            // The drawer's platform list is reset before it is filled again.
            resetSharePlate();
            // If the fragment already has share info, its title serves as both title and
            // description. Otherwise the page is asked through the JS protocol, and its answer
            // goes to the fragment as a NATIVE share.
            CommonBrowserFragment.ShareInfo mShareInfo = mFragment.getShareInfo();
            if (mShareInfo != null) {
                setShareInfo(new ShareInfoBean(mShareInfo.getSharetitle(), mShareInfo.getSharetitle(), mShareInfo.getShareurl(), mShareInfo.getShareicon()));
            } else {
                mFragment.getBrowserWebView().getJavaCallJsProtocol().getShareInfo(new JavaCallJsProtocolV2.GetShareInfoCallback() {
                    @Override
                    public void onCallback(JavaCallJsProtocolV2.ShareInfo shareInfo) {
                        if (null != shareInfo) {
                            ShareInfoBean entity = new ShareInfoBean(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImgUrl());
                            mFragment.setShareInfo(CommJsCallJavaProtocolImplV1.ShareFrom.NATIVE, shareInfo.getPlatform(), entity);
                        }
                    }
                });
            }
        } else if (v == mCityTextView) {
            // 车系页-车系综述
            if (m_from == M_FROM.ADVERT_RECOMMEND) {
                // Example: mSeriesId 692 gives seriesmain?seriesid=692&seriesname= with an empty
                // name; the link opens through IntentHelper and a UMeng count is added.
                Uri uri = Uri.parse("autohome://car/seriesmain").buildUpon()
                        .appendQueryParameter("seriesid", "" + mSeriesId)
                        .appendQueryParameter("seriesname", "")
                        .build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                IntentHelper.startActivity(this, intent);
                UMengHelper.addUMengCount("v530_main_car_adver_to_car_series", "找车-主打车详情页-进车系综述");
            } else {
                // The picker's answer comes back in onActivityResult, where the location request
                // code is handled.
                LocationProvinceCityActivity.invoke(this, LocationHelper.getInstance().getCurrentCityName());
            }
        } else if (v == mTopbarLayout) {
            mFragment.getBrowserWebView().pageUp(true);
        }
    }

    /**
     * 设置分享信息并打开分享面板
     *
     * @param shareInfo
     */
    public void setShareInfo(final ShareInfoBean shareInfo) {

        // Reports the click to the fragment's web page view, then records share_event with source
        // 51 (SHARE_FROM_BROWSER), all before the drawer is configured.
        mFragment.postWebSharePV(shareInfo.contentUrl);
        // Captured before the interceptor rewrites contentUrl, so the success and platform reports
        // below use the original address.
        final String shareUrl = shareInfo.contentUrl;
        RecordShareClickPV(SHARE_FROM_BROWSER, shareInfo.contentUrl, "", "");
        // Any exception while configuring the drawer is logged, and the drawer is still opened
        // below.
        try {
            com.calbedor.ahshare.AHBaseShareDrawer.ShareCallback callback = new com.calbedor.ahshare.AHBaseShareDrawer.ShareCallback() {

                @Override
                public void onStart(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media) {
                }

                @Override
                public void onError(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media, Throwable throwable) {
                    // A failure answers the page after 500 ms with {"result":0}, and only when a
                    // callback name is set.
                    mFragment.getHander().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(shareFinishedCallBackName)) {
                                JSONObject jsonResult = null;
                                try {
                                    jsonResult = new JSONObject("{\"result\":" + 0 + "}");
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, null, e);
                                }
                                mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
                                );
                            }
                        }
                    }, 500);
                }

                @Override
                public void onComplete(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media) {

                    // On success, share_return_state is recorded with the mapped share type and
                    // the fragment gets the platform number. After 500 ms the page gets
                    // {"result":1} and the web view refreshes; with no callback name, the refresh
                    // is skipped too.
                    int platform4pv = CommonBrowserFragment.getPlatformInt(media);
                    RecordShareSuccessPV(SHARE_FROM_BROWSER, shareUrl, "", "", getShareType(media));
                    mFragment.postWebShareSuccessPV(shareUrl, String.valueOf(platform4pv));

                    mFragment.getHander().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!TextUtils.isEmpty(shareFinishedCallBackName)) {
                                JSONObject jsonResult = null;
                                try {
                                    jsonResult = new JSONObject("{\"result\":" + 1 + "}");
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, null, e);
                                }

                                mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
                                );

                                mFragment.getBrowserWebView().autoRefresh();
                            }
                        }
                    }, 500);
                }

                @Override
                public void onCancel(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media) {
                    // A cancellation answers exactly as a failure does: {"result":0} after 500 ms,
                    // only when a callback name is set.
                    mFragment.getHander().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!TextUtils.isEmpty(shareFinishedCallBackName)) {
                                JSONObject jsonResult = null;
                                try {
                                    jsonResult = new JSONObject("{\"result\":" + 0 + "}");
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, null, e);
                                }

                                mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
                                );

                            }
                        }
                    }, 500);
                }
            };

            // Runs when the user picks a platform. It tags the URL with go (the platform's value)
            // and cont (51) through AHShare.generateUrl, records the choice, and reshapes the text
            // for the Sina constant.
            AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
                @Override
                public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean entity) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    switch (platform) {
                        case QQ:
                            map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                            break;
                        case QQzone:
                            map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                            break;
                        case Wechat:
                            map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                            break;
                        case Wechatfriends:
                            map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                            break;
                        case Sina:
                            map.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                            break;
                        case Alipay:
                            map.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                            break;
                        default:
                            break;
                    }
                    // Recorded with entity.contentUrl before the rewrite below, so the event
                    // carries the untagged address.
                    RecordShareSelectedPV(SHARE_FROM_BROWSER, entity.contentUrl, "", "", getShareType(platform));

                    map.put("cont", String.valueOf(SHARE_FROM_BROWSER));
                    AHShare share = new AHShare(ArticleBrowerActivity.this);
                    if (null != entity) {
                        String url = share.generateUrl(entity.contentUrl, map);
                        entity.contentUrl = url;
                        LogUtil.i("860share", "shareurl:" + url);
                    }

                    //处理新浪微博的平台分享功能
                    if (AHBaseShareDrawer.SharePlatform.Sina.equals(platform) && entity != null && !TextUtils.isEmpty(entity.desc) && !entity.desc.contains("分享自@示例应用")) {
                        // Applies only when the description is non-empty and lacks the attribution
                        // suffix. The description becomes the text generated from the title, and
                        // the title is cleared.
                        entity.setDesc(AHShare.generateSinaWBDesc(entity.title));
                        // 微博只用描述，标题置空
                        entity.setTitle(null);
                    }
                    int platform4pv = CommonBrowserFragment.getPlatformInt(platform);
                    // The fragment's platform report uses shareUrl, the address captured before
                    // any tagging.
                    mFragment.postWebSharePlatformPV(shareUrl, String.valueOf(platform4pv));
                }
            };

            // The drawer keeps the info, interceptor and callback until the user picks a platform
            // or dismisses it.
            mShareDrawer.setShareInfo(shareInfo, inteceptor, callback);
        } catch (Exception e) {
            LogUtil.e(TAG, null, e);
        }
        // Opening is posted to the UI thread, so this method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareDrawer.openDrawer();
            }
        });
    }


    // 在选择分享平台的时候埋点
    private void RecordShareSelectedPV(int objecttypeid, String objectid, String seriesid, String specid, int sharetype) {
        // Records the share_type selection event with five indexed fields; seriesid and specid are
        // passed as given.
        LogUtil.d(TAG, "RecordShareSelectedPV.objecttypeid:" + objecttypeid);
        LogUtil.d(TAG, "RecordShareSelectedPV.objectid:" + objectid);
        LogUtil.d(TAG, "RecordShareSelectedPV.sharetype:" + sharetype);

        UmsParams params = new UmsParams();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);
        params.put("seriesid", seriesid, 3);
        params.put("specid", specid, 4);
        params.put("share_type", "" + sharetype, 5);
        UmsAnalytics.postEventSelectWithParams("share_type", params);
    }

    // 在分享成功时候埋点
    private void RecordShareSuccessPV(int objecttypeid, String objectid, String seriesid, String specid, int sharetype) {
        // Records the share_return_state success event with the same five fields as the selection
        // event.
        LogUtil.d(TAG, "RecordShareSuccessPV.objecttypeid:" + objecttypeid);
        LogUtil.d(TAG, "RecordShareSuccessPV.objectid:" + objectid);
        LogUtil.d(TAG, "RecordShareSuccessPV.sharetype:" + sharetype);

        UmsParams params = new UmsParams();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);
        params.put("seriesid", seriesid, 3);
        params.put("specid", specid, 4);
        params.put("share_type", "" + sharetype, 5);
        UmsAnalytics.postEventWithSuccessParams("share_return_state", params);
    }

    /**
     * 分享类型
     *
     * @param mPlatformType
     * @return
     */
    private int getShareType(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform mPlatformType) {
        // The listed constants map to 1, 2, 3, 5 or 8. The Sina constant and any unlisted one both
        // return 0, so they cannot be told apart in the recorded data.
        int sharetype = 0;
        switch (mPlatformType) {
            case QQ:
                sharetype = 1;
                break;
            case QQzone:
                sharetype = 5;
                break;
            case Wechat:
                sharetype = 2;
                break;
            case Wechatfriends:
                sharetype = 3;
                break;
            case Sina:
                sharetype = 0;
                break;
            case Alipay:
                sharetype = 8;
                break;
            default:
                break;
        }
        return sharetype;
    }

    /**
     * 关闭当前页面
     */
    private void finishPage() {
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including the early exits in onCreate, runs the exit animation after
        // super.finish.
        super.finish();
        ActivityHeightUtil.showFinishAnimation(this);
    }



    /**
     * ExpandFunction
     */

    @Override
    public void setTitle(final String txt) {
        // Each ExpandFunction callback below posts its view change with runOnUiThread, so the page
        // side may call it from any thread.
        LogUtil.d(TAG, "标题  ：  " + txt);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty title leaves the current text in place.
                if (!TextUtils.isEmpty(txt)) {
                    mTitleTextView.setText(txt);
                }
            }
        });
    }

    @Override
    public void setShare(final boolean isShow) {
        LogUtil.d(TAG, "是否显示分享  :  " + isShow);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the share label's visibility changes; its content comes from the drawer
                // flow.
                mShareTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setArea(final boolean isShow, final String txt) {
        LogUtil.d(TAG, "是否显示地区选择 ：  " + isShow + "  地区 ： " + txt);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty text changes nothing, not even visibility. Texts longer than 6
                // characters are cut to 4 plus "...": a 7-character name shows its first 4
                // characters and the ellipsis, while a 6-character one is shown whole.
                if (!TextUtils.isEmpty(txt)) {
                    String mTitle = txt;
                    if (txt.length() > 6) {
                        mTitle = txt.substring(0, 4) + "...";
                    }
                    mCityTextView.setText(mTitle);
                    mCityTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled; every other key goes to the superclass.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Until RootVisibleReceiver clears consumBack, the back key does nothing.
            if (consumBack) {
                // 根视图显示前忽略返回键
            } else {
                CommonBrowserMenu browserMenu = mFragment.getBrowserWebViewMenu();
                // An open menu drawer closes first. Next, the web history steps back, hiding any
                // error layout. Only when there is no history does the page finish.
                if (browserMenu.isOpenDrawer()) {
                    browserMenu.closeDrawer();
                } else {
                    AHWebView mWebView = mFragment.getBrowserWebView();
                    if (mWebView != null && mWebView.canGoBack()) {
                        if (mFragment.getErrorLayout() != null) {
                            mFragment.getErrorLayout().setVisibility(View.GONE);
                        }
                        mWebView.goBack();
                    } else {
                        finishPage();
                    }
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both share helpers before the code-specific handling below.
        if (null != mShareDrawer) {
            mShareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }

        if (null != mAHShare) {
            mAHShare.onActivityResult(this, requestCode, resultCode, data);
        }

        // SHARE_STATUS 1 is reported to the page as a weibo success, and any other value as a
        // failure. If a callback name is set, it then receives {"result":status}; for example,
        // status 1 gives {"result":1}.
        if (resultCode == Activity.RESULT_OK && requestCode == COMM_BROWSER_REQ_CODE) {
            int shareStatus = data.getIntExtra("SHARE_STATUS", 0);
            if (shareStatus == 1) {
                mFragment.getBrowserWebView().getJavaCallJsProtocol().shareSuccessNotify("weibo");
            } else {
                mFragment.getBrowserWebView().getJavaCallJsProtocol().shareFailureNotify("weibo share error");
            }

            if (TextUtils.isEmpty(shareFinishedCallBackName)) {
                return;
            }
            JSONObject jsonResult = null;
            try {
                jsonResult = new JSONObject("{\"result\":" + shareStatus + "}");
            } catch (JSONException e) {
                LogUtil.e(TAG, null, e);
            }

            mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
            );
        } else if (resultCode == Activity.RESULT_OK && !mFragment.loginActivityResult(requestCode) && requestCode == LocationProvinceCityActivity.CODE_LOACTION) {
            LocationEntity locationEntity = data.getExtras().getParcelable(LocationProvinceCityActivity.INTENT_LOCATION_ENTITY);
            CityEntity cityEntity = data.getExtras().getParcelable(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
            // A specific city comes back as a non-china location with a city entity. Anything else
            // is treated as the whole country, with ids 0 and the name 全国.
            if (locationEntity != null && !TextUtils.equals(locationEntity.getType(), "china") && cityEntity != null) {
                // With isOldSelCity false, the ids go to chooseCitySuccessNotify as ints. A
                // non-numeric id leaves 0 for that id and for any id not yet parsed.
                if (!isOldSelCity) {
                    int pid = 0;
                    int cid = 0;
                    try {
                        pid = Integer.parseInt(cityEntity.getProvinceId());
                        cid = Integer.parseInt(cityEntity.getId());
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, null, e);
                    }
                    mFragment.getBrowserWebView().getJavaCallJsProtocol().chooseCitySuccessNotify(pid, cid);
                } else {
                    String currentProvinceId = cityEntity.getProvinceId() + "";
                    String currentCityId = cityEntity.getId();
                    String currentCityName = cityEntity.getName();

                    // The label, the fragment's three city fields and the page callback all
                    // receive the new city.
                    mCityTextView.setText(currentCityName);
                    mFragment.setmCurrentProvinceId(currentProvinceId);
                    mFragment.setmCurrentCityId(currentCityId);
                    mFragment.setmCurrentCityName(currentCityName);

                    JSONObject jsonResult = null;
                    try {
                        // cityid is written unquoted, so it must be a JSON number; an id that
                        // breaks parsing leaves jsonResult null. Example: id 110100 and name 北京
                        // give {"cityid":110100,"cityname":"北京"}.
                        jsonResult = new JSONObject("{\"cityid\":" + currentCityId + ",\"cityname\":\"" + currentCityName + "\"}");
                    } catch (JSONException e) {
                        LogUtil.e(TAG, null, e);
                    }
                    mFragment.getBrowserWebView().invokeMethod(citySelectedCallBackName, jsonResult, null);

                    // The page reloads when no callback name is set or the loaded URL contains
                    // .h5.example, so the new city reaches pages that get no callback.
                    if (TextUtils.isEmpty(citySelectedCallBackName) || mFragment.getLoadUrl().contains(".h5.example")) {
                        mFragment.reloadPage();
                    }
                }

            } else {

                if (!isOldSelCity) {
                    mFragment.getBrowserWebView().getJavaCallJsProtocol().chooseCitySuccessNotify(0, 0);
                } else {
                    // A nationwide choice uses ids 0 and the name 全国, giving
                    // {"cityid":0,"cityname":"全国"}. It then follows the same label, fragment,
                    // callback and reload steps as a city.
                    String currentProvinceId = "0";
                    String currentCityId = "0";
                    String currentCityName = "全国";

                    mCityTextView.setText(currentCityName);
                    mFragment.setmCurrentProvinceId(currentProvinceId);
                    mFragment.setmCurrentCityId(currentCityId);
                    mFragment.setmCurrentCityName(currentCityName);

                    JSONObject jsonResult = null;
                    try {
                        jsonResult = new JSONObject("{\"cityid\":" + currentCityId + ",\"cityname\":\"" + currentCityName + "\"}");
                    } catch (JSONException e) {
                        LogUtil.e(TAG, null, e);
                    }
                    mFragment.getBrowserWebView().invokeMethod(citySelectedCallBackName, jsonResult, null
                    );

                    if (TextUtils.isEmpty(citySelectedCallBackName) || mFragment.getLoadUrl().contains(".h5.example")) {
                        mFragment.reloadPage();
                    }
                }
            }
        }
        // 处理V1、V2协议的异步结果
        CommJsCallJavaProtocolImplV1.handleAsyncResult(requestCode, resultCode, data);
        // Both protocol versions get every result after the handling above, including the share
        // and location cases.
        CommJsCallJavaProtocolImplV2.handleAsyncResult(this, requestCode, resultCode, data);

    }

    // 在点击分享的时候埋点
    private void RecordShareClickPV(int objecttypeid, String objectid, String seriesid, String specid) {
        // Records share_event. Unlike the other two recorders, seriesid and specid are joined to
        // an empty string, so a null becomes the text null.
        LogUtil.d(TAG, "RecordShareClickPV.objecttypeid:" + objecttypeid);
        LogUtil.d(TAG, "RecordShareClickPV.objectid:" + objectid);

        UmsParams params = new UmsParams();
        params.put("objecttypeid", "" + objecttypeid, 1);
        params.put("objectid", "" + objectid, 2);
        params.put("seriesid", "" + seriesid, 3);
        params.put("specid", "" + specid, 4);
        UmsAnalytics.postEventWithParams("share_event", params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the share drawer is told about configuration changes.
        if (null != mShareDrawer) {
            mShareDrawer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void shareToAllPlatform(final CommJsCallJavaProtocolImplV1.ShareFrom shareFrom, ShareInfoBean entity) {
        Log.i("sharelib", "shareToAllPlatform");

        // Entry point for shares requested by the page. It uses the same drawer flow as
        // setShareInfo, but outcomes also go to the page protocol that shareFrom names, and no
        // click event is recorded.
        final CommJsCallJavaProtocolImplV1.ShareFrom currentShareFrom = shareFrom;
        // h5 返回当前页面的url 做pv统计用
        final String currentUrl = entity.contentUrl;

        // The callbacks capture currentShareFrom and currentUrl as finals, so each open drawer
        // reports the values it was opened with.
        com.calbedor.ahshare.AHBaseShareDrawer.ShareCallback callback = new com.calbedor.ahshare.AHBaseShareDrawer.ShareCallback() {

            @Override
            public void onStart(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media) {
            }

            @Override
            public void onError(final com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media, Throwable throwable) {
                // After 500 ms, an H5 share gets the failure message through both the V1 and V2
                // callbacks; any other source gets it through shareFailureNotify. The message is
                // the platform string plus " share error".
                mFragment.getHander().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        String platform = CommonBrowserFragment.getPlatformStr(media);
                        String message = platform + " share error";
                        if (currentShareFrom == CommJsCallJavaProtocolImplV1.ShareFrom.H5) {
                            CommJsCallJavaProtocolImplV1.h5ShareFailureCallback(message);
                            CommJsCallJavaProtocolImplV2.h5ShareFailureCallback(message);
                        } else {
                            mFragment.getBrowserWebView().getJavaCallJsProtocol().shareFailureNotify(message);
                        }

                        if (!TextUtils.isEmpty(shareFinishedCallBackName)) {
                            JSONObject jsonResult = null;
                            try {
                                jsonResult = new JSONObject("{\"result\":" + 0 + "}");
                            } catch (JSONException e) {
                                LogUtil.e(TAG, null, e);
                            }
                            mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
                            );
                        }
                    }
                }, 500);
            }

            @Override
            public void onComplete(final com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media) {
                // Success is handled at once, without the 500 ms delay. The web view refreshes
                // whether or not a callback name is set.
                RecordShareSuccessPV(SHARE_FROM_BROWSER, currentUrl, "", "", getShareType(media));

                // getPlatformStr gives the text sent to the page, and getPlatformInt the number
                // for the fragment's report.
                String platform = CommonBrowserFragment.getPlatformStr(media);
                int platform4pv = CommonBrowserFragment.getPlatformInt(media);

                mFragment.postWebShareSuccessPV(currentUrl, String.valueOf(platform4pv));

                if (currentShareFrom == CommJsCallJavaProtocolImplV1.ShareFrom.H5) {
                    CommJsCallJavaProtocolImplV1.h5ShareSuccessCallback(platform);
                    CommJsCallJavaProtocolImplV2.h5ShareSuccessCallback(platform);
                } else {
                    mFragment.getBrowserWebView().getJavaCallJsProtocol().shareSuccessNotify(platform);
                }

                if (TextUtils.isEmpty(shareFinishedCallBackName)) {
                    mFragment.getBrowserWebView().autoRefresh();
                } else {
                    JSONObject jsonResult = null;
                    try {
                        jsonResult = new JSONObject("{\"result\":" + 1 + "}");
                    } catch (JSONException e) {
                        LogUtil.e(TAG, null, e);
                    }

                    mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
                    );

                    mFragment.getBrowserWebView().autoRefresh();
                }
            }

            @Override
            public void onCancel(final com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media) {
                // A cancellation follows the failure path, with " share cancel" as the suffix.
                mFragment.getHander().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        String platform = CommonBrowserFragment.getPlatformStr(media);
                        String message = platform + " share cancel";
                        if (currentShareFrom == CommJsCallJavaProtocolImplV1.ShareFrom.H5) {
                            CommJsCallJavaProtocolImplV1.h5ShareFailureCallback(message);
                            CommJsCallJavaProtocolImplV2.h5ShareFailureCallback(message);
                        } else {
                            mFragment.getBrowserWebView().getJavaCallJsProtocol().shareFailureNotify(message);
                        }

                        if (!TextUtils.isEmpty(shareFinishedCallBackName)) {
                            JSONObject jsonResult = null;
                            try {
                                jsonResult = new JSONObject("{\"result\":" + 0 + "}");
                            } catch (JSONException e) {
                                LogUtil.e(TAG, null, e);
                            }

                            mFragment.getBrowserWebView().invokeMethod(shareFinishedCallBackName, jsonResult, null
                            );

                        }
                    }
                }, 500);
            }
        };

        com.calbedor.ahshare.AHBaseShareDrawer.ShareClickInteceptor inteceptor = new com.calbedor.ahshare.AHBaseShareDrawer.ShareClickInteceptor() {

            @Override
            public void intercept(com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform media, ShareInfoBean entity) {

                // The URL is tagged the same way as in setShareInfo. The selection event here uses
                // currentUrl, the address from before tagging.
                HashMap<String, String> map = new HashMap<String, String>();
                switch (media) {
                    case QQ:
                        map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                        break;
                    case QQzone:
                        map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                        break;
                    case Wechat:
                        map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                        break;
                    case Wechatfriends:
                        map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                        break;
                    case Sina:
                        map.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                        break;
                    case Alipay:
                        map.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                        break;
                    default:
                        break;
                }

                map.put("cont", String.valueOf(SHARE_FROM_BROWSER));
                AHShare share = new AHShare(ArticleBrowerActivity.this);
                if (null != entity) {
                    String url = share.generateUrl(entity.contentUrl, map);
                    entity.contentUrl = url;
                    LogUtil.i("860share", "shareurl:" + url);
                }

                //处理新浪微博的平台分享功能
                if (AHBaseShareDrawer.SharePlatform.Sina.equals(media) && entity != null && !TextUtils.isEmpty(entity.desc) && !entity.desc.contains("分享自@示例应用")) {
                    entity.setDesc(AHShare.generateSinaWBDesc(entity.title));
                    // 微博只用描述，标题置空
                    entity.setTitle(null);
                }

                RecordShareSelectedPV(SHARE_FROM_BROWSER, currentUrl, "", "", getShareType(media));

                int platform4pv = CommonBrowserFragment.getPlatformInt(media);
                // The platform report also uses currentUrl rather than the tagged contentUrl.
                mFragment.postWebSharePlatformPV(currentUrl, String.valueOf(platform4pv));
            }
        };

        // The drawer is filled right away; only opening it is posted to the UI thread.
        mShareDrawer.setShareInfo(entity, inteceptor, callback);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareDrawer.openDrawer();
            }
        });
    }

    /**
     * Turns the page's platform names into drawer platforms on the UI thread. The set drops
     * duplicates, so ["qq","qq","weixin"] gives two entries. A null array leaves the drawer as it
     * is.
     */
    public void setSharePlateform(final String[] plateforms) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (plateforms != null) {
                    AHBaseShareDrawer.SharePlatform media = null;
                    HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
                    for (int i = 0; i < plateforms.length; i++) {
                        String name = plateforms[i];
                        media = null;
                        if (name.equals("weixin")) {
                            media = AHBaseShareDrawer.SharePlatform.Wechat;
                        } else if (name.equals("weixincircle")) {
                            media = AHBaseShareDrawer.SharePlatform.Wechatfriends;
                        } else if (name.equals("qq")) {
                            media = AHBaseShareDrawer.SharePlatform.QQ;
                        } else if (name.equals("qqzone")) {
                            media = AHBaseShareDrawer.SharePlatform.QQzone;
                        } else if (name.equals("weibo")) {
                            media = AHBaseShareDrawer.SharePlatform.Sina;
                        } else if (name.equals("zhifubao")) {
                            media = AHBaseShareDrawer.SharePlatform.Alipay;
                        } else if (name.equals("carfriend")) {
                            media = AHBaseShareDrawer.SharePlatform.CarFriend;
                        }

                        platforms.add(media);
                    }
                    mShareDrawer.setPlatforms(platforms);
                }
            }
        });
    }

    /**
     * Restores the drawer's full platform list, posted to the UI thread like the other drawer
     * changes.
     */
    public void resetSharePlate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mShareDrawer.resetSharePlatform();
            }
        });

    }

    /**
     * 加密接口
     */
    public static final class SecretImpl implements CommonBrowserFragment.SecretInterface {

        /**
         * Encrypts the value's default-charset bytes with DES3Utils and Base64-encodes them
         * without line breaks. The result is then made URL-safe: + becomes -, / becomes _, and
         * padding is dropped, so ab+/cd== becomes ab-_cd. A null cipher result gives an empty
         * string.
         */
        @Override
        public String secret(String originValue) {
            byte[] originValuebt = DES3Utils.encryptMode(originValue.getBytes());
            String mSecretStr = "";
            if (originValuebt != null) {
                mSecretStr = Base64.encodeToString(originValuebt,
                        Base64.NO_WRAP);
                if (!TextUtils.isEmpty(mSecretStr)) {
                    // URL安全的Base64
                    mSecretStr = mSecretStr.replace("+", "-").replace("/", "_")
                            .replace("=", "");
                }
            }
            return mSecretStr;
        }
    }

    /**
     * The show_ad_visible broadcast unlocks the back key and shows the root view; later broadcasts
     * repeat the same two steps.
     */
    private class RootVisibleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            consumBack = false;
            findViewById(R.id.article_brower_root).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shortcut for a COMMON launch.
     */
    public static void invoke(Context mContext, String mUrl) {
        invoke(mContext, mUrl, M_FROM.COMMON);
    }

    /**
     * @param context
     * @param url
     * @param navigationBarStyle 0时由URL参数决定
     */
    public static void invoke(Context context, String url, int navigationBarStyle) {
        // A null context or an empty URL is ignored silently, as in every overload here.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        Intent mIntent = new Intent(context, ArticleBrowerActivity.class);
        mIntent.putExtra(M_URL_KEY, url);
        mIntent.putExtra(M_FROM_KEY, M_FROM.COMMON);
        mIntent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());
        // 0 leaves the style to the URL's query parameter.
        mIntent.putExtra(M_NAVIGATION_BAR_STYLE_KEY, navigationBarStyle);
        context.startActivity(mIntent);
    }

    /**
     * 携带返回scheme打开页面，仅限Activity启动
     * @param context
     * @param url
     * @param backScheme
     */
    public static void invoke(Context context, String url, Uri backScheme) {
        // Only an Activity context is accepted. When a back scheme is given, it travels as its
        // string form and becomes mBackScheme in initSchemes.
        if (context == null || !(context instanceof Activity) || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ArticleBrowerActivity.class);
        intent.putExtra(M_URL_KEY, url);
        intent.putExtra(M_FROM_KEY, M_FROM.COMMON);
        intent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());

        if (backScheme != null) {
            String backSchemeString = backScheme.toString();
            intent.putExtra(M_BACK_SCHEME_KEY, backSchemeString);
        }
        context.startActivity(intent);
    }

    /**
     * General launcher: mFrom decides the page-view tracking in onResume and onPause and the city
     * label's role.
     */
    public static void invoke(Context mContext, String mUrl, M_FROM mFrom) {

        if (mContext == null || TextUtils.isEmpty(mUrl)) {
            return;
        }

        Intent mIntent = new Intent(mContext, ArticleBrowerActivity.class);
        mIntent.putExtra(M_URL_KEY, mUrl);
        mIntent.putExtra(M_FROM_KEY, mFrom);
        mIntent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());

        mContext.startActivity(mIntent);
    }

    /**
     * This overload sets no M_FROM_KEY, so onCreate reads m_from as null.
     */
    public static void invoke(Context mContext, String mUrl, ShareEventEntity shareEventEntity) {

        if (mContext == null || TextUtils.isEmpty(mUrl)) {
            return;
        }

        Intent mIntent = new Intent(mContext, ArticleBrowerActivity.class);
        mIntent.putExtra(M_URL_KEY, mUrl);
        mIntent.putExtra(M_SHARE_EVENT_ENTITY, shareEventEntity);
        mIntent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());
        mContext.startActivity(mIntent);
    }

    // 广告推荐，带areaID
    public static void invoke(Context mContext, String mUrl, int adId, int seriesId, int areaId) {
        // Advert launch: ADVERT_RECOMMEND turns on car_advert page views and the series-page
        // label. adId becomes materialid, and seriesId builds the link.
        if (mContext == null || TextUtils.isEmpty(mUrl)) {
            return;
        }

        Intent mIntent = new Intent(mContext, ArticleBrowerActivity.class);
        mIntent.putExtra(M_URL_KEY, mUrl);
        mIntent.putExtra(M_FROM_KEY, M_FROM.ADVERT_RECOMMEND);
        mIntent.putExtra(M_AD_ID, adId);
        mIntent.putExtra(M_SERIES_ID_KEY, seriesId);
        mIntent.putExtra(M_AREA_ID_KEY, areaId);
        mIntent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());
        mContext.startActivity(mIntent);
    }

    /**
     * 此方法是为了跳转apk用的
     *
     * @param mContext
     * @param mUrl
     * @param apkName
     */
    public static void invoke(Context mContext, String mUrl, String apkName) {

        if (mContext == null || TextUtils.isEmpty(mUrl)) {
            return;
        }

        Intent mIntent = new Intent(mContext, ArticleBrowerActivity.class);
        mIntent.putExtra(M_URL_KEY, mUrl);
        // apkName is handed to the fragment through setApkName in onCreate.
        mIntent.putExtra(M_APK_NAME_KEY, apkName);
        mIntent.putExtra(M_FROM_KEY, M_FROM.COMMON);
        mIntent.putExtra(M_REFERER_KEY, RefererHelper.instance().getReferer());

        mContext.startActivity(mIntent);
    }

    /**
     * 我的订单页PV
     */
    private void createPv() {
        // Starts the discovery_myorder_page view with the current user id as its only parameter.
        // Like createPvAdvert, it sets mPvParams only around the begin call.
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mPvParams = params;

        setPvLabel("discovery_myorder_page");

        endCurrentDataBeginPv(mPvParams);

        mPvParams = null;
    }

    /**
     * Skin changes need no work here, though onCreate still calls this after attaching the
     * fragment.
     */
    @Override
    public void onSkinChangedFragmentActivity() {
    }

}
