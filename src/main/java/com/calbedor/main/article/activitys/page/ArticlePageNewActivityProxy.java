/*
 * Drives the article detail screen for an ArticlePagerActivity, covering articles, topic articles,
 * third-party items and evaluation pages. onCreate parses page parameters from the launch intent
 * and starts the content wrapper preloading the web body before the layout is inflated. It then
 * wires the navigation bar, the bottom comment bar and the AutoScrollView, which stacks the
 * WebView above the comment ListView. When the JS bridge delivers page data, share info, the page
 * catalog and comment permission are stored. onLoadComplete then lazily builds the comment
 * wrapper, recommendations, share pictures and exposure reporting, while scroll callbacks drive
 * page tracking, PV switching, rewards and exposure.
 */
package com.calbedor.main.article.activitys.page;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.GameNewsActivity;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.bean.ArticleFinalPageLotteryEntity;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentOperationInfoEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.PageJSEntity;
import com.calbedor.main.article.bean.SeriesEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.RecommendSeriesEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.GoldCoinResult;
import com.calbedor.main.article.comment.ArticleFinalPageLotteryProcessor;
import com.calbedor.main.article.comment.CommentSendExpressionHelper;
import com.calbedor.main.article.comment.OperationDataProcessor;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.finalpage.CarRecommendView;
import com.calbedor.main.article.finalpage.MobileGameDataProcessor;
import com.calbedor.main.article.finalpage.MobileGameView;
import com.calbedor.main.article.finalpage.RelatedRecommendPresenter;
import com.calbedor.main.article.finalpage.RelatedRecommendResult;
import com.calbedor.main.article.finalpage.RelatedRecommendView;
import com.calbedor.main.article.finalpage.TopicRelatedRecommendServant;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.homepage.SystemDialogMonitor;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.pvpoint.exposure.FinalPageExposureAssistantImpl;
import com.calbedor.main.article.servant.ArticleContentServant;
import com.calbedor.main.article.servant.ArticleGoldCoinServant;
import com.calbedor.main.article.servant.IntegralAddServant;
import com.calbedor.main.article.servant.MileageAddServant;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.ExposureHelper;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.NotificationsUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.SharePictureGenerator;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.CatalogBottomSheetDialog;
import com.calbedor.main.article.view.FinalPageLotterLotteryDialog;
import com.calbedor.main.article.view.SettingBottomSheetDialog;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.main.article.view.startup.ViewPreGeneratorHelper;
import com.calbedor.main.article.voice.ArticleVoiceHelper;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.main.article.web.preload.PreloadPresenterImpl;
import com.calbedor.main.article.web.preload.PreloadRequestQueue;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.webview.view.AHWebView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章正文页代理
 */
public class ArticlePageNewActivityProxy extends BasePageActivityProxy
        implements NewArticleContentWrapper.OnLoadErrorListener, ArtcleCommentWrapperInterface, AdvertCommonFixedModel.ReceiveDataCall, AbsBaseServant.NetResponseListener, SmileyInput.EmotionTextInputListener {

    private static final String TAG = ArticlePageNewActivityProxy.class.getSimpleName();

    /**
     * Log tag for the creation-timing messages written in onCreate and onResume; it is public so
     * other classes can log under the same tag.
     */
    public static final String OPT_LOG = "article_opt_log";

    public static final int ARTICLE_TYPE = 1;
    public static final int VIDEO_TYPE = 3;

    /**
     * Source value handed to postComment when the bottom bar's comment text is tapped.
     */
    private static final int UMENG_FROM_ARTICLE_PAGE = 11;

    /**
     * Both dialogs are built on first show and then reused. They are dismissed in
     * onConfigurationChanged and onDestroy, so a rotated screen never keeps a sheet sized for the
     * old width.
     */
    private CatalogBottomSheetDialog vCatalogDialog = null;
    private SettingBottomSheetDialog vSettingDialog = null;

    /**
     * Owns the WebView body and its JS bridge. It is created in initContentWrapper before the
     * layout exists, and is set to null in onDestroy right after onDestroyView, which is why
     * asynchronous callbacks check it for null.
     */
    private NewArticleContentWrapper mContentWrapper;
    /**
     * Stays null until ensureInitCommentWrapper runs inside onLoadComplete's delayed task, so
     * every early caller must null-check it.
     */
    private ArticleCommentWrapper mCommentWrapper;
    /**
     * Scroll container holding the WebView followed by the comment ListView. Its own scroll Y,
     * compared with the list's top, decides whether the body or the comments count as the active
     * section.
     */
    private AutoScrollView vAutoScrollView;
    /**
     * Inflated from a ViewStub only for paginated articles. While it is visible, the Y listener
     * tracks the current page instead of showing back-to-top.
     */
    private View vCatalog;
    /**
     * Inflated lazily the first time the Y listener decides whether back-to-top should show.
     */
    private View vBackToTop;
    private RefreshPinnedHeaderListView vListView;

    /**
     * Reply target set through setTargetInfor. It is sent as the target of the next comment and
     * reset to 0 after a successful post.
     */
    private int targetId = 0;
    /**
     * Copied into the locally inserted CommentEntity after a post, together with
     * targetSmallPicUrl.
     */
    private String targetBigPicUrl = "";
    private String targetSmallPicUrl = "";

    /**
     * 1 enables the comment list and comment entry. It defaults to 0, is filled from
     * articleProperty.allowcomment, and is forced to 0 for mediatype -1 or shieldPublish.
     */
    private int isAllowcomment;
    private FrameLayout mRootView;
    private ArticleNavigationBar vNavigationBar;
    private UnifiedComment vUnifiedCommentView;
    private AHErrorLayout vAHErrorLayout;
    private RelatedRecommendView vRelatedRecommendView;
    private CarRecommendView vCarRecommendView;
    private TextView vPageIndexView;
    private AHShareDrawer vShareDrawer;

    //移动对战
    private MobileGameView mMobileGameView;
    private View vMobileGamePaddingView;

    /**
     * Raw '|' separated page titles from articleProperty.pagelist. A non-empty value marks a
     * paginated article and makes showToolBarView reveal the catalog.
     */
    private String mPageTitleList; // 已收集来的页面标题
    /**
     * Example: JS pageIndex 3 is stored as 3, which selects the entry for page 3 in mPageList. JS
     * pageIndex 1 is stored as 0, the summary entry.
     */
    private int mPageIndex = 0; // 页面索引 分页文章计数 即等于页面标题list中的索引 若有head页面则另加1

    /**
     * Values are multiplied by the WebView scale when parsed. The Y listener and the catalog jump
     * both use an entry's position directly as an mPageList index.
     */
    private List<Float> pagePositionInfo = new ArrayList<>(); // 装着页面锚点的Y位置
    /**
     * Last accepted raw page-array string, kept so an identical repeated JS callback is ignored.
     */
    private String pageInfo;

    /**
     * This flag and the two below feed updateUnifiedComment. The error-layout retry resets the
     * first two before reloading.
     */
    private boolean isWebViewLoadError = false;
    private boolean isWebViewLoadComplete = false;
    private boolean isCommentLoadComplete = false;

    /**
     * Set in onJsLoadComplete and null until then, so readers such as the share, lottery and
     * favorite code guard against null.
     */
    private PageJSEntity mPageJsEntity; // JS 请求参数
    /**
     * Starts as an empty entity so share fields can be read before the JS data arrives.
     * initArticleProperty replaces it when the page supplies shareInfo.
     */
    private ShareInfoEntity mShareInfo = new ShareInfoEntity();
    private String mPublishTime;  // 发布的时间 用于收藏里面展示发布时间
    private String thumbIcon; //收藏页封面
    /**
     * True when serializeorders is greater than 1. It selects the serialized wording for the
     * catalog's summary entry.
     */
    private boolean isSerializing; //是否连载
    /**
     * Catalog entries: index 0 is the summary entry, and indices 1 to n are pages 1 to n. The
     * catalog dialog shows only indices 1 to n.
     */
    private List<ChooseEntity> mPageList = new LinkedList<>();// 页面标题
    /**
     * Written into the favorite and history JSON by addFavorite.
     */
    private String mThirdSource = "";

    /**
     * Reply count as text, possibly "1万". It is updated by setReplyCount and resetResourceList,
     * stored with favorites, and broadcast in onStop.
     */
    private String mValueReplyCount;
    private String mViewCount;
    private String seriesId;

    private SmileyInput mSmileyInputView;
    private CommentSendExpressionHelper mCommentSendHelper = null;
    /**
     * Mirrors the header checkbox of the comment input and is passed to
     * CommentSendExpressionHelper on each send.
     */
    private boolean mIsForwordMove;

    /**
     * Section last seen by the scroll listener (1 is the WebView, 2 is the ListView). A PV is
     * added only when this value changes, and the initial 1 means no PV fires while the page stays
     * on the body.
     */
    private int currentAutoScrollViewItemType = 1;
    private static final int AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW = 1;
    private static final int AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW = 2;

    private TopicRelatedRecommendServant mTopicRelatedRecommendServant;
    /**
     * Prevents overlapping gold-coin queries. It is set before the request and cleared in
     * onResponse or onFailed when the majorKey matches the gold-coin servant.
     */
    private boolean isRequestQueryIng = false;
    /**
     * Turns false after the gold-coin server answers with returncode 0, which stops recordGoldCoin
     * from querying again on this screen.
     */
    private boolean isvalid = true;
    private ArticleGoldCoinServant mArticleGoldCoinServant;
    private SystemDialogMonitor mSystemDialogMonitor;
    /**
     * Registered in onLoadComplete's delayed task and unregistered in onDestroy.
     */
    private SystemDialogMonitor.EntityKeyPressedReceiver mEntityKeyPressedReceiver;
    /**
     * Parsed from the intent in onCreate. onResume and onStop rebuild it from the intent for the
     * voice helper on article pages.
     */
    private FinalPageHelper.PageParams pageParams = null;
    private OperationDataProcessor mProcess;
    private ArticleFinalPageLotteryProcessor mLotteryProcessor;
    private ArticleFinalPageLotteryEntity mLotteryEntity;
    private MileageAddServant mMileageAddServant;
    private IntegralAddServant mIntegralAddServant;
    private ArticleContentServant mContentServant;
    private MobileGameDataProcessor mMobileGameDataProcessor;
    /**
     * Main-thread handler created with the proxy. onDestroy removes all of its pending callbacks,
     * which include the load-complete setup, the delayed login input and the configuration
     * follow-up.
     */
    private Handler mHandler = new Handler();
    private FrameLayout vScreenLayout;
    private ArticleVoiceHelper voiceHelper;
    private RelatedRecommendPresenter mPresenter;
    private AdvertCommonFixedModel vAdvertCommonFixedModel;
    /**
     * News list from the last successful recommendation response. Together with visibleList, it
     * must be non-empty before checkExposureReporter creates the reporter.
     */
    private List<BaseNewsEntity> RelatedRecommendList;
    /**
     * Article share poster generator, created once in onLoadComplete after the JS data exists and
     * released in onDestroy.
     */
    private SharePictureGenerator sharePictureGenerator;
    /**
     * Comment share poster generator, created on the first comment share and released in
     * onDestroy.
     */
    private SharePictureGenerator commentSharePictureGenerator;
    private boolean isArticleContentLoading;
    /**
     * When an activity result with this code returns RESULT_OK, the comment list is reloaded.
     */
    private static final int REQUEST_CODE_PAGETO_PICTURE = 10;
    // 五图曝光
    private ExposureHelper<BaseNewsEntity> mExposureHelper;
    /**
     * Set true when a touch ends and false on the next touch down. The delayed exposure check runs
     * only if it is still true.
     */
    private boolean isExposure;
    private ExposureContract.Reporter mReporter;
    /**
     * Recommendation items currently inside the band between the navigation bar and the bottom
     * bar, as computed by handleExposureData.
     */
    private List<BaseNewsEntity> visibleList = new ArrayList<>();
    /**
     * Reused preload request list, cleared at the start of each exposure pass.
     */
    private List<CacheParam> requestQueue = new ArrayList<>();
    private ArrayList<SeriesEntity> mSeriesList;
    /**
     * Sticky video container, inflated from its ViewStub when the first video message arrives.
     */
    private WebVideoPlayLayout vStickyContainer;
    private WebVideoPlayHelper webVideoPlayHelper;
    /**
     * Car-series card from the recommendation response. recordSeriesShowPv needs it before it can
     * log the series show.
     */
    private RecommendSeriesEntity mReactCardEntity;
    private CommentWeChatShareView commentWeChatShareView;

    public ArticlePageNewActivityProxy(ArticlePagerActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Startup metrics are keyed by the activity's hash code, so each screen instance has its
        // own StartupHelper record. The network type, sub-type and test attribute are recorded
        // before any timing starts.
        super.onCreate(savedInstanceState);
        long network = NetUtils.getNetWorkType();
        StartupHelper.getInstance(activity.hashCode()).recordDefinedData("ac_net_state", network);
        //记录业务类型
        StartupHelper.getInstance(activity.hashCode()).setReportLogSubType(180003);
        //记录abtest属性
        StartupHelper.getInstance(activity.hashCode()).recordDefinedData("abtest", 1L);
        //记录页面初始化开始
        StartupHelper.getInstance(activity.hashCode()).recordStart("article_web_load_from_init");
        //记录页面渲染开始
        StartupHelper.getInstance(activity.hashCode()).recordStart("articleWebLoadRenderFromInit");
        //记录页面url开始
        StartupHelper.getInstance(activity.hashCode()).recordStart("article_web_load_url");
        LogUtil.d(OPT_LOG,"开始创建--oncreate="+System.currentTimeMillis());
        // A startup recorder exists only when the home screen enables startup reporting. Its proxy
        // reads pageParams at report time, so reports after the assignment below pick a log
        // sub-type by media type.
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.initStartupRecorder(activity.hashCode());
            StartupRecordHelper.setReportProxy(activity.hashCode(), new StartupRecorder.ReportProxy() {
                @Override
                public void onReport(JSONObject jsonObject) {
                    JSONObject reportJson = StartupConstant.supplementStartupKey(jsonObject);
                    // Without page parameters nothing is reported. Evaluation, plain article and
                    // all other media each map to their own sub-type code.
                    if (pageParams != null) {
                        if (pageParams.mediatype == MediaType.AH_EVALUATION) {
                            LogUtil.reportLog(182000, 182011, "", reportJson);
                        } else if (pageParams.mediatype == MediaType.ARTICLE) {
                            LogUtil.reportLog(182000, 182005, "", reportJson);
                        } else {
                            LogUtil.reportLog(182000, 182010, "", reportJson);
                        }
                    }
                }
            });
            StartupRecordHelper.recordTimestamp(activity.hashCode(), "t0");
        }
        // Must run before initContentWrapper and initView, because both read pageParams.
        pageParams = FinalPageHelper.generateParams(activity.getIntent());
        // The wrapper is created and starts preloading before setContentView, so fetching the web
        // data overlaps layout inflation. vScreenLayout is still null here, and initView hands the
        // real container over afterwards.
        initContentWrapper(true);
        // A non-numeric newsid is recorded as 0.
        long articleId = StringUtil.getLong(pageParams.newsid, 0L);
        StartupHelper.getInstance(activity.hashCode()).recordDefinedData("article_id", articleId);
        // Swipe-back is enabled for articles, topic articles, and evaluation pages that carry a
        // modeid.
        if (pageParams.mediatype == MediaType.ARTICLE || pageParams.mediatype == MediaType.TOPIC_ARTICLE || (pageParams.mediatype == MediaType.AH_EVALUATION && !TextUtils.isEmpty(pageParams.modeid))) {
            activity.setEnableSwipeBack(true);
        }
        // Order matters: initView looks up views from this layout, and bindView needs the views
        // initView found.
        activity.setContentView(R.layout.common_article_page_layout);
        initView();
        bindView();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 启动程序时，如果进行了分享，讲分享通知给SDK
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
        ShareUtil.notifyOnNewIntent(mContentWrapper != null && mContentWrapper.getmCommonFinalPageFunction() != null ? mContentWrapper.getmCommonFinalPageFunction().getAhShare() : null, intent);

    }

    /**
     * 注册系统屏幕变化广播来监听 实体按键(home,电源等按键)
     */
    private void registerEntityKeyPressedReceiver() {
        // ACTION_CLOSE_SYSTEM_DIALOGS is the Android broadcast sent when system dialogs close, for
        // example after Home is pressed. Failures are printed and leave the receiver unregistered.
        if (activity != null) {
            try {
                mSystemDialogMonitor = new SystemDialogMonitor(activity);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                mEntityKeyPressedReceiver = mSystemDialogMonitor.new EntityKeyPressedReceiver();
                activity.registerReceiver(mEntityKeyPressedReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed tasks are dropped first so none of them runs against the wrappers and
        // lists that are cleared below.
        mHandler.removeCallbacksAndMessages(null);
        if (sharePictureGenerator != null) {
            sharePictureGenerator.release();
        }
        if (commentSharePictureGenerator != null) {
            commentSharePictureGenerator.release();
        }
        // Each share component gets the destroy notification; the web one is null when the bridge
        // is gone.
        ShareUtil.notifyOnDestroy(vShareDrawer);
        ShareUtil.notifyOnDestroy(mContentWrapper != null && mContentWrapper.getmCommonFinalPageFunction() != null ? mContentWrapper.getmCommonFinalPageFunction().getAhShare() : null);
        // Cancels the comment-list advert before the wrapper reference is dropped.
        if (mCommentWrapper != null) {
            mCommentWrapper.cancelSDKAdvert();
        }
        if (vCatalogDialog != null && vCatalogDialog.isShowing()) {
            vCatalogDialog.dismiss();
        }
        if (vSettingDialog != null && vSettingDialog.isShowing()) {
            vSettingDialog.dismiss();
        }
        // onDestroyView runs before the reference is cleared. Later callbacks see null and skip
        // their work.
        mContentWrapper.onDestroyView();
        mContentWrapper = null;
        mCommentWrapper = null;
        // Posts the startup event. onPause posts it as well when the activity is finishing.
        StartupHelper.getInstance(activity.hashCode()).postEvent(activity);
        if (mPageList != null) {
            mPageList.clear();
            mPageList = null;
        }
        if (mSeriesList != null) {
            mSeriesList.clear();
            mSeriesList = null;
        }
        if (mCommentSendHelper != null) {
            mCommentSendHelper.release();
        }
        if (activity != null) {
            // The receiver may never have been registered if the page never finished loading, so
            // the exception from unregistering is swallowed.
            try {
                activity.unregisterReceiver(mEntityKeyPressedReceiver);
            } catch (Exception e) {
            }
        }
        // Detaches the presenter so a late recommendation response does not keep updating this
        // screen.
        if (mPresenter != null) {
            mPresenter.releaseReference();
        }
        if (mTopicRelatedRecommendServant != null) {
            // The listener is cleared before the servant is dropped, so a pending topic-series
            // response is not delivered.
            mTopicRelatedRecommendServant.setNetResponseListener(null);
            mTopicRelatedRecommendServant = null;
        }
        cancelAdvert();
        ScreenOrientationManager.getInstance(activity).release();

        // Releases any in-flight mileage, integral and content requests through RequestUtil.
        RequestUtil.releaseRequest(mMileageAddServant);
        RequestUtil.releaseRequest(mIntegralAddServant);
        RequestUtil.releaseRequest(mContentServant);
        // Unmounts the car recommendation view's React application, if that view was ever
        // inflated.
        if (vCarRecommendView != null) {
            vCarRecommendView.unmountReactApplication();
        }
        if (webVideoPlayHelper != null) {
            webVideoPlayHelper.onDestroy();
        }
        if (voiceHelper != null) {
            voiceHelper.releaseRes();
            voiceHelper = null;
        }
    }

    /**
     * Awards integral code 183 once: nothing happens for an empty pvId, a logged-out user, or a
     * code already marked in SPUtil. Success stores the mark and shows the server's message. A
     * failure with error code 2016011 also stores the mark, so the request is not repeated.
     */
    private void addIntegral(String pvId) {
        if (TextUtils.isEmpty(pvId)) {
            return;
        }
        if (UserHelper.isLogin() && !SPUtil.isAddedIntegral(183)) {
            mIntegralAddServant = new IntegralAddServant();
            mIntegralAddServant.add(183, pvId, new ResponseListener<Result>() {
                @Override
                public void onReceiveData(Result result, EDataFrom eDataFrom, Object o) {
                    if (result != null && result.returncode == 0) {
                        SPUtil.markAddedIntegral(183);
                        AHCustomToast.makeTextShow(activity, 0, result.message);
                    }
                    LogUtil.d("Mileage", "----addIntegral--onReceiveData--result.message：" + (result != null ? result.message : ""));
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if (error != null && error.errorcode == 2016011) {
                        SPUtil.markAddedIntegral(183);
                    }
                    LogUtil.d("Mileage", "----addMileage--onFailure--error.errorcode：" + (error != null ? error.errorcode : -1000) + " --error.errorMsg" + (error != null ? error.errorMsg : ""));
                }


            });
        } else {
            // Only logs why no request was made.
            LogUtil.d("Mileage", "----addMileage--UserHelper.isLogin()：" + UserHelper.isLogin() + " --SPUtil.isAddedMileage(183)：" + SPUtil.isAddedIntegral(183));
        }
    }

    @Override
    public void setReplyCount(String aReplyCount) {
        // Called by the comment wrapper once it knows the count. Marking comments as loaded lets
        // updateUnifiedComment enable the comment button when the web body has also loaded.
        isCommentLoadComplete = true;
        mValueReplyCount = aReplyCount;
        vUnifiedCommentView.setReplyCount(aReplyCount);
        updateUnifiedComment();
    }

    @Override
    public void loadRelatedRecommendContent() {
        // Requests only while the recommendation view exists and is still GONE, which means
        // nothing is shown yet. Evaluation pages with a modeid are excluded, the same rule
        // loadOtherData applies.
        if (vRelatedRecommendView != null && vRelatedRecommendView.getVisibility() == View.GONE && (pageParams.mediatype != MediaType.AH_EVALUATION || TextUtils.isEmpty(pageParams.modeid))) {
            requestRelatedRecommendContent(mPageJsEntity);
        }
    }

    @Override
    public void beginCommentPV(String aPvLabel, UmsParams aPvParams) {
        if (activity != null) {
            // The current PV is ended before the comment label is set, so the comment PV starts
            // fresh with aPvParams.
            activity.endPv();
            // 设置评论的页面标签
            activity.setPvLabel(aPvLabel);
            activity.endCurrentDataBeginPv(aPvParams);
        }
    }

    @Override
    public void insertHistory() {
        // Writes the history record and enables the favorite button.
        updateUnifiedInsertHistory();
    }

    /**
     * Shows or hides the navigation bar and the bottom comment bar together.
     */
    void showTitleBottomBar(boolean isShow) {
        if (isShow) {
            vNavigationBar.setVisibility(View.VISIBLE);
            vUnifiedCommentView.setVisibility(View.VISIBLE);
        } else {
            vNavigationBar.setVisibility(View.GONE);
            vUnifiedCommentView.setVisibility(View.GONE);
        }
    }

    AutoScrollView getAutoScrollView() {
        return vAutoScrollView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRootView = (FrameLayout) activity.findViewById(R.id.article_page_root_view_defined);
        vNavigationBar = (ArticleNavigationBar) activity.findViewById(R.id.nav_bar);

        // 滚动视图
        vAutoScrollView = (AutoScrollView) activity.findViewById(R.id.container);
        // scrollToComment from the intent makes the scroll view jump to the comment list when it
        // first lays out.
        vAutoScrollView.setAutoScrollToListViewInInit(pageParams.scrollToComment);
        vScreenLayout = (FrameLayout) activity.findViewById(R.id.full_screen_video_layout);
        // Passes the real full-screen video container now that the layout exists;
        // initContentWrapper ran before inflation and passed null.
        mContentWrapper.setFramLayout(vScreenLayout);
        // 异常容器
        ensureInitErrorLayout();
        // 初始化内容Wrapper视图
        mContentWrapper.onCreateView(vNavigationBar, vAutoScrollView, vAHErrorLayout);
        // The comment ListView belongs to the scroll view. The comment wrapper attaches to it
        // later in ensureInitCommentWrapper.
        vListView = vAutoScrollView.getListView();
        // 初始化顶部页码索引视图
        initTopPageTipView();
        // 初始化底部视图
        initUnifiedCommentView();
        setScrollLitener();
    }

    /**
     * 初始化页面标签视图 用于appbar的标题展示
     */
    private void initTopPageTipView() {
        // A plain TextView in the navigation bar's middle slot: bold, single line, ellipsized at
        // the end. Topic articles show a fixed label; other pages keep it hidden until a catalog
        // or car name arrives.
        vPageIndexView = new TextView(activity);
        vPageIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vPageIndexView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        vPageIndexView.setTextColor(activity.getResources().getColor(R.color.color02));
        vPageIndexView.setIncludeFontPadding(false);
        vPageIndexView.setSingleLine(true);
        vPageIndexView.setEllipsize(TextUtils.TruncateAt.END);
        vNavigationBar.setMiddleMargin(ScreenUtils.dpToPxInt(activity, 15));
        vNavigationBar.setMiddleNavigationView(vPageIndexView);
        if (pageParams.mediatype == MediaType.TOPIC_ARTICLE) {
            vPageIndexView.setText("话题");
            vPageIndexView.setVisibility(View.VISIBLE);
            vPageIndexView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            vPageIndexView.setVisibility(View.GONE);
        }
    }

    /**
     * 底部悬浮评论导航栏
     */
    private void initUnifiedCommentView() {
        vUnifiedCommentView = (UnifiedComment) activity.findViewById(R.id.article_bottombar);
        vUnifiedCommentView.initView(1);
        // Comment, favorite and share stay disabled until loading finishes. showToolBarView
        // enables share, updateUnifiedInsertHistory enables favorite, and updateUnifiedComment
        // enables comment.
        vUnifiedCommentView.vComment.setEnabled(false);
        vUnifiedCommentView.vFavorite.setEnabled(false);
        vUnifiedCommentView.vShare.setEnabled(false);
        // 投稿文章或关的文章不允许评论功能
        if (pageParams.mediatype == -1 || pageParams.shieldPublish) {
            isAllowcomment = 0;
            vUnifiedCommentView.setVisibility(View.GONE);
        }
        // The favorite button is hidden for third-party, topic, -1 and evaluation pages.
        if (pageParams.mediatype == MediaType.THIRDPARTY || pageParams.mediatype == MediaType.TOPIC_ARTICLE || pageParams.mediatype == -1 || pageParams.mediatype == MediaType.AH_EVALUATION) {
            vUnifiedCommentView.vFavorite.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定底部悬浮评论导航栏
     */
    private void bindUnifiedCommentView() {
        // Runs inside onLoadComplete's delayed task, so these listeners exist only after the page
        // has loaded.
        vUnifiedCommentView.setCommentText("发表评论...");
        vUnifiedCommentView.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exception is swallowed so a tap during exit does not crash the screen.
                if (activity != null) { //点击退出时，可能会崩溃，这里做个特殊处理
                    try {
                        postComment(UMENG_FROM_ARTICLE_PAGE, false, false, activity.getResources().getString(R.string.common_input_hint_content), false);
                    } catch (Exception e) {

                    }
                }
            }
        });

        vUnifiedCommentView.vFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteOnClick();
            }
        });
        // Only ARTICLE maps to the News type for this lookup; every other media type queries with
        // DBTypeEnum.NULL.
        DBTypeEnum type = DBTypeEnum.NULL;
        if (pageParams.mediatype == MediaType.ARTICLE) {
            type = DBTypeEnum.News;
        }
        // A non-numeric newsid is looked up as 0. The asynchronous answer sets the favorite
        // button's selected state.
        ProviderUtil.isFavoriteExistAsync(type.value(), StringUtil.getInt(pageParams.newsid, 0), new ProviderUtil.OnResponseListener() {
            @Override
            public void onResponse(boolean result) {
                if (result) {
                    setFavoritorBg();
                } else {
                    setUnFavoritorBg();
                }
            }
        });
        vUnifiedCommentView.vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("AUTOHOME", "ArticlePageFragment----shareUrl=  " + mShareInfo.shareurl + ";" + "shareIcon=  " + mShareInfo.shareicon);
                // Sharing waits for the content to load successfully. The drawer is inflated on
                // first use, and bindShareLogic is called only when share parameters can be built.
                if (mContentWrapper != null && mContentWrapper.isLoadSuccess()) {
                    ensureInitShareDrawer();
                    ShareUtil.openShareByMediaType(vShareDrawer, pageParams.mediatype);
                    final ShareParams shareParams = generateShareParams(false);
                    if (shareParams != null) {
                        ShareUtil.recordShareClickPV(shareParams.pvParams);
                        ShareUtil.ShareCallback callback = new ShareUtil.ShareCallback() {
                            @Override
                            public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                                // Only an article share (source 1) that completes on the WeChat
                                // platform earns integral, using the PV objectId as the key.
                                if (shareParams.source == 1 && platform == AHBaseShareDrawer.SharePlatform.Wechat) {
                                    String pvId = shareParams.pvParams != null ? shareParams.pvParams.objectId : "";
                                    addIntegral(pvId);
                                }
                            }

                            @Override
                            public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                                // For the MyUpdate platform the default cancel and error handling
                                // is skipped; other platforms fall through to the base callback.
                                if (platform != AHBaseShareDrawer.SharePlatform.MyUpdate) {
                                    super.onCancel(platform);
                                }
                            }

                            @Override
                            public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable e) {
                                if (platform != AHBaseShareDrawer.SharePlatform.MyUpdate) {
                                    super.onError(platform, e);
                                }
                            }

                            @Override
                            public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int id) {
                                // Intercepts sharing to WeChat friends only for articles that have
                                // a poster generator. doInterceptShare then replaces the link
                                // share with a generated picture.
                                return platform == AHBaseShareDrawer.SharePlatform.Wechatfriends && pageParams != null
                                        && pageParams.mediatype == MediaType.ARTICLE && sharePictureGenerator != null;
                            }

                            @Override
                            public void doInterceptShare(final AHBaseShare shareInstance, final ShareInfoBean shareInfoBean, final AHBaseShareDrawer.SharePlatform sharePlatform) {
                                if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
                                    // Checked again because the page state can change between the
                                    // intercept decision and this call.
                                    if (pageParams == null || pageParams.mediatype != MediaType.ARTICLE || sharePictureGenerator == null) {
                                        showToastTip(0, "分享失败，请稍后再试");
                                    } else {
                                        // Renders the poster with the page's QR code and shares
                                        // the image path. Failure shows a toast and nothing is
                                        // shared.
                                        sharePictureGenerator.generateSharePicture(1, pageParams.newsid, mPageJsEntity.weixinshareinfo.qrcode, new SharePictureGenerator.GenerateResponse() {
                                            @Override
                                            public void onSuccess(String path) {
                                                realShareToWeChatFriends(shareInstance, shareInfoBean, path);
                                            }

                                            @Override
                                            public void onFailure(String err) {
                                                showToastTip(0, "分享失败，请稍后再试");
                                            }
                                        });
                                    }

                                }
                            }
                        };
                        ShareUtil.bindShareLogic(vShareDrawer, shareParams, callback);
                    }
                }
            }
        });
        vUnifiedCommentView.vComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("AUTOHOME", " vAutoScrollView.getScrollY()= " + vAutoScrollView.getScrollY());
                if (mContentWrapper.isLoadSuccess()) {
                    ListView listView = vListView;
                    // Toggles between body and comments. Example: with the list top at 3000 and
                    // height 1000, the threshold is 2900. At scrollY 2500 the value 2500 is saved
                    // in the tag and the view jumps to the list. Tapping again restores 2500 and
                    // clears the tag; with no saved value it goes to the header instead.
                    if (vAutoScrollView.getScrollY() <= listView.getTop() - (listView.getHeight() / 10)) {
                        int scrollY = vAutoScrollView.getScrollY();
                        vAutoScrollView.setTag(scrollY);
                        vAutoScrollView.scrollToListView();
                    } else {
                        Object obj = vAutoScrollView.getTag();
                        if (obj instanceof Integer) {
                            int scrollY = (Integer) obj;
                            vAutoScrollView.scrollTo(0, scrollY);
                            vAutoScrollView.setTag(null);
                        } else {
                            vAutoScrollView.openWebViewTopDown(true);
                            vAutoScrollView.scrollToHeader();
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化异常视图
     */
    private void ensureInitErrorLayout() {
        // Built once. It reuses the pre-generated view of type 1 when that view is an
        // AHErrorLayout, otherwise it creates one. It is attached only when the root's first child
        // is a RelativeLayout, placed between the navigation bar and the bottom bar.
        if (vAHErrorLayout == null && activity != null) {
            // optimize：error layout 预生成
            View errorLayout = ViewPreGeneratorHelper.obtainView(1);
            if (errorLayout instanceof AHErrorLayout) {
                vAHErrorLayout = (AHErrorLayout) errorLayout;
            }
            if (vAHErrorLayout == null) {
                vAHErrorLayout = new AHErrorLayout(activity);
            }
            View viewParent = mRootView.getChildAt(0);
            if (viewParent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.article_bottombar);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.nav_bar);
                ((RelativeLayout) viewParent).addView(vAHErrorLayout, layoutParams);
            }
        }
    }

    /**
     * 确保初始化目录项视图
     */
    private void ensureInitCatalogLayout() {
        // The null check on vCatalog keeps the stub to a single inflate. Inflation errors are only
        // logged and leave vCatalog null.
        if (activity != null && vCatalog == null) {
            try {
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.article_catalog_stub);
                vCatalog = viewStub.inflate();
                vCatalog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the menu click with the newsid, or an empty id without parameters.
                        PVArticlePageUtils.pvArticlePageMenuClick(pageParams != null ? pageParams.newsid : "");
                        showCatalogDialog();
                    }
                });
            } catch (Exception e) {
                LogUtil.i(TAG, "inflate catalog container error:" + e.toString());
            }
        }
    }

    /**
     * 确保初始化返回顶部视图
     */
    private void ensureInitBackTopLayout() {
        if (activity != null && vBackToTop == null) {
            try {
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.article_to_top_stub);
                vBackToTop = viewStub.inflate();
                vBackToTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scrolls the outer container back to the WebView, then resets the
                        // WebView's own scroll to the top.
                        vAutoScrollView.scrollToWebView();
                        AHWebView webview = vAutoScrollView.getWebView();
                        if (webview != null) {
                            webview.scrollTo(0, 0);
                        }
                        // 返回顶部点击次数
                        PVArticlePageUtils.pvArticleDetailBackTopClick();
                    }
                });
            } catch (Exception e) {
                LogUtil.i(TAG, "inflate back top img error:" + e.toString());
            }
        }

    }

    /**
     * 确保初始化推荐视图
     */
    private void ensureInitRecommendLayout() {
        // One stub holds three parts: the advert view, the related-recommend view and the
        // car-recommend view. The advert view is handed to the related view, and the car view
        // receives the activity.
        if (activity != null && vRelatedRecommendView == null) {
            try {
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.article_Recommend_stub);
                View view = viewStub.inflate();
                if (view != null) {
                    AdvertView vAdvert = (AdvertView) view.findViewById(R.id.advert);
                    vRelatedRecommendView = (RelatedRecommendView) view.findViewById(R.id.related_recommend);
                    vRelatedRecommendView.setAdvertView(vAdvert);
                    vCarRecommendView = (CarRecommendView) view.findViewById(R.id.car_recommend);
                    vCarRecommendView.setActivity(activity);
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "inflate recommend container error:" + e.toString());
            }
        }
    }

    /**
     * 确保初始化游戏视图
     */
    private void ensureInitGameLayout() {
        // Inflated once. A click forwards to the game data processor once loadMobileGameData has
        // created it.
        if (activity != null && mMobileGameView == null) {
            try {
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.mobile_game_stub);
                View view = viewStub.inflate();
                if (view != null) {
                    mMobileGameView = (MobileGameView) view.findViewById(R.id.mobile_game);
                    vMobileGamePaddingView = view.findViewById(R.id.mobile_game_padding_view);
                    mMobileGameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMobileGameDataProcessor != null) {
                                mMobileGameDataProcessor.invokeOperationPage();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LogUtil.i(TAG, "inflate game container error:" + e.toString());
            }
        }
    }


    private void ensureInitCommentDrawer() {
        // Created once on the root view. This proxy is its input listener, so submitted text
        // arrives in input(Editable), and the header checkbox state is copied into mIsForwordMove.
        if (mSmileyInputView == null) {
            mSmileyInputView = new SmileyInput(activity, mRootView);
            mSmileyInputView.setInputListener(this);
            mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
            mSmileyInputView.getHeaderView().getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    mIsForwordMove = b;
                }
            });
        }
    }

    private void ensureInitShareDrawer() {
        // The stub is inflated once and the drawer is found by id. It stays GONE until ShareUtil
        // opens it.
        if (vShareDrawer == null) {
            ViewStub shareDrawerViewStub = (ViewStub) activity.findViewById(R.id.more_drawer_view_stub);
            shareDrawerViewStub.inflate();
            vShareDrawer = (AHShareDrawer) activity.findViewById(R.id.more_drawer);
            vShareDrawer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every scroll change. It returns at once if the server has already answered, the page
     * is not an ARTICLE, there is no WebView, or no user is logged in.
     */
    private void recordGoldCoin() {
        WebView webView = vAutoScrollView.getWebView();
        boolean noOriginArticle = pageParams.mediatype != MediaType.ARTICLE ? true : false; //不是原创文章
        boolean noHaveWebView = webView == null ? true : false; //没有HTML5Webview
        boolean noHaveUser = UserHelper.getUser() == null ? true : false;//没有登录用户
        boolean noIsvalid = !isvalid ? true : false;//isvalid == false
        boolean isGameCenterAlive = GameNewsActivity.isAlive();
        Log.i("xxc", "recordGoldCoin: entryType=>" + pageParams.entryType);
        Log.i("xxc", "recordGoldCoin: noHaveOriginArticle=>" + noOriginArticle + ",noIsvalid=>" + noIsvalid + ",isGameCenterAlive=>" + isGameCenterAlive);

        if (noIsvalid || noOriginArticle || noHaveWebView || noHaveUser) {
            return;
        } else {
            // Example: content height 2000 at scale 2.0 gives 4000 > 0, so the body counts as
            // rendered.
            boolean isShowWeb = (webView.getContentHeight() * webView.getScale()) > 0;//WebView 显示出来了
            // A query is allowed only while the game center activity is alive or the entry type is
            // "1", and only when no other query is in flight.
            boolean isCanGet = isGameCenterAlive || String.valueOf(1).equals(pageParams.entryType);
            if (!isRequestQueryIng && isShowWeb && isCanGet) {
                isRequestQueryIng = true;
                requestGoldCoinQuery();
            }
        }
    }

    private void requestGoldCoinQuery() {
        if (mArticleGoldCoinServant == null) {
            mArticleGoldCoinServant = new ArticleGoldCoinServant();
        }
        // recordGoldCoin has already checked that a user exists. The answer comes back to this
        // proxy's onResponse, matched by majorKey.
        String userId = String.valueOf(UserHelper.getUser().getUserId());
        mArticleGoldCoinServant.setNetResponseListener(this);
        mArticleGoldCoinServant.getRecord(pageParams.newsid, String.valueOf(pageParams.mediatype), userId);
    }

    private void showToastTip(int type, String str) {
        AHCustomToast.makeTextShow(activity, type, str);
    }

    private void getPvid() {
        try {
            if (activity == null || activity.getIntent() == null)
                return;
            // Reads the pvid query parameter from the intent's data URI. A missing URI throws and
            // is caught, which leaves pageParams.pvid unchanged.
            Uri nSchema = activity.getIntent().getData();
            pageParams.pvid = nSchema.getQueryParameter("pvid");
        } catch (Exception ex) {
        }
    }

    /**
     * With isPreload true, the web data preload starts only after every setter has run, so the
     * preload sees the configured ids and listeners.
     */
    private void initContentWrapper(boolean isPreload) {
        getPvid();
        mContentWrapper = new NewArticleContentWrapper(activity, this);
        // A non-numeric newsid is passed as 0.
        mContentWrapper.setNewsId(StringUtil.getInt(pageParams.newsid, 0)).setMediaType(pageParams.mediatype).setIntellPvid(pageParams.pvid);
        mContentWrapper.setFromAutoShowVR(pageParams.isFromAutoShowVR);
        mContentWrapper.setFramLayout(vScreenLayout);
        mContentWrapper.setUpdateTime(pageParams.updateTime);
        mContentWrapper.setVote(pageParams.vote);
        mContentWrapper.setSerializeOrders(pageParams.serializeOrders);
        mContentWrapper.setFromType(pageParams.fromtype);
        // The activity's from type is set to the media type.
        activity.setFromType(pageParams.mediatype);
        mContentWrapper.setModeid(pageParams.modeid);
        mContentWrapper.setOnLoadErrorListener(this);
        mContentWrapper.setOnWebCallback(new CommonFinalPageFunction.OnWebCallback() {
            @Override
            public void onCallback(String jsName, JSONObject param) {
                // JS callbacks are dropped once the activity is gone or finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Dispatches by JS function name. Unknown names are ignored.
                if ("pageArray".equals(jsName)) {
                    responsePagePositionCallback(param);
                } else if ("videoMessage".equals(jsName)) {
                    responseVideoMessageCallback(param);
                } else if ("notifyVideoPlaceChaged".equals(jsName)) {
                    responseVideoInfoChanged(param);
                } else if ("onimageclick".equals(jsName)) {
                    // The WebView's scroll Y is captured at callback time and used to turn the
                    // image's page position into a screen position.
                    responsePicClick(param,mContentWrapper.getWebViewScrollY());
                } else if ("carMsg".equals(jsName)) {
                    responseAH100Title(param);
                } else if ("notifyVideoLocation".equals(jsName)) {
                    responseVideoLocation(param);
                }
            }
        });
        mContentWrapper.setOnWebShareClickListener(new CommonFinalPageFunction.OnWebShareClickListener() {
            @Override
            public boolean onWebShareClick(final String sharePlatform) {
                // Only platform "2" on articles with a poster generator is intercepted. Returning
                // true tells the bridge the share is handled here; otherwise it shares normally.
                boolean isIntercept = false;
                if ("2".equals(sharePlatform) && pageParams != null && pageParams.mediatype == MediaType.ARTICLE && sharePictureGenerator != null) {
                    sharePictureGenerator.generateSharePicture(1, pageParams.newsid, mPageJsEntity.weixinshareinfo.qrcode,
                            new SharePictureGenerator.GenerateResponse() {
                                @Override
                                public void onSuccess(String path) {
                                    CommonFinalPageFunction finalPageFunction = mContentWrapper != null ?
                                            mContentWrapper.getmCommonFinalPageFunction() : null;
                                    if (finalPageFunction != null) {
                                        finalPageFunction.responseShareInWeb(sharePlatform, path);
                                    }
                                }

                                @Override
                                public void onFailure(String err) {
                                    LogUtil.i(TAG, "分享错误信息--  " + err);
                                    showToastTip(0, "分享失败，请稍后再试");
                                }
                            });
                    isIntercept = true;
                }
                return isIntercept;
            }
        });
        if (isPreload) {
            mContentWrapper.preloadWebData();
        }
    }

    private void setArticleFromType(String fromType) {
        // Maps the from type to a cache-source label stored in the startup record; any unlisted
        // value uses the default label.
        switch (fromType) {
            case "2":
                StartupRecordHelper.recordUserDefined(activity.hashCode(), "ac_first_page_cache_source", "0xA1");
                break;
            case "7":
                StartupRecordHelper.recordUserDefined(activity.hashCode(), "ac_first_page_cache_source", "0xB1");
                break;
            case "10":
                StartupRecordHelper.recordUserDefined(activity.hashCode(), "ac_first_page_cache_source", "0xC1");
                break;
            default:
                StartupRecordHelper.recordUserDefined(activity.hashCode(), "ac_first_page_cache_source", "0xD1");
                break;
        }
    }

    /**
     * ah100 根据车名直接修改标题显示
     */
    private void responseAH100Title(JSONObject param) {
        // The car name is shown at 16dp, followed by the optional count at 10dp. An empty car name
        // hides the title. A missing "count" key throws JSONException, which is caught before the
        // text is set.
        if (param != null && param.has("carname") && activity != null && vPageIndexView != null) {
            try {
                String carname = param.getString("carname");
                if (TextUtils.isEmpty(carname)) {
                    vPageIndexView.setVisibility(View.GONE);
                } else {
                    SpannableStringBuilder finalTitle = new SpannableStringBuilder();
                    SpannableString titleSpan = new SpannableString(carname);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ScreenUtils.dpToPxInt(activity, 16));
                    titleSpan.setSpan(sizeSpan, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    finalTitle.append(titleSpan);

                    String num = param.getString("count");
                    if (!TextUtils.isEmpty(num)) {
                        SpannableString subSpan = new SpannableString(num);
                        AbsoluteSizeSpan subSizeSpan = new AbsoluteSizeSpan(ScreenUtils.dpToPxInt(activity, 10));
                        subSpan.setSpan(subSizeSpan, 0, subSpan.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        finalTitle.append(subSpan);
                    }
                    vPageIndexView.setVisibility(View.VISIBLE);
                    vPageIndexView.setText(finalTitle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击图片返回
     */
    private void responsePicClick(JSONObject param,int webViewScrollY) {
        // Needs the image key, the navigation bar, the web bridge and the WebView; any missing
        // piece ends the method quietly.
        if (param == null || !param.has("targetimage") || vNavigationBar == null) {
            return;
        }
        CommonFinalPageFunction finalPageFunction = mContentWrapper != null ? mContentWrapper.getmCommonFinalPageFunction() : null;
        if (finalPageFunction == null) {
            return;
        }
        AHWebView webView = vAutoScrollView != null ? vAutoScrollView.getWebView() : null;
        if (webView == null) {
            return;
        }
        int[] barLocation = new int[2];
        vNavigationBar.getLocationOnScreen(barLocation);
        try {
            // 图片唯一标示
            String target = param.getString("targetimage");
            float webViewScale = webView.getScale();
            LogUtil.i(TAG, "-------responsePicClick---webViewScale： " + webViewScale);
            //传来的图片位置信息
            float imgLeftPos = param.getInt("left") * webViewScale;
            float imgTopPos = param.getInt("top") * webViewScale;
            float imgWidth = param.getInt("width") * webViewScale;
            float imgHeight = param.getInt("height") * webViewScale;

            // Strips the fixed "targetimg:" prefix by its length to get the image URL.
            String url = target.substring("targetimg:".length());
            //考虑webview的偏移
            float fixedTop = imgTopPos - webViewScrollY;
            LogUtil.i(TAG, "-------responsePicClick---top： " + imgTopPos);
            LogUtil.i(TAG, "-------responsePicClick---webViewScrollY： " + webViewScrollY);
            LogUtil.i(TAG, "-------responsePicClick---viewInHeight： " +fixedTop);
            //参考副标题的屏幕位置下偏移
            int titleBottomLocationOnScreen = barLocation[1] + vNavigationBar.getHeight();
            //再加上标题栏的偏移 算出最终实际偏移
            LogUtil.i(TAG, "-------responsePicClick---titleBottomLocationOnScreen： " + titleBottomLocationOnScreen);
            // Example: top 500 at scale 2 gives 1000. Minus scrollY 300 gives 700. Adding the
            // bar's bottom (screen y 60 + height 120 = 180) gives 880, the image's top on screen.
            fixedTop += titleBottomLocationOnScreen;
            LogUtil.i(TAG, "-------responsePicClick---final top： " + fixedTop);
            finalPageFunction.gotoPicturePage(url, new int[]{
                    (int) imgLeftPos, (int) fixedTop, (int) imgWidth, (int) imgHeight});
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "->- 错误数据 - " + param.toString());
        }
    }

    /**
     * Ignored until a video has played and the helper exists. false marks a place change, while
     * responseVideoLocation passes true for a location report.
     */
    private void responseVideoInfoChanged(JSONObject param) {
        if (param != null && param.has("videoinfo") && webVideoPlayHelper != null) {
            JSONObject jsonObject = param.optJSONObject("videoinfo");
            webVideoPlayHelper.responseVideoInfoChanged(jsonObject, false);
        }
    }

    private void responseVideoLocation(JSONObject param) {
        if (param != null && param.has("videoinfo") && webVideoPlayHelper != null) {
            JSONObject jsonObject = param.optJSONObject("videoinfo");
            webVideoPlayHelper.responseVideoInfoChanged(jsonObject, true);
        }
    }

    /**
     * 视频播放
     */
    private void responseVideoMessageCallback(JSONObject param) {
        // The first video message inflates the sticky container and builds the helper. Title,
        // newsid, seriesId, PV label and evaluation flag are copied in at that moment; later
        // messages reuse the helper and only play.
        if (param == null || !param.has("videoinfo")) {
            return;
        }
        AHWebView webView = vAutoScrollView != null ? vAutoScrollView.getWebView() : null;

        if (activity != null && webView != null) {
            if (vStickyContainer == null) {
                try {
                    ViewStub viewStub = (ViewStub) activity.findViewById(R.id.fl_sticky_container);
                    vStickyContainer = (WebVideoPlayLayout) viewStub.inflate();
                } catch (Exception e) {
                    LogUtil.i(TAG, "inflate video container error:" + e.toString());
                }
            }
            if (vStickyContainer != null) {
                if (webVideoPlayHelper == null) {
                    webVideoPlayHelper = new WebVideoPlayHelper(activity, webView, vStickyContainer);
                    webVideoPlayHelper.setArticleTitle(mShareInfo != null ? mShareInfo.sharetitle : "");
                    webVideoPlayHelper.setNewsId(pageParams != null ? pageParams.newsid : "");
                    webVideoPlayHelper.setSeriesId(seriesId);
                    webVideoPlayHelper.setPagePV(activity.getPvLabel());
                    webVideoPlayHelper.setAhEvaluation(pageParams.mediatype == MediaType.AH_EVALUATION ? true : false);
                    webVideoPlayHelper.setAutoScrollView(vAutoScrollView);
                }
                webVideoPlayHelper.playVideo(param.optJSONObject("videoinfo"));
            }
        }

    }

    /**
     * 接受页面定位数据
     */
    private void responsePagePositionCallback(JSONObject param) {
        // Needs at least one comma, so a single value is ignored, as is a string identical to the
        // last one.
        if (param != null && param.has("pagearray")) {
            String pageInfo = param.optString("pagearray");
            if (TextUtils.isEmpty(pageInfo) || !pageInfo.contains(",") || pageInfo.equals(this.pageInfo)) {
                return;
            }
            AHWebView webView = vAutoScrollView != null ? vAutoScrollView.getWebView() : null;
            // pageInfo is stored only when a WebView exists, so the same data can be accepted once
            // the WebView is ready.
            if (webView != null) {
                this.pageInfo = pageInfo;
                pagePositionInfo.clear();
                String[] tmpArr = pageInfo.split(",");
                float webScale = webView.getScale();
                for (String each : tmpArr) {
                    if (!TextUtils.isEmpty(each)) {
                        // Unparseable entries come back as -1 and are skipped. Example:
                        // "0,1200,2600" at scale 2 gives [0, 2400, 5200].
                        float pagePos = StringUtil.getFloat(each, -1);
                        if (pagePos != -1) {
                            pagePositionInfo.add(pagePos * webScale);
                        }
                    }
                }
            }
        }
    }

    /**
     * 页面切换处理
     */
    private void responsePageNumberChange(int pageIndex) {
        // Negative or unchanged indices are ignored. Otherwise the checked catalog entries and the
        // title are updated, and the voice play icon shows only on index 0.
        if (pageIndex >= 0 && pageIndex != mPageIndex) { // 索引号无变化即忽略不处理了
            int oldIndex = mPageIndex;
            mPageIndex = pageIndex;
            updateCatalogSelectorChecked(oldIndex, mPageIndex);
            setTitlePageIndexText();
            if (voiceHelper != null) {
                voiceHelper.setVisibleVoicePlayIcon(mPageIndex == 0);
            }
        }
    }

    private void ensureInitCommentWrapper(String replycount) {
        // Built once. It gets the JS reply count, advert space "3342", and the news id and media
        // type before attaching to the ListView.
        if (mCommentWrapper == null) {
            mCommentWrapper = new ArticleCommentWrapper(activity, this);
            mCommentWrapper.setWebDataReplycount(replycount);
            mCommentWrapper.initAdvertForCommList("3342");
            mCommentWrapper.setNewsId(StringUtil.getInt(pageParams.newsid, 0)).setMediaType(pageParams.mediatype);
            // Comment sharing exists only for articles and topic articles.
            if (pageParams.mediatype == MediaType.ARTICLE || pageParams.mediatype == MediaType.TOPIC_ARTICLE) {
                ShareUtil.CommentShareCallback commentShareCallback = new ShareUtil.CommentShareCallback() {
                    @Override
                    public void onCommentShare(CommentEntity commentEntity) {
                        // 【友分享】评论分享按钮点击
                        if (commentEntity != null && mContentWrapper != null && mContentWrapper.isLoadSuccess()) {
                            ensureInitShareDrawer();
                            ShareUtil.openWithCarFriend(vShareDrawer);
                            final ShareParams shareParams = generateShareParams(true);
                            if (shareParams != null) {
                                // The comment share view is built once and rebound with the
                                // comment, title and background on each share.
                                if (commentWeChatShareView == null) {
                                    commentWeChatShareView = generateCommentWeChatShareView();
                                }
                                String newsTitle = shareParams.title;
                                // The background image URL is read from SPUtil under the key
                                // "wxbgimg_reply".
                                String newsImgUrl = SPUtil.getSmallAppShareDefaultBg("wxbgimg_reply");
                                commentWeChatShareView.bindData(commentEntity, newsTitle, newsImgUrl);
                                if (commentSharePictureGenerator == null) {
                                    commentSharePictureGenerator = new SharePictureGenerator(activity);
                                }
                                commentSharePictureGenerator.setShareView(commentWeChatShareView);
                                ShareUtil.recordShareClickPV(shareParams.pvParams);
                                ShareUtil.ShareCallback callback = new ShareUtil.ShareCallback() {
                                    @Override
                                    public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                                        if (shareParams.source == 1 && platform == AHBaseShareDrawer.SharePlatform.Wechat) {
                                            String pvId = shareParams.pvParams != null ? shareParams.pvParams.objectId : "";
                                            addIntegral(pvId);
                                        }
                                    }

                                    // Left empty, so cancelling a comment share does nothing, not
                                    // even the base callback's handling.
                                    @Override
                                    public void onCancel(AHBaseShareDrawer.SharePlatform platform) {

                                    }

                                    @Override
                                    public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int id) {
                                        // Same rule as the article share, but it checks the
                                        // comment poster generator.
                                        return platform == AHBaseShareDrawer.SharePlatform.Wechatfriends && pageParams != null
                                                && pageParams.mediatype == MediaType.ARTICLE && commentSharePictureGenerator != null;
                                    }

                                    @Override
                                    public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean
                                            , final AHBaseShareDrawer.SharePlatform platform) {
                                        //评论微信好友分享定制
                                        if (platform == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
                                            if (pageParams == null || pageParams.mediatype != MediaType.ARTICLE
                                                    || commentSharePictureGenerator == null) {
                                                showToastTip(0, "分享失败，请稍后再试");
                                            } else {
                                                commentSharePictureGenerator.generateSharePicture(1, pageParams.newsid,
                                                        mPageJsEntity.weixinshareinfo.qrcode,
                                                        new SharePictureGenerator.GenerateResponse() {
                                                            @Override
                                                            public void onSuccess(String path) {
                                                                realShareToWeChatFriends(ahBaseShare, shareInfoBean, path);
                                                            }

                                                            @Override
                                                            public void onFailure(String err) {
                                                                showToastTip(0, "分享失败，请稍后再试");
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                };
                                ShareUtil.bindShareLogic(vShareDrawer, shareParams, callback);
                            }
                        }
                    }
                };
                mCommentWrapper.setCommentShareCallback(commentShareCallback);
            }
            mCommentWrapper.onCreateView(vListView, false);
        }
    }

    /**
     * Lets ShareUtil fill the bean for the WeChat-friends platform from the share params, then
     * shares it.
     */
    private void realShareToWeChatFriends(AHBaseShare shareInstance, ShareInfoBean shareInfoBean, ShareParams shareParams) {
        if (shareInstance != null && shareInfoBean != null) {
            ShareUtil.processShareInfo(AHBaseShareDrawer.SharePlatform.Wechatfriends, shareInfoBean, shareParams);
            shareInstance.shareToWechatFriends(shareInfoBean);
        }
    }

    private void realShareToWeChatFriends(AHBaseShare shareInstance, ShareInfoBean shareInfoBean, String path) {
        if (shareInstance != null && shareInfoBean != null) {
            // 此处必须传入参数title=null/desc=null/thumbImg=path/contentUrl=null/type=2， 才能分享成功
            shareInfoBean.title = null;
            shareInfoBean.desc = null;
            shareInfoBean.thumbImg = path;
            shareInfoBean.contentUrl = null;
            shareInfoBean.type = 2;
            shareInstance.shareToWechatFriends(shareInfoBean);
        }
    }


    private void bindView() {
        // Topic articles get no Y listener, so they never track catalog pages or show back-to-top.
        if (pageParams.mediatype != MediaType.TOPIC_ARTICLE) {
            vAutoScrollView.setOnScrollYListener(new AutoScrollView.OnScrollYListener() {
                private int preContentScrollY;

                @Override
                public void onChanged(int contentScrollY) {
                    // Only a real change in scroll Y triggers work.
                    if (preContentScrollY != contentScrollY) {
                        preContentScrollY = contentScrollY;
                        boolean isShowCatalog = vCatalog != null && vCatalog.getVisibility() == View.VISIBLE;
                        if (isShowCatalog) {
                            updatePageTitle(contentScrollY);
                        } else { // 目录导航栏不显示 则显示回到顶部
                            handlerShowBackToTopView(contentScrollY);
                        }
                        if (webVideoPlayHelper != null) {
                            webVideoPlayHelper.onScroll(contentScrollY, false);
                        }
                    }
                }

                private void updatePageTitle(int contentScrollY) {
                    if (!CollectionUtils.isEmpty(mPageList) && !CollectionUtils.isEmpty(pagePositionInfo)) {
                        AHWebView webView = vAutoScrollView != null ? vAutoScrollView.getWebView() : null;
                        if (webView == null) {
                            return;
                        }
                        float webH = webView.getHeight();
                        float parentScrollY = vAutoScrollView.getScrollY();
                        // When the outer scroll is past the WebView's height, the comments are in
                        // view and the title resets to index 0. Example: webH 1800, parent scroll
                        // 2000 gives index 0.
                        if (parentScrollY > webH) {
                            responsePageNumberChange(0);
                            return;
                        }

                        int pageIndex = -1;
                        int offset = 2; // 2像素容差 某些手机偏差
                        // Picks the last anchor at or below scrollY + 2 and stops at the first
                        // anchor above it, which relies on anchors being in ascending order.
                        // Example: anchors [0, 2400, 5200] and scrollY 2399 give 2401 ≥ 2400, so
                        // the index is 1.
                        for (int i = 0; i < pagePositionInfo.size(); i++) {
                            Float pagePosF = pagePositionInfo.get(i);
                            if (pagePosF != null) {
                                int pagePos = pagePosF.intValue();
                                if ((contentScrollY + offset) >= pagePos) {
                                    pageIndex = i;
                                } else {
                                    break;
                                }
                            }
                        }
                        // With no anchor reached, the summary index 0 is used.
                        if (pageIndex == -1) pageIndex = 0;
                        responsePageNumberChange(pageIndex);
                    }
                }

                private void handlerShowBackToTopView(int contentScrollY) {
                    ensureInitBackTopLayout();
                    if (vBackToTop != null) {
                        int specSize = vAutoScrollView.getHeight();
                        // Back-to-top appears after scrolling three container heights. Example:
                        // height 1800 means it shows from 5400.
                        if (contentScrollY >= specSize * 3) {
                            vBackToTop.setVisibility(View.VISIBLE);
                        } else {
                            vBackToTop.setVisibility(View.INVISIBLE);
                        }
                    }
                }


            });
        }
        vAutoScrollView.setOnScrollListener(new AutoScrollView.OnScrollListener() {
            // Ensures the series card show PV is logged at most once per listener.
            private boolean isSeriesRecommendRecord = false;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Each scroll runs, in order: section PV switching, the topic read-end callback,
                // the gold-coin check and the series card PV.
                updatedPv(t);
                recordH5Pv(t);
                recordGoldCoin();
                recordSeriesShowPv(t);
            }

            private void recordSeriesShowPv(int t) {
                if (!isSeriesRecommendRecord && vAutoScrollView != null && vAutoScrollView.getWebView() != null
                        && mReactCardEntity != null) {
                    AHWebView webView = vAutoScrollView.getWebView();
                    // The card counts as seen when it is shown, taller than 10px, and t lies
                    // between its bottom minus the WebView height and its top. Example: top 4000,
                    // bottom 4400 and WebView height 1800 accept t from 2600 to 4000.
                    if (vCarRecommendView != null && vCarRecommendView.isShown()
                            && vCarRecommendView.getHeight() > 10
                            && t >= (vCarRecommendView.getBottom() - webView.getHeight())
                            && t <= vCarRecommendView.getTop()) {
                        int cid = 0;
                        if (mPageJsEntity != null) {
                            cid = mPageJsEntity.cid;
                        }
                        PVArticlePageUtils.recordRecommendSeries(pageParams.newsid, mReactCardEntity, cid);
                        isSeriesRecommendRecord = true;
                    }
                }
            }

            // Topic pages only, until the wrapper reports its H5 PV as recorded. Example: content
            // 1000 at scale 2 is 2000; viewport 1800 with t 300 gives 2100 > 2000 and 300 < 2000,
            // so finishReadCallback runs.
            private void recordH5Pv(int t) {
                if (pageParams.mediatype == MediaType.TOPIC_ARTICLE
                        && (mContentWrapper == null || !mContentWrapper.isRecordedH5Pv())) {
                    AHWebView webView = vAutoScrollView.getWebView();
                    if (webView != null) {
                        float allHeight = webView.getContentHeight() * webView.getScale();
                        boolean isWebScrolledEnd = vAutoScrollView.getHeight() + t > allHeight;
                        isWebScrolledEnd = isWebScrolledEnd && t < allHeight;
                        if (isWebScrolledEnd) {
                            webView.loadUrl("javascript:" + "finishReadCallback()");
                        }
                    }

                }
            }

            private void updatedPv(int t) {
                // A section change adds a PV for the section just entered. The comment PV is
                // skipped if the comment wrapper is not built yet.
                int tempAutoScrollViewItemType = t >= vListView.getTop() ? AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW : AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW;
                if (tempAutoScrollViewItemType != currentAutoScrollViewItemType) {
                    switch (tempAutoScrollViewItemType) {
                        case AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW: {
                            mContentWrapper.addPv();
                            break;
                        }
                        case AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW: {
                            if (mCommentWrapper != null) {
                                mCommentWrapper.addPv();
                            }
                            break;
                        }
                    }
                }
                currentAutoScrollViewItemType = tempAutoScrollViewItemType;
            }
        });
        // Retry reloads the body, clears both load flags so the comment button waits again, and
        // switches the layout to type 4.
        vAHErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentWrapper != null) {
                    mContentWrapper.refreshContentPage();
                }
                isWebViewLoadError = false;
                isWebViewLoadComplete = false;
                vAHErrorLayout.setErrorType(4);
            }
        });


        vNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        vNavigationBar.setRightOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreSettingDialog();
            }
        });

        // Once JS page data arrives it is stored, parsed into fields, and the toolbar is
        // refreshed. A comment wrapper that already exists also receives the new reply count.
        mContentWrapper.setArticleloadStatusListener(new NewArticleContentWrapper.ArticleContentLoadStatus() {
            @Override
            public void onJsLoadComplete(PageJSEntity data) {
                mPageJsEntity = data;
                initArticleProperty(mPageJsEntity);
                showToolBarView();
                if (mCommentWrapper != null) {
                    mCommentWrapper.setWebDataReplycount(mPageJsEntity.articleProperty.replycount);
                }
            }
        });


        // 初始化顶部栏 目录等
        if (pageParams.mediatype != MediaType.ARTICLE && pageParams.mediatype != MediaType.TOPIC_ARTICLE) {
            if(pageParams.mediatype==MediaType.AH_EVALUATION){
                vNavigationBar.init(263); //资讯态度
            }else {
                vNavigationBar.init(4);
            }
        } else {
            vNavigationBar.init(261);
            if (pageParams.mediatype == MediaType.ARTICLE) {
                voiceHelper = new ArticleVoiceHelper(vNavigationBar, pageParams, mHandler, activity, vPageIndexView);
            }
        }
    }

    private CommentWeChatShareView generateCommentWeChatShareView() {
        CommentWeChatShareView commentWeChatShareView = new CommentWeChatShareView(activity);
        // 750 / 2 = 375dp wide and 510dp tall. The view is measured and laid out without being
        // attached to a window, so it has a size before the poster generator receives it.
        int specWidth = ScreenUtils.dpToPxInt(activity, 750 / 2);
        int specHeight = ScreenUtils.dpToPxInt(activity, 510);
        commentWeChatShareView.measure(View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY));
        commentWeChatShareView.layout(0, 0, commentWeChatShareView.getMeasuredWidth(), commentWeChatShareView.getMeasuredHeight());
        return commentWeChatShareView;
    }

    private ShareParams generateShareParams(boolean isCommentShare) {
        // Returns null when page params or share info are missing, and for any media type outside
        // the four cases below.
        if (pageParams == null || mShareInfo == null) {
            return null;
        }
        ShareParams shareParams = null;
        String from = "";
        String schemaUrl = "";
        String hintContent = "";
        switch (pageParams.mediatype) {
            case MediaType.ARTICLE:
                shareParams = new ShareParams();
                // A comment share switches the PV code to "109" and the source to 109; a normal
                // article share uses "1" and source 1.
                shareParams.generatePvParams(isCommentShare ? "109" : "1", pageParams.newsid, seriesId, "");
                shareParams.source = isCommentShare ? 109 : 1;
                from = "3";
                // The schema is built with Uri.Builder so the newsid is encoded as a query value.
                schemaUrl = Uri.parse("autohome://article/articledetail").buildUpon()
                        .appendQueryParameter("newsid", pageParams.newsid)
                        .appendQueryParameter("newstype", "0")
                        .appendQueryParameter("articlefromtype", "0")
                        .build().toString();
                hintContent = "点击查看文章详情";
                break;
            case MediaType.THIRDPARTY:
                shareParams = new ShareParams();
                shareParams.generatePvParams("32", pageParams.newsid, seriesId, "");
                shareParams.source = 34;
                from = "5";
                schemaUrl = Uri.parse("autohome://article/thirdpartydetail").buildUpon()
                        .appendQueryParameter("newsid", pageParams.newsid)
                        .appendQueryParameter("articlefromtype", "0")
                        .build().toString();
                hintContent = "点击查看内容详情";
                break;
            case MediaType.TOPIC_ARTICLE:
                shareParams = new ShareParams();
                shareParams.generatePvParams(isCommentShare ? "109" : "39", pageParams.newsid, seriesId, "");
                // A topic comment share uses source 1090; a normal topic share uses 39.
                shareParams.source = isCommentShare ? 1090 : 39;
                from = "4";
                schemaUrl = Uri.parse("autohome://article/articledetail").buildUpon()
                        .appendQueryParameter("newsid", pageParams.newsid)
                        .appendQueryParameter("newstype", "26")
                        .appendQueryParameter("articlefromtype", "0")
                        .build().toString();
                hintContent = "点击查看话题详情";
                break;
            case MediaType.AH_EVALUATION:
                shareParams = new ShareParams();
                shareParams.generatePvParams("1", pageParams.newsid, seriesId, "");
                shareParams.source = 1;
                // Evaluation shares always use source 1 and set banShareToWeChatApp. modeid is
                // added to the schema only when present.
                shareParams.banShareToWeChatApp = true;
                from = "3";
                if (TextUtils.isEmpty(pageParams.modeid)) {
                    schemaUrl = Uri.parse("autohome://article/articledetail").buildUpon()
                            .appendQueryParameter("newsid", pageParams.newsid)
                            .appendQueryParameter("newstype", "64")
                            .appendQueryParameter("articlefromtype", "0")
                            .build().toString();
                } else {
                    schemaUrl = Uri.parse("autohome://article/articledetail").buildUpon()
                            .appendQueryParameter("newsid", pageParams.newsid)
                            .appendQueryParameter("newstype", "64")
                            .appendQueryParameter("modeid", pageParams.modeid)
                            .appendQueryParameter("articlefromtype", "0")
                            .build().toString();
                }
                hintContent = "点击查看文章详情";
                break;
        }
        // Common fields are copied from the current share info after the media-specific setup.
        if (shareParams != null) {
            shareParams.title = mShareInfo.sharetitle;
            shareParams.content = mShareInfo.sharedesc;
            shareParams.shareUrl = mShareInfo.shareurl;
            shareParams.imageUrl = mShareInfo.shareicon;
            shareParams.logoUrl = mShareInfo.sharelogo;
            shareParams.carFriendParams = ShareParams.CarFriendParams.generatePvParams(from, pageParams.newsid, schemaUrl, hintContent);
        }
        return shareParams;
    }

    /**
     * 请求话题相关车系信息
     */
    private void requestTopicSeries(PageJSEntity mPageJsEntity) {
        // Needs the recommendation view and a series id from the JS data.
        if (vRelatedRecommendView == null
                || mPageJsEntity == null
                || mPageJsEntity.articleProperty == null
                || TextUtils.isEmpty(mPageJsEntity.articleProperty.seriesId)) {
            return;
        }
        vRelatedRecommendView.setTitle(activity.getString(R.string.article_page_related_series));
        mTopicRelatedRecommendServant = new TopicRelatedRecommendServant();
        // Online it reads the network only (flag true); offline it reads the cache only (flag
        // false).
        if (NetUtil.CheckNetState()) {
            mTopicRelatedRecommendServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        } else {
            mTopicRelatedRecommendServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
        }
        mTopicRelatedRecommendServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                // A response shows the view with the series result; a failure hides it.
                RelatedRecommendResult result = (RelatedRecommendResult) data;
                if (vRelatedRecommendView != null && result != null) {
                    vRelatedRecommendView.setVisibility(View.VISIBLE);
                    vRelatedRecommendView.updateRelatedRecommendView(result, pageParams.newsid, false);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                if (vRelatedRecommendView != null) {
                    vRelatedRecommendView.setVisibility(View.GONE);
                }
            }
        });
        mTopicRelatedRecommendServant.getData(mPageJsEntity.articleProperty.seriesId);
    }

    /**
     * 请求相关推荐内容
     */
    private void requestRelatedRecommendContent(PageJSEntity data) {
        // Needs a newsid, the recommendation view and JS data. Articles also request advert spaces
        // "2733,3090" before the recommendations.
        if (TextUtils.isEmpty(pageParams.newsid) || vRelatedRecommendView == null || data == null) {
            return;
        }
        if (pageParams.mediatype == MediaType.ARTICLE) {
            requestAdvertData("2733,3090");
        }
        if (pageParams != null) requestRecommendData(data);


    }

    /**
     * 相关推荐
     */
    private void requestRecommendData(PageJSEntity data) {
        // The presenter is built from the news id, share title, series id, related PV id and
        // channel id.
        mPresenter = new RelatedRecommendPresenter(pageParams.newsid, mShareInfo.sharetitle,
                data.articleProperty.seriesId, data.articleProperty.relatedPVid, data.cid + "");
        // pageType is 1 for articles, 2 for evaluation pages and 0 for everything else.
        int pageType;
        if (pageParams.mediatype == MediaType.ARTICLE) {
            pageType = 1;
        } else if (pageParams.mediatype == MediaType.AH_EVALUATION) {
            pageType = 2;
        } else {
            pageType = 0;
        }

        boolean isArticlePage = pageParams.mediatype == MediaType.ARTICLE || pageParams.mediatype == MediaType.AH_EVALUATION;

        mPresenter.getRelatedRecommendContent(pageType, new RelatedRecommendPresenter.RelatedRecommendRequestCallBack() {
            @Override
            public void onSuccess(RelatedRecommendResult relatedRecommendResult) {

                // Related ids go back to the web body for all media except third-party pages.
                if (mContentWrapper != null && relatedRecommendResult != null && pageParams.mediatype != MediaType.THIRDPARTY) {
                    mContentWrapper.setRelatedArticleIds(generateRelatedArticleIds(relatedRecommendResult.newsList), relatedRecommendResult.pvid);
                }
                // The view is shown first and hidden again when both the news list and the series
                // list are empty; it is still updated either way.
                vRelatedRecommendView.setVisibility(View.VISIBLE);
                if (relatedRecommendResult == null || (CollectionUtils.isEmpty(relatedRecommendResult.newsList) &&
                        CollectionUtils.isEmpty(relatedRecommendResult.seriesEntityList))) {
                    vRelatedRecommendView.setVisibility(View.GONE);
                }
                vRelatedRecommendView.setEntryType(pageParams.entryType);
                vRelatedRecommendView.updateRelatedRecommendView(relatedRecommendResult, pageParams.newsid, isArticlePage);

                // On a non-null result the list is stored, the show PV and series card are
                // handled, and exposure reporting starts with no delay if the reporter can be
                // made.
                if (relatedRecommendResult != null) {
                    RelatedRecommendList = relatedRecommendResult.newsList;
                    PVArticlePageUtils.pvArticleDetailPageShow(relatedRecommendResult.pvid, relatedRecommendResult.newsList);
                    showSeriesUI(relatedRecommendResult);
                    if (checkExposureReporter()) {
                        mReporter.notifyStoreVisible(0L);
                    }
                }

            }

            @Override
            public void onFailed() {
                // On failure the view is hidden and the web body receives empty related ids.
                if (vRelatedRecommendView != null) {
                    vRelatedRecommendView.setVisibility(View.GONE);
                }
                if (mContentWrapper != null) {
                    mContentWrapper.setRelatedArticleIds("", "");
                }
            }
        });
    }

    private void showSeriesUI(RelatedRecommendResult relatedRecommendResult) {
        // The card is kept for the series PV whatever its type, but only fragmentType 1 updates
        // the car view.
        if (relatedRecommendResult != null && relatedRecommendResult.reactCardEntity != null) {
            mReactCardEntity = relatedRecommendResult.reactCardEntity;
            if (relatedRecommendResult.reactCardEntity.fragmentType == 1
                    && vCarRecommendView != null) {
                vCarRecommendView.update(relatedRecommendResult.reactCardEntity);
            }

        }

    }

    /**
     * Joins ids with commas and drops the trailing comma. Example: ids 11, 22, 33 give "11,22,33";
     * an empty list gives "".
     */
    private String generateRelatedArticleIds(List<BaseNewsEntity> newsList) {
        if (CollectionUtils.isEmpty(newsList)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < newsList.size(); i++) {
            builder.append(newsList.get(i).id);
            builder.append(",");
        }
        return builder.length() >= 1 ? builder.substring(0, builder.length() - 1) : "";
    }


    /**
     * 请求品牌广告数据
     */
    private void requestAdvertData(String adspaceid) {
        // A new advert model is created on each call; its results come back through dataCall.
        vAdvertCommonFixedModel = new AdvertCommonFixedModel(this);
        vAdvertCommonFixedModel.loadSDKAdvert(adspaceid);
    }


    /**
     * 假数据
     */
    public void test() {
        // Parses a fixed JSON sample through AdvertRequestUtil and feeds its list to the current
        // advert model. It does nothing when no model exists or parsing gives no items; exceptions
        // are printed.
        try {

            String json = "{\"result\":{\"list\":[{\"pvurls\":[\"https: //m.site.example\"],\"addata\":{\"title\":{\"src\":\"广告mock数据2\"},\"subtitle\":{\"src\":\"bbbb\"},\"imgs\":[],\"img\":{\"src\":\"https://img.site.example/g11/736x368_0_sample.jpg\"},\"info\":{\"brandname\":\"宝马\",\"seriesname\":\"A5\",\"dspname\":\"DSP\"}},\"pvid\":\"2c97064d-ec63-48cb-82d5-c590a31e436e1\",\"rdpvurls\":[\"https://rd.site.example/adfront/realdeliver?pvid=2c97064d-ec63-48cb-82d5-c590a31e436e1&tp=0\"],\"jumptype\":1,\"land\":\"https://www.site.example/beijing/\",\"posindex\":11,\"viewstyle\":7,\"areaid\":\"3663\",\"rdrqurls\":[\"https: //rd.site.example/adfront/realdeliver?pvid=2c97064d-ec63-48cb-82d5-c590a31e436e1&tp=1\"]}]},\"returncode\":0,\"message\":\"ok\"}";
            AdvertResultBean data = AdvertRequestUtil.parseData(json);
            List beans = data == null ? null : data.list;
            if (beans != null && beans.size() > 0 && vAdvertCommonFixedModel != null) {
                vAdvertCommonFixedModel.test(beans, 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dataCall(List<AdvertItemBean> advertItemBeen) {
        // Topic pages use the topic advert layout of the recommendation view.
        if (pageParams.mediatype == MediaType.TOPIC_ARTICLE) {
            vRelatedRecommendView.updateTopicPageAdvertView(advertItemBeen);
        } else {
            vRelatedRecommendView.updateAdvertView(advertItemBeen);
        }
    }

    private void cancelAdvert() {
        // Cancels the SDK advert request and drops the model.
        if (vAdvertCommonFixedModel != null) {
            vAdvertCommonFixedModel.cancelSDKAdvert();
            vAdvertCommonFixedModel = null;
        }
    }

    /**
     * 展示页面设置对话框
     */
    private void showMoreSettingDialog() {
        // Built once: the author row is hidden and the picture-mode row is hidden on topic pages.
        // Font and skin changes reload the display-mode JS with the current video id, or ""
        // without a video.
        if (vSettingDialog == null) {
            vSettingDialog = new SettingBottomSheetDialog(activity);
            vSettingDialog.setAuthorVisibility(View.GONE);
            boolean isShowPicModel = !(pageParams.mediatype == MediaType.TOPIC_ARTICLE);
            vSettingDialog.setPicModeVisibility(isShowPicModel ? View.VISIBLE : View.GONE);
            vSettingDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                @Override
                public void onChanged(int currentType) {
                    String vid = webVideoPlayHelper != null ? webVideoPlayHelper.getVid() : "";
                    mContentWrapper.getmCommonFinalPageFunction().loadChangeModeCommonJS(vid);
                    pvArticleDetailFontSizeClick();
                }
            });
            vSettingDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    String vid = webVideoPlayHelper != null ? webVideoPlayHelper.getVid() : "";
                    mContentWrapper.getmCommonFinalPageFunction().loadChangeModeCommonJS(vid);
                    pvArticleDetailSkinModeClick(isChecked);
                }
            });
            vSettingDialog.setOnPicModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    String vid = webVideoPlayHelper != null ? webVideoPlayHelper.getVid() : "";
                    mContentWrapper.getmCommonFinalPageFunction().loadChangeImageModeJS(vid);
                }
            });
        }
        // Set on every show so the voice bar comes back when the sheet closes.
        vSettingDialog.setSheetDialogListener(new SettingBottomSheetDialog.OnSettingBottomSheetDialogListener() {
            @Override
            public void onDissMiss() {
                if (voiceHelper != null) {
                    voiceHelper.setVisiblieVoiceView(true);
                }
            }
        });
        if (!vSettingDialog.isShowing()) {
            vSettingDialog.show();
        }
        // Window attributes are changed after show so the sheet spans the full screen width.
        WindowManager.LayoutParams params = vSettingDialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(activity);
        vSettingDialog.getWindow().setAttributes(params);
        if (voiceHelper != null) {
            voiceHelper.setVisiblieVoiceView(false);
        }
    }

    /**
     * pv 文章正文页-设置浮层-字号点击
     */
    private void pvArticleDetailFontSizeClick() {
        // Maps the stored font size to a PV value: 0 gives "4", 1 gives "5", 2 gives "3", and
        // anything else gives "0".
        int fontSize = ArticleSetUtil.getFontSize();
        String tmpFontSize = "0";
        switch (fontSize) {
            case 0:
                tmpFontSize = "4";
                break;
            case 1:
                tmpFontSize = "5";
                break;
            case 2:
                tmpFontSize = "3";
                break;
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(pageParams.newsid, tmpFontSize);
    }

    /**
     * pv 文章正文页-设置浮层-护眼模式点击
     */
    private void pvArticleDetailSkinModeClick(boolean isChecked) {
        // Maps the skin mode to a PV value: 0 gives "2", 1 gives "1", and anything else gives "0".
        int skinMode = ArticleSetUtil.getSkinMode(isChecked);
        String tmpSkinMode = "0";
        switch (skinMode) {
            case 0:
                tmpSkinMode = "2";
                break;
            case 1:
                tmpSkinMode = "1";
                break;
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(pageParams.newsid, tmpSkinMode);
    }

    /**
     * 展示目录对话框
     */
    private void showCatalogDialog() {
        // Built once. Its entries come from a subList view of mPageList without the summary,
        // sharing the same ChooseEntity objects, so checked flags changed later appear in the
        // dialog.
        if (activity != null) {
            if (vCatalogDialog == null) {
                vCatalogDialog = new CatalogBottomSheetDialog(activity);
                List<ChooseEntity> orgList = new ArrayList<>();
                if (mPageList != null && mPageList.size() > 1) {
                    orgList = mPageList.subList(1, mPageList.size());
                }
                vCatalogDialog.setData(orgList);
                vCatalogDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Leaving a page while the body is active ends the current PV and starts a
                        // new one with the base params.
                        if (currentAutoScrollViewItemType == AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW && activity != null) {
                            activity.endCurrentDataBeginPv(activity.mBaseParams);
                        }
                        if (vAutoScrollView != null) {
                            vAutoScrollView.stopScroll();
                        }
                        if (mContentWrapper != null) {
                            // Dialog position p is mPageList index p + 1, because the summary
                            // entry is excluded.
                            int tmpPosition = position + 1;
                            mContentWrapper.gotoPgIndex(tmpPosition);
                        }
                        tryScrollNativeViewIfNeed(position + 1);
                        vCatalogDialog.dismiss();
                    }

                    // Compares the page anchor with the WebView's largest inner scroll (content ×
                    // scale − view height). Example: 3000 × 2 − 1800 = 4200. Anchor 3000 brings
                    // the WebView back into place; anchor 5000 scrolls the container by 800.
                    private void tryScrollNativeViewIfNeed(int pgIndex) {
                        AHWebView webView = vAutoScrollView != null ? vAutoScrollView.getWebView() : null;
                        if (webView == null) {
                            return;
                        }
                        int size = pagePositionInfo != null ? pagePositionInfo.size() : 0;
                        if (pgIndex >= 0 && pgIndex < size) {
                            if (pagePositionInfo.get(pgIndex) != null) {
                                float jsTargetScrollY = pagePositionInfo.get(pgIndex);// 像素点单位
                                float webScale = webView.getScale();
                                float webContentHeight = webView.getContentHeight();
                                float webHeight = webContentHeight * webScale;
                                float webFakeScrollY = webHeight - webView.getHeight();
                                if (webFakeScrollY >= jsTargetScrollY) {
                                    // 目标位置在WebView内容范围内，滚回WebView即可
                                    vAutoScrollView.scrollToWebView();
                                } else {
                                    // 直接跳
                                    float finalY = jsTargetScrollY - webFakeScrollY;
                                    vAutoScrollView.scrollTo(0, (int) finalY);
                                }
                            }
                        }
                    }
                });
                vCatalogDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Closing the catalog refreshes the title and the voice icon for the
                        // current index.
                        setTitlePageIndexText();
                        if (voiceHelper != null) {
                            voiceHelper.setVisibleVoicePlayIcon(mPageIndex == 0);
                        }
                    }
                });
            }
            vCatalogDialog.setSheetDialogListener(new CatalogBottomSheetDialog.OnCatalogBottomSheetDialogListener() {
                @Override
                public void onDissMiss() {
                    if (voiceHelper != null) {
                        voiceHelper.setVisiblieVoiceView(true);
                    }
                }
            });
            vCatalogDialog.show();
            if (voiceHelper != null) {
                voiceHelper.setVisiblieVoiceView(false);
            }
            // The dialog omits the summary, so it selects mPageIndex − 1; at index 0 this is −1.
            vCatalogDialog.setSelection(mPageIndex - 1);
            WindowManager.LayoutParams params = vCatalogDialog.getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth(activity);
            vCatalogDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * 修改目录选择结果
     */
    private void updateCatalogSelectorChecked(int oldIndex, int newIndex) {
        // Changes flags only when both indices are inside mPageList.
        if (mPageList != null) {
            int checkSize = mPageList.size();
            if (oldIndex >= 0 && newIndex >= 0 && oldIndex < checkSize && newIndex < checkSize) {
                mPageList.get(oldIndex).setChecked(false);
                mPageList.get(newIndex).setChecked(true);
            }
        }
    }

    /**
     * 设置顶部导航栏标题显示
     */
    private void setTitlePageIndexText() {
        // An out-of-range index leaves the title empty.
        if (mPageList != null) {
            ChooseEntity selectItem = mPageList.size() > mPageIndex && mPageIndex >= 0 ? mPageList.get(mPageIndex) : null;
            String text = selectItem != null ? selectItem.getName() : "";
            vPageIndexView.setText(text);
        }
    }

    /**
     * 收藏点击的回调
     */
    private void favoriteOnClick() {
        // Runs only after a successful load. The collect PV is logged only when the button is not
        // yet selected, that is, when adding.
        if ((mContentWrapper != null && mContentWrapper.isLoadSuccess())) {
            if (!vUnifiedCommentView.vFavorite.isSelected()) {
                String tmpSeriesId = mPageJsEntity != null && mPageJsEntity.articleProperty != null ? mPageJsEntity.articleProperty.seriesId : "";
                //文章收藏按钮(系列页)--当前系列页系列ID
                PVArticlePageUtils.pvArticlePageCollectTabClick(pageParams.newsid, tmpSeriesId);
            }
            DBTypeEnum type = DBTypeEnum.NULL;
            if (pageParams.mediatype == MediaType.ARTICLE) {
                type = DBTypeEnum.News;
            }
            final DBTypeEnum dbtype = type;
            // An existing favorite is updated with action 1, whose success path shows the
            // un-favorite toast. Otherwise addFavorite(0) inserts one. The button's selected state
            // follows each asynchronous result.
            ProviderUtil.isFavoriteExistAsync(type.value(), Integer.valueOf(pageParams.newsid), new ProviderUtil.OnResponseListener() {
                @Override
                public void onResponse(boolean result) {
                    if (result) {
                        LogUtil.d("AUTOHOME", "已经收藏");
                        DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
                        fadbEntity.setAction(1);
                        fadbEntity.setContentId(Integer.valueOf(pageParams.newsid));
                        fadbEntity.setTypeId(dbtype.value());
                        ProviderUtil.updateSyncFavoriteInfoAsync(fadbEntity, new ProviderUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    AHCustomToast.makeTextShow(activity, 0, "取消收藏");
                                    setUnFavoritorBg();
                                } else {
                                    AHCustomToast.makeTextShow(activity, 0, "取消收藏失败，请稍后再试");
                                    setFavoritorBg();
                                }
                            }
                        });

                    } else {
                        addFavorite(0, new ProviderUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    AHCustomToast.makeTextShow(activity, 1, "收藏成功");
                                    setFavoritorBg();
                                } else {
                                    AHCustomToast.makeTextShow(activity, 0, "收藏失败，请稍后再试");
                                    setUnFavoritorBg();
                                }
                                LogUtil.d("AUTOHOME", "未收藏");
                            }
                        });
                    }
                }

            });


        }
    }

    /**
     * 收藏详情添加到收藏/历史记录中
     *
     * @param isHistory 1 表示添加到历史记录，否则添加到收藏
     * @param listener
     */
    private void addFavorite(int isHistory, ProviderUtil.OnResponseListener listener) {
        // ARTICLE and AH_EVALUATION map to News, THIRDPARTY to THIRDPARTY, −1 to Quotation; all
        // other types stay NULL.
        DBTypeEnum type = DBTypeEnum.NULL;
        if (pageParams.mediatype == MediaType.ARTICLE) {
            type = DBTypeEnum.News;
        } else if (pageParams.mediatype == MediaType.AH_EVALUATION) {
            type = DBTypeEnum.News;
        } else if (pageParams.mediatype == MediaType.THIRDPARTY) {
            type = DBTypeEnum.THIRDPARTY;
        } else if (pageParams.mediatype == -1) {
            type = DBTypeEnum.Quotation;
        }

        // title 没有，则不放到历史记录中
        if (isHistory == 1 && TextUtils.isEmpty(mShareInfo.sharetitle)) {
            return;
        }

        DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
        fadbEntity.setTypeId(type.value());
        fadbEntity.setAction(0);
        fadbEntity.setContentId(StringUtil.getInt(pageParams.newsid, -1));
        fadbEntity.setIsHistory(isHistory);
        fadbEntity.setIsSync(0);
        CarNewsEntity carNewsEntity = new CarNewsEntity();
        carNewsEntity.setId(Integer.valueOf(pageParams.newsid));
        carNewsEntity.setTitle(mShareInfo.sharetitle);
        carNewsEntity.setImgURL(TextUtils.isEmpty(thumbIcon) ? mShareInfo.shareicon : thumbIcon);
        carNewsEntity.setPublishtime(mPublishTime);
        if (isAllowcomment == 0) {
            carNewsEntity.setNotallowcomment(1);
        }
        // Example values: evaluation gives typeId 64 and newstype 64; VIDEO gives typeId 3 and
        // newstype 0; −1 gives newstype 1.
        int tempTypeId = 0;
        int tempNewsType = 0;
        switch (pageParams.mediatype) {
            case -1:
                tempNewsType = 1;
                break;
            case MediaType.ARTICLE:
                tempTypeId = 0;
                tempNewsType = 0;
                break;
            case MediaType.VIDEO:
                tempTypeId = 3;
                break;
            case MediaType.AH_EVALUATION:
                tempTypeId = 64;
                tempNewsType = 64;
                break;
        }
        carNewsEntity.setNewstype(tempNewsType);
        carNewsEntity.setTypeId(tempTypeId);

        // 使用 正文页最新解析出来的评论数量
        carNewsEntity.setReplyCount(mValueReplyCount);
        // An empty reply count is stored as "0".
        if (TextUtils.isEmpty(carNewsEntity.getReplyCount())) {
            carNewsEntity.setReplyCount("0");
        }
        carNewsEntity.setThirdSource(mThirdSource);
        Gson gson = new Gson();
        // The favorite JSON is serialized here, before read count and time are set, so only the
        // history JSON below includes them.
        fadbEntity.setContent(gson.toJson(carNewsEntity));
        if (isHistory == 1) {// 添加进历史记录
            carNewsEntity.setReadCount(mViewCount);
            carNewsEntity.setTime(String.valueOf(System.currentTimeMillis()));
            // History for media type −1 passes an extra argument of 1.
            if (pageParams.mediatype == -1) {
                ProviderUtil.insertHistoryDataAsync(type.value() + "", Integer.valueOf(pageParams.newsid) + "",
                        gson.toJson(carNewsEntity), 1, listener);
            } else {
                ProviderUtil.insertHistoryDataAsync(type.value() + "", Integer.valueOf(pageParams.newsid) + "",
                        gson.toJson(carNewsEntity), listener);
            }

        } else {
            ProviderUtil.insertFavoriteInfoAsync(fadbEntity, listener);
        }
        if (isHistory == 1) {
            // History inserts also mark the activity result as OK.
            activity.setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The startup event is posted here when finishing, since onDestroy may come later.
        if (activity.isFinishing()) {
            StartupHelper.getInstance(activity.hashCode()).postEvent(activity);
        }
        // Clears the key-press flag so it describes only the current pause.
        if (mSystemDialogMonitor != null && mSystemDialogMonitor.isEntityKeyPressed) {
            mSystemDialogMonitor.isEntityKeyPressed = false;
        }
        mContentWrapper.onPause();
        activity.setResult(Activity.RESULT_OK);
        ShareUtil.notifyOnPause(vShareDrawer);
        ShareUtil.notifyOnPause(mContentWrapper != null && mContentWrapper.getmCommonFinalPageFunction() != null ? mContentWrapper.getmCommonFinalPageFunction().getAhShare() : null);
        // 直播视频接入时，跳转到全屏播放，不需要结束Pv，而是告诉直播，跳转到全屏了
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null && activity != null) {
            activity.endPv();
        }

        // Sends pending exposure data and stops the delayed store until touch or load schedules it
        // again.
        if (checkExposureReporter()) {
            mReporter.notifyReportVisible();
            mReporter.cancelStoreVisible();
        }
        if (webVideoPlayHelper != null) {
            webVideoPlayHelper.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(OPT_LOG,"开始创建--onResume="+System.currentTimeMillis());
        // Resumes the body first, then the share components, the PV and the video.
        mContentWrapper.onResume();
        ShareUtil.notifyOnResume(vShareDrawer);
        ShareUtil.notifyOnResume(mContentWrapper != null && mContentWrapper.getmCommonFinalPageFunction() != null ? mContentWrapper.getmCommonFinalPageFunction().getAhShare() : null);
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null && activity != null) {
            activity.endCurrentDataBeginPv(activity.mBaseParams);
        }
        if (webVideoPlayHelper != null) {
            webVideoPlayHelper.onResume();
        }
        // Article voice playback re-initialises and checks its status against page params rebuilt
        // from the current intent.
        if (pageParams != null && pageParams.mediatype == MediaType.ARTICLE && voiceHelper != null) {
            voiceHelper.initVoice();
            pageParams = FinalPageHelper.generateParams(activity.getIntent());
            voiceHelper.checkStatus(pageParams, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Voice status is checked with true when stopping.
        if (pageParams != null && pageParams.mediatype == MediaType.ARTICLE && voiceHelper != null) {
            pageParams = FinalPageHelper.generateParams(activity.getIntent());
            voiceHelper.checkStatus(pageParams, true);
        }
        if (activity != null) {
            // Broadcasts the reply count, page id and syndynamicfrom extra to this app's own
            // package, so other screens can update their counts.
            String syndynamicfrom = activity.getIntent().getStringExtra("syndynamicfrom");
            String pageId = pageParams.newsid;
            String info = mValueReplyCount;
            Intent syndynamic = new Intent("com.calbedor.kAC_Notification_Syn_Dynamic_Info");
            syndynamic.setPackage(activity.getPackageName());
            syndynamic.putExtra("info", info);
            syndynamic.putExtra("pageId", pageId);
            syndynamic.putExtra("syndynamicfrom", syndynamicfrom);
            activity.sendBroadcast(syndynamic);
        }
    }

    private void setUnFavoritorBg() {
        vUnifiedCommentView.vFavorite.setSelected(false);
    }

    private void setFavoritorBg() {
        vUnifiedCommentView.vFavorite.setSelected(true);
    }

    private void showToolBarView() {
        // Uses runOnUiThread so the view changes happen on the main thread whichever thread
        // delivers the JS data.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!(activity.isFinishing())) {
                    // A paginated article shows its title and catalog. A non-paginated page hides
                    // the title, except topic pages, which keep their fixed label.
                    if (!TextUtils.isEmpty(mPageTitleList)) {
                        vPageIndexView.setVisibility(View.VISIBLE);
                        setTitlePageIndexText();
                        if (voiceHelper != null) {
                            voiceHelper.setVisibleVoicePlayIcon(mPageIndex == 0);
                        }
                        ensureInitCatalogLayout();
                        vCatalog.setVisibility(View.VISIBLE);
                    } else if (pageParams.mediatype != MediaType.TOPIC_ARTICLE) {
                        vPageIndexView.setVisibility(View.GONE);
                    }
                    vUnifiedCommentView.vShare.setEnabled(true);
                    // The comment entry and list show only when commenting is allowed.
                    if (isAllowcomment == 1) {
                        vUnifiedCommentView.setCommentVisibility(View.VISIBLE);
                        vListView.setVisibility(View.VISIBLE);
                    } else {
                        vUnifiedCommentView.setCommentVisibility(View.GONE);
                        vListView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Copies page data into fields. Media type −1 and shieldPublish override allowcomment to 0.
     */
    private void initArticleProperty(PageJSEntity mPageJsEntity) {
        if (mPageJsEntity != null) {
            if (mPageJsEntity != null && mPageJsEntity.shareInfo != null) {
                mShareInfo = mPageJsEntity.shareInfo;
            }
            if (mPageJsEntity.articleProperty != null) {
                isAllowcomment = mPageJsEntity.articleProperty.allowcomment;
                if (pageParams.mediatype == -1) {
                    isAllowcomment = 0;
                }
                if (pageParams.shieldPublish) {
                    isAllowcomment = 0;
                }
                mPageTitleList = mPageJsEntity.articleProperty.pagelist;
                mPublishTime = mPageJsEntity.articleProperty.publishtime;
                thumbIcon = mPageJsEntity.articleProperty.thumbIcon;
                // JS page 1 becomes 0, so the summary entry is selected for the first page.
                mPageIndex = mPageJsEntity.articleProperty.pageIndex == 1 ? 0 : mPageJsEntity.articleProperty.pageIndex;
                mThirdSource = mPageJsEntity.articleProperty.thirdSource;
                mSeriesList = mPageJsEntity.seriesEntities;
                mViewCount = mPageJsEntity.articleProperty.viewCount;
                seriesId = mPageJsEntity.articleProperty.seriesId;

            }
            isSerializing = mPageJsEntity.serializeorders > 1;
            if (!TextUtils.isEmpty(mPageTitleList)) {
                // Titles are split on a literal '|'. Example: "A|B|C" with mPageIndex 2 builds
                // three page entries with the second checked, then prepends the summary; the list
                // becomes [summary, p1, p2, p3], and index 2 is p2.
                String[] pageTitleList = mPageTitleList.split("\\|");
                if (pageTitleList.length > 0) {
                    mPageList.clear();
                    for (int i = 0; i < pageTitleList.length; i++) {
                        ChooseEntity nEntity = new ChooseEntity();
                        nEntity.setChecked(mPageIndex - 1 == i);
                        nEntity.setName(" 第" + (i + 1) + "页：" + pageTitleList[i]);
                        mPageList.add(nEntity);
                    }
                    String titleStr = "";
                    if (isSerializing) {
                        titleStr = "连载：更新至" + mPageList.size() + "页";
                    } else {
                        titleStr = "共" + mPageList.size() + "页";
                    }
                    ChooseEntity nEntity = new ChooseEntity();
                    nEntity.setChecked(mPageIndex == 0);
                    nEntity.setName(titleStr);
                    mPageList.add(0, nEntity);
                }
            }
        }
    }


    /**
     * 发送button click:View.<br/>
     * 打开编辑评论页DrawerLayout.
     */
    @Override
    public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String txtHint, boolean isClickText) {
        // The given hint is used, with the default hint when it is empty. The click PV uses "3"
        // for text clicks and "1" otherwise, with group "1" for article-like pages and "7" for
        // topics.
        ensureInitCommentDrawer();
        if (!TextUtils.isEmpty(txtHint)) {
            mSmileyInputView.getEditText().setHint(txtHint);
        } else {
            mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
        }
        if (pageParams.mediatype == MediaType.ARTICLE || pageParams.mediatype == MediaType.AH_EVALUATION || pageParams.mediatype == MediaType.THIRDPARTY) {
            PVArticlePageUtils.recordCommentClickPV(isClickText ? "3" : "1", "1", pageParams.newsid);
        } else if (pageParams.mediatype == MediaType.TOPIC_ARTICLE) {
            PVArticlePageUtils.recordCommentClickPV(isClickText ? "3" : "1", "7", pageParams.newsid);
        }
        // The lottery click PV depends on the bottom bar currently showing the lottery hint text.
        if ("发表评论抽iPad...".equals(vUnifiedCommentView.getCommentText())) {
            PVArticlePageUtils.pvArticlePageCommentIpadClick((mPageJsEntity != null ? mPageJsEntity.cid : 0) + "", pageParams.newsid);
        }
        // Logged-out users are sent to login with ARTICLE_LOGIN. On RESULT_OK,
        // setClickForActivityResult reopens the input.
        if (!UserHelper.isLogin()) {
            if (pageParams != null && pageParams.mediatype == MediaType.ARTICLE) {
                ActivityUtils.invokeActivityForResult(activity, 10001, 1000111, AHConstant.ARTICLE_LOGIN);
            } else {
                ActivityUtils.startLoginActivityForResult(activity, AHConstant.ARTICLE_LOGIN);
            }
            return;
        }
        // Input opens only for users with phone authentication, and screen rotation is disabled
        // while it is open; other users are sent to bind a phone.
        if (UserHelper.getPhoneAuth()) {
            mSmileyInputView.show();
            ScreenOrientationManager.getInstance(activity).disable();
        } else {
            UserHelper.invokeBindPhone();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 257 only records the push-status PV and is not forwarded to the share components.
        if (requestCode == 257) {
            NotificationsUtils.recordPushInformStatusPV(3);
        } else {
            // Other codes are handled on RESULT_OK, then forwarded to both share components
            // whatever the result.
            if (resultCode == Activity.RESULT_OK) {
                setClickForActivityResult(requestCode);
            }
            ShareUtil.notifyOnActivityResult(vShareDrawer, activity, requestCode, resultCode, data);
            ShareUtil.notifyOnActivityResult(mContentWrapper != null && mContentWrapper.getmCommonFinalPageFunction() != null ? mContentWrapper.getmCommonFinalPageFunction().getAhShare() : null, activity, requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open sheets are dismissed because their width was set for the old screen.
        if (vCatalogDialog != null && vCatalogDialog.isShowing()) {
            vCatalogDialog.dismiss();
        }
        if (vSettingDialog != null && vSettingDialog.isShowing()) {
            vSettingDialog.dismiss();
        }
        if (mContentWrapper != null) {
            mContentWrapper.onConfigurationChanged(newConfig);
        }

        if (webVideoPlayHelper != null) {
            webVideoPlayHelper.onConfigurationChanged(newConfig);
            // In full-screen video the voice UI is hidden. Without an article voice helper, the
            // shared voice holder is toggled instead.
            boolean isFullscreen = webVideoPlayHelper.isFullScreen();
            if (voiceHelper != null) {
                voiceHelper.setVisiblieVoiceView(isFullscreen ? false : true);
            } else {
                VoicePlayViewHolder.getSingleton().setUiVisibility(isFullscreen ? false : true);
            }
        }
        if (mHandler != null) {
            // After 100ms, pads with an active video ask the web body for the video location, and
            // the comment wrapper adapts to the new configuration.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContentWrapper != null && mContentWrapper.getmCommonFinalPageFunction() != null && webVideoPlayHelper != null && AHPadAdaptUtil.isPad(activity) && !TextUtils.isEmpty(webVideoPlayHelper.getVid())) {
                        mContentWrapper.getmCommonFinalPageFunction().getVideoLocation(webVideoPlayHelper.getVid());
                    }
                    if (mCommentWrapper != null) {
                        mCommentWrapper.onConfigurationChanged();
                    }
                }
            }, 100);
        }
    }

    /**
     * 从登录界面返回调用方法
     */
    private void setClickForActivityResult(int requestCode) {
        // A login started from H5 clears the static flag and syncs cookies into the web body.
        // Otherwise the comment input reopens 500ms later with rotation disabled.
        if (requestCode == AHConstant.ARTICLE_LOGIN) {
            /** 登陆 */
            if (CommonFinalPageFunction.LOGIN_FROM_H5) {
                CommonFinalPageFunction.LOGIN_FROM_H5 = false;
                mContentWrapper.getmCommonFinalPageFunction().updateCookies();
            } else {
                ensureInitCommentDrawer();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSmileyInputView != null) {
                            mSmileyInputView.show();
                        }
                    }
                }, 500);
                ScreenOrientationManager.getInstance(activity).disable();
            }
        } else if (requestCode == 1) {
            /** 从点赞界面返回 */
            mContentWrapper.getmCommonFinalPageFunction().callBack4Praise();// 调用网页方法,刷新点赞球视图
            mContentWrapper.getmCommonFinalPageFunction().callBack4Attention();// 调用网页方法,刷新关注按钮视图
        }
        // Checked independently of the branches above, so a picture-page result reloads the
        // comment list.
        if (requestCode == REQUEST_CODE_PAGETO_PICTURE) {
            if (mCommentWrapper != null) {
                mCommentWrapper.loadCommentList(true);
            }
        }
    }


    /**
     * biztype is 1 for articles, 4 for video, 27 for topics and 23 for third-party pages; any
     * other media type keeps 1.
     */
    private void onClickUpload(String text) {
        ensureInitCommentDrawer();
        int biztype = 1;
        switch (pageParams.mediatype) {
            case MediaType.ARTICLE:
                biztype = 1;
                break;
            case MediaType.VIDEO:
                biztype = 4;
                break;
            case MediaType.TOPIC_ARTICLE:
                biztype = 27;
                break;
            case MediaType.THIRDPARTY:
                biztype = 23;
                break;
        }
        if (mCommentSendHelper == null) {
            mCommentSendHelper = new CommentSendExpressionHelper();
        }
        // The reused helper receives the current input view and forward flag before each send.
        mCommentSendHelper.vCommentEditDrawer = mSmileyInputView;
        mCommentSendHelper.isForwordMove = mIsForwordMove;
        // targetId is sent as the reply target; 0 means no target.
        mCommentSendHelper.sendComment(activity, biztype, pageParams.newsid, text, String.valueOf(targetId), "", true, new CommentSendExpressionHelper.OnSendListener() {
            @Override
            public void onSuccess(PublishCommentResult result, UserInfo userInfo) {
                resetResourceList(result, userInfo);
                mSmileyInputView.hideInput(true);
                // 文章页文章评论评论次数
                if (pageParams.mediatype == MediaType.ARTICLE || pageParams.mediatype == MediaType.AH_EVALUATION || pageParams.mediatype == MediaType.THIRDPARTY) {
                    PVArticlePageUtils.recordCommentClickPV("2", "1", pageParams.newsid);
                } else if (pageParams.mediatype == MediaType.TOPIC_ARTICLE) {
                    PVArticlePageUtils.recordCommentClickPV("2", "7", pageParams.newsid);
                }
                // A successful article comment also adds mileage code 142, and the lottery hint
                // shows the lottery dialog.
                if (pageParams.mediatype == MediaType.ARTICLE) {
                    addMileage(142, pageParams.newsid);
                }
                if ("发表评论抽iPad...".equals(vUnifiedCommentView.getCommentText())) {
                    showLotteryAlertDialog(mLotteryEntity);
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        });
    }

    /**
     * 页面重置 评论信息，targetId 和 个数
     */
    private void resetResourceList(PublishCommentResult result, UserInfo userInfo) {
        // targetId is reset for the next comment. An unparseable count such as "1万" gives −1 and
        // is left unchanged.
        if (result == null || userInfo == null)
            return;
        targetId = 0;
        // 更新评论数量
        int count = StringUtil.getInt(mValueReplyCount, -1);
        if (count != -1) {
            // 递增新添加的评论
            if (++count == 10000) { // 达到一万时显示为1万
                mValueReplyCount = "1万";
            } else {
                mValueReplyCount = String.valueOf(count);
            }
            setReplyCount(mValueReplyCount);
        }
        // Builds the new comment locally from the server result and inserts it with isadd set, so
        // it appears without reloading the list.
        CommentEntity comment = new CommentEntity();
        comment.setUserInfo(userInfo);
        comment.setBigPicUrl(targetBigPicUrl);
        comment.setSmallPicUrl(targetSmallPicUrl);
        comment.setIsadd(true); // 新添加的设置mark，用于删除操作
        comment.setId(result.id);
        comment.setReplycontent(result.replyContent);
        comment.setSourcecontent(result.sourceContent);
        comment.setSourcename(result.sourceName);
        comment.setReplytime(result.replyTime);
        comment.setFloor(result.floor);
        if (mCommentWrapper != null) {
            mCommentWrapper.insertSpecPositionData(comment);
        }
    }

    /**
     * 错误页处理
     */
    @Override
    public void onLoadError() {
        // Error type 1 is shown, and the error flag keeps the comment button disabled.
        if (vAHErrorLayout != null) {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
        isWebViewLoadError = true;
    }

    /**
     * 错误页为空或不可见时返回true
     */
    @Override
    public boolean isErrorLayoutVisible() {
        return vAHErrorLayout == null || vAHErrorLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public void setTargetInfor(String bigImgURL, String smallImgUrl, int id) {
        targetBigPicUrl = bigImgURL;
        targetSmallPicUrl = smallImgUrl;
        targetId = id;
    }

    @Override
    public ShareInfoEntity getShareInfor() {
        return mShareInfo;
    }


    /**
     * 发送button click:View.<br/>
     * 点击发送评论.
     */
    private void sendOnClick(String text) {
        onClickUpload(text);
    }

    /**
     * 页面加载完成
     */
    void onLoadComplete() {
        // Broadcasts to this app's package that the article was read, then marks the body as
        // loaded. A positive moduleid scrolls the web body to that anchor.
        Intent intent = new Intent();
        intent.setAction("com.calbedor.article.update.list.read");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        isWebViewLoadComplete = true;
        isWebViewLoadError = false;
        int modeValue = StringUtil.getInt(pageParams.moduleid, 0);
        if (modeValue > 0) {
            mContentWrapper.getmCommonFinalPageFunction().callAnchor(modeValue);
        }
        // Setup is deferred by 10ms through mHandler, so onDestroy can cancel it. The
        // recommendation layout and comment wrapper are created before loadOtherData, which needs
        // both. handleExposureData returns at once when the recommendation view does not exist
        // yet.
        Runnable delayRunnable = new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    registerEntityKeyPressedReceiver();
                    handleExposureData();
                    bindUnifiedCommentView();
                    updateUnifiedComment();
                    ensureInitRecommendLayout();

                    String replyCount = null;
                    if (mPageJsEntity != null) {
                        replyCount = mPageJsEntity.articleProperty.replycount;
                    }
                    ensureInitCommentWrapper(replyCount);
                    loadOtherData();

                    // The article poster view is 375dp × 664dp, measured and laid out without
                    // being attached to a window before the generator receives it.
                    if (sharePictureGenerator == null && mPageJsEntity != null) {
                        WeChatShareView weChatShareView = new WeChatShareView(activity);
                        weChatShareView.bindData(mPageJsEntity.weixinshareinfo);
                        int specWidth = ScreenUtils.dpToPxInt(activity, 750 / 2);
                        int specHeight = ScreenUtils.dpToPxInt(activity, 1328 / 2);
                        weChatShareView.measure(View.MeasureSpec.makeMeasureSpec(specWidth, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(specHeight, View.MeasureSpec.EXACTLY));
                        weChatShareView.layout(0,0,weChatShareView.getMeasuredWidth(),weChatShareView.getMeasuredHeight());
                        sharePictureGenerator = new SharePictureGenerator(activity);
                        sharePictureGenerator.setShareView(weChatShareView);
                    }
                    // Mediatype 1 on non-pad devices shows the article operation alert.
                    if (pageParams != null && 1==pageParams.mediatype && !AHPadAdaptUtil.isPad(activity)) {
                        CommonUtils.showArticleOperateAlertView(activity, pageParams.newsid, 203, pageParams.fromtype, pageParams.ispush);
                    }
                }
            }
        };
        mHandler.postDelayed(delayRunnable, 10);
    }

    /**
     * Loads comments, the operation icon and the lottery. Recommendations follow the same media
     * rules as loadRelatedRecommendContent, topics load advert space "3663" and series, and
     * articles add mileage code 140.
     */
    private void loadOtherData() {
        if (mCommentWrapper != null) {
            mCommentWrapper.loadData();
        }

        loadOperationData();// 浮层请求
        loadLotteryData();// 抽奖

        if ((pageParams.mediatype == MediaType.ARTICLE || pageParams.mediatype == MediaType.THIRDPARTY || (pageParams.mediatype == MediaType.AH_EVALUATION && TextUtils.isEmpty(pageParams.modeid)))) {
            requestRelatedRecommendContent(mPageJsEntity);
        } else if (pageParams.mediatype == MediaType.TOPIC_ARTICLE) {
            requestAdvertData("3663");
            requestTopicSeries(mPageJsEntity);
        }
        if (pageParams.mediatype == MediaType.ARTICLE) {
            addMileage(140, pageParams.newsid);
        }

    }

    /**
     * 添加里程
     */
    private void addMileage(final int mileType, String pvId) {
        // Like addIntegral, but the once-only mark is kept per mileType, so 140 and 142 are
        // tracked separately.
        if (UserHelper.isLogin() && !SPUtil.isAddedMileage(mileType)) {
            mMileageAddServant = new MileageAddServant();
            mMileageAddServant.add(mileType, pvId, new ResponseListener<Result>() {
                @Override
                public void onReceiveData(Result result, EDataFrom eDataFrom, Object o) {
                    if (result != null && result.returncode == 0) {
                        SPUtil.markAddedMileage(mileType);
                        AHCustomToast.makeTextShow(activity, 0, result.message);
                    }
                    LogUtil.d("Mileage", "----addMileage--onReceiveData--result.message：" + (result != null ? result.message : ""));
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if (error != null && error.errorcode == 2016011) {
                        SPUtil.markAddedMileage(mileType);
                    }
                    LogUtil.d("Mileage", "----addMileage--onFailure--error.errorcode：" + (error != null ? error.errorcode : -1000) + " --error.errorMsg" + (error != null ? error.errorMsg : ""));
                }
            });
        } else {
            LogUtil.d("Mileage", "----addMileage--UserHelper.isLogin()：" + UserHelper.isLogin() + " --SPUtil.isAddedMileage(" + mileType + ")：" + SPUtil.isAddedMileage(mileType));
        }
    }

    /**
     * 底部浮层视图-插入历史访问
     */
    private void updateUnifiedInsertHistory() {
        // Inserts the history record without a listener, then enables the favorite button.
        addFavorite(1, null);
        vUnifiedCommentView.vFavorite.setEnabled(true);
    }

    /**
     * 底部浮层视图
     */
    private void updateUnifiedComment() {
        // Enabled only when the body has loaded without error and either commenting is off or the
        // reply count has arrived. Example: allowed comments with no count yet stay disabled.
        // Nothing here disables it again.
        if (isWebViewLoadComplete && (isAllowcomment != 1 || isCommentLoadComplete) && !isWebViewLoadError) {
            vUnifiedCommentView.vComment.setEnabled(true);
        }
    }

    @Override
    public void makeTextShow(int position, String errorMsg) {
        // Duration 0 is passed; the three-argument form skips the toast once the activity is
        // finishing.
        makeTextShow(position, errorMsg, 0);
    }

    public void makeTextShow(int position, String errorMsg, int duration) {
        if (!activity.isFinishing()) {
            AHCustomToast.makeTextShow(activity, position, errorMsg, duration);
        }
    }

    @Override
    public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
        // Only the gold-coin servant's majorKey is handled. Returncode 0 stops further queries,
        // and a valid result picks its toast by viewcount < viewcountmax, for example 3 < 5.
        if (mArticleGoldCoinServant != null && mArticleGoldCoinServant.getMojorKey() == majorKey) {
            isRequestQueryIng = false;
            GoldCoinResult result = (GoldCoinResult) data;
            if (result.getReturncode() == 0) {
                isvalid = false;
                if (result.isvalid) {
                    if (result.viewcount < result.viewcountmax) {
                        showToastTip(0, "您已看完文章，奖励您" + result.goldnum + "金币");
                    } else {
                        showToastTip(0, "今天你最棒，总共获得" + result.goldcount + "金币奖励，明日继续");
                    }
                }
            }

        }
    }

    @Override
    public void onFailed(int majorKey, AHError error, Object tag) {
        // Clearing the in-flight flag lets the next scroll retry the query.
        if (mArticleGoldCoinServant != null && mArticleGoldCoinServant.getMojorKey() == majorKey) {
            isRequestQueryIng = false;
        }
    }

    private void showLotteryAlertDialog(final ArticleFinalPageLotteryEntity lotteryEntity) {
        // Setting the flag to 1 makes loadLotteryData skip the lottery from now on. The bar text
        // is reset and both dialog buttons log PVs.
        if (lotteryEntity != null) {
            SPUtil.setFinalPageLotteryFlag(1);
            vUnifiedCommentView.setCommentText("发表评论...");
            FinalPageLotterLotteryDialog.showOKAndCancelDialog(activity, "", lotteryEntity.message, lotteryEntity.lotterycount, lotteryEntity.okbutton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemaUtil.startActivity(activity, lotteryEntity.okbuttonscheme);
                    PVArticlePageUtils.pvArticlePageCommentIpadGoClick((mPageJsEntity != null ? mPageJsEntity.cid : 0) + "", pageParams.newsid);
                }
            }, lotteryEntity.cancelbutton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PVArticlePageUtils.pvAticlePageCommentIpadCloseClick((mPageJsEntity != null ? mPageJsEntity.cid : 0) + "", pageParams.newsid);
                }
            }, lotteryEntity.messageicon, lotteryEntity.okbuttonicon);
        }
    }

    /**
     * 移动游戏视图
     */
    private void loadMobileGameData() {
        // Results show the game view and its padding; a failure hides both.
        ensureInitGameLayout();
        mMobileGameDataProcessor = new MobileGameDataProcessor(activity);
        mMobileGameDataProcessor.requestOperationInfo(new MobileGameDataProcessor.LoadMobileGameDataCallBack() {
            @Override
            public void onSuccess(BaseNewsEntity baseNewsEntity) {
                if (baseNewsEntity != null) {
                    mMobileGameView.setVisibility(View.VISIBLE);
                    vMobileGamePaddingView.setVisibility(View.VISIBLE);
                    mMobileGameView.processGameView(baseNewsEntity, mMobileGameView);
                }
            }

            @Override
            public void onFail() {
                mMobileGameView.setVisibility(View.GONE);
                vMobileGamePaddingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 浮层
     */
    private void loadOperationData() {
        // A new processor is used on each load. The icon shows only for a non-empty image URL, and
        // a click opens the entity's link.
        mProcess = new OperationDataProcessor(activity);
        mProcess.requestOperationInfo(new OperationDataProcessor.LoadOperationDataCallBack() {
            @Override
            public void onSuccess(final CommentOperationInfoEntity entity) {
                if (!TextUtils.isEmpty(entity.imageurl)) {
                    vUnifiedCommentView.showOperationIcon(entity.imageurl, entity.sourceUrl);
                    PVArticlePageUtils.pvArticlePageOperationIconShow(1);
                    vUnifiedCommentView.vOperation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mProcess != null) {
                                mProcess.invokeOperationPage(entity.link);
                            }
                            PVArticlePageUtils.pvArticlePageOperationIconClick(1);
                        }
                    });

                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 抽奖
     */
    private void loadLotteryData() {
        // Only for articles, with the lottery switched on and not yet shown. lottery == 1 puts the
        // lottery hint in the bar; the post and PV code compare against that text.
        if (pageParams.mediatype == MediaType.ARTICLE && SPUtil.getFinalPageLottery() == 1 && SPUtil.getFinalPageLotteryFlag() == 0) {
            mLotteryProcessor = new ArticleFinalPageLotteryProcessor(activity);
            mLotteryProcessor.requestLotteryInfo(new ArticleFinalPageLotteryProcessor.FinalPageLotteryDataCallBack() {
                @Override
                public void onSuccess(ArticleFinalPageLotteryEntity entity) {
                    mLotteryEntity = entity;
                    if (entity.lottery == 1) {
                        vUnifiedCommentView.setCommentText("发表评论抽iPad...");
                        PVArticlePageUtils.pvArticlePageCommentIpadShow((mPageJsEntity != null ? mPageJsEntity.cid : 0) + "", pageParams.newsid);
                    } else {
                        vUnifiedCommentView.setCommentText("发表评论...");
                    }
                }

                @Override
                public void onFail() {
                    vUnifiedCommentView.setCommentText("发表评论...");
                }
            });
        }
    }

    /**
     * SmileyInput delivers the typed text here. It is sent, the input is hidden, and any exception
     * is swallowed.
     */
    public void input(Editable editable) {
        try {
            sendOnClick(editable.toString());
            mSmileyInputView.hideInput(false);
        } catch (Exception e) {
        }
    }

    public void show(boolean b) {

    }

    /**
     * Only article pages have a voice helper; elsewhere this does nothing.
     */
    public void setVisibleVoicePlayIcon(boolean isVisible) {
        if (voiceHelper != null) {
            voiceHelper.setVisibleVoicePlayIcon(isVisible);
        }
    }

    public void setVisibileVoicePlayBar(boolean isVisible) {
        if (voiceHelper != null) {
            voiceHelper.setVisiblieVoiceView(isVisible);
        }
    }

    /**
     * 页面滑动监听
     */
    private void setScrollLitener() {
        // Returns false so the scroll view still handles the touch. Lifting or cancelling
        // schedules an exposure check; a new touch down cancels it.
        vAutoScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    isExposure = true;
                    ExposureData();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isExposure = false;
                }
                return false;
            }
        });
    }

    /**
     * Runs handleExposureData one second later only if no touch down happened in between. The
     * Handler is created on the thread that calls this method.
     */
    private void ExposureData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isExposure) {
                    handleExposureData();
                }
            }
        }, 1000);
    }

    /**
     * Items visible between the navigation bar and the bottom bar are queued for preloading with
     * source "2". updatetime fills both time arguments, and errors are swallowed.
     */
    private void handleExposureData() {
        if (vRelatedRecommendView == null || vRelatedRecommendView.getFinalPageArticleContent() == null) {
            return;
        }
        try {
            if (mExposureHelper == null) {
                mExposureHelper = new ExposureHelper<>();
            }
            requestQueue.clear();
            visibleList = mExposureHelper.getExposureShareData(getRectLocation(), vRelatedRecommendView.getFinalPageArticleContent());
            for (int i = 0; i < visibleList.size(); i++) {
                CacheParam cacheParam = new CacheParam();
                cacheParam.key = PreloadPresenterImpl.generateCacheKey(0, visibleList.get(i).id + "", visibleList.get(i).updatetime, visibleList.get(i).updatetime, false);
                cacheParam.requestSource = "2";
                requestQueue.add(cacheParam);
            }
            PreloadRequestQueue.getDefaultReqQueue().addRequest(requestQueue);
        } catch (Exception e) {

        }
        // Restarts the delayed store of visible items with a 50ms delay.
        if (checkExposureReporter()) {
            mReporter.cancelStoreVisible();
            mReporter.notifyStoreVisible(50L);
        }
    }

    /**
     * 可视范围
     *
     * @return 导航栏底部与底部评论栏顶部的窗口坐标
     */
    private float[] getRectLocation() {
        // Example: a navigation bar at window y 50 with height 120 gives a top of 170; a bottom
        // bar at y 2200 gives a bottom of 2200.
        float[] location = new float[2];
        int[] startLocation = new int[2];
        vNavigationBar.getLocationInWindow(startLocation);
        location[0] = startLocation[1] + vNavigationBar.getHeight();
        int[] endLocation = new int[2];
        vUnifiedCommentView.getLocationInWindow(endLocation);
        location[1] = endLocation[1];
        return location;
    }

    /**
     * Creates the reporter once both the visible list and the recommendation list are non-empty.
     * After that it always returns true.
     */
    private boolean checkExposureReporter() {
        if (mReporter == null) {
            if (visibleList == null || visibleList.size() <= 0 || RelatedRecommendList == null || RelatedRecommendList.size() <= 0) {
                return false;
            }
            ExposureContract.Assistant hook = new FinalPageExposureAssistantImpl(visibleList, RelatedRecommendList) {
                @Override
                public void reportExposureData(List<NewsPosition> list) {
                    PVArticlePageUtils.pvArticleDetailPageSightShow(list);
                }
            };
            mReporter = new ExposureReporterImpl();
            mReporter.bindDataCaptor(hook);
        }
        return true;
    }

}
