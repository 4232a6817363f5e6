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

/**
 * Playback fragment for the small-video list. It acts as the view of the play contract, the bridge
 * and bottom-click target for each view holder, and the receiver of advert results through
 * IAdvertLoad.
 */
public class SmallVideoPlayNewFragment extends BaseArticleFragment implements View.OnClickListener, OnBackPressedListener,
        AbsBaseServant.NetResponseListener<BaseResult>, ArtcleCommentWrapperInterface, OutsideViewPager.OuterOrientationListener, SmallVideoPlayContract.View, SmallVideoPlayViewHolder.FragmentBridge, SmallVideoPlayViewHolder.SmallVideoItemBottomClick, SmallVideoPlayNewAdapter.DeleteVideoNoneDataListener, SmileyInput.EmotionTextInputListener, IAdvertLoad {
    private static String TAG = "xxc";
    private static int REQUEST_ACTION_LIKE_CODE = 201;
    private static int REQUEST_ACTION_COMMENT_CODE = 202;
    private static int REQUEST_ACTION_DEL_CODE = 203;
    public static int REQUEST_ACTION_POST_CODE = 204;
    public static int REQUEST_ACTION_LOGIN_RELEASE = 801;

    private int mCurrentRequestCode;
    private CommentSendHelper mCommentSendHelper;
    private SmallVideoTripLikeServant mTripLikeServant;
    public SmallVideoEntity mCurrentEntity;
    private RelativeLayout mDashboardCard;
    private String mSmallVideoClickId;
    private ArticleCommentWrapper mCommentWrapper;
    private List<MomentsUserFollowEntity> mMomentEntitys = new ArrayList<>();
    private SmallVideoLinearLayoutManager mLayoutManager;
    /**
     * Bound to the main looper, so the runnables posted through it change views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mNotfeedback;
    private boolean mIsAlreadVisible = false;
    private boolean isResumed = true;
    private SmallVideoFuWrapper mFuWrapper;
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
    private boolean isHePai;
    private boolean isHePaiCurrent;
    private TextView mMarqueeMusic;
    private LinearLayout mBottomMusic;
    private Map<Integer, Boolean> priseMap = new HashMap<>();
    private Map<String, Boolean> mFollowStatus = new HashMap<>();
    private ImageView vActionShareView;
    private TextView vActionShareText;
    public AHShareDrawer vShareDrawr;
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
    private boolean isNeedRequestNetEventData = false;//是否需要网络请求活动
    private boolean isRequestFollowStatus;
    private boolean isCurrentInfo;
    private boolean isCurrentFinish;
    //  event
    private ImageView vCollspanEvent;
    private AHPictureView vExpandEvent;
    private TextView vEventTitle;
    private TextView vEventEntrance;
    private RelativeLayout vEventInnerLayout;
    private FrameLayout vEventLayoutContainer;
    private int vInnerLayoutWidth = 0;

    /**
     * 是否是展开状态
     */
    private boolean isEventExpand = false;

    private View currentItemView = null;
    private int currentPositon = -1;
    private FrameLayout vOverlay;
    private IRecyclerView vPlayList;
    private boolean isAutoPlay = false;

    private TextView mBottonPrise;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Resets the tag to the blue background at full opacity; it does nothing once the tag
            // view is gone.
            if (mBottonPrise != null) {
                mBottonPrise.setBackgroundResource(R.drawable.small_play_over_lay_tag_blue_bg);
                mBottonPrise.setAlpha(1);
            }
        }
    };
    private TextView vCarserisetag;
    private LinearLayout vCarserisetagLL;
    private Runnable mHepaiRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (vActionShareText != null) {
                vActionShareView.setImageResource(R.drawable.img_sv2_play_photo);
                vActionShareText.setText("合拍");
                // Chains to the second runnable three seconds later (3 * 1000 ms), which puts the
                // share icon and text back. Both are posted on mHandler, so removing their
                // callbacks there stops the cycle.
                mHandler.postDelayed(mHepaiRunnable2, 3 * 1000);
            }
        }
    };
    private Runnable mHepaiRunnable2 = new Runnable() {
        @Override
        public void run() {
            // Guarded on the icon but also sets the text, so both views are expected to be bound
            // together.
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

    private static final int BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE = 21;

    //更多弹框
    private BottomSheetDialog vMoreBottomDialog;
    private AHPictureView mFu;
    //登录请求码
    private static final int CODE_REQUEST_LOGIN_FOLLOW = 4097;

    private AdvertReportInstance adReportInstance;
    private AdvertSmallVideoPlayBusinessModel advertModel;
    private int currentContainerId;
    private SmallVideoPlayViewHolder currentViewHolder;
    private SmallVideoEventServant eventServant;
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
    private SmallVideoContainerFragment smallVideoContainerFragment;
    private SmallVideoFeedbackPopWindow smallVideoFeedbackPopWindow;
    private int topbar;
    private String topicId;
    private boolean isFromSingleSmallVideo = false;
    private boolean pvStartPage = false;
    private boolean pvStartComment = false;
    private int sourceType = 0;
    private int businessId = -1;
    public int targetId = 0;
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";
    private boolean isDeleted = false;
    /**
     * Read once when the fragment instance is created; it is true when nothing has been stored
     * yet.
     */
    private boolean isFirstShowMomentsGuide = SPUtil.getBoolean("show_moments_guide", true);
    /**
     * Taken when the instance is constructed, not when its view is created or shown.
     */
    private long mCurrentTime = System.currentTimeMillis();
    private boolean isCanLoadMore = false;
    private String pvName = "";
    private String mDeleteSmallVideoEntity = "";
    private boolean mIsAlreadyCreate = false;
    private boolean mIsAlreadyLoad = false;
    private boolean startupRecorded = false;

    public interface onDestoryDataCallBack {
        public void onDestoryDataCallBack(String params);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void addDataCallBackListener(onDestoryDataCallBack onDestoryDataCallBack) {
        mOnDestoryDataCallBack = onDestoryDataCallBack;
    }

    private onDestoryDataCallBack mOnDestoryDataCallBack;


    /**
     * Must be called before the values it copies are used. The params object is kept as well, so
     * later reads of initParams see the same instance.
     */
    public void setInitParams(SmallVideoPlayContract.InitParams params) {
        this.initParams = params;
        // Every field falls back to a fixed value when params is null. businessId falls back to 0
        // here, not the -1 the field starts with.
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

    private Runnable businessCardInRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without changes when the card is missing, or when the card is already
            // showing without a dashboard layout.
            if (mDashboardCard == null || (mDashboardLayout == null && mDashboardCard.getVisibility() == View.VISIBLE))
                return;
            mDashboardLayout.setVisibility(View.GONE);
            mDashboardCard.setVisibility(View.VISIBLE);
            // Type 9 cards log their elastic ad show every time the card slides in.
            if (mCurrentEntity != null && mCurrentEntity.videotype == 9) {
                PVArticleVideoUtils.SmallVideoSXsElasticAdShow();
            }
            SmallVideoEventAnimationHelper.translateView(getContext(), R.anim.bulletin_in_right_anim, mDashboardCard);
            // Other types log the play-page ad show only while the fragment is user-visible and
            // resumed.
            if (mCurrentEntity != null && getUserVisibleHint() && isResumed && mCurrentEntity.videotype != 9) {
                PVArticleVideoUtils.pvVideoSPlayPageAdShow(mCurrentEntity.id + "");
            }
        }
    };
    private Runnable businessCardOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Both views are needed to swap back; if either is missing, the current visibility is
            // left as it is.
            if (mDashboardCard == null || mDashboardLayout == null) return;
            mDashboardCard.setVisibility(View.GONE);
            mDashboardLayout.setVisibility(View.VISIBLE);
        }
    };
    //评论按钮切换为神评图标并弹跳
    private Runnable startComment = new Runnable() {
        @Override
        public void run() {
            // There is no null check here, so this must only be posted after vActionCommentView is
            // bound.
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
        // Sends "0" when no video is current.
        PVArticleVideoUtils.SmallVideoNavClick(mCurrentEntity == null ? "0" : String.valueOf(mCurrentEntity.id));
    }


    /**
     * Turns a returned advert into a SmallVideoEntity and inserts it into the adapter. Fields the
     * advert leaves empty keep the entity's defaults.
     */
    @Override
    public void updateUI(AdvertItemBean data) {
        // Every branch below calls setData2Ad exactly once. The image, info and video parts are
        // required. If any of them is null, or the image src, videoid or video src is empty,
        // addata is cleared first. The report then gets the item without its creative and nothing
        // is inserted into the list. data itself must not be null.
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
                        // Reported before the entity is built, so the report still sees addata
                        // intact on this path.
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
                            // common is read as "width_height"; "720_1280" gives width 720 and
                            // height 1280. Both parts must pass isNumer, otherwise width and
                            // height keep the entity's defaults.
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
                            // Any parse error is swallowed here. businessInfo stays unset and the
                            // ad is still inserted below.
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

                        // Only reached when the image src, videoid and video src are all
                        // non-empty; the position passed is data.posindex itself.
                        mAdapter.setInsertData(videoEntity, data.posindex);
                    }
                }
            }
        } else {
            data.addata = null;
            setData2Ad(data);
        }
    }

    private int posindex = -1;

    /**
     * Called from updateUI on every path, whether or not the creative was usable.
     */
    private void setData2Ad(AdvertItemBean data) {
        // posindex and the report slot are always set together to one less than data.posindex; for
        // example, posindex 3 is stored and reported as 2.
        posindex = data.posindex - 1;
        adReportInstance.setData(data.posindex - 1, data);
    }

    @Override
    public void loadFailed(boolean networkError) {

    }
}
