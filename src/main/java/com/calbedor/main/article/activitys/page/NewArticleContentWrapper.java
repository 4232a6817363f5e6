/*
 * Hosts one article web page inside an article pager activity and ties it to the activity's
 * lifecycle, page-view statistics and startup timing. The chained setters must run first, because
 * makeArticlePageUrl and the request parameters read those fields. Then either preloadWebData
 * starts fetching the HTML early, or onCreateView does it through loadWebViewData; onCreateView
 * also builds a CommonFinalPageFunction web view and inserts it into the AutoScrollView. HTML that
 * arrives before that object exists is parked in preloadWebResourceResponse and handed over later.
 * The load-status callbacks set by bindViews switch the error layout and web view, and fill the PV
 * parameters that addPv reports; onResume, onPause, onDestroyView and onBackPressed forward
 * lifecycle events to the web view.
 */
package com.calbedor.main.article.activitys.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.bean.AH100ScrollerDataEntity;
import com.calbedor.main.article.bean.FinalPageTopBarSeriseEntity;
import com.calbedor.main.article.bean.PageJSEntity;
import com.calbedor.main.article.bean.entity.card.property.view.FeedbackNegativeElement;
import com.calbedor.main.article.fragment.ARFloatViewHandler;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.FeedbackBottomSheetDialog;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.view.startup.ViewPreGeneratorHelper;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.WebViewLoadHelper;
import com.calbedor.main.article.web.preload.WebViewLoadParams;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.webview.view.AHWebView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

/**
 * Implements OnBackPressedListener so the activity passes back presses here first; see
 * onBackPressed for when the press is consumed.
 */
public class NewArticleContentWrapper implements OnBackPressedListener {

	/**
	 * Built once by makeArticlePageUrl; onCreateView rebuilds it only when empty, so a URL made
	 * earlier by preloadWebData is kept and matches the HTML already requested for it.
	 */
	private String mCurPageUrl;
	
	private AHErrorLayout vErrorLayout;
	
	private AHWebView vWebView;
	
	private int mNewsId;
	
	private CommonFinalPageFunction mCommonFinalPageFunction;
	
	private ArticleNavigationBar vNavigationBar;
	private AutoScrollView vAutoScrollView;
	private FrameLayout vScreenLayout;
	
	private ArticlePagerActivity mActivity;
	private ArticlePageNewActivityProxy mActivityProxy;
	
	private int mUserId;
	/**
	 * Stays null until handlerDataForPv or setRelatedArticleIds builds it; addPv and onBackPressed
	 * pass whatever it holds at that moment.
	 */
	protected  UmsParams mPvParams = null;
	
	private int mMediatype = 1;
	private String mFromType;
	private String mModeid;
	private String mIntellPvid;
	/**
	 * Sent with every page request and placed in the article URL; stays "0" unless setUpdateTime
	 * is called before loading starts.
	 */
	private String mUpdateTime = "0";
	
	private String mPVId;

	private String mRecommendIds;
	
	private String mSerializeOrders;
	
	/**
	 * Set by onLoadError and cleared by onLoadComplete and refreshContentPage; onPageRenderEnd
	 * checks it so a late render event cannot show a page that failed.
	 */
	private boolean mIsLoadError = false;
	
	private boolean mIsLoadSuccess = false;
	
	/**
	 * Filled by the createPvParams methods and handed to the activity in addPv, so it only has a
	 * value after the page's JS data has been parsed.
	 */
	private String pvLabel; 
	private String pvLabelReadPicForArticle = null;	
	private ArticleContentLoadStatus mContentLoadStatusListener;
	/**
	 * These four are filled from the page's JS JSON in initArticleProperty and handlerDataForPv,
	 * and the PV builders read them.
	 */
	private String mSerialId="";
	private String mSeriesids="";
	private String mLabel="";
	private String ahObjectId="";
	
	private boolean mIsOnPause = false;
	/**
	 * Scroll offset saved in onPause; -1 means none saved, and onResume restores it on one device
	 * model only.
	 */
	private int mScrollY = -1;
	private ARFloatViewHandler mARFloatViewHandler;
	private int vote;
	private FeedbackBottomSheetDialog vFeedbackDialog = null;
	private boolean isFromAutoShowVR;
	/**
	 * Chosen by makeArticlePageUrl, which must run before the load parameters and
	 * CommonFinalPageFunction copy it: always true for article types, and from an A/B test for
	 * topic pages.
	 */
	private boolean useNewUrl = false;
	private CommonFinalPageFunction.OnWebShareClickListener mOnWebShareClickListener;
	private CommonFinalPageFunction.OnWebCallback mOnWebCallback;
	/**
	 * Holds HTML that preloadWebData received while mCommonFinalPageFunction did not yet exist;
	 * onCreateView passes it on after initViews and clears it.
	 */
	private WebResourceResponse preloadWebResourceResponse;
	/**
	 * Set by preloadWebData so that onCreateView does not start a second request for the same
	 * page.
	 */
	private boolean isPreloadWebData = false;
	private WebViewLoadHelper webLoadHelper;
	/**
	 * False until the first onResume finishes, so loadChangeModeCommonJS runs only on later
	 * resumes and not when the page first appears.
	 */
	private boolean needPerformJS = false;

	/**
	 * Registers itself for back presses right away when an activity is given, so the activity asks
	 * this object before handling back itself.
	 */
	public NewArticleContentWrapper(ArticlePagerActivity activity, ArticlePageNewActivityProxy activityProxy) {
		this.mActivity = activity;
		this.mActivityProxy = activityProxy;
		if(mActivity != null) {
			activity.setOnBackPressedListener(this);
		}
	}

	public void setFromAutoShowVR(boolean fromAutoShowVR) {
		isFromAutoShowVR = fromAutoShowVR;
	}

	public void setFramLayout(FrameLayout vScreenLayout) {
		this.vScreenLayout = vScreenLayout;
	}

	/**
	 * This setter and the next ones return this for chaining; call them before onCreateView or
	 * preloadWebData, because the URL and request parameters read these fields.
	 */
	public NewArticleContentWrapper setNewsId(int mNewsId) {
		this.mNewsId = mNewsId;
		return this;
	}
	
	public NewArticleContentWrapper setMediaType(int mediatype) {
		this.mMediatype = mediatype;
		return this;
	}
	
	public NewArticleContentWrapper setFromType(String fromType) {
		this.mFromType = fromType;
		return this;
	}
	
	public NewArticleContentWrapper setModeid(String modeid) {
		this.mModeid = modeid;
		return this;
	}
	
	public NewArticleContentWrapper setIntellPvid(String pvid) {
		this.mIntellPvid = pvid;
		return this;
	}
	
	public NewArticleContentWrapper setSerializeOrders(String serializeOrders) {
		this.mSerializeOrders = serializeOrders;
		return this;
	}
	
	public void setUpdateTime(String time) {
		mUpdateTime = time;
	}
	
	public boolean isRecordedH5Pv(){
		return mCommonFinalPageFunction != null && mCommonFinalPageFunction.isRecordedH5PV;
	}
	
	public boolean isLoadSuccess(){
		return mIsLoadSuccess;
	}

	/**
	 * Order matters: the URL must exist before loadWebViewData, and initViews must create
	 * mCommonFinalPageFunction before bindViews attaches listeners to it and before the parked
	 * HTML can be handed over.
	 */
	public void onCreateView(ArticleNavigationBar navigationBar, AutoScrollView autoScrollView, AHErrorLayout errorLayout) {
		mARFloatViewHandler = new ARFloatViewHandler(mActivity);
		this.vAutoScrollView = autoScrollView;
		this.vAutoScrollView.setBackgroundColor(Color.WHITE);
		this.vErrorLayout = errorLayout;
		this.vNavigationBar = navigationBar;
		// Skipped when preloadWebData already built the URL, so the page loads the same address
		// whose HTML was fetched.
		if(TextUtils.isEmpty(mCurPageUrl)){
			makeArticlePageUrl();
		}
		if (mActivity != null){
			StartupHelper.getInstance(mActivity.hashCode()).recordEnd("article_web_load_url");
			StartupHelper.getInstance(mActivity.hashCode()).recordStart("articleWebPreloadHtml");
		}
		// When preloadWebData already started the request, its listener delivers the HTML, either
		// straight to mCommonFinalPageFunction or into preloadWebResourceResponse.
		if(!isPreloadWebData){
			loadWebViewData();
		}
		initViews();
		bindViews();
		// Covers a preload response that arrived before initViews: its HTML goes to the new
		// function object and the page loads from it; clearing the field stops a second hand-over.
		if(preloadWebResourceResponse != null){
			mCommonFinalPageFunction.setPreloadHtmlResourceResponse(mCurPageUrl, preloadWebResourceResponse);
			mCommonFinalPageFunction.setUrl(mCurPageUrl);
			preloadWebResourceResponse = null;
		}
		// The error layout is shown with type 4 until onLoadComplete or onPageRenderEnd hides it.
		vErrorLayout.setErrorType(4);
		vErrorLayout.setVisibility(View.VISIBLE);
		// Read here rather than when the PV parameters are built; those builders run later, after
		// the page's JS data arrives.
		mUserId = ViewPreGeneratorHelper.getUserId();
	}

	/**
	 * Recreates the AR handler on demand; the AR click callback calls it when the handler is
	 * missing.
	 */
	private void initArFloatViewHandler() {
		mARFloatViewHandler = new ARFloatViewHandler(mActivity);
	}

	/**
	 * When HTML is already cached for the current URL, only the URL is set and the web view serves
	 * it from that cache; otherwise a new request is started.
	 */
	private void loadWebViewData() {
		// On the first call from onCreateView, mCommonFinalPageFunction is still null because
		// initViews runs later, so this always takes the request branch there.
		if (mCommonFinalPageFunction != null && mCommonFinalPageFunction.getPreloadHtmlResourceResponse(mCurPageUrl) != null) {
			mCommonFinalPageFunction.setUrl(mCurPageUrl);
		} else {
			WebViewLoadParams webViewLoadParams = new WebViewLoadParams();
			webViewLoadParams.url = mCurPageUrl;
			webViewLoadParams.mediaType = mMediatype;
			// The news type is derived from the media type together with the mode id, so AH100
			// pages with and without a mode id can be told apart.
			webViewLoadParams.newsType = CommonFinalPageFunction.generateNewsType(mMediatype, mModeid);
			webViewLoadParams.newsId = mNewsId;
			webViewLoadParams.updatetime = mUpdateTime;
			webViewLoadParams.serializeOrders = mSerializeOrders;
			webViewLoadParams.useNewUrl = useNewUrl;
			// Uses the same activity hash code that keys the StartupHelper and StartupRecordHelper
			// records, so the request's logs join the same startup trace; 0 when there is no
			// activity.
			webViewLoadParams.reportLogCode = mActivity != null ? mActivity.hashCode() : 0;
			webViewLoadParams.responseListener = new WebViewLoadParams.ResponseListener() {
				@Override
				public void onResponse(String url, WebResourceResponse webResourceResponse) {
					// A blank URL, a missing response, or no function object to receive it all
					// count as failure, and only the error listener is told.
					if(TextUtils.isEmpty(url) || webResourceResponse == null || mCommonFinalPageFunction == null){
						onFailure();
						return;
					}
					if (mActivity != null){
						StartupHelper.getInstance(mActivity.hashCode()).recordEnd("articleWebPreloadHtml");
						StartupHelper.getInstance(mActivity.hashCode()).recordStart("article_web_on_page_start");
						StartupHelper.getInstance(mActivity.hashCode()).recordStart("article_web_on_page_render_start");
					}
					// The HTML is stored under the URL the response reports, and then mCurPageUrl
					// is loaded; the two must match for the cached HTML to be used.
					mCommonFinalPageFunction.setPreloadHtmlResourceResponse(url, webResourceResponse);
					mCommonFinalPageFunction.setUrl(mCurPageUrl);
				}

				@Override
				public void onFailure() {
					// Only the outside listener hears about it; mIsLoadError and the web view's
					// visibility stay unchanged here.
					if(mOnLoadErrorListener != null){
						mOnLoadErrorListener.onLoadError();
					}
				}
			};
			// Each call replaces the previous helper, and onDestroyView releases only the latest
			// one.
			webLoadHelper = new WebViewLoadHelper();
			webLoadHelper.tryPreloadHtml(webViewLoadParams);
		}
	}
	
	/**
	 * Needs vWebView, so it is only usable after onCreateView; it clears both load flags so the
	 * status callbacks start over, then requests the page again.
	 */
	void refreshContentPage(){
        if(mMediatype == MediaType.ARTICLE) {
            UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-刷新");
        }
        vWebView.setVisibility(View.VISIBLE);
        mIsLoadError = false;
        mIsLoadSuccess = false;
        loadWebViewData();
	}
	
	/**
	 * Creates the page function object, copies the settings into it, registers every page
	 * callback, and puts the new web view first in the AutoScrollView.
	 */
	private void initViews(){
		mCommonFinalPageFunction = new CommonFinalPageFunction(mActivity, vScreenLayout);
		mCommonFinalPageFunction.setMediaType(mMediatype);
		mCommonFinalPageFunction.setFromType(mFromType);
		mCommonFinalPageFunction.setModeid(mModeid);
		mCommonFinalPageFunction.setUpdateStamp(mUpdateTime);

		// Serialize orders and the intelligent pvid are passed on only when non-empty, so empty
		// values never overwrite the defaults inside the function object.
		if(!TextUtils.isEmpty(mSerializeOrders)) {
			mCommonFinalPageFunction.setSerializeOrders(mSerializeOrders);
		}
		if(!TextUtils.isEmpty(mIntellPvid)) {
			mCommonFinalPageFunction.setIntellPvid(mIntellPvid);
		}
		mCommonFinalPageFunction.setUseNewUrl(useNewUrl);
		// The web callback is read once, here, so setOnWebCallback must be called before
		// onCreateView to take effect.
		mCommonFinalPageFunction.addJavaScriptCallback(mOnWebCallback);
		mCommonFinalPageFunction.setOnARClickListener(new CommonFinalPageFunction.OnARClickListener() {
			@Override
			public void onClicAR(final int seriesid, final int specid) {
				// The AR callback may arrive off the UI thread, so the view work is posted to the
				// UI thread, and skipped once the activity is finishing.
				if (mActivity != null && !mActivity.isFinishing()) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mARFloatViewHandler == null) {
								initArFloatViewHandler();
							}
							if (mARFloatViewHandler != null) {
								mARFloatViewHandler.showARView(seriesid, specid);
							}
						}
					});
				}
			}
		});
		mCommonFinalPageFunction.setFeedbackClickListener(new CommonFinalPageFunction.OnFeedbackClickListener() {
			@Override
			public void onFeedbackClick() {
				// Feedback needs a logged-in user; otherwise the login screen opens and the dialog
				// is not shown, so the user must tap again after logging in.
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}
				if (!UserHelper.isLogin()) {
					SchemaUtil.invokeLogin(mActivity);
					return;
				}
				showFeedbackDialog();
			}
		});
		mCommonFinalPageFunction.setWebViewClientPlayVideoListener(new CommonFinalPageFunction.OnWebViewClientPlayVideoListener() {
			@Override
			public void onClientPlayVideo() {
				// Playing a video inside the page ends the activity's current page-view record.
				if(mActivity != null)
					mActivity.endPv();
			}
		});
		mCommonFinalPageFunction.setOrientationChangeListener(new CommonFinalPageFunction.OnOrientationChangeListener() {
			@Override
			public void onOrientationChange(final int titlebarVisibila) {
				if(mActivityProxy != null) {
					// 0 hides the title and bottom bars and locks scrolling, for example while the
					// page shows full screen; 1 restores both; any other value changes nothing.
					if(titlebarVisibila == 0) {
						mActivityProxy.showTitleBottomBar(false);
						AutoScrollView mAutoScrollView = mActivityProxy.getAutoScrollView();
						if(mAutoScrollView != null) {
							mAutoScrollView.setEnableScroll(false);
						}
					} else if(titlebarVisibila == 1) {
						mActivityProxy.showTitleBottomBar(true);
						AutoScrollView mAutoScrollView = mActivityProxy.getAutoScrollView();
						if(mAutoScrollView != null) {
							mAutoScrollView.setEnableScroll(true);
						}
					}
				}
			}
		});
		mCommonFinalPageFunction.setProhibitedCoordinateListener(new CommonFinalPageFunction.ProhibitedCoordinateListener() {
			@Override
			public void onProhibitedCoordinateCallBack(ArrayList<AH100ScrollerDataEntity> list) {
				if(mActivityProxy != null) {
					AutoScrollView mAutoScrollView = mActivityProxy.getAutoScrollView();
					if(mAutoScrollView != null) {
						mAutoScrollView.addProhibitedCoordinate(111, list);
					}
				}
			}
		});

		mCommonFinalPageFunction.setShowTopSeriesListener(new CommonFinalPageFunction.OnShowTopSeriesListener() {
			@Override
			public void onShowTopSeries(final Activity context, final FinalPageTopBarSeriseEntity entity) {
				// Puts a car-series card (image, name, price, inquiry button) into the navigation
				// bar's middle with a 50dp margin, hides the voice icon and records a show PV; it
				// runs on the UI thread because it inflates views.
				if (context != null && entity != null) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//最终页左上区域-车系图文
							RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.final_page_top_bar_serise_layout, null);
							AHPictureView ahImageView = (AHPictureView) relativeLayout.findViewById(R.id.iv_final_page_top_bar_thumb);
							ahImageView.setPictureUrl(entity.seriesimg);
							TextView tvSeriesName = (TextView) relativeLayout.findViewById(R.id.tv_final_page_serise_name);
							tvSeriesName.setText(entity.seriesname);
							TextView tvSeriesPrice = (TextView) relativeLayout.findViewById(R.id.tv_final_page_serise_price);
							tvSeriesPrice.setText(entity.price);
							Button button = (Button) relativeLayout.findViewById(R.id.bt_final_page_serise_inquiry);
							vNavigationBar.setMiddleMargin(ScreenUtils.dpToPxInt(mActivity, 50.0F));
							vNavigationBar.setMiddleNavigationView(relativeLayout);
							if (mActivityProxy != null) { //隐藏文章详情页右上角的声音按钮
								mActivityProxy.setVisibleVoicePlayIcon(false);
							}
							PVArticlePageUtils.recordArticleTopRecSeriesCardShowPV(mNewsId + "", entity.seriesid + "",
									mCommonFinalPageFunction.getPageJsEntity().cid + "");

							// Click handlers are attached only when a scheme is present, so an
							// empty scheme leaves that part of the card with no click action.
							if (!TextUtils.isEmpty(entity.seriesscheme)) {
								ahImageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										handleSchemaInvoke(entity.seriesscheme);

										PVArticlePageUtils.recordArticleTopSeriesXClickPV(mNewsId + "", entity.seriesid + "",
												mCommonFinalPageFunction.getPageJsEntity().cid + "");
									}
								});
							}

							if (!TextUtils.isEmpty(entity.buttonscheme)) {
								button.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										handleSchemaInvoke(entity.buttonscheme);

										PVArticlePageUtils.recordMarketClueEnquiryArticleTopXDClickPV(mNewsId + "", entity.seriesid + "",
												mCommonFinalPageFunction.getPageJsEntity().cid + "");
									}
								});
							}
						}
					});
				}
			}
		});
		mCommonFinalPageFunction.setWebContentHeightChangedListener(new CommonFinalPageFunction.OnWebContentHeightChangedListener() {
			@Override
			public void onHeightChanged(boolean shrunkenHeight) {
				// When the content gets shorter, the current offset is applied again through
				// scrollTo; when it grows, the view scrolls to the web view.
				if(shrunkenHeight){
					int scrollY = vAutoScrollView.getScrollY();
					vAutoScrollView.scrollTo(0, scrollY);
				}else{
					vAutoScrollView.scrollToWebView();
				}
			}
		});
		mCommonFinalPageFunction.setOnWebShareClickListener(new CommonFinalPageFunction.OnWebShareClickListener() {
			@Override
			public boolean onWebShareClick(String platform) {
				// Share clicks go to the listener set by setOnWebShareClickListener; with none
				// set, false is returned.
				return mOnWebShareClickListener != null ? mOnWebShareClickListener.onWebShareClick(platform) : false;
			}
		});
		vWebView = mCommonFinalPageFunction.initWebView(true);
		// Topic pages turn off app cache and DOM storage and always load from the network, and the
		// scroll view is told it holds a topic page.
		if(mMediatype == MediaType.TOPIC_ARTICLE){
			WebSettings webSettings = vWebView.getSettings();
			webSettings.setAppCacheEnabled(false);
			webSettings.setDomStorageEnabled(false);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			vAutoScrollView.setIsTopic(true);
		}
		LinearLayout.LayoutParams layoutParams;
		// Plain articles fill the parent height; every other type wraps its content height, so the
		// scroll view has to follow height changes.
		if (mMediatype == MediaType.ARTICLE) {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            
		} else {
			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The view is removed first so that a web view already in this container is not added
		// twice; index 0 keeps it above any other child.
		vAutoScrollView.removeView(vWebView);
		vAutoScrollView.addView(vWebView, 0, layoutParams);
		vAutoScrollView.setWebView(vWebView);
		mCommonFinalPageFunction.setNewsId(mNewsId);
	}

	public CommonFinalPageFunction getmCommonFinalPageFunction() {
		return mCommonFinalPageFunction;
	}

	/**
	 * Attaches the load-status callbacks that drive visibility, the load flags, startup timing and
	 * PV data; it relies on initViews having created mCommonFinalPageFunction.
	 */
	private void bindViews(){
		mCommonFinalPageFunction.setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus() {						
			@Override
			public void onJsLoadComplete(JSONObject json) {
				LogUtil.d("article_opt_log", getClass().getName()+"--加载文章页面url--js解析完成，webView可见--onJsLoadComplete--="+System.currentTimeMillis());
				LogUtil.i("AUTOHOME", "-----CommonFinalPageFunction-----onJsLoadComplete----");
				vWebView.setVisibility(View.VISIBLE);
				if(mContentLoadStatusListener != null) {
					mContentLoadStatusListener.onJsLoadComplete(mCommonFinalPageFunction.getPageJsEntity());
				}
				initArticleProperty(json);
				handlerDataForPv(json);				
			}

			@Override
			public void onLoadComplete() {
				if (mActivity != null) {
					StartupHelper.getInstance(mActivity.hashCode()).recordEnd("article_web_on_page_finish");
					StartupHelper.getInstance(mActivity.hashCode()).recordEnd("article_web_load_from_init");
					if (mMediatype == MediaType.ARTICLE || mMediatype ==MediaType.AH_EVALUATION|| mMediatype==MediaType.TOPIC_ARTICLE) {
						if(ArticleHomeActivity.isReportStartupTime) {
							StartupRecordHelper.recordTimestamp(mActivity.hashCode(), "t10");
							StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "pageType", "0xD2");
							StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "status", 0);
							int netWorkState = NetUtils.getNetWorkType();
							StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "ac_net_state", netWorkState);
						}
					}
				}
				// A successful finish hides the error layout, sets the success flag and notifies
				// the proxy.
				vErrorLayout.setVisibility(View.GONE);
				vWebView.setVisibility(View.VISIBLE);
				mIsLoadError = false;
				mIsLoadSuccess = true;
				if (mActivityProxy != null) {
					mActivityProxy.onLoadComplete();
				}
			}

			@Override
			public void onLoadError() {
				LogUtil.d("AUTOHOME", "页面加载出错````````````````");
				mIsLoadError = true;
				mIsLoadSuccess = false;
				vWebView.setVisibility(View.GONE);
				if (mOnLoadErrorListener != null) {
					mOnLoadErrorListener.onLoadError();
				}
				if (mActivity != null) {
					StartupHelper.getInstance(mActivity.hashCode()).recordFailure("article_web_on_page_finish");
					StartupHelper.getInstance(mActivity.hashCode()).recordFailure("article_web_load_from_init");
					StartupHelper.getInstance(mActivity.hashCode()).recordFailure("articleWebLoadRenderFromInit");
					if (mMediatype == MediaType.ARTICLE || mMediatype == MediaType.AH_EVALUATION|| mMediatype==MediaType.TOPIC_ARTICLE) {
						StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "pageType", "0xD2");
						StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "status", 1);
						int netWorkState = NetUtils.getNetWorkType();
						StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "ac_net_state", netWorkState);
					}
				}
			}

			@Override
			public void onPageRenderEnd(long time) {
				LogUtil.d("article_opt_log", getClass().getName()+"--加载文章页面url--web渲染完成时间"+ time+ "--onPageRenderEnd--="+System.currentTimeMillis());
				if ((mMediatype == MediaType.ARTICLE || mMediatype == MediaType.AH_EVALUATION|| mMediatype==MediaType.TOPIC_ARTICLE)&& mActivity != null && ArticleHomeActivity.isReportStartupTime) {
					StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "t9", time);
					StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "pageType", "0xD1");
					StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "status", 0);
					int netWorkState = NetUtils.getNetWorkType();
					StartupRecordHelper.recordUserDefined(mActivity.hashCode(), "ac_net_state", netWorkState);

					if(!ArticleHomeActivity.webViewPostOpportunity) {
						StartupRecordHelper.postArticleEvent(mActivity.hashCode());
					}
				}
				if (mIsLoadError) return;
				// Because this flag is always true, a successful render always hides the error
				// layout and shows the web view, even before onLoadComplete runs.
				boolean isHiddenLoad = true; //一直为隐藏加载状态
				if (isHiddenLoad) {
					vErrorLayout.setVisibility(View.GONE);
					vWebView.setVisibility(View.VISIBLE);
				}
			}
		});		
	}

	
	/**
	 * Does nothing before initViews has created the function object.
	 */
	public void gotoPgIndex(final int pgIndex){
		if(mCommonFinalPageFunction != null) {
			mCommonFinalPageFunction.gotoPgIndex(pgIndex);
		}		
	} 
	
	public void setArticleloadStatusListener(ArticleContentLoadStatus lstatus){
		this.mContentLoadStatusListener = lstatus;
	}
	/**
	 * Reads share info and article properties from the page JSON; of these values, only mSeriesids
	 * is kept, and getRandomSeriesid uses it for the PV parameters.
	 */
	private void initArticleProperty(JSONObject json){
		PageJSEntity pageJSEntity = new PageJSEntity();
		JSONObject shareinfo = (JSONObject)json.opt("shareinfo");
		JSONObject articleproperty = (JSONObject)json.opt("articleproperty");
		if (shareinfo != null) {
			pageJSEntity.shareInfo.sharetitle = shareinfo.optString("sharetitle");
			pageJSEntity.shareInfo.sharelogo = shareinfo.optString("sharelogo");
		}
		if (articleproperty != null) {
			String puablicTime = articleproperty.optString("publictime");
			mSeriesids = articleproperty.optString("seriesids");
		}
	}
	
	/**
	 * 文章PV所用参数
	 * @param mJsonObject
	 */
	private void handlerDataForPv(JSONObject mJsonObject) {
		// Fields missing from the JSON become empty strings through optString, so the PV
		// parameters carry "" rather than null for them.
		mSerialId = mJsonObject.optString("serializeorders");
		mLabel = mJsonObject.optString("event");
		ahObjectId = mJsonObject.optString("objectid");
		JSONObject relateObject = mJsonObject.optJSONObject("relatedarticles");
		if(relateObject != null) {
			mPVId = relateObject.optString("pvid");
			mRecommendIds = relateObject.optString("articlelist");
			// Strips the JSON array brackets, for example "[12,34]" becomes "12,34", leaving a
			// plain comma-separated id list.
			if(!TextUtils.isEmpty(mRecommendIds))
				mRecommendIds = mRecommendIds.replaceAll("\\[|\\]", ""); // 将[]去掉，推荐id以逗号隔开
			
		}
						
		// Picks the PV builder by media type: AH100 evaluation, -1, third party or topic; ARTICLE
		// builds nothing here and gets its parameters later from setRelatedArticleIds.
		if(mMediatype == MediaType.AH_EVALUATION) {
			createPvParamsForAHArticle(mLabel , mPVId, mRecommendIds);
		//普通文章PV参数
		} else if(mMediatype == -1) {
			createPvParamsForArticle(mLabel , mPVId, mRecommendIds); 
			//第三方文章PV参数
		} else if (mMediatype == MediaType.THIRDPARTY) {
			createPvParamsForThirdParty();
		}else if (mMediatype == MediaType.TOPIC_ARTICLE) {
			createPvParamsForTopic();
		}
		//非普通文章需要主动触发PV
		if(mMediatype != MediaType.ARTICLE) {
			addPv();
		}
	}
	/**
	 * Ends the running page view, sets the label, then starts a new one with mPvParams; the order
	 * keeps the new label from being attached to the old record.
	 */
	public void addPv(){
		if(mActivity != null){
			mActivity.endPv();
			mActivity.setPvLabel(pvLabel);
			mActivity.endCurrentDataBeginPv(mPvParams);
		}
	}
	/**
	 * Empty input gives ""; a single id is returned whole; for "10,20,30" one of the three is
	 * picked with equal chance. Trailing empty parts are dropped by split, so "10," gives one part
	 * and is returned unchanged as "10,".
	 */
	private String getRandomSeriesid(String seriesids){
		String seriesid ="";
		if(!TextUtils.isEmpty(seriesids)){
			seriesid = seriesids;
			String[] seriesArr = seriesids.split(",");
			if(seriesArr.length > 1){
				Random r  = new Random();
				int index = r.nextInt(seriesArr.length);
				seriesid = seriesArr[index];
			}
		}
		return seriesid;		
	}
	/**
	 * 封装普通文章PV参数
	 */
	public void createPvParamsForArticle(String mLabel , String pvId, String recommendIds) {
		UmsParams mUmsParams = new ArticleUmsParam();
		mUmsParams.put("objectid", String.valueOf(mNewsId), 1);
		mUmsParams.put("userid", String.valueOf(mUserId), 2);
		mUmsParams.put("serial", mSerialId, 3);
		mUmsParams.put("pvid", pvId, 4);
		mUmsParams.put("recommendid", recommendIds, 5);
		mUmsParams.put("seriesid", getRandomSeriesid(mSeriesids), 6);
		mUmsParams.put("pvid2", mIntellPvid, 7);
		// The source id is "1" only when the page was opened by the automatic VR display,
		// otherwise "0".
		mUmsParams.put("sourceid", isFromAutoShowVR ? "1" : "0", 8);
		mPvParams = mUmsParams;		
		setArticlePvLabel(mLabel);
	}
	
	/**
	 *  封装AH100评测文章PV参数
	 *  
	 */
	public void createPvParamsForAHArticle(String mLabel , String pvId, String recommendIds) {
		// Without a mode id the full article parameter set is used; with one, only the object ids
		// and source type go out, under a different label.
		UmsParams mUmsParams = new ArticleUmsParam();
		
		if(TextUtils.isEmpty(mModeid)) {
			//文章页PV统计参数设置 
			mUmsParams.put("objectid", String.valueOf(mNewsId),1); //文章Id:必填
			mUmsParams.put("userid", String.valueOf(mUserId),2);   //当前用户id
			mUmsParams.put("serial", mSerialId,3);										  //连载id
			mUmsParams.put("pvid", pvId,4);					  //pvid:必填
			mUmsParams.put("recommendid", recommendIds,5);  //相关推荐文章id
			mUmsParams.put("seriesid", getRandomSeriesid(mSeriesids),6);
			mUmsParams.put("pvid2", mIntellPvid, 7);
			mUmsParams.put("sourceid", isFromAutoShowVR ? "1" : "0", 8);
			pvLabel = "aritlce_ah100_evaluate_article_page";
		} else {
			
			mUmsParams.put("objectid", String.valueOf(mNewsId), 1);
			mUmsParams.put("lsobjectid", String.valueOf(ahObjectId), 2);
			mUmsParams.put("sourceid", mFromType, 3);
			
			pvLabel = "app_article_ah100_nuappber_zone";
		}
		mUmsParams.put("seriesid", mSeriesids);

		mPvParams = mUmsParams;
		// Only the picture-mode label comes from the event label here; pvLabel itself is one of
		// the two fixed strings chosen above.
		pvLabelReadPicForArticle = composePvLabelForPic(mLabel);
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
	}
	/**
	 * 第三方文章PV参数
	 */
	public void createPvParamsForThirdParty() {
		// Third-party and topic pages send just user, object and pvid, and use fixed labels
		// instead of ones built from the event label.
		UmsParams mUmsParams = new ArticleUmsParam();
		mUmsParams.put("objectid", String.valueOf(mNewsId), 1);
		mUmsParams.put("userid", String.valueOf(mUserId), 2);
		mUmsParams.put("pvid", mIntellPvid, 6);
		mPvParams = mUmsParams;		
		pvLabel = "the_third_article_page";
		pvLabelReadPicForArticle = "the_third_article_pic_mode";
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
	}
	
	
	
	/**
	 * 文章最终页（topic）PV参数
	 */
	private void createPvParamsForTopic(){
		UmsParams mUmsParams = new ArticleUmsParam();
		mUmsParams.put("userid", String.valueOf(mUserId), 1);
		mUmsParams.put("objectid", String.valueOf(mNewsId), 2);
		mUmsParams.put("pvid", mIntellPvid, 6);
		mPvParams = mUmsParams;		
		pvLabel = "topic_detail_page";
		pvLabelReadPicForArticle = "article_topic_read_pic_mode";
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
	}

	/**
	 * When the event label is empty both labels become null, so addPv then sends a null label.
	 */
	private void setArticlePvLabel(String mLabel){
		String pvTag = composePvLabel(mLabel);  
		pvLabelReadPicForArticle = composePvLabelForPic(mLabel);
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
		pvLabel = pvTag;
	}
	
	/**
	 * For example "news" gives "aritlce_news_article_page"; an empty label gives null.
	 */
	private String composePvLabel(String mLabel){
        String pvTag = null;
        if(!TextUtils.isEmpty(mLabel))
            pvTag = "aritlce_" + mLabel+ "_article_page"; 
        return pvTag;
	}
	
	/**
	 * The comparisons trim the label but the result uses it untrimmed. "culture" and "travels"
	 * both give "aritlce_culture_travels_read_pic_mode", and any other label, such as "news",
	 * gives "aritlce_news_read_pic_mode".
	 */
	private String composePvLabelForPic(String mLabel){
		
		String pvTagForPic = null;
		
        if(!TextUtils.isEmpty(mLabel)) {
    		if(mLabel.trim().equals("culture")) {
                pvTagForPic = "aritlce_" + mLabel+ "_travels_read_pic_mode";
    		}else if(mLabel.trim().equals("travels")) {
                pvTagForPic = "aritlce_culture_" + mLabel+ "_read_pic_mode";
    		}else {
                pvTagForPic = "aritlce_" + mLabel+ "_read_pic_mode";
    		}
        }
        
        return pvTagForPic;
        
	}
	
	private int getFontSize(){
		return ArticleSetUtil.getFontSize();
	}
	
	private int getSpMode(){
		return ArticleSetUtil.getPicMode();
	}

	/**
	 * Picks the URL builder by media type; an unlisted type leaves mCurPageUrl unchanged, which is
	 * null when it was never set before.
	 */
	private void makeArticlePageUrl() {
		switch (mMediatype) {
	        case MediaType.NATIVE_BUY_CAR_PLAN:   // 购车计划详情页
	        	ArticlePageParams buyCarPlanParams = new ArticlePageParams();
	        	buyCarPlanParams.setArticleId(mNewsId);
	        	if(mSerializeOrders != null) {
	        		buyCarPlanParams.serializeOrders = mSerializeOrders;
				}
				mCurPageUrl = ArticleRequestManager.makeBuyCarPlanPageUrl(buyCarPlanParams);
	            break;
	            
	        // -1 and ARTICLE share one URL builder, and the new URL form is always switched on for
	        // them.
	        case -1:        // 普通文章
	        case MediaType.ARTICLE:
	        	ArticlePageParams pageParams = new ArticlePageParams();
	        	pageParams.setArticleId(mNewsId);
	        	pageParams.setDownload(false);
	        	if(mSerializeOrders != null){
					pageParams.serializeOrders = mSerializeOrders;
	        	}
				useNewUrl = true;
				pageParams.useNewUrl = true;
				pageParams.setUpdateTime(mUpdateTime);
				mCurPageUrl = ArticleRequestManager.makeArticlePageUrl(pageParams);
	            break;
	            
	        case MediaType.THIRDPARTY:         // 第三方文章
	        	ArticlePageParams thirdPageParams = new ArticlePageParams();
	        	thirdPageParams.setArticleId(mNewsId);
				mCurPageUrl = ArticleRequestManager.makeThirdPageUrl(thirdPageParams);
	            break;
			case MediaType.TOPIC_ARTICLE: //进入专题页
				ArticlePageParams params = new ArticlePageParams();
				params.setArticleId(mNewsId);
				params.setDownload(false);
				if (mSerializeOrders != null){
					params.serializeOrders = mSerializeOrders;
				}
				params.fromType = mFromType;
				params.setVote(vote);
				String abTest = ABTestManager.obtainVersion("android_article_ah100_detailpage_changeurl");
				// Only the variant "new" turns on the new URL form; any other value, null
				// included, turns it off.
				useNewUrl = "new".equals(abTest);
				params.useNewUrl = useNewUrl;
				mCurPageUrl = ArticleRequestManager.makeTopicPageUrl(params);
				break;
	        case MediaType.AH_EVALUATION:
				// AH100 pages without a mode id use the plain article URL; with one, the model URL
				// also carries the mode id and the source type.
				if(TextUtils.isEmpty(mModeid)) {
					mCurPageUrl = ArticleRequestManager.makeAH100ArticlePageUrl(mNewsId + "");
				} else {
					mCurPageUrl = ArticleRequestManager.makeAH100ModelArticlePageUrl(mNewsId + "", mModeid, mFromType);
				}
	        	
	            break;

	        default:
	            break;
        }
		LogUtil.d("AUTOHOME", "mCurPageUrl="+mCurPageUrl);
	}

	/**
	 * Any exception from the web view is caught and printed, so the navigation bar and the JS
	 * re-run below still happen.
	 */
	public void onResume() {
		AHDirectVideoFullScreenUtils.getInstance().onResume();
		try {
			if(vWebView != null) {
				/**兼容MIUI版本问题**/
				if(android.os.Build.MODEL.equals("MI NOTE LTE")) {
					if(mScrollY != -1){
						vWebView.setScrollY(mScrollY);
					}
				}
				// The web view is resumed only when this object paused it, which matches onPause
				// calling onPause only on newer SDKs.
				if (mIsOnPause) {
					vWebView.onResume();//调用webview的onResume()恢复JavaScript等webview中的功能
					mIsOnPause = false;
				}
				vWebView.requestLayout();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if(vNavigationBar != null)
			vNavigationBar.setVisibility(View.VISIBLE);

		// Skipped on the first resume because needPerformJS is only set afterwards.
		if (needPerformJS && mCommonFinalPageFunction != null) {
			mCommonFinalPageFunction.loadChangeModeCommonJS();
		}
		needPerformJS = true;
	}

	/**
	 * Returns 0 when there is no web view yet.
	 */
	public int getWebViewScrollY() {
		return vWebView != null ? vWebView.getScrollY() : 0;
	}

	/**
	 * Saves the scroll offset for onResume; in landscape on KitKat or newer it leaves page full
	 * screen first, then pauses the web view and its video and closes any custom full-screen view.
	 */
	public void onPause() {
		mScrollY = vWebView.getScrollY();
		AHDirectVideoFullScreenUtils.getInstance().onPause();

		try {
			if(vWebView != null) {
				int orientation = mActivity.getResources().getConfiguration().orientation;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && orientation == Configuration.ORIENTATION_LANDSCAPE) {
					//横屏全屏播放时退出全屏
					vWebView.loadUrl("javascript:onNormalScreen()");
				}
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					vWebView.onPause();
					mIsOnPause = true;
				}
				vWebView.loadUrl("javascript:pauseVideo()");

				CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient =  mCommonFinalPageFunction.getWebChromeClient();
				if (webChromeClient != null) {
					webChromeClient.onHideCustomView();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mARFloatViewHandler != null){
			mARFloatViewHandler.onPause();
		}

		// When webViewPostOpportunity is true the startup event is posted here instead of in
		// onPageRenderEnd.
		if(ArticleHomeActivity.webViewPostOpportunity) {
			StartupRecordHelper.postArticleEvent(mActivity.hashCode());
		}
	}

	/**
	 * Tears down in this order: blank page and stop loading, remove the view, detach the load
	 * listener before destroying the function object so no status callback runs afterwards, close
	 * the feedback dialog, release the request helper.
	 */
	public void onDestroyView() {
		LogUtil.e("mPlayHandler", Thread.currentThread()+"---removeCallbacksAndMessages-------is called");
		 if(vWebView != null) {
			 try {
				 vWebView.loadUrl("about:blank");
				 LogUtil.v("AUTOHOME", " onDestroyView:load url-->about:blank");
			} catch (Exception e) {
				e.printStackTrace();
			}
			 vWebView.stopLoading();
		 }
		 if(vAutoScrollView != null) {
			 vAutoScrollView.removeView(vWebView);
		 }
		 if(mCommonFinalPageFunction != null) {
			mCommonFinalPageFunction.setJSloadStatusListener(null); 
			mCommonFinalPageFunction.onDestory();
		 }
		 //关闭反馈弹窗
		 if(vFeedbackDialog != null && vFeedbackDialog.isShowing()){
			 if (mActivityProxy != null) {
				 mActivityProxy.setVisibileVoicePlayBar(true);
			 }
			 vFeedbackDialog.dismiss();
		 }

		 if (webLoadHelper != null){
			 webLoadHelper.release();
		 }
		 
		 AHDirectVideoFullScreenUtils.getInstance().onDestory();
		 
	}

	/**
	 * Only a true value reports a page view; hiding the menu records nothing.
	 */
	public void setMenuVisibility(boolean isVisibilityMenu){
		//statistics showPage 
		if(isVisibilityMenu)
			addPv();
	}

	/**
	 * Pauses direct full-screen video when the page becomes invisible; becoming visible does not
	 * resume it.
	 */
	public void setUserVisibleHint(boolean mIsVisibleToUser){		
		if (!mIsVisibleToUser) {
			AHDirectVideoFullScreenUtils.getInstance().onPause();
		}
	}

	/**
	 * Gets the parsed page entity once the page's JS data has loaded.
	 */
	public interface ArticleContentLoadStatus {

		void onJsLoadComplete(PageJSEntity entity);
	}
	/**
	 * Told about failures from the page load, from loadWebViewData's request and from
	 * preloadWebData's request.
	 */
	private OnLoadErrorListener mOnLoadErrorListener;

	public interface OnLoadErrorListener {

		void onLoadError();
	}
	public void setOnLoadErrorListener(OnLoadErrorListener onLoadErrorListener) {
		mOnLoadErrorListener = onLoadErrorListener;
	}
	/**
	 * Returns true when the press was handled here. Full-screen direct video exits and the PV
	 * restarts; phone landscape on KitKat or newer leaves page full screen; in every other case
	 * the chrome client decides, and without one false lets the activity handle it.
	 */
	@Override
	public boolean onBackPressed() {
		boolean isBackPressed = true;
		if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() != null) {//竖屏退出全屏
			AHDirectVideoFullScreenUtils.getInstance().onBackPressed();
			if(mActivity != null) {
				mActivity.beginPv(mPvParams);
			}
		}else {
			int currentOrientation = mActivity.getApplication().getResources().getConfiguration().orientation;
			// && binds tighter than ||, so the pad case applies only when the pad also has white
			// space width above 0; each other condition alone is enough.
			if (AHPadAdaptUtil.isPad(mActivity) && AHPadAdaptUtil.getWhiteSpaceWidth(mActivity) > 0 || vWebView == null
					|| Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
				isBackPressed = false;
				if (vWebView != null) {
					CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction.getWebChromeClient();
					if (webChromeClient != null) {
						isBackPressed = webChromeClient.onBackPressed();
					}

				}
			}else {//手机横屏全屏状态下退出
				LogUtil.d("AUTOHOME", "onBackPressed------javascript:pauseVideo---");
				vWebView.loadUrl("javascript:onNormalScreen()");
				vWebView.loadUrl("javascript:pauseVideo()");
				if(mActivityProxy != null) {
					AutoScrollView vAutoScrollView = mActivityProxy.getAutoScrollView();
					if(vAutoScrollView != null) {
						vAutoScrollView.setEnableScroll(true);
					}
				}
			}

		}
		return isBackPressed;
	}

	
	/**
	 * 设置相关文章id
	 * @param articleRelatedIds 相关文章
	 * @param pvid 本轮浏览pvid
	 */
	public void setRelatedArticleIds(String articleRelatedIds, String pvid){
		if(mMediatype == MediaType.ARTICLE){
			createPvParamsForArticle(mLabel, pvid, articleRelatedIds);
		}	
		addPv();
	}

	public void setVote(int vote) {
		this.vote = vote;
	}

	/**
	 * Opens the scheme URL with an ACTION_VIEW intent through IntentHelper.
	 */
	private void handleSchemaInvoke(String schemeUrl){
    	Intent mIntent = new Intent(Intent.ACTION_VIEW);
    	mIntent.setData(Uri.parse(schemeUrl));  
    	IntentHelper.startActivity(mActivity, mIntent);
	}

	/**
	 * Does nothing when the page has no feedback items; the dialog is built once from the first
	 * list and reused, it hides the voice play bar while open, and its width is set to the screen
	 * width each time.
	 */
	private void showFeedbackDialog() {
		if(mActivity == null || mCommonFinalPageFunction == null) return;
		 PageJSEntity pageJsEntity = mCommonFinalPageFunction.getPageJsEntity();
		 ArrayList<FeedbackNegativeElement> feedbackNegativeElements = pageJsEntity != null?pageJsEntity.feedbackList:null;
		 if (CollectionUtils.isEmpty(feedbackNegativeElements)) {
			 return;
		 }
		 if (vFeedbackDialog == null) {//默认为null
			 vFeedbackDialog = new FeedbackBottomSheetDialog(mActivity, mNewsId, mMediatype, pageJsEntity.authorId);
			 vFeedbackDialog.initFeedBackData(feedbackNegativeElements);
			 vFeedbackDialog.setOnCancelClickListener(new FeedbackBottomSheetDialog.OnCancelClickListener() {
				 @Override
				 public void onCancelClick() {

				 }

				 @Override
				 public void onDissMiss() {
					 if (mActivityProxy != null) {
						 mActivityProxy.setVisibileVoicePlayBar(true);
					 }
				 }
			 });
		 }

		 if (!vFeedbackDialog.isShowing()){
			 if (mActivityProxy != null) {
				 mActivityProxy.setVisibileVoicePlayBar(false);
			 }
			 vFeedbackDialog.show();
		 }
		// The width is set after show, so the window attributes exist and the full width is
		// applied.
		Window window = vFeedbackDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(mActivity);
		window.setAttributes(lp);
	}

	public void setOnWebShareClickListener(CommonFinalPageFunction.OnWebShareClickListener onWebShareClickListener) {
		this.mOnWebShareClickListener = onWebShareClickListener;
	}

	public void setOnWebCallback(CommonFinalPageFunction.OnWebCallback onWebCallback) {
		this.mOnWebCallback = onWebCallback;
	}

	/**
	 * Any open feedback dialog is closed on a configuration change and the voice play bar comes
	 * back.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if(vFeedbackDialog != null && vFeedbackDialog.isShowing()){
			if (mActivityProxy != null) {
				mActivityProxy.setVisibileVoicePlayBar(true);
			}
			vFeedbackDialog.dismiss();
		}
	}

	/**
	 * Can run before onCreateView: it builds the URL and starts the request early, and
	 * onCreateView then skips its own request because of the flag set here.
	 */
	public void preloadWebData() {
		isPreloadWebData = true;
		makeArticlePageUrl();
		WebViewLoadParams webViewLoadParams = new WebViewLoadParams();
		webViewLoadParams.url = mCurPageUrl;
		webViewLoadParams.mediaType = mMediatype;
		webViewLoadParams.newsType = CommonFinalPageFunction.generateNewsType(mMediatype, mModeid);
		webViewLoadParams.newsId = mNewsId;
		webViewLoadParams.updatetime = mUpdateTime;
		webViewLoadParams.serializeOrders = mSerializeOrders;
		webViewLoadParams.useNewUrl = useNewUrl;
		webViewLoadParams.reportLogCode = mActivity != null ? mActivity.hashCode() : 0;
		webViewLoadParams.responseListener = new WebViewLoadParams.ResponseListener() {
			@Override
			public void onResponse(String url, WebResourceResponse webResourceResponse) {
				// Unlike loadWebViewData, the timing marks are recorded before the response is
				// checked, so they are recorded even when the response turns out to be unusable.
				if (mActivity != null) {
					StartupHelper.getInstance(mActivity.hashCode()).recordEnd("articleWebPreloadHtml");
					StartupHelper.getInstance(mActivity.hashCode()).recordStart("article_web_on_page_start");
					StartupHelper.getInstance(mActivity.hashCode()).recordStart("article_web_on_page_render_start");
				}
				// A valid response goes straight to the function object when it exists; otherwise
				// it is parked for onCreateView. A blank URL or missing response is reported as a
				// failure.
				if (!TextUtils.isEmpty(url) && webResourceResponse != null){
					if(mCommonFinalPageFunction != null) {
						mCommonFinalPageFunction.setPreloadHtmlResourceResponse(url, webResourceResponse);
						mCommonFinalPageFunction.setUrl(mCurPageUrl);
					}else{
						preloadWebResourceResponse = webResourceResponse;
					}
				}else{
					onFailure();
				}

			}

			@Override
			public void onFailure() {
				if(mOnLoadErrorListener != null){
					mOnLoadErrorListener.onLoadError();
				}
			}
		};
		webLoadHelper = new WebViewLoadHelper();
		webLoadHelper.tryPreloadHtml(webViewLoadParams);
	}

}
