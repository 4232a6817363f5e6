/*
 * Drives an article web page: it picks the URL or cached HTML to load, builds page URLs for each
 * page attribute, takes in the web page's script callbacks and keeps the share and article
 * properties they carry, and adds or removes favorites through asynchronous database calls. The
 * page attribute is read from the view on each use, so the view decides which branch every switch
 * takes. Fields filled by initArticleProperty stay null, empty or zero until the script load
 * callback runs, so callers should register setJSloadStatusListener before loading. After
 * onDestroy the view reference is null, and the view updates still queued or arriving become
 * no-ops.
 */
package com.calbedor.main.article.platform.fragment.articlepage.content;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticlePagerActivity.PAGE_ATTRIBUTE;
import com.calbedor.main.article.bean.ArticlePageParams;
import com.calbedor.main.article.bean.PageJSEntity;
import com.calbedor.main.article.bean.DBTypeEnum;
import com.calbedor.main.article.bean.FavoritesDBEntity;
import com.calbedor.main.article.bean.News;
import com.calbedor.main.article.bean.PersuaderPageParams;
import com.calbedor.main.article.bean.VideoPageParams;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.platform.bean.PlatformArticlePageParams;
import com.calbedor.main.article.platform.servant.PlatFormArticleRequestManager;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.common.constant.DataCache;
import com.google.gson.Gson;

import org.json.JSONObject;

public class WebViewPresenterImpl implements IWebviewPresenter {
    private static final String TAG = "WebViewPresenterImpl";
    /**
     * The model is created in the constructor. It supplies font size and sp mode, runs the offline
     * cache checks and holds the cached HTML and stored URL read right after those checks.
     */
    private IWebviewModel mIWebviewModel;
    private Context mContext;
    /**
     * Set to null by onDestroy; every later path that reaches the view checks for null, except
     * setJSloadStatusListener.
     */
    private IPageWebView mIPageWebView;

    /**
     * The three mode fields are refreshed by initMode each time makeArticlePageUrl runs, so a URL
     * always carries the settings in force when it was built.
     */
    private int mFontSizeMode;
    private int mSpMode;
    private int mNightMode;
    /**
     * Set from the raw script JSON by initArticleProperty. For P_VIDEO and P_AUDIO pages it is
     * then replaced by the value in articleProperty.
     */
    private int allowcomment;
    private String imageUrl;
    /**
     * videoUrl and vid start as empty strings, so onInitVideoCallBack skips the player until a
     * script load fills one of them.
     */
    private String videoUrl = "";//视频地址
    private String vid = "";//视频
    private String publishTime;
    /**
     * Starts as an empty string, so getShareUrl returns "" and not null before the first script
     * load; the other share fields start as null.
     */
    private String shareUrl = "";//分享出去的链接
    private String shareTitle;
    private String shareDesc;
    private String shareIcon;
    private String sharelogo;
    private String pagelist;
    private String reporturl;
    private String authorid;
    private String title;
    /**
     * Turned true by onLoadComplete and false by onLoadError; getWebLoadSuccess reports it.
     */
    private boolean isWebViewLoadStatus = false;
    private String mediaTime;
    private String mSeriesId;
    private String mSessionId;
    private String mAuthorPage;

    public WebViewPresenterImpl(Context mContext, IPageWebView iPageWebView) {
        this.mContext = mContext;
        this.mIPageWebView = iPageWebView;
        this.mIWebviewModel = new WebViewModelImpl();
    }

    @Override
    public void initPageData(String articleUrl, int mNewsId, String lstuptime) {
        // When the network is up, the URL goes straight to the view with no cache lookup. The
        // cache branches below run only when the device is offline.
        if (NetUtil.CheckNetState(mContext)) {
            if (mIPageWebView != null) {
                mIPageWebView.setCurrentUrl(articleUrl);
            }
        } else {
            //调用不同类型的cache检查接口
            boolean isHaveCache = false;
            // Each cached type passes its own code to loadUrlFromData: COMMON 0, VIDEO 1,
            // LOBBYISTS 2. Platform attributes fall to default, so isHaveCache stays false and the
            // plain URL is loaded below.
            switch (getPageAttribute()) {
                case COMMON:
                    // The cache check runs first because loadUrlFromData then reads getCacheData
                    // and getCurPageUrlFromDb from the same model.
                    isHaveCache = mIWebviewModel.useArticleCache(articleUrl, mNewsId, 0,
                            lstuptime);
                    loadUrlFromData(articleUrl,isHaveCache,0);
                    break;
                case VIDEO:
                    isHaveCache = mIWebviewModel.useVideoCache(articleUrl, mNewsId, 0,
                            lstuptime);
                    loadUrlFromData(articleUrl,isHaveCache,1);

                    break;
                case LOBBYISTS:
                    isHaveCache = mIWebviewModel.usePersuaderCache(articleUrl, mNewsId, 0,
                            lstuptime);
                    loadUrlFromData(articleUrl,isHaveCache,2);
                    break;
                default:
                    break;
            }
            LogUtil.d(TAG, "该篇文章是否有缓存  :" + isHaveCache);
            // With no cache, the live URL is handed to the view even though the device is offline.
            if (!isHaveCache) {
                if (mIPageWebView != null) {
                    mIPageWebView.setCurrentUrl(articleUrl);
                }
            }
        }
    }

    /**
     * Acts only when the cache flag is true and both the cached HTML and the stored URL are
     * non-null. If the flag is true but either value is null, neither this method nor initPageData
     * loads anything.
     */
    private void loadUrlFromData(String articleUrl ,boolean isHaveCache,int type) {
        String cacheData = mIWebviewModel.getCacheData();
        String dbUrl = mIWebviewModel.getCurPageUrlFromDb();
        if (isHaveCache) {
            if (cacheData != null && dbUrl != null) {
                if (mIPageWebView != null) {
                    // When the model's flag is set, the URL just passed in is paired with the
                    // cached HTML; otherwise the URL saved with the cache is used.
                    if (mIWebviewModel.getChangeFsOrNt()) {
                        mIPageWebView. loadUrlFromDbDataWithNONet(articleUrl, cacheData,type);
                    } else {
                        mIPageWebView. loadUrlFromDbDataWithNONet(dbUrl, cacheData,type);
                    }
                }
            }
        }
    }

    @Override
    public String makeArticlePageUrl(int newsId) {
        String curPageUrl = "";
        // The modes are refreshed first so the font, sp and night values below are current.
        this.initMode();
        int screenWith = DataCache.getScreenWidthForPage();
        // An attribute with no case returns the initial empty string. For example, P_SHORT_ARTICLE
        // with newsId 42 builds platform params with article id 42 and news type 2 at the cached
        // screen width.
        switch (getPageAttribute()) {
            case COMMON:
                ArticlePageParams mPageParams = new ArticlePageParams();
                mPageParams.setArticleId(newsId);
                mPageParams.setFontSize(mFontSizeMode);
                mPageParams.setNightMode(mNightMode);
                mPageParams.setSpMode(mSpMode);
                // These fixed values (lazy load 0, show ad 1, show body 1, page index 1, sys
                // version 500) match the ones set in setPlatFormPageParams.
                mPageParams.setIsLazyLoad(0);
                mPageParams.setIsShowAd(1);
                mPageParams.setIsShowBody(1);
                mPageParams.setPageIndex(1);
                mPageParams.setSysVersion(500);
                mPageParams.setScreenWidth(screenWith);
                mPageParams.setAppVersion(SysUtil.getVersionCode());
                curPageUrl = ArticleRequestManager.getInstance().makeArticlePageUrl(mPageParams);
                break;
            case VIDEO:
                // Video params carry no sp mode or screen width, and the video URL builder also
                // takes the context.
                VideoPageParams videoparams = new VideoPageParams();
                videoparams.setVideoId(newsId);//视频id
                videoparams.setIsNightMode(mNightMode);
                videoparams.setIsShowPage(1);
                videoparams.setFontSizeMode(mFontSizeMode);
                curPageUrl = ArticleRequestManager.getInstance().makeVideoPageUrl(videoparams, mContext);
                break;
            case LOBBYISTS:
                PersuaderPageParams persuaderParams = new PersuaderPageParams();
                persuaderParams.setFontSize(mFontSizeMode);
                persuaderParams.setSpMode(mSpMode);
                persuaderParams.setNightMode(mNightMode);
                persuaderParams.setIsLazyLoad(0);
                persuaderParams.setIsShowHtml(1);
                persuaderParams.setPersuaderId(newsId);//说客id
                persuaderParams.setScreenWidth(screenWith);
                curPageUrl = ArticleRequestManager.getInstance().makePersuaderPageUrl(persuaderParams);
                break;
            // The four platform attributes share one params builder and differ only in news type 1
            // to 4; video and audio use the media URL builder, which also needs the context.
            case P_LONG_ARTICLE:
                curPageUrl = PlatFormArticleRequestManager.getInstance().makePlatFormArticlePageUrl
                        (setPlatFormPageParams(newsId, 1, screenWith));
                break;
            case P_SHORT_ARTICLE:
                curPageUrl = PlatFormArticleRequestManager.getInstance().makePlatFormArticlePageUrl
                        (setPlatFormPageParams(newsId, 2, screenWith));
                break;
            case P_VIDEO:
                curPageUrl = PlatFormArticleRequestManager.getInstance().makePlatFormMediaPageUrl
                        (setPlatFormPageParams(newsId, 3, screenWith), mContext);
                break;
            case P_AUDIO:
                curPageUrl = PlatFormArticleRequestManager.getInstance().makePlatFormMediaPageUrl
                        (setPlatFormPageParams(newsId, 4, screenWith), mContext);
                break;
            default:
                break;
        }
        LogUtil.d(TAG, "curPageUrl:" + curPageUrl);
        return curPageUrl;
    }

    /**
     * 动态地址参数赋值
     */
    private PlatformArticlePageParams setPlatFormPageParams(int articleId, int newsType,
                                                            int screenWidth) {
        // The news type numbers given here (1 long, 2 short, 3 video, 4 audio) are the same as the
        // tempType values addfavorite stores for those platform attributes.
        PlatformArticlePageParams mPlatFParams = new PlatformArticlePageParams();
        mPlatFParams.setArticleId(articleId);
        mPlatFParams.setFontSize(mFontSizeMode);
        mPlatFParams.setNightMode(mNightMode);
        mPlatFParams.setSpMode(mSpMode);
        mPlatFParams.setIsLazyLoad(0);
        mPlatFParams.setIsShowAd(1);
        mPlatFParams.setIsShowBody(1);
        mPlatFParams.setPageIndex(1);
        mPlatFParams.setSysVersion(500);
        mPlatFParams.setScreenWidth(screenWidth);
        mPlatFParams.setAppVersion(SysUtil.getVersionCode());
        mPlatFParams.setNewstype(newsType);
        return mPlatFParams;
    }

    @Override
    public void setJSloadStatusListener() {
        // The view is used here without a null check, so this must be called before onDestroy.
        mIPageWebView.getCommonFinalPageFunction().setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus() {

            @Override
            public void onJsLoadComplete(JSONObject mJsonObject) {
                LogUtil.d(TAG, "-----onJsLoadComplete");
                // Properties are parsed on the callback's thread before the message is posted. The
                // fields are therefore set before the view's onJsLoadComplete runs, and
                // onInitVideoCallBack reads the videoUrl and vid values just stored.
                initArticleProperty(mJsonObject);
                // The handler is bound to the main looper, so the view receives the JSON on the UI
                // thread whatever thread the script callback arrives on.
                mHandler.obtainMessage(JsLoadCompleteTag, mJsonObject).sendToTarget();
                onInitVideoCallBack();
            }

            @Override
            public void onLoadComplete() {
                LogUtil.d(TAG, "-----onLoadComplete");
                isWebViewLoadStatus = true;
                if (mIPageWebView != null) {
                    mIPageWebView.onLoadComplete();
                }
                // Only the three non-platform attributes are counted. After onDestroy
                // getPageAttribute returns COMMON, so a late completion is counted as an article
                // page.
                switch (getPageAttribute()) {

                    case COMMON:
                        UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页");
                        break;
                    case VIDEO:
                        UMengHelper.addUMengCount("v400_article_articlePage", "文章-视频最终页-展示");
                        break;
                    case LOBBYISTS:
                        UMengHelper.addUMengCount("v400_article_articlePage", "文章-说客-说客最终页");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadError() {
                LogUtil.d(TAG, "-----onLoadError");
                isWebViewLoadStatus = false;
                if (mIPageWebView != null) {
                    mIPageWebView.onLoadError();
                }
            }
        });
    }

    private void onInitVideoCallBack() {
        // A player is set up only for VIDEO, P_AUDIO and P_VIDEO pages, and only when either the
        // URL or vid is non-empty. TextUtils.isEmpty also treats null as empty, which covers a
        // missing videourl.
        if (getPageAttribute() == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO || getPageAttribute() == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO ||
                getPageAttribute() == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
            if (!TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(vid)) {
                final VideoPlayerEntity vpEntity = new VideoPlayerEntity();
                vpEntity.setImgUrl(imageUrl);
                vpEntity.setAdVideo(false);
                vpEntity.setVideoUrl(videoUrl);
                // For VIDEO pages vid keeps its empty initial value, because initArticleProperty
                // sets vid only for the platform media types.
                vpEntity.VId = vid;
                vpEntity.setClickVideoUrl("");
                if (mIPageWebView != null) {
                    mIPageWebView.onInitVideoView(vpEntity);
                }
            }
        }
    }

    private void initMode() {
        // Font and sp come from the model; night mode comes from the global skin setting.
        mFontSizeMode = mIWebviewModel.getFontSize();
        mSpMode = mIWebviewModel.getSpMode();
        mNightMode = ArticleSetUtil.getSkinMode();
    }

    //加入删除收藏
    @Override
    public void addfavorite(final int isfavorite, final News news) {
        // A null or empty title makes the whole call a no-op, with no toast and no button update.
        if (!TextUtils.isEmpty(news.getTitle())) {
            PAGE_ATTRIBUTE articleType = getPageAttribute();
            // An attribute not listed below keeps DBTypeEnum.NULL and type 1.
            int tempType = 1;
            DBTypeEnum mDBTypeEnum = DBTypeEnum.NULL;

            if (articleType == PAGE_ATTRIBUTE.COMMON) {
                mDBTypeEnum = DBTypeEnum.News;
                tempType = 1;
            } else if (articleType == PAGE_ATTRIBUTE.LOBBYISTS) {
                mDBTypeEnum = DBTypeEnum.ShuoKe;
                tempType = 2;
            } else if (articleType == PAGE_ATTRIBUTE.VIDEO) {
                mDBTypeEnum = DBTypeEnum.Video;
                tempType = 3;
            } else if (articleType == PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 1;
            } else if (articleType == PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 2;
            } else if (articleType == PAGE_ATTRIBUTE.P_VIDEO) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 3;
            } else if (articleType == PAGE_ATTRIBUTE.P_AUDIO) {
                mDBTypeEnum = DBTypeEnum.PlatForm;
                tempType = 4;
            }

            // Both values are set before serializing, so the stored JSON carries news type 0 and
            // the mapped type id. For example, P_VIDEO stores type id 3 under the PlatForm table
            // type.
            news.setNewstype(0);
            news.setTypeId(tempType);

            // A value of 1 writes a history record (content JSON keyed by the type value and news
            // id) and leaves the favorite state alone. Any other value toggles the favorite.
            if (isfavorite == 1) {
                DataSourceUtil.insertHistoryDataAsync(mDBTypeEnum.value() + "", news.getId() + "", new Gson().toJson(news), null);
            } else {
                final DBTypeEnum finalMDBTypeEnum = mDBTypeEnum;
                // The existence check decides the direction: an existing favorite is updated with
                // action 1 and the button cleared, otherwise a new one is inserted with action 0
                // and the button set. On failure each branch puts the button back to its prior
                // state.
                DataSourceUtil.isFavoriteExistAsync(mDBTypeEnum.value(), news.getId(), new DataSourceUtil.OnResponseListener() {
                    @Override
                    public void onResponse(boolean result) {
                        if (result) {
                            FavoritesDBEntity favoritesDBEntity = new FavoritesDBEntity();
                            favoritesDBEntity.setAction(1);
                            favoritesDBEntity.setContentId(news.getId());
                            favoritesDBEntity.setTypeId(finalMDBTypeEnum.value());
                            DataSourceUtil.updateFavoriteInfoAsync(favoritesDBEntity, new DataSourceUtil.OnResponseListener() {
                                @Override
                                public void onResponse(boolean result) {
                                    if (result) {
                                        AHCustomToast.makeTextShow(mContext, 1, "取消收藏");
                                        if (mIPageWebView != null) {
                                            mIPageWebView.updateFavoritorBtnBg(false);
                                        }

                                    } else {
                                        AHCustomToast.makeTextShow(mContext, 0, "取消收藏失败，请稍后再试");
                                        if (mIPageWebView != null) {
                                            mIPageWebView.updateFavoritorBtnBg(true);
                                        }
                                    }
                                }
                            });
                            // The analytics event is recorded when the update is issued, before
                            // its result arrives, so failed removals are counted too.
                            recordCollectionUMeng(articleType, false);
                        } else {
                            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                            fadbEntity.setTypeId(finalMDBTypeEnum.value());
                            fadbEntity.setAction(0);
                            fadbEntity.setContentId(news.getId());
                            // The history flag stores the caller's isfavorite value, which in this
                            // branch is anything other than 1.
                            fadbEntity.setIsHistory(isfavorite);
                            fadbEntity.setIsSync(0);
                            fadbEntity.setContent(new Gson().toJson(news));
                            // The full news JSON is saved with the favorite, and the sync flag
                            // starts at 0.
                            DataSourceUtil.insertFavoriteInfoAsync(fadbEntity, new DataSourceUtil.OnResponseListener() {
                                @Override
                                public void onResponse(boolean result) {
                                    if (result) {
                                        AHCustomToast.makeTextShow(mContext, 1, "收藏成功");
                                        if (mIPageWebView != null) {
                                            mIPageWebView.updateFavoritorBtnBg(true);
                                        }

                                    } else {
                                        AHCustomToast.makeTextShow(mContext, 0, "收藏失败，请稍后再试");
                                        if (mIPageWebView != null) {
                                            mIPageWebView.updateFavoritorBtnBg(false);
                                        }

                                    }
                                }
                            });
                            recordCollectionUMeng(articleType, true);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void updateFavoriteStatus(int newsId) {
        // Uses the same attribute-to-table mapping as addfavorite, without the type id, and sets
        // the button from the existence check alone.
        PAGE_ATTRIBUTE articleType = getPageAttribute();
        DBTypeEnum mDBTypeEnum = DBTypeEnum.NULL;
        if (articleType == PAGE_ATTRIBUTE.COMMON) {
            mDBTypeEnum = DBTypeEnum.News;
        } else if (articleType == PAGE_ATTRIBUTE.LOBBYISTS) {
            mDBTypeEnum = DBTypeEnum.ShuoKe;
        } else if (articleType == PAGE_ATTRIBUTE.VIDEO) {
            mDBTypeEnum = DBTypeEnum.Video;
        } else if (articleType == PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_VIDEO) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        } else if (articleType == PAGE_ATTRIBUTE.P_AUDIO) {
            mDBTypeEnum = DBTypeEnum.PlatForm;
        }

        DataSourceUtil.isFavoriteExistAsync(mDBTypeEnum.value(), newsId, new DataSourceUtil.OnResponseListener() {
            @Override
            public void onResponse(boolean result) {
                if (result) {
                    if (mIPageWebView != null) {
                        mIPageWebView.updateFavoritorBtnBg(true);
                    }

                } else {
                    if (mIPageWebView != null) {
                        mIPageWebView.updateFavoritorBtnBg(false);
                    }

                }
            }
        });
    }

    /**
     * 统计收藏回调事件
     */
    private void recordCollectionUMeng(PAGE_ATTRIBUTE articleType, boolean isCollection) {
        // Only COMMON, LOBBYISTS and VIDEO produce events; platform attributes record nothing.
        if (articleType == PAGE_ATTRIBUTE.COMMON) {
            if (isCollection) {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-收藏");
            } else {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-取消收藏");
            }
        } else if (articleType == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
            if (isCollection) {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-说客-说客最终页-收藏");
            } else {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-说客-说客最终页-取消收藏");
            }
        } else if (articleType == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
            //视频页面
            if (isCollection) {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-视频-视频最终页-收藏");
            } else {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-视频-视频最终页-取消收藏");
            }
        }
    }

    /**
     * The handler does not check the message code; it forwards the obj of every message it
     * receives as a JSONObject.
     */
    private int JsLoadCompleteTag = 1001;
    /**
     * The anonymous handler keeps a reference to this presenter. After onDestroy a queued message
     * reaches a null view and is dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mIPageWebView != null) {
                mIPageWebView.onJsLoadComplete((JSONObject) msg.obj);
            }
        }
    };

    /**
     * js加载完成，读取分享与文章属性信息
     */
    private void initArticleProperty(JSONObject jsRes) {
        if (mIPageWebView != null) {
            // Most values come from the entity already parsed by the page function; of the jsRes
            // argument, only allowcomment is read.
            PageJSEntity result = mIPageWebView.getCommonFinalPageFunction().getPageJsEntity();
            // When shareInfo is missing, the share fields keep their earlier values and are not
            // reset.
            if (result != null && result.shareInfo != null) {
                shareTitle = result.shareInfo.sharetitle;
                shareDesc = result.shareInfo.sharedesc;
                shareUrl = result.shareInfo.shareurl;
                shareIcon = result.shareInfo.shareicon;
                sharelogo = result.shareInfo.sharelogo;
            }
            if (result != null && result.articleProperty != null) {
                // optInt returns 0 when the key is absent. jsRes is read only when articleProperty
                // is present, so a null argument is never touched otherwise.
                allowcomment = jsRes.optInt("allowcomment");
                pagelist = result.articleProperty.pagelist;
                imageUrl = result.articleProperty.imgurl;
                videoUrl = result.articleProperty.videourl;
                publishTime = result.articleProperty.publishtime;
                reporturl = result.articleProperty.reporturl;
                mediaTime = result.articleProperty.platfmediatime; //视频时长
                authorid = result.articleProperty.authorid;
                title = result.articleProperty.title;
                // Platform media pages take their playable URL from platfmediaurl instead of
                // videourl, and also set vid and allowcomment from the entity.
                if (getPageAttribute() == PAGE_ATTRIBUTE.P_VIDEO || getPageAttribute() == PAGE_ATTRIBUTE.P_AUDIO) {
                    videoUrl = result.articleProperty.platfmediaurl;
                    vid = result.articleProperty.vid;
                    allowcomment = result.articleProperty.allowcomment;
                }
                mAuthorPage = result.articleProperty.authorPage;
                mSeriesId = result.articleProperty.seriesId;
                mSessionId = result.articleProperty.sessionId;
            }
            LogUtil.d(TAG, "ArticlePageFragment----shareUrl=  " + shareUrl + ";shareIcon=  "
                    + shareIcon);
        }
    }

    public PAGE_ATTRIBUTE getPageAttribute() {
        // Falls back to COMMON once the view has been dropped, so calls after onDestroy follow the
        // COMMON branches.
        return mIPageWebView != null ? mIPageWebView.getPageAttribute() : PAGE_ATTRIBUTE.COMMON;
    }

    /**
     * This getter and the ones below return what the last script load stored: null before that,
     * except "" for the share and video URLs and 0 for allowcomment.
     */
    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getShareDesc() {
        return shareDesc;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getShareIcon() {
        return shareIcon;
    }

    @Override
    public String getShareLogo() {
        return sharelogo;
    }

    @Override
    public String getPublishTime() {
        return publishTime;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getAllowcomment() {
        return allowcomment;
    }

    /**
     * True only after a completed load with no error since then.
     */
    @Override
    public boolean getWebLoadSuccess() {
        return isWebViewLoadStatus;
    }

    @Override
    public String getPagelist() {
        return pagelist;
    }

    @Override
    public String getReportUrl() {
        return reporturl;
    }

    @Override
    public String getAuthorid() {
        return authorid;
    }

    @Override
    public String getSeriesId() {
        return mSeriesId;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String getMediaTime() {
        return mediaTime;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAuthorPage() {
        return mAuthorPage;
    }

    @Override
    public void onDestroy() {
        // Only the view is dropped. The registered script listener and any pending handler
        // messages stay in place, but their view calls turn into no-ops.
        mIPageWebView = null;
    }
}
