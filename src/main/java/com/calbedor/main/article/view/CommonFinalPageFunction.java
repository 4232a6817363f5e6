/*
 * Runs the WebView for one article final page. initWebView builds an AHWebView with its settings,
 * a JavaScript bridge, a URL-routing client and a chrome client. setUrl or loadData then load
 * content after setCookies writes device, user and signed app parameters into the cookies. The
 * page answers in two ways: bridge JSON, which is parsed into share fields and a
 * CommonPageJsResEntity, and custom URL schemes, which shouldOverrideUrlLoading turns into
 * activity launches, call dialogs, shares, analytics events or messages for mHandler. The chrome
 * client drives the progress bar, fires the ad script once per load and swaps fullscreen video in
 * and out, which flips screen orientation through this object.
 */
package com.calbedor.main.article.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.bean.CommonPageJsResEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.main.article.fragment.ArticlePageFragment;
import com.calbedor.main.article.inteface.ToggledFullscreenCallback;
import com.calbedor.main.article.util.ArticleHttpManager;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PhoneHelper;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.third.share.ShareActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.branddrawer.bean.SpecEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.user.UserSettingHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.WebLoadProgressBar;
import com.calbedor.mainlib.pay.CarMallPayHelper;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewJSListener;
import com.calbedor.webview.listener.WebViewLoginListener;
import com.calbedor.webview.listener.WebViewPayListener;
import com.calbedor.webview.util.MD5;
import com.calbedor.webview.view.AHWebChromeClient;
import com.calbedor.webview.view.AHWebView;
import com.calbedor.webview.view.AHWebViewClient;
import com.calbedor.webview.view.JavaScriptObject;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.view.VerticalViewPager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用文章最终页通用功能
 * 
 */
public class CommonFinalPageFunction implements WebViewJSListener,
		WebViewInsidebrowserListener, WebViewLoginListener,
		WebViewPayListener, UMengListener, ToggledFullscreenCallback {
	/** 车型配置来源的标识码 */
	private static final String PAGE_TO_SPECCONFIG_FROM = "3";
	/** 标识符 */
	private static final String TAG = "AUTOHOME";
	/** pageindex */
	protected int pageIndex = 1;
	/** 点赞时回调的js方法名 */
	public String praiseCallBackMeth;
	/** 主体web */
	private AHWebView mWebView;
	/** 所要加载的地址 */
	private String mUrl = "";
	/** 加载webView的上下文 */
	private Activity mActivity;
	/** 新闻ID */
	private int mNewsId;
	/** 用于读图统计推荐来源PV标识 */
	private String pvLabelReadPicForArticle = null;
	/** fragment的引用 */
	private BaseFragment mFragment;
	protected boolean isSyncing = false;
	/** 页面是否已经加载完成 */
	private boolean isfinish = false;
	/** 当前页是否需要显示 */
	protected boolean isShow = false;
	/** 添加文章新闻最终页 */
	private static final int NEWS_URL_REQUEST = 7;

	/** 添加说客文章最终页 */
	private static final int NEWS_SHUOKE_URL_REQUEST = 8;

	/** 统计用户分享渠道的id标记 */
	public static final String SHARE_SOURCE_ARTICLE = "18";
	/** 统计用户分享渠道的id标记 */
	public static final String SHARE_SOURCE_ARTICLE_SPEAKER = "19";
	/** 统计用户分享渠道的id标记 */
	public static final String SHARE_SOURCE_ARTICLE_VIDEO = "20";
	/** 分享URL */
	private String mShareUrl;
	/** 分享标题 */
	private String mShareTitle;
	/** 分享图片 */
	private String mShareLogo;
	/** 微博分享图片 */
	private String mShareImageUrlLogo;
	/** 新闻类型 */
	private ArticlePagerActivity.PAGE_ATTRIBUTE mNewsType;
	/** URL加载失败 */
	private static final int ERROR_URL_REQUEST = 4;

	/** 刷新URL（重新加载） */
	private static final int ERROR_REFRESH_URL_REQUEST = 5;
	/** 订阅 */
	private static final int SUBSCRIBE_SUCCESS = 1;
	/** 取消订阅 */
	private static final int CANCEL_SUBSCRIBE_SUCCESS = 2;
	/** 请求码 */
	public static final int REQUEST_CODE_TO_OTHERINFO = 10;
	/** 支付的helper */
	private CarMallPayHelper mCarMallPayHelper;
	/** 网页加载进度条 */
	private WebLoadProgressBar mWebLoadProgressBar;
	/** javascript返回数据的entity */
	private CommonPageJsResEntity pageJsEntity = new CommonPageJsResEntity();
	/** webview的chromeclient **/
	private CommonWebViewChromeClient mCommonWebViewChromeClient;
	/**
	 * Container that receives the fullscreen video view. initWebView hands it to the chrome client
	 * as its video group, so a value set after initWebView has no effect on video handling.
	 */
	private FrameLayout mVideoScreenLayout;
	/**
	 * The share URL exactly as the page reported it. It is kept apart from mShareUrl because
	 * setShareUrl overwrites mShareUrl with the wrapped share link and reads this copy as its ourl
	 * parameter.
	 */
	private String unEncodeShareUrl;

	/**
	 * constructor
	 * 
	 * @param activity
	 */
	public CommonFinalPageFunction(Activity activity) {
		// With this constructor the chrome client gets a null video container unless
		// setVideoFramLayout runs before initWebView, and in that case fullscreen video requests
		// are ignored.
		this.mActivity = activity;
	}

	public CommonFinalPageFunction(Activity activity,
			FrameLayout videoScreenLayout) {
		this.mActivity = activity;
		this.mVideoScreenLayout = videoScreenLayout;
	}

	/**
	 * 设置网页URL
	 * 
	 * @param mUrl
	 * @throws NullPointerException
	 */
	public void setUrl(String mUrl) {
		// Both the activity and a WebView from initWebView are required here. A URL that is
		// neither http nor https is ignored without error: mUrl keeps its old value and nothing
		// reloads.
		if (mActivity == null) {
			throw new NullPointerException("加载当前网页的容器不能为空");
		}
		if (mWebView == null) {
			throw new NullPointerException("加载的webview不能为空");
		}
		if (URLUtil.isHttpsUrl(mUrl) || URLUtil.isHttpUrl(mUrl)) {
			this.mUrl = mUrl;
			refreshPage();
		}
	}

	/** 设置统计用户记录图标识 */
	public void setPvLabelReadPicForArticle(String pvLabelReadPicForArticle) {
		this.pvLabelReadPicForArticle = pvLabelReadPicForArticle;
	}

	/** 设置新闻ID */
	public void setNewsId(int newsId) {
		mNewsId = newsId;
	}

	/** 设置新闻类型 */
	public CommonFinalPageFunction setNewsType(
			ArticlePagerActivity.PAGE_ATTRIBUTE articleType) {
		mNewsType = articleType;
		return this;
	}

	/**
	 * Returns this for chaining. It only affects video handling when called before initWebView,
	 * because that is when the layout is passed to the chrome client.
	 */
	public CommonFinalPageFunction setVideoFramLayout(
			FrameLayout mScreenLayout) {
		mVideoScreenLayout = mScreenLayout;
		return this;
	}

	/**
	 * Null until initWebView has run.
	 */
	public CommonWebViewChromeClient getWebChromeClient() {
		return mCommonWebViewChromeClient;
	}

	/**
	 * 设置Fragment的实例
	 * 
	 * @param fragment
	 */
	public void setFragment(BaseFragment fragment) {
		mFragment = fragment;
	}

	/**
	 * 刷新当前页面
	 */
	public void refreshPage() {
		// Cookies are rebuilt on every reload, so the user token, font size, night mode and
		// location match the current settings.
		setCookies();
		if (TextUtils.isEmpty(mUrl)) {
			throw new NullPointerException("当前页面加载的URL不能为空");
		}
		// COMMON articles go through ArticleHttpManager.requestDomain with the news id and load
		// only when its Runnable runs, mapping mUrl at that moment. Every other type maps the URL
		// and loads it at once.
		if (ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON == mNewsType) {
			ArticleHttpManager.requestDomain(mActivity, new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl(HttpHttpsManager.getInstance()
							.getCurrentUrl(mUrl));
				}
			}, String.valueOf(mNewsId));
		} else {
			// For these types the mapped URL is stored back into mUrl, so a later refresh reuses
			// the mapped address.
			mUrl = HttpHttpsManager.getInstance().getCurrentUrl(mUrl);
			mWebView.loadUrl(mUrl);
		}
	}

	/**
	 * Loads the given data into this WebView, using baseUrl as the base URL for
	 * the content. The base URL is used both to resolve relative URLs and when
	 * applying JavaScript's same origin policy. The historyUrl is used for the
	 * history entry.
	 * 
	 * @param baseUrl
	 * @param data
	 * @param mimeType
	 * @param encoding
	 * @param historyUrl
	 */
	public void loadData(String baseUrl, String data, String mimeType,
			String encoding, String historyUrl) {
		// Cookies are set first so inline content sees the same parameters as pages loaded through
		// setUrl. Empty data throws instead of loading a blank page.
		setCookies();
		if (TextUtils.isEmpty(data)) {
			throw new NullPointerException("当前页面加载的内容不能为空");
		}
		mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
				historyUrl);
	}

	/**
	 * 设置cookies
	 */
	private void setCookies() {
		if (mWebView == null) {
			throw new NullPointerException("加载的webview不能为空");
		}
		// Collects the app_* parameters plus a newsinfo JSON value. app_userid falls back to the
		// string 1 when no user is logged in.
		Map<String, String> mMap = new HashMap<String, String>(9);
		mMap.put("app_userid", UserHelper.getUser()!=null?String.valueOf(UserHelper.getUser().getUserId()):"1");
		mMap.put("app_key", "auto_android");
		mMap.put("app_platform", "android");
		mMap.put("app_ver", AHClientConfig.getInstance().getAhClientVersion());
		mMap.put("app_deviceid", PhoneHelper.getIMEI());
		try {
			mMap.put("app_devicename", URLEncoder.encode(Build.MODEL, "utf-8"));
			mMap.put("app_sysver",
					URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
			// The text to sign is each parameter name followed by its value, in alphabetical key
			// order. Device name and system version are URL-encoded the same way as in the map, so
			// the signed text matches the values that are sent.
			StringBuilder mSignBuilder = new StringBuilder();
			mSignBuilder
					.append("app_deviceid")
					.append(PhoneHelper.getIMEI())
					.append("app_devicename")
					.append(URLEncoder.encode(Build.MODEL, "utf-8"))
					.append("app_key")
					.append("auto_android")
					.append("app_platform")
					.append("android")
					.append("app_sysver")
					.append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"))
					.append("app_userid")
					.append(mMap.get("app_userid"))
					.append("app_ver")
					.append(AHClientConfig.getInstance().getAhClientVersion());
			String mOriginalSign = mSignBuilder.toString();
			String appKey = DataCache.getAppKey();
			// The app key is put around both ends of the text and the MD5 of the whole becomes
			// app_sign. For example, key K and text T give md5(K + T + K). Changing any value, or
			// its place in the builder, changes the sign.
			String mTempKey = appKey + mOriginalSign + appKey;
			String appSign = MD5.md5(mTempKey);
			mMap.put("app_sign", appSign);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// newsinfo holds reader settings (small-picture mode, night mode, font size, screen
		// width), device and network data, the user token and location. The token is an empty
		// string for guests.
		String cookie = String
				.format("{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,"
						+ "\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\","
						+ "\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\"}\"; domain=carsite.example",
						SysUtil.getVersionCode(),
						UserSettingHelper.getSettingSPMode(),
						ResUtil.getNightMode(),
						UserSettingHelper.getSettingFontSize(),
						DataCache.getScreenWidthForPage(),
						PhoneHelper.getIMEI(), 
						UserHelper.getUser() == null ? ""
								: UserHelper.getUser().getUserToken(),
						PhoneHelper.getNetWorkMode(),
						PhoneHelper.getNetProvider(),
						PhoneHelper.getIMSI(),
						SpHelper.getLocalLo(), SpHelper.getLocalLa());
		mMap.put("newsinfo", cookie);
		mWebView.setCookies(mMap);
	}

	/**
	 * 初始化WebView
	 */
	@SuppressLint("NewApi")
	public AHWebView initWebView() {

		if (mActivity == null) {
			throw new NullPointerException("初始化webview的容器为null");
		}

		// Each call creates a new AHWebView and replaces both mWebView and the chrome client that
		// the other methods use.
		mWebView = new AHWebView(mActivity);

		WebSettings mWebSettings = mWebView.getSettings();
		// The mixed content mode setting exists only from API 21, so older versions keep the
		// default behaviour.
		if (Build.VERSION.SDK_INT >= 21) {
			mWebSettings
					.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		mWebSettings.setJavaScriptEnabled(true);
		// 支持中文编码
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setAppCacheEnabled(true);// 开启应用缓存
		mWebSettings.setDomStorageEnabled(true);// 开启DOM缓存
		mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setDatabaseEnabled(true);
		// Geolocation data is stored in the app-private database directory.
		String mDbDir = mActivity.getDir("database", Context.MODE_PRIVATE)
				.getPath();
		mWebSettings.setGeolocationDatabasePath(mDbDir);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setDisplayZoomControls(false);
		// The bridge object gets this instance as its listener, so bridge messages reach this
		// class, which implements WebViewJSListener through jsListener.
		SubJavaScriptObject mSubJavaScriptObject = new SubJavaScriptObject(
				mActivity);
		mSubJavaScriptObject.setListener(this);
		mWebView.setJSBuiltinObj(mSubJavaScriptObject);
		// The client routes the custom URL schemes and reports login, in-app browser and pay
		// requests back to this object.
		CommonWebViewClient mCommonWebViewClient = new CommonWebViewClient(
				mWebView);
		mCommonWebViewClient.setLoginListener(this);
		mCommonWebViewClient.setInsidebrowserListener(this);
		mCommonWebViewClient.setPayListener(this);
		mWebView.setWebViewClient(mCommonWebViewClient);

		// The WebView is the view hidden during fullscreen video and mVideoScreenLayout is the
		// view shown. This object is the toggle callback, so it flips orientation on each change.
		mCommonWebViewChromeClient = new CommonWebViewChromeClient(mWebView,
				mVideoScreenLayout);
		mCommonWebViewChromeClient.setOnToggledFullscreen(this);
		mWebView.setWebChromeClient(mCommonWebViewChromeClient);

		return mWebView;

	}

	/**
	 * 跳转到车型对比
	 * 
	 * @param content
	 *            要对比的车型数据
	 */
	private void goCarsContrast(String content) {
		UMengHelper
				.addUMengCount("v400_other_contrastLib", "车型对比来源-文章最终页");
		// content is a comma-separated list of specs, each one a pipe-separated record whose
		// fields 0, 1 and 3 are id, name and series name. For example, 123|A|x|B gives id 123,
		// name A and series B.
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
	 * 记录文章的PV
	 * 
	 * @param objecttypeid
	 * @param objectid
	 * @param shareType
	 */
	private void recordClickPV(String objecttypeid, String objectid,
			String shareType) {
		// Posts a share_type event whose values sit at positions 1 to 5. Series and spec are
		// always empty from this page.
		UmsParams params = new ArticleUmsParam();
		params.put("objecttypeid", objecttypeid, 1);
		params.put("objectid", objectid, 2);
		params.put("seriesid", "", 3);
		params.put("specid", "", 4);
		params.put("share_type", shareType, 5);
		UmsAnalytics.postEventSelectWithParams("share_type", params);
	}

	/**
	 * 设置文章分享链接
	 * 
	 * @param go
	 */
	private void setShareUrl(int go) {
		// Builds the wrapped share link: BASEURL_SHARE, then go for the target platform, then cont
		// for the article type (1 common, 2 lobbyists, 3 video, left out otherwise), then ourl.
		// For example, go 3 on a COMMON article gives BASEURL_SHARE&go=3&cont=1&ourl=...
		LogUtil.d(TAG, "文章底部---原地址--mContentUrl=  " + mShareUrl);
		StringBuffer sb = new StringBuffer();
		sb.append(UrlConstant.BASEURL_SHARE);
		sb.append("&go=" + go);
		// A switch on a null mNewsType throws NullPointerException, so setNewsType must run before
		// any share link is built.
		switch (mNewsType) {
		case COMMON:
			sb.append("&cont=1");
			break;
		case LOBBYISTS:
			sb.append("&cont=2");
			break;
		case VIDEO:
			sb.append("&cont=3");
			break;
		default:
			break;
		}
		try {
			// Encodes the unwrapped copy rather than mShareUrl, so sharing twice does not nest the
			// previous wrapped link. An empty string is used when the page sent no share info.
			sb.append("&ourl=" + URLEncoder.encode(unEncodeShareUrl != null ? unEncodeShareUrl : "", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mShareUrl = sb.toString();
	}

	/**
	 * 竖屏
	 */
	public void setPortraitScreen() {
		// Switches only when the requested orientation is landscape (0). Any other requested
		// orientation is left as it is.
		if (mActivity.getRequestedOrientation() == 0) {
			mActivity.setRequestedOrientation(1);
		}
	}

	/**
	 * 横屏
	 */
	public void setLandScapeScreen() {
		// Switches only when the requested orientation is portrait (1). Any other requested
		// orientation is left as it is.
		if (mActivity.getRequestedOrientation() == 1) {
			mActivity.setRequestedOrientation(0);
		}
	}

	/**
	 * 设置横屏竖屏
	 * 
	 * @param fullScreenFlag
	 *            0 横屏全屏，1 竖屏
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setPortraitScreen(int fullScreenFlag) {
		// Reached from the page through changeValue on the handler thread. Flag 0 enters
		// fullscreen landscape, hides the article fragment's title and bottom bars and stops
		// vertical paging so swipes reach the page. Flag 1 undoes each of these steps, and any
		// other flag does nothing.
		switch (fullScreenFlag) {
		// 全屏
		case 0:
			try {
				if (mActivity.getRequestedOrientation() == 1) {
					// The UI flag and orientation change only when the activity is currently
					// portrait. The fragment bars and paging are updated either way.
					mActivity.getWindow().getDecorView()
							.setSystemUiVisibility(4);
					mActivity.setRequestedOrientation(0);
				}
				if (mFragment instanceof ArticlePageFragment) {
					ArticlePageFragment mArticlePageFragment = (ArticlePageFragment) mFragment;
					mArticlePageFragment.showTitleBottomBar(false);
					VerticalViewPager mVerticalViewPager = mArticlePageFragment
							.getVerticalViewPager();
					if (mVerticalViewPager != null) {
						mVerticalViewPager.setDrag(false);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		// 竖屏
		case 1:
			try {
				// The UI flags are cleared and portrait restored only when the activity is
				// currently landscape.
				if (mActivity.getRequestedOrientation() == 0) {
					mActivity.getWindow().getDecorView()
							.setSystemUiVisibility(0);
					mActivity.setRequestedOrientation(1);
				}
				if (mFragment instanceof ArticlePageFragment) {
					ArticlePageFragment mArticlePageFragment = (ArticlePageFragment) mFragment;
					mArticlePageFragment.showTitleBottomBar(true);
					VerticalViewPager mVerticalViewPager = mArticlePageFragment
							.getVerticalViewPager();
					if (mVerticalViewPager != null) {
						mVerticalViewPager.setDrag(true);
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置carMallHelper
	 * 
	 * @param mCarMallPayHelper
	 */
	public void setCarMallPayHelper(CarMallPayHelper mCarMallPayHelper) {
		this.mCarMallPayHelper = mCarMallPayHelper;
	}

	/**
	 * Share and article properties are parsed before the listener is told, so onJsLoadComplete can
	 * already read the updated getPageJsEntity and share fields.
	 */
	@Override
	public void jsListener(JSONObject mJsonObject) {
		parseJSRequestData(mJsonObject);
		LogUtil.d(TAG, "jsListener-----mJsonObject==" + mJsonObject.toString());
		if (mWebViewLoadStatusListener != null) {
			mWebViewLoadStatusListener.onJsLoadComplete(mJsonObject);
		}
	}

	/**
	 * Receives load-complete, load-error and JS-complete events. It may be null, and every call
	 * site checks for that.
	 */
	private WebViewLoadStatus mWebViewLoadStatusListener;

	public void setJSloadStatusListener(WebViewLoadStatus loadStatus) {
		mWebViewLoadStatusListener = loadStatus;
	}

	// 解析JS数据
	private void parseJSRequestData(JSONObject mJsonObject) {
		// Each message builds a fresh entity that replaces pageJsEntity, so keys missing from the
		// latest JSON read as defaults instead of keeping older values. optString gives an empty
		// string for an absent key, and optInt gives 0.
		CommonPageJsResEntity result = new CommonPageJsResEntity();
		JSONObject shareObj = (JSONObject) mJsonObject.opt("shareinfo");
		JSONObject articleObj = (JSONObject) mJsonObject
				.opt("articleproperty");

		// Share values are also copied into the member fields the share methods read. When
		// shareinfo is absent these members keep their previous values.
		if (null != shareObj) {
			mShareTitle = result.shareInfo.sharetitle = shareObj
					.optString("sharetitle");
			mShareUrl = result.shareInfo.shareurl = shareObj
					.optString("shareurl");
			mShareLogo = result.shareInfo.sharelogo = shareObj
					.optString("sharelogo");
			// Keeps the page's own share URL, because setShareUrl later overwrites mShareUrl with
			// the wrapped link.
			unEncodeShareUrl=mShareUrl;
			mShareImageUrlLogo = result.shareInfo.shareicon = shareObj
					.optString("shareicon");
		}
		if (null != articleObj) {
			result.articleProperty.allowcomment = articleObj
					.optInt("allowcomment");
			result.articleProperty.allowfavorites = articleObj
					.optInt("allowfavorites");
			result.articleProperty.pagelist = articleObj.optString("pagelist");
			result.articleProperty.pagenum = articleObj.optString("pagenum");
			result.articleProperty.videourl = articleObj.optString("videourl");
			result.articleProperty.imgurl = articleObj.optString("imgurl");
			result.articleProperty.publictime = articleObj
					.optString("publictime");
		}

		setPageJsEntity(result);
	}

	@Override
	public void payListener(Map<String, String> mMap, AHWebViewClient.PAY_TYPE mPaytype) {
		// successurl is stored in a static field on CarMallPayHelper before paying. Without a
		// helper from setCarMallPayHelper the pay request is dropped.
		if (mCarMallPayHelper != null) {
			CarMallPayHelper.successUrl = mMap.get("successurl");
			mCarMallPayHelper.executePay(mMap, mPaytype);
		}
	}

	@Override
	public void loginOperal(Map<String, String> mMap) {
	}

	@Override
	public void transOperal(String mUrl) {
		// Opens the requested address in the in-app CommBrowserActivity.
		Intent browerIntent = new Intent();
		browerIntent.setClass(mActivity, CommBrowserActivity.class);
		browerIntent.putExtra("url", mUrl);
		mActivity.startActivity(browerIntent);
	}

	/** 该class代理Javascript接口 */

	private final class SubJavaScriptObject extends JavaScriptObject {
		public SubJavaScriptObject(Context mContext) {
			super(mContext);
		}

		/**
		 * JavaScript calls bridge methods on a WebView thread rather than the UI thread. So the
		 * orientation change is posted to mHandler, which runs on the looper of the thread that
		 * created this object.
		 */
		@JavascriptInterface
		public void changeValue(final int fullScreenFlag) {
			CommonFinalPageFunction.this.mHandler.post(new Runnable() {
				@Override
				public void run() {
					CommonFinalPageFunction.this.setPortraitScreen(fullScreenFlag);
				}
			});
		}

	}

	/**
	 * 设置页面加载的进度条
	 * 
	 * @param mWebLoadProgressBar
	 */
	public void setWebLoadProgressBar(WebLoadProgressBar mWebLoadProgressBar) {
		this.mWebLoadProgressBar = mWebLoadProgressBar;
	}

	/**
	 * 告诉主页面，当前页面是新闻加载完成
	 */
	public interface WebViewLoadStatus {

		/**
		 * 加载完成的回调
		 */
		void onLoadComplete();

		/**
		 * js 调用完毕的回调
		 * 
		 * @param mJsonObject
		 */
		void onJsLoadComplete(JSONObject mJsonObject);

		/**
		 * 加载出错
		 */
		void onLoadError();
	}

	private final class CommonWebViewClient extends AHWebViewClient {

		/**
		 * constructor
		 * 
		 * @param webView
		 */
		public CommonWebViewClient(WebView webView) {
			super(webView);
		}

		/**
		 * URLs are matched by prefix, in order, and the first matching branch wins. Each handled
		 * scheme returns true so the WebView does not load it itself, while geo: and unmatched
		 * URLs go to AHWebViewClient.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("url", url);
			try {
				if (!url.startsWith("autohome://")) {
					url = URLDecoder.decode(url, "UTF-8");
				}
				Log.v("url", url);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
			if (url.startsWith("geo:")) {
				return super.shouldOverrideUrlLoading(view, url);
			} else if (url.toLowerCase().startsWith("targetimg:")) {
				// Opens the picture viewer on the image address after the prefix. The prefix check
				// ignores case, but the cut uses the prefix length, which is the same in any case.
				Intent intent = new Intent(mActivity,
						ArticlePictureActivity.class);
				url = url
						.substring("targetimg:".length());
				intent.putExtra("newId", mNewsId);
				intent.putExtra("imageUrl", url);
				intent.putExtra("title", mWebView.getTitle());
				// The share URL comes from the last parsed bridge entity, or is empty when that
				// entity has no share info.
				intent.putExtra("shareUrl", pageJsEntity.shareInfo != null ? pageJsEntity.shareInfo.shareurl
						: "");
				NewsEntity newsEntity = new NewsEntity();
				newsEntity.setId(mNewsId);
				newsEntity.setTitle(mWebView.getTitle());
				intent.putExtra("newsinfo", newsEntity);
				intent.putExtra("pvLabel", pvLabelReadPicForArticle);
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-读图模式");
				mActivity.startActivity(intent);
				return true;
			} else if(url.startsWith("autohome://articledetail")){
				// newstype 0 opens a COMMON article and 1 a quotation page, each with its own
				// trailing number. Any other type is consumed without opening anything.
				Uri mUri = Uri.parse(url);
				String newsid = mUri.getQueryParameter("newsid");
				String newstype = mUri.getQueryParameter("newstype");
				if ("0".equals(newstype)) {
					ArticlePagerActivity.invoke(mActivity,ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON, newsid, 7);
				}else if("1".equals(newstype)){
					ArticlePagerActivity.invoke(mActivity,ArticlePagerActivity.PAGE_ATTRIBUTE.QUOTATION, newsid, 0);
				}
			    return true;
			}
			else if (url.startsWith("news:")) {
				// news: and shuoke: links are handed to mHandler instead of being opened here, so
				// the activity starts after this callback has returned.
				Message msg = mHandler.obtainMessage();
				msg.obj = url;
				msg.what = NEWS_URL_REQUEST;
				mHandler.sendMessage(msg);
				UMengHelper.addUMengCount("v425_article_articlePageFrom",
						"文章-来源-最终页推荐");
				return true;
			} else if (url.startsWith("shuoke:")) {
				Message msg = mHandler.obtainMessage();
				msg.obj = url;
				msg.what = NEWS_SHUOKE_URL_REQUEST;
				mHandler.sendMessage(msg);
				return true;
			} else if (url.startsWith("browser:")) {
				String myurl = url.replace("browser:", "");
				if (myurl.startsWith("http://dealer.carsite.example")) {
				} else if (myurl.startsWith("http://tuan.carsite.example")) {
				} else if (myurl.startsWith("http://m.youku.com")) {

				}
				// The address after the prefix opens in an external app through ACTION_VIEW.
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(myurl));
				mActivity.startActivity(viewIntent);
				return true;
			} else if (url
					.startsWith("insidebrowser:")) {
				String myurl = url.replace(
						"insidebrowser:", "");
				// The address after the prefix opens in the in-app browser.
				CommBrowserActivity.invoke(mActivity, myurl);
				return true;
			} else if (url.startsWith("autohome://insidebrowser?")) {
				// The target is the url query parameter, already decoded by Uri.
				Uri mUri = Uri.parse(url);
				String url_content = mUri.getQueryParameter("url");
				CommBrowserActivity.invoke(mActivity, url_content);
				return true;
			} else if (url.startsWith("downloadandroid:")) {
				String myurl = url.replace(
						"downloadandroid:", "");

				// The download address is handed to whatever app handles ACTION_VIEW for it.
				Intent viewIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(myurl));
				mActivity.startActivity(viewIntent);
				return true;
			} else if (url.startsWith("dealertel://")) {
				// Shows the number in a confirm dialog and places the call only when Call is
				// tapped. The first tap and the confirmation are counted as separate events.
				UMengHelper.addUMengCount("v400_other_saleKey", "电话来源-文章行情");
				UmsAnalytics.postEventWithUserIdParams("market_clue_phone_root_article_price");
				final String tel = url.replace("dealertel://", "");
				final String callNumber = "tel://" + tel;
				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setMessage(tel);
				dialog.setPositiveButton("呼叫",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								try {
									// ACTION_CALL needs the call permission. Any exception, such
									// as a SecurityException when the permission is missing, is
									// caught so the dialog click does not crash.
									Intent call = new Intent(
											Intent.ACTION_CALL);
									call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									call.setData(Uri.parse(callNumber));
									mActivity.startActivity(call);
								} catch (Exception e) {
									e.printStackTrace();
								}
								UmsAnalytics.postEventWithUserIdParams("market_clue_phone_twice_root_article_price");
								UMengHelper.addUMengCount("v400_other_saleKey", "电话二次确认来源-文章行情");
							}
						});
				dialog.setNegativeButton("取消", null);
				dialog.show();
				return true;
			} else if (url.startsWith("tel:")) {
				// Same confirm-then-call flow as dealertel:, but without the analytics events.
				final String tel = url.replace("tel:", "");
				final String callNumber = "tel://" + tel;
				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setMessage(tel);
				dialog.setPositiveButton("呼叫",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								try {
									Intent call = new Intent(
											Intent.ACTION_CALL);
									call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									call.setData(Uri.parse(callNumber));
									mActivity.startActivity(call);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				dialog.setNegativeButton("取消", null);
				dialog.show();
				return true;
			} else if (url
					.startsWith("dealerid:")) {
				// Expects dealerid:X,seriesid:Y and an optional ,specid:Z. For example,
				// dealerid:10,seriesid:20,specid:30 gives dealer 10, series 20 and spec 30. A link
				// with only one part is consumed without action, and spec stays empty unless there
				// are exactly three parts.
				String[] content = url.split(",");
				if (content.length < 2) {
					return true;
				}
				UMengHelper.addUMengCount("v400_other_saleKey", "询价来源-文章行情");
				UmsAnalytics.postEventWithUserIdParams("market_clue_enquiry_root_article_price");
				String dealerId = content[0].replace(
						"dealerid:", "");
				String seriesId = content[1].replace(
						"seriesid:", "");
				String specid = "";
				if (content.length == 3) {
					specid = content[2].replace(
							"specid:", "");
				}
				SchemaInvokeUtil.invokeSaleInquiry(mActivity, seriesId, "", ""
						+ specid, "", dealerId,
						"3",
						"6");
				return true;
			} else if (url.startsWith("appevent:")) {
				String refresh = url.replace(
						"appevent:", "");
				// Only appevent:refresh acts: it stops and clears the current load, then mHandler
				// reloads mUrl. Other events are consumed without action.
				if (refresh.equals("refresh")) {
					view.stopLoading();
					view.clearView();
					mHandler.sendEmptyMessage(ERROR_REFRESH_URL_REQUEST);
				}
				return true;
			} else if (url.startsWith("mailto:")) {
				String mail = url.replace("mailto:", "");
				// Opens a chooser for a send intent addressed to the mail address after the
				// prefix, with an empty subject and body.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { mail });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				intent.setType("text/html");
				mActivity.startActivity(Intent.createChooser(intent, "请选择"));
				return true;

			} else if (url.toLowerCase().startsWith(
					"targetvidoeplayurl:")) {
				return true;
			} else if (url.startsWith("tuiguang:")) {
				// Promotion links open in the in-app browser.
				String myurl = url.replace("tuiguang:", "");
				Intent browerIntent = new Intent();
				browerIntent.setClass(mActivity, CommBrowserActivity.class);
				browerIntent.putExtra("url", myurl);
				mActivity.startActivity(browerIntent);
				return true;
			} else if (url.startsWith("actionfrom:advert")) {
				UMengHelper.addUMengCount("v400_other_ad", "文章最终页");
				// The link is split on the separator character, and the piece after the first
				// separator is opened in the in-app browser.
				String info[] = url.split("\u32A3");
				Intent browerIntent = new Intent();
				browerIntent.setClass(mActivity, CommBrowserActivity.class);
				browerIntent.putExtra("url", info[1]);
				mActivity.startActivity(browerIntent);
				return true;
			} else if (url.startsWith("actionfrom:newsid")) {
				// The piece after the separator is a page index for gotoPgIndex. A value that is
				// not a number is ignored.
				String info[] = url.split("\u32A3");
				try {
					gotoPgIndex(Integer.parseInt(info[1]));

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.startsWith("actionfrom:requestclientlogin")) {
				// Counts a praise event for the page type, then takes the callback name from the
				// query. For example, ...?cb=onPraise calls clickPraise with onPraise. With
				// nothing after = the name falls back to onlogin, and with no query at all nothing
				// is called.
				switch (mNewsType) {
				case COMMON:
					UMengHelper.addUMengCount("v400_article_articlePage",
							"文章-文章最终页-赞");
					break;
				case LOBBYISTS:
					UMengHelper.addUMengCount("v430_article_lobbyist",
							"文章-说客-说客最终页-赞");
					break;
				case VIDEO:
					UMengHelper.addUMengCount("v400_article_videoPage",
							"文章-视频-视频最终页-赞");
					break;
				default:
					break;
				}
				String[] hrefInfo = url.split("\\?");
				if(hrefInfo.length >= 2){
					String[] callback = hrefInfo[1].split("=");
					String method = "onlogin";  
					if(callback.length >= 2){  
						method = callback[1];
					}
					clickPraise(method);
				}
				return true;
			}else if (url.startsWith("callplayer:")) {
				// The piece after the separator goes to invokeVideoPlayer together with the
				// current news id.
				String info[] = url.split("\u32A3");
				SchemaInvokeUtil.invokeVideoPlayer(mActivity, info[1], "",
						"-1", String.valueOf(mNewsId), "", "");
				return true;
			} else if (url.startsWith("autohome://share")) {
				// shareplateform picks the target: 0 QQ, 1 Sina Weibo, 2 WeChat Moments, 3 WeChat.
				// This first switch only records analytics, mapping 0, 2 and 3 to share_type 1, 3
				// and 2 under the source id of the article type. Weibo shares are not recorded
				// here.
				Uri mUri = Uri.parse(url);
				String shareplateform = mUri.getQueryParameter("shareplateform");
				switch (mNewsType) {
				case COMMON:
					if ("0".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE,
								String.valueOf(mNewsId), "1");
						UMengHelper.addUMengCount("v400_article_articlePage",
								"文章-文章最终页-分享-QQ");
					} else if ("2".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE,
								String.valueOf(mNewsId), "3");
						UMengHelper.addUMengCount("v400_article_articlePage",
								"文章-文章最终页-分享-朋友圈");
					} else if ("3".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE,
								String.valueOf(mNewsId), "2");
						UMengHelper.addUMengCount("v400_article_articlePage",
								"文章-文章最终页-分享-微信");
					}
					break;
				case LOBBYISTS:
					if ("0".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE_SPEAKER,
								String.valueOf(mNewsId), "1");
						UMengHelper.addUMengCount("v430_article_lobbyist",
								"文章-说客-说客最终页-分享-QQ");
					} else if ("2".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE_SPEAKER,
								String.valueOf(mNewsId), "3");
						UMengHelper.addUMengCount("v430_article_lobbyist",
								"文章-说客-说客最终页-分享-朋友圈");
					} else if ("3".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE_SPEAKER,
								String.valueOf(mNewsId), "2");
						UMengHelper.addUMengCount("v430_article_lobbyist",
								"文章-说客-说客最终页-分享-微信");
					}
					break;
				case VIDEO:
					if ("0".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE_VIDEO,
								String.valueOf(mNewsId), "1");
						UMengHelper.addUMengCount("v400_article_videoPage",
								"文章-视频-视频最终页-分享-QQ");
					} else if ("2".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE_VIDEO,
								String.valueOf(mNewsId), "3");
						UMengHelper.addUMengCount("v400_article_videoPage",
								"文章-视频-视频最终页-分享-朋友圈");
					} else if ("3".equals(shareplateform)) {
						recordClickPV(SHARE_SOURCE_ARTICLE_VIDEO,
								String.valueOf(mNewsId), "2");
						UMengHelper.addUMengCount("v400_article_videoPage",
								"文章-视频-视频最终页-分享-微信");
					}
					break;
				default:
					break;
				}
				// Each target first builds its wrapped link with its own go value (QQ 3, Weibo 5,
				// Moments 2, WeChat 1). An unknown platform value shares nothing.
				if ("0".equals(shareplateform)) {
					setShareUrl(3);
					shareToQQ();
				} else if ("1".equals(shareplateform)) {
					setShareUrl(5);
					shareToSinaWb(1);
				} else if ("2".equals(shareplateform)) {
					setShareUrl(2);
					shareToWXCircle();
				} else if ("3".equals(shareplateform)) {
					setShareUrl(1);
					shareToWechat();
				}
				return true;
			} else if(url.startsWith("autohome://articledetail")){
				Uri mUri = Uri.parse(url);
				String newsid = mUri.getQueryParameter("newsid");
				String pageindex = TextUtils.isEmpty(mUri.getQueryParameter("pageindex"))? "1" : mUri.getQueryParameter("pageindex");
				String newstype = TextUtils.isEmpty(mUri.getQueryParameter("newstype"))? "0" : mUri.getQueryParameter("newstype");
				if ("1".equals(newstype)) {
					ArticlePagerActivity.invoke(mActivity,
							ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON, newsid, Integer.valueOf(pageindex));
				} else if ("2".equals(newstype)) {
					ArticlePagerActivity.invoke(mActivity,
							ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS, newsid, Integer.valueOf(pageindex));
				} else if ("3".equals(newstype)) {
					ArticlePagerActivity.invoke(mActivity,
							ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO, newsid, Integer.valueOf(pageindex));
				}
			    return true;
			}else if(url.startsWith("autohome://shuokedetail")){
				// Opens a lobbyist article at pageindex, which defaults to 1 when it is absent or
				// empty.
				Uri mUri = Uri.parse(url);
				String newsid = mUri.getQueryParameter("newsid");
				String pageindex = TextUtils.isEmpty(mUri.getQueryParameter("pageindex"))? "1" : mUri.getQueryParameter("pageindex");
				ArticlePagerActivity.invoke(mActivity,
						ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS, newsid, Integer.valueOf(pageindex));
				return true;
			}else if(url.startsWith("autohome://videodetail")){
				UMengHelper.addUMengCount("v400_article_videoPage", "文章-视频最终页-相关推荐");
				// Opens a video article at pageindex, which defaults to 1, with a trailing
				// argument of 7.
				Uri mUri = Uri.parse(url);
				String newsid = mUri.getQueryParameter("newsid");
				String pageindex = TextUtils.isEmpty(mUri.getQueryParameter("pageindex"))? "1" : mUri.getQueryParameter("pageindex");
				ArticlePagerActivity.invoke(mActivity,
						ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO, newsid, Integer.valueOf(pageindex),7);
				return true;
			} else if (url.startsWith("autohome://carscontrast")) {
				UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-查看相关车型对比");
				// spec carries the comma and pipe list that goCarsContrast parses.
				Uri mUri = Uri.parse(url);
				String spec = mUri.getQueryParameter("spec");
				goCarsContrast(spec);
				return true;
			} else if (url.startsWith("autohome://specmain")) {
				Uri mUri = Uri.parse(url);
				// The four query values are passed as given, and any missing value is null.
				String seriesid = mUri.getQueryParameter("seriesid");
				String seriesname = mUri.getQueryParameter("seriesname");
				String specid = mUri.getQueryParameter("specid");
				String specname = mUri.getQueryParameter("specname");
				PluginUtil.gotoSpecMain(mActivity, seriesid, seriesname, specid, specname);
				return true;
			} else if(url.startsWith("autohome://specconfig")){
				Uri mUri = Uri.parse(url);
				// Same query values as specmain, plus the fixed source code for the spec
				// configuration page.
				String seriesid = mUri.getQueryParameter("seriesid");
				String seriesname = mUri.getQueryParameter("seriesname");
				String specid = mUri.getQueryParameter("specid");
				String specname = mUri.getQueryParameter("specname");
				PluginUtil.gotoSpecConfig(mActivity, seriesid, seriesname, specid, specname,PAGE_TO_SPECCONFIG_FROM);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Clearing isfinish lets onProgressChanged fire the ad script again for the new page.
			isfinish = false;
			LogUtil.d(TAG, "加载的URL = " + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String title = view.getTitle();
			// A blank page, an empty title, or a title containing the not-found text counts as an
			// error. onReceivedError loads about:blank, so a failed load also ends here, and
			// listeners may get onLoadError from both places.
			if ("about:blank".equals(url) || TextUtils.isEmpty(title)
					|| title.contains("未找到页面")) {
				// 加载空白页面--加载失败
				if (mWebViewLoadStatusListener != null) {
					mWebViewLoadStatusListener.onLoadError();
				}
			} else {
				// 加载完成
				if (mWebViewLoadStatusListener != null) {
					mWebViewLoadStatusListener.onLoadComplete();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failed load is stopped and replaced with about:blank so the WebView's own error
			// page is not shown, and then the error is reported.
			view.stopLoading();
			view.loadUrl("about:blank");
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (mWebViewLoadStatusListener != null) {
				mWebViewLoadStatusListener.onLoadError();
			}
		}
	}

	/**
	 * Created on the looper of the thread that builds this object. It runs reloads, orientation
	 * changes and article launches that WebView and bridge callbacks ask for.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR_URL_REQUEST:
				String url = (String) msg.obj;
				if (url != null) {
					mWebView.loadUrl(url);
				}
				break;
			// Reloads the stored mUrl directly. Unlike refreshPage, this path does not rebuild the
			// cookies.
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
	 * Accepts news:ID or news:ID&...pageIndex=N. Everything after pageIndex= is parsed as the
	 * number, so it must be the last parameter. For example, news:123&pageIndex=2 opens article
	 * 123 at page 2. Without pageIndex= the page resets to 1.
	 */
	private void startActivityForNews(String url) {
		try {
			String news_id = null;
			if (url != null && url.contains(PAGEINDEX_INFO)) {
				// The page number is stored in the field, so a later shuoke: link reuses it.
				pageIndex = Integer.parseInt(url.substring(url
						.indexOf(PAGEINDEX_INFO) + PAGEINDEX_INFO.length()));
				int newsIdEndLength = url.indexOf("&");
				news_id = url.substring("news:".length(),
						newsIdEndLength);
			} else {
				if (url != null) {
					news_id = url.replace("news:", "");
				}
				pageIndex = 1;
			}
			ArticlePagerActivity.invoke(mActivity,
					ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON, news_id,pageIndex);
		} catch (Exception e) {
			try {
				Intent it = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				mActivity.startActivity(it);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

	}

	/**
	 * Opens a lobbyist article with the id after the prefix, at whatever pageIndex the last news:
	 * link left (1 at first).
	 */
	private void startActivityForShuokeNews(String url) {
		String news_id = null;
		try {

			if (url != null) {
				news_id = url.replace("shuoke:", "");
			}
			ArticlePagerActivity.invoke(mActivity,
					ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS, news_id,pageIndex);
		} catch (Exception e) {
			try {
				Intent it = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				mActivity.startActivity(it);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

	}

	/**
	 * Marker searched for in news: links. The page number runs from just after it to the end of
	 * the string.
	 */
	protected static final String PAGEINDEX_INFO = "pageIndex=";

	/*
	 * 滚动到哪一页
	 */
	public void gotoPgIndex(int pgIndex) {
		// Asks the page's GetALocation script to jump to the given page. Nothing happens before
		// initWebView.
		if (mWebView != null)
			mWebView.loadUrl("javascript:GetALocation('news'," + pgIndex + ")");
	}

	private boolean isLogin() {
		// Returns true for a logged-in user. Otherwise it counts the source, launches the login
		// plugin with a code per page type (3 video, 2 lobbyists, 1 otherwise) and returns false,
		// so no praise is sent now.
		boolean result = true;
		if (!UserHelper.isLogin()) {
			if (mNewsType == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
				UMengHelper
						.addUMengCount("v400_other_login_register", "登录注册来源-视频点赞");
				PluginUtil.launchLoginAndRegistPlugin(mActivity, 3);
			} else if (mNewsType == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
				UMengHelper
						.addUMengCount("v400_other_login_register", "登录注册来源-说客点赞");
				PluginUtil.launchLoginAndRegistPlugin(mActivity, 2);
			} else {
				UMengHelper
						.addUMengCount("v400_other_login_register", "登录注册来源-文章点赞");
				PluginUtil.launchLoginAndRegistPlugin(mActivity, 1);
			}
			result = false;
		}
		return result;
	}

	
	/**
	 * 在这里已经判断了是否登录登录过 
	 * 在调回callback函数
	 */
	private void clickPraise(String callback){  
		// The name is stored before the login check, so a later call to the public callBack4Praise
		// can still reach the page's function.
		praiseCallBackMeth = callback;
		// 判断是否登录
		if (isLogin()) {
			callBack4Praise();
		}
	}  
	
	/**
	 * javascript回调”赞“的方法
	 */
	public void callBack4Praise() {
		// Calls the stored page function with the user token as a quoted string, for example
		// onlogin('abc'). Guests pass an empty token, and an empty name falls back to onlogin.
		String token = UserHelper.getUser() != null?UserHelper
				.getUser().getUserToken():"";
		// 赞
		String method = TextUtils.isEmpty(praiseCallBackMeth) ? "onlogin" : praiseCallBackMeth;
		mWebView.loadUrl("javascript:" + method + "('" + token + "')");
	}
	// 调用js方法加载ad
	protected void loadAdJs() {
		// Calls the page's LoadAdvert with carrier, IMEI, MAC, city id, brand, model and user
		// agent. IMEI, MAC, brand, model and agent are single-quoted; the carrier and city id are
		// inserted without quotes.
		LogUtil.i("oylog", "文章最终页调用ad");
		if (mWebView != null) {
			mWebView.loadUrl("javascript:LoadAdvert("
					+ PhoneHelper.getNetProvider() + ",'0','"
					+ PhoneHelper.getIMEI() + "','"
					+ PhoneHelper.getMACAddress() + "',"
					+ DataCache.getRealLocationCityID() + ",'" + Build.BRAND
					+ "','" + Build.MODEL + "','" + NetConstant.USER_AGENT
					+ "')");
		}
	}

	public CommonPageJsResEntity getPageJsEntity() {
		return pageJsEntity;
	}

	/**
	 * parseJSRequestData replaces the whole entity through this setter on every bridge message.
	 */
	public void setPageJsEntity(CommonPageJsResEntity pageJsEntity) {
		this.pageJsEntity = pageJsEntity;
	}

	/**
	 * 销毁资源
	 */
	public void destroy() {
		if (mWebView != null) {
			mWebView.destory();
			mWebView.stopLoading();
		}
	}

	/**
	 * Shows HTML5 fullscreen video by moving the WebView's custom view into activityVideoView
	 * while activityNonVideoView is hidden. It also updates the progress bar and the per-load ad
	 * trigger.
	 */
	public final class CommonWebViewChromeClient extends AHWebChromeClient
			implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

		private View activityNonVideoView;
		private ViewGroup activityVideoView;
		private FrameLayout videoViewContainer;
		private WebChromeClient.CustomViewCallback videoViewCallback;
		private View loadingView;
		/**
		 * True from onShowCustomView until onHideCustomView. It guards hiding and back handling.
		 */
		private boolean isVideoFullscreen;
		private ToggledFullscreenCallback toggledFullscreenCallback;

		public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
			this.toggledFullscreenCallback = callback;
		}

		/**
		 * Leaves both views null, so fullscreen requests are ignored.
		 */
		public CommonWebViewChromeClient() {
			super();
		}

		public CommonWebViewChromeClient(View activityNonVideoView,
				ViewGroup activityVideoView) {
			this.activityNonVideoView = activityNonVideoView;
			this.activityVideoView = activityVideoView;
			this.loadingView = null;
			this.isVideoFullscreen = false;
		}

		public CommonWebViewChromeClient(View activityNonVideoView,
				ViewGroup activityVideoView, View loadingView) {
			this.activityNonVideoView = activityNonVideoView;
			this.activityVideoView = activityVideoView;
			this.loadingView = loadingView;
			this.isVideoFullscreen = false;
		}

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// Without a video container, or when the custom view is not a FrameLayout, the request
			// is ignored and the callback is never stored.
			if (activityVideoView != null) {
				if (view instanceof FrameLayout) {
					FrameLayout frameLayout = (FrameLayout) view;
					View focusedChild = frameLayout.getFocusedChild();
					this.isVideoFullscreen = true;
					this.videoViewContainer = frameLayout;
					this.videoViewCallback = callback;
					activityNonVideoView.setVisibility(View.GONE);
					activityVideoView.setBackgroundColor(Color.BLACK);
					activityVideoView.addView(videoViewContainer,
							new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
									ActionBar.LayoutParams.MATCH_PARENT));
					activityVideoView.setVisibility(View.VISIBLE);
					// When the focused child is a VideoView, this client listens for prepare, to
					// hide the loading view, and for completion, to leave fullscreen on its own.
					if (focusedChild instanceof VideoView) {
						VideoView videoView = (VideoView) focusedChild;
						videoView.setOnPreparedListener(this);
						videoView.setOnCompletionListener(this);
					}
					// The toggle callback set in initWebView turns this into a switch to
					// landscape.
					if (this.toggledFullscreenCallback != null) {
						this.toggledFullscreenCallback.toggledFullscreen(true);
					}
				}
			}
		}

		@Override
		public void onShowCustomView(View view,
				int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
			// The requested orientation is ignored. Orientation comes from the toggle callback
			// instead.
			onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			if (this.activityVideoView == null) {
				return;
			}
			// Returning when not in fullscreen stops a stray hide from removing views or calling a
			// stale callback.
			if (!this.isVideoFullscreen) {
				return;
			}
			this.activityVideoView.setVisibility(View.GONE);
			this.activityVideoView.removeView(videoViewContainer);
			this.activityNonVideoView.setVisibility(View.VISIBLE);
			// onCustomViewHidden tells the WebView that its custom view has been taken down.
			if (this.videoViewCallback != null) {
				this.videoViewCallback.onCustomViewHidden();
			}
			// Reset so the next onShowCustomView starts from a clean state.
			this.isVideoFullscreen = false;
			this.videoViewContainer = null;
			this.videoViewCallback = null;
			if (this.toggledFullscreenCallback != null) {
				this.toggledFullscreenCallback.toggledFullscreen(false);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Progress runs from 0 to 100. The bar is shown on every update and hidden at 100.
			super.onProgressChanged(view, progress);
			if (mWebLoadProgressBar != null) {
				mWebLoadProgressBar.setVisibility(View.VISIBLE);
				mWebLoadProgressBar.setCurrentProgress(progress);
				if (100 == progress) {
					mWebLoadProgressBar.setVisibility(View.GONE);
				}
			}
			// isShow latches true the first time a load passes 60 percent, and nothing in this
			// class clears it.
			if (progress >= 60 && !isfinish && !isShow) {
				isShow = true;
			}
			// The ad script runs once per load, because isfinish blocks repeats until
			// onPageStarted clears it.
			if (progress >= 100 && !isfinish) {
				isfinish = true;
				loadAdJs();
			}
		}

		public boolean onBackPressed() {
			// Returns true when it used the back press to leave fullscreen video, and false to let
			// the caller handle it.
			if (isVideoFullscreen) {
				onHideCustomView();
				return true;
			}
			return false;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// A supplied loading view is shown while the video buffers. onPrepared hides it again.
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
				return loadingView;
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

		@Override
		public void onCompletion(MediaPlayer mp) {
			// When playback ends, fullscreen closes on its own.
			onHideCustomView();
		}
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToSinaWb(int shareMedia) {
		// Hands the title, the Weibo image URL, the wrapped share URL and the media code to
		// ShareActivity. The source extra is always 1.
		try {
			Intent intent = new Intent(mActivity, ShareActivity.class);
			intent.putExtra("share_title_text", mShareTitle);
			intent.putExtra("share_image_uri", mShareImageUrlLogo);
			intent.putExtra("share_content_url", mShareUrl);
			intent.putExtra("share_media", shareMedia);
			intent.putExtra("share_source", 1);
			mActivity.startActivity(intent);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享到微信朋友圈
	 */
	private void shareToWXCircle() {
		// The title is used as both the title and the description.
		ThirdController.getInstance().directShareToWXCircle(mActivity,
				mShareTitle, mShareTitle, generateImage(), mShareUrl, this);
	}

	/**
	 * 分享到微信
	 */
	private void shareToWechat() {
		// As with Moments, the title is used as both the title and the description.
		ThirdController.getInstance().directShareToWX(mActivity, mShareTitle,
				mShareTitle, generateImage(), mShareUrl, this);
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQQ() {
		// Puts a fixed prefix before the title, or uses the prefix alone when the title is empty,
		// and falls back to a fixed app page when no share URL is known. Afterwards the article
		// fragment's share drawer gets the logo.
		ThirdController.getInstance().directShareToQQ(mActivity,
				TextUtils.isEmpty(mShareTitle) ? "CarSite分享" : "CarSite分享：" + mShareTitle,
				mShareTitle, generateImage(),
				TextUtils.isEmpty(mShareUrl) ? "http://app.carsite.example/apps/1.html"
						: mShareUrl, this);

		if (mFragment instanceof ArticlePageFragment) {
			((ArticlePageFragment) mFragment).getShareDrawer().setImageUrlLogo(
					mShareLogo);
		}
	}

	private UMImage generateImage() {
		LogUtil.d(TAG, "generateImage");
		UMImage image;
		// Prefers a cached file for mShareLogo from FileUtil, then the logo address itself, then
		// the bundled logo when the page gave none.
		if (!TextUtils.isEmpty(mShareLogo)) {
			File bitmapFile = FileUtil.getBitmapFile(mShareLogo);
			if (bitmapFile != null && bitmapFile.exists()) {
				image = new UMImage(mActivity, bitmapFile);
			} else {
				image = new UMImage(mActivity, mShareLogo);
			}
		} else {
			image = new UMImage(mActivity, R.drawable.logo_180_180);
		}
		return image;
	}

	@Override
	public void onError(int requestCode, int status, SHARE_MEDIA media) {
		// A 40002 status from QQ gets its own message. Every other failure shows a generic one.
		if (status == 40002 && media == SHARE_MEDIA.QQ) {
			// 需要给出提示
			Toast.makeText(mActivity, "QQ不支持无客户端情况下纯图片分享", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		// Success is shown only for the five listed platforms. Other platforms complete without a
		// message.
		if (platform == SHARE_MEDIA.SINA || platform == SHARE_MEDIA.WEIXIN
				|| platform == SHARE_MEDIA.WEIXIN_CIRCLE
				|| platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
			Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	}

	@Override
	public void toggledFullscreen(boolean fullscreen) {
		// Entering fullscreen video switches to landscape and leaving it switches back to
		// portrait. Each call acts only from the opposite orientation.
		if (fullscreen) {
			setLandScapeScreen();
		} else {
			setPortraitScreen();
		}
	}

}
