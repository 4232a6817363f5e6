/*
 * Wraps the WebView of an article-style page inside a host fragment. The caller runs the chained
 * setters and setFramLayout before onCreateView. onCreateView builds a CommonFinalPageFunction,
 * puts its WebView into the AutoScrollView and hands over a URL chosen by mediatype. Load
 * callbacks toggle the error layout and the WebView's visibility. When the page's JS reports its
 * JSON, ids are read from it and page-view parameters are built per mediatype, which addPv passes
 * to the fragment. The lifecycle methods and onBackPressed forward to the WebView, its chrome
 * client and the full-screen video helper.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.main.article.bean.PageJSEntity;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.main.article.web.preload.bean.PersuaderPageParams;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.webview.view.AHWebView;

import java.util.Random;

import org.json.JSONObject;

public class ArticleContentWrapper  implements AHSlipButton.OnChangedListener,OnBackPressedListener{
	private Activity mActivity;
	private View vNavigationLayout;

	private AutoScrollView vAutoScrollView;
	private FrameLayout vScreenLayout;
	private AHErrorLayout vErrorLayout;
	private AHWebView vWebView;
	
	private int newsId;
	private String pvLabel;
	protected UmsParams mPvParams = null;
	/**
	 * Picks the page kind: 1 and -1 article, 2 persuader, 16 third-party, 22 WeChat persuader, 26
	 * topic. It drives the URL built in makeArticlePageUrl, the cache settings in initViews and
	 * the PV builder chosen in handlerDataForPv.
	 */
	private int mediatype = 1;
	/**
	 * Passed to setUpdateStamp in onCreateView, so setUpdateTime only has effect if called before
	 * that.
	 */
	private String updateTime = "0";
	private CommonFinalPageFunction mCommonFinalPageFunction;

	/**
	 * mIsLoadError stops the progress callback from hiding the error layout after a failure; both
	 * flags are reset by refreshContentPage and set by the load callbacks.
	 */
	private boolean mIsLoadError = false;
	private boolean mIsLoadSuccess = false;
	
	private String curPageUrl;
	private OnLoadErrorListener mOnLoadErrorListener;
	private String serializeOrders;
	/**
	 * Filled from the page JSON key "serializeorders", unlike serializeOrders, which comes from
	 * the caller and goes into the URL.
	 */
	private String serialId = "";
	private String mSeriesids = "";
	private String mSessionId = "";
	private String mLabel="";
	private ArticleContentLoadStatus articleloadStatusListener;
	
	private int mUserId;
	private String mPVId;
	private String mRecommendIds;
	private String mFromType;
	private String mIntellPvid;

    private ArticlePageFragment mFragment;
    private boolean mIsOnPause = false;
    
    private String pvLabelReadPicForArticle = null;
    
    public interface OnRefreshListener {
		void refreshComment();
	}
	private OnRefreshListener mOnrefreshListener;

	public interface OnLoadErrorListener {
		void onLoadError();
	}
	/**
	 * Registers itself as the back-press listener only when the host activity is a
	 * BaseFragmentActivity; otherwise onBackPressed is reached only if called directly.
	 */
	public ArticleContentWrapper(Activity activity,ArticlePageFragment fragment) {
		mActivity = activity;
		if (mActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity)
                    .setOnBackPressedListener(this);
        }
		mFragment = fragment;
	}
    public void setFramLayout(FrameLayout screenLayout) {
		this.vScreenLayout = screenLayout;
	}

	/**
	 * Scroll position saved in onPause; -1 means nothing saved yet, so onResume skips the restore.
	 */
	private int mScrollY = -1;
	
	public ArticleContentWrapper setNewsId(int id) {
		this.newsId = id;
		return this;
	}
	
	public ArticleContentWrapper setMediaType(int mediatype) {
		this.mediatype = mediatype;
		return this;
	}

	public ArticleContentWrapper setFromType(String fromType) {
		this.mFromType = fromType;
		return this;
	}
	
	public ArticleContentWrapper setIntellPvid(String pvid) {
		this.mIntellPvid = pvid;
		return this;
	}

	public ArticleContentWrapper setSerializeOrders(String serializeOrders) {
		this.serializeOrders = serializeOrders;
		return this;
	}
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isRecordedH5Pv() {
        return mCommonFinalPageFunction != null && mCommonFinalPageFunction.isRecordedH5PV;
    }
	
	public boolean isLoadSuccess() {
        return mIsLoadSuccess;
    }



	/**
	 * Order matters: initViews creates mCommonFinalPageFunction, which bindViews and the following
	 * calls use, and makeArticlePageUrl must fill curPageUrl before setUrl. vScreenLayout must
	 * already be set through setFramLayout.
	 */
	public void onCreateView(View navigationLayout, AutoScrollView autoScrollView, FrameLayout videoContainer, AHErrorLayout errorLayout) {
		vNavigationLayout = navigationLayout;
		vAutoScrollView = autoScrollView;
		vErrorLayout = errorLayout;
		initViews();
		bindViews();
		makeArticlePageUrl();
		// The error layout, with type 4, covers the page while it loads; the progress callback in
		// initViews hides it.
		vErrorLayout.setErrorType(4);
		vErrorLayout.setVisibility(View.VISIBLE);
		
		
		mCommonFinalPageFunction.setUpdateStamp(updateTime);
		if(!TextUtils.isEmpty( serializeOrders))
        {
           mCommonFinalPageFunction.setSerializeOrders(serializeOrders);
        }
		mCommonFinalPageFunction.setUrl(curPageUrl);
		changBGMode(true);
		mUserId = UmsAnalytics.getUserId();	
	}


	/**
	 * isInit is not read; both views always get the theme's ahlib_bgcolor01.
	 */
	public void changBGMode(boolean isInit) {
        vWebView.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor01"));
        vAutoScrollView.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor01"));
	}
	
	/**
	 * 刷新内容页面
	 */
	public void refreshContentPage() {
		// The UMeng refresh count is sent only for regular articles (mediatype 1).
		if(mediatype==1){
			UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-刷新");
		}
		vWebView.setVisibility(View.VISIBLE);		
		// Clearing mIsLoadError lets the progress callback hide the error layout again on this
		// reload.
		mIsLoadError = false;
		mIsLoadSuccess = false;
		mCommonFinalPageFunction.refreshPage();
		if (mOnrefreshListener != null) {
			mOnrefreshListener.refreshComment();
		}
	}

	
	private void initViews() {		
		mCommonFinalPageFunction = new CommonFinalPageFunction(mActivity,vScreenLayout);
		mCommonFinalPageFunction.setMediaType(mediatype);
		mCommonFinalPageFunction.setFromType(mFromType);
        if (!TextUtils.isEmpty(mIntellPvid)){
            mCommonFinalPageFunction.setIntellPvid(mIntellPvid);
        }
		mCommonFinalPageFunction.setOnWebLoadListener(new CommonFinalPageFunction.OnWebLoadListener() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hides the loading layout once progress reaches 30, unless onLoadError has fired;
				// for example, 45 with no error hides it.
				if (newProgress >= 30 && !mIsLoadError) {
					vErrorLayout.setVisibility(View.GONE);
				}
			}
		});
		mCommonFinalPageFunction.setWebContentHeightChangedListener(new CommonFinalPageFunction.OnWebContentHeightChangedListener() {
			@Override
			public void onHeightChanged(boolean expand) {
				// When the content grows, scrolling to the current Y re-applies the same offset;
				// when it shrinks, the view jumps back to the WebView.
				if (expand) {
					int oldScrollY = vAutoScrollView.getScrollY();
					vAutoScrollView.scrollTo(0, oldScrollY);
				} else {					
					vAutoScrollView.scrollToWebView();
				}
			}
		});
		vWebView = mCommonFinalPageFunction.initWebView(true);
		// Topic pages (26) turn off app cache, DOM storage and HTTP cache, and mark the scroll
		// view as a topic.
		if(mediatype==26){
			WebSettings webSettings = vWebView.getSettings();
			webSettings.setAppCacheEnabled(false);
			webSettings.setDomStorageEnabled(false);
	    	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			vAutoScrollView.setIsTopic(true);
		}
         LinearLayout.LayoutParams layoutParams = new 	LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         // Index 1 places the WebView as the second child of the scroll view, after whatever the
         // layout holds at index 0.
         vAutoScrollView.addView(vWebView, 1, layoutParams);
         vAutoScrollView.setWebView(vWebView);
		mCommonFinalPageFunction.setNewsId(newsId);
		mCommonFinalPageFunction.setFragment(mFragment);
	}


	public CommonFinalPageFunction getmCommonFinalPageFunction() {
		return mCommonFinalPageFunction;
	}

	/**
	 * 绑定Webview与函数之间的关联
	 */
	private void bindViews() {
		// Wires the three load callbacks that move the view state between loading, loaded and
		// error.
		mCommonFinalPageFunction.setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus(){
			// Runs when the page's JS hands over its JSON: it shows the WebView, gives the
			// listener the parsed entity, then reads ids and rebuilds the PV.
			public void onJsLoadComplete(JSONObject json) {
				LogUtil.i("AUTOHOME", "-----CommonFinalPageFunction-----onJsLoadComplete----");
				vWebView.setVisibility(View.VISIBLE);		
				if (articleloadStatusListener != null) {
					articleloadStatusListener.onJsLoadComplete(mCommonFinalPageFunction.getPageJsEntity());
				}
				initArticleProperty(json);
				handlerDataForPv(json);				
			}

			public void onLoadComplete() {
				vWebView.setVisibility(View.VISIBLE);		
				mIsLoadError = false;
				mIsLoadSuccess = true;		
				mFragment.onLoadComplete();
			}

			// Hides the WebView and notifies the error listener; refreshContentPage makes the
			// WebView visible again.
			public void onLoadError() {
				LogUtil.d("AUTOHOME", "页面加载出错````````````````");
				mIsLoadError = true;
				mIsLoadSuccess = false;
				vWebView.setVisibility(View.GONE);				
				if (mOnLoadErrorListener != null) {
					mOnLoadErrorListener.onLoadError();
				}
			}
		
		});		

	}
	/**
	 * Calls the page's GetALocation function; for example, pg 3 loads
	 * "javascript:GetALocation('news',3)". It does nothing before initViews has created the
	 * WebView.
	 */
	public void gotoPgIndex(int pg){
		if(vWebView != null)
		vWebView.loadUrl("javascript:GetALocation('news',"+pg+")");
	}

	public void setArticleloadStatusListener(ArticleContentLoadStatus articleloadStatusListener){
		this.articleloadStatusListener = articleloadStatusListener;
	}

	public interface ArticleContentLoadStatus
	{	
		void onJsLoadComplete(final PageJSEntity mPageJsEntity);
	}	

	/**
	 * 初始化文章属性
	 * @param rs
	 */
	
	private void initArticleProperty(JSONObject rs)
	{
		 PageJSEntity result = new PageJSEntity();
		JSONObject shareObj = (JSONObject) rs.opt("shareinfo");
		JSONObject articleObj = (JSONObject) rs.opt("articleproperty");	
		if (shareObj != null) {
			result.shareInfo.sharetitle = shareObj.optString("sharetitle");
			result.shareInfo.sharelogo = shareObj.optString("sharelogo");
		}
		if (articleObj != null ) {	
			articleObj.optString("publictime");			
			mSessionId = articleObj.optString("session_id");
			mSeriesids = articleObj.optString("seriesids");
			}		
	}		
	
	/**
	 * 解析页面传来的js参数解析处理(在pv里用到)
	 * @param mJsonObject
	 */
	private void handlerDataForPv(JSONObject mJsonObject){
		serialId=mJsonObject.optString("serializeorders");
		mLabel=mJsonObject.optString("event");

		// pvid and the related article list are read only when "relatedarticles" is present;
		// otherwise they keep their earlier values.
		JSONObject relatedArticlesJObj = mJsonObject.optJSONObject("relatedarticles");
		if(relatedArticlesJObj != null) {
			mPVId = relatedArticlesJObj.optString("pvid");
			mRecommendIds = relatedArticlesJObj.optString("articlelist");
			if (!TextUtils.isEmpty(mRecommendIds)) {
				// Strips the JSON array brackets so the ids go into the PV as a plain list; for
				// example, "[101,102]" becomes "101,102".
				mRecommendIds = mRecommendIds.replaceAll("\\[|\\]", "");
			}
		}
		// Types 1 and -1 share the article builder. A mediatype with no branch keeps any earlier
		// mPvParams and pvLabel, and addPv still runs.
		if(mediatype==1){ 
			createPvParamsForArticle(mLabel);
  	        
		}else if(mediatype==-1){
			createPvParamsForArticle(mLabel);
	        
		}else if (mediatype == 16) {
			createPvParamsForThirdParty();
		} else if (mediatype == 2) {
			int speakerLabel = mJsonObject.optInt("skisfirst");
			createPvParamsForPersuader(speakerLabel);
		} else if (mediatype == 22) {
			createPvParamsForWeChatPersuader();
		}
		else if (mediatype == 26) {//专题
			createPvParamsForTopic();
		}
		addPv();
	}
	
	/**
     * 添加pv
     */
    public void addPv() {  	
    	// Ends the running PV and starts a new one with the current label and params. Before the
    	// JS data has arrived, mPvParams can still be null.
    	mFragment.endPv();
    	mFragment.setPvLabel(pvLabel);
    	mFragment.endCurrentDataBeginPv(mPvParams);
    }	
    
    /**
     * Picks one id from a comma list. For example, "11,22,33" returns one of the three at random,
     * "11" returns "11", and null or empty returns "".
     */
    private String getRandomSeriesid(String seriesids){  	
    	String seriesid = "";  	    	    
		if(!TextUtils.isEmpty(seriesids)){
			seriesid = seriesids;
			String[] seriesArr = seriesids.split(",");
			if(seriesArr.length > 1){
				Random r = new Random();
				int index = r.nextInt(seriesArr.length);
				seriesid = seriesArr[index];
			}
		}
    	return seriesid;
    }
    
    
    /**
     * Keys are put with positions 1 to 7 in order. The seriesid is drawn again each call, so
     * repeated PVs can carry different series.
     */
    public void createPvParamsForArticle(String mLabel) {
    	UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(newsId), 1);
        params.put("userid", String.valueOf(mUserId), 2);
        params.put("serial", serialId, 3);	
        params.put("pvid", mPVId, 4);
        params.put("recommendid", mRecommendIds, 5);
        String seriesid = getRandomSeriesid(mSeriesids);
        params.put("seriesid", seriesid, 6);
        params.put("pvid2", mIntellPvid, 7);
        this.mPvParams = params;
        setArticlePvLabel(mLabel);
    }
    
    /**
     * Third-party pages have fixed labels and send mIntellPvid as "pvid", with no recommendation
     * fields.
     */
    public void createPvParamsForThirdParty() {
    	UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(newsId), 1);
        params.put("userid", String.valueOf(mUserId), 2);
        params.put("pvid", mIntellPvid, 3);
        this.mPvParams = params;
    	pvLabel = "the_third_article_page";
		pvLabelReadPicForArticle = "the_third_article_pic_mode";
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
    }
    
    public void createPvParamsForWeChatPersuader() {
    	UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(newsId), 1);
        params.put("userid",String.valueOf(mUserId), 2);  
        params.put("pvid", mPVId, 3);
        params.put("recommendid", mRecommendIds, 4);
        params.put("pvid2", mIntellPvid, 5);
        this.mPvParams = params;
        pvLabel = "weixin_persuader_page";
    	pvLabelReadPicForArticle = "aritlce_weixin_shuoke_read_pic_mode";
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
    }
    
    /**
     * Topic PVs carry only the user and object ids, in positions that differ from the other
     * builders.
     */
    public void createPvParamsForTopic() {//专题
		UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(mUserId), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        
        mPvParams = params;
        pvLabel = "topic_detail_page";
    	pvLabelReadPicForArticle = "article_topic_read_pic_mode";
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
    }    

    /**
     * typeid is the page's "skisfirst" value, or 0 when the key is absent, as optInt returns.
     */
    public void createPvParamsForPersuader(int speakerLabel) {
    	UmsParams params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(newsId), 1);
        params.put("userid", String.valueOf(mUserId), 2);  
        params.put("typeid", String.valueOf(speakerLabel), 3);
        params.put("pvid", mPVId, 4);
        params.put("recommendid", mRecommendIds, 5);
        params.put("pvid2", mIntellPvid, 6);
        this.mPvParams = params;
        pvLabel = "persuader_page";
    	pvLabelReadPicForArticle = composePvLabelForPic("shuoke");
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
    }

    
    /**
     * mLabel is the page's "event" value; when it is empty, both the page label and the read-pic
     * label end up null.
     */
    private void setArticlePvLabel(String mLabel){
    	String pvTag = composePvLabel(mLabel);
		pvLabelReadPicForArticle = composePvLabelForPic(mLabel);
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
		
		pvLabel = pvTag;
	}


    /**
	 * 组装pv名称
	 */
	private String composePvLabel(String mLabel) {
		String pvTag = null;

		if (!TextUtils.isEmpty(mLabel)) {

			pvTag = "aritlce_" + mLabel + "_article_page";
		}

		return pvTag;
	}


	/**
	 * 组装读图模式pv名称
	 */
	private String composePvLabelForPic(String mLabel) {

		String pvTag = null;

		if (!TextUtils.isEmpty(mLabel)) {

			// culture 文化 travels 旅游

			if (mLabel.trim().equals("culture")) {

				pvTag = "aritlce_" + mLabel + "_travels_read_pic_mode";

			} else if (mLabel.trim().equals("travels")) {

				pvTag = "aritlce_culture_" + mLabel + "_read_pic_mode";
			} else {
				pvTag = "aritlce_" + mLabel + "_read_pic_mode";

			}

		}

		return pvTag;
	}
	
	private int getFontSize() {
		return ArticleSetUtil.getFontSize();
	}

	private int getSpMode() {
		return ArticleSetUtil.getPicMode();
	}
	
	/**
	 * Each case fills its own params bean and asks ArticleRequestManager for the URL. A mediatype
	 * with no case leaves curPageUrl null.
	 */
	private void makeArticlePageUrl() {
		switch (mediatype) {
		case -1:
		case 1:
			ArticlePageParams pageParams = new ArticlePageParams();
			pageParams.setArticleId(newsId);
			pageParams.setDownload(false);
			if(serializeOrders!=null) pageParams.serializeOrders = serializeOrders;
			curPageUrl = ArticleRequestManager.makeArticlePageUrl(pageParams);
			break;
		case 2:
			// Persuader URLs also carry the reader's font size, picture mode, skin mode and page
			// screen width; lazy load is off and rich text is on.
			PersuaderPageParams persuaderParams = new PersuaderPageParams();
			persuaderParams.setFontSize(getFontSize());	
			persuaderParams.setIsLazyLoad(0);
			persuaderParams.setIsShowHtml(1);	//0: 纯文本 1: 富文本			
			persuaderParams.setNightMode(ArticleSetUtil.getSkinMode());		
			persuaderParams.setPersuaderId(newsId);
			int screen = DataCache.getScreenWidthForPage();
			persuaderParams.setScreenWidth(screen);			
			persuaderParams.setSpMode(getSpMode());			
			curPageUrl = ArticleRequestManager.makePersuaderPageUrl(persuaderParams);
			break;
		case 16:
			ArticlePageParams thirdPageParams = new ArticlePageParams();
			thirdPageParams.setArticleId(newsId);
			curPageUrl = ArticleRequestManager.makeThirdPageUrl(thirdPageParams);
			break;

		case 22:
			PersuaderPageParams wechatPersuaderParams = new PersuaderPageParams();
			wechatPersuaderParams.setPersuaderId(newsId);
			curPageUrl = ArticleRequestManager.makeWeChatPersuaderPageUrl(wechatPersuaderParams);
			break;	
		case 26:	//专题	
			ArticlePageParams params = new ArticlePageParams();
			params.setArticleId(newsId);
			params.setDownload(false);
			if(serializeOrders!=null) params.serializeOrders = serializeOrders;
			curPageUrl = ArticleRequestManager.makeTopicPageUrl(params);
			break;
		default:
			break;
		}	
		LogUtil.d("AUTOHOME", "mCurPageUrl=" + curPageUrl);
	}

	/**
	 * onResume时，恢复webview并加载切换模式的js
	 */
	public void onResume() {
		AHDirectVideoFullScreenUtils.getInstance().onResume();
		 try{
				if(vWebView != null) {
					// On the "MI NOTE LTE" model only, the scroll position saved in onPause is
					// written back before the WebView resumes.
					if (Build.MODEL.equals("MI NOTE LTE") && mScrollY != -1) {
						vWebView.setScrollY(mScrollY);
					}
					// The WebView is resumed only if this wrapper paused it, which onPause records
					// in mIsOnPause.
					if(mIsOnPause) 
					{
						vWebView.onResume();		
						mIsOnPause = false;						
					}
					vWebView.requestLayout();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		if (vNavigationLayout != null) {
			vNavigationLayout.setVisibility(View.VISIBLE);
		}

		if (mCommonFinalPageFunction != null) {
			// Re-runs the mode-switch JS so settings changed while paused are applied to the page.
			mCommonFinalPageFunction.loadChangeModeCommonJS();
		}
	}

     /**
	 * onPause时，就webview.pause()
	 */
	public void onPause() {
		// Saved for the scroll restore in onResume.
		mScrollY = vWebView.getScrollY();
		
		AHDirectVideoFullScreenUtils.getInstance().onPause();
		 try{
				if(vWebView != null) { 
				    int currentOrientation = mActivity.getResources().getConfiguration().orientation;
					// In landscape on KitKat and later, the page is told to leave full screen
					// before pausing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						vWebView.loadUrl("javascript:onNormalScreen()");
					}
					// WebView.onPause is called only above API 10, and the flag set here is what
					// makes onResume call WebView.onResume.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
						vWebView.onPause();  
						mIsOnPause = true;
					}
					vWebView.loadUrl("javascript:pauseVideo()");  
					// Also closes any full-screen custom view shown by the chrome client.
					CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction.getWebChromeClient();
					if (webChromeClient != null) {
					    webChromeClient.onHideCustomView();
					}
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}


	}

	/**
	 * 销毁时，webview优化工作
	 */
	public void onDestroyView() {	
		LogUtil.e("mPlayHandler", Thread.currentThread()
				+ "---removeCallbacksAndMessages-------is called");
		
		if (vWebView != null) {
          try{	  
			  // Loads a blank page, then stops loading, so the page's scripts and media stop
			  // before teardown.
			  vWebView.loadUrl("about:blank");
			  LogUtil.v("AUTOHOME", " onDestroyView:load url-->"+"about:blank");               
          	}catch(Exception e)
          	{
          		e.printStackTrace();
          	}
          vWebView.stopLoading();
		}
		
		if (mCommonFinalPageFunction != null) {
			// Detaching the load listener keeps late JS callbacks from reaching this wrapper after
			// the view is gone.
			mCommonFinalPageFunction.setJSloadStatusListener(null);	
		}	
		
		AHDirectVideoFullScreenUtils.getInstance().onDestory();

	}

		
	/**
	 * 滑页可见时，添加PV
	 * @param menuVisible menuVisible
	 */
    public void setMenuVisibility(boolean menuVisible) {
    	// Each time the page becomes visible a new PV is started with the current params, so
    	// swiping back counts again.
    	if(menuVisible) {
    		addPv();
    	}
    }

	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only hiding is handled: the full-screen video helper is paused and nothing is resumed
		// when the page becomes visible.
		if(!isVisibleToUser) {
			AHDirectVideoFullScreenUtils.getInstance().onPause();
		}
	}

    /**
	 * @param onrefreshListener the onrefreshListener to set
	 */
	public void setOnrefreshListener(OnRefreshListener onrefreshListener) {
		this.mOnrefreshListener = onrefreshListener;
	}

	/**
	 * @param onLoadErrorListener
	 *            the onLoadErrorListener to set
	 */
	public void setOnLoadErrorListener(OnLoadErrorListener onLoadErrorListener) {
		this.mOnLoadErrorListener = onLoadErrorListener;
	}

	@Override
	public void OnChanged(String strName, boolean CheckState) {
        // Only the "nightmode" switch is handled, mapping checked to 1 and unchecked to 0.
        if (strName.equals("nightmode")) {
            if (CheckState) {
                ResUtil.setNightMode(mActivity, 1);
            } else {
                ResUtil.setNightMode(mActivity, 0);
            }
        }	
	}
	@Override
	public boolean onBackPressed() {
		boolean isHandled = false;
		if ((AHDirectVideoFullScreenUtils.getInstance().getAHVideoView()) != null) {
			AHDirectVideoFullScreenUtils.getInstance().onBackPressed();
			mFragment.beginPagePv(mPvParams);
			isHandled = true;
		}else{
		  int currentOrientation = mActivity.getApplication().getResources().getConfiguration().orientation;
			if (vWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				LogUtil.d("AUTOHOME", "onBackPressed------javascript:pauseVideo---");
				vWebView.loadUrl("javascript:onNormalScreen()");
				vWebView.loadUrl("javascript:pauseVideo()");
				if (mFragment != null) {
					AutoScrollView vAutoScrollView =  mFragment.getAutoScrollView();
					if (vAutoScrollView != null) {
						vAutoScrollView.setEnableScroll(true);
					}
				}
				isHandled = true;
			} else {
				if (vWebView != null) {
					CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction.getWebChromeClient();
					if (webChromeClient != null) {
						isHandled = webChromeClient.onBackPressed();
					} else {
						isHandled = false;
					}
				} 
			}
		}
		return isHandled;
	}



}
