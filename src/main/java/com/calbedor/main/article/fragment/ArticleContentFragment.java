/*
 * Shows the body of an article, video or lobbyist page in a WebView that is owned and loaded by
 * CommonFinalPageFunction. onCreateView builds a page URL from the news id, page type and the
 * user's font-size, night-mode and sp-mode settings. If the network is up, it hands that URL to
 * the page function. If not, it first tries cached HTML from NewsCacheDb before falling back to
 * the URL. The page function's callbacks then toggle the fullscreen overlay and WebView
 * visibility, read share, video and PV fields from the page's JSON, and add a video preview. The
 * lifecycle methods pause, resume and tear down the WebView and broadcast UI states through
 * UIStateObserable.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.bean.ArticlePageParams;
import com.calbedor.main.article.bean.CommonPageJsResEntity;
import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.bean.PersuaderPageParams;
import com.calbedor.main.article.bean.VideoPageParams;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NewsUtils;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.view.CommonFinalPageFunction;
import com.calbedor.main.article.view.PairScrollView;
import com.calbedor.main.storage.NewsCacheDb;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserSettingHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.WebLoadProgressBar;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.webview.view.AHWebView;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.util.ViewFinder;
import com.miravex.autohome.common.view.VerticalViewPager;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import org.json.JSONObject;

/**
 * 第二屏，内容页面，注意：第一屏指的是文章头部，第三屏指的是文章的评论列表数据
 * 
 * 功能：1 WebView使用的是 AHWebView
 *       2 对视频播放的UI变化
 */

public class ArticleContentFragment extends BaseFragment implements AHSlipButton.OnChangedListener,OnBackPressedListener{

    private PairScrollView mPairScrollView;
    private AHWebView mWebView;
    private int mNewsId;
    private int mSpMode;
    private int mNightMode;
    private int userId;
    private int mFontSizeMode;
    private String mCurPageUrl;
    private ArticlePagerActivity.PAGE_ATTRIBUTE mArticleType = ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON;       // 当前页面的类型：文章，视频，说客 
    private FrameLayout mVideoFrameLayout;
    private RelativeLayout mRootView = null;
    private ArticleContentLoadStatus mContentLoadStatusListener;
    private CommonFinalPageFunction mCommonFinalPageFunction;
    /**
     * Third part of every cache key; with the default "0" an article with id 123 is looked up as
     * "1:123:0".
     */
    private String updateTime = "0";
    /**
     * Empty means the page has no video; initArticleProperty fills it, and initVideoLayout and
     * both load callbacks branch on it.
     */
    private String videoUrl="";
    private String imageUrl;
	private boolean isLoadError = false;// 页面是否加载出错
	/**
	 * Set by the load callbacks; isLoadSuccess() exposes it and setLoadSuccess can override it
	 * from outside.
	 */
	private boolean isLoadSuccess = false;
    private FrameLayout mFullScreenLayout;
    private String serialId = "";
    private String label = "";
    /**
     * Parent fragment; it is only acted on when it is an ArticlePageFragment (favorites, vertical
     * pager drag).
     */
    private BaseFragment mFragment;
    private OnrefreshListener mOnrefreshListener;
	private OnLoadErrorListener mOnLoadErrorListener;
	private WebLoadProgressBar mWebLoadProgressBar;
	/**
	 * Built by one of the createPvParamsFor* methods once the page's JSON arrives, then passed to
	 * addPvForMenuVisible.
	 */
	protected UmsParams mPvParams=null;
	private String pvLabelReadPicForArticle = null;
	private int fromsource;
	private int seriesid;
	/**
	 * Passed to the CommonFinalPageFunction constructor in initViews, so setFramLayout has to be
	 * called before the view is created.
	 */
	private FrameLayout mScreenLayout;
	/**
	 * Container in the inflated layout that receives the player control's view.
	 */
	private FrameLayout mVideoModel;
	
	
	public ArticleContentFragment () {
	    
	}
	
	/**
	 * Keeps the parent fragment so favorites, the vertical pager and the page function can reach
	 * it.
	 */
	public ArticleContentFragment(BaseFragment fragment) {
		this.mFragment = fragment;
	}
	
	public void setFramLayout(FrameLayout framLayout) {
	    this.mScreenLayout = framLayout;
	}
	
	/**
	 * Chainable; a fromsource of 10 makes handlerDataForPv send seriesid with the video PV, and
	 * any other value sends 0.
	 */
	public ArticleContentFragment setFromAndSeriesid(int seriesid , int fromsource) {
	    this.seriesid = seriesid;
	    this.fromsource = fromsource;
	    return this;
	}
	
	public ArticleContentFragment setPageIndex(int pageIndex) {
	    return this;
	}
	
	/**
	 * Must be set before onCreateView, because initViews and makeArticlePageUrl read mNewsId.
	 */
	public ArticleContentFragment setNewsId(int newsId) {
	    this.mNewsId = newsId;
	    return this;
	}
	
    /**
     * Must be set before onCreateView; it picks the URL builder, the cache prefix and the PV
     * parameters.
     */
    public ArticleContentFragment setNewsType(ArticlePagerActivity.PAGE_ATTRIBUTE articleType) {
	    this.mArticleType = articleType;
	    return this;
	}
    
	public AHWebView getWebView(){
		return mWebView;
	}

    /**
     * Changes which cache entry the offline path looks up, so it must be set before onCreateView.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    @Override
    public void onAttach(Activity activity) {
        // Registering with a BaseFragmentActivity routes the activity's back presses to
        // onBackPressed below.
        super.onAttach(activity);
        if(activity instanceof BaseFragmentActivity){
            ((BaseFragmentActivity) activity).setOnBackPressedListener(this);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        mRootView = (RelativeLayout) inflater.inflate(R.layout.article_content_page_layout, null);
        // initViews creates mCommonFinalPageFunction and mWebView, so it must run before
        // bindViews, which attaches listeners to them.
        initViews(mRootView);
        bindViews();
        
        makeArticlePageUrl();   // 进行了二级页面的字体，夜间模式，图标模式

        // Online: the page function loads the freshly built URL.
        if (NetUtil.CheckNetState(getActivity())) {
                mCommonFinalPageFunction.setUrl(mCurPageUrl);
        } else {  // 无网络时尝试使用缓存数据
            // Each page type has its own cache key prefix and its own layout for the mode values
            // stored in the cached URL.
            boolean isUseCache = false;
            switch (mArticleType) {
                case COMMON:
                    isUseCache = this.useArticleCache(mCurPageUrl, mNewsId, 0, updateTime);
                    break;
                case VIDEO:
                    isUseCache = this.useVideoCache(mCurPageUrl, mNewsId, 0, updateTime);
                    break;
                case LOBBYISTS:
                    isUseCache = this.usePersuaderCache(mCurPageUrl, mNewsId, 0, updateTime);
                    break;
                default:
                    break;
            }
            LogUtil.d("AUTOHOME", "该篇文章是否有缓存  :    " + isUseCache);
            // With no usable cache the URL is still handed over, so the page function runs its
            // normal load and error callbacks even offline.
            if (!isUseCache) {
                mCommonFinalPageFunction.setUrl(mCurPageUrl);
            }
        }
        
        changBGMode(true);
        // userId is read after loading has started; the PV parameters that use it are built later,
        // in the JS callback.
        userId = UmsAnalytics.getUserId();
        return mRootView;
    }
    
    /**
     * Looks up the entry "1:newsId:updateTime" and reads the modes saved in its URL: [0] sp mode,
     * [1] font size, [2] night mode. An sp-mode mismatch rejects the entry. A font or night
     * mismatch rewrites data but also clears isUseCache, so the method returns false and the
     * caller loads the URL. Integer.parseInt throws NumberFormatException on a non-numeric mode.
     */
    public boolean useArticleCache(String currentUrl, int newsId, int newstype, String updateTime) {
        boolean isUseCache = true;
        boolean isChangeFsOrNt = false;
        String key = new StringBuilder("1").append(":").append(newsId).append(":").append(updateTime).toString();
        LogUtil.d("JIMMY2", "KEYGET Id:" + key);
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            String curPageUrlFromDb = pgCachedData.getUrl();
            String data = pgCachedData.getData();
            // An entry missing either its URL or its HTML counts as no cache.
            if (curPageUrlFromDb != null && data != null) {
                String[] modes = NewsUtils.parseConfigForArticle(curPageUrlFromDb);
                if (!TextUtils.isEmpty(modes[0])) {
                    int spModeFromDb = Integer.parseInt(modes[0]);
                    if(spModeFromDb != getSpMode()) {
                        isUseCache = false;
                    }
                    
                }
                if (isUseCache && !TextUtils.isEmpty(modes[1])) {
                    int fsModeFromDb = Integer.parseInt(modes[1]);
                    int fsMode = getFontSize();
                    if (fsModeFromDb != fsMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceFsMode(data, fsModeFromDb, fsMode,false);
                        isUseCache = false;
                    }
                }
                
                if (isUseCache && !TextUtils.isEmpty(modes[2])) {
                    int ntModeFromDb = Integer.parseInt(modes[2]);
                    int ntMode = ResUtil.getNightMode();
                    if (ntModeFromDb != ResUtil.getNightMode()) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceArticleNightMode(data, ntModeFromDb, ntMode,false);
                        isUseCache = false;
                    }
                }
            } else {
                isUseCache = false;
            }
            if(isUseCache) {
                loadCacheData(currentUrl, curPageUrlFromDb, data, isChangeFsOrNt,1);
            }
        } else {
            isUseCache = false;
        }
        return isUseCache;
    }
    
    /**
     * Video pages use key prefix "3", for example "3:456:0", with modes [0] font size and [1]
     * night mode. A mismatch rewrites the cached HTML to the current mode and still loads it.
     * isChangeFsOrNt then makes loadCacheData use the current URL instead of the stored one.
     */
    public boolean useVideoCache(String currentUrl, int newsId, int newsType, String updateTime) {
        boolean isUseCache = true;
        boolean isChangeFsOrNt = false;   // 共同标志位，是否切换了字号或者夜间模式
        String key = new StringBuilder("3").append(":").append(newsId).append(":").append(updateTime).toString();
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            String curPageUrlFromDb = pgCachedData.getUrl();
            String data = pgCachedData.getData();
            if (curPageUrlFromDb != null && data != null) {
                String[] modes = NewsUtils.parseConfigForVideo(curPageUrlFromDb);
                if (isUseCache && !TextUtils.isEmpty(modes[0])) {
                    int fsModeFromDb = Integer.parseInt(modes[0]);
                    int fsMode = getFontSize();
                    if (fsModeFromDb != fsMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceFsMode(data, fsModeFromDb, fsMode,false);
                    }
                }
                
                if (isUseCache && !TextUtils.isEmpty(modes[1])) {
                    int ntModeFromDb = Integer.parseInt(modes[1]);
                    int ntMode = ResUtil.getNightMode();
                    if (ntModeFromDb != ResUtil.getNightMode()) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceArticleNightMode(data, ntModeFromDb, ntMode,false);
                    }
                }
            } else {
                isUseCache = false;
            }
            if(isUseCache) {
                loadCacheData(currentUrl, curPageUrlFromDb, data, isChangeFsOrNt,3);
            }
        } else {
            isUseCache = false;
        }
        return isUseCache;
    }
    
    
    /**
     * Lobbyist pages use key prefix "2" and the same font and night handling as video pages: a
     * mismatch rewrites the HTML and the entry is still loaded.
     */
    public boolean usePersuaderCache(String currentUrl, int newsId, int newsType, String updateTime) {
        boolean isUseCache = true;
        boolean isChangeFsOrNt = false;   // 共同标志位，是否切换了字号或者夜间模式
        String key = new StringBuilder("2").append(":").append(newsId).append(":").append(updateTime).toString();
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            String curPageUrlFromDb = pgCachedData.getUrl();
            String data = pgCachedData.getData();
            if (curPageUrlFromDb != null && data != null) {
                String[] modes = NewsUtils.parseConfigForPersuader(curPageUrlFromDb);
                if (isUseCache && !TextUtils.isEmpty(modes[0])) {
                    int fsModeFromDb = Integer.parseInt(modes[0]);
                    int fsMode = getFontSize();
                    if (fsModeFromDb != fsMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceFsMode(data, fsModeFromDb, fsMode,false);
                    }
                }
                
                if (isUseCache && !TextUtils.isEmpty(modes[1])) {
                    int ntModeFromDb = Integer.parseInt(modes[1]);
                    int ntMode = ResUtil.getNightMode();
                    if (ntModeFromDb != ResUtil.getNightMode()) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceArticleNightMode(data, ntModeFromDb, ntMode,false);
                    }
                }
            } else {
                isUseCache = false;
            }
            if(isUseCache) {
                loadCacheData(currentUrl, curPageUrlFromDb, data, isChangeFsOrNt,2);
            }
        } else {
            isUseCache = false;
        }
        return isUseCache;
    }
    
    public void loadCacheData(String curPageUrl, String urlFromDb, String data, boolean isChangeFsOrNt, int type) {
        // If either value is null nothing is loaded; the use*Cache callers then return false.
        if (data != null && urlFromDb != null) {
            if (isChangeFsOrNt) { // 字号或夜间模式已改变，使用当前页面的url
                loadUrlFromDbDataWithNONet(curPageUrl, data, type);
            } else {
                loadUrlFromDbDataWithNONet(urlFromDb, data, type);
            }
        }
    }
    
    /**
     * The type (1 article, 2 lobbyist, 3 video) matches the cache key prefix and selects which
     * CSS/JS replacement NewsUtils applies before loading.
     */
    public void loadUrlFromDbDataWithNONet(String curUrl, String data,int type) {
        String data_result = NewsUtils.replaceCssOrJs(AHBaseApplication.getContext(), data,type);
        LoadUrlPageData(curUrl, data_result);
    }
    
    public void LoadUrlPageData(String url, String data) {
    	// The same URL is given as both base URL and history URL, so relative links in the cached
    	// HTML resolve against it.
    	mCommonFinalPageFunction.loadData(url,data,"text/html","UTF-8",url);
    }
    
	/** 白天黑夜模式切换 */
    public void changBGMode(boolean isInit) {
        // Every surface gets the same "ahlib_bgcolor01" color resolved through ResUtil; calling
        // this again after a mode switch recolors all four views.
        mWebView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        mFullScreenLayout.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        mPairScrollView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        mWebLoadProgressBar.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
    }
    

    // 刷新article内容
    public void refreshContentPage() {
        // Only article pages count a refresh event.
        if (mArticleType == ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON) {
            UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-刷新");
        }
        
        if (mFullScreenLayout != null) {
           // The fullscreen overlay is shown again while reloading; onLoadComplete or onLoadError
           // hides it.
           mFullScreenLayout.setVisibility(View.VISIBLE);
        }
        
        mWebView.setVisibility(View.VISIBLE);
        // The page function reloads its page; the comment list is refreshed separately through the
        // listener.
        mCommonFinalPageFunction.refreshPage();
        if (mOnrefreshListener != null) { // 刷新评论内容
            mOnrefreshListener.refreshComment();
        }
    }

    private void initViews(View rootView) {
        ViewFinder mViewFinder = new ViewFinder(rootView);
        mPairScrollView = (PairScrollView) mViewFinder.find(R.id.container);
        mWebLoadProgressBar = (WebLoadProgressBar) mViewFinder.find(R.id.web_load_progress_bar);
        
        // Created in code and added to the scroll view before the WebView; initVideoLayout fills
        // it or removes it once the page says whether there is a video.
        mVideoFrameLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mPairScrollView.addView(mVideoFrameLayout,flp);
        
        mFullScreenLayout = (FrameLayout) mViewFinder.find(R.id.article_pare_fullscreen);
        // Reads mScreenLayout and mArticleType, which the setters must have supplied before
        // onCreateView.
        mCommonFinalPageFunction = new CommonFinalPageFunction(getActivity(), this.mScreenLayout).setNewsType(mArticleType);
         mCommonFinalPageFunction.setWebLoadProgressBar(mWebLoadProgressBar);
         // The WebView is created and configured by the page function; this fragment only places
         // it and controls its visibility and lifecycle.
         mWebView = mCommonFinalPageFunction.initWebView();
        
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPairScrollView.addView(mWebView,llp2);
        mCommonFinalPageFunction.setNewsId(mNewsId);
        if (mFragment instanceof ArticlePageFragment) {
        	mCommonFinalPageFunction.setFragment(mFragment);
        }
        
        AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder.getInstants().build(getActivity(),AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
        mVideoModel = (FrameLayout) mViewFinder.find(R.id.video_model);
        // Clearing first leaves exactly one player view in the container when views are recreated.
        mVideoModel.removeAllViews();
        mVideoModel.addView(mPlayerControl.getView());
    }
    
    public CommonFinalPageFunction getmCommonFinalPageFunction(){
    	return mCommonFinalPageFunction;
    }
    
    private void bindViews() {
    	// These callbacks are the only place where load state, video layout and PV parameters are
    	// updated.
    	mCommonFinalPageFunction.setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus() {
			@Override
			public void onJsLoadComplete(JSONObject mJsonObject) {
				mWebView.setVisibility(View.VISIBLE);
				LogUtil.d("AUTOHOME", "mCommonFinalPageFunction-----onJsLoadComplete");
				if (mContentLoadStatusListener != null) {
					mContentLoadStatusListener.onJsLoadComplete(mCommonFinalPageFunction.getPageJsEntity());
				}
				
				initArticleProperty(mJsonObject);
				handlerDataForPv(mJsonObject);
				
				// View changes are posted to the UI thread because this callback does not
				// guarantee which thread it runs on.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initVideoLayout();
						// Without a video, the fullscreen layout is taken out of the root view
						// entirely.
						if(TextUtils.isEmpty(videoUrl)&& mRootView!=null){
							mRootView.removeView(mFullScreenLayout);
						}					
					}
				});
			}

			@Override
			public void onLoadComplete() {
				// Hides the loading overlay and shows the WebView once the page has loaded.
				if (mFullScreenLayout != null) {
					mFullScreenLayout.setVisibility(View.GONE);
				}
				mWebView.setVisibility(View.VISIBLE);
				LogUtil.d("AUTOHOME", "mCommonFinalPageFunction-----onLoadComplete");
				isLoadError = false;
				isLoadSuccess = true;
				// Records the article in the parent's favorites only when the parent is an
				// ArticlePageFragment.
				if(mFragment instanceof ArticlePageFragment){
					((ArticlePageFragment)mFragment).addfavorite(1);
				}
				// With a video, the fullscreen layout is also removed here.
				if (!TextUtils.isEmpty(videoUrl)
						&& mRootView != null) {
					mRootView.removeView(mFullScreenLayout);
				}
				if (!isLoadError) {
					try {
						// An ApiException from loadData is only printed; the page stays shown.
						loadData();
					} catch (ApiException e) {
						e.printStackTrace();
					}
				}
				
				
				// Counts a page-view event whose text depends on the page type.
				switch (mArticleType) {
				case COMMON:
					UMengHelper.addUMengCount(
							"v400_article_articlePage", "文章-文章最终页");
					break;
				case VIDEO:
					UMengHelper.addUMengCount(
							"v400_article_articlePage", "文章-视频最终页-展示");
					break;
				case LOBBYISTS:
					UMengHelper.addUMengCount(
							"v400_article_articlePage", "文章-说客-说客最终页");
					break;
				default:
					break;
				}
			}

			@Override
			public void onLoadError() {
				LogUtil.d("AUTOHOME", "页面加载出错````````````````");
				// isLoadError and isLoadSuccess are kept opposite; onLoadComplete resets them the
				// other way.
				isLoadError = true;
				isLoadSuccess = false;
				if (mFullScreenLayout != null) {
					mFullScreenLayout.setVisibility(View.GONE);
				}
				// Hides the WebView so the error listener can present its own view.
				mWebView.setVisibility(View.GONE);
				if (mOnLoadErrorListener != null) {
					mOnLoadErrorListener.onLoadError();
				}
			}
        });
    }
    
    public void initVideoLayout(){
    	// getActivity() is checked because this runs from a posted Runnable, after which the
    	// fragment may be detached.
    	if (!TextUtils.isEmpty(videoUrl) && getActivity()!=null) {
			RelativeLayout mVideoLayout = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			EqualRatioImageView mEqualRatioImageView = new EqualRatioImageView(
					getActivity());
			// The logo drawable is a placeholder until setImageUrl below loads the cover image.
			mEqualRatioImageView.setBackgroundDrawable(ResUtil.getDrawable(getActivity(), "ahlib_logo_640_480"));
			mVideoLayout.addView(mEqualRatioImageView,rlp);
			// 9/16 gives 0.5625 as the image's ratio.
			mEqualRatioImageView.setRatio(9.f / 16);
			ImageView mVideoImageView = new ImageView(getActivity());

			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			mVideoLayout.addView(mVideoImageView,rlp1);
			// The rule is added after addView, but the same params object is used at layout, so
			// the play icon is still centered.
			rlp1.addRule(RelativeLayout.CENTER_IN_PARENT);
			mVideoImageView.setImageResource(R.drawable.icon_play);

			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			mVideoFrameLayout.addView(mVideoLayout,flp);
			mEqualRatioImageView.setImageUrl(imageUrl);
			mVideoLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {	
					
					// Tapping anywhere on the preview opens the player with the video URL, cover
					// image and news id as a string.
					SchemaInvokeUtil.invokeVideoPlayer(getActivity(),
							videoUrl,imageUrl,"", String.valueOf(mNewsId), "", "");
				}
			});
		} else {
			// With no video URL the empty holder is removed from the scroll view.
			mPairScrollView.removeView(mVideoFrameLayout);
		}
    }
    
    /** 跳转到指定分页 */
    public void gotoPgIndex(int pgIndex){
        if (mWebView != null) {
                mWebView.loadUrl("javascript:GetALocation('news'," + pgIndex + ")");
        }    
    }
    
    
    /** 设置文章加载监听 */
    public void setArticleloadStatusListener(ArticleContentLoadStatus loadStatus) {
        this.mContentLoadStatusListener = loadStatus;
    }
    
    /** 第二屏数据结束后监听   */
    public interface ArticleContentLoadStatus {
        void onJsLoadComplete(CommonPageJsResEntity pageJsEntity);
    }
    
    /**
     * 解析分享和PV需要的一些数据
     * @param jsRes
     */
    private void initArticleProperty(JSONObject jsRes) {
    	CommonPageJsResEntity result = new CommonPageJsResEntity();
        // opt returns null for a missing key; a value present but not a JSON object would make the
        // cast throw ClassCastException.
        JSONObject shareObj = (JSONObject) jsRes.opt("shareinfo");
        JSONObject articleObj = (JSONObject) jsRes.opt("articleproperty");
        if (shareObj != null) {
            result.shareInfo.sharetitle = shareObj.optString("sharetitle");
            result.shareInfo.sharelogo = shareObj.optString("sharelogo");
        }
        if (articleObj != null) {
            // optString returns "" for a missing key, so a page without "videourl" leaves videoUrl
            // empty and no video preview is built.
            imageUrl = articleObj.optString("imgurl");
            articleObj.optString("publictime");
            videoUrl = articleObj.optString("videourl");
        }
    }
    
    private void handlerDataForPv(JSONObject mJsonObject) {
    	// serialId must be read before createPvParamsForArticle, which puts it into the
    	// parameters.
    	serialId  = mJsonObject.optString("serializeorders");  // 系列的id
    	label = mJsonObject.optString("event");
        if (mArticleType == ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON) {
            createPvParamsForArticle(label);
        }else if (mArticleType == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
        	// optInt returns 0 when "skisfirst" is missing.
        	int speakerLabel = mJsonObject.optInt("skisfirst");
        	createPvParamsForPersuader(speakerLabel);
        }else if(mArticleType == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
        	switch (fromsource) {
			// Only source 10 passes seriesid along; every other source sends series id 0. The spec
			// id is always 0.
			case 10: // 系列过来
				createPvParamsForVideo(10,0, seriesid);
				break;
			default:
				createPvParamsForVideo(fromsource,0,0);
				break;
			}
        }
        // Receives whatever mPvParams holds; a page type matched by none of the branches leaves
        // the earlier value, which is null at first.
        addPvForMenuVisible(mPvParams);
    }

    
    public void createPvParamsForArticle(String label) {
    	// The third argument of put is the parameter's position in the report.
    	UmsParams params = new ArticleUmsParam();
    	params.put("objectid", String.valueOf(mNewsId), 1);        // 文章id
    	params.put("userid", String.valueOf(userId), 2);      // 用户id
    	params.put("serial", serialId, 3);      // 系列id

    	mPvParams = params;
    	
    	setArticlePvLabel(label);
    }
    
    public void createPvParamsForPersuader(int speakerLabel) {
    	UmsParams params = new ArticleUmsParam();
    	params.put("objectid", String.valueOf(mNewsId), 1);        // 文章id
    	params.put("userid", String.valueOf(userId), 2);   // 用户id
    	params.put("typeid", String.valueOf(speakerLabel), 3);      // 说客标签
    	
    	mPvParams = params;
    	setPvLabel("persuader_page");
    }
    
    /** 给文章PV标签大类赋值   */
    private void setArticlePvLabel(String label) {
        // An empty label gives a null page tag; the read-picture label is pushed to the page
        // function as well.
        String pvTag = composePvLabel(label);
        pvLabelReadPicForArticle = composePvLabelForPic(label);
        mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
        setPvLabel(pvTag);
    }
    
    /**
     * For example, "news" gives "aritlce_news_article_page"; an empty or null label gives null.
     */
    private String composePvLabel(String label) {
        if(!TextUtils.isEmpty(label)) {
            String labelValue = "aritlce_" +  label + "_article_page";
            return labelValue;
        }
        return null;
    }
    
    /**
     * trim() is used only for the comparison, and the untrimmed label is concatenated. "culture"
     * and "travels" both yield "aritlce_culture_travels_read_pic_mode", and "news" yields
     * "aritlce_news_read_pic_mode".
     */
    private String composePvLabelForPic(String label) {
        if(!TextUtils.isEmpty(label)) {
            if (label.trim().equals("culture")) {
                String labelValue = "aritlce_" +  label + "_travels_read_pic_mode";
                return labelValue;
            }
            
            if (label.trim().equals("travels")) {
                String labelValue = "aritlce_culture_" +  label + "_read_pic_mode";
                return labelValue;
            }
            String labelValue = "aritlce_" +  label + "_read_pic_mode";
            return labelValue;
        }
        return null;
    }
    
    /**
     * Parameter positions run from 1 to 5: object, user, series, spec and source.
     */
    public void createPvParamsForVideo(int sourceId,int specid,int seriesid) {
    	UmsParams params = new ArticleUmsParam();
    	params.put("objectid", String.valueOf(mNewsId), 1);
    	params.put("userid", String.valueOf(userId), 2);
    	params.put("seriesid", String.valueOf(seriesid), 3);
    	params.put("specid", String.valueOf(specid), 4);
    	params.put("sourceid", String.valueOf(sourceId), 5);
    	mPvParams = params;
    	setPvLabel("video_page");
    }
    
    /*带参数的视频按钮上报*/
    public UmsParams createPvParamsForVideoPlayerClick() {
    	UmsParams params = new ArticleUmsParam();
		params.put("objectid", String.valueOf(mNewsId), 1);        // 文章id
		return params;
    }
    
    /**
     * Unlike the other builders, this one posts the event immediately instead of storing
     * mPvParams.
     */
    public void createPvParamsForVideoPlayer(String label) {
    	UmsParams params = new ArticleUmsParam();
		params.put("objectid", String.valueOf(mNewsId), 1);        // 文章id
		UmsAnalytics.postEventWithParamsStatus(label, params);
    }

    public void onSkinChangedFragment() {
        
    }
 
    /**
     * Snapshots the three display settings that makeArticlePageUrl puts into article and video
     * URLs.
     */
    protected void initMode(){
        mFontSizeMode = getFontSize();
        mSpMode = getSpMode();
        mNightMode = ResUtil.getNightMode();
    }
    
    /**
     * A null or empty setting gives 0; a non-numeric one throws NumberFormatException from
     * Integer.valueOf.
     */
    private int getFontSize(){
        String fontSize = UserSettingHelper.getSettingFontSize();
        int _fontSize = 0;
        if(!TextUtils.isEmpty(fontSize)){
            _fontSize = Integer.valueOf(fontSize);
        }
        return _fontSize;
    }
    
    /**
     * Same parsing as getFontSize: null or empty gives 0.
     */
    private int getSpMode(){
        String spMode = UserSettingHelper.getSettingSPMode();
        int _spMode = 0;
        if(!TextUtils.isEmpty(spMode)){
        	_spMode = Integer.valueOf(spMode);
        }
        return _spMode;
    }
    
    // 根据不同的type 创建不同的url
    private void makeArticlePageUrl() {
        // The snapshot taken here must match the values that useArticleCache later compares
        // against the cached URL.
        initMode();
        int screen = DataCache.getScreenWidthForPage();
        
        switch (mArticleType) {
        case COMMON:
            ArticlePageParams mPageParams = new ArticlePageParams();
            mPageParams.setArticleId(mNewsId);
            mPageParams.setFontSize(mFontSizeMode);        // 文字大小
            mPageParams.setNightMode(mNightMode);          // 夜间模式
            mPageParams.setIsLazyLoad(0);
            mPageParams.setIsShowAd(1);
            mPageParams.setIsShowBody(1);
            mPageParams.setPageIndex(1);
            mPageParams.setSpMode(mSpMode);
            mPageParams.setSysVersion(500);
            mPageParams.setScreenWidth(screen);
            mPageParams.setAppVersion(SysUtil.getVersionCode());
            mCurPageUrl = ArticleRequestManager.getInstance().makeArticlePageUrl(mPageParams);
            break;
        case VIDEO:
            VideoPageParams videoparams = new VideoPageParams();
            videoparams.setVideoId(mNewsId);
            videoparams.setIsNightMode(mNightMode);
            videoparams.setIsShowPage(1);
            videoparams.setFontSizeMode(mFontSizeMode);
            mCurPageUrl = ArticleRequestManager.getInstance().makeVideoPageUrl(videoparams,getActivity());
            break;
        case LOBBYISTS:
            // Reads the settings directly instead of the snapshot; both come from the same
            // sources.
            PersuaderPageParams     persuaderParams = new PersuaderPageParams();
            persuaderParams.setFontSize(getFontSize());
            persuaderParams.setIsLazyLoad(0);
            persuaderParams.setIsShowHtml(1);
            persuaderParams.setNightMode(ResUtil.getNightMode());
            persuaderParams.setPersuaderId(mNewsId);
            persuaderParams.setScreenWidth(screen);
            persuaderParams.setSpMode(getSpMode());
            mCurPageUrl = ArticleRequestManager.getInstance().makePersuaderPageUrl(persuaderParams);
            break;
        }
        LogUtil.d("AUTOHOME", "mCurPageUrl=" + mCurPageUrl);
    }
    /**
     * Set only when WebView.onPause actually ran, so onResume resumes only a WebView this fragment
     * paused.
     */
    private boolean isOnPause = false;
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mWebView != null && isOnPause) {
                mWebView.onResume();
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
   @Override
   public void onPause () {
	   super.onPause();
	   // Broadcasts the ONDESTORY state on every pause, not only on destroy.
	   UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
	   try {
		   if (mWebView != null) {
			   int currentOrientation = getResources().getConfiguration().orientation;
			   // On API 19 and later in landscape, the page script is asked to leave fullscreen
			   // video before pausing.
			   if (Build.VERSION.SDK_INT >= 19 && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				   mWebView.loadUrl("javascript:onNormalScreen()");
			   }
			   // WebView.onPause is public API only from API 11, hence the version check.
			   if(Build.VERSION.SDK_INT > 10){
				   mWebView.onPause();
				   isOnPause = true;
			   }
			   // Pauses page video and closes any custom fullscreen view held by the chrome
			   // client; exceptions are printed and do not stop the pause.
			   mWebView.loadUrl("javascript:pauseVideo()");
			   CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction.getWebChromeClient();
               if (webChromeClient != null) {
            	   webChromeClient.onHideCustomView();
               }
		 }
	   } catch (Exception e) {
		 e.printStackTrace();
	   }
   }
   
   
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	// Broadcasts the ONDESTORY state before tearing down the WebView.
    	UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
       if (mWebView != null) {
          try {
           	// Loading a blank page first leaves the old content unloaded before the WebView is
           	// stopped.
           	mWebView.loadUrl("about:blank");
           	LogUtil.v("AUTOHOME", " onDestroyView:load url-->about:blank");
          }catch(Exception e) {
           	e.printStackTrace();
          }
           mWebView.stopLoading();   
           // The WebView is detached from its parent before destroy(); mWebView is then nulled,
           // which the null checks elsewhere depend on.
           if (mWebView.getParent() instanceof ViewGroup) {
               ((ViewGroup) mWebView.getParent()).removeView(mWebView);
           }
           mWebView.destroy();
           mWebView = null;
       }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
		// Only becoming invisible is broadcast, as ONPAUSE; becoming visible sends nothing.
		if (!isVisibleToUser) {
			UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONPAUSE);
		}
    }
    
    public static interface OnrefreshListener{
    	public void refreshComment();
    }
    
    public static interface OnLoadErrorListener{
    	public void onLoadError();
    }
    
    public void setOnrefreshListener(OnrefreshListener onrefreshListener){
    	this.mOnrefreshListener = onrefreshListener;
    }
    
    public void setOnLoadErrorListener(OnLoadErrorListener onLoadErrorListener) {
        this.mOnLoadErrorListener = onLoadErrorListener;
    }
    
	@Override
	public void OnChanged(String strName, boolean CheckState) {
		// strName must not be null. "nightmode" stores 1 or 0 through ResUtil; "spmode" only
		// counts the event and changes no setting.
		if(strName.equals("nightmode")){
			if (CheckState) {
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-夜间模式开");
				ResUtil.setNightMode(getActivity(), 1);
			} else {
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-夜间模式关");
				ResUtil.setNightMode(getActivity(), 0);
			}
		}
		if (strName.equals("spmode")) {
			if (CheckState) {
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-小图模式开");
				
			} else {
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-小图模式关");
			}
		}
	}

	@Override
	public boolean onBackPressed() {
		boolean result = false;
		if (!isAdded()) {     // 防止出现IllegalStateException
            return result;
        }
		int currentOrientation = getActivity().getApplication().getResources().getConfiguration().orientation;
		// On API 19 and later in landscape, the page is in fullscreen video, so back exits it,
		// pauses the video and re-enables vertical paging instead of leaving the page.
		if (mWebView != null && Build.VERSION.SDK_INT >= 19
				&& currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogUtil.d("AUTOHOME", "onBackPressed------javascript:pauseVideo---");
		    mWebView.loadUrl("javascript:onNormalScreen()");
			mWebView.loadUrl("javascript:pauseVideo()");
			if (mFragment instanceof ArticlePageFragment) {
				ArticlePageFragment mArticlePageFragment = (ArticlePageFragment) mFragment;
				VerticalViewPager mVerticalViewPager = mArticlePageFragment
						.getVerticalViewPager();
				if (mVerticalViewPager != null) {
					mVerticalViewPager.setDrag(true);
				}
			}
			result = true;
			return result;
		}
		if (mWebView != null) {
           CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction.getWebChromeClient();
           if (webChromeClient != null) {
           	result = webChromeClient.onBackPressed();	   
           }
		}
		return result;
	}
	
	public boolean isLoadSuccess() {
		return isLoadSuccess;
	}

	public void setLoadSuccess(boolean isLoadSuccess) {
		this.isLoadSuccess = isLoadSuccess;
	}
}
