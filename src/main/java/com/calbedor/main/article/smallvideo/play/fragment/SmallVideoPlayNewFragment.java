/*
 * Drives a full-screen player where the user swipes vertically through small videos, one per page.
 * A RecyclerView paged by a snap helper holds the videos; the presenter loads pages into the
 * adapter, and an overlay of author, like, comment, share, music, location and ad views sits above
 * the list. Every page change runs the same path: release the old holder's player, start the new
 * one, copy the new entity into mCurrentEntity, rebuild the overlay in showOverlayData, and close
 * and reopen the page-view analytics pair. currentPositon, mCurrentEntity and the
 * pvStartPage/pvStartComment flags are shared by nearly every handler. setInitParams must run
 * before the view is built, and the first data load waits until the fragment is both created and
 * visible.
 */
package com.calbedor.main.article.smallvideo.play.fragment;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.model.AdvertSmallVideoPlayBusinessModel;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.news.BusinessInfo;
import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.comment.CommentSendHelper;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.MomentsUserFollowEntity;
import com.calbedor.main.article.smallvideo.OutsideViewPager;
import com.calbedor.main.article.smallvideo.SmallVideoCommonLikeServant;
import com.calbedor.main.article.smallvideo.SmallVideoDeleteServant;
import com.calbedor.main.article.smallvideo.SmallVideoEventAnimationHelper;
import com.calbedor.main.article.smallvideo.SmallVideoEventServant;
import com.calbedor.main.article.smallvideo.SmallVideoTripLikeServant;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayPresenterImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayViewHolder;
import com.calbedor.main.article.smallvideo.play.view.recycler.IRecyclerView;
import com.calbedor.main.article.smallvideo.play.view.recycler.SmallVideoLinearLayoutManager;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.SmallVideoFeedbackPopWindow;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.core.OnBackPressedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.VideoReleaseActivity;
import com.calbedor.main.article.activitys.home.ArticleHomeActivityProxy;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.cache.FollowStatusCache;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.fragment.FirstIntelligentListNewUIFragment;
import com.calbedor.main.article.presenter.SmallVideoPublishSingleton;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.servant.MomentsUserServant;
import com.calbedor.main.article.servant.SmallVideoPrivacyPostServant;
import com.calbedor.main.article.smallvideo.MomentsUserResult;
import com.calbedor.main.article.smallvideo.PVSmallVideoUtils;
import com.calbedor.main.article.smallvideo.VerticalViewPager;
import com.calbedor.main.article.smallvideo.play.DownloadVideoManager;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayStateListener;
import com.calbedor.main.article.smallvideo.play.view.recycler.IPagerSnapHelper;
import com.calbedor.main.article.smallvideo.play.view.recycler.ISnapHelper;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.PermissionNewHelper;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener, OnBackPressedListener,
        AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface, OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View, SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick, SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener, SmileyInput.EmotionTextInputListener, IAdvertLoad {
    private static String TAG = "xxc";
    /**
     * Login request codes that are passed when the user must log in first. onActivityResult stores
     * the returned code in mCurrentRequestCode, and onStart reopens the comment input only for the
     * comment code.
     */
    private static int REQUEST_ACTION_LIKE_CODE = 201;
    private static int REQUEST_ACTION_COMMENT_CODE = 202;
    private static int REQUEST_ACTION_DEL_CODE = 203;
    public static int REQUEST_ACTION_POST_CODE = 204;
    public static int REQUEST_ACTION_LOGIN_RELEASE = 801;

    /**
     * Holds the last request code seen in onActivityResult. onStart reads it to reopen the comment
     * input after a login, and both onStart and onStop reset it to 0 so the input opens at most
     * once per login round trip.
     */
    private int mCurrentRequestCode;
    private CommentSendHelper mCommentSendHelper;
    private SmallVideoTripLikeServant mTripLikeServant;
    /**
     * Holds the video whose details the overlay shows. Only notifyOnSwitchPageAction and
     * notifyFirData replace it, and almost every click, like, comment and analytics call reads it,
     * so it must match the page at currentPositon.
     */
    public SmallVideoEntity mCurrentEntity;
    private RelativeLayout mDashboardCard;
    private String mSmallVideoClickId;
    private ArticleCommentWrapper mCommentWrapper;
    /**
     * Replaced wholesale by the entity list of each follow-status response. requestFollowStatus
     * copies it into mFollowStatus and FollowStatusCache.
     */
    private List<MomentsUserFollowEntity> mMomentEntitys = new ArrayList<>();
    private SmallVideoLinearLayoutManager mLayoutManager;
    /**
     * Bound to the main looper, so posted runnables can touch views. showOverlayData removes the
     * per-video runnables on each page change, and onDestroyView clears every pending callback and
     * message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mNotfeedback;
    /**
     * Becomes true once the fragment has been visible. Together with mIsAlreadyCreate and
     * mIsAlreadyLoad it makes the first loaddata call happen exactly once, whichever of view
     * creation and visibility comes last.
     */
    private boolean mIsAlreadVisible = false;
    /**
     * Mirrors the resumed state: set in onResume and cleared in onPause. Every delayed start-play
     * runnable checks it together with getUserVisibleHint, so a paused fragment does not start a
     * video.
     */
    private boolean isResumed = true;
    private SmallVideoFuWrapper mFuWrapper;
    /**
     * Set when a feedback action removes the current item. The next downward scroll clears it
     * instead of restoring the bottom overlay, because the feedback flow fades the overlay back in
     * on its own.
     */
    private boolean mIsFeedBack;
    private boolean mIsFeedbackShow = false;
    private SmallVideoEntity mPreEntity;
    private boolean isFirstCreate = true;
    private View mVideoTopBanner;
    private LinearLayout mBottomLocationLayout;
    private TextView mmBottomLocation;
    private boolean isSpecialLocation;
    private LinearLayout mLeftBottomLayout;
    private AHPictureView mBottomLocationIcon;
    private LinearLayout mBottomAdvertLl;
    private AHPictureView mBottomAdvertImg;
    private TextView mBottomAdvert;
    private RelativeLayout vMomentsRootView;
    private LinearLayout mRightLayout;
    private LinearLayout mVideoPublish;
    private String tempContent;
    /**
     * isHePai is set by shareHePaiReport when the share drawer offers the joint-shoot entry.
     * isHePaiCurrent makes the share-icon swap fire only once per page, and the page-select
     * listener resets it.
     */
    private boolean isHePai;
    private boolean isHePaiCurrent;
    private TextView mMarqueeMusic;
    private LinearLayout mBottomMusic;
    /**
     * Stores a local like state per video id. showOverlayData adds one to the server like count
     * when the entry is true, so the count stays right after swiping away and back without a
     * reload.
     */
    private Map<Integer, Boolean> priseMap = new HashMap<>();
    /**
     * Maps a user id to whether the viewer follows that user. requestFollowStatus and a successful
     * attentionClick fill it; showOverlayData reads it together with FollowStatusCache to decide
     * whether to show the follow button.
     */
    private Map<String, Boolean> mFollowStatus = new HashMap<>();
    private ImageView vActionShareView;
    private TextView vActionShareText;
    public AHShareDrawer vShareDrawer;
    private LinearLayout vUsernameLl;
    private AHPictureView vAHView;
    private ImageView vLikeMaskView;
    private LinearLayout vSpecificationContainer;
    private RelativeLayout vSpecificationContainerTips;
    private TextView vSpecificationContainerTipsTitle;
    private AHCustomProgressDialog vProgressDialog;
    private AHErrorLayout vErrorView;
    private RefreshPinnedHeaderListView vCommentListView;
    private View vCommentRootView;
    private String mValueReplyCount;
    private TextView vRankNum;
    /**
     * Chooses the cache policy of the event request: network when true, cache-only otherwise.
     * createViewBody copies it from the app-wide first-entry flag.
     */
    private boolean isNeedRequestNetEventData = false;//是否需要网络请求活动
    /**
     * Becomes true after the first follow-status response. After that, requestFollowStatus always
     * starts its window at index 0.
     */
    private boolean isRequestFollowStatus;
    /**
     * These two flags are reset on each page selection. isCurrentInfo stops the comment-icon swap
     * from being posted twice for one video, and isCurrentFinish makes the 95% finish-play PV fire
     * only once per video.
     */
    private boolean isCurrentInfo;
    private boolean isCurrentFinish;
    //  event
    private ImageView vCollspanEvent;
    private AHPictureView vExpandEvent;
    private TextView vEventTitle;
    private TextView vEventEntrance;
    private RelativeLayout vEventInnerLayout;
    private FrameLayout vEventLayoutContainer;
    /**
     * Width of the event container, read after it is measured in updateEventView. The collapse and
     * expand helpers receive it so they know how far to animate the inner layout.
     */
    private int vInnerLayoutWidth = 0;

    /**
     * 是否是展开状态
     */
    private boolean isEventExpand = false;

    private View currentItemView = null;
    /**
     * A value of -1 means no page has been selected yet. setInitIndex writes the index only in
     * that state, and getViewHolder is never asked for a negative position when releasing the old
     * page.
     */
    private int currentPositon = -1;
    private FrameLayout vOverlay;
    private IRecyclerView vPlayList;
    /**
     * Decided in createViewBody. When true, the adapter does not loop a finished video, and both
     * playback callbacks move on to the next position.
     */
    private boolean isAutoPlay = false;

    private TextView mBottonPrise;
    /**
     * Posted 5 seconds after the brand button appears at 0.2 alpha in showOverlayData. It makes
     * the button fully opaque, and showOverlayData removes it when the page changes before it
     * runs.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBottonPrise != null) {
                mBottonPrise.setBackgroundResource(R.drawable.small_play_over_lay_tag_blue_bg);
                mBottonPrise.setAlpha(1);
            }
        }
    };
    private TextView vCarserisetag;
    private LinearLayout vCarserisetagLL;
    /**
     * Posted 2 seconds into playback when joint shooting is offered. It swaps the share icon and
     * label to the joint-shoot look, then schedules mHepaiRunnable2, which restores the share look
     * 3 seconds later.
     */
    private Runnable mHepaiRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (vActionShareText != null) {
                vActionShareView.setImageResource(R.drawable.img_sv2_play_photo);
                vActionShareText.setText("合拍");
                mHandler.postDelayed(mHepaiRunnable2, 3 * 1000);
            }
        }
    };
    private Runnable mHepaiRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (vActionShareView != null) {
                vActionShareView.setImageResource(R.drawable.moments_share);
                vActionShareText.setText("分享");
            }
        }
    };
    private TextView vActionCommentTextView;

    private boolean isCloseShow;
    private TextView vUsername, vFollowTextView;
    private TextView vUsername2;
    private View vActionPostView;
    private TextView vActionLikeCountTextView;
    private ImageView vActionCommentView;
    private ImageView vActionLikeView;
    private ImageView vActionBackView;
    private View vActionMoreView, vCommentClose;

    private TextView vDesTextView;
    private TextView vActiveTag;


    private ImageView vFollowokView;
    private AHPictureView vHeadImg;
    private FrameLayout vFollowView;
    private View vCommentShenping;
    private TextView vCommentTips;
    private ImageView vSplit;
    private View vRootView;
    private FrameLayout frameLayoutRootView;


    private AHPictureView mDashboardImg;
    private TextView mDashboardTitle;
    private TextView mDashboardDes;
    private TextView mDashboardAdvertLabel;


    //表示一些属于沉浸式的操作
    public static final int SOURCE_TYPE_IMMERSIVE = 0;
    //订阅兴趣 一级
    public static final int SOURCE_TYPE_INTERACTION_FIRST = 1;
    //订阅兴趣 对应二级
    public static final int SOURCE_TYPE_INTERACTION_YOUNG = 2;
    //我的发布
    public static final int SOURCE_TYPE_MY_PUBLICATION = 3;
    //历史记录
    public static final int SOURCE_TYPE_INTERACTION_HIS = 4;

    //小视频列表页进入
    public static final int SOURCE_TYPE_SMALL_VIDEO_LIST = 5;
    //活动进入
    public static final int SOURCE_TYPE_SMALL_VIDEO_ACTIVE = 6;
    //首页第一顺位卡片小视频
    public static final int SOURCE_TYPE_FIRST_FEED_CARD = 7;
    //自动播放
    public static final int SOURCE_TYPE_AUTO_SHOW_SMALL_VIDEO = 12;
    //自动播放所有视频
    public static final int SOURCE_TYPE_AUTO_SHOW_ALL_SMALL_VIDEO = 13;
    //社区
    public static final int SOURCE_TYPE_GROUP_CARD = 10;
    //车系子tab小视频
    public static final int SOURCE_TYPE_SERIES_SUB_TAB_SMALL_VIDEO = 25;
    //车系小视频
    public static final int SOURCE_TYPE_CAR_SERISE_SMALL_VIDEO = 38;
    //我的，我的视频
    public static final int SOURCE_TYPE_MY_RELEASE_VIDEO = 23;
    //车友列表小视频
    public static final int SOURCE_TYPE_CAR_FRIENDS_LIST_SMALL_VIDEO = 69;

    /**
     * Numeric key of the external share platform. It matches the value given to the report entry
     * in shareHePaiReport.
     */
    private static final int BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE = 21;

    //更多弹框
    private BottomSheetDialog vMoreBottomDialog;
    private AHPictureView mFu;
    //登录请求码
    private static final int CODE_REQUEST_LOGIN_FOLLOW = 4097;

    /**
     * Reports ad exposure for the list. setData2Ad feeds it the ad slot, and showOverlayData marks
     * the current position visible or not.
     */
    private AdvertReportInstance adReportInstance;
    private AdvertSmallVideoPlayBusinessModel advertModel;
    private int currentContainerId;
    private SmallVideoPlayViewHolder currentViewHolder;
    private SmallVideoEventServant eventServant;
    /**
     * Position of the entity shown last, updated in notifyOnSwitchPageAction. onPause hands it to
     * the presenter when the activity finishes, so the caller can restore the position.
     */
    private int index;
    private SmallVideoPlayContract.InitParams initParams;
    private SmallVideoPlayNewAdapter mAdapter;
    private SmallVideoCommonLikeServant mCommonLikeServant;
    private SmallVideoDeleteServant mDeleteServant;
    private BroadcastReceiver mFollowChangereceiver;
    private SmallVideoPlayPresenterImpl mPresenter;
    private SmileyInput mSmileyInputView;
    private String notShowRecord;
    private int notshowpublish;
    private String object_type;
    private int showmore;
    /**
     * Created lazily the first time the series panel opens, then reused. currentContainerId holds
     * the tab id that its setData returned.
     */
    private SmallVideoContainerFragment smallVideoContainerFragment;
    private SmallVideoFeedbackPopWindow smallVideoFeedbackPopWindow;
    private int topbar;
    private String topicId;
    private boolean isFromSingleSmallVideo = false;
    /**
     * Each flag pairs a PV begin with exactly one end. pvStartPage covers the page PV and
     * pvStartComment covers the comment-list PV; a begin happens only while the flag is false and
     * an end only while it is true.
     */
    private boolean pvStartPage = false;
    private boolean pvStartComment = false;
    /**
     * Entry source, taken from init params; it is compared with the SOURCE_TYPE constants. Sources
     * 12 and 13 are reported as 19 in the page PV and in goToShoot.
     */
    private int sourceType = 0;
    /**
     * setInitParams overwrites this with bsid, or with 0 when there are no params. goToShoot and
     * downloadVideo fall back to convertSource only when it is still -1 and loadmodel is -1.
     */
    private int businessId = -1;
    /**
     * Target id and picture URLs for the comment that is about to be posted, set through
     * setTargetInfor. resetCommentResourceList copies them onto the inserted comment and clears
     * targetId afterwards.
     */
    public int targetId = 0;
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";
    private boolean isDeleted = false;
    /**
     * Read once from SharedPreferences at construction. hideMomentUserGuide and onDestroy persist
     * false, so the swipe guide shows for at most one session that has more than one video.
     */
    private boolean isFirstShowMomentsGuide = SPUtil.getBoolean("show_moments_guide", true);
    private long mCurrentTime = System.currentTimeMillis();
    /**
     * Set by the presenter through notifyLoadMoreStatus. loadMoreData asks for page 2 only while
     * this is true.
     */
    private boolean isCanLoadMore = false;
    /**
     * The name passed to the last pvBegin, kept so pvSmallVideoPageEnd ends the same page name
     * even if the current entity changed in between.
     */
    private String pvName = "";
    /**
     * Comma-joined ids of every video deleted in this session, for example "12,34" after two
     * deletions. The whole string goes to the destroy callback on each deletion.
     */
    private String mDeleteSmallVideoEntity = "";
    private boolean mIsAlreadyCreate = false;
    private boolean mIsAlreadyLoad = false;
    private boolean startupRecorded = false;

    public interface onDestoryDataCallBack {
        public void onDestoryDataCallBack(String params);
    }

    /**
     * Registers the single callback that receives the accumulated deleted-id string. A later call
     * replaces the earlier listener.
     */
    public void addDataCallBackListener(onDestoryDataCallBack onDestoryDataCallBack) {
        mOnDestoryDataCallBack = onDestoryDataCallBack;
    }

    private onDestoryDataCallBack mOnDestoryDataCallBack;


    /**
     * Copies the launch parameters into fields; initView, initData and showMore read them during
     * view creation, so this must be called before onCreateView. With null params, each field
     * takes a default, for example "0" for notShowRecord and 0 for the source and index.
     */
    public void setInitParams(SmallVideoPlayContract.InitParams params) {
        this.initParams = params;
        this.notShowRecord = initParams != null ? initParams.notshowrecord : "0";
        this.businessId = initParams != null ? initParams.bsid : 0;
        this.isFromSingleSmallVideo = initParams != null ? initParams.isFromSingleSmallVideo : false;
        this.sourceType = initParams != null ? initParams.source : 0;
        this.topicId = initParams != null ? initParams.topicid : "";
        this.index = initParams != null ? initParams.index : 0;
        this.notshowpublish = initParams != null ? initParams.notShowPublish : 0;
        this.showmore = initParams != null ? initParams.showMore : 0;
        this.mSmallVideoClickId = initParams != null ? initParams.smallVideoClickId : "";
        this.mNotfeedback = initParams != null ? initParams.notfeedback : 0;//初始化入参有没有反馈不喜欢顶部tips
        this.topbar = initParams != null ? initParams.topbar : 0;
        this.object_type = initParams != null ? initParams.pvdata : "";
    }

    /**
     * Slides the industry-ad card in, 10 seconds after showOverlayData posts it for a video with
     * itemdetail. It hides the dashboard layout in the same place and records one of two exposure
     * PVs: the elastic one for videotype 9, or the play-page one for other types, only while
     * resumed and visible.
     */
    private Runnable businessCardInRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDashboardCard == null || (mDashboardLayout == null && mDashboardCard.getVisibility() == View.VISIBLE))
                return;
            mDashboardLayout.setVisibility(View.GONE);
            mDashboardCard.setVisibility(View.VISIBLE);
            if (mCurrentEntity != null && mCurrentEntity.videotype == 9) {
                PVArticleVideoUtils.SmallVideoSXsElasticAdShow();
            }
            SmallVideoEventAnimationHelper.translateView(getContext(), R.anim.bulletin_in_right_anim, mDashboardCard);
            if (mCurrentEntity != null && getUserVisibleHint() && isResumed && mCurrentEntity.videotype != 9) {
                PVArticleVideoUtils.pvVideoSPlayPageAdShow(mCurrentEntity.id + "");
            }
        }
    };
    /**
     * Posted 800 ms after the card's close button is tapped, so the slide-out animation can play
     * before the card is hidden and the dashboard layout comes back.
     */
    private Runnable businessCardOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDashboardCard == null || mDashboardLayout == null) return;
            mDashboardCard.setVisibility(View.GONE);
            mDashboardLayout.setVisibility(View.VISIBLE);
        }
    };
    //评论按钮切换为神评图标并弹跳
    private Runnable startComment = new Runnable() {
        @Override
        public void run() {
            vActionCommentView.setImageResource(R.drawable.img_shenping);
            MomentsDashBoardAnimation.BounceAnimation(vActionCommentView, SmallVideoPlayNewFragment.this);
        }
    };

    private ValueAnimator mGuideAnimator;
    private TextView mAdvertLabel;
    private boolean isExpandLogo;
    private FrameLayout mMomentsGuideContainer;
    private ValueAnimator mMomentsGuidevalueAnimator;
    private LinearLayout mDashboardLayout;
    private AHPictureView mBusinessClose;
    private Context mContext;
    private ImageView vGuide;

    /**
     * 记录小视频导航点击
     */
    public void recordSmallVideoNavClick() {
        // Reports "0" as the video id when no entity is shown yet.
        PVArticleVideoUtils.SmallVideoNavClick(mCurrentEntity == null ? "0" : String.valueOf(mCurrentEntity.id));
    }


    /**
     * Handles the SDK ad for the list. Any missing image, info or video part, or an empty image
     * src, videoid or video src, clears addata and only registers the slot for reporting. A
     * complete ad becomes a SmallVideoEntity, inserted at the ad's posindex, that the player shows
     * like any other video. The videoid must be a numeric string, because Integer.parseInt turns
     * it into the entity id.
     */
    @Override
    public void updateUI(AdvertItemBean data) {
        if (data.addata != null && data.addata.img != null && data.addata.info != null && data.addata.video != null) {
            if (TextUtils.isEmpty(data.addata.img.src)) {
                data.addata = null;
                setData2Ad(data);
            } else {
                if (TextUtils.isEmpty(data.addata.info.videoid)) {
                    data.addata = null;
                    setData2Ad(data);
                } else {
                    if (TextUtils.isEmpty(data.addata.video.src)) {
                        data.addata = null;
                        setData2Ad(data);
                    } else {
                        setData2Ad(data);
                        //公共处理
                        SmallVideoEntity videoEntity = new SmallVideoEntity();
                        //封面
                        videoEntity.imgurl = data.addata.img.src;
                        videoEntity.imgurl4x3 = data.addata.img.src;
                        //直接用videoid作为唯一的id
                        videoEntity.id = Integer.parseInt(data.addata.info.videoid);
                        //视频
                        videoEntity.videourl = data.addata.video.src;
                        //头像
                        if (!TextUtils.isEmpty(data.addata.info.headimg)) {
                            videoEntity.headimg = data.addata.info.headimg;
                        }
                        //宽x高
                        if (!TextUtils.isEmpty(data.addata.info.common) && data.addata.info.common.contains("_")) {
                            // The common field carries the size as width_height. For example,
                            // "720_1280" gives width 720 and height 1280; if either part is not
                            // numeric, the size is left unset.
                            String[] split = data.addata.info.common.split("_");
                            if (split.length > 1 && StringUtil.isNumer(split[0]) && StringUtil.isNumer(split[1])) {
                                videoEntity.width = Integer.parseInt(split[0]);
                                videoEntity.height = Integer.parseInt(split[1]);
                            }
                        }
                        //标题
                        if (data.addata.title != null && !TextUtils.isEmpty(data.addata.title.src)) {
                            videoEntity.title = data.addata.title.src;
                        }
                        //评论数
                        if (data.addata.subtitle != null && !TextUtils.isEmpty(data.addata.subtitle.src)) {
                            videoEntity.replycount = data.addata.subtitle.src;
                        }
                        //点赞数
                        if (data.addata.description != null && !TextUtils.isEmpty(data.addata.description.src)) {
                            videoEntity.likecount = data.addata.description.src;
                        }
                        //分享链接
                        if (!TextUtils.isEmpty(data.addata.video.land)) {
                            videoEntity.shareUrl = data.addata.video.land;
                        }
                        //分享文案
                        videoEntity.shareTitle = videoEntity.title;
                        //分享封面
                        videoEntity.shareImg = data.addata.img.src;
                        //用户名取品牌名
                        if (!TextUtils.isEmpty(data.addata.info.brandname)) {
                            videoEntity.username = data.addata.info.brandname;
                        }
                        //跳转scheme
                        if (!TextUtils.isEmpty(data.land)) {
                            videoEntity.scheme = data.land;
                        }
                        //关闭pv地址
                        if (!TextUtils.isEmpty(data.addata.info.closepvurl)) {
                            videoEntity.closepvurl = data.addata.info.closepvurl;
                        }
                        //固定业务区域id
                        videoEntity.bussniess_areaids = "7219";
                        //类型标记为0
                        videoEntity.type = "0";

                        //解析业务扩展信息
                        if (!TextUtils.isEmpty(data.bizdata)) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(data.bizdata);
                                if (jsonObject1.has("extjson")) {
                                    String extjson = jsonObject1.optString("extjson");
                                    if (!TextUtils.isEmpty(extjson)) {
                                        BusinessInfo businessinfo = new BusinessInfo();
                                        businessinfo.parseJSON(new JSONObject(extjson));
                                        videoEntity.businessInfo = businessinfo;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                        // The adapter places the ad at the server-given position; the slot was
                        // already registered above through setData2Ad.
                        mAdapter.setInsertData(videoEntity, data.posindex);
                    }
                }
            }
        } else {
            data.addata = null;
            setData2Ad(data);
        }
    }

    /**
     * Zero-based index of the ad slot; -1 means no ad. showOverlayData compares it with
     * currentPositon to report ad visibility.
     */
    private int posindex = -1;

    private void setData2Ad(AdvertItemBean data) {
        // The ad's posindex counts from 1, so it is shifted down by one to match adapter
        // positions: posindex 5 becomes index 4.
        posindex = data.posindex - 1;
        adReportInstance.setData(data.posindex - 1, data);
    }

    @Override
    public void loadFailed(boolean networkError) {

    }
//应用是否首次进入

    public void playMomentGuideAnimation() {
        // Swipe hint for first-time users: it returns when the list has at most one item or the
        // guide was already shown. In auto-play mode it only retires the guide. Otherwise it
        // scrolls the list down and back up to suggest swiping.
        if (mAdapter != null && mAdapter.getItemCount() <= 1) {
            return;
        }
        if (!isFirstShowMomentsGuide) {
            return;
        }
        if (isAutoPlay) {
            hideMomentUserGuide();
        } else {
            vMomentsRootView.setVisibility(View.VISIBLE);
            //播放引导动画
            mGuideAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
            mGuideAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (isFirstShowMomentsGuide) {
                        mMomentsGuideContainer.setVisibility(View.VISIBLE);
                    } else {
                        mMomentsGuideContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Touch is re-enabled whether the hint ends or is cancelled, and the guide is
                    // then retired for good.
                    if (null != vPlayList) {
                        vPlayList.setBanTouchEvent(false);//支持触摸事件
                    }
                    hideMomentUserGuide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (null != vPlayList) {
                        vPlayList.setBanTouchEvent(false);//支持触摸事件
                    }
                    hideMomentUserGuide();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mGuideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                float preTranslationY;
                // The peak offset is 180 dp. At a fraction of 0.5 the target is 90 dp; if the
                // previous target was 60 dp, the list scrolls by 30 dp.
                float maxTranslationY = ScreenUtils.dpToPxInt(getActivity(), 180);
                private FloatEvaluator intEvaluator = new FloatEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (null != vPlayList) {
                        final float fraction = (Float) animation.getAnimatedValue();
                        final float currentTranslationY = intEvaluator.evaluate(fraction, 0, maxTranslationY);
                        final float offsetY = currentTranslationY - preTranslationY;
                        vPlayList.scrollBy(0, (int) offsetY);
                        preTranslationY = currentTranslationY;
                    }
                }
            });
            mGuideAnimator.setDuration(1900);
            mGuideAnimator.setInterpolator(new AccelerateInterpolator());
            mGuideAnimator.setRepeatCount(3);
            mGuideAnimator.start();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Passes the new intent to the share drawer so a share flow that returns through
        // onNewIntent can finish.
        super.onNewIntent(intent);
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }


    @Override
    public void notifyFirData(SmallVideoEntity entity) {
        // Called by the presenter with the first entity, so the overlay fills in before any
        // page-select event happens.
        mCurrentEntity = entity;
        showOverlayData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the join point for this call and runs view creation through the AHUIInjector
        // around-advice. The closure it wraps ends up in onCreateView_aroundBody0 and then in
        // createViewBody, which holds the real inflation logic.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new SmallVideoPlayNewFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The body the around-advice closure runs: the fragment's own view building in createViewBody.
     */
    static final View onCreateView_aroundBody0(SmallVideoPlayNewFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.createViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Static join-point description of onCreateView, created once in the static block and used for
     * each onCreateView call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Describes onCreateView's signature (public, with inflater, container and bundle
        // parameters, returning View) for the AspectJ factory, so the around-advice can identify
        // the method it wraps.
        Factory factory = new Factory("SmallVideoPlayNewFragment.java", SmallVideoPlayNewFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 741);
    }

    /**
     * Inflates the layout and wires everything in a fixed order. initView builds the list and
     * adapter, initData starts the event request and receivers, and the presenter is then bound to
     * the adapter that initView created. The presenter must come after initView, or bindAdapter
     * would receive null.
     */
    private View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_small_video_play_new, container, false);
        vRootView = view;
        // The startup recorder is set up only while the home activity is still timing app startup.
        // The visibility check below records the first timestamp only for a page that is already
        // shown.
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.initStartupRecorder(182003);
            StartupRecordHelper.setReportProxy(182003, new StartupReportProxy(this));
        }

        if (getUserVisibleHint()) {
            StartupRecordHelper.recordTimestamp(182003, "t0");
            StartupRecordHelper.recordUserDefined(182003, "ac_fromsource", sourceType);
        }
        //判断是不是自动播放
        this.isAutoPlay = TextUtils.equals("autoplay", ABTestManager.obtainVersionSync("android_smallvideo_playmodel_setting")) || (initParams!=null&&initParams.loadmodel ==10010);
        mIsAlreadyCreate = true;
        // Copies the app-wide first-entry flag. True makes requestEventData read from the network,
        // false from cache.
        isNeedRequestNetEventData = FirstIntelligentListNewUIFragment.IS_APP_FIRST_IN ;

        initView(view);
        initData();
        mPresenter = new SmallVideoPlayPresenterImpl(this, initParams);
        mPresenter.bindAdapter(mAdapter);
        // The advert model reports back to this fragment through updateUI and loadFailed, and the
        // presenter drives it, so ad loading follows the presenter's data loading.
        advertModel = new AdvertSmallVideoPlayBusinessModel();
        advertModel.setAdvertLoadListener(this);
        mPresenter.setAdvertLoadListener(advertModel);
        mPresenter.initModel();
        // If setUserVisibleHint(true) arrived before the view existed, the first load starts here;
        // otherwise setUserVisibleHint starts it later.
        if (mIsAlreadVisible && !mIsAlreadyLoad) {
            loaddata();
        }

        // The emoji comment input exists only inside ImmersiveVideoListActivity, because it
        // attaches to that activity's root view. In other hosts mSmileyInputView stays null.
        if (getActivity() != null && getActivity() instanceof ImmersiveVideoListActivity) {
            mSmileyInputView = new SmileyInput(getActivity(), ((ImmersiveVideoListActivity) getActivity()).getRootView());
            mSmileyInputView.setInputListener(this);
            mSmileyInputView.getEditText().setHint( R.string.small_video_input_hint_content);
            mSmileyInputView.getHeaderView().getCheckBox().setVisibility(View.GONE);
        }
        return view;
    }


    private void loaddata() {
        // The flag is set before the request, so a second visibility change during loading cannot
        // start a duplicate first-page load. Page 1 means a fresh load.
        mIsAlreadyLoad = true;
        mPresenter.loadData(1);
    }



    private void initView(final View view) {
        frameLayoutRootView = (FrameLayout) view.findViewById(R.id.rootView);
        // The older pager stays in the layout but is hidden; the RecyclerView set up in
        // initPlayListView is the only player list.
        VerticalViewPager vOldPlayList = (VerticalViewPager) view.findViewById(R.id.small_video_play_vp);
        vOldPlayList.setVisibility(View.GONE);
        initPlayListView(view);
        if (getActivity() != null && getActivity() instanceof ImmersiveVideoListActivity) {
            ((ImmersiveVideoListActivity) getActivity()).getOutsideViewPager().setOrientationListener(this);
        }
        vOverlay = (FrameLayout) view.findViewById(R.id.small_video_play_overlay_lay);
        vEventLayoutContainer = (FrameLayout) view.findViewById(R.id.event_container);
        vEventLayoutContainer.setVisibility(View.INVISIBLE);
        vEventTitle = (TextView) view.findViewById(R.id.event_title);
        vEventEntrance = (TextView) view.findViewById(R.id.event_invoke);
        vExpandEvent = (AHPictureView) view.findViewById(R.id.iv_expand_event);
        vCollspanEvent = (ImageView) view.findViewById(R.id.iv_event_collapse);

        vEventInnerLayout = (RelativeLayout) view.findViewById(R.id.small_video_event_inner_layout);
        vErrorView = (AHErrorLayout) view.findViewById(R.id.small_video_play_error_view);
        vAHView = (AHPictureView) view.findViewById(R.id.small_video_play_ah_view);
        vErrorView.setNoDataContent("没有更多了");
        vErrorView.setBlackMode(true);
        // Both the failure state and the no-data state retry by calling loaddata, which requests
        // page 1 again.
        vErrorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View view) {
                loaddata();
            }

            public void onNoDataStatusAction(View view) {
                loaddata();
            }
        });
        mMomentsGuideContainer = (FrameLayout) view.findViewById(R.id.moments_guide_container);
        vMomentsRootView = (RelativeLayout) view.findViewById(R.id.moments_root_view);
        vMomentsRootView.setVisibility(View.GONE);
        vSplit = (ImageView) view.findViewById(R.id.moments_guide_split);
        vGuide = (ImageView) view.findViewById(R.id.moments_guide_guide);
        vShareDrawer = (AHShareDrawer) view.findViewById(R.id.share_drawer);
        vCommentRootView = view.findViewById(R.id.commentDrawer);
        // Returning false lets touches pass through to the comment list inside the drawer, because
        // the listener consumes nothing.
        vCommentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        vCommentClose = view.findViewById(R.id.comment_close);
        vCommentShenping = view.findViewById(R.id.comment_shenping_description);
        vCommentListView = (RefreshPinnedHeaderListView) view.findViewById(R.id.comment_listview);
        View commentDrawerLabelLay = view.findViewById(R.id.commentDrawer_comment_label_lay);
        commentDrawerLabelLay.setBackground(generateCommentLabelBackground(false));
        View commentDrawerCommentLabel = view.findViewById(R.id.commentDrawer_comment_label);
        LinearLayout actionComment = view.findViewById(R.id.action_comment);

        LinearLayout mVideoRelease = (LinearLayout) view.findViewById(R.id.action_video_release);
        mVideoPublish = view.findViewById(R.id.action_video_public);
        mVideoRelease.setOnClickListener(this);
        mMarqueeMusic = view.findViewById(R.id.marquee_music);
        mBottomMusic = view.findViewById(R.id.small_video_play_overlay_bottom_music);
        mDashboardCard = view.findViewById(R.id.small_video_dashboard_card);
        mDashboardCard.setVisibility(View.GONE);
        mDashboardLayout = view.findViewById(R.id.small_video_dashboard_layout);
        mBusinessClose = view.findViewById(R.id.business_card_close);
        mAdvertLabel = view.findViewById(R.id.small_video_play_overlay_bottom_advert_label);
        mBottomAdvert = view.findViewById(R.id.small_video_play_overlay_bottom_advert);
        mBottomAdvertImg = view.findViewById(R.id.small_video_play_overlay_bottom_advert_img);
        mBottomAdvertLl = view.findViewById(R.id.small_video_play_overlay_bottom_advert_ll);
        mDashboardImg = view.findViewById(R.id.small_video_business_img);
        mDashboardTitle = view.findViewById(R.id.small_video_business_title);
        mDashboardDes = view.findViewById(R.id.small_video_business_des);
        mDashboardAdvertLabel = view.findViewById(R.id.small_video_business_advert_label);
        mmBottomLocation = view.findViewById(R.id.small_video_play_overlay_bottom_location);
        mBottomLocationIcon = view.findViewById(R.id.small_video_play_overlay_bottom_location_icon);
        mBottomLocationLayout = view.findViewById(R.id.ll_small_video_play_overlay_bottom_location);
        mLeftBottomLayout = view.findViewById(R.id.small_video_play_overlay_bottom_layout);
        mRightLayout = view.findViewById(R.id.small_video_right_layout);
        mFu = view.findViewById(R.id.iv_fu);
        mVideoTopBanner = view.findViewById(R.id.small_video_top_banner);


        mMarqueeMusic.setSelected(true);

        vSpecificationContainerTips = view.findViewById(R.id.rl_tips_specification_container);
        vSpecificationContainerTipsTitle = view.findViewById(R.id.tv_tips_specification_container);
        vSpecificationContainer = view.findViewById(R.id.ll_specification_container);
        // Returning true consumes every touch on the open series panel, so swipes there cannot
        // reach the player list below.
        vSpecificationContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // showmore 1 always hides the release button. The immersive source always shows it. For
        // other sources it shows only for a single-video entry that is not one of the user's own
        // publication lists and when the caller did not set notshowpublish.
        if (showmore != 1) {
            if (sourceType == SOURCE_TYPE_IMMERSIVE) {
                mVideoRelease.setVisibility(View.VISIBLE);
            } else {
                mVideoRelease.setVisibility(notshowpublish == 0 && sourceType != SOURCE_TYPE_MY_RELEASE_VIDEO && sourceType != SOURCE_TYPE_MY_PUBLICATION && isFromSingleSmallVideo ? View.VISIBLE : View.GONE);
            }
        } else {
            mVideoRelease.setVisibility(View.GONE);
        }
        mBottonPrise = view.findViewById(R.id.btn_small_video_prise);
        mBottonPrise.setVisibility(View.GONE);
        // The brand button acts only for marketing videos that carry businessInfo. It opens
        // btnscheme, reports a prise click for button types 0 and 1, and then reports either the
        // ad blue-button click (videotype 9) or the second-group click.
        mBottonPrise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCurrentEntity && mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null) {
                    SchemaUtil.startActivity(getActivity(), mCurrentEntity.businessInfo.btnscheme + "");
                    if (mCurrentEntity.businessInfo.btntype == 0 || mCurrentEntity.businessInfo.btntype == 1) {
                        PVArticleVideoUtils.pvVideoPlayPriseClick(mCurrentEntity.seriesids + "", mCurrentEntity.id + "");
                    }
                    if (mCurrentEntity.videotype == 9) {
                        PVArticleVideoUtils.SmallVideoSAdBlueButtonClick();
                    } else {
                        PVArticleVideoUtils.pvVideoSPlayPageSecondGroupClick(mCurrentEntity.id + "", mCurrentEntity.businessInfo.btntype + "");
                    }
                }

            }
        });

        setOnClickListener(commentDrawerLabelLay);
        setOnClickListener(vCommentClose);
        setOnClickListener(vCommentShenping);
        setOnClickListener(commentDrawerCommentLabel);

        setOnClickListener(vExpandEvent);
        setOnClickListener(vCollspanEvent);
        setOnClickListener(vEventEntrance);
        setOnClickListener(vEventTitle);
        setOnClickListener(mBottomMusic);
        setOnClickListener(mBusinessClose);
        setOnClickListener(mDashboardCard);
        setOnClickListener(mBottomAdvertLl);
        setOnClickListener(mmBottomLocation);
        setOnClickListener(mFu);

        // An A/B switch can remove the comment entry bar entirely.
        actionComment.setVisibility(ABTestManager.isHideSmallVideoCommentEdit() ? View.GONE : View.VISIBLE);

        initOverLayView(view);
        initEditDrawer();
        ((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
        // In loadmodel 10010 the bottom bar shows the series-tips entry instead of the comment
        // tip.
        if (initParams != null&& 10010== initParams.loadmodel) {
            vCommentTips.setVisibility(View.GONE);
            vSpecificationContainerTips.setVisibility(View.VISIBLE);
        } else {
            vCommentTips.setVisibility(View.VISIBLE);
            vSpecificationContainerTips.setVisibility(View.GONE);
        }
        // Brings the overlay in line with whatever the adapter already holds at currentPositon; it
        // does nothing when there is no entity there or it is already shown.
        notifyOnSwitchPageAction();
    }



    private void initPlayListView(View rootView) {
        vPlayList = (IRecyclerView) rootView.findViewById(R.id.irv_play_list);
        vPlayList.setVisibility(View.VISIBLE);
        vPlayList.setHasFixedSize(true);
        // Extra layout space of one screen height makes the layout manager lay out the next page
        // in advance, so its player view exists before the swipe ends.
        mLayoutManager = new SmallVideoLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            int extraLayoutSpace = ScreenUtils.getScreenHeight(getActivity());

            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return extraLayoutSpace;
            }
        };
        vPlayList.setLayoutManager(mLayoutManager);

        vPlayList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the list moved toward later items. A move that follows a
                // feedback removal only clears mIsFeedBack. Otherwise the bottom overlay is
                // restored when the feedback popup has been created and is not showing.
                if (dy > 0) {
                    if (mIsFeedBack) {
                        mIsFeedBack = false;
                    } else {
                        if (smallVideoFeedbackPopWindow != null && !smallVideoFeedbackPopWindow.isShowing()) {
                            setBottomShow(true);
                        }
                    }

                    // Each forward scroll checks whether the end of the list is near enough to
                    // fetch the next page.
                    loadMoreData();
                }
            }
        });
        final IPagerSnapHelper helper = new IPagerSnapHelper();
        // One fling moves exactly one page, so positions reported to onPageSelected go up or down
        // by one for normal swipes.
        helper.setSingleItemScroll(true);
        helper.attachToRecyclerView(vPlayList);
        //监听页面切换
        helper.setOnPagerSnap(new ISnapHelper.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position, View selectedView) {
                // Runs only for a real change of page. It resets the per-video flags and icons,
                // releases the old player, starts the new one when resumed and visible, syncs the
                // overlay, preloads nearby videos and moves the page PV to the new video. The
                // release must come before currentPositon changes, since getViewHolder looks up
                // the old position.
                if (currentPositon != position) {
                    isCurrentInfo = false;
                    isCurrentFinish = false;
                    isHePaiCurrent = false;
                    vActionCommentView.setImageResource(R.drawable.moments_comment);
                    MomentsDashBoardAnimation.shenPingRelease();
                    hideMomentUserGuide();
                    SmallVideoPlayViewHolder playViewHolder = currentPositon < 0 ? null : getViewHolder(currentPositon);
                    if (playViewHolder != null) {
                        playViewHolder.release();
                    }
                    currentPositon = position;
                    currentItemView = selectedView;

                    SmallVideoPlayViewHolder cur = getViewHolder(currentPositon);
                    if (cur != null && isResumed && getUserVisibleHint()) {
                        cur.startPlay();
                    }
                    notifyOnSwitchPageAction();
                    // 执行视频预加载
                    VideoPreloadUtils.tryLoadVideo(mAdapter, currentPositon, true, 3);
                    if (isResumed && getUserVisibleHint()) {
                        // Ending the running page PV before starting the new one keeps each
                        // video's PV separate.
                        if (pvStartPage) {
                            pvStartPage = false;
                            pvSmallVideoPageEnd();
                        }
                        pvPageStart();
                    }

                    // Reaching the last loaded item shows a no-more toast; a later load-more may
                    // still add items.
                    if (currentPositon == mAdapter.getItemCount() - 1) {
                        AHCustomToast.makeTextShow(getActivity(), 0, "没有更多了");
                    }

                }

            }
        });

        vPlayList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the list height changes, for example when system bars appear or the
                // keyboard shows, the current page is snapped again so it does not stay half
                // scrolled.
                if (top - bottom != oldTop - oldBottom) {
                    helper.snapToTargetExistingView(mLayoutManager, currentItemView, false);
                }
            }
        });

        mAdapter = new SmallVideoPlayNewAdapter(getActivity());
        mAdapter.setFragmentBridge(this);
        mAdapter.setDeleteVideoNoneDataListener(this);
        mAdapter.setSmallListClickId(mSmallVideoClickId);

        mAdapter.setGuideAnimationListener(new SmallVideoPlayStateListener.GuideAnimationListener() {
            @Override
            public void tryPerformGuideAnimationIfNeed() {
                playMomentGuideAnimation();
            }
        });

        mAdapter.setSmallVideoBottomClickListener(this);

        mFuWrapper = new SmallVideoFuWrapper(getActivity(), this);
        mAdapter.setSmallVideoFuWrapper(mFuWrapper);

        if (isAutoPlay){
            mAdapter.setLoopPlay(false);
            // At the end of a video in auto-play mode: if the comment panel, share drawer or
            // comment input is open, the current video loops instead, and isCloseShow is set so
            // the progress listener advances once the panels close. Otherwise it moves to the next
            // position.
            mAdapter.setPlayCompleteToNext(new SmallVideoPlayStateListener.PlayCompleteToNext() {
                @Override
                public void playCompleteToNext() {
                    SmallVideoPlayViewHolder playViewHolder = getCurrentViewHolder();
                    if ((vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE) ||
                            (vShareDrawer != null && vShareDrawer.getVisibility() == View.VISIBLE) ||
                            (mSmileyInputView != null && mSmileyInputView.getVisibility() == View.VISIBLE)) {
                        if (playViewHolder != null && playViewHolder.getVideoView() != null) {
                            playViewHolder.getVideoView().setLoopPlay(true);
                            playViewHolder.getVideoView().startPlay();
                            isCloseShow = true;
                        }
                    } else {
                        toPlayPosition(false, currentPositon + 1, currentContainerId, null);
                    }
                }
            });
        }else {
            mAdapter.setLoopPlay(true);
        }

        // The label names this report stream for the small-video ad slot.
        adReportInstance = new AdvertReportInstance("小视频-视频广告");

        vPlayList.setAdapter(mAdapter);
        mAdapter.setPlayProgressBar(new SmallVideoPlayStateListener.PlayProgressBar() {
            @Override
            public void playCompleteToNext(int progress, int progressBar) {
                if (!isCurrentInfo) {
                    // Fires once per video when the video is at least 5000 long and at most 5000
                    // remains. For example, with a total of 12000 and progress 7500, 4500 remains,
                    // so the comment icon swap is posted.
                    if (progressBar >= 5000 && 5000 >= progressBar - progress) {
                        if (mHandler != null) {
                            isCurrentInfo = true;
                            mHandler.postDelayed(startComment, 0L);
                        }
                    }
                }
                SmallVideoPlayViewHolder playViewHolder = getCurrentViewHolder();

                // The joint-shoot icon swap starts 2 seconds after the first progress tick of a
                // video that offers joint shooting.
                if (!isHePaiCurrent && isHePai) {
                    isHePaiCurrent = true;
                    mHandler.postDelayed(mHepaiRunnable1, 2000L);
                }

                // percent is the played share. The finish PV fires once, at the first tick at or
                // above 95%, for example 9500 of 10000.
                float percent = (float) progress / progressBar;
                if (percent >= 0.95 && !isCurrentFinish) {
                    isCurrentFinish = true;
                    PVArticleVideoUtils.recordAppSmallvideoFinishplayPV("" + mCurrentEntity.id);
                } else if (isCurrentFinish && percent < 0.1) {

                }

                // Auto-advance at 95% needs auto-play, either a pending isCloseShow or a holder
                // that wants to continue, and the comment panel, share drawer and comment input
                // all GONE. All three views must exist for this test to pass.
                if (percent >= 0.95 && isAutoPlay && (isCloseShow || (playViewHolder != null && playViewHolder.isContinuePlay()))
                        && (vCommentRootView != null && vCommentRootView.getVisibility() == View.GONE)
                        && (vShareDrawer != null && vShareDrawer.getVisibility() == View.GONE)
                        && (mSmileyInputView != null && mSmileyInputView.getVisibility() == View.GONE)) {
                    isCloseShow = false;
                    toPlayPosition(false, currentPositon + 1, currentContainerId, null);
                }
            }
        });
    }


    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Requests page 2 only when the presenter allows more and needLoadData says the end is
        // close. Any exception is swallowed so scrolling never fails.
        try {
            if (isCanLoadMore) {
                if (needLoadData()) {
                    if (mPresenter != null) {
                        mPresenter.loadData(2);
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * 是否需要加载更多
     */
    private boolean needLoadData() {
        // Loads early: it returns true when the first visible position plus 8 reaches the item
        // count. With 20 items, position 12 gives 20, which is enough, but position 11 gives 19,
        // which is not.
        boolean isNeed = false;
        if (mLayoutManager != null) {
            int totalcount = mLayoutManager.getItemCount();
            int lastCompletelyVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition + 8 >= totalcount) {
                isNeed = true;
            }
        }
        return isNeed;
    }


    /**
     * 开始引导动画
     */
    private void startMomentGuideAnimation() {
        // Loops the swipe-up hint until cancelled, running on the UI thread and doing nothing if
        // the activity is finishing. Any previous hint animator is cancelled first so only one
        // runs.
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity ac = getActivity();
                    if (ac == null || ac.isFinishing()) {
                        return;
                    }
                    int height = ScreenUtils.dpToPxInt(ac, 250.0F);
                    if (mMomentsGuidevalueAnimator != null) {
                        mMomentsGuidevalueAnimator.cancel();
                    }
                    // The top margin goes from 250 dp to 0 over 1500 ms and restarts forever. The
                    // split line is placed 4 px below the guide image.
                    mMomentsGuidevalueAnimator = ValueAnimator.ofInt(height, 0);
                    mMomentsGuidevalueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vSplit.getLayoutParams();
                            layoutParams.topMargin = value + 4;
                            vSplit.requestLayout();

                            FrameLayout.LayoutParams guideLayoutParams = (FrameLayout.LayoutParams) vGuide.getLayoutParams();
                            guideLayoutParams.topMargin = value;
                            vGuide.requestLayout();
                        }
                    });
                    mMomentsGuidevalueAnimator.setInterpolator(new DecelerateInterpolator());
                    mMomentsGuidevalueAnimator.setDuration(1500);
                    mMomentsGuidevalueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mMomentsGuidevalueAnimator.setRepeatMode(ValueAnimator.RESTART);

                    mMomentsGuidevalueAnimator.start();
                }
            });
        }
    }


    /**
     * 取消动画
     */
    private void cancelMomentsGuideAnimation() {
        // Acts only while the hint is running. It stops the animator, parks the guide at the
        // bottom centre, hides the guide layer, and then calls playMomentGuideAnimation again
        // after 3 seconds.
        if (mMomentsGuidevalueAnimator != null) {
            if (mMomentsGuidevalueAnimator.isRunning()) {
                mMomentsGuidevalueAnimator.end();
                mMomentsGuidevalueAnimator.cancel();
                mMomentsGuidevalueAnimator = null;
                vMomentsRootView.setBackground(null);
                vSplit.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams guideLayoutParams = (FrameLayout.LayoutParams) vGuide.getLayoutParams();
                guideLayoutParams.gravity = Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL;
                vGuide.invalidate();
                vGuide.requestLayout();
                vMomentsRootView.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playMomentGuideAnimation();
                    }
                }, 3000);
            }
        }
    }


    /**
     * 隐藏首次引导
     */
    private void hideMomentUserGuide() {
        // Retires the first-run guide once, and only when there is more than one video. The flag
        // is cleared before end() on purpose: end() fires onAnimationEnd, which calls this method
        // again, and that nested call must return at once. The repeated null checks cover
        // mGuideAnimator being cleared during those callbacks.
        if (isFirstShowMomentsGuide && mAdapter != null && mAdapter.getItemCount() > 1) {
            isFirstShowMomentsGuide = false;
            if (mGuideAnimator != null && mGuideAnimator.isRunning()) {
                mGuideAnimator.end();
                if(mGuideAnimator != null){
                    mGuideAnimator.cancel();
                    if (mGuideAnimator != null) {
                        mGuideAnimator.addUpdateListener(null);
                        mGuideAnimator = null;
                    }
                }
            }
            if (mMomentsGuidevalueAnimator != null) {
                mMomentsGuidevalueAnimator.cancel();
                mMomentsGuidevalueAnimator = null;
            }
            // Persisting false keeps the guide from returning in later sessions.
            SPUtil.commitBoolean("show_moments_guide", false);
            vMomentsRootView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The platform can call this before the view exists; the holder is then null and only the
        // flags below change. Visible starts the current player and hidden stops it.
        super.setUserVisibleHint(isVisibleToUser);
        SmallVideoPlayViewHolder cur = getCurrentViewHolder();
        if (cur != null) {
            if (isVisibleToUser) {
                cur.startPlay();
            } else {
                cur.stopPlay();
            }
        }
        //是否在当前页面
        if (isVisibleToUser && getActivity() != null && getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
        }

        // Showing starts the page PV. Hiding ends it unless the no-data error view is up, matching
        // pvPageStart, which begins no PV in that state.
        if (isVisibleToUser) {
            pvPageStart();
        } else {
            if (pvStartPage) {
                if (!isShowErrorView()) {
                    pvStartPage = false;
                    pvSmallVideoPageEnd();
                }
            }
        }


        if (isVisibleToUser && !startupRecorded) {
            startupRecorded = true;
        }

        if (isVisibleToUser) {
            mIsAlreadVisible = true;
        }

        // Starts the first load when the view already exists and the page has become visible, the
        // second half of the handshake with createViewBody.
        if (mIsAlreadyCreate && !mIsAlreadyLoad && mIsAlreadVisible) {
            //第一次加载
            loaddata();
        }

        if (mIsAlreadyCreate && mIsAlreadVisible) {
            StartupRecordHelper.recordTimestamp(182003, "t0");
        }

        Log.i(TAG, "SmallVideoPlayFragment setUserVisibleHint: isVisibleToUser=>" + isVisibleToUser);
    }


    @Override
    public void recordStartup(boolean isPagerFileLoadedData) {

    }




    /**
     * pv统计页面打开
     */

    private void pvPageStart() {
        // Begins the page PV for the current video once; pvStartPage blocks repeats until an end
        // call. The page name uses the business name, or "other" when that is empty, so an empty
        // business name gives "video_s_other_page". Sources 12 and 13 are sent as 19, classid is
        // "0" for marketing videos and "-1" otherwise, and no PV begins while the no-data error
        // view shows.
        if (getUserVisibleHint()) {
            int id = mCurrentEntity == null ? 0 : mCurrentEntity.id;
            if (!pvStartPage && mCurrentEntity != null) {
                Log.i(TAG, "pvPageStart: id=>" + id);
                pvStartPage = true;

                String cTemp;
                if (mCurrentEntity == null) {
                    cTemp = "other";
                } else if (TextUtils.isEmpty(mCurrentEntity.businessname)) {
                    cTemp = "other";
                } else {
                    cTemp = mCurrentEntity.businessname;
                }
                int tempSourceType = sourceType;
                if(sourceType == SOURCE_TYPE_AUTO_SHOW_SMALL_VIDEO || sourceType == SOURCE_TYPE_AUTO_SHOW_ALL_SMALL_VIDEO){
                    tempSourceType = 19;
                }
                String musictemp = "";
                if(mCurrentEntity != null && mCurrentEntity.music != null){
                    musictemp = mCurrentEntity.music.id + "";
                }
                String classid = "-1";
                if(mCurrentEntity != null && mCurrentEntity.is_yingxiao > 0 ){
                    classid = "0";
                }
                if (!isShowErrorView()) {
                    pvSmallVideoPageStart(id, mCurrentEntity == null ? "" : mCurrentEntity.type, tempSourceType + "", cTemp, mCurrentEntity.seriesids, musictemp,classid,object_type);
                }

            }
        }
    }


    private void initEditDrawer() {
    }


    /**
     * Finds the overlay views, picks a random comment tip, hides the record entry when
     * notShowRecord is "1", and sends every overlay tap through onClick.
     */
    private void initOverLayView(View view) {

        vActionMoreView = view.findViewById(R.id.action_more);
        vActionBackView = (ImageView) view.findViewById(R.id.action_back);

        vFollowView = (FrameLayout) vOverlay.findViewById(R.id.moments_follow);
        vFollowTextView = (TextView) vOverlay.findViewById(R.id.attention_ok_text);
        vFollowokView = (ImageView) vOverlay.findViewById(R.id.attention_ok_img);
        vActionCommentView = (ImageView) vOverlay.findViewById(R.id.moments_comment);
        vActionCommentTextView = (TextView) vOverlay.findViewById(R.id.moments_comment_count);
        vActionLikeCountTextView = (TextView) vOverlay.findViewById(R.id.moments_like_count);
        vDesTextView = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_des);
        vCommentTips = (TextView) vOverlay.findViewById(R.id.tv_comment_input_tip);
        if (ArticleHomeActivityProxy.replytexts.size() > 0) {
            // The result lies in 1..size and the index used is one lower, so every tip can be
            // chosen. For example, with 4 tips and a random value of 0.6, 0.6×4+1 = 3.4 becomes 3,
            // and tip 2 is read.
            int temp = (int) (Math.random() * (ArticleHomeActivityProxy.replytexts.size() - 1 + 1) + 1);
            String text = ArticleHomeActivityProxy.replytexts.get(temp - 1);
            if (!TextUtils.isEmpty(text)) {
                vCommentTips.setText(text);
            }
        } else if (ArticleHomeActivityProxy.replytexts.size() > 0) {
            int temp = (int) (Math.random() * (ArticleHomeActivityProxy.replytexts.size() - 1 + 1) + 1);
            String text = ArticleHomeActivityProxy.replytexts.get(temp - 1);
            if (!TextUtils.isEmpty(text)) {
                vCommentTips.setText(text);
            }
        }

        PVArticleVideoUtils.videoSplayPageCommsShow("" + vCommentTips.getText().toString());
        vActionLikeView = (ImageView) vOverlay.findViewById(R.id.moments_like);
        vLikeMaskView = (ImageView) vOverlay.findViewById(R.id.moments_like_mask);
        vActionShareView = (ImageView) vOverlay.findViewById(R.id.moments_share);
        vActionShareText = (TextView) vOverlay.findViewById(R.id.moments_share_text);
        vActionPostView = vOverlay.findViewById(R.id.small_video_play_overlay_bottom_post);

        // notShowRecord "1" hides and disables both record entries; the listener step below also
        // skips them, so they stay inert.
        if (vActionPostView != null && "1".equals(notShowRecord)) {
            vActionPostView.setVisibility(View.GONE);
            vActionPostView.setClickable(false);
            mVideoPublish.setVisibility(View.GONE);
            mVideoPublish.setClickable(false);
        }

        vActiveTag = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_tag);
        vCarserisetag = (TextView) vOverlay.findViewById(R.id.small_video_play_carserise_carserisetag);
        vCarserisetagLL = (LinearLayout) vOverlay.findViewById(R.id.small_video_play_carserise_carserisetag_ll);

        vHeadImg = (AHPictureView) vOverlay.findViewById(R.id.moments_user_pic);
        vHeadImg.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vUsername = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_username);
        vUsername2 = (TextView) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_username2);
        vUsernameLl = (LinearLayout) vOverlay.findViewById(R.id.small_video_play_overlay_bottom_username2_ll);

        setOnClickListener(vActionMoreView);
        setOnClickListener(vActionCommentView);
        // The tip text becomes a comment entry only on all-screen devices.
        if (ScreenUtil.isAllScreenDevice(getActivity())) {
            setOnClickListener(vCommentTips);
        }
        setOnClickListener(vActionLikeView);
        setOnClickListener(vActionShareView);

        if (!"1".equals(notShowRecord)) {
            setOnClickListener(vActionPostView);
            setOnClickListener(mVideoPublish);
        }
        setOnClickListener(vUsername);
        setOnClickListener(vUsername2);
        setOnClickListener(vFollowView);
        setOnClickListener(vActionBackView);
        setOnClickListener(vHeadImg);
        setOnClickListener(vActiveTag);
        setOnClickListener(vCarserisetagLL);
        setOnClickListener(vSpecificationContainerTips);
        //设置"更多"按钮的显示
        showMore();
    }


    /**
     * 是否显示 更多(右上角三点功能)按钮
     */
    private void showMore() {
        // Single-video entries show the plain close icon; for the user's own publications, or when
        // showmore is 1, they also swap the record entry for the more button. List entries show
        // the other close icon.
        if (isFromSingleSmallVideo) {//判断是否是 跳转到播放页 的普通视频 还是 视频列表
            if (sourceType == SOURCE_TYPE_MY_PUBLICATION || sourceType == SOURCE_TYPE_MY_RELEASE_VIDEO || showmore == 1) {//隐藏发布按钮，显示更多按钮
                vActionPostView.setVisibility(View.GONE);
                mVideoPublish.setVisibility(View.GONE);
                vActionMoreView.setVisibility(View.VISIBLE);
            }
            vActionBackView.setImageResource(R.drawable.nav_icon_close_w);//普通视频
            if (vActionBackView.getVisibility() != View.VISIBLE)
                vActionBackView.setVisibility(View.VISIBLE);
        } else {
            vActionBackView.setImageResource(R.drawable.nav_icon_close_w_new);//来自最新发布视频列表
            if (vActionBackView.getVisibility() != View.VISIBLE)
                vActionBackView.setVisibility(View.VISIBLE);
        }
    }


    private void setOnClickListener(View view) {
        // Null views are skipped because some ids are absent from some layouts; every view set
        // here is handled in the onClick switch.
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }


    /**
     * The view's tag holds the true like state and is always updated, but the icon changes only
     * after the like animation has finished, so the animation is not cut off. The like click and
     * requestLikeAction read the tag, not the icon.
     */
    private void setLikeViewStatus(boolean isLike) {
        LogUtil.i(MomentsDashBoardAnimation.TAG, "-------setLikeViewStatus----------MomentsDashBoardAnimation.isAnimationFinish - " + MomentsDashBoardAnimation.isAnimationFinish);
        if (MomentsDashBoardAnimation.isAnimationFinish) {//点赞动画结束后才切换图标
            int likeRes = isLike ? R.drawable.icon_smallvideo_like_pressed
                    : R.drawable.icon_smallvideo_like_normal;
            vActionLikeView.setImageResource(likeRes);
        }
        vActionLikeView.setTag(isLike);
    }


    @Override
    public void showErrorLayout(int errorCode) {//网络请求错误视图
        // The error type is also read by isShowErrorView; type 3 is the no-data state that
        // suppresses page PVs.
        if (vErrorView != null) {
            vErrorView.setErrorType(errorCode);
            vErrorView.show();
        }
    }



    @Override
    public void showDefaultImg() {
        // Shows the launch thumbnail from init params while the first video loads; hideDefaultImg
        // removes it.
        if (vAHView != null && !TextUtils.isEmpty(initParams.imgurl)) {
            vAHView.setPictureUrl(initParams.imgurl);
            vAHView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void hideDefaultImg() {
        if (vAHView == null) {
            return;
        }
        vAHView.setVisibility(View.GONE);
    }


    @Override
    public void hideErrorLayout() {
        if (vErrorView != null) {
            vErrorView.dismiss();
        }
    }


    /**
     * Removes the current video from the list and the UI. The id is added to the deleted-id string
     * and reported. An empty list finishes the activity with a result. Otherwise the next video
     * moves into the same index: in a 5-item list, deleting index 2 stays on index 2, now the old
     * fourth item, while deleting the last one, index 4, jumps to index 0.
     */
    private void deleteVideoUi() {
        if (mCurrentEntity != null && mAdapter != null) {
            int indexPosition = mAdapter.indexOf(mCurrentEntity);
            boolean isLastVideo = indexPosition == mAdapter.getItemCount() - 1;
            if (TextUtils.isEmpty(mDeleteSmallVideoEntity))
                mDeleteSmallVideoEntity = "" + mCurrentEntity.id;
            else
                mDeleteSmallVideoEntity += "," + mCurrentEntity.id;
            if (mOnDestoryDataCallBack != null)
                mOnDestoryDataCallBack.onDestoryDataCallBack(mDeleteSmallVideoEntity);
            mAdapter.remove(mCurrentEntity);
            if (mAdapter.isEmpty()) {
                delFunc();
            } else {
                vPlayList.scrollToPosition(isLastVideo ? 0 : indexPosition);
                currentPositon = isLastVideo ? 0 : indexPosition;
                // The overlay must follow the entity that moved into place, since the removed one
                // is still held in mCurrentEntity.
                notifyOnSwitchPageAction();
            }
        }
    }


    /**
     * Without a login it opens login with the delete code and deletes nothing. Otherwise it marks
     * the session as having deletions, sends the request and removes the item at once; the server
     * result only produces a toast in onResponse or onFailed.
     */
    private void deleteVideo() {
        if (mCurrentEntity == null) {
            return;
        }
        if (!UserHelper.isLogin()) {
            // 跳登录
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
        } else {
            // isDeleted makes the back button and back press finish with a changed result, so the
            // caller can refresh its list.
            isDeleted = true;
            if (mDeleteServant == null) {
                mDeleteServant = new SmallVideoDeleteServant();
                // The delete servant is kept across deletions; onResponse matches its major key to
                // tell its replies apart.
                mDeleteServant.setClearListener(false);
            }

            mDeleteServant.setNetResponseListener(this);
            mDeleteServant.delete(String.valueOf(mCurrentEntity.id), UserHelper.getUser().getUserToken());

            deleteVideoUi();

        }
    }


    //活动网络请求
    private void requestEventData() {
        // Reads the event from the network on the first app entry and from cache afterwards. A
        // network reply clears the app-wide first-entry flag, so later fragments use the cache.
        // Replies without a summary are ignored.
        AHBaseServant.ReadCachePolicy readCachePolicy = isNeedRequestNetEventData ? AHBaseServant.ReadCachePolicy.ReadNetOnly : AHBaseServant.ReadCachePolicy.ReadCacheOnly;
        eventServant = new SmallVideoEventServant(readCachePolicy);
        eventServant.getEventDataList("1", new ResponseListener() {
            @Override
            public void onReceiveData(Object o, EDataFrom eDataFrom, Object o1) {
                if (eDataFrom == EDataFrom.FromNet)
                    FirstIntelligentListNewUIFragment.IS_APP_FIRST_IN = false;
                if (o == null)
                    return;
                SmallVideoSubjectResult result = (SmallVideoSubjectResult) o;
                if (result.subjectEntity != null && !TextUtils.isEmpty(result.subjectEntity.summary))
                    updateEventView(result, eDataFrom);

            }
        });

    }


    private void updateEventView(final SmallVideoSubjectResult result, final EDataFrom eDataFrom) {
        // A network result waits 5 seconds before showing, with a 1-second tick that does nothing;
        // a cached result uses zero durations, so onFinish runs right after start.
        long millisInFuture = eDataFrom == EDataFrom.FromNet ? 5 * 1000 : 0;
        long countDownInterval = eDataFrom == EDataFrom.FromNet ? 1000 : 0;

        // A server logo fills the expand icon; without one the local event image is used, and
        // isExpandLogo tells the animation helper which look it is sizing.
        if (!TextUtils.isEmpty(result.subjectEntity.logo)) {
            isExpandLogo = true;
            vExpandEvent.setPictureUrl(result.subjectEntity.logo);
        } else {
            isExpandLogo = false;
            vExpandEvent.setImageResource(R.drawable.img_sv_activity);
        }

        CountDownTimer countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                vEventLayoutContainer.setVisibility(View.VISIBLE);
                if (result.subjectEntity != null) {
                    SmallVideoSubjectEntity subjectEntity = result.subjectEntity;
                    vEventEntrance.setText("点击参与");
                    if (!TextUtils.isEmpty(subjectEntity.summary))
                        vEventTitle.setText(subjectEntity.summary);
                    //测量容器宽高度
                    vEventLayoutContainer.measure(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    vInnerLayoutWidth = vEventLayoutContainer.getWidth();
                    //控制补过渡动画， 初次进入页面的缓存展示不做过渡动画， 以及自动关闭业务
                    //Step1 加载网络数据
                    if (vEventLayoutContainer != null && eDataFrom
                            == EDataFrom.FromNet) {
                        PVSmallVideoUtils.recordVideosActivityPlayPageShowClickPV("" + result.subjectEntity.id);
                        //Step2 执行平移动画业务
                        SmallVideoEventAnimationHelper
                                .playTransAnimation(getActivity(), vEventLayoutContainer);
                        isEventExpand = true;
                    }
                    //Step3 加载缓存图标
                    if (vEventInnerLayout != null && eDataFrom == EDataFrom.FromCache) {
                        SmallVideoEventAnimationHelper
                                .collapseEventViewNoAnimation(vEventInnerLayout, 0);
                        isEventExpand = false;
                    }

                    //给活动区域设置跳转用的tag，方便统一点击事件，进行页面跳转
                    if (result.subjectEntity.id > 0 && vEventEntrance != null) {
                        if (!TextUtils.isEmpty(result.subjectEntity.scheme)) {
                            vEventEntrance.setTag("" + result.subjectEntity.scheme);
                            vEventTitle.setTag("" + result.subjectEntity.scheme);
                        } else {
                            vEventEntrance.setTag("" + result.subjectEntity.id);
                            vEventTitle.setTag("" + result.subjectEntity.id);
                        }
                        vExpandEvent.setTag("" + result.subjectEntity.id);
                        vCollspanEvent.setTag("" + result.subjectEntity.id);
                    }
                }
            }
        };
        countDownTimer.start();

    }


    private void initData() {
        // Must run after initView, because it hides or shows mVideoTopBanner and the event request
        // fills views from there.
        requestEventData();//请求活动数据
        //关注回调 广播
        registerFollowChangeReceiver();

        mCommentWrapper = new ArticleCommentWrapper(getActivity(), this);
        mCommentWrapper.setSourceSmallVideo(true);

        /*
         * 把视频最新发布进来的顶部“服务条款，标题”隐藏掉
         * */
        if (isFromSingleSmallVideo && topbar == 0) {//singleSmallVideo判断最新发布进入 ，  topbar=0 不显示标题和服务条款
            mVideoTopBanner.setVisibility(View.GONE);
        } else {
            mVideoTopBanner.setVisibility(View.VISIBLE);//正常显示
        }
    }


    /*
     * 收到广播后 更新关注icon状态
     * */
    private void registerFollowChangeReceiver() {
        // Listens for follow changes made elsewhere and updates the follow button when the
        // broadcast is about the current author. A receiver already registered is removed first so
        // only one stays registered; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.calbedor.me.sendbroadcast.to.article");
        if (mFollowChangereceiver != null) {
            getActivity().unregisterReceiver(mFollowChangereceiver);
        }
        mFollowChangereceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {

                    // Missing extras default to userId 0, which is ignored, and to isFollow and
                    // isSuccess true. The button is hidden for marketing videos or a successful
                    // follow, and shown again otherwise, for example after an unfollow.
                    int userId = intent.getIntExtra("userId", 0);
                    boolean isFollow = intent.getBooleanExtra("isFollow", true);
                    boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
                    if (userId != 0 && mCurrentEntity != null && !TextUtils.isEmpty(mCurrentEntity.userid) && String.valueOf(userId).equals(mCurrentEntity.userid)) {
                        if (mCurrentEntity.is_yingxiao == 1 || isFollow == true && isSuccess == true) {
                            vFollowView.setVisibility(View.INVISIBLE);
                        } else {
                            vFollowView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        getActivity().registerReceiver(mFollowChangereceiver, intentFilter);
    }



    private int getAppId() {
        // Type "1" maps to app id 22 and every other type to 30; with no current entity the result
        // is 0.
        return mCurrentEntity == null ? 0 : "1".equals(mCurrentEntity.type) ? 22 : 30;
    }


    private boolean isUserLogin() {
        // Counts as logged in only when the helper says so and the user id is positive.
        return UserHelper.isLogin() && UserHelper.getUser().getUserId() > 0;
    }



    /**
     * Sends the comment for the current video, with targetId attached. On success, a loaded
     * comment list gets the new comment inserted; otherwise the counter text on the overlay is
     * bumped. Either way the input closes.
     */
    private void postComment(String content) {
        if (mCurrentEntity == null) {
            return;
        }
        if (mCommentSendHelper == null) {
            mCommentSendHelper = new CommentSendHelper();
        }
        int appId = getAppId();
        Log.i(TAG, "postComment: appId" + appId + ",mCurrentEntity.type=>" + mCurrentEntity.type);
        mCommentSendHelper.sendComment(getActivity(), appId, String.valueOf(mCurrentEntity.id), content, String.valueOf(targetId), "", true,//是否来自视频
                new CommentSendHelper.OnSendListener() {
                    @Override
                    public void onSuccess(PublishCommentResult result, UserInfo userInfo) {
                        if (null != mCurrentEntity) {
                            PVArticlePageUtils.recordCommentClickPV("2", "9", "" + mCurrentEntity.id);
                        }
                        super.onSuccess(result, userInfo);
                        if (mCommentWrapper.mListAdapter != null) {
                            resetCommentResourceList(result, userInfo);
                        } else {
                            CharSequence discussCount = vActionCommentTextView.getText();
                            String countStr = discussCount == null ? "" : discussCount.toString();
                            // Only a counter that parses as a number is bumped. "9999" becomes
                            // "1万" and "12" becomes "13"; text such as "评论" gives -1 and is shown
                            // unchanged.
                            int num = StringUtil.getInt(countStr, -1);
                            if (num != -1) {
                                num++;
                                if (num == 10000) {
                                    countStr = "1万";
                                } else {
                                    countStr = String.valueOf(num);
                                }
                            }
                            refreshCommentCount(countStr);
                        }
                        if (mSmileyInputView != null)
                            mSmileyInputView.hideInput(true);
                    }
                });

    }


    private void requestComment() {
        // Sets up the comment list once per wrapper request, for the current video, with media
        // type 68 and the video type. A null type counts as 1 and an unparsable one as 0.
        if (mCurrentEntity != null) {
            Log.i(TAG, "requestComment: isRequestInit=>" + mCommentWrapper.isRequestInit());
            if (!mCommentWrapper.isRequestInit()) {
                int id = mCurrentEntity.id;
                int videoType = (mCurrentEntity.type == null) ? 1 : StringUtil.getInt(mCurrentEntity.type, 0);
                // media type of small videos
                mCommentWrapper.setNewsId(id).setMediaType(68);
                mCommentWrapper.setVideoType(videoType);
                mCommentWrapper.clearCommentResult();
                mCommentWrapper.onCreateView(vCommentListView);
                if (mCommentWrapper.mListAdapter != null) {
                    mCommentWrapper.mListAdapter.setAppId(getAppId());
                }
            }
        }
    }


    /**
     * Posted to the main handler so it can be called from network callbacks. Empty text is ignored
     * and "0" is shown as the comment label.
     */
    private void refreshCommentCount(final String commentCountStr) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(commentCountStr)) {
                    vActionCommentTextView.setVisibility(View.VISIBLE);
                    vActionCommentTextView.setText("0".equals(commentCountStr) ? "评论" : commentCountStr);
                }
            }
        });
    }


    private void showOverlayData() {
        // Rebuilds the overlay from mCurrentEntity. It runs only with a current entity and an
        // activity that exists and is not finishing.
        if (mCurrentEntity != null && getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
            if (getCurrentViewHolder() != null) {
                getCurrentViewHolder().clearLottieAnimationView();
            }
            // Clearing the more dialog makes showBottomSheet rebuild it, so its privacy label
            // matches the new video.
            vMoreBottomDialog = null;
            // Removes the previous video's pending brand-button, share-icon and ad-card timers so
            // they cannot act on the new video.
            if (mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.removeCallbacks(mHepaiRunnable1);
                mHandler.removeCallbacks(mHepaiRunnable2);
                mHandler.removeCallbacks(businessCardInRunnable);
                mHandler.removeCallbacks(businessCardOutRunnable);
            }
            mDashboardCard.setVisibility(View.GONE);
            mBottonPrise.setVisibility(View.GONE);
            mFu.setVisibility(View.GONE);
            mFuWrapper.isClickable(false);
            isHePai = false;

            //话题标签
            vActiveTag.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (TextUtils.isEmpty(mCurrentEntity.tagName)) {
                vActiveTag.setVisibility(View.GONE);
            } else if (!(getActivity() == null || getActivity().isFinishing())) {
                vActiveTag.setVisibility(View.VISIBLE);
                vActiveTag.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_topic), null, null, null);
                vActiveTag.setText(mCurrentEntity.tagName);
            }

            if (mCurrentEntity.seriestag == null || TextUtils.isEmpty(mCurrentEntity.seriestag.seriestagname) || TextUtils.isEmpty(mCurrentEntity.seriestag.scheme)) {
                vCarserisetagLL.setVisibility(View.GONE);
            } else if (!(getActivity() == null || getActivity().isFinishing())) {
                vCarserisetagLL.setVisibility(View.VISIBLE);
                vCarserisetag.setText(mCurrentEntity.seriestag.seriestagname);
            }
            // The follow button is shown only for non-marketing authors that neither the follow
            // map nor the follow cache marks as followed. INVISIBLE keeps the layout space so the
            // avatar does not move.
            boolean isFollowed = mFollowStatus.get(mCurrentEntity.userid) == null ? false : mFollowStatus.get(mCurrentEntity.userid);
            //如果需要显示
            if (mCurrentEntity.is_yingxiao != 1 && !isFollowed && !FollowStatusCache.getInstance().isFollowed(mCurrentEntity.userid)) {
                vFollowView.setAlpha(1f);
                vFollowTextView.setTranslationY(0);
                vFollowokView.setTranslationY(0);
                vFollowokView.setVisibility(View.GONE);
                vFollowView.setVisibility(View.VISIBLE);
            } else {
                vFollowView.setVisibility(View.INVISIBLE);//hide but keep the space
            }
            ImageInfo ii = NewsEntityFactory.generateImageInfo(mCurrentEntity);
            vHeadImg.setPictureUrl(mCurrentEntity.headimg, ii);
            vUsername.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCurrentEntity.username)) {
                vUsername.setText(String.format("@%s", mCurrentEntity.username));
                vUsername.setVisibility(View.VISIBLE);
            }
            vUsernameLl.setVisibility(View.GONE);
            // A joint video with a collaborator name, a scheme and a collaborator video id shows
            // the "with @name" label instead of the plain username.
            if (mCurrentEntity.collaborator != null && !TextUtils.isEmpty(mCurrentEntity.collaborator.username) && !TextUtils.isEmpty(mCurrentEntity.collaborator.scheme) && mCurrentEntity.collaboratorvideoid != 0) {
                vUsername2.setText("与" + String.format("@%s", mCurrentEntity.collaborator.username));
                vUsernameLl.setVisibility(View.VISIBLE);
                vUsername.setVisibility(View.GONE);
            }

            vActionCommentTextView.setVisibility(View.VISIBLE);
            vActionCommentTextView.setText((TextUtils.isEmpty(((SmallVideoEntity) mCurrentEntity).replycount) || "0".equals(((SmallVideoEntity) mCurrentEntity).replycount)) ? "评论" : ((SmallVideoEntity) mCurrentEntity).replycount);
            vDesTextView.setVisibility(View.GONE);
            String desTxt = ((SmallVideoEntity) mCurrentEntity).title;
            if (!TextUtils.isEmpty(desTxt)) {
                // Titles longer than 60 characters are cut to 59 plus "...": a 75-character title
                // becomes 62 characters.
                if (desTxt.length() > 60) {
                    desTxt = desTxt.substring(0, 59) + "...";
                }
            }
            vDesTextView.setText(desTxt);
            if (!TextUtils.isEmpty(desTxt)) {
                vDesTextView.setVisibility(View.VISIBLE);
            }
            boolean isPriseCurrent = false;
            if (priseMap.containsKey(mCurrentEntity.id)) {
                isPriseCurrent = priseMap.get(mCurrentEntity.id);
            }

            setLikeViewStatus(isPriseCurrent);
            // A numeric server count gets the local like added: "41" with a local like shows "42",
            // and "0" with no like shows the like label. Non-numeric counts such as "1.2万" are
            // shown as they are.
            boolean isNumber = StringUtil.isNumer(mCurrentEntity.likecount);
            if (isNumber) {
                int currentLike = StringUtil.getInt(mCurrentEntity.likecount, 0);
                if (isPriseCurrent) {
                    ++currentLike;
                }
                if (currentLike > 0) {
                    vActionLikeCountTextView.setVisibility(View.VISIBLE);
                    vActionLikeCountTextView.setText(String.valueOf(currentLike));
                } else {
                    vActionLikeCountTextView.setText("点赞");
                }
            } else {
                vActionLikeCountTextView.setVisibility(View.VISIBLE);
                vActionLikeCountTextView.setText(TextUtils.isEmpty(mCurrentEntity.likecount) ? "点赞" : mCurrentEntity.likecount);
            }

            vActionShareView.setImageResource(R.drawable.moments_share);
            vActionShareText.setText("分享");

            //广告标识
            if (mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.adtag)) {
                mAdvertLabel.setText(mCurrentEntity.businessInfo.adtag);
                mAdvertLabel.setVisibility(View.VISIBLE);
            } else {
                mAdvertLabel.setVisibility(View.GONE);
            }

            //广告数据
            if (mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemtag != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.title) && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.scheme)) {
                mBottomAdvert.setText(mCurrentEntity.businessInfo.itemtag.title);
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.icon)) {
                    mBottomAdvertImg.setPictureUrl(mCurrentEntity.businessInfo.itemtag.icon);
                    mBottomAdvertImg.setVisibility(View.VISIBLE);
                } else {
                    mBottomAdvertImg.setVisibility(View.GONE);
                    mBottomAdvertLl.setPadding(5, 5, 5, 5);
                }
                mBottomAdvertLl.setVisibility(View.VISIBLE);
            } else {
                mBottomAdvertLl.setVisibility(View.GONE);
            }

            //门店定位数据
            mBottomLocationIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.small_video_location_white));
            mBottomLocationIcon.setPictureUrl("");
            // Store info from businessInfo takes priority over the user location. A location icon
            // marks a special store, which records the special-store show PV here and the click PV
            // in onClick.
            if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.title)) {

                if (!(getActivity() == null || getActivity().isFinishing())) {
                    mBottomLocationLayout.setVisibility(View.VISIBLE);
                    mBottomLocationIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.small_video_location_white));
                    mmBottomLocation.setText(mCurrentEntity.businessInfo.title);
                }
            } else if (mCurrentEntity.location != null && !TextUtils.isEmpty(mCurrentEntity.location.address) && !TextUtils.isEmpty(mCurrentEntity.location.scheme)) {
                if (!(getActivity() == null || getActivity().isFinishing())) {
                    mBottomLocationLayout.setVisibility(View.VISIBLE);
                    mmBottomLocation.setText(mCurrentEntity.location.address);
                    if (!TextUtils.isEmpty(mCurrentEntity.location.icon)) {
                        isSpecialLocation = true;
                        PVArticleVideoUtils.pvVideoSplaySpecStoreShow(mCurrentEntity.location.type, mCurrentEntity.location.id);
                        mBottomLocationIcon.setBackground(null);
                        mBottomLocationIcon.setPictureUrl(mCurrentEntity.location.icon);
                    } else {
                        mBottomLocationIcon.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setPlaceholderImage(R.drawable.small_video_location_white));
                    }
                }
            } else {
                mBottomLocationLayout.setVisibility(View.GONE);
            }

            //音乐数据
            if (mCurrentEntity.music != null && !TextUtils.isEmpty(mCurrentEntity.music.title) && !TextUtils.isEmpty(mCurrentEntity.music.scheme) && !TextUtils.isEmpty(mCurrentEntity.music.id)) {
                // The music title is repeated 30 times with spacing so the marquee has a long text
                // to scroll.
                String musicTitle = mCurrentEntity.music.title;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < 30; i++) {
                    sb.append("  ");
                    sb.append(musicTitle);
                }
                mMarqueeMusic.setText(sb.toString());
                mBottomMusic.setVisibility(View.VISIBLE);
            } else {
                mBottomMusic.setVisibility(View.GONE);
            }
            //行业广告
            if (mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemdetail != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.scheme)) {
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.image)) {
                    mDashboardImg.setPictureUrl(mCurrentEntity.businessInfo.itemdetail.image);
                }
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.title)) {
                    mDashboardTitle.setText(mCurrentEntity.businessInfo.itemdetail.title);
                }
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.bottomtext)) {
                    mDashboardDes.setText(mCurrentEntity.businessInfo.itemdetail.bottomtext);
                    mDashboardDes.setVisibility(View.VISIBLE);
                } else {
                    mDashboardDes.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.adtag)) {
                    mDashboardAdvertLabel.setText(mCurrentEntity.businessInfo.itemdetail.adtag);
                    mDashboardAdvertLabel.setVisibility(View.VISIBLE);
                } else {
                    mDashboardAdvertLabel.setVisibility(View.GONE);
                }
                if (mHandler != null) {
                    mHandler.postDelayed(businessCardInRunnable, 10000);
                }
            } else {
                mDashboardCard.setVisibility(View.GONE);
            }
            //品牌广告
            if (mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btnscheme) && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btntitle)) {
                mBottonPrise.setText(mCurrentEntity.businessInfo.btntitle);
                mBottonPrise.setTag(mCurrentEntity.businessInfo.btnscheme);
                mBottonPrise.setBackgroundResource(R.drawable.small_play_over_lay_tag_blue_bg);
                mBottonPrise.setAlpha(0.2f);
                mHandler.postDelayed(mRunnable, 5000);
                mBottonPrise.setVisibility(View.VISIBLE);

                if (mCurrentEntity.businessInfo.btntype == 0 || mCurrentEntity.businessInfo.btntype == 1) {
                    PVArticleVideoUtils.pvVideoPlayPriseShow(mCurrentEntity.seriesids + "", mCurrentEntity.id + "");
                }
            } else {
                mBottonPrise.setVisibility(View.GONE);
            }
            mDashboardLayout.setVisibility(View.VISIBLE);
            // Comment-tip exposure is recorded here only after the first resume, because onResume
            // records it on later resumes.
            if (!isFirstCreate) {
                PVArticleVideoUtils.videoSplayPageCommsShow(vCommentTips.getText().toString() + "");
            }

            //底部车系数据
            if (!TextUtils.isEmpty(mCurrentEntity.seriesname)) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(mCurrentEntity.seriesname);
                if (!TextUtils.isEmpty(mCurrentEntity.secondlevelname)) {
                    stringBuffer.append(" - ");
                    stringBuffer.append(mCurrentEntity.secondlevelname);
                }
                vSpecificationContainerTipsTitle.setText(stringBuffer.toString());
            } else if (!TextUtils.isEmpty(mCurrentEntity.secondlevelname)) {
                vSpecificationContainerTipsTitle.setText(mCurrentEntity.secondlevelname);
            } else {
                vSpecificationContainerTipsTitle.setText("");
            }

            //特殊广告处理
            if ("7219".equals(mCurrentEntity.bussniess_areaids)) {
                //adverReport
                if (!TextUtils.isEmpty(mCurrentEntity.closepvurl)) {
                    List<String> list = new ArrayList<>();
                    list.add(mCurrentEntity.closepvurl);
                    AdvertReporter.sendReportOnce(list);
                }
                vFollowView.setVisibility(View.INVISIBLE);
                mAdvertLabel.setVisibility(View.VISIBLE);
                mAdvertLabel.setText("广告");
                if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btntitle)) {
                    mBottonPrise.setText(mCurrentEntity.businessInfo.btntitle);
                    mBottonPrise.setBackgroundResource(R.drawable.small_play_over_lay_tag_blue_bg);
                    mBottonPrise.setAlpha(1f);
                    mBottonPrise.setVisibility(View.VISIBLE);
                    mBottonPrise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(mCurrentEntity.scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mCurrentEntity.scheme));
                                IntentHelper.invokeActivity(getActivity(), intent);
                            }
                        }
                    });
                }
            }

            // Reports the ad slot as visible only while the current page is the stored ad index.
            if (adReportInstance != null) {
                if (posindex != -1 && currentPositon == posindex) {
                    adReportInstance.setVisible(currentPositon, true);
                } else {
                    adReportInstance.setVisible(currentPositon, false);
                }
            }

            // Rebuilds the share drawer's joint-shoot and report entries for the new video; this
            // also sets isHePai.
            shareHePaiReport();

            // 更新已播放的视频index
            if (mPresenter != null) {
                // In the presenter's fourth load mode, the highest entity offset reached is saved:
                // stored 10 with offset 14 saves 14, while offset 8 leaves 10.
                if (mPresenter.isLoadMoreIs4()) {
                    if (SPUtil.getInt("national_smallvideo_play_index") <= mCurrentEntity.offset) {
                        SPUtil.applyInt("national_smallvideo_play_index", mCurrentEntity.offset);
                    }
                }
            }
        }
    }


    /**
     * Opens or closes the comment panel and moves the PV between page and comment. Opening ends
     * the page PV, begins the comment PV and loads comments; closing turns off looping on the
     * current player, ends the comment PV and restarts the page PV. Nothing happens without a
     * current entity.
     */
    public void showCommentList(boolean isShow) {
        if (mCurrentEntity != null) {
            SmallVideoPlayViewHolder pauseViewHolder = getCurrentViewHolder();
            if (!isShow) {
                if (pauseViewHolder != null)
                    pauseViewHolder.setLoopPlay(false);
                // 评论PV
                if (pvStartComment) {
                    pvStartComment = false;
                    PVArticleVideoUtils.pvSmallVideoCommentEnd();
                }
                if (!pvStartPage) {
                    pvPageStart();
                }
            } else {
                if (pvStartPage) {
                    pvStartPage = false;
                    pvSmallVideoPageEnd();
                }
                if (!pvStartComment) {
                    pvStartComment = true;
                    PVArticleVideoUtils.pvSmallVideoCommentStart(mCurrentEntity.id);
                }
                requestComment();
            }

            if (vCommentRootView != null) {
                vCommentRootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }



    /**
     * 信息流底部更多页面
     * @param isShow
     */
    private void showBottomSheet(boolean isShow) {
        // The dialog is built once and reused until showOverlayData or a privacy change clears it.
        // Its privacy label offers the opposite state, "公开" for a private video.
        if(getContext()!=null) {
            if (vMoreBottomDialog == null) {
                vMoreBottomDialog = new BottomSheetDialog(getContext());
                View dialogView = View.inflate(getContext(), R.layout.smallvideo_bottom_more, null);
                dialogView.findViewById(R.id.smallvideo_bottom_more_del).setOnClickListener(this);
                dialogView.findViewById(R.id.smallvideo_bottom_more_save).setOnClickListener(this);
                dialogView.findViewById(R.id.smallvideo_bottom_more_cancel).setOnClickListener(this);
                TextView tv = (TextView) dialogView.findViewById(R.id.smallvideo_bottom_privacy);
                if (tv != null && mCurrentEntity != null) {
                    tv.setText(mCurrentEntity.isprivate == 1 ? "公开" : "私密");
                    tv.setOnClickListener(this);
                }
                vMoreBottomDialog.setContentView(dialogView);
            }
            if (isShow) {
                vMoreBottomDialog.show();
            } else {
                vMoreBottomDialog.dismiss();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when the page is visible and the series panel is closed, since
        // opening the panel stopped the player.
        isResumed = true;
        if (getUserVisibleHint()) {
            if(getUserVisibleHint()){
                StartupRecordHelper.recordTimestamp(182003,"t1");
            }
            isResumed = true;
            if(getUserVisibleHint()){
                final SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
                if (viewHolder != null && (vSpecificationContainer.getVisibility() != View.VISIBLE)) {
                    viewHolder.startPlay();
                }
            }
            pvPageStart();
            ShareUtil.notifyOnResume(vShareDrawer);
            //小视频广告点赞曝光
            if(!isFirstCreate) {
                if(mCurrentEntity!=null && mCurrentEntity.is_yingxiao == 1 && mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btnscheme) && !TextUtils.isEmpty(mCurrentEntity.businessInfo.btntitle) && (mCurrentEntity.businessInfo.btntype == 0||mCurrentEntity.businessInfo.btntype == 1)){
                    if(mDashboardLayout != null && mDashboardLayout.getVisibility() == View.VISIBLE){
                        PVArticleVideoUtils.pvVideoPlayPriseShow("" +mCurrentEntity.seriesids , "" + mCurrentEntity.id);
                    }
                }
            }
            // The ad card PV is recorded again on each resume while the card is showing.
            if(mCurrentEntity!=null && mDashboardCard != null && mDashboardCard.getVisibility() == View.VISIBLE ){
                if(mCurrentEntity.videotype == 9){
                    PVArticleVideoUtils.SmallVideoSXsElasticAdShow();
                }else{
                    PVArticleVideoUtils.pvVideoSPlayPageAdShow("" + mCurrentEntity.id);
                }
            }
            if(!isFirstCreate) {
                //小视频评论按钮的曝光
                PVArticleVideoUtils.videoSplayPageCommsShow("" +vCommentTips.getText().toString());
            }
            isFirstCreate = false;
        }
    }


    @Override
    public void onPause() {
        // A finishing activity releases the player, while an ordinary pause only stops it so
        // playback can resume. The page PV ends unless the no-data view is up, and a finishing
        // activity syncs the position to the presenter.
        super.onPause();
        isResumed = false;
        if (getUserVisibleHint()) {
            final SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                final Activity activity = getActivity();
                if(activity != null && activity.isFinishing()){
                    viewHolder.release();//释放播放器
                } else {
                    viewHolder.stopPlay();
                }
            }
        }
        if (pvStartPage && !isShowErrorView()) {
            pvStartPage = false;
            pvSmallVideoPageEnd();
        }
        ShareUtil.notifyOnPause(vShareDrawer);
        if (getActivity() != null && getActivity().isFinishing()) {
            mPresenter.syncSmallVideoPosition(index);
        }
    }


    @Override
    public void onDestroyView() {
        // Resets the current holder's video view and also the holder remembered by setInitIndex or
        // startVideo when that one differs, so neither keeps a player after the view is gone.
        super.onDestroyView();
        if (getCurrentViewHolder() != null && getCurrentViewHolder().getVideoView() != null) {
            getCurrentViewHolder().getVideoView().resetVideoView();
            if(currentViewHolder!=null && getCurrentViewHolder()!=currentViewHolder &&currentViewHolder.getVideoView() != null){
                currentViewHolder.getVideoView().resetVideoView();
            }
        }
        RequestUtil.releaseRequest(eventServant);
        if (mHandler != null) {
            // Passing null removes every pending runnable and message, including the per-video
            // timers and delayed start-play posts.
            mHandler.removeCallbacksAndMessages(null);
        }
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setOnBackPressedListener(null);
        }

        MomentsDashBoardAnimation.release();
        mFuWrapper.releaseRequest();

        if (advertModel != null) {
            advertModel.cancelSDKAdvert();
            advertModel = null;
        }
        StartupRecordHelper.release(182003);
    }


    @Override
    public void onDestroy() {
        // Unregisters the follow receiver, stops both guide animators, ends any open PVs and
        // releases the presenter. Each of these runs only while an activity is still attached.
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mFollowChangereceiver);
            SmallVideoPublishSingleton.getInstance().unregisterProgressListener();
            // Leaving a list of more than one video also counts as having seen the guide.
            if (mAdapter != null && mAdapter.getItemCount() > 1) {
                SPUtil.commitBoolean("show_moments_guide", false);
            }
            //取消引导动画。
            if (mMomentsGuidevalueAnimator != null) {
                mMomentsGuidevalueAnimator.cancel();
                if (mMomentsGuidevalueAnimator != null) {
                    mMomentsGuidevalueAnimator.addUpdateListener(null);
                    mMomentsGuidevalueAnimator = null;
                }
            }
            //取消小视频数据引导。
            if (mGuideAnimator != null) {
                mGuideAnimator.cancel();
                if (mGuideAnimator != null) {
                    mGuideAnimator.addUpdateListener(null);
                    mGuideAnimator = null;
                }
            }

            if (pvStartPage && !isShowErrorView()) {
                pvSmallVideoPageEnd();
            }
            if (pvStartComment) {
                PVArticleVideoUtils.pvSmallVideoCommentEnd();
            }
            if (mPresenter != null) {
                mPresenter.release();
            }
            ShareUtil.notifyOnDestroy(vShareDrawer);
        }
    }


    @Override
    public void onSkinChangedFragment() {

    }


    /**
     * Sets or clears the like on the current video. isClickIcon separates a tap on the icon from a
     * double tap. Only the icon shows the offline toast and asks for login; a double tap never
     * does either. The earlier state is read from the icon's tag before setLikeViewStatus
     * overwrites it, and that order is needed to avoid counting twice.
     */
    public void requestLikeAction(boolean isLikeAction, boolean isClickIcon) {
        if(!isClickIcon && mCurrentEntity!= null) {
            //小视频双击点赞统计
            PVArticleVideoUtils.SmallVideoPraiseDoubleClick(String.valueOf(mCurrentEntity.id));
        }
        if (!NetUtil.CheckNetState()) {
            if(isClickIcon) {
                AHCustomToast.makeTextShow(getContext(), 0, "当前网络不可用 请检查网络设置");
            }
        } else if (!UserHelper.isLogin() && isClickIcon) {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_LIKE_CODE);
        } else if (UserHelper.getUser() != null && mCurrentEntity != null) {
            if(isLikeAction){
                priseMap.put(mCurrentEntity.id,true);
            }else{
                priseMap.put(mCurrentEntity.id,false);
            }
            boolean isLiked = false;
            if (vActionLikeView.getTag() instanceof Boolean) {
                isLiked = (boolean) vActionLikeView.getTag();
            }
            setLikeViewStatus(isLikeAction);

            String likeCountstr = vActionLikeCountTextView.getText().toString();
            // The like label counts as 0. Examples: "点赞" plus a like gives 1; "15" minus a like
            // gives 14; a count never drops below 0; 9999 plus one shows "1.0万". A non-numeric
            // label stays as it is.
            boolean isNumber = StringUtil.isNumer("点赞".equals(likeCountstr)?"0":likeCountstr);
            if (isNumber) {
                int likeCount = 0;
                if (!TextUtils.isEmpty(likeCountstr)) {
                    likeCount = StringUtil.getInt(likeCountstr, 0);
                }
                if (isLikeAction) {
                    // Liking an already liked video, as a second double tap does, neither raises
                    // the count nor sends a request.
                    if(!isLiked){
                        likeCount++;
                    }
                    vActionLikeCountTextView.setVisibility(View.VISIBLE);
                } else {
                    likeCount--;
                    if (likeCount <= 0) {
                        likeCount = 0;
                    }

                }
                if (likeCount == 10000) {
                    vActionLikeCountTextView.setText("1.0万");
                } else {
                    vActionLikeCountTextView.setText(likeCount == 0 ? "点赞" : String.valueOf(likeCount));
                }
            }
            int userId = 0;
            if (UserHelper.getUser() != null) {
                userId = UserHelper.getUser().getUserId();
            }
            if (isLikeAction) { // 点赞操作
                if (!isLiked) {
                    // 尚未点赞过
                    if("1".equals(mCurrentEntity.type)){
                        if(mTripLikeServant==null)
                            mTripLikeServant=new SmallVideoTripLikeServant();
                        mTripLikeServant.action(String.valueOf(userId), String.valueOf(mCurrentEntity.id));
                    }else{
                        if(mCommonLikeServant==null)
                            mCommonLikeServant=new SmallVideoCommonLikeServant();
                        mCommonLikeServant.action(String.valueOf(mCurrentEntity.id),UserHelper.getUser().getUserToken(), true);
                    }

                }
            } else { // 取消点赞操作
                if(!"1".equals(mCurrentEntity.type)){
                    if(mCommonLikeServant==null)
                        mCommonLikeServant=new SmallVideoCommonLikeServant();
                    mCommonLikeServant.action(String.valueOf(mCurrentEntity.id),UserHelper.getUser().getUserToken(), false);
                }

            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stores the code so onStart can reopen the comment input after a login started from the
        // comment entry.
        mCurrentRequestCode = requestCode;
        ShareUtil.notifyOnActivityResult(vShareDrawer, getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the input is already open when the page stops, the stored code is cleared so onStart
        // does not open it a second time.
        boolean vEditDrawerIsShown = mSmileyInputView != null && mSmileyInputView.isShown();
        Log.i(TAG, "onStop: vEditDrawer isshow=>" + vEditDrawerIsShown);
        if(vEditDrawerIsShown&&mCurrentRequestCode==REQUEST_ACTION_COMMENT_CODE){
            mCurrentRequestCode = 0;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Returning logged in from a login that the comment entry started opens the input and
        // locks screen rotation.
        if (mCurrentRequestCode == REQUEST_ACTION_COMMENT_CODE && UserHelper.isLogin()) {
            if (mSmileyInputView != null) {
                mSmileyInputView.show();
            }
            ScreenOrientationManager.getInstance(getContext()).disable();
            mCurrentRequestCode = 0;
        }
    }



    private void openCommentDrawer(){
        openCommentDrawer(null);
    }


    /**
     * Sets the hint, or the default hint, then requires a login and a bound phone before the input
     * opens. Screen rotation is locked while the user types.
     */
    private void openCommentDrawer(String txtHint) {
        if (!TextUtils.isEmpty(txtHint)) {
            mSmileyInputView.getEditText().setHint(txtHint);
        } else {
            mSmileyInputView.getEditText().setHint(R.string.small_video_input_hint_content);
        }

        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_COMMENT_CODE);
        } else {
            if(UserHelper.getPhoneAuth()) {
                if (mSmileyInputView != null) {
                    mSmileyInputView.show();
                }
                ScreenOrientationManager.getInstance(getActivity()).disable();
            } else {
                UserHelper.invokeBindPhone();
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped. While the comment panel or the series panel is open, any
        // tap other than the comment label, its layout or the shenping description closes that
        // panel instead of acting.
        if (ClickUtil.isFastDoubleClick()) return;
        if (vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE && v.getId() != R.id.commentDrawer_comment_label && v.getId() != R.id.commentDrawer_comment_label_lay && v.getId() != R.id.comment_shenping_description) {
            showCommentList(false);
        } else if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE && v.getId() != R.id.commentDrawer_comment_label && v.getId() != R.id.commentDrawer_comment_label_lay && v.getId() != R.id.comment_shenping_description) {
            hidevSpecificationContainer();
        } else {//正常的功能点击
            switch (v.getId()) {
                case R.id.small_video_play_overlay_bottom_post:
                case R.id.action_video_public:
                    //进入拍摄页面
                    goToShoot();
                    break;
                case R.id.action_more:
                    //更多弹窗
                    showBottomSheet(true);
                    break;
                case R.id.event_title:
                case R.id.event_invoke:
                    // An all-digit tag is an event id and opens the event page; any other tag is a
                    // scheme and is opened directly.
                    if (v != null && v.getTag() != null) {
                        PVSmallVideoUtils.recordVideosActivityEnterClickPV((String) v.getTag(), "3");
                        Pattern pattern = Pattern.compile("[0-9]*");
                        boolean isNumber = pattern.matcher((String) v.getTag()).matches();
                        if (isNumber) {
                            //ID可以拼接处理
                            ActivityUtils.startSmallVideoActivePage(getContext(), (String) v.getTag(),  "");
                        } else {
                            //如果返回的ID不是数字就说明ID传的是新scheme
                            SchemaUtil.startActivity(getContext(), (String) v.getTag());
                        }
                    }
                    break;
                case R.id.iv_event_collapse:
                    PVSmallVideoUtils.recordVideosActivityPlayPageCloseClickPV((String) v.getTag());
                    SmallVideoEventAnimationHelper.collapseEventView(vExpandEvent, vEventInnerLayout, vInnerLayoutWidth, isExpandLogo);
                    isEventExpand = false;
                    break;
                case R.id.iv_expand_event:
                    PVSmallVideoUtils.recordVideosActivityPlayPageShowClickPV((String) v.getTag());
                    if (isEventExpand) {
                        SmallVideoEventAnimationHelper.collapseEventView(vExpandEvent, vEventInnerLayout, vInnerLayoutWidth, isExpandLogo);
                        isEventExpand = false;
                    } else {
                        SmallVideoEventAnimationHelper.expandEventView(vExpandEvent, vEventInnerLayout, vInnerLayoutWidth, isExpandLogo);
                        isEventExpand = true;
                    }
                    break;
                case R.id.iv_fu:
                    if (mFu.getVisibility() == View.VISIBLE && mFuWrapper != null && !TextUtils.isEmpty(mFuWrapper.getRedirecturl())) {
                        SchemaUtil.startActivity(getContext(), mFuWrapper.getRedirecturl());
                        mFu.setVisibility(View.GONE);
                        PVArticleVideoUtils.pvVideoSPageFClick();
                    }
                    break;
                case R.id.tv_comment_input_tip:
                case R.id.commentDrawer_comment_label_lay:
                case R.id.commentDrawer_comment_label:
                    if (mCurrentEntity != null) {
                        PVArticlePageUtils.recordCommentClickPV("1", "9", mCurrentEntity.id + "");
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "6", mCurrentEntity.userid, musicid, "");
                        PVArticleVideoUtils.videoSplayPageCommsClickPV(vCommentTips.getText().toString());
                    }
                    openCommentDrawer();
                    break;
                case R.id.rl_tips_specification_container:
                    //展开观点列表
                    showSpecificationContainer();
                    break;
                case R.id.comment_close:
                    showCommentList(false);
                    break;
                case R.id.comment_shenping_description:
                    showdShenpingDscriptionDialog();
                    break;
                case R.id.action_back:
                    // After a deletion, back finishes with a changed result instead of a plain
                    // finish.
                    if (isDeleted) {
                        delFunc();
                    } else {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    break;
                case R.id.action_video_release:
                    openVideoRelease();
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "4", mCurrentEntity.userid, musicid, "");
                    }
                    break;
                case R.id.small_video_dashboard_card:
                    if (mCurrentEntity != null && mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemdetail != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemdetail.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.itemdetail.scheme);
                        if (mCurrentEntity.videotype == 9) {
                            PVArticleVideoUtils.SmallVideoSXsElasticAdClick();
                        } else {
                            PVArticleVideoUtils.pvVideoSPlayPageAdClick("" + mCurrentEntity.id);
                        }
                    }
                    break;
                case R.id.business_card_close:
                    mHandler.postDelayed(businessCardOutRunnable, 800);
                    SmallVideoEventAnimationHelper.translateView(getContext(), R.anim.bulletin_out_left_anim, mDashboardCard);
                    if (mCurrentEntity.videotype == 9) {
                        PVArticleVideoUtils.SmallVideoSXsElasticCloseAdClick();
                    }
                    break;
                case R.id.small_video_play_carserise_carserisetag_ll://进入车系
                    if (mCurrentEntity.seriestag != null && !TextUtils.isEmpty(mCurrentEntity.seriestag.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.seriestag.scheme);
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "7", mCurrentEntity.userid, "", mCurrentEntity.seriestag.seriesid);
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_advert_ll:
                    if (mCurrentEntity != null && mCurrentEntity.businessInfo != null && mCurrentEntity.businessInfo.itemtag != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.itemtag.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.itemtag.scheme);
                        PVArticleVideoUtils.pvVideoSPlayPageFirstGroupClick("" + mCurrentEntity.id, mCurrentEntity.businessInfo.itemtag.type + "");
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_location:
                    if (mCurrentEntity != null && mCurrentEntity.location != null && !TextUtils.isEmpty(mCurrentEntity.location.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.location.scheme);
                        if (isSpecialLocation) {
                            PVArticleVideoUtils.pvVideoSplaySpecStoreClick(mCurrentEntity.location.type, mCurrentEntity.location.id);
                        }
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_tag:
                    if (mCurrentEntity != null && getActivity() != null) {
                        PVSmallVideoUtils.recordVideosActivityEnterClickPV(String.valueOf(mCurrentEntity.tagId), "0");
                        // When the player was opened from the same topic's event page, for example
                        // topic "57" with tagId 57 and source 6, it finishes and returns to that
                        // page instead of opening a second copy.
                        if (topicId != null) {
                            int topicId_ = StringUtil.getInt(topicId, -1);
                            if (topicId_ == mCurrentEntity.tagId && sourceType == SOURCE_TYPE_SMALL_VIDEO_ACTIVE) {
                                getActivity().finish();
                                break;
                            }
                        }
                        ActivityUtils.startSmallVideoActivePage(getActivity(), String.valueOf(mCurrentEntity.tagId) , "");
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_username:
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "2", mCurrentEntity.userid, musicid, "");
                        if (mCurrentEntity.is_yingxiao == 1) {
                            if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.businesspage)) {
                                SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.businesspage);
                            }
                        } else {
                            // 针对普通小视频操作
                            //scheme不为空时优先跳scheme;scheme为空时根据userid跳转
                            if (!TextUtils.isEmpty(mCurrentEntity.scheme)){
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mCurrentEntity.scheme));
                                IntentHelper.invokeActivity(getActivity(), intent);
                            }else {
                                ActivityUtils.startUserInfoActivty(getContext(), String.valueOf(mCurrentEntity.userid), mCurrentEntity.username, "22");
                            }
                        }
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_username2:
                    if (mCurrentEntity != null && mCurrentEntity.collaborator != null && !TextUtils.isEmpty(mCurrentEntity.collaborator.scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mCurrentEntity.collaborator.scheme));
                        IntentHelper.invokeActivity(getActivity(), intent);
                    }
                    break;
                case R.id.small_video_play_overlay_bottom_music:
                    if (mCurrentEntity.music != null && !TextUtils.isEmpty(mCurrentEntity.music.scheme)) {
                        SchemaUtil.startActivity(getContext(), mCurrentEntity.music.scheme);
                        PVArticleVideoUtils.pvVideoSPlayPageMusicPerClick("" + mCurrentEntity.id, "" + mCurrentEntity.music.id);
                    }
                    break;
                case R.id.moments_user_pic:
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "1", mCurrentEntity.userid, musicid, "");
                        if (mCurrentEntity.is_yingxiao == 1) {
                            if (mCurrentEntity.businessInfo != null && !TextUtils.isEmpty(mCurrentEntity.businessInfo.businesspage)) {
                                SchemaUtil.startActivity(getContext(), mCurrentEntity.businessInfo.businesspage);
                            }
                        } else {
                            // 针对普通小视频操作
                            //scheme不为空时优先跳scheme;scheme为空时根据userid跳转
                            if (!TextUtils.isEmpty(mCurrentEntity.scheme)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mCurrentEntity.scheme));
                                IntentHelper.invokeActivity(getActivity(), intent);
                            } else {
                                ActivityUtils.startUserInfoActivty(getContext(), String.valueOf(mCurrentEntity.userid), mCurrentEntity.username, "22");
                            }
                        }
                    }
                    break;
                case R.id.moments_follow://关注
                    if (v.getVisibility() == View.VISIBLE) {
                        attentionClick();
                    }
                    break;
                case R.id.moments_like: {//点赞
                    Object tag = v.getTag();
                    // The tag holds the current like state, so a tap asks for its opposite. The
                    // like animation plays only when online and logged in, because a logged-out
                    // tap is sent to login.
                    boolean isLike = false;
                    if (tag instanceof Boolean)
                        isLike = (boolean) tag;
                    boolean isLikeAction;//点赞/取消
                    if (!isLike) {
                        isLikeAction = true;
                    } else {
                        isLikeAction = false;
                    }
                    if (mCurrentEntity != null && NetUtil.CheckNetState()) {
                        if (isLikeAction) {
                            PVArticleVideoUtils.SmallVideoPraiseClick(String.valueOf(mCurrentEntity.id));
                            if (UserHelper.isLogin()) {
                                MomentsDashBoardAnimation.LikesAnimation(vActionLikeView, vLikeMaskView);
                            }
                        } else {
                            PVArticleVideoUtils.SmallVideoPraiseCancelClick(String.valueOf(mCurrentEntity.id));
                        }
                    }
                    requestLikeAction(isLikeAction, true);
                    break;
                }
                case R.id.moments_comment://评论
                    MomentsDashBoardAnimation.BounceAnimation(vActionCommentView, this, true);
                    showCommentList(true);
                    if (mCurrentEntity != null) {
                        String musicid = "";
                        if (mCurrentEntity.music != null) {
                            musicid = "" + mCurrentEntity.music.id;
                        }
                        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "5", mCurrentEntity.userid, musicid, "");
                    }
                    break;
                case R.id.moments_share://分享
                    if (mCurrentEntity != null) {
                        // Videos under review (state 1) or rejected (state 3) cannot be shared;
                        // the method returns before the bounce and drawer.
                        if (mCurrentEntity.state == 1) {
                            AHCustomToast.makeTextShow(getContext(), 0, "内容审核中无法分享哦");
                            return;
                        }
                        if (mCurrentEntity.state == 3) {
                            AHCustomToast.makeTextShow(getContext(), 0, "未过审小视频不支持分享哦");
                            return;
                        }
                    }
                    MomentsDashBoardAnimation.BounceAnimation(vActionShareView, this, false);
                    if (mCurrentEntity != null) {
                        ShareParams shareParams = new ShareParams();
                        // Share PV params and source use 69; the title falls back to a fixed
                        // phrase when the video has no share title.
                        shareParams.generatePvParams("69", String.valueOf(mCurrentEntity.id), String.valueOf(mCurrentEntity.seriesid), "");
                        shareParams.source = 69;
                        shareParams.title = TextUtils.isEmpty(mCurrentEntity.shareTitle) ? "看了那么多汽车视频 还是之家小视频最有趣 " : mCurrentEntity.shareTitle;
                        shareParams.shareUrl = mCurrentEntity.shareUrl;
                        shareParams.imageUrl = mCurrentEntity.shareImg;
                        shareParams.logoUrl = mCurrentEntity.shareImg;
                        ShareUtil.recordShareClickPV(shareParams.pvParams);
                        ShareUtil.bindShareLogic(vShareDrawer, shareParams);
                    }
                    break;
                case R.id.smallvideo_bottom_privacy://更改隐私状态
                    // The dialog is dismissed right away; the privacy label is refreshed when it
                    // is next rebuilt.
                    uploadPrivacyStatus();
                    showBottomSheet(false);
                    break;
                case R.id.smallvideo_bottom_more_del:
                    deleteVideo();
                    showBottomSheet(false);
                    break;
                case R.id.smallvideo_bottom_more_cancel:
                    showBottomSheet(false);
                    break;
            }
        }
    }


    public void goToShoot() {
        // Opens the recorder by scheme after a login check, passing the publish page as the
        // target. Source is businessId when loadmodel was given, otherwise businessId or
        // convertSource when it is -1. Position is "1." plus the source, for example "1.5", except
        // "9" for the user's own videos.
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_POST_CODE);
        } else {
            int tempSourceType = sourceType;
            if (sourceType == SOURCE_TYPE_AUTO_SHOW_SMALL_VIDEO || sourceType == SOURCE_TYPE_AUTO_SHOW_ALL_SMALL_VIDEO) {
                tempSourceType = 19;
            }
            PVArticleVideoUtils.SmallVideoPostPlusClick(String.valueOf(tempSourceType));
            String url = "autohome://littlevideorecord";
            Map<String, String> parameters = new HashMap<>();
            parameters.put("targetpage", "autohome://article/publishsmallvideo");
            if (initParams != null && initParams.loadmodel != -1) {
                parameters.put("source", businessId + "");
            } else {
                parameters.put("source", String.valueOf(businessId == -1 ? convertSource() : businessId));
            }
            parameters.put("detail_source", String.valueOf(tempSourceType));
            // 12，13 跟传进来的保持一致
            String position = "1." + sourceType;
            if (sourceType == SOURCE_TYPE_MY_RELEASE_VIDEO) {
                position = "9";
            }
            parameters.put("position", position);
            parameters.put("playtype", "10002");
            if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                // The duration flag comes from the user's entry in the 1-minute permission cache.
                int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                parameters.put("canChangeDuration", "" + canChangeDuration);
            }
            Uri uri = UriUtils.addParameters(url, parameters);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentHelper.invokeActivity(getActivity(), intent);
        }
    }

    private void showSpecificationContainer() {
        // Needs the first adapter item, because its tablist feeds the panel's tabs. The panel
        // fragment is created once; later openings reuse it with the current entity and the stored
        // tab. Playback stops and list scrolling is disabled while the panel is open.
        if(!isAdded() || getActivity() == null || mAdapter == null || mAdapter.getData() == null || mAdapter.getData().get(0) == null){
            return;
        }
             PVArticleVideoUtils.pvVideosPlayPageSeriesEnterClick(mCurrentEntity.id);
            if (smallVideoContainerFragment == null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                smallVideoContainerFragment = new SmallVideoContainerFragment();
                // setData returns the tab id that toPlayPosition and getCurrentEntity later
                // compare against.
                currentContainerId = smallVideoContainerFragment.setData(mAdapter.getData().get(0).tablist);
                smallVideoContainerFragment.setCurrentEntity(mCurrentEntity);
                smallVideoContainerFragment.setActivity(getActivity());
                transaction.add(R.id.ll_specification_container, smallVideoContainerFragment);
                transaction.commitAllowingStateLoss();
            } else {
                smallVideoContainerFragment.setCurrentEntity(mCurrentEntity);
                smallVideoContainerFragment.setmCurrentTabIndex(currentContainerId);
                smallVideoContainerFragment.setUserVisibleHint(true);
            }
            vSpecificationContainer.setVisibility(View.VISIBLE);
            SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
            if (viewHolder != null) {
                viewHolder.stopPlay();
            }
            mLayoutManager.setScrollEnabled(false);
    }


    public void hidevSpecificationContainer() {
        // Restores list scrolling only if the panel was open, but resumes playback either way.
        if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE) {
            vSpecificationContainer.setVisibility(View.GONE);
            mLayoutManager.setScrollEnabled(true);
        }
        SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
        if (viewHolder != null) {
            viewHolder.startPlay();
        }
    }


    public SmallVideoEntity getCurrentEntity(int positon) {
        // The panel gets the current entity only when it asks with the active container id; any
        // other id gets null.
        return mCurrentEntity != null && positon == currentContainerId ? mCurrentEntity : null;
    }


    /**
     * 关注
     */
    private void attentionClick() {
        // Records the follow click, then without a token opens login, or follows the author behind
        // a modal progress dialog. Return code 0 counts as success: the button animates away, and
        // both the follow map and the cache mark the author as followed.
        if (mCurrentEntity == null) {
            return;
        }
        String musicid = "";
        if (mCurrentEntity.music != null) {
            musicid = mCurrentEntity.music.id + "";
        }
        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "0", mCurrentEntity.userid, musicid, "");

        if (TextUtils.isEmpty(getSelfToken())) {
            ActivityUtils.startLoginActivityForResult(SmallVideoPlayNewFragment.this, 4097);
        } else {
            showDialog("正在关注...");
            // The author id is captured now, so a reply that arrives after a swipe still marks the
            // author who was followed.
            final String userid = mCurrentEntity.userid;
            AttentionAddServant attentionAddServant = new AttentionAddServant();
            attentionAddServant.add(userid);
            attentionAddServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                @Override
                public void onResponse(int majorKey, Object data, EDataFrom eDataFrom, Object o) {
                    boolean following = false;
                    if (data instanceof AttentionAddResult) {
                        AttentionAddResult mEntity = (AttentionAddResult) data;
                        if (mEntity.returnCode == 0) {
                            following = true;
                        }
                    }
                    hideDialog();
                    if (following) {
                        if (vFollowView != null && vFollowokView != null && vFollowTextView != null) {
                            MomentsDashBoardAnimation.FollowAnimation(vFollowView, vFollowokView, vFollowTextView);
                        }
                        if (mFollowStatus != null) {
                            mFollowStatus.put(userid, true);
                        }
                        FollowStatusCache.getInstance().addFollowedStatus(userid, 1);
                    }
                }

                @Override
                public void onFailed(int i, AHError ahError, Object o) {
                    hideDialog();
                }
            });
        }
    }


    public void openVideoRelease(){
        // Login comes first; once logged in, the release screen opens directly.
        if(UserHelper.isLogin()){
            Intent mIntent=new Intent(getContext(), VideoReleaseActivity.class);
            getActivity().startActivity(mIntent);
        }else {
            ActivityUtils.startLoginActivityForResult(getActivity(),REQUEST_ACTION_LOGIN_RELEASE);
        }
    }


    /**
     * Flips privacy: a current value of 1 sends 0, anything else sends 1. The entity is captured
     * so the reply updates the video that was changed even after a swipe, and the dialog is
     * cleared so its label is rebuilt.
     */
    private void uploadPrivacyStatus() {
        SmallVideoPrivacyPostServant servant = new SmallVideoPrivacyPostServant();
        final SmallVideoEntity privacyEntity = mCurrentEntity;
        final int privacyValue = mCurrentEntity.isprivate==1?0:1;
        servant.postSmallVideoPrivacyStatus(privacyEntity.id, privacyValue, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                privacyEntity.isprivate = privacyValue;
                vMoreBottomDialog = null;
                AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(),Toast.LENGTH_SHORT,"设置成功");
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(),Toast.LENGTH_SHORT,"设置失败");
            }
        });
    }



    private String getSelfToken() {
        // Returns an empty string when no user is present; attentionClick treats that as logged
        // out.
        return UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "";
    }



    public void showDialog(String msg) {
        // The dialog is created once, cannot be dismissed by the user, and is reused with a new
        // message each time.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (vProgressDialog == null) {
                vProgressDialog = new AHCustomProgressDialog(getActivity());
                vProgressDialog.setCancelable(false);
                vProgressDialog.setCanceledOnTouchOutside(false);
            }

            vProgressDialog.setMessage(msg);
            vProgressDialog.show();
        }
    }


    private void hideDialog() {
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
        }
    }


    /**
     * 统计用到的来源参数转换，未匹配的sourceType按2处理
     */
    private int convertSource() {
        // Maps the entry source to the recorder's source code: interest and history sources give
        // 3, the event source gives 30, and anything else gives 2. For example, sourceType 4 gives
        // 3.
        int source = 2;
        switch (sourceType) {
            case SOURCE_TYPE_INTERACTION_FIRST:
                source = 3;
                break;
            case SOURCE_TYPE_INTERACTION_YOUNG:
                source = 3;
                break;
            case SOURCE_TYPE_SMALL_VIDEO_ACTIVE:
                source = 30;
                break;
            case SOURCE_TYPE_INTERACTION_HIS:
                source = 3;
                break;
        }
        return source;
    }



    @Override
    public void onResponse(int majorKey, BaseResult data, EDataFrom from, Object tag) {
        // Only replies from the delete servant, matched by its major key, produce a toast.
        if (mDeleteServant != null && majorKey == mDeleteServant.getMojorKey() && getActivity() != null) {
            AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "删除成功");
        }
    }


    @Override
    public void onFailed(int majorKey, AHError error, Object tag) {
        if (mDeleteServant != null && majorKey == mDeleteServant.getMojorKey() && getActivity() != null) {
            AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "删除失败");
        }
    }



    @Override
    public boolean onBackPressed() {
        // Returns true only when back closed the comment panel. After a deletion it finishes with
        // a result and returns false.
        boolean handle = false;
        if (vCommentRootView.getVisibility() == View.VISIBLE) {
            showCommentList(false);
            handle = true;
        } else {
            if (isDeleted) {
                delFunc();
            }
        }
        return handle;
    }


    @Override
    public void notifyOnSwitchPageAction() {
        // Compares by reference and refreshes only when the entity at currentPositon differs, so
        // repeated calls for one page do not rebuild the overlay or replay its PVs.
        int pos = currentPositon;
        SmallVideoEntity targetEntity = mAdapter.getItemData(pos);
        if (mCurrentEntity != targetEntity && targetEntity != null) {
            mCurrentEntity = targetEntity;
            showOverlayData();
            index = pos;
        }

    }


    @Override
    public void notifyLoadMoreStatus(boolean result) {
        // Besides storing the load-more permission, it starts the swipe hint when the guide is
        // still pending and there is more than one video.
        isCanLoadMore = result;
        if(isFirstShowMomentsGuide && mAdapter != null && mAdapter.getItemCount() > 1) {
            vMomentsRootView.setVisibility(View.VISIBLE);
            startMomentGuideAnimation();
        } else {
            vMomentsRootView.setVisibility(View.GONE);
        }
    }



    public void delFunc() {
        Log.i(TAG, "delFunc: ");
        // The isChange extra tells the caller that the list changed and should be refreshed.
        Intent mIntent = new Intent();
        mIntent.putExtra("isChange", true);
        if(getActivity() != null){
            getActivity().setResult(Activity.RESULT_OK, mIntent);
            getActivity().finish();
        }
    }


    @Override
    public void tryLoadVideo(boolean isScrolled) {
        // Preloads videos around the current position; the isScrolled flag is passed straight to
        // the preload helper.
        int pos = currentPositon;
        VideoPreloadUtils.tryLoadVideo(mAdapter, pos, isScrolled, 3);
    }


    @Override
    public void tryStartPagePvIfNeed() {
        // Lets the adapter begin the page PV once an entity is available; pvPageStart itself
        // prevents a duplicate begin.
        if (getUserVisibleHint()){
            pvPageStart();
        }
    }


    @Override
    public void setTargetInfor(String bigPicUrl, String smallPicUrl, int targetId) {
        // Stores the reply target and picture set by the comment list; the next posted comment
        // uses them.
        targetBigPicUrl = bigPicUrl;
        targetSmallPicUrl = smallPicUrl;
        this.targetId = targetId;
    }


    @Override
    public void makeTextShow(int length, String message) {

    }


    @Override
    public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String hintText, boolean isClickText) {
        String vId = "";
        if(mCurrentEntity != null){
            vId = mCurrentEntity.id + "";
        }
        // A click on the tip text is reported as "3", any other entry as "1"; the hint passed in
        // shows in the input.
        PVArticlePageUtils.recordCommentClickPV(isClickText?"3":"1","9", vId);
        openCommentDrawer(hintText);
    }


    @Override
    public ShareInfoEntity getShareInfor() {
        return null;
    }


    @Override
    public void loadRelatedRecommendContent() {

    }


    @Override
    public void setReplyCount(String replyCount) {
        // Keeps the count for resetCommentResourceList, makes sure the panel's close button shows,
        // and updates the overlay counter when the count is not empty.
        mValueReplyCount = replyCount;
        if (vCommentClose.getVisibility() != View.VISIBLE) {
            vCommentClose.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(replyCount)) {
            refreshCommentCount(replyCount);
        }
    }


    @Override
    public boolean isErrorLayoutVisible() {
        return false;
    }


    @Override
    public void left() {
        // The left swipe opens the author's page. It is ignored while hidden, on fast repeat,
        // without an entity, or while the error view shows. Marketing videos open their business
        // page; other videos open the scheme or the user page, except in the history and
        // own-publication sources.
        if (!getUserVisibleHint() || ClickUtil.isFastDoubleClick() || mCurrentEntity == null || vErrorView.getVisibility() == View.VISIBLE) {
            return;
        }

        String musicid = "";
        if (mCurrentEntity.music != null) {
            musicid = mCurrentEntity.music.id + "";
        }

        PVArticleVideoUtils.videosPlayPageModuleClickPV(mCurrentEntity.id + "", "3", mCurrentEntity.userid, musicid, "");
        if (mCurrentEntity.is_yingxiao == 1) {
            if (mCurrentEntity.businessInfo != null
                    && !TextUtils.isEmpty(mCurrentEntity.businessInfo.businesspage)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mCurrentEntity.businessInfo.businesspage));
                IntentHelper.invokeActivity(getActivity(), intent);
            }
        } else if (sourceType != SOURCE_TYPE_INTERACTION_HIS && sourceType != SOURCE_TYPE_MY_PUBLICATION && sourceType != SOURCE_TYPE_MY_RELEASE_VIDEO) {
            if (!TextUtils.isEmpty(mCurrentEntity.scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mCurrentEntity.scheme));
                IntentHelper.invokeActivity(getActivity(), intent);
            } else {
                ActivityUtils.startUserInfoActivty(getContext(), String.valueOf(mCurrentEntity.userid), mCurrentEntity.username, "22");
            }
        }
    }


    @Override
    public void right() {

    }


    /**
     * 重置评论列表
     *
     * @param result
     */
    private void resetCommentResourceList(PublishCommentResult result, UserInfo currentUser) {
        // Adds a just-posted comment to the list without reloading it. targetId is cleared so the
        // next comment does not reuse the reply target. A numeric count is bumped, with 9999
        // becoming "1万", and stored through setReplyCount.
        if (result == null || currentUser == null) {
            return;
        }
        if (targetId != 0) {
            targetId = 0;
        }
        int number = StringUtil.getInt(mValueReplyCount, -1);
        if (number != -1) {
            number++;
            if (number == 10000) {
                mValueReplyCount = "1万";
            } else {
                mValueReplyCount = String.valueOf(number);
            }
            setReplyCount(mValueReplyCount);
        }

        // 更新评论列表数据
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setUserInfo(currentUser);
        commentEntity.setBigPicUrl(targetBigPicUrl);//评论配图
        commentEntity.setSmallPicUrl(targetSmallPicUrl);//评论图片
        commentEntity.setIsadd(true);
        commentEntity.setId(result.id);
        commentEntity.setReplycontent(result.replyContent);
        commentEntity.setSourcecontent(result.sourceContent);
        commentEntity.setSourcename(result.sourceName);
        commentEntity.setReplytime(result.replyTime);
        commentEntity.setFloor(result.floor);
        if (mCommentWrapper != null) {
            mCommentWrapper.insertSpecPositionData(commentEntity);
        }
    }


	//============小视频新的UI交互相关===============

    /**
     * 查询当前位置附近（最多25条）视频作者的关注状态
     *
     * @param vedioEntitys
     */
    @Override
    public void requestFollowStatus(List<SmallVideoEntity> vedioEntitys) {
        // Asks the server whether the viewer follows the authors near the current page. It returns
        // without a login, on an empty list, or on a single video with no author. The window
        // starts one page before the current one on the first call and at 0 after that, and covers
        // up to 25 items: with currentPositon 5 and 10 items, the first call covers indexes 4 to
        // 9.
        if(CollectionUtils.isEmpty(vedioEntitys) ||!isUserLogin() || (vedioEntitys.size() == 1 && vedioEntitys.get(0) != null && TextUtils.isEmpty(vedioEntitys.get(0).userid))){
            return;
        }
        StringBuilder usesid = new StringBuilder();
        Set<String> mIdSet = new HashSet<>();
        if(!CollectionUtils.isEmpty(vedioEntitys)){
            int minPositon = currentPositon - 1 < 0 || isRequestFollowStatus ? 0 : currentPositon - 1;
            int maxPositon = minPositon + 25 >= vedioEntitys.size() ? vedioEntitys.size() : minPositon + 25;
            for(int i = minPositon; i < maxPositon; i++){
                SmallVideoEntity entity = vedioEntitys.get(i);
                mIdSet.add(entity.userid);
            }
        }
        // The set removes repeated authors; empty ids and the text "null" are dropped, giving for
        // example "11,22" once the trailing comma is removed.
        for (String item : mIdSet) {
            if (!TextUtils.isEmpty(item) && !"null".equals(item))
                usesid.append(item).append(",");
        }
        if (usesid.length() > 0 && usesid.toString().split(",").length > 0) {
            usesid = new StringBuilder(usesid.substring(0, usesid.length() - 1));
        }
        MomentsUserServant momentsUserServant = new MomentsUserServant();
        momentsUserServant.getMomentsUserFollowStatus(UserHelper.getUser().getUserId()+"", usesid.toString(), new ResponseListener<MomentsUserResult>() {
            @Override
            public void onReceiveData(MomentsUserResult momentsUserResult, EDataFrom eDataFrom, Object o) {
                // The reply is ignored after the fragment is detached. The statuses go into the
                // map and cache, and a followed current author gets the follow button animated
                // away.
                if(isAdded() && momentsUserResult != null) {
                    isRequestFollowStatus = true;
                    mMomentEntitys = momentsUserResult.entityList;
                    for (int i = 0; i < mMomentEntitys.size(); i++) {
                        mFollowStatus.put(mMomentEntitys.get(i).userId, mMomentEntitys.get(i).isconcerned == 1);
                        FollowStatusCache.getInstance().addFollowedStatus(mMomentEntitys.get(i).userId, mMomentEntitys.get(i).isconcerned);
                    }
                    if(mCurrentEntity != null && vFollowView != null && (mFollowStatus.get(mCurrentEntity.userid) == null? false: mFollowStatus.get(mCurrentEntity.userid))){
                        MomentsDashBoardAnimation.FollowAnimation(vFollowView, vFollowokView,vFollowTextView);
                    }
                }
            }
        });
    }


	@Override
	    public void setInitIndex(int index) {
	        // The index is taken only if no page was selected yet. The play start waits 200 ms so
	        // the scrolled-to holder exists, and that holder is remembered for cleanup in
	        // onDestroyView.
	        if (currentPositon == -1) {
	            currentPositon = index;
	        }
	        if (vPlayList != null && mHandler != null) {
	            vPlayList.scrollToPosition(index);
	            mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
	                    if (viewHolder != null) {
	                        if(isResumed && getUserVisibleHint()) {
	                            StartupRecordHelper.recordTimestamp(182003, "ac_videoplay");
	                            currentViewHolder = viewHolder;
	                            viewHolder.startPlay();
	                        }
	                    }
	                }
	            }, 200);
	        }
	    }


	@Override
	public void insertHistory(){
	}



	@Override
	public void beginCommentPV(String sreid, UmsParams params) {
		// Restarts the comment PV for the current video, but only while one is running.
		if (pvStartComment) {
			if(mCurrentEntity != null){
				PVArticleVideoUtils.pvSmallVideoCommentEnd();
				PVArticleVideoUtils.pvSmallVideoCommentStart(mCurrentEntity.id);
			}
		}
	}


	@Override
	public boolean isVisibleToUser() {
		return getUserVisibleHint();
	}


	@Override
	public void notifyDoubleTap() {
		// A double tap always asks to like; requestLikeAction ignores it when the video is already
		// liked.
		requestLikeAction(true, false);
	}


	@Override
	public boolean tryCancelMomentsGuideAnimation() {
		// Returns true when it cancelled a running hint, so the caller knows the tap was used.
		if (mMomentsGuidevalueAnimator != null && mMomentsGuidevalueAnimator.isRunning()) {
			cancelMomentsGuideAnimation();
			return true;
		}
		return false;
	}


	/**
	 * Begins the page PV under "video_s_<business>_page", keeping the name for the end call. The
	 * objectid, typeid, sourceid, musicid, classid and object_type params have fixed slots 1 to 6;
	 * seriesid has none. The auto-play A/B version is attached as well.
	 */
	public void pvSmallVideoPageStart(int objectid, String typeid, String sourceid, String bussinessName, String seriesid, String musicid, String classid, String object_type) {
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("objectid", String.valueOf(objectid), 1);
        params.put("typeid", typeid, 2);
        params.put("sourceid", sourceid, 3);
        params.put("musicid", musicid, 4);
        params.put("classid", classid, 5);
        params.put("object_type", object_type, 6);
        params.put("seriesid", seriesid);
        //ums参数  短视频播放模式setting版本
		params.put("android_smallvideo_playmodel_setting",
				ABTestManager.obtainVersionSync("android_smallvideo_playmodel_setting"));
		pvName = "video_s_" + bussinessName + "_page";
		UmsAnalytics.pvBegin(pvName, params);
	}

	// 页面离开
	public void pvSmallVideoPageEnd() {
		// Uses the stored name, so it ends the page that pvSmallVideoPageStart began.
		UmsAnalytics.pvEnd(pvName);
	}



	private SmallVideoPlayViewHolder getCurrentViewHolder() {
		return getViewHolder(currentPositon);
	}

	/**
	 * Returns null when the position has no laid-out holder or the holder has another type; every
	 * caller checks for null.
	 */
	private SmallVideoPlayViewHolder getViewHolder(int index) {
		RecyclerView.ViewHolder holder =  null;
		if(vPlayList != null){
			holder =	vPlayList.findViewHolderForAdapterPosition(index);
		}
		if( holder instanceof SmallVideoPlayViewHolder){
			holder = (SmallVideoPlayViewHolder) holder;
		}else {
			holder = null;
		}
		return (SmallVideoPlayViewHolder) holder;
	}


	@Override
	public void onclick(SmallVideoEntity smallVideoEntity) {
		// A comment tap from the item opens the input and records PVs, except in loadmodel 10010.
		if (initParams == null ||initParams.loadmodel != 10010) {
			if(smallVideoEntity!= null){
				//灰度评论点击PV
				PVArticlePageUtils.recordCommentClickPV("1","9",smallVideoEntity.id+"");
				String musicid = "";
				if(smallVideoEntity != null && smallVideoEntity.music!= null){
					musicid = ""+smallVideoEntity.music.id;
				}
				PVArticleVideoUtils.videosPlayPageModuleClickPV(""+smallVideoEntity.id, "6",smallVideoEntity.userid, musicid,"");
			}
			openCommentDrawer();
		}
	}



	public AHPictureView getFuImageView() {
		if(mFu!= null){
			return mFu;
		}
		return null;
	}


	/**
	 * 创建评论标签的默认Drawable
	 */
	private Drawable generateCommentLabelBackground(boolean isCd11) {
		// Builds the comment-label background: a 1-px border with radius 1 and a fill of 0x000000,
		// which has zero alpha and is therefore transparent. Both border colours use 0x33 alpha,
		// about 20% opacity.
		int radius = 1;
		int borderColor;
		if(isCd11){
			borderColor = Color.parseColor("#33FFFFFF"); //标签边框的颜色
		}else{
			borderColor = Color.parseColor("#33111E36");
		}
		int fillColor = 0x000000;                     //标签内部填充的颜色
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setColor(fillColor);
		localGradientDrawable.setCornerRadius(radius);
		localGradientDrawable.setStroke(1, borderColor);
		localGradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
		return localGradientDrawable;
	}


	@Override
	public void onLongClick(SmallVideoEntity smallVideoEntity) {
		// The feedback popup is blocked for these sources, for loadmodel 10010, while the error
		// view shows, and when showmore is 1. An open comment panel or series panel is closed
		// instead, and the popup is also held back while the video's load-fail layout is visible.
		if (initParams.source == 23
				|| initParams.source == 25
				|| initParams.source == 12
				|| initParams.source == 6
				|| initParams.source == 1020
				|| initParams.loadmodel == 10010
				|| initParams.source == 69
				|| initParams.source == 38
				|| vErrorView.getVisibility() == View.VISIBLE || showmore == 1) {
			return;
		}
		if (vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE) {
			showCommentList(false);
		} else if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE) {
			hidevSpecificationContainer();
		}else if (getCurrentViewHolder()!=null&&getCurrentViewHolder().getVideoView()!= null&&getCurrentViewHolder().getVideoView().getLoadFailLayout() != null
				&&getCurrentViewHolder().getVideoView().getLoadFailLayout().getView()!= null
				&&getCurrentViewHolder().getVideoView().getLoadFailLayout().getView().getVisibility() == View.VISIBLE) {
			// load-fail layout is showing: no feedback popup
		}else if (mNotfeedback == 0) {
			openFeedBackPopWindow(smallVideoEntity);
		}
	}


	/**
	 * 打开feedback窗口
	 * @param cardsEntity
	 */
	private void openFeedBackPopWindow(SmallVideoEntity cardsEntity) {
		// Shows the not-interested popup and fades the overlay out. Choosing feedback removes the
		// video without notifying the adapter, tells the presenter, moves to the new last index if
		// the removed video was last, re-syncs the overlay and restarts the page PV. After 600 ms
		// it fades the overlay in, resumes playback, shows a toast and checks whether to load
		// more.
		if (mCurrentEntity != null) {
			if (smallVideoFeedbackPopWindow == null) {
				smallVideoFeedbackPopWindow = new SmallVideoFeedbackPopWindow(getActivity());
			}
			smallVideoFeedbackPopWindow.setFocusable(true);
			smallVideoFeedbackPopWindow.setOutsideTouchable(true);
			smallVideoFeedbackPopWindow.setOnclickListerner(new SmallVideoFeedbackPopWindow.OnFeedBackClickListener() {
				@Override
				public void onFeedbackClickListener() {
					try {
						mPreEntity = mCurrentEntity;
						// mIsFeedBack lets the next scroll event skip restoring the overlay, since
						// the delayed fade-in restores it.
						mIsFeedBack = true;
						int index = mAdapter.indexOf(mPreEntity);
						int count = mAdapter.getItemCount();

						SmallVideoPlayViewHolder oldCurrentViewHolder = getViewHolder(index);
						if(oldCurrentViewHolder!= null){
							oldCurrentViewHolder.release();
						}
						mAdapter.removeNoNotify(mPreEntity);
						mPresenter.deleteFeedbackItem(mPreEntity);
						if (index == count - 1) {
							currentPositon = mAdapter.getItemCount() - 1;
						}
						notifyOnSwitchPageAction();
						if (isResumed  && getUserVisibleHint()) {
							if (pvStartPage) {
								pvStartPage = false;
								pvSmallVideoPageEnd();
							}
							pvPageStart();
						}

						//灰度pv
						PVArticlePageUtils.recordSmallFeedbackClickPV(""+mPreEntity.id);
					}catch (Exception e){

					}
					// 展示动画
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							try{
								setAlphaAnimation(true);
								SmallVideoPlayViewHolder currentViewHolder = getCurrentViewHolder();
								if(currentViewHolder != null && isResumed  && getUserVisibleHint()){
									currentViewHolder.startPlay();
								}
								AHCustomToast.makeTextShow(getActivity(),0,"操作成功，将减少此类内容推荐");
								loadMoreData();
							}catch (Exception e){

							}
						}
					}, 600);
				}

				@Override
				public void onDissmiss() {
					// Dismissing the popup without choosing restores the overlay at once.
					setBottomShow(true);
				}
			});
			smallVideoFeedbackPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			mIsFeedbackShow = true;

			setAlphaAnimation(false);
			//灰度pv
			PVArticlePageUtils.recordSmallFeedbackShowPV(""+mCurrentEntity.id);
		}
	}


	private void setBottomShow(boolean show){
		// Sets the left, right and top overlay groups to fully shown or fully hidden at once.
		if(mLeftBottomLayout != null){
			mLeftBottomLayout.setAlpha(show?1:0);
		}
		if(mRightLayout != null){
			mRightLayout.setAlpha(show?1:0);
		}
		if(mVideoTopBanner != null){
			mVideoTopBanner.setAlpha(show?1:0);
		}
	}

	private void setAlphaAnimation(final boolean isDiscover){
		// Fades the three overlay groups in when isDiscover is true or out otherwise over 500 ms;
		// the end callback sets the final alpha exactly.
		ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
		anim.setDuration(500);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if(mLeftBottomLayout != null){
					mLeftBottomLayout.setAlpha(isDiscover?animation.getAnimatedFraction():1.0f-animation.getAnimatedFraction());
				}
				if(mRightLayout != null){
					mRightLayout.setAlpha(isDiscover?animation.getAnimatedFraction():1.0f-animation.getAnimatedFraction());
				}
				if(mVideoTopBanner != null){
					mVideoTopBanner.setAlpha(isDiscover?animation.getAnimatedFraction():1.0f-animation.getAnimatedFraction());
				}
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				setBottomShow(isDiscover);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		anim.start();
	}


	@Override
	public void deleteVideoNoneData() {
		// Error type 3 is the no-data state that isShowErrorView checks to suppress page PVs.
		showErrorLayout(3);
	}


	@Override
	public boolean isShowErrorView() {
		return vErrorView != null && vErrorView.getVisibility() == View.VISIBLE && vErrorView.getErrorState() == 3;
	}


	@Override
	public boolean onSingleClick() {
		// Closes the comment panel or the series panel and returns true, or returns false when
		// neither was open.
		if (vCommentRootView != null && vCommentRootView.getVisibility() == View.VISIBLE) {
			showCommentList(false);
		} else if (vSpecificationContainer != null && vSpecificationContainer.getVisibility() == View.VISIBLE) {
			hidevSpecificationContainer();
		} else {
			return false;
		}
		return true;
	}


	@Override
	public void startVideo() {
		if (mHandler != null) {
			// Waits 200 ms so the holder at currentPositon is laid out, then starts it only while
			// resumed and visible, and remembers it for cleanup.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SmallVideoPlayViewHolder viewHolder = getViewHolder(currentPositon);
					if (viewHolder != null && isResumed  && getUserVisibleHint()) {
						viewHolder.startVideo();
						currentViewHolder = viewHolder;
					}
				}
			}, 200);
		}
	}


	/**
	 * 发表评论
	 * @param content
	 */
	public void input(final Editable content) {
		// Sends nothing while offline. Exceptions from posting are swallowed, and the input is
		// hidden either way.
		if(!NetUtils.isAvailable()){
			AHCustomToast.makeTextShow(getActivity(),0,"当前网络不可用，请检查网络连接");
			return;
		}
		String commentStr = content.toString();
		try {
			postComment(commentStr);
		}catch (Exception e){

		}
		if(mSmileyInputView!= null){
			mSmileyInputView.hideInput(true);
		}
	}


	public void show(boolean isResume) {
		// Begins or ends the comments PV, only while attached and visible; the begin also needs a
		// current entity.
		if (!(isAdded() && getUserVisibleHint())) {
			return;
		}
		if (isResume) {
			if(mCurrentEntity != null){
				PVArticleVideoUtils.pvVideoSplayPageCommentsStart(mCurrentEntity.id);
			}
		}
		else {
			PVArticleVideoUtils.pvVideoSplayPageCommentsEnd();
		}
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Lets the comment list adjust itself to the new configuration.
		super.onConfigurationChanged(newConfig);
		if (mCommentWrapper != null) {
			mCommentWrapper.onConfigurationChanged();
		}
	}


	/**
	 * 跳转当前位置
	 * @param position
	 */

	public void toPlayPosition(boolean isSelect,int position,int containerid,List<SmallVideoEntity> mSmallVideoEntitys){
		// Jumps to a position. In loadmodel 10010, a different container with data replaces the
		// adapter's list first. A position past the end shows a toast and stops the player.
		// Otherwise it releases the old player unless the caller already selected the page, moves,
		// syncs the overlay, starts playback after 200 ms, moves the page PV and preloads.
		if(initParams!=null&&initParams.loadmodel==10010){
			if(currentContainerId!= containerid && mSmallVideoEntitys!= null && mSmallVideoEntitys.size() >0 ){
				currentContainerId = containerid;
				mAdapter.initData(mSmallVideoEntitys);
			}
		}
		if(position>=mAdapter.getData().size()){
			AHCustomToast.makeTextShow(getActivity(),0,"已播放完所有视频");
			SmallVideoPlayViewHolder currentViewHolder = getCurrentViewHolder();
			if(currentViewHolder != null && isResumed  && getUserVisibleHint()){
				currentViewHolder.stopPlay();
			}
		}else{
			hideMomentUserGuide();
			if(!isSelect){
				SmallVideoPlayViewHolder oldCurrentViewHolder = currentPositon < 0 ? null : getViewHolder(currentPositon);
				if(oldCurrentViewHolder!= null){
					oldCurrentViewHolder.release();
				}
			}
			currentPositon = position;
			vPlayList.scrollToPosition(position);
			loadMoreData();
			notifyOnSwitchPageAction();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final SmallVideoPlayViewHolder viewHolder = getCurrentViewHolder();
					if (viewHolder != null && isResumed  && getUserVisibleHint()) {
						StartupRecordHelper.recordTimestamp(182003, "ac_videoplay");
						viewHolder.startPlay();
					}
				}
			}, 200);


			if (isResumed  && getUserVisibleHint()) {
				if (pvStartPage) {
					pvStartPage = false;
					pvSmallVideoPageEnd();
				}
				pvPageStart();
			}

			// 预加载视频
			VideoPreloadUtils.tryLoadVideo(mAdapter, currentPositon,
					true, 3);
		}
	}



	/**
	 * 显示深屏引导功能说明
	 */
	private void showdShenpingDscriptionDialog(){
		// Opens a full-screen, focusable popup that explains shenping comments; only its confirm
		// button or an outside touch closes it.
		if(mCurrentEntity != null){
			PVArticleVideoUtils.pvVideoSplayPageSplendCommentClick(mCurrentEntity.id+"");
		}
		View vDescriptionRootView = LayoutInflater.from(getActivity()).inflate(R.layout.pub_shenping_description_dialog,null,false);
		final PopupWindow popupWindow = new PopupWindow(vDescriptionRootView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAtLocation(vRootView, Gravity.CENTER,0,0);
		vDescriptionRootView.findViewById(R.id.title_description_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}




    //合拍和举报回调
    private void shareHePaiReport() {
        // Rebuilds the share drawer's extra entries for the current video, only while attached and
        // visible. Joint shooting (key 20) is offered unless the video is already a joint one or
        // shows an ad label, and report (key 21) is offered when there is a report url. Exceptions
        // are printed and ignored.
        try {
            if (mContext != null && getActivity() != null && !getActivity().isDestroyed()) {
                if (isAdded()) {
                    if (getUserVisibleHint() && vShareDrawer != null) {
                        vShareDrawer.clearExPlatforms();
                        HashSet<ExSharePlatform> liSharePlatform = new HashSet<ExSharePlatform>();
                        if (mCurrentEntity.collaboratorvideoid != 0 || mAdvertLabel.getVisibility() == View.VISIBLE) {
                            //合拍视频没有合拍入口
                        } else {
                            isHePai = true;
                            ExSharePlatform shareCollaboration = new ExSharePlatform();
                            shareCollaboration.icon = mContext.getResources().getDrawable(R.drawable.img_sv2_share_photo);
                            shareCollaboration.text = "合拍";
                            shareCollaboration.value = 20;//合拍固定的key
                            liSharePlatform.add(shareCollaboration);
                        }

                        if (mCurrentEntity == null || TextUtils.isEmpty(mCurrentEntity.reporturl)) {

                        } else {
                            ExSharePlatform shareCollaboration = new ExSharePlatform();
                            shareCollaboration.icon = mContext.getResources().getDrawable(R.drawable.img_sv2_report);
                            shareCollaboration.text = "举报";
                            shareCollaboration.value = 21;//举报固定的key
                            liSharePlatform.add(shareCollaboration);
                        }


                        vShareDrawer.setExPlatforms(liSharePlatform, new AHShareItemAdapter.OnExItemClickListener() {
                            @Override
                            public void onItemClick(ExSharePlatform item, int position) {
                                switch (item.value) {
                                    case 20: {
                                        // Joint shooting needs storage permission first and then a
                                        // login; only then is the video downloaded.
                                        PermissionNewHelper.Callback requestPermissionCallBack = new PermissionNewHelper.Callback() {
                                            @Override
                                            public void onGranted(List<String> grantedPermissions) {
                                                PVArticleVideoUtils.pvVideoStogetherClick("" + mCurrentEntity.id);
                                                if (!UserHelper.isLogin()) {
                                                    ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
                                                } else {
                                                    downloadVideo();
                                                }
                                            }
                                        };
                                        PermissionNewHelper.requestPermission(getContext(), "是否打开存储权限？即可保存该视频到本地相册。", requestPermissionCallBack, Permission.Group.STORAGE);
                                        break;
                                    }
                                    case 21:
                                        if (!UserHelper.isLogin()) {
                                            // Reporting needs a login; the report url is opened
                                            // afterwards.
                                            ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
                                            return;
                                        }
                                        SchemaUtil.startActivity(getContext(), mCurrentEntity.reporturl);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 合拍下载视频拼接数据并跳转
     */
    private void downloadVideo() {
        // Downloads the current video behind a dialog, then opens the recorder in
        // picture-in-picture mode with the downloaded path, the video id as group and the video's
        // music as a JSON string, or an empty string without music. The dialog is dismissed
        // through mHandler on both outcomes, so the dismissal runs on the main looper.
        showDialog("加载中");
        DownloadVideoManager.getInstance().download(mCurrentEntity.videourl, new DownloadVideoManager.MusicDownloadListener() {
            @Override
            public void onProgress(String filename, int progress, float totalSize, float speed) {

            }

            @Override
            public void onSucceed(String path) {
                String url = "autohome://littlevideorecord";
                Map<String, String> params = new HashMap<>();
                params.put("targetpage", "autohome://article/publishsmallvideo");
                params.put("group_vid", "" + mCurrentEntity.id);
                params.put("channel", "4");
                if(initParams != null && initParams.loadmodel != -1){
                    params.put("source", "" + businessId);
                }else {
                    params.put("source", String.valueOf(businessId ==-1 ? convertSource() : businessId));
                }
                params.put("defaultTab", "1");
                params.put("lv_capture_mode", "1");
                params.put("pipfilepath", path);
                if (!TextUtils.isEmpty(mCurrentEntity.musicEntity.id)) {
                    // 音乐属性
                    JSONObject object = new JSONObject();
                    try {
                        object.put("musicid", mCurrentEntity.musicEntity.id);
                        object.put("musictitle", mCurrentEntity.musicEntity.title);
                        object.put("musicimg", "");
                        object.put("musicurl", "");
                        params.put("pipusemusic", object.toString());
                    } catch (Exception e) {
                        params.put("pipusemusic", object.toString());
                    }
                } else {
                    params.put("pipusemusic", "");// 没有音乐的话是空串
                }
                if(UserHelper.isLogin() && UserHelper.getUser() != null){
                    int has1M = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                    params.put("canChangeDuration", "" + has1M);
                }
                Uri uri = UriUtils.addParameters(url, params);
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(uri);
                IntentHelper.startActivity(getActivity(), it);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                    }
                });
            }

            @Override
            public void onFailed(String path, int errorType) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        AHCustomToast.makeTextShow(getActivity(), 0, "加载失败");
                    }
                });
            }
        });

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept here because shareHePaiReport needs it to load the share entry
        // icons.
        mContext = getContext();
    }

}
