/*
 * Drives a video detail page: a native player (or a web view when the content wrapper reports
 * `isyouku()`), a pinned-header list whose header comes from VideoDetailContentWrapper and whose
 * rows come from ArticleCommentWrapper, and a bottom bar for commenting, favouriting and sharing.
 * The caller's chained setters (news id, vid, continue type, source) must run before the view is
 * built, because createView starts the playlist request and may create the player at once. Content
 * then arrives through onContentCompleted or omContentFailed, which fill share data, load the
 * player, attach the header and start page PVs. The anonymous mPlayStateListener turns player
 * events into PV and played-time records, advert requests and the end-of-video countdown or
 * recommendation banner. Many methods read and rewrite shared fields such as mNewsid, mMediaType,
 * isShowContent and isContinue, so their order of calls matters.
 */
package com.calbedor.main.article.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.page.CommentWeChatShareView;
import com.calbedor.main.article.activitys.page.VideoPageActivity;
import com.calbedor.main.article.activitys.page.VideoWeChatShareView;
import com.calbedor.main.article.advert.bean.VideoPlayerEntity;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.CarSeriesInfoEntity;
import com.calbedor.main.article.bean.CarSeriesResult;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentOperationInfoEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.bean.WeChatShareInfo;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.video.PlayBillEntity;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.comment.CommentSendExpressionHelper;
import com.calbedor.main.article.comment.OperationDataProcessor;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.fragment.videoshade.VideoShadeWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.inteface.video.VideoShadeOnClickListener;
import com.calbedor.main.article.listener.video.VideoAbstractPlayStateListener;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayVideoPresenterImpl;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.VideoPlayedTimeRecorder;
import com.calbedor.main.article.servant.CarAnalysisPostServant;
import com.calbedor.main.article.servant.CarSeriesServant;
import com.calbedor.main.article.servant.IntegralAddServant;
import com.calbedor.main.article.servant.MileageAddServant;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.ExposureHelper;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.SharePictureGenerator;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.immersive.ImmersivePlayController;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.PinnedHeaderListView;
import com.calbedor.main.article.view.PlayBillFloatView;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.bean.VideoPageParams;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.OnVideoPointItemClickListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.OnVideoPointVisibleListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.VideoPointEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;
import com.calbedor.webview.view.AHWebView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 视频详情
 */

public class VideoDetailFragment extends BaseArticleFragment implements ArtcleCommentWrapperInterface, VideoDetailContentWrapper.ContentResultCallback, OnBackPressedListener, ProviderUtil.OnResponseListener,
        PlayBillFloatView.PlayBillListener, View.OnClickListener, PinnedHeaderListView.OnPinnedListViewScrollListener,VideoShadeOnClickListener, AdvertCommonFixedModel.ReceiveDataCall,
        AbsBaseServant.NetResponseListener,SmileyInput.EmotionTextInputListener
{
	public static final String TAG = "VideoDetailFragment";
	/**
	 * Value of the single extra "举报" entry that addShareReport adds to the share drawer; that
	 * entry's click listener switches on this same constant to recognise it.
	 */
	private static final int BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE = 21;
	/**
	 * Target id sent with a published comment by onClickUpload. It is set through setTargetInfor
	 * and reset to 0 by resetResourceList once a comment has been published.
	 */
	public int mTargetId = 0;
	/**
	 * Request code for a login started to follow an author; onActivityResult refreshes the
	 * attention state through the content wrapper when this code returns RESULT_OK.
	 */
	public static final int REQUEST_CODE_LOGIN_FOR_ATTENTION = 19;
	/**
	 * Request code of the login started from the report entry when the user is not logged in.
	 * onActivityResult has no case of its own for it and only passes it to
	 * setClickForActivityResult and the share drawers.
	 */
	private static int REQUEST_ACTION_DEL_CODE = 200 + 3;

	// 视频详情的新闻id
	private String mNewsid = "-1";

	public String getmNewsid() {
		return mNewsid;
	}

	/**
	 * Stored in onAttach before super.onAttach runs. Used later for toasts, the
	 * OperationDataProcessor, created views and the ScreenOrientationManager release in onDestroy.
	 */
	private Context mContext;
	/**
	 * Session id handed in by the list that opened the page. While both this and continueType are
	 * non-empty, the played-time beans use it in place of the player's own session id. onStop and
	 * playComplete clear it after the first report, so later plays use the player session.
	 */
	private String mSessionId;
	/**
	 * Series id supplied by the caller. When it is non-zero it wins over the first id in seriesids
	 * for every page PV and for generateShareParams. onClickRecommendItem sets it back to 0.
	 */
	private int initSeriesid;
	private String mPlayCount;

	/**
	 * Media types 66 and 73 take a separate path in many methods: share and favourite buttons are
	 * hidden, page PVs use typeid 1, played-time beans use typeid 2, comments go to appId 31, and
	 * addFavorite and addMileage do nothing.
	 */
	private int mMediaType;
	/**
	 * Created near the end of createView. onActivityCreated uses it without a null check, so it
	 * depends on the view having been created first.
	 */
	private OperationDataProcessor mProcess;
	/**
	 * Only created when the host activity is a VideoPageActivity. postComment, input and
	 * showTimeDown read it directly.
	 */
	private SmileyInput mSmileyInputView;
	/**
	 * Mirrors the checkbox in the input header; onClickUpload copies it into the comment helper
	 * before each send.
	 */
	private boolean mIsForwordMove;
	private String mQrCode;
	/**
	 * Reset to 0 when content is first wired and set to 1 in continue mode. onPlay adds one only
	 * when progress is 0, so resuming after a pause is not counted. The total goes to
	 * recordVideoListPlayStatus in onDestroy and before a recommended video replaces the current
	 * one.
	 */
	private int playBillNumber;// 视频列表播放个数
	/**
	 * 转入播放器的vid，用于指定的特定播放
	 */
	private String initVid;
	/**
	 * Value 15 marks entry from the immersive player (see setFromAndSeriesid and
	 * obtainPVVideoSource), and 13 maps to PV source 1. onClickRecommendItem resets it to 7.
	 */
	private int mVideoFrom;
	/**
	 * Passed to ContinuedPlayUtils.obtainFirstSeriesId whenever initSeriesid is 0. It is only
	 * replaced on a non-initial content load or by onClickRecommendItem.
	 */
	private String seriesids;
	/**
	 * View fields below are looked up in initView from common_video_page_layout. vTryPlay,
	 * vYouKuErrorText, vloadingBar and vWebView belong to the web-view playback area inside
	 * vyoukuRelativeLayout.
	 */
	private View vRootView;
	private RefreshPinnedHeaderListView vListView;
	private ArticleNavigationBar vNavigationBar;
	private PlayBillFloatView vPlayBillFloatView;
	private View vLine;
	private UnifiedComment vUnifiedCommentView;
	private Button vTryPlay;
	private TextView vYouKuErrorText;
	private ProgressBar vloadingBar;
	//优酷webview
	private AHWebView vWebView;
	// ===================内容头部===================
	private VideoDetailContentWrapper mContentWrapper;
	// ===================评论list===================
	private ArticleCommentWrapper mCommentWrapper;
	// ===================视频播放的视图===================
	private FrameLayout vVideoContainer;
	/**
	 * Null until initVideoView runs, and null again after onDestroyView. Most callers check it
	 * first, but back() and showRelatedVideo do not.
	 */
	private PlayVideoPresenterImpl mPlayPresenter;
	/**
	 * View returned by mPlayPresenter.obtain(); the code casts it to AHVideoBizView wherever it
	 * needs the current VideoInfo or the small-window state.
	 */
	private View vADVideoLayout;
	private FrameLayout vyoukuRelativeLayout;
	/**
	 * getRectLocation takes the bottom edge of this title area as the top of the exposure window.
	 */
	private FrameLayout vTopView;
	/**
	 * Replaced on every initData and passed with getRectLocation() to the content wrapper's
	 * requestExposure.
	 */
	private ExposureHelper mExposureHelper;
	//视频放大和缩小播放页面
	private FrameLayout vScreenLayout;
	// ===================视频详情继续播放===================
	private boolean isContinue = false;
	/**
	 * Passed to PlayVideoPresenterImpl. A non-empty value also lets mSessionId replace the player
	 * session id in played-time reports.
	 */
	private String continueType = "";
	/**
	 * True while the content header is at the top of the list. onScroll flips it as the header
	 * leaves or returns, and resume, replay and screen-size handling use it to choose a page PV or
	 * a comment PV.
	 */
	private boolean isShowContent = true;
	/**
	 * Set true by createView and cleared by the first onResume, so the delayed exposure request in
	 * onResume runs only on later resumes.
	 */
	private boolean isFirstVisible;

	/**
	 * Screen size in dp (pixels divided by density), used as arguments to the page's changeSize
	 * JavaScript. For example, 1080x2340 px at density 3 gives 360 and 780.
	 */
	private int mScreenHeight;
	private int mScreenWidth;
	/**
	 * Pixel height left for the list below the 16:9 player and the status bar; setReplyCount
	 * compares row heights against it. Example: 2340 - 1080*9/16 (607) - 63 = 1670.
	 */
	private int mListViewHeight;

	/**
	 * Last isLarge value from the video-point visibility callback; the key-point click PV sends 0
	 * when it is true and 1 otherwise.
	 */
	private boolean isScreenLarge;

	/**
	 * Pads the comment footer so the comment area can be scrolled up to the top even when there
	 * are few rows. Rows between headers and footers are measured and summed until they reach
	 * mListViewHeight minus the 45dp send bar. Example at density 3: 1670 - 135 = 1535; rows
	 * totalling 900 px give bottom padding 635 + 5 = 640. If the rows already fill the space,
	 * padding is 0; for an empty or "0" count it is 5. The method then stores the count, scrolls
	 * once if requested and re-enables the bar.
	 */
	@TargetApi(21)
	@Override
	public void setReplyCount(String value)
    {
		if(!"0".equals(value) && !TextUtils.isEmpty(value)){
            int sendBarH = ScreenUtils.dpToPxInt(getContext(), 45);
            int listViewH = mListViewHeight-sendBarH;
            // The adapter is a HeaderViewListAdapter because the content header is added as a list
            // header, so the loop skips header and footer positions.
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) vListView.getAdapter();
            int count = 0;
            int itemstart = adapter.getHeadersCount();
            int itemcount = adapter.getCount()-adapter.getFootersCount();
            for (int i = itemstart; i < itemcount; i++) {
                View listItem = adapter.getView(i, null, vListView);
                // Both specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so each row
                // reports its natural height.
                listItem.measure(0, 0);
                int listH = listItem.getMeasuredHeight();
                count += listH;
                if(count >= listViewH){
                    break;
                }
            }
            if(mCommentWrapper != null && mCommentWrapper.getvFootViewParent() != null) {
                int emp = 5;
                if (count < listViewH) {
                    int h = listViewH - count;
                    mCommentWrapper.getvFootViewParent().setPadding(0, 0, 0, h+emp);
                } else {
                    mCommentWrapper.getvFootViewParent().setPadding(0, 0, 0, 0);
                }
            }
        }else {
			if(mCommentWrapper != null){
                mCommentWrapper.getvFootViewParent().setPadding(0, 0, 0, 5);
            }
        }
        mValueReplyCount = value;
		vUnifiedCommentView.setReplyCount(value);
		if (mScrollToComment)
        {
            // Delayed 100 ms. setSelectionFromTop(1, -1) puts position 1, the first row after the
            // single content header, one pixel above the top.
            vListView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (vListView != null)
                    {
                        vListView.setSelectionFromTop(1, -1);
                    }
                }
            }, 100);
			// Cleared so that only the first reply count after setScrollToComment(true) causes the
			// jump.
			mScrollToComment = false;
		}
		// Re-enables the bar buttons that resetCommentView disabled and records a history entry
		// through addFavorite(1, null).
		updateUnifiedCommentAndInsertHistory();
	}

	/**
	 * Always reports no visible error layout to the comment wrapper through this interface.
	 */
	@Override
	public boolean isErrorLayoutVisible()
    {
		return false;
	}

	@Override
	public void loadRelatedRecommendContent()
    {

	}

	/**
	 * Ends the running PV before setting the new label and starting a PV with the given params, so
	 * two PVs never overlap.
	 */
	@Override
	public void beginCommentPV(String pvLabel, UmsParams mPvParams)
	{
		endPv();
		setPvLabel(pvLabel);
		endCurrentDataBeginPv(mPvParams);
	}

	@Override
	public void insertHistory()
    {

	}

	@Override
	public void makeTextShow(int toastType, String message)
    {

	}

	private String mValueReplyCount;

    public int getmScreenHeight()
    {
        return mScreenHeight;
    }

    public int getmScreenWidth()
    {
        return mScreenWidth;
    }

	/**
	 * 获取scrollY距离
	 * @return
	 */
	public int getScrollY()
	{
		// Estimates the scroll offset by assuming every row is as tall as the first visible child.
		// Example: first visible position 2, child height 300, child top -50 gives 50 + 600 = 650.
		// Returns 0 when the list has no children.
		int scrollY = 0;
		View c = vListView.getChildAt(0);
		if (c != null)
		{
			int firstVisiblePosition = vListView.getFirstVisiblePosition();
			int top = c.getTop();
			scrollY = -top + c.getHeight() * firstVisiblePosition;
		}
		return scrollY;
	}

	/**
	 * 是否能继续播放 true 表示可以 false表示不可以
	 *
	 * @return
	 */
	public VideoDetailFragment setContinue(String continueType)
    {
		// A non-empty type turns on continue mode, in which the player is built on resume and
		// content loading does not reload the video. Like the other setters it returns this so
		// that calls can be chained.
		this.isContinue = !TextUtils.isEmpty(continueType);
		this.continueType = continueType;
		return this;
	}

	/**
	 * 设置视频详情页的新闻id
	 *
	 * @param newsid 新闻id
	 * @return
	 */
	public VideoDetailFragment setNewsid(String newsid)
    {
		// An empty id becomes "0" so the Integer.valueOf/parseInt calls on mNewsid elsewhere still
		// parse. Before any call the field holds "-1".
		this.mNewsid = TextUtils.isEmpty(newsid) ? "0" : newsid;
		return this;
	}

	public VideoDetailFragment setPvid(String pvid)
    {
		this.mPvid = pvid;
		return this;
	}

	private String mPvid;

	private boolean isPush = false;

	/**
	 * createView also forces this to true when the activity intent carries a "pushentity" extra.
	 */
	public VideoDetailFragment setBooleanIsPush(boolean ispush)
    {
		this.isPush = ispush;
		return this;
	}

	/**
	 * 使用vid播放视频
	 *
	 * @param vid
	 * @return
	 */
	public VideoDetailFragment setVid(String vid)
    {
		// Outside continue mode, a vid makes createView build the player and load a PlayItem
		// holding only this vid before content arrives. onContentCompleted clears it after loading
		// the real item.
		this.initVid = vid;
		return this;
	}

	/**
	 * Reads mNewsid when the source is 15, so setNewsid must come earlier in the chain.
	 * onClickRecommendItem keeps that order.
	 */
	public VideoDetailFragment setFromAndSeriesid(int videoFrom, int seriesid)
    {
		mVideoFrom = videoFrom;
		initSeriesid = seriesid;
		// 从沉浸式跳转过来的
		if (mVideoFrom == 15)
        {
			// Remembered so isNeedPlaying can tell whether the page still shows the video that
			// came from the immersive player.
			mImmersiveContinuedNewsId = mNewsid;
			isFromImmersive = true;
		}
		return this;
	}

	public VideoDetailFragment setPlayCount(String value)
    {
		mPlayCount = value;
		return this;
	}

	public VideoDetailFragment setMediaType(int mediatype)
    {
		mMediaType = mediatype;
		return this;
	}

	public VideoDetailFragment setSessionId(String sessionId)
    {
		mSessionId = sessionId;
		return this;
	}

	private boolean mScrollToComment = false;

	/**
	 * Consumed once by setReplyCount, which scrolls to the comments and then clears the flag.
	 */
	public VideoDetailFragment setScrollToComment(boolean scrollToComment)
    {
		this.mScrollToComment = scrollToComment;
		return this;
	}

	// 目标位置
	@Override
	public void setTargetInfor(String bigPicUrl, String smallPicUrl, int id)
    {
		// The pictures stored here are copied into the local CommentEntity that resetResourceList
		// builds after a successful publish.
		this.mTargetId = id;
		this.mtargetBigPicUrl = bigPicUrl;
		this.mtargetSmallPicUrl = smallPicUrl;
	}

	public String mtargetBigPicUrl = "";
	public String mtargetSmallPicUrl = "";
	/**
	 * Set true as the last view step of createView.
	 */
	public boolean viewInit = false;

	@Override
	public ShareInfoEntity getShareInfor()
    {
		// Returns whatever onContentCompleted last stored; setVideoInfo reads the title from it
		// for the player.
		return mShareInfo;
	}

	/**
	 * Starts as an empty entity, so readers such as setVideoInfo and addFavorite see empty fields,
	 * not null, before content arrives.
	 */
	private ShareInfoEntity mShareInfo = new ShareInfoEntity();
	/**
	 * Result of the autoplay choice in setVideoInfo. showTimeDown recomputes it from Wi-Fi state
	 * when the play type is 1.
	 */
	private boolean isAutoPlay = false;
	/**
	 * True from onPause until initData or the next visible onResume. While it is set, setVideoInfo
	 * never calls play().
	 */
	private boolean isPageOnPause = false;
	/**
	 * One-shot request that the next setVideoInfo play at once, whatever the network preference;
	 * setVideoInfo clears it after playing.
	 */
	private boolean isPlayNow = false;

	/**
	 * Static join-point descriptions for onCreate, onCreateView and onResume. They are built once
	 * in the static initializer and used by the tracing and UI-injection aspects.
	 */
	private static JoinPoint.StaticPart joinPointOnCreate = null;
	private static JoinPoint.StaticPart joinPointOnCreateView = null;
	private static JoinPoint.StaticPart joinPointOnResume = null;

	static
	{
		initJoinPoints();
	}

	private static void initJoinPoints()
    {
		// Each static part records one lifecycle method's modifiers, name, declaring class,
		// parameter types and names, and return type.
		Factory factory = new Factory("VideoDetailFragment.java", VideoDetailFragment.class);
		joinPointOnCreate = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.VideoDetailFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 696);
		joinPointOnCreateView = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.VideoDetailFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 702);
		joinPointOnResume = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.VideoDetailFragment", "", "", "", "void"), 1008);
	}

	@Override
	public void onAttach(Context context)
	{
		// Closes the attach timing segment and opens the onCreate one. Both are keyed by the
		// activity's hashCode so they match the activity's other startup records.
		mContext = context;
		super.onAttach(context);
		Activity currentActivity = getActivity();
		if (currentActivity != null) {
			StartupHelper.getInstance(currentActivity.hashCode()).recordEnd("videoPageFragmentAttach");
			StartupHelper.getInstance(currentActivity.hashCode()).recordStart("videoPageFragmentOnCreate");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		// The tracer is told before super.onCreate runs, so it sees the fragment creation before
		// any base-class work.
		JoinPoint joinPoint = Factory.makeJP(joinPointOnCreate, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(joinPoint);
		super.onCreate(savedInstanceState);
	}

	// 视图创建交给UI注入切面包裹执行
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// View creation goes through AHUIInjector's around advice. The closure state carries the
		// fragment, the three arguments and the join point in that order.
		JoinPoint joinPoint = Factory.makeJP(joinPointOnCreateView, this, this, new Object[]{inflater, container, savedInstanceState});
		AHUIInjector injector = AHUIInjector.aspectOf();
		Object[] closureState = {this, inflater, container, savedInstanceState, joinPoint};
		return (View) injector.aroundAllFragmentCreateView(new VideoDetailFragment$AjcClosure1(closureState).linkClosureAndJoinPoint(69648));
	}

	/** The body the around-advice closure runs: the fragment's own view building in createView. */
	static final View onCreateView_aroundBody0(VideoDetailFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.createView(inflater, container, savedInstanceState);
	}

	//init content and comment data;
	private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content wrapper is created and the playlist request sent before the layout is
		// inflated, so a response can arrive before the views exist; the requestPlayBillFlag
		// handling below covers that case.
		Activity currentActivity = getActivity();
		if (currentActivity != null) {
			StartupHelper.getInstance(currentActivity.hashCode()).recordEnd("videoPageFragmentOnCreate");
			StartupHelper.getInstance(currentActivity.hashCode()).recordStart("videoPageFragmentInitView");
		}
		mContentWrapper = new VideoDetailContentWrapper(this, this);
		getPlayBill(true);

		vRootView = inflater.inflate(R.layout.common_video_page_layout,container, false);

		// A caller-supplied vid outside continue mode gets a player at once. Otherwise the player
		// waits for onContentCompleted or, in continue mode, for onResume.
		if (!isContinue && !TextUtils.isEmpty(initVid))
		{
			initVideoView();
			PlayItem playItem = new PlayItem();
			playItem.setVid(initVid);
			setVideoInfo(playItem);
		}
		// Order matters: initView creates mVideoShadeWrapper, which setShadeSize uses, and
		// initData creates the comment wrapper before listeners are attached.
		initView();
		initData(true);
		setShadeSize();
		initViewListener();
		if (!isContinue && ArticleHomeActivity.isReportStartupTime && ContinuedPlayUtils.isAutoPlay(currentActivity))
		{
			StartupRecordHelper.recordUserDefined(currentActivity.hashCode(), "pageType", "0xB1");
		}
		mProcess = new OperationDataProcessor(mContext);
		// Mileage credit of type 159 for opening the page. It is skipped when logged out, when
		// type 66/73 is shown, or when SPUtil already marks the type as added.
		addMileage(159, mNewsid);
		isFirstVisible = true;
		if (currentActivity != null) {
			StartupHelper.getInstance(currentActivity.hashCode()).recordEnd("videoPageFragmentInitViewRest");
		}
		viewInit = true;
		// A flag of 1 replays a playlist success the wrapper received before the views existed,
		// and 2 replays a failure. Resetting to 0 stops a second replay.
		if (mContentWrapper != null) {
			if (mContentWrapper.requestPlayBillFlag == 1) {
				mContentWrapper.responsePlayBill(EDataFrom.FromNet);
			} else if (mContentWrapper.requestPlayBillFlag == 2) {
				mContentWrapper.responsePlayBillFailure();
			}
			mContentWrapper.requestPlayBillFlag = 0;
		}
		// articleId and the push flag come from the host activity's intent. Push entries on
		// devices that AHPadAdaptUtil does not treat as pads show an operate alert with code 205.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			articleId = intent.getStringExtra("newsid");
			Serializable obj = intent.getSerializableExtra("pushentity");
			if (obj != null) {
				isPush = true;
			}
		}
		LogUtil.d(TAG, "ispush:" + isPush + "articleId:" + articleId + "mVideoFrom:"+ mVideoFrom + "new Id:" + mNewsid);
		if (isPush && !AHPadAdaptUtil.isPad(mContext)) {
			CommonUtils.showArticleOperateAlertView(getActivity(), articleId, 205, String.valueOf(mVideoFrom), isPush);
		}
		return vRootView;
	}
	private String articleId;

	private void initView()
    {
		// Clears the shared PV label left by a previous page, then looks up views and builds the
		// shade wrapper that the later setup steps need.
		PVArticleVideoUtils.mCurrentLabel = null;
		vTopView = (FrameLayout) vRootView.findViewById(R.id.fl_title_layout);
		vListView = (RefreshPinnedHeaderListView) vRootView.findViewById(R.id.listview);
		vPlayBillFloatView = (PlayBillFloatView) vRootView.findViewById(R.id.pbfv_play_bill);
		vLine = vRootView.findViewById(R.id.tip_line);
		vNavigationBar = (ArticleNavigationBar) vRootView.findViewById(R.id.nav_bar);
		vyoukuRelativeLayout = (FrameLayout) vRootView.findViewById(R.id.youku_fl);
		vUnifiedCommentView = (UnifiedComment) vRootView.findViewById(R.id.article_bottombar);
		vShareDrawer = (AHShareDrawer) vRootView.findViewById(R.id.more_drawer);
		vTryPlay = (Button)vRootView.findViewById(R.id.try_play);
	    vloadingBar = (ProgressBar)vRootView.findViewById(R.id.loading);
		vYouKuErrorText = (TextView)vRootView.findViewById(R.id.youku_text_error);
		vErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.statusLayout);
		//视频全屏
		vScreenLayout = (FrameLayout) vRootView.findViewById(R.id.full_screen_video_layout);
		vTryPlay = (Button)vRootView.findViewById(R.id.try_play);
		vloadingBar = (ProgressBar)vRootView.findViewById(R.id.loading);
		vYouKuErrorText = (TextView)vRootView.findViewById(R.id.youku_text_error);
		mVideoShadeWrapper = new VideoShadeWrapper(this);
		mVideoShadeWrapper.init(vRootView);
		if(getActivity() != null && getActivity() instanceof VideoPageActivity)
        {
            // The input is attached to the VideoPageActivity root view; on other hosts no input
            // exists.
            mSmileyInputView = new SmileyInput(getActivity(), ((VideoPageActivity)getActivity()).getmRootView());
			mSmileyInputView.setInputListener(this);
			mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
			mSmileyInputView.getHeaderView().getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						mIsForwordMove = isChecked;
					}
				});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Asks for operation data. On success with an image URL, the operation icon is shown in
		// the bottom bar, and showing and clicking it record PVs with 3. A failure changes
		// nothing.
		mProcess.requestOperationInfo(new OperationDataProcessor.LoadOperationDataCallBack()
			{
				@Override
				public void onSuccess(final CommentOperationInfoEntity entity)
				{
					if(!TextUtils.isEmpty(entity.imageurl))
                    {
						vUnifiedCommentView.showOperationIcon(entity.imageurl,entity.sourceUrl);
						PVArticlePageUtils.pvArticlePageOperationIconShow(3);
						vUnifiedCommentView.vOperation.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
								mProcess.invokeOperationPage(entity.link);
								PVArticlePageUtils.pvArticlePageOperationIconClick(3);
                            }
                        });
					}
				}

				@Override
				public void onFail()
				{
				}
			});
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the share drawer handle results that come back through a new intent.
		ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
	}

	private void setShadeSize() {
		// Screen pixels are divided by density to get dp sizes. The 16:9 params are created only
		// once and shared with initVideoView, so shade and player get the same height: width 1080
		// px gives 607 px.
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		float density = dm.density;
		int windowsHeight = ScreenUtils.getScreenHeight(getContext());
		int windowsWidth = ScreenUtils.getScreenWidth(getContext());
		mScreenHeight = (int) (windowsHeight / density);
		mScreenWidth = (int) (windowsWidth / density);
		if(params == null) {
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowsWidth * 9 / 16);
		}
		mVideoShadeWrapper.setShadeLayoutParams(params);
		mListViewHeight = windowsHeight - (windowsWidth *  9 / 16)-getStatusBarHeight(getContext());
	}

	private void initViewListener()
    {
		// Gives the left icon the id article_nav_left so onClick's switch can match it. The cast
		// to BaseFragmentActivity assumes that host type.
		vNavigationBar.getLeftIconView().setId(R.id.article_nav_left);
		vNavigationBar.setLeftPadding();
		vNavigationBar.setLeftOnClickListener(this);
		((BaseFragmentActivity) getActivity()).setOnBackPressedListener(this);
		vUnifiedCommentView.initView(1);
		vUnifiedCommentView.vFavorite.setOnClickListener(this);
		vTryPlay.setOnClickListener(this);
		vUnifiedCommentView.setCommentListener(this);
		vUnifiedCommentView.vShare.setOnClickListener(this);
		vUnifiedCommentView.vComment.setOnClickListener(this);
		// For types other than 66/73 the favourite state is read from the database asynchronously,
		// and the button's selected state is set when the answer arrives.
		if (mMediaType != 66 && mMediaType != 73) {
			vUnifiedCommentView.vShare.setVisibility(View.VISIBLE);
			vUnifiedCommentView.vFavorite.setVisibility(View.VISIBLE);
			ProviderUtil.isFavoriteExistAsync(DBTypeEnum.Video.value(), Integer.valueOf(mNewsid), new ProviderUtil.OnResponseListener() {
				@Override
				public void onResponse(boolean result) {
					if (result) {
						setFavoritorBg();
					} else {
						setUnFavoritorBg();
					}
				}
			});
		} else {
			vUnifiedCommentView.vShare.setVisibility(View.GONE);
			vUnifiedCommentView.vFavorite.setVisibility(View.GONE);
		}
		vErrorLayout.setOnLayoutClickListener(this);
		// With no player yet (no continue mode, no vid) the bar uses mode 2 and shows the divider;
		// otherwise mode 262 without it. onContentCompleted and omContentFailed switch between the
		// same two modes.
		if (!isContinue && TextUtils.isEmpty(initVid)) {
			vLine.setVisibility(View.VISIBLE);
			vNavigationBar.init(2);
		} else {
			vNavigationBar.init(262);
			vLine.setVisibility(View.GONE);
		}
		vPlayBillFloatView.setPlayBillListener(this);
	}
	
	private void initData(boolean isFirst)
    {

		//设置view的显示
		vUnifiedCommentView.setVisibility(View.VISIBLE);
		resetCommentView();
		if (!isFirst)
        {
			mContentWrapper = new VideoDetailContentWrapper(this, this);
		}
		mCommentWrapper = new ArticleCommentWrapper(getActivity(), this);
		setCommentShareCallback();
		vErrorLayout.setErrorType(4);
		vErrorLayout.setVisibility(View.VISIBLE);
		isPageOnPause = false;
		vListView.setOnAdvertRefreshListener(this);
		// Must follow the wrapper creation above, because the listener belongs to the current
		// content wrapper.
		vListView.setOnAdapterChangedListener(mContentWrapper.getOnAdapterChangedListener());
        mExposureHelper = new ExposureHelper();

    }

	private void setCommentShareCallback()
    {
		if (mCommentWrapper != null)
        {
			if (mMediaType == 3)
			{
                ShareUtil.CommentShareCallback commentShareCallback = new ShareUtil.CommentShareCallback() {
                    @Override
                    public void onCommentShare(final CommentEntity commentEntity) {
                        if (commentEntity == null) {
                            return;
                        }

                        //取activity
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        //生成分享UI和数据
                        ShareUtil.openWithCarFriend(vShareDrawer);
                        // Comment shares use object type "109" and source 1091 (see
                        // generateShareParams).
                        final ShareParams shareParams = generateShareParams(true);
                        if (shareParams != null) {
                            //分享至微信好友时，动态生成分享的微信分享view，以及生成分享图片
                            if (commentWeChatShareView == null) {
                                commentWeChatShareView = generateCommentWeChatShareView(activity);
                            }
                            String content = shareParams.title;
							String bgImgUrl = SPUtil.getSmallAppShareDefaultBg("wxbgimg_reply");
                            commentWeChatShareView.bindData(commentEntity, content, bgImgUrl);
                            if (commentSharePictureGenerator == null) {
                                commentSharePictureGenerator = new SharePictureGenerator(activity);
                            }
                            commentSharePictureGenerator.setShareView(commentWeChatShareView);

                            //绑定分享Logic
                            ShareUtil.recordShareClickPV(shareParams.pvParams);
                            // A completed Wechat share credits integral for the object id.
                            // Wechatfriends shares are intercepted while a generator exists and
                            // replaced by a generated picture, which realShareToWeChatFriends
                            // sends on its own.
                            ShareUtil.ShareCallback shareLogic = new ShareUtil.ShareCallback() {
                                @Override
                                public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {
                                    if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechat) {
                                        String objid = shareParams.pvParams != null ? shareParams.pvParams.objectId : "";
                                        //增加积分
                                        addIntegral(objid);
                                    }
                                }

                                @Override
                                public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform sharePlatform, int position) {
                                    return sharePlatform == AHBaseShareDrawer.SharePlatform.Wechatfriends && commentSharePictureGenerator != null;
                                }

                                @Override
                                public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean, AHBaseShareDrawer.SharePlatform sharePlatform) {
                                    if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
                                        if (commentSharePictureGenerator == null) {
											showToastTip(0, "分享失败，请稍后再试");
                                        } else {
                                            commentSharePictureGenerator.generateSharePicture(6, mNewsid, mQrCode, new SharePictureGenerator.GenerateResponse() {
                                                @Override
                                                public void onSuccess(String sharePicPath) {
                                                    realShareToWeChatFriends(ahBaseShare, shareInfoBean, sharePicPath);
                                                }

                                                @Override
                                                public void onFailure(String error) {
													showToastTip(0, "分享失败，请稍后再试");
                                                }
                                            });
                                        }
                                    }
                                }
                            };
                            ShareUtil.bindShareLogic(vShareDrawer, shareParams, shareLogic);
                        }
                    }
                };
                mCommentWrapper.setCommentShareCallback(commentShareCallback);
            }else{
                mCommentWrapper.setCommentShareCallback(null);
            }
		}
	}

    /**
	 * 请求界面详情数据
	 *
	 * @param isFirst
	 */
	private void getPlayBill(boolean isFirst)
	{
		// The first call passes mNewsid as the pv id. Later calls (retry, recommended item) clear
		// the bar and pass an empty pv id.
		String pvId = "";
		if (!isFirst)
        {
			resetCommentView();
		}
		else
        {
			pvId = mNewsid;
		}
		mContentWrapper.onCreat(initSeriesid, mNewsid, mMediaType, true, mPlayCount, pvId);
		PVArticleVideoUtils.videoPageCarRegABUserStatus(String.valueOf(mNewsid));
	}

	/**
	 * Lazily built MATCH_PARENT x (screen width * 9 / 16) params, created by whichever of
	 * setShadeSize or initVideoView runs first.
	 */
	private FrameLayout.LayoutParams params;

	@Override
	public void onResume()
    {
		// The tracer hears of the resume before any page work. After a return from another page,
		// the AB status PV is recorded again.
		JoinPoint joinPoint = Factory.makeJP(joinPointOnResume, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        if(isGoOtherPage)
        {
            PVArticleVideoUtils.videoPageCarRegABUserStatus(String.valueOf(mNewsid));
        }
        if (getUserVisibleHint() && SPUtil.isFirstSightReport() && !isFirstVisible && mContentWrapper != null)
        {
            // Runs 200 ms later on the main thread, so getRectLocation reads window positions at
            // that time. The store-visible reset only happens when the wrapper's exposure reporter
            // is ready.
            new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mContentWrapper.requestExposure(mExposureHelper, getRectLocation());
                    }
                },200);
            if (mContentWrapper.checkExposureReporter())
            {
                mContentWrapper.mReporter.notifyStoreVisible(0l);
            }
        }
        isFirstVisible = false;
        isGoOtherPage = false;
        setScreenOrientationFitCommentDrawer();
		// Page work runs only when the fragment is visible and the content header is attached,
		// that is, after content has loaded.
		if (getUserVisibleHint() && vListView != null && vListView.getHeaderViewsCount() != 0)
        {
			try
            {
                if (vWebView != null
                        && isPageOnPause)
				{
					vWebView.onResume();
				}
			}
			catch (Exception e)
            {
				e.printStackTrace();
			}
			if (mPlayPresenter != null)
			{
				mPlayPresenter.onResume();
				// onPause stored whether the player was playing, so a video that was playing when
				// the page was hidden resumes.
				if (mPlayPresenter.isPlayingWithHide())
				{
					mPlayPresenter.play();
				}
			}
			if (mVideoShadeWrapper != null)
            {
				mVideoShadeWrapper.onResume();
			}
			if (mCommonFinalPageFunction != null)
			{
				mCommonFinalPageFunction.loadChangeModeCommonJS();
			}
			// vLine is GONE once a player or content is shown. Screen state 0 means fullscreen, as
			// in isfull(). A finished video restarts the countdown PV (playlist) or end PV;
			// otherwise a page PV or comment PV follows isShowContent.
			if (vLine != null && vLine.getVisibility() == View.GONE)
			{
				if (mPlayPresenter != null)
				{
					boolean isfull = mPlayPresenter.getScreenState() == 0;
					if (mVideoShadeWrapper.isFinish())
					{
						if (isShowContent)
						{
							if (mContentWrapper.isShowBill())
							{
								PVArticleVideoUtils.beginVerticalScreenCountdownPv(mNewsid, false, isfull);
							}
							else
							{
								PVArticleVideoUtils.beginverticalScreenCountdownEndPv(mNewsid, false, isfull);
							}
						}
						else
						{
							if (!isfull)
							{
								PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, false);
							}
						}
					}
					else
					{
						if (isShowContent)
						{
							int typeid = 0;
							if (mMediaType == 66 || mMediaType == 73)
							{
								typeid = 1;
							}
							String id = "";
							if (initSeriesid != 0)
							{
								id = initSeriesid + "";
							}
							else
							{
								id = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
							}
							PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, id, mPvid, false, typeid);
						}
						else
						{
							if (!isfull)
							{
								PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, false);
							}
						}
					}
				}
				else
				{
					if (isShowContent)
					{
						int typeid = 0;
						if (mMediaType == 66 || mMediaType == 73)
						{
							typeid = 1;
						}
						String id = "";
						if (initSeriesid != 0)
						{
							id = initSeriesid + "";
						}
						else
						{
							id = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
						}
						PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, id, mPvid, false, typeid);
					}
					else
					{
						PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, false);
					}
				}
			}
			isPageOnPause = false;
		}

		// Both share objects are told of the resume; the web page's share is passed as null when
		// no page function exists.
		ShareUtil.notifyOnResume(vShareDrawer);
        ShareUtil.notifyOnResume(mCommonFinalPageFunction != null ? mCommonFinalPageFunction.getAhShare() : null);

		super.onResume();
		// In continue mode a player is built on resume if none exists yet. onContentCompleted
		// clears isContinue once content has arrived.
		if (isContinue && mPlayPresenter == null)
		{
			initVideoView();
		}
	}

	private void setScreenOrientationFitCommentDrawer()
    {
		if(mPlayPresenter != null) {
			if (mSmileyInputView != null && (mSmileyInputView.isShown() || mDrawrShow)) {
				mPlayPresenter.disablScreenOrientation();
			} else {
				mPlayPresenter.enableScreenOrientation();
			}
		}
	}

	@Override
	public void onContentCompleted(boolean isInit, int id, int mediaType, String seriesids, WeChatShareInfo shareInfo)
	{
		// isInit picks first-time wiring (header attach, fullscreen buttons, comment list
		// creation) rather than a reload of comments for a new id. Share data always comes from
		// the playlist item at the current index.
		mVideoShadeWrapper.hideTimeDown();
		vLine.setVisibility(View.GONE);
		vNavigationBar.init(262);
		if (vErrorLayout != null)
		{
			vErrorLayout.setVisibility(View.GONE);
		}
		mShareInfo = new ShareInfoEntity();
		PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
		mShareInfo.sharedesc = playItem.getSummary();
		mShareInfo.sharetitle = playItem.getTitle();
		mShareInfo.shareurl = playItem.getShareurl();
		mShareInfo.shareicon = playItem.getShareimg();
		mShareInfo.sharelogo = playItem.getCoverimg();
		mQrCode = playItem.getQrcode();
		mShareInfo.sharelogo4x3 = playItem.getShareimg2();
		// Falls back to the item's 4:3 image when no second share image is given.
		if (TextUtils.isEmpty(mShareInfo.sharelogo4x3))
		{
			mShareInfo.sharelogo4x3 = playItem.getImgurl4x3();
		}
		// On the web-view path the native player container and its view are hidden, and the page
		// loads in vyoukuRelativeLayout.
		if (mContentWrapper.isyouku())
		{
			inityoukuwebview();
			if (vVideoContainer != null)
			{
				vVideoContainer.setVisibility(View.GONE);
			}
			if (vADVideoLayout != null)
			{
				vADVideoLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			if (vVideoContainer == null)
			{
				initVideoView();
			}
			if (isInit)
			{
				// Counting restarts when content is first wired.
				playBillNumber = 0;
				LinearLayout buttonLayout = mPlayPresenter.getTopButtonLayout();
				LinearLayout leftButtonLayout = mPlayPresenter.getTopLeftButtonLayout();
				if (mContentWrapper.isShowBill())
				{
					// 全屏顶部栏只添加一次"播单"按钮
					if (buttonLayout != null && buttonLayout.getTag() == null)
					{
						TextView playBillButton = new TextView(mContext);
						playBillButton.setId(R.id.landscape);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 15);
						layoutParams.gravity = Gravity.TOP;
						playBillButton.setLayoutParams(layoutParams);
						playBillButton.setText("播单");
						playBillButton.setTextColor(getResources().getColor(R.color.color09));
						playBillButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						buttonLayout.addView(playBillButton);
						buttonLayout.setTag("1");
						playBillButton.setOnClickListener(this);
					}
				}
				else
				{
					View playBill = buttonLayout.findViewById(R.id.landscape);
					if (playBill != null)
					{
						buttonLayout.removeView(playBill);
					}
					// Clearing the tag lets a later load with a playlist add the button again.
					buttonLayout.setTag(null);
				}
				if (leftButtonLayout != null)
				{
					// The analysis button sits at index 0 of the left layout. It is removed when
					// there is no playlist, and added only when the AB test allows it and a
					// playlist exists.
					boolean isAddAnalysisButton = false;
					if (leftButtonLayout.getChildCount() > 0)
					{
						View firstChild = leftButtonLayout.getChildAt(0);
						if (firstChild != null && firstChild.getId() == R.id.analysis_car)
						{
							isAddAnalysisButton = true;
						}
						if (!mContentWrapper.isShowBill() && isAddAnalysisButton)
						{
							leftButtonLayout.removeView(firstChild);
						}
					}
					//车系识别按钮
					if (!isAddAnalysisButton && ABTestManager.isShowCarAnalysis() && mContentWrapper.isShowBill())
					{
						TextView analysisButton = new TextView(mContext);
						analysisButton.setId(R.id.analysis_car);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
						layoutParams.gravity = Gravity.CENTER;
						analysisButton.setLayoutParams(layoutParams);
						int padding = ScreenUtils.dpToPxInt(getContext(), 5);
						analysisButton.setPadding(padding, 0, padding, 0);
						layoutParams.rightMargin = ScreenUtils.dpToPxInt(getContext(), 3);
						analysisButton.setText("识别");
						analysisButton.setTextColor(getResources().getColor(R.color.color09));
						analysisButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
						leftButtonLayout.addView(analysisButton, 0);
						analysisButton.setOnClickListener(this);
					}
				}
			}
			if (mVideoShadeWrapper != null)
			{
				mVideoShadeWrapper.setLanscapeFramelayout(vADVideoLayout);
			}
			if (vWebView != null)
			{
				vWebView.destory();
			}
			vyoukuRelativeLayout.setVisibility(View.GONE);
			// Outside continue mode the current item is loaded into the player and initVid is
			// dropped. In continue mode the player is already playing, so the count starts at 1,
			// the listener gets the new id and continue mode ends.
			if (!isContinue)
			{
				setVideoInfo(playItem);
				initVid = null;
			}
			else
			{
				playBillNumber = 1;
				mPlayStateListener.setNewId(id + "");
				isContinue = false;
			}
		}
		// From here on mNewsid is the id of the loaded content, which may differ from the id the
		// page was opened with.
		mNewsid = id + "";
		mMediaType = mediaType;
		if (!isInit)
		{
			this.seriesids = seriesids;
		}
		// The previous picture generator is released. A new one renders an off-screen share view
		// laid out at exactly 375x594 dp (1125x1782 px at density 3).
		if (sharePictureGenerator != null)
		{
			sharePictureGenerator.release();
		}
		sharePictureGenerator = null;
		Activity activity = getActivity();
		if (shareInfo != null && activity != null && !activity.isFinishing())
		{
			//生成微信好友分享图片用的view
			VideoWeChatShareView shareView = new VideoWeChatShareView(activity);
			shareView.bindData(shareInfo);
			int width = ScreenUtils.dpToPxInt(activity, 375);
			int height = ScreenUtils.dpToPxInt(activity, 594);
			shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
			sharePictureGenerator = new SharePictureGenerator(activity);
			sharePictureGenerator.setShareView(shareView);
		}
		// parseInt assumes mNewsid is numeric here.
		mCommentWrapper.setNewsId(Integer.parseInt(mNewsid)).setMediaType(mMediaType);
		setCommentShareCallback();
		if (isInit)
		{
			// The header is removed before being added, so repeated loads never attach it twice.
			// It is added as not selectable, and the comment list is created only once.
			vListView.removeHeaderView(mContentWrapper.getHeaderView());
			vListView.addHeaderView(mContentWrapper.getHeaderView(), null, false);
			if (mCommentWrapper.vListView == null)
			{
				mCommentWrapper.onCreateView(vListView);
			}
		}
		else
		{
			// A new id reloads comments from scratch: bar reset, new adapter, old results cleared,
			// fresh load.
			resetCommentView();
			mCommentWrapper.initCommentListAdapter();
			mCommentWrapper.clearCommentResult();
			mCommentWrapper.loadData();
			PVArticleVideoUtils.videoPageCarRegABUserStatus(String.valueOf(mNewsid));
		}
		if (mMediaType != 66 && mMediaType != 73)
		{
			vUnifiedCommentView.vShare.setVisibility(View.VISIBLE);
			vUnifiedCommentView.vFavorite.setVisibility(View.VISIBLE);
			ProviderUtil.isFavoriteExistAsync(DBTypeEnum.Video.value(), Integer.valueOf(mNewsid), new ProviderUtil.OnResponseListener()
			{
				@Override
				public void onResponse(boolean result)
				{
					if (result)
					{
						setFavoritorBg();
					}
					else
					{
						setUnFavoritorBg();
					}
				}
			});
		}
		else
		{
			vUnifiedCommentView.vShare.setVisibility(View.GONE);
			vUnifiedCommentView.vFavorite.setVisibility(View.GONE);
		}
		// The page PV starts here except on the first load when the wrapper flags more-recommend
		// content.
		if (!mContentWrapper.isMoreRecommend || !isInit)
		{
			int typeid = 0;
			if (mMediaType == 66 || mMediaType == 73)
			{
				typeid = 1;
			}
			String seriesId = initSeriesid != 0 ? initSeriesid + "" : ContinuedPlayUtils.obtainFirstSeriesId(this.seriesids);
			PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, seriesId, mPvid, true, typeid);
		}
	}

	@Override
	public void omContentFailed()
	{
		// The player is hidden only when none was started from a vid or continue mode. The error
		// layout switches to type 1 so a tap on it retries through onClick.
		if (vVideoContainer != null && !isContinue && TextUtils.isEmpty(initVid))
		{
			vVideoContainer.setVisibility(View.GONE);
		}
		if (vyoukuRelativeLayout != null)
		{
			vyoukuRelativeLayout.setVisibility(View.GONE);
		}
		if (vErrorLayout != null)
		{
			vErrorLayout.setErrorType(1);
			vErrorLayout.setVisibility(View.VISIBLE);
		}
		if (!isContinue && TextUtils.isEmpty(initVid))
		{
			vNavigationBar.init(2);
			vLine.setVisibility(View.VISIBLE);
		}
	}

	//优酷视频使用webview播放
	private void inityoukuwebview()
	{
		// The page URL is built from the id of the first playlist item (not the current index)
		// with the show-page flag 1, then passed through HttpHttpsManager.
		if (vADVideoLayout != null)
		{
			vADVideoLayout.setVisibility(View.GONE);
		}
		vyoukuRelativeLayout.setVisibility(View.VISIBLE);
		initPageFuntionViews();
		bindViews();
		VideoPageParams videoPageParams = new VideoPageParams();
		videoPageParams.setVideoId(mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(0).getId());
		videoPageParams.setIsShowPage(1);
		String curPageUrl = ArticleRequestManager.makeVideoPageUrl(videoPageParams, getActivity());
		String url = HttpHttpsManager.getInstance().getCurH5Url(curPageUrl);
		mCommonFinalPageFunction.setUrl(url);
	}

	private void initVideoView()
	{
		// Creates the presenter with the source and continue type, attaches the key-point
		// listeners and mPlayStateListener, and adds the view to the container with the shared
		// 16:9 params.
		vVideoContainer = (FrameLayout) vRootView.findViewById(R.id.fl_video_container);
		mPlayPresenter = new PlayVideoPresenterImpl(this, mVideoFrom, continueType);
		vADVideoLayout = mPlayPresenter.obtain();
		((AHVideoBizView) vADVideoLayout).showVideoPointView(true);
		((AHVideoBizView) vADVideoLayout).setVideoPointItemClickListener(new OnVideoPointItemClickListener<VideoPointEntity>()
		{
			@Override
			public boolean onVideoPointItemClick(VideoPointEntity data, int position, View view)
			{
				// Records a key-point click PV with the point time in whole seconds (95000 ms
				// becomes "95") and an empty string for a missing description.
				if (getUserVisibleHint() && data != null && data.getTimePointMills() >= 0 && mContentWrapper != null)
				{
					PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
					if (playItem != null)
					{
						PVArticleVideoUtils.videoPageProgressbarKeypointClickPV(playItem.getId() + "", String.valueOf(UmsAnalytics.getUserId()),
								isScreenLarge ? 0 : 1, data.getTimePointMills() / 1000 + "", TextUtils.isEmpty(data.getDesc()) ? "" : data.getDesc());
					}
				}
				return false;
			}
		});
		((AHVideoBizView) vADVideoLayout).setVideoPointVisibleListener(new OnVideoPointVisibleListener()
		{
			public void onVideoPointVisible(boolean isVisible, boolean isLarge, VideoInfo videoInfo)
			{
				isScreenLarge = isLarge;
				if (getUserVisibleHint() && isVisible && videoInfo != null && mContentWrapper != null
						&& mContentWrapper.getPlayInfo() != null && mContentWrapper.getPlayInfo().getPlayinfo() != null)
				{
					PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
					if (playItem != null)
					{
						PVArticleVideoUtils.pvideoPageProgressbarKeypointShow(playItem.getId() + "", String.valueOf(UmsAnalytics.getUserId()), isLarge ? 0 : 1);
					}
				}
			}
		});
		mPlayPresenter.setPlayListener(mPlayStateListener);
		if (params == null)
		{
			int windowsWidth = ScreenUtils.getScreenWidth(getContext());
			params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, windowsWidth * 9 / 16);
		}
		vVideoContainer.addView(vADVideoLayout, params);
	}

	private void initPageFuntionViews()
	{
		// The page function and web view are created once; later calls only update the news id.
		// The web view stays INVISIBLE until bindViews' load-complete callback.
		if (mCommonFinalPageFunction == null || vWebView == null)
		{
			mCommonFinalPageFunction = new CommonFinalPageFunction(getActivity(), vScreenLayout);
			mCommonFinalPageFunction.setMediaType(3);
			if (!TextUtils.isEmpty(mPvid))
			{
				mCommonFinalPageFunction.setIntellPvid(mPvid);
			}
			vWebView = mCommonFinalPageFunction.initWebView(false);
			vWebView.setHorizontalScrollBarEnabled(false);
			vWebView.setVerticalScrollBarEnabled(false);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			vyoukuRelativeLayout.addView(vWebView, layoutParams);
			vWebView.setVisibility(View.INVISIBLE);
			mCommonFinalPageFunction.setWebViewClientPlayVideoListener(new CommonFinalPageFunction.OnWebViewClientPlayVideoListener()
			{
				@Override
				public void onClientPlayVideo()
				{
					endPv();
				}
			});
			mCommonFinalPageFunction.setOrientationChangeListener(new CommonFinalPageFunction.OnOrientationChangeListener()
			{
				@Override
				public void onOrientationChange(int flag)
				{
					// Flag 0 hides the bottom bar and passes full-screen dp height and width to
					// changeSize; flag 1 shows the bar and passes the width with a fixed 185.
					if (flag == 0)
					{
						showTitleBottomBar(false);
						String jsStr = "javascript:changeSize(" + getmScreenHeight() + "," + getmScreenWidth() + ")";
						vWebView.loadUrl(jsStr);
					}
					else if (flag == 1)
					{
						showTitleBottomBar(true);
						String jsStr = "javascript:changeSize(" + getmScreenWidth() + ",185)";
						vWebView.loadUrl(jsStr);
					}
				}
			});
		}
		mCommonFinalPageFunction.setNewsId(mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(0).getId());
	}

	private void bindViews()
	{
		// Load success reveals the web view and hides the retry controls; a load error hides the
		// page and shows the retry button and error text.
		mCommonFinalPageFunction.setJSloadStatusListener(new CommonFinalPageFunction.WebViewLoadStatus()
		{
			@Override
			public void onJsLoadComplete(JSONObject mJsonObject)
			{
				LogUtil.i("AUTOHOME", "-----CommonFinalPageFunction-----onJsLoadComplete----");
			}

			@Override
			public void onLoadComplete()
			{
				LogUtil.i("AUTOHOME", "----CommonFinalPageFunction-----onLoadComplete-----");
				vWebView.setVisibility(View.VISIBLE);
				vTryPlay.setVisibility(View.GONE);
				vYouKuErrorText.setVisibility(View.GONE);
				vloadingBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadError()
			{
				LogUtil.d("AUTOHOME", "页面加载出错````````````````");
				vTryPlay.setVisibility(View.VISIBLE);
				vYouKuErrorText.setVisibility(View.VISIBLE);
				vloadingBar.setVisibility(View.GONE);
				vWebView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageRenderEnd(long timestamp)
			{
			}
		});
	}

	/**
	 * 视频详情的播放状态的监听
	 */
	private VideoAbstractPlayStateListener mPlayStateListener = new VideoAbstractPlayStateListener()
    {
		// Last second reported by the progress bar; 0 means the next onPlay is a fresh start.
		// onStop and playComplete reset it.
		private int	progress;
		private boolean	isNeedUseListSessionId;

		@Override
		public void onPlay()
		{
			// A startup event deferred by notifyPostStartupEvent is posted on the first play, with
			// timestamp t8, and then not again.
			if(isNeedPostStartupEvent)
			{
				isNeedPostStartupEvent = false;
				Activity activity = getActivity();
				if (activity != null) {
					StartupRecordHelper.recordTimestamp(activity.hashCode(), "t8");
					StartupRecordHelper.postEvent(activity.hashCode());
				}
			}
			if (progress == 0)
			{
				playBillNumber++;
			}
			// Starts the delayed advert request unless a pause or progress update set
			// noNeedRequestAdvert, in which case that flag is consumed.
			initRequestVideoAdvert();
			mVideoShadeWrapper.clearAndHideBanner();
			mVideoShadeWrapper.hideTimeDown();
			mVideoShadeWrapper.setFinish(false);
			setScreenOrientationFitCommentDrawer();
			if (((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null)
			{
				String sessionId = "";
				// newid holds the id last played. Playing the same id again records a normal play
				// click; a new id records a first-play click.
				if (mNewsid.equals(newid))
				{
					sessionId = ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid();
					PVArticleVideoUtils.recordPlayClickPV(String.valueOf(mNewsid), sessionId, "3", getScreenState(), obtainPVVideoSource(), mPvid);
				}
				else
				{
					sessionId = ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid();
					PVArticleVideoUtils.recordFirstPlayClickPV(String.valueOf(mNewsid), sessionId, "3", getScreenState(), obtainPVVideoSource(), mPvid);
				}
				// A list session id replaces the player's own for the played-time recorder, which
				// starts timing now with type 48.
				isNeedUseListSessionId = !TextUtils.isEmpty(mSessionId) && !TextUtils.isEmpty(continueType);
				if (isNeedUseListSessionId)
				{
					sessionId = mSessionId;
				}
				mVideoPlayedTimeRecorder = new VideoPlayedTimeRecorder(System.currentTimeMillis(), 48, sessionId);
			}
			newid = mNewsid;
			seriesId = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
			if (initSeriesid != 0)
            {
                seriesId = initSeriesid + "";
			}
			mIsPlaying = true;
			mVideoShadeWrapper.hidePauseAdvert();
		}

		private int getScreenState()
        {
			return mPlayPresenter != null ? mPlayPresenter.getScreenState() : 1;
        }

		@Override
		public void onPause()
		{
            // Set so that resuming from this pause does not request adverts again in onPlay.
            noNeedRequestAdvert = true;
			mIsPlaying = false;
			if (((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null)
			{
				String sessionId = ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid();
				PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(newid), sessionId, "3", getScreenState(), obtainPVVideoSource(),
                        mPvid, ((AHVideoBizView) vADVideoLayout).isSmallWindow());
				if (mVideoPlayedTimeRecorder != null)
				{
					isNeedUseListSessionId = !TextUtils.isEmpty(mSessionId) && !TextUtils.isEmpty(continueType);
					if (isNeedUseListSessionId)
					{
						sessionId = mSessionId;
					}
					// Played-time beans use typeid 2 for media 66/73 and 0 otherwise, unlike the
					// page PVs, which use 1.
					int typeid = 0;
					if (mMediaType == 66 || mMediaType == 73)
					{
						typeid = 2;
					}
					VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(48, "video_page_pv",
                            newid, sessionId, typeid, 1, System.currentTimeMillis(), "", seriesId);
					mVideoPlayedTimeRecorder.onPause(bean);
				}
			}
            mVideoShadeWrapper.showPauseAdvert();
		}

		@Override
		public void onStop()
		{
            // Progress and the advert flag are reset so the next play counts and requests adverts.
            // The status and stop reports are sent only if the video was playing.
            progress = 0;
            noNeedRequestAdvert = false;
            if (mIsPlaying && ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null)
            {
                PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(newid), ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid(), "3", getScreenState(),
                        obtainPVVideoSource(), mPvid, ((AHVideoBizView) vADVideoLayout).isSmallWindow());
                if (mVideoPlayedTimeRecorder != null)
                {
                    String sessionid = ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid();
                    isNeedUseListSessionId = !TextUtils.isEmpty(mSessionId) && !TextUtils.isEmpty(continueType);
                    if (isNeedUseListSessionId)
                    {
                        sessionid = mSessionId;
                    }
                    int typeid = 0;
                    if (mMediaType == 66 || mMediaType == 73)
                    {
                        typeid = 2;
                    }
                    VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(48, "video_page_pv",
                            newid, sessionid, typeid, 1, System.currentTimeMillis(), "", seriesId);
                    mVideoPlayedTimeRecorder.onStop(bean);
                    isNeedUseListSessionId = false;
                    mSessionId = "";
                }
            }
            mVideoShadeWrapper.hidePauseAdvert();
			super.onStop();
		}

		@Override
		public void onChangeProgressBarProgress(int progressSecond)
		{
			progress = progressSecond;
            noNeedRequestAdvert = true;
			// Catches a player that is playing while mIsPlaying is false, marks it playing and
			// records the play click once.
			if (!mIsPlaying && ContinuedPlayUtils.isPlaying((AHVideoBizView) vADVideoLayout))
			{
				mIsPlaying = true;
				if(vADVideoLayout != null && ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null){
					PVArticleVideoUtils.recordPlayClickPV(String.valueOf(mNewsid), ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid(), "3", getScreenState(),
                            obtainPVVideoSource(), mPvid);
				}
			}
		}

		public void playComplete()
		{
            // After the final reports, a playlist gets the countdown to the next item and
            // otherwise the related-video banner. Clearing newid makes the next onPlay count as a
            // first play.
            progress = 0;
            noNeedRequestAdvert = false;
            isNeedUseListSessionId = false;
            mIsPlaying = false;
			mVideoShadeWrapper.setFinish(true);
			if (((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null)
			{
				PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(newid), ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid(), "3", getScreenState(),
                        obtainPVVideoSource(), mPvid, ((AHVideoBizView) vADVideoLayout).isSmallWindow());
				if (mVideoPlayedTimeRecorder != null)
				{
					String sessionid = ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid();
					isNeedUseListSessionId = !TextUtils.isEmpty(mSessionId) && !TextUtils.isEmpty(continueType);
					if (isNeedUseListSessionId)
					{
						sessionid = mSessionId;
					}
					int typeid = 0;
					if (mMediaType == 66 || mMediaType == 73)
					{
						typeid = 2;
					}
					VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(48, "video_page_pv",
                            newid, sessionid, typeid, 1, System.currentTimeMillis(), "", seriesId);
					mVideoPlayedTimeRecorder.onPlayComplete(bean);
					isNeedUseListSessionId = false;
					mSessionId = "";
				}
			}
			if (mCommentWrapper != null) //fragment活着
            {
				if (mContentWrapper.isShowBill())
				{
					boolean isfull = isfull();
					PVArticleVideoUtils.beginVerticalScreenCountdownPv(newid, true, isfull);
					showTimeDown();
				}
				else
				{
					showRelatedVideo();
				}
				newid = "";
				seriesId = "";
			}
		}

		@Override
		public void onChangeUiStateType(int uiStateType)
		{
			super.onChangeUiStateType(uiStateType);
			// State -1 dismisses the shade popup and pauses the played-time recorder.
			if (uiStateType == -1)
			{
				mVideoShadeWrapper.dismissPop();
				if (mVideoPlayedTimeRecorder != null && vADVideoLayout != null && ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null)
				{
					String sessionid = ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid();
					int typeid = 0;
					if (mMediaType == 66 || mMediaType == 73)
					{
						typeid = 2;
					}
					VideoPlayedTimerPVBean bean = new VideoPlayedTimerPVBean(48, "video_page_pv",
                            newid, sessionid, typeid, 1, System.currentTimeMillis(), "", seriesId);
					mVideoPlayedTimeRecorder.onPause(bean);
				}
			}
			if (mPlayPresenter != null)
			{
				AHVideoBizView videoBizView = (AHVideoBizView) mPlayPresenter.obtain();
				// Gravity-driven rotation is turned off only in UI state 0 when no banner or
				// countdown shows and the screen is not fullscreen; in every other case it is on.
				if (uiStateType == 0 && !mVideoShadeWrapper.isShowBanner() && !mVideoShadeWrapper.showTimeDown()
						&& getScreenState() != 0)
				{
					videoBizView.getAHVideoViewNormalSetting().setIsGravityInduction(false);
					videoBizView.getAHVideoViewFullScreenSetting().setIsGravityInduction(false);
				}
				else
				{
					videoBizView.getAHVideoViewNormalSetting().setIsGravityInduction(true);
					videoBizView.getAHVideoViewFullScreenSetting().setIsGravityInduction(true);
				}
			}
		}

		@Override
		public void onChangedScreenSizeBefore(boolean isfull)
		{
			if (vPlayBillFloatView != null)
			{
				// Playlist visibility is recorded only when the call has isfull false;
				// onChangedScreenSizeAfter uses it to decide whether to re-show the list.
				if (!isfull)
				{
					popisshow = vPlayBillFloatView.isShown();
				}
				super.onChangedScreenSizeBefore(isfull);
			}
		}

		@Override
		public void onChangedScreenSizeAfter(boolean isfull)
		{
			// A finished video restarts the countdown or end PV for the new size; otherwise the
			// page or comment PV restarts. If playing, the old play status is closed and, for the
			// same id, a new play click recorded.
			if (mVideoShadeWrapper.isFinish())
			{
				if (isfull)
				{
					if (mContentWrapper.isShowBill())
					{
						PVArticleVideoUtils.beginVerticalScreenCountdownPv(mNewsid, true, true);
					}
					else
					{
						PVArticleVideoUtils.beginverticalScreenCountdownEndPv(mNewsid, true, true);
					}
					isShowContent = true;
				}
				else
				{
					if (isShowContent)
					{
						if (mContentWrapper.isShowBill())
						{
							PVArticleVideoUtils.beginVerticalScreenCountdownPv(mNewsid, true, false);
						}
						else
						{
                           PVArticleVideoUtils.beginverticalScreenCountdownEndPv(mNewsid, true, false);
						}
					}
				}
			}
			else
			{
				if (isfull)
				{
					int typeid = 0;
					if (mMediaType == 66 || mMediaType == 73)
					{
						typeid = 1;
					}
					PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, seriesId, mPvid, true, typeid);
				}
				else
				{
					if (isShowContent)
					{
						int typeid = 0;
						if (mMediaType == 66 || mMediaType == 73)
						{
							typeid = 1;
						}
						PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, seriesId, mPvid, true, typeid);
					}
					else
					{
						PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, true);
					}

				}
				if (mIsPlaying && ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo() != null)
				{
					//选集切换全屏和小屏时，PV加一条结束PV，PV正常发
					PVArticleVideoUtils.recordPlayStatusPV(String.valueOf(newid), ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid(), "3", isfull ? 1 :0,
                            obtainPVVideoSource(), mPvid, ((AHVideoBizView) vADVideoLayout).isSmallWindow());
					if (mNewsid.equals(newid))
					{
						PVArticleVideoUtils.recordPlayClickPV(String.valueOf(mNewsid), ((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getSessionid(), "3", isfull ? 0 : 1,
								obtainPVVideoSource(), mPvid);
					}
				}
			}
			mVideoShadeWrapper.switchScreen(isfull, (AHVideoBizView) vADVideoLayout);

			// Going fullscreen hides the portrait playlist and shows the landscape shade when
			// recommendations or a playlist exist and a banner or countdown is up. Returning to
			// portrait re-shows the playlist 200 ms later if it had been open.
			if (isfull)
			{
				if (vPlayBillFloatView != null && vPlayBillFloatView.isShown())
				{
					vPlayBillFloatView.dismiss();
				}
				boolean hassreventity = false;
				if(mContentWrapper != null && mContentWrapper.getMrecommendEntitylist() != null &&
						mContentWrapper.getMrecommendEntitylist().size() > 0){
					hassreventity = true;
				}
				if (hassreventity || mContentWrapper.isShowBill())
				{
					if (mVideoShadeWrapper.isShowBanner() || mVideoShadeWrapper.showTimeDown())
					{
						mVideoShadeWrapper.showLandScapeShde(mContentWrapper.isShowBill());
					}
				}
			}
			else
			{
				mVideoShadeWrapper.dismissPop();
				mVideoShadeWrapper.hideLandScapeShde(mContentWrapper.isShowBill());
				if (popisshow)
				{
					vRootView.postDelayed(new Runnable()
                    {
						@Override
						public void run()
						{
							showPlayBillWithListview(mContentWrapper.getPlayInfo().getPlayinfo(), true);
						}
					}, 200);
				}
				else
				{
					if (vPlayBillFloatView != null && vPlayBillFloatView.isShown())
					{
						vPlayBillFloatView.dismiss();
					}
				}
			}
			super.onChangedScreenSizeAfter(isfull);
		}
	};

	@Override
	public void onPause()
	{
		// Flags for onResume, then the PV ends. A web view leaves fullscreen in landscape, pauses
		// and hides any custom view, with exceptions only printed.
		isGoOtherPage = true;
		isPageOnPause = true;
		PVArticleVideoUtils.endPv();
		try
		{
			if (vWebView != null)
			{
				int orientation = getActivity().getResources().getConfiguration().orientation;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					vWebView.loadUrl("javascript:onNormalScreen()");
				}
				vWebView.onPause();
				vWebView.loadUrl("javascript:pauseVideo()");
				CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction.getWebChromeClient();
				if (webChromeClient != null)
				{
					webChromeClient.onHideCustomView();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (mVideoShadeWrapper != null)
		{
			mVideoShadeWrapper.onPause();
		}
		if (mPlayPresenter != null)
		{
			// The playing state is stored for onResume. When isNeedPlaying is true the video view
			// goes to ArticlePlayManager and rotation is locked; otherwise playback is stopped and
			// paused.
			mPlayPresenter.setPlayingWithHide(mPlayPresenter.isTheStatePlaying());
			if(isNeedPlaying())
			{
				ArticlePlayManager.getInstance().singlePlay(mPlayPresenter.getVideoView());
				mPlayPresenter.disablScreenOrientation();
			}
			else
			{
				mPlayPresenter.stop();
				mPlayPresenter.pause();
			}
		}
        ShareUtil.notifyOnPause(vShareDrawer);
        ShareUtil.notifyOnPause(mCommonFinalPageFunction != null ? mCommonFinalPageFunction.getAhShare() : null);
		// Visible-item exposure is reported and stored visibility cancelled, for both the content
		// and the recommendation reporters.
		if (getUserVisibleHint() && mContentWrapper.checkExposureReporter() && mContentWrapper.mReporter != null)
		{
			mContentWrapper.mReporter.notifyReportVisible();
			mContentWrapper.mReporter.cancelStoreVisible();
		}
		if (getUserVisibleHint() && mContentWrapper.checkRecommendExposureReporter() && mContentWrapper.mRecommenReporter != null) {
			mContentWrapper.mRecommenReporter.notifyReportVisible();
			mContentWrapper.mRecommenReporter.cancelStoreVisible();
		}
		super.onPause();
	}

	private void onDestroyFunc()
	{
		// Clears the fullscreen button layouts and the playlist tag, so the next
		// onContentCompleted adds its buttons again.
		if (mPlayPresenter != null)
		{
			mPlayPresenter.getTopLeftButtonLayout().removeAllViews();
			mPlayPresenter.getTopButtonLayout().removeAllViews();
			mPlayPresenter.getTopButtonLayout().setTag(null);

		}
	}

	@Override
	public void onDestroyView()
    {
		// Removes a pending advert request first so it cannot run against a destroyed view.
		_handler.removeCallbacks(requestGrayControlRun);
		mCommentWrapper.onDestroyView();
        mCommentWrapper = null;
        LogUtil.e("mPlayHandler", Thread.currentThread() + "---removeCallbacksAndMessages-------is called");
        if(vWebView != null){
            try {
            	vWebView.loadUrl("about:blank");
                LogUtil.v("AUTOHOME",  " onDestroyView:load url-->about:blank");
            } catch (Exception e) {
                e.printStackTrace();
            }
            vWebView.stopLoading();
        }
		if(mCommonFinalPageFunction != null){
			mCommonFinalPageFunction.setJSloadStatusListener(null);
		}
		if(mVideoShadeWrapper != null){
			mVideoShadeWrapper.cancelTimer();
		}
		// The player is handed to ArticlePlayManager when isNeedPlaying is true and released
		// otherwise; in both cases the presenter is destroyed and cleared.
		if (mPlayPresenter != null)
		{
			if(ArticlePlayManager.getInstance().getVideoView() != null)
			{
			}
			if(isNeedPlaying())
			{
				ArticlePlayManager.getInstance().singlePlay(mPlayPresenter.getVideoView());
				mPlayPresenter.disablScreenOrientation();
			}
			else
			{
				mPlayPresenter.release();
			}
			mPlayPresenter.onDestory();
			mPlayPresenter = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
    {
		// Records the final play count before the content wrapper is destroyed, then frees
		// helpers, adverts, network servants, share pictures and the key-point listeners.
		_handler.removeCallbacks(requestGrayControlRun);

		PVArticleVideoUtils.recordVideoListPlayStatus(mContentWrapper != null && mContentWrapper.isMoreRecommend?1:0, playBillNumber);
		if (mContentWrapper != null)
		{
			mContentWrapper.onDestroy();
		}
        if(mCommentSendHelper !=null) {
            mCommentSendHelper.release();
        }
		cancelAdvert();
		PVArticleVideoUtils.mCurrentLabel = null;
		ScreenOrientationManager.getInstance(mContext).release();
		RequestUtil.releaseRequest(mMileageAddServant);
		RequestUtil.releaseRequest(mIntegralAddServant);
		// 清空截图缓存
		if (sharePictureGenerator != null) {
			sharePictureGenerator.release();
		}
		if (commentSharePictureGenerator != null) {
			commentSharePictureGenerator.release();
		}
        ShareUtil.notifyOnDestroy(vShareDrawer);
        ShareUtil.notifyOnDestroy(mCommonFinalPageFunction != null ? mCommonFinalPageFunction.getAhShare() : null);
		if (vADVideoLayout != null){
			((AHVideoBizView) vADVideoLayout).setVideoPointItemClickListener(null);
			((AHVideoBizView) vADVideoLayout).setVideoPointVisibleListener(null);
		}

		super.onDestroy();

	}

	@Override
	public boolean onBackPressed()
	{
		// Returns true when the back press was used here, either to close the playlist or to leave
		// web-view fullscreen in landscape. Otherwise it clears the fullscreen buttons and returns
		// false so the host can go back.
		boolean flag = true;
		if (vPlayBillFloatView != null && vPlayBillFloatView.isShown())
		{
			vPlayBillFloatView.dismiss();
		}
		else
		{
			int orientation = getActivity().getApplication().getResources().getConfiguration().orientation;
			if (vWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				LogUtil.d("AUTOHOME", "onBackPressed------javascript:pauseVideo---");
				vWebView.loadUrl("javascript:onNormalScreen()");
			}
			else
			{
				onDestroyFunc();
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 从沉浸式进入时，按音量键取消静音
	 * @param currentKeyCode
	 */
	public void onKeyDown(int currentKeyCode)
	{
		// Volume keys turn quiet mode off, both in the saved setting and in the player, only for
		// pages opened from the immersive player.
		if ((KeyEvent.KEYCODE_VOLUME_UP == currentKeyCode || KeyEvent.KEYCODE_VOLUME_DOWN == currentKeyCode)
				&& mPlayPresenter != null && mPlayPresenter.getVideoView() != null && isFromImmersive)
		{
			SPUtil.setVideoMute(false);
			mPlayPresenter.getVideoView().setQuietPlayMode(false);
		}
	}

	private VideoPlayedTimeRecorder mVideoPlayedTimeRecorder;
	/**
	 * Set through show(boolean) by the input; showTimeDown and the rotation lock treat a shown
	 * drawer like a shown input.
	 */
	private boolean mDrawrShow;

	@Override
	public void onScrollStateChanged(final AbsListView view, int scrollState)
	{
		// A touch scroll cancels the shade timer; reaching idle asks the content wrapper for
		// exposure with the current visible area.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && mVideoShadeWrapper != null)
		{
			mVideoShadeWrapper.cancelTimer();
		}
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			mContentWrapper.requestExposure(mExposureHelper, getRectLocation());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Works only once the header has a measured height (or no wrapper exists). A first visible
		// item above 0 means the header scrolled off, which starts the comment PV; returning to 0
		// restarts the countdown or page PV. isShowContent makes each change fire once.
		if(mContentWrapper == null || ( mContentWrapper.getHeaderView() != null && mContentWrapper.getHeaderView().getMeasuredHeight() != 0 ))
		{
			boolean isfull = isfull();
			if (isShowContent && firstVisibleItem > 0 && !isfull)
			{

				PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, true);
				isShowContent = false;
			}
			if (!isShowContent && firstVisibleItem == 0)
			{
				if (mVideoShadeWrapper != null && mVideoShadeWrapper.isFinish())
				{
					if (mContentWrapper.isShowBill())
					{
						PVArticleVideoUtils.beginVerticalScreenCountdownPv(mNewsid, true, false);
					}
					else
					{
						PVArticleVideoUtils.beginverticalScreenCountdownEndPv(mNewsid, true, false);
					}

				}
				else
				{
					int typeid = 0;
					if (mMediaType == 66 || mMediaType == 73)
					{
						typeid = 1;
					}
					String id = "";
					if (initSeriesid != 0)
					{
						id = initSeriesid + "";
					}
					else
					{
						id = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
					}
					PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, id, mPvid, true, typeid);
				}
				isShowContent = true;
			}
		}
	}

	@Override
	public void overScrollBy(AbsListView view, int scrollY)
	{
	}

	@Override
	public void onItemClick(int position, String id, int mediaType, String time, String seriesids)
    {
		// The PV depends on orientation; a NullPointerException from the PV call is printed and
		// does not stop the reload.
		boolean isfull = isfull();
		try
        {
			if (isfull)
			{
				PVArticleVideoUtils.landscapeRecommendClickPv(id, position + "");
			}
			else
			{
				PVArticleVideoUtils.verticalScreenRelatedClickPv(id, position);
			}
		}
		catch (NullPointerException e)
        {
			e.printStackTrace();
		}
		isPlayNow = true;
		onClickRecommendItem(id, mediaType, time, seriesids);
	}

	@Override
	public void onClickRecommendItem(String id, int mediaType, String time, String seriesids)
	{
		// Without a network only a toast is shown. Otherwise the current video, web view, header
		// and comments are torn down and the page reloads for the chosen id.
		if (!NetUtils.isAvailable())
		{
			Toast.makeText(getContext(), getText(R.string.network_error_info).toString(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			PVArticleVideoUtils.recordVideoListPlayStatus(mContentWrapper != null && mContentWrapper.isMoreRecommend ? 1 : 0, playBillNumber);
			if (mVideoShadeWrapper != null)
			{
				mVideoShadeWrapper.clearAndHideBanner();
				mVideoShadeWrapper.hideTimeDown();
			}
			if (vWebView != null)
			{
				vWebView.destory();
				vyoukuRelativeLayout.removeView(vWebView);
				vWebView = null;
			}
			if (vListView != null)
			{
				vListView.setAdapter(null);
				vListView.removeHeaderView(mContentWrapper.getHeaderView());
				vListView.setTag(null);
			}
			if (mContentWrapper != null)
			{
				mContentWrapper = null;
			}
			if (mCommentWrapper != null)
			{
				mCommentWrapper.onDestroyView();
			}
			// setNewsid runs before setFromAndSeriesid, and initData(false) before
			// getPlayBill(false), because getPlayBill calls the content wrapper that initData has
			// just created.
			setNewsid(id).setMediaType(mediaType).setFromAndSeriesid(7, 0).setScrollToComment(false).setPvid("");
			resetInitSeriesid();
			this.seriesids = seriesids;
			initData(false);
			getPlayBill(false);
			setCommentShareCallback();
		}
	}

	@Override
	public void notifyPostStartupEvent()
	{
		Activity activity = getActivity();
		if (activity != null)
		{
			// 自动续播且还未续播成功时，等开始播放后再上报
			if (ContinuedPlayUtils.isAutoPlay(activity) && (mPlayPresenter == null || !mPlayPresenter.isContinuedPlaySuccess))
			{
				isNeedPostStartupEvent = true;
			}
			else
			{
				StartupRecordHelper.postEvent(activity.hashCode());
			}
		}
	}

	private boolean isfull()
    {
		// Screen state 0 is fullscreen; with no presenter the page counts as not fullscreen.
		return mPlayPresenter != null && mPlayPresenter.getScreenState() == 0;
	}

    @Override
    public void back()
    {
        mPlayPresenter.goBack();
    }

    @Override
	public void replayClick()
    {

		// Clears the banner and countdown, records a replay click by orientation, restarts the
		// page or comment PV, then reloads the current item with isPlayNow so it plays whatever
		// the network preference.
		mVideoShadeWrapper.clearAndHideBanner();
		mVideoShadeWrapper.hideTimeDown();

		PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());

		boolean isfull = isfull();
		if (isfull)
        {
			PVArticleVideoUtils.landscapeScreenReplayClickPv(playItem.getId() + "");
		}
		else
        {
			PVArticleVideoUtils.verticalScreenReplayClickPv(playItem.getId() + "");
		}

		if (isShowContent)
		{
			int typeid = 0;
			if (mMediaType == 66 || mMediaType == 73)
			{
				typeid = 1;
			}
			String id = "";
			if (initSeriesid != 0)
			{
				id = initSeriesid + "";
			}
			else
			{
				id = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
			}
			PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, id, mPvid, true, typeid);
		}
		else
		{
			PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, true);
		}
		isPlayNow = true;
		setVideoInfo(playItem);
	}

    @Override
    public void replayVideoClick()
    {
        // Same as replayClick except that no replay-click PV is recorded.
        mVideoShadeWrapper.clearAndHideBanner();
        mVideoShadeWrapper.hideTimeDown();
        PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
        if (isShowContent)
        {
            int typeid = 0;
            if (mMediaType == 66 || mMediaType == 73)
            {
                typeid = 1;
            }
            String id = "";
            if (initSeriesid != 0)
            {
                id = initSeriesid + "";
            }
            else
            {
                id = ContinuedPlayUtils.obtainFirstSeriesId(seriesids);
            }
            PVArticleVideoUtils.beginVideoPagePv(mNewsid, mVideoFrom, id, mPvid, true, typeid);
        }
        else
        {
            PVArticleVideoUtils.beginVideoPageCommentPv(mNewsid, true);
        }
        isPlayNow = true;
        setVideoInfo(playItem);
    }


	/**
	 * 获取视频的ID
	 * @return
	 */
	public int getCurrentVideoId()
    {
		// Reads the item at the current playlist index; assumes content has loaded.
		PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
		return  playItem.getId();
	}

	@Override
	public void playNow()
    {
		// Records the play-now click and moves straight to the next playlist item.
		isPlayNow = true;
		PVArticleVideoUtils.pvVideoPlayNowButtonClick();
		playNowAfter();
	}

	@Override
	public void onDown()
    {
	}

	@Override
	public void onStart()
    {
		super.onStart();
	}

	@Override
	public void onStop()
    {
		super.onStop();
	}

	@Override
	public void onFinish()
    {
		// Countdown end only advances when the fragment is still attached, not being removed and
		// has a context.
		if (isAdded() && !isRemoving() && getContext() != null)
		{
			isPlayNow = true;
			playNowAfter();
		}
	}

	/**
	 * 返回播放器的toppopuwindow
	 *
	 * @return
	 */
	public RelativeLayout getLandscapePlayBill()
    {
		return mVideoShadeWrapper != null ? mVideoShadeWrapper.getvPlayBillPopuwindow() : null;
	}

	public static int getStatusBarHeight(Context context)
	{
		// Reads the platform's status_bar_height dimension; returns 0 when it cannot be found.
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private String mImmersiveContinuedNewsId = "";


	private boolean isNeedPlaying()
	{
		// True only when the page came from the immersive player, still shows that same id and the
		// activity is finishing, as when leaving hands the video back. Example: opened with id 100
		// from immersive, then a recommended video 200 was opened, so it is false. The result is
		// also stored in ContinuedPlayUtils.
		boolean result = false;
		Activity activity = getActivity();
		boolean isSameNewsId = false;
		if (!TextUtils.isEmpty(mImmersiveContinuedNewsId) && mImmersiveContinuedNewsId.equals(mNewsid))
		{
			isSameNewsId = true;
		}
		if (isSameNewsId && activity != null && activity.isFinishing())
		{
			result = true;
		}
        ContinuedPlayUtils.setContinuedToList(result);
        return result;
    }


	/** 广告位ID */
	private final String ADVERT_VIDEO_AREA_ID   = "3379";//播放广告
	/**
	 * Both area ids are joined with a comma into one loadSDKAdvert request, and dataCall routes
	 * each returned item to the play or pause advert view by its areaid.
	 */
	private final String ADVERT_VIDEO_PAUSE     = "5237";//暂停广告
	private AdvertCommonFixedModel mAdvertCommonFixedModel;
	/**
	 * One-shot flag: when set, the next initRequestVideoAdvert clears it instead of posting a
	 * request.
	 */
	private boolean noNeedRequestAdvert = false;
    private void loadAdvert()
    {
        // Created once with reporting turned off.
        if(mAdvertCommonFixedModel == null)
        {
            mAdvertCommonFixedModel = new AdvertCommonFixedModel(this);
			mAdvertCommonFixedModel.setReport(false);
        }

		mAdvertCommonFixedModel.loadSDKAdvert(ADVERT_VIDEO_AREA_ID+","+ADVERT_VIDEO_PAUSE);
    }

    /**
     * 取消广告请求
     */
    private void cancelAdvert()
    {
        if(mAdvertCommonFixedModel != null)
            mAdvertCommonFixedModel.cancelSDKAdvert();
    }

    private void initRequestVideoAdvert(){
        if(noNeedRequestAdvert){
            noNeedRequestAdvert = false;
        }else {
            // The request runs one second after playback starts, so that the player's duration can
            // be read.
            _handler.postDelayed(requestGrayControlRun, 1000);
        }
    }

    private Runnable requestGrayControlRun = new Runnable()
    {
        @Override
        public void run()
        {
			requestGrayControlLoadAdvert();
        }
    };

    /**
     * 请求灰度控制广告
     */
    private void requestGrayControlLoadAdvert(){

		// Old advert state and the pause advert are cleared first. A new request is made only if
		// the advert switch is on and the duration in seconds reaches the configured minimum.
		// Example: progress max 95000 ms gives 95, which loads adverts for a minimum of 60.
		if(mVideoShadeWrapper != null) {
			//清空广告数据
			mVideoShadeWrapper.clearAdvertStatus();
		}
		if (mVideoShadeWrapper != null)
		{
			mVideoShadeWrapper.updatePauseVideoAdvertView(null);
		}
		if(mPlayPresenter != null && mPlayPresenter.getVideoView() != null){
			//视频时长不小于配置的最小时长，且广告开关开启时才请求广告
			int videomintime = SPUtil.getAdvertVideoMinTime();
			int durMax = (mPlayPresenter.getVideoView().getProgressBarMax())/1000;
			boolean isLoadAdvert = false;
			if(durMax >= videomintime){
				isLoadAdvert = true;
			}
			if(isLoadAdvert && SPUtil.getAdvertVideoIsShow()){
				isLoadAdvert = true;
			}else {
				isLoadAdvert = false;
			}
			if(isLoadAdvert){
				loadAdvert();
			}
		}
    }

	@Override
	public void dataCall(List<AdvertItemBean> list) {
		// Items with a null addata are skipped. The play advert also receives the player's current
		// vid when media info exists.
		if(!CollectionUtils.isEmpty(list)){
			for (AdvertItemBean itemBean : list){
				if(itemBean != null ) {
					if (ADVERT_VIDEO_AREA_ID.equals(itemBean.areaid)) {
						if (mVideoShadeWrapper != null && itemBean.addata != null){
							mVideoShadeWrapper.updateAdvertView(itemBean);
							if (mPlayPresenter.getVideoView() != null && mPlayPresenter.getVideoView().getContentMediaInfo() != null) {
								String mvid = mPlayPresenter.getVideoView().getContentMediaInfo().mVId;
								mVideoShadeWrapper.setVid(mvid);
							}
						}
					}else if(ADVERT_VIDEO_PAUSE.equals(itemBean.areaid)){
						if (mVideoShadeWrapper != null && itemBean.addata != null){
							mVideoShadeWrapper.updatePauseVideoAdvertView(itemBean);
						}
					}
				}
			}
		}
	}

	/**
	 * 返回PV埋点用的视频来源
	 * @return
	 */
	private int obtainPVVideoSource(){
		// 13 maps to 1. For 15 the immersive source maps 1→-1, 2/11/12→-2, 3→-3, 4→-5, 5→-4, 6→-6,
		// and any other value to 2, the default for all other sources.
		int source;
		switch (mVideoFrom){

			case 13:
				source = 1;
				break;
			case 15:
				int immersiveSource = ImmersivePlayController.getInstance().getSource();
				switch (immersiveSource){
					case 1:
						source = -1;
						break;
					case 2:
					case 11:
					case 12:
						source = -2;
						break;
					case 3:
						source = -3;
						break;
					case 4:
						source = -5;
						break;
					case 5:
						source = -4;
						break;
					case 6:
						source = -6;
						break;
					default:
						source = 2;
						break;

				}
				break;
			default:
				source = 2;
				break;
		}

		return source;
	}

	/**
	 * Network servants are created lazily. The NetResponseListener callbacks tell their replies
	 * apart by comparing majorKey with each servant's key.
	 */
	private IntegralAddServant mIntegralAddServant;
	private MileageAddServant mMileageAddServant;
	private CarSeriesServant mCarSeriesServant;
	private CarAnalysisPostServant mCarAnalysisPostServant;

	@Override
	public void onResponse(int majorKey, Object object, EDataFrom from, Object tag)
	{


		// A series reply clears the busy flag and shows the returned list as a later update
		// (isFirst false).
		if (mCarSeriesServant != null && mCarSeriesServant.getMojorKey() == majorKey)
		{
			isRequestSeriesIng = false;
			CarSeriesResult result = (CarSeriesResult) object;
			if (result.getReturncode() == 0)
			{
				showCarSeriesList(result.list, false);
			}
		}


		if (mCarAnalysisPostServant != null && mCarAnalysisPostServant.getMojorKey() == majorKey)
		{
			isRequestSeriesIng = false;
			CarSeriesResult result = (CarSeriesResult) object;
			if (result.getReturncode() == 0)
			{
                // An analysis reply keeps at most the first five series, joins their ids with
                // commas, for example "12,34", and asks for series details while showing the short
                // list right away. A non-zero return code shows tip 258.
                List<CarSeriesInfoEntity> tepList;
                if(result.list.size() > 5){
                    tepList = result.list.subList(0,5);
                }else {
                    tepList = result.list;
                }
				if (!tepList.isEmpty())
				{
					Map<Integer, CarSeriesInfoEntity> map = new HashMap<Integer, CarSeriesInfoEntity>();
					StringBuilder ids = new StringBuilder();
					for (CarSeriesInfoEntity infoEntity : tepList)
					{
						ids.append(infoEntity.id).append(",");
						map.put(infoEntity.id, infoEntity);
					}
					// Drops the trailing comma; tepList is known to be non-empty here, so ids is
					// never empty.
					StringBuilder tempStr = new StringBuilder(ids.substring(0, ids.length() - 1));
					getSeriesInfoResult(tempStr.toString(), map);

					showCarSeriesList(tepList);
				}
				else
				{
					showCarSeriesList(result.list);
				}
			}
			else
			{
				mVideoShadeWrapper.showAnalysisCarTipView(258);
			}
		}

	}

	@Override
	public void onFailed(int majorKey, AHError error, Object tag)
	{

		// Any failure clears the busy flag; only an analysis failure also shows tip 258.
		if (mCarSeriesServant != null && mCarSeriesServant.getMojorKey() == majorKey)
		{
			isRequestSeriesIng = false;
		}

		if (mCarAnalysisPostServant != null && mCarAnalysisPostServant.getMojorKey() == majorKey)
		{
			isRequestSeriesIng = false;
			mVideoShadeWrapper.showAnalysisCarTipView(258);
		}
	}


	/**
	 * Set while a frame analysis is pending so a second tap does not send another request.
	 */
	private boolean isRequestSeriesIng = false;

	//----------------------------------积分---开始-------------------------------
	public void addIntegral(String objid)
	{
		// Integral type 184 is credited only for a non-empty object id, a logged-in user and a
		// type not yet marked. Success, or error 2016011, marks it as added so it is not requested
		// again.
		if(!TextUtils.isEmpty(objid))
		{
			boolean canAdd = UserHelper.isLogin() && !SPUtil.isAddedIntegral(184);
            if(canAdd)
			{
				mIntegralAddServant = new IntegralAddServant();
				mIntegralAddServant.add(184, objid, new ResponseListener<Result>()
                {
					@Override
					public void onReceiveData(Result result, EDataFrom from, Object tag)
					{
						if (result != null && result.returncode == 0)
                        {
							SPUtil.markAddedIntegral(184);
							AHCustomToast.makeTextShow(getContext(), 0, result.message);
						}
						LogUtil.d("Integral", "----addIntegral--onReceiveData--result.message："+ (result != null ?result.message:""));
					}

					@Override
					public void onFailure(AHError error, Object tag)
					{
						super.onFailure(error, tag);
						if (error != null && error.errorcode == 2016011)
						{
							SPUtil.markAddedIntegral(184);
						}
						LogUtil.d("Integral", "----addIntegral--onFailure--error.errorcode："+(error != null ?error.errorcode:-1000)+" --error.errorMsg"+(error != null ?error.errorMsg:""));
					}
				});
			}
			else
			{
				LogUtil.d("Mileage", "----addMileage--UserHelper.isLogin()："+ UserHelper.isLogin()+" --SPUtil.isAddedMileage(184)："+SPUtil.isAddedIntegral(184));
			}
		}
	}
	//----------------------------------积分---结束-------------------------------

	public void resetInitSeriesid()
	{
		// Lets later PVs fall back to the first id in seriesids.
		initSeriesid = 0;
	}

	public float[] getRectLocation(){
		// Returns the exposure window in window y coordinates: bottom of the title area and top of
		// the comment bar. Example: title at y 63 with height 150 and bar at y 2200 gives [213,
		// 2200].
		float[] location = new float[2];
		int vTopViewLocation[] = new int[2];
		vTopView.getLocationInWindow(vTopViewLocation);
		int y = vTopViewLocation[1];
		location[0] = y+ vTopView.getHeight();

		int vUnifiedCommentViewLocation[] = new int[2];
		vUnifiedCommentView.getLocationInWindow(vUnifiedCommentViewLocation);
		int  yCommentEnd = vUnifiedCommentViewLocation[1];
		location[1] = yCommentEnd ;

		return location;
	}


	public void input(Editable editable)
    {
		// Any exception from sending is swallowed, and the input is always hidden afterwards.
		try
		{
			onClickUpload(editable.toString());
		}
		catch (Exception e)
		{
		}
		mSmileyInputView.hideInput(false);
	}

	public void show(boolean b)
	{
		// Records whether the input drawer is shown; the rotation lock and showTimeDown read it.
		mDrawrShow = b;
	}

	@TargetApi(21)
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.article_nav_left:
				// In landscape with a web view the page is asked to leave fullscreen; otherwise
				// fullscreen buttons are cleared and the activity finishes.
				int orientation = getActivity().getApplication().getResources().getConfiguration().orientation;
				if (vWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					LogUtil.d("AUTOHOME", "onBackPressed------javascript:pauseVideo---");
					vWebView.loadUrl("javascript:onNormalScreen()");
				}
				else
				{
					onDestroyFunc();
					getActivity().finish();
				}
				break;
			case R.id.unified_comment_label:
				postComment(11, false, false, getActivity().getString(R.string.common_input_hint_content), false);
				break;
			case R.id.landscape:
				// Hides the player's top, bottom and clock overlays and shows the landscape
				// playlist at the current index.
				if (mPlayPresenter != null && mVideoShadeWrapper != null)
				{
					mPlayPresenter.hideOrShowTopContainer();
					mPlayPresenter.hideOrShowBottomContainer();
					mPlayPresenter.hideOrShowClock();
					mVideoShadeWrapper.showLandscapePlayBill(mContentWrapper.getPlayInfo().getPlayinfo(), mContentWrapper.getCurrentPlayindex());
					PVArticleVideoUtils.landscapePlaybillButtonClickPv(mNewsid);
				}
				break;
			case R.id.iv_comment:
				if (mVideoShadeWrapper != null)
				{
					mVideoShadeWrapper.cancelTimer();
				}
				// Toggles between content and comments. The tag holds the scroll offset saved
				// before jumping to the comments; a saved 0, or a missing or non-Integer tag,
				// returns to the top and clears it.
				if (vListView.getFirstVisiblePosition() > 0)
				{ //如果评论可见
					if (vListView.getTag() instanceof Integer)
					{
						int yInt = (Integer) vListView.getTag();
						if (yInt == 0)
						{
							vListView.setSelection(0);
							vListView.setTag(null);
						}
						else if (vListView.mPosition == 0)
						{
							vListView.setSelectionFromTop(vListView.mPosition, vListView.lvChildTop);
						}
						else
						{
							vListView.setSelection(0);
							vListView.setTag(null);
						}
					}
					else
					{
						vListView.setSelection(0);
						vListView.setTag(null);
					}
					mVideoShadeWrapper.setTopCommentArea(false);
				}
				else
				{
					if (vListView.getLastVisiblePosition() > 0 && vListView.getTag() != null)
					{
						vListView.setSelection(0);
						vListView.setTag(null);
					}
					else
					{
						// Saves the current offset, jumps to the first comment row and tells the
						// shade that the comment area is on top.
						vListView.setTag(getScrollY());
						vListView.setSelectionFromTop(1, -1);
						if (mVideoShadeWrapper != null)
							mVideoShadeWrapper.setTopCommentArea(true);
					}
				}

				break;
			case R.id.iv_favorite:
				favoriteOnClick();
				break;
			case R.id.iv_share:
				if (mVideoShadeWrapper != null)
				{
					mVideoShadeWrapper.cancelTimer();
				}
				LogUtil.d("AUTOHOME", "VideoDetailFragment----shareUrl=  " + mShareInfo.shareurl + ";shareIcon=  " + mShareInfo.shareicon);

				// Adds the report entry, opens the share drawer and binds callbacks. Wechat
				// completion credits integral, and Wechatfriends shares send a generated picture
				// instead of a link.
				addShareReport();
				ShareUtil.openWithCarFriend(vShareDrawer);

				final ShareParams shareParams = generateShareParams(false);
				if (shareParams != null) {
					//绑定分享Logic
					ShareUtil.recordShareClickPV(shareParams.pvParams);
					ShareUtil.ShareCallback shareLogic = new ShareUtil.ShareCallback() {
						@Override
						public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {
							if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechat) {
								String objid = shareParams.pvParams != null ? shareParams.pvParams.objectId : "";
								//增加积分
								addIntegral(objid);
							}
						}

						@Override
						public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform sharePlatform, int position) {
							return sharePlatform == AHBaseShareDrawer.SharePlatform.Wechatfriends && sharePictureGenerator != null;
						}

						@Override
						public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean, AHBaseShareDrawer.SharePlatform sharePlatform) {
							if (sharePlatform == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
								if (sharePictureGenerator == null) {
									showToastTip(0, "分享失败，请稍后再试");
								} else {
									sharePictureGenerator.generateSharePicture(6, mNewsid, mQrCode, new SharePictureGenerator.GenerateResponse() {
										@Override
										public void onSuccess(String sharePicPath) {
											realShareToWeChatFriends(ahBaseShare, shareInfoBean, sharePicPath);
										}

										@Override
										public void onFailure(String error) {
											showToastTip(0, "分享失败，请稍后再试");
										}
									});
								}
							}
						}
					};
					ShareUtil.bindShareLogic(vShareDrawer, shareParams, shareLogic);
				}
				break;
			case R.id.try_play:
				// Reloads the web page and shows the spinner until bindViews' callbacks report
				// success or error.
				mCommonFinalPageFunction.refreshPage();
				vTryPlay.setVisibility(View.GONE);
				vYouKuErrorText.setVisibility(View.GONE);
				vloadingBar.setVisibility(View.VISIBLE);
				break;
			case R.id.statusLayout:
				// Tapping the error layout asks for the playlist again and switches the layout
				// back to type 4.
				if(mContentWrapper != null){
					getPlayBill(false);
				}
				vErrorLayout.setErrorType(4);
				break;
			//车系分析
			case R.id.analysis_car:
				if (mPlayPresenter != null)
				{
					mPlayPresenter.hideOrShowTopContainer();
					mPlayPresenter.hideOrShowBottomContainer();
					mPlayPresenter.hideOrShowClock();
				}
				// Sends the current frame for analysis, then records the tab click with the
				// current video id.
				uploadVideoFrame();
                int videoId = getCurrentVideoId();
                PVArticleVideoUtils.videoRegTabClick(String.valueOf(videoId));
				break;
			default:
				break;
		}
	}


	/**
	 * 菜单举报
	 */
	private void addShareReport()
	{
		try
		{
			//这里多做了判断，防止异常的出现
			if (getActivity() != null && !getActivity().isFinishing() && isAdded() && getUserVisibleHint() && vShareDrawer != null && mContentWrapper != null)
			{
				final PlayItem item = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
				if (item != null && !TextUtils.isEmpty(item.reporturl) && vADVideoLayout != null && !TextUtils.isEmpty(((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getPlayurl()))
				{
					vShareDrawer.clearExPlatforms();
					HashSet<ExSharePlatform> exSharePlatforms = new HashSet<>();
					ExSharePlatform exSharePlatform1 = new ExSharePlatform();
					exSharePlatform1.icon = getActivity().getResources().getDrawable(R.drawable.img_sv2_report);
					exSharePlatform1.text = "举报";
					exSharePlatform1.value = BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE;
					exSharePlatforms.add(exSharePlatform1);
					vShareDrawer.setExPlatforms(exSharePlatforms, new AHShareItemAdapter.OnExItemClickListener()
						{
							public void onItemClick(ExSharePlatform exSharePlatform, int position)
							{
								switch (exSharePlatform.value)
								{
									// 举报
									case BASE_EXTERNAL_SHARE_PLATFORM_VALUE_TWENTY_ONE:
										if (!UserHelper.isLogin())
										{
											ActivityUtils.startLoginActivityForResult(getActivity(), REQUEST_ACTION_DEL_CODE);
										}
										else
										{
											StringBuffer stringBuffer = new StringBuffer(item.reporturl);
											stringBuffer.append("&url=");
											stringBuffer.append(URLEncoder.encode(((AHVideoBizView) vADVideoLayout).getCurrentVideoInfo().getPlayurl()));
											SchemaUtil.startActivity(getContext(), "autohome://insidebrowserwk?url=" + URLEncoder.encode(stringBuffer.toString()));
										}
										break;
									default:
										break;
								}
							}
						});
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private ShareParams generateShareParams(boolean isCommentShare)
    {
		// Page shares use object type "2" and source 3, comment shares "109" and 1091. The
		// car-friend card links back to this page by news id with videofrom 0.
		if(mShareInfo == null) {
			return null;
		}
		ShareParams shareParams = new ShareParams();
		String objType = !isCommentShare ? "2" : "109";
		shareParams.generatePvParams(objType, mNewsid, String.valueOf(initSeriesid), "");
		shareParams.source = isCommentShare ? 1091 : 3;
		shareParams.title = mShareInfo.sharetitle;
		shareParams.sharelogo4x3 = mShareInfo.sharelogo4x3;//视频播单中的4:3 图片
		shareParams.content = mShareInfo.sharedesc;
		shareParams.shareUrl = mShareInfo.shareurl;
		shareParams.imageUrl = mShareInfo.sharelogo;
		shareParams.logoUrl = mShareInfo.shareicon;
		String boardPageAddr = "autohome://article/videodetail";
		String schemeUrl = Uri.parse(boardPageAddr)
				.buildUpon()
				.appendQueryParameter("newsid", mNewsid)
				.appendQueryParameter("videofrom", "0")
				.build()
				.toString();
		String bottomTips = "点击查看视频详情";
		shareParams.carFriendParams = ShareParams.CarFriendParams.generatePvParams("6", mNewsid, schemeUrl, bottomTips);
		return shareParams;
	}

	//生成评论分享至微信好友用的view
	private CommentWeChatShareView generateCommentWeChatShareView(Activity activity)
	{
		// Lays out the comment share view off screen at exactly 375x510 dp so it can be drawn to a
		// bitmap.
		CommentWeChatShareView shareView = new CommentWeChatShareView(activity);
		int width = ScreenUtils.dpToPxInt(activity, 375);
		int height = ScreenUtils.dpToPxInt(activity, 510);
		shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
		return shareView;
	}

	private SharePictureGenerator sharePictureGenerator;

	//视频截图
	private void uploadVideoFrame()
	{
		// Does nothing when the shade's network check fails; otherwise tip 256 shows at once. The
		// frame listener is set once. A frame result is posted to the main thread before the JSON
		// goes out, and a frame error clears the busy flag and shows tip 258.
		if (mVideoShadeWrapper.checkNetStatus())
		{
            if(mCarAnalysisPostServant == null) {
                mCarAnalysisPostServant = new CarAnalysisPostServant();
            }
            mVideoShadeWrapper.showAnalysisCarTipView(256);
            if(!isRequestSeriesIng)
            {
				isRequestSeriesIng = true;
				if(mVideoShadeWrapper.getVideoFrameBase64OnListener() == null) {
					mVideoShadeWrapper.setVideoFrameBase64OnListener(new VideoShadeWrapper.GetVideoFrameBase64OnListener()
					{
						@Override
						public void getFrameBase64(final String JsonArrayBase64)
						{
							_handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									mCarAnalysisPostServant.setNetResponseListener(VideoDetailFragment.this);
									mCarAnalysisPostServant.setPostJson(JsonArrayBase64);
									mCarAnalysisPostServant.postData();
								}
							});
						}

						@Override
						public void onError()
						{
							isRequestSeriesIng = false;
							_handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									mVideoShadeWrapper.showAnalysisCarTipView(258);
								}
							});
						}
					});
				}
				mVideoShadeWrapper.getCurVideoFrame();
			}
		}
	}

	//根据车系列表获取车间系，车是否存在
	private void getSeriesInfoResult(String json, Map<Integer, CarSeriesInfoEntity> map)
	{
		if (mCarSeriesServant == null)
		{
			mCarSeriesServant = new CarSeriesServant();
		}
		// The map of series by id goes with the request; the reply comes back through onResponse.
		mCarSeriesServant.setMap(map);
		mCarSeriesServant.setNetResponseListener(this);
		mCarSeriesServant.getSeries(json);

	}

	//车系列表展示
	private void showCarSeriesList(List<CarSeriesInfoEntity> list)
	{
		showCarSeriesList(list, true);
	}

	private void showCarSeriesList(List<CarSeriesInfoEntity> list, boolean isFirst)
	{
		mVideoShadeWrapper.showAnalysisCarListView(list, isFirst);
	}

	private void playNowAfter()
	{
		// Marks the next item current, hides the countdown, shows the player and asks the content
		// wrapper to play that item; getNextIndex returning -1 leaves everything unchanged.
		int index = getNextIndex();
		if (index != -1)
		{
			if (vPlayBillFloatView != null && vPlayBillFloatView.isShown())
			{
				vPlayBillFloatView.updateIndex(index);
			}
			mContentWrapper.setCurrentPlayindex(index);
			mContentWrapper.rotateAnimation(true);
			mVideoShadeWrapper.hideTimeDown();
			vVideoContainer.setVisibility(View.VISIBLE);
			mContentWrapper.onClickOfPlayBillItem(mContentWrapper.getCurrentPlayindex());
		}
	}

	private void showRelatedVideo()
	{
		// With recommendations the end PV starts and a banner replaces the player. Without them an
		// advert is shown, the banner cleared and the player asked to switch size.
		if(mContentWrapper != null && mContentWrapper.getMrecommendEntitylist() != null && mContentWrapper.getMrecommendEntitylist().size() > 0)
		{
			boolean isfull = isfull();
			PVArticleVideoUtils.beginverticalScreenCountdownEndPv(mNewsid, true, isfull);
			mVideoShadeWrapper.showBanner(mContentWrapper.getMrecommendEntitylist());
			vVideoContainer.setVisibility(View.GONE);
		}
		else
		{
			mVideoShadeWrapper.showAdvertFromOther();
			mVideoShadeWrapper.clearAndHideBanner();
			mPlayPresenter.trySwitchBigAndSmall(false);
		}
	}

	private int getNextIndex()
	{
		// Wraps to the first item after the last one: with three items, index 2 gives 0 and index
		// 1 gives 2. Any null in the chain leaves -1.
		int num = -1;
		try
		{
			int numTotal = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().size() - 1;
			num = mContentWrapper.getCurrentPlayindex() == numTotal ? 0 : mContentWrapper.getCurrentPlayindex() + 1;

		}
		catch (NullPointerException e)
		{
		}
		return num;
	}

	/**
	 * 设置视频信息
	 */
	private void setVideoInfo(PlayItem video)
	{
		// An item with no vid hides the player view. isPlayNow forces play; otherwise play type 2
		// never autoplays, 1 plays only on Wi-Fi and 0 on any network. Nothing plays while the
		// page is paused.
		vVideoContainer.setVisibility(View.VISIBLE);
		vADVideoLayout.setVisibility(View.VISIBLE);
		VideoPlayerEntity videoPlayerEntity = new VideoPlayerEntity();
		videoPlayerEntity.title = getShareInfor().sharetitle;
		videoPlayerEntity.setImgUrl(video.getCoverimg());
		videoPlayerEntity.setAdVideo(false);
		videoPlayerEntity.VId = video.getVid();
		videoPlayerEntity.setClickVideoUrl("");
		videoPlayerEntity.sourceUrl = video.sourceUrl;
		if (!TextUtils.isEmpty(videoPlayerEntity.VId))
		{
			mPlayPresenter.setData(videoPlayerEntity);
			if (isPlayNow && !isPageOnPause)
			{
				mPlayPresenter.play();
				isPlayNow = false;
			}
			else
			{
				int type = VideoDefinitionSPreferences.getVideoPlayType(getActivity().getApplicationContext());
				if (type == 2)
				{
					isAutoPlay = false;
				}
				else if(NetUtils.isWifi() && !isPageOnPause && type == 1)
				{
					mPlayPresenter.play();
					isAutoPlay = true;
				}
				else if(NetUtils.isAvailable() && !isPageOnPause && type == 0)
				{
					mPlayPresenter.play();
					isAutoPlay = true;
				}

				else
				{
					isAutoPlay = false;
				}
			}

		}
		else
		{
			vADVideoLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * 显示播放列表,竖屏非全屏
	 *
	 * @param mPlayBillEntity
	 */

	@Override
	public void showPlayBillWithListview(PlayBillEntity mPlayBillEntity, boolean isChange)
	{
		// Needs a playlist, the float view and a content wrapper. The list is hidden under the
		// float view until onDismiss shows it again, and the timer is cancelled only for direct
		// opens, not re-shows after rotation.
		if (vPlayBillFloatView != null && mPlayBillEntity != null && mContentWrapper != null)
		{
			if (mVideoShadeWrapper != null && !isChange)
			{
				mVideoShadeWrapper.cancelTimer();
			}
			vPlayBillFloatView.initData(mPlayBillEntity.getTitle(), mPlayBillEntity.getPlaylist());
			vPlayBillFloatView.show(mContentWrapper.getCurrentPlayindex());
			if (vListView != null)
			{
				vListView.setVisibility(View.GONE);
			}
		}


	}

	/**
	 * 显示或隐藏底部评论bar
	 *
	 * @param isShower
	 */
	public void showTitleBottomBar(boolean isShower)
	{
		// The web page's orientation callback hides the bar for fullscreen and shows it again for
		// portrait.
		if (isShower)
		{
			vUnifiedCommentView.setVisibility(View.VISIBLE);
		}
		else
		{
			vUnifiedCommentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(boolean isFavorite)
	{
		// Toggles the favourite for mNewsid: an existing one is marked removed (action 1) and a
		// missing one is added, with the button state following the result.
		if (isFavorite)
		{
			LogUtil.d("AUTOHOME", "已经收藏");
			DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
			fadbEntity.setAction(1);
			fadbEntity.setContentId(Integer.valueOf(mNewsid));
			fadbEntity.setTypeId(DBTypeEnum.Video.value());
			ProviderUtil.updateFavoriteInfoAsync(fadbEntity, new ProviderUtil.OnResponseListener()
            {
				@Override
				public void onResponse(boolean isSuccess)
				{
					if (isSuccess)
                    {
						AHCustomToast.makeTextShow(mContext, 0, "取消收藏");
						setUnFavoritorBg();
					}
                    else
                    {
						AHCustomToast.makeTextShow(mContext, 0, "取消收藏失败，请稍后再试");
						setFavoritorBg();
					}
				}
			});
		}
        else
        {
			addFavorite(0, new ProviderUtil.OnResponseListener()
            {
				@Override
				public void onResponse(boolean isSuccess) {
                    if (isSuccess)
                    {
						AHCustomToast.makeTextShow(mContext, 1, "收藏成功");
						setFavoritorBg();
					}
                    else
                    {
						AHCustomToast.makeTextShow(mContext, 0, "收藏失败，请稍后再试");
						setUnFavoritorBg();
					}
					LogUtil.d("AUTOHOME", "未收藏");
				}
			});
		}
	}

	@Override
	public void onItemClick(int position, boolean isClickToPlayNow)
	{
		// Offline taps only toast. Tapping the current item does nothing; any other item resets
		// the bar, records the click, plays it through the content wrapper and closes both
		// playlist views.
		if (!NetUtils.isAvailable())
		{
			Toast.makeText(getContext(), getText(R.string.network_error_info).toString(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (mContentWrapper.getCurrentPlayindex() != position)
			{
				resetCommentView();
				if (isClickToPlayNow)
				{
					isPlayNow = true;
				}
				PlayItem playItem = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(position);
				PVArticleVideoUtils.pvLandscapeVideoPlayBillClick(position, mNewsid, String.valueOf(playItem.getId()));
				mContentWrapper.onClickOfPlayBillItem(position);
				if (vPlayBillFloatView != null && vPlayBillFloatView.isShown())
				{
					vPlayBillFloatView.dismiss();
				}
				mVideoShadeWrapper.dismissPop();
			}
		}
	}

	@Override
	public void onScrolled(AbsListView view, int scrollState)
	{
		// State 1 is AbsListView's touch-scroll state; starting to drag the playlist cancels the
		// shade timer.
		if (scrollState == 1 && mVideoShadeWrapper != null)
		{
			mVideoShadeWrapper.cancelTimer();
		}

	}

	@Override
	public void onDismiss()
	{
		// The playlist float view has closed, so the comment list it covered is shown again.
		if (vListView != null)
		{
			vListView.setVisibility(View.VISIBLE);
		}
	}

	private void resetResourceList(PublishCommentResult result, UserInfo info)
	{
		// Adds the new comment locally without a reload: the count goes up by one ("12" becomes
		// "13", empty counts as 0). The list jumps to the first row if it became the first item,
		// and setReplyCount redoes padding and the bar.
		if (result != null && info != null)
		{
			mTargetId = 0;
			int currentCount = 0;
			if (!TextUtils.isEmpty(mValueReplyCount))
			{
				currentCount = Integer.parseInt(mValueReplyCount);
			}
			mValueReplyCount = String.valueOf(currentCount + 1);
			CommentEntity comment = new CommentEntity();
			comment.setUserInfo(info);
			comment.setBigPicUrl(mtargetBigPicUrl);
			comment.setSmallPicUrl(mtargetSmallPicUrl);
			comment.setIsadd(true);
			comment.setId(result.id);
			comment.setReplycontent(result.replyContent);
			comment.setSourcecontent(result.sourceContent);
			comment.setSourcename(result.sourceName);
			comment.setReplytime(result.replyTime);
			comment.setFloor(result.floor);
			if (mCommentWrapper != null)
			{
				boolean firstItem = mCommentWrapper.insertSpecPositionData(comment);
				if (firstItem)
				{
					vListView.setSelection(vListView.getHeaderViewsCount());
				}
			}
			setReplyCount(mValueReplyCount);
		}
	}

	/**
	 * 设置未收藏背景
	 */
	public void setUnFavoritorBg()
	{
		// The selected state of the favourite button shows whether the video is favourited.
		vUnifiedCommentView.vFavorite.setSelected(false);
	}

	/**
	 * 设置收藏背景
	 */

	public void setFavoritorBg()
	{
		vUnifiedCommentView.vFavorite.setSelected(true);
	}

	/**
	 * 添加收藏或历史数据
	 *
	 */
	public void addFavorite(int isHistory, ProviderUtil.OnResponseListener listener)
    {
		// Rewrites mNewsid, mMediaType and mQrCode from the current playlist item before saving.
		// History entries (isHistory 1) wait for a share title, serialize the entity after setting
		// the current time and mark the activity result OK; favourites use the entity serialized
		// earlier.
		if (mContentWrapper.getPlayInfo() != null)
		{
			PlayItem item = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex());
			if (item.getMediatype() == 66 || item.getMediatype() == 73)
			{
				return;
			}
			String time = "";
			String duration = "";
			String coverimg = "";
			String playcount = "";
			time = item.getTime();
			mNewsid = item.getId() + "";
			mMediaType = item.getMediatype();
			mQrCode = item.getQrcode();
			coverimg = item.getCoverimg();
			duration = item.getDuration();
			playcount = item.getPlaycount();

			if (isHistory == 1)
			{
				if (TextUtils.isEmpty(mShareInfo.sharetitle))
				{
					// 数据还没加载出来返回
					return;
				}
			}
			DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
			fadbEntity.setTypeId(DBTypeEnum.Video.value());
			fadbEntity.setAction(0);
			fadbEntity.setContentId(Integer.valueOf(mNewsid));
			fadbEntity.setIsHistory(isHistory);
			fadbEntity.setIsSync(0);
			CarNewsEntity carNewsEntity = new CarNewsEntity();
			carNewsEntity.setId(Integer.valueOf(mNewsid));
			carNewsEntity.setTitle(mShareInfo.sharetitle);
			carNewsEntity.setImgURL(TextUtils.isEmpty(coverimg) ? mShareInfo.shareicon : coverimg);
			carNewsEntity.setPublishtime(time);
			carNewsEntity.setNewstype(0);
			carNewsEntity.setDuration(duration);
			carNewsEntity.setTypeId(3);
			carNewsEntity.setReplyCount(playcount);
			if (TextUtils.isEmpty(carNewsEntity.getReplyCount()))
			{
				carNewsEntity.setReplyCount("0");
			}
			carNewsEntity.setThirdSource(String.valueOf(""));
			Gson gson = new Gson();
			fadbEntity.setContent(gson.toJson(carNewsEntity));
			if (isHistory == 1)
			{
				carNewsEntity.setTime(String.valueOf(System.currentTimeMillis()));
				ProviderUtil.insertHistoryDataAsync(DBTypeEnum.Video.value() + "", Integer.valueOf(mNewsid) + "", gson.toJson(carNewsEntity), listener);
			}
			else
			{
				ProviderUtil.insertFavoriteInfoAsync(fadbEntity, listener);
			}
			if (getActivity() != null && isHistory == 1)
			{
				getActivity().setResult(Activity.RESULT_OK);
			}
		}
	}

	@Override
	public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String txtHint, boolean isClickText)
    {
		if (mVideoShadeWrapper != null)
		{
			mVideoShadeWrapper.cancelTimer();
		}
		// An empty hint falls back to the default. Opening the input needs login, which is resumed
		// through onActivityResult, and phone binding; rotation is locked while it is open.
		if (!TextUtils.isEmpty(txtHint))
		{
			mSmileyInputView.getEditText().setHint(txtHint);
		}
		else
		{
			mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
		}
		boolean isText = false;
		if (isClickText)
		{
			isText = true;
		}
		PVArticlePageUtils.recordCommentClickPV(isText ? "3" : "1", "2", mNewsid);
		if (!UserHelper.isLogin())
		{
			ActivityUtils.startLoginActivityForResult(this, AHConstant.ARTICLE_LOGIN);
			return;
		}
		if (UserHelper.getPhoneAuth())
		{
			if (mPlayPresenter != null)
			{
				mPlayPresenter.disablScreenOrientation();
			}
			mSmileyInputView.show();
		}
		else
		{
			UserHelper.invokeBindPhone();
		}
	}
	/**
	 * Created on the first send and released in onDestroy.
	 */
	private CommentSendExpressionHelper mCommentSendHelper;


    private void onClickUpload(final String editContent)
    {
    	if (mCommentSendHelper == null) {
    		mCommentSendHelper = new CommentSendExpressionHelper();
    	}
    	// Comments on media 66/73 go to app id 4's alternative, 31. A successful send adds the
    	// comment locally, hides the input, records a PV and credits mileage type 142.
    	int appId = 4;
    	if (mMediaType == 66 || mMediaType == 73) {
    		appId = 31;
    	}
    	mCommentSendHelper.vCommentEditDrawer = mSmileyInputView;
    	mCommentSendHelper.isForwordMove = mIsForwordMove;
		mCommentSendHelper.sendComment(getActivity(), appId, mNewsid, editContent, String.valueOf(mTargetId), "", true, new CommentSendExpressionHelper.OnSendListener() {
			@Override
			public void onSuccess(PublishCommentResult resultTmp, UserInfo userInfo) {
				super.onSuccess(resultTmp, userInfo);
				resetResourceList(resultTmp, userInfo);
				mSmileyInputView.hideInput(true);
				PVArticleVideoUtils.pvRecordCommentResponse(mNewsid);
				addMileage(142, mNewsid);
			}
		});
    }

	private void addMileage(final int type, String objid) {
		// Mileage credits skip media 66/73, logged-out users and types already marked. Success, or
		// error 2016011, marks the type.
		if (mMediaType != 66 && mMediaType != 73) {
			boolean canAdd = UserHelper.isLogin() && !SPUtil.isAddedMileage(type);
			if (canAdd) {
				mMileageAddServant = new MileageAddServant();
				mMileageAddServant.add(type, objid, new ResponseListener<Result>() {
					@Override
					public void onReceiveData(Result result, EDataFrom from, Object tag) {
						if (result != null && result.returncode == 0) {
							SPUtil.markAddedMileage(type);
							AHCustomToast.makeTextShow(getContext(), 0, result.message);
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						if (error != null && error.errorcode == 2016011) {
							SPUtil.markAddedMileage(type);
						}
					}
				});
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("AUTOHOME", "ArticlePageFragment-------onActivityResult---requestCode= " + requestCode);
		// Successful results first reopen the comment input after a comment login, then handle the
		// attention login. Every result, even a failure, is passed on to both share objects.
		if (resultCode == Activity.RESULT_OK) {
            setClickForActivityResult(requestCode);
			switch (requestCode) {
				case REQUEST_CODE_LOGIN_FOR_ATTENTION:
					if (mContentWrapper != null) {
						mContentWrapper.getAttentionState();
					}
					break;
				default:
					break;
			}
		}
		ShareUtil.notifyOnActivityResult(vShareDrawer, getActivity(), requestCode, resultCode, data);
		ShareUtil.notifyOnActivityResult(mCommonFinalPageFunction != null ? mCommonFinalPageFunction.getAhShare() : null, getActivity(), requestCode, resultCode, data);
	}

	public void setClickForActivityResult(int requestCode) {
		// After a comment login, rotation is locked and the input reopens 500 ms later on the main
		// looper.
		if(requestCode == AHConstant.ARTICLE_LOGIN) {
			if(mPlayPresenter != null)
			{
				mPlayPresenter.disablScreenOrientation();
			}
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mSmileyInputView != null) {
						mSmileyInputView.show();
					}
				}
			}, 500);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
    {
		// The comment wrapper's menu visibility follows the fragment's visibility.
		if (mCommentWrapper != null)
		{
			mCommentWrapper.setMenuVisibility(isVisibleToUser);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onSkinChangedFragment()
    {
	}

	private AHErrorLayout vErrorLayout;
	private AHShareDrawer vShareDrawer;

	private VideoShadeWrapper mVideoShadeWrapper;
	private CommentWeChatShareView commentWeChatShareView;
	private SharePictureGenerator commentSharePictureGenerator;
	private boolean isFromImmersive;
	//优酷weiview
	private CommonFinalPageFunction mCommonFinalPageFunction;
	/**
	 * Set by notifyPostStartupEvent when the startup event must wait for playback; onPlay posts
	 * the event and clears it.
	 */
	private boolean isNeedPostStartupEvent = false;

	//-----------------------------------分享---开始-------------------------------
	private void realShareToWeChatFriends(AHBaseShare ahBaseShare, ShareInfoBean shareInfoBean, ShareParams shareParams)
	{
		// Lets ShareUtil rewrite the share info for Wechatfriends from the params before sharing.
		if (ahBaseShare != null && shareInfoBean != null)
		{
			//重置分享数据
			ShareUtil.processShareInfo(AHBaseShareDrawer.SharePlatform.Wechatfriends, shareInfoBean, shareParams);
			//开始分享
			ahBaseShare.shareToWechatFriends(shareInfoBean);
		}
	}

	private void realShareToWeChatFriends(AHBaseShare ahBaseShare, ShareInfoBean shareInfoBean, String sharePicPath) {

		// Clears title, description and link and sets the picture path with type 2, so only the
		// generated picture is shared.
		if (ahBaseShare != null && shareInfoBean != null) {
			//重置分享数据
			shareInfoBean.title = null;
			shareInfoBean.desc = null;
			shareInfoBean.thumbImg = sharePicPath;
			shareInfoBean.contentUrl = null;
			shareInfoBean.type = 2;

			//开始分享
			ahBaseShare.shareToWechatFriends(shareInfoBean);
		}
	}
	//-------------------------------分享---结束-------------------------------

	private boolean isGoOtherPage = false;

	private void showTimeDown()
    {
		// Runs only when a valid next index exists. showtime is true when autoplay is off or the
		// user is busy (comments scrolled into view, share drawer open, input shown). The
		// countdown gets the next title and source URL with the current cover, and the player is
		// hidden.
		boolean showtime = false;
		int nextIndex = getNextIndex();
		int size;
		if (mContentWrapper != null && mContentWrapper.getPlayInfo() != null && mContentWrapper.getPlayInfo().getPlayinfo() != null &&
				mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist() != null)
		{
			size = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().size();
		}
		else
		{
			size = 0;
		}
		if (nextIndex != -1 && nextIndex < size)
		{
			int type = VideoDefinitionSPreferences.getVideoPlayType(getActivity().getApplicationContext());
			if (type == 1)
			{
				isAutoPlay = NetUtils.isWifi();
			}
			if (!isAutoPlay || vListView.getFirstVisiblePosition() > 0 || vShareDrawer.isOpenDrawer() || mSmileyInputView.isShown() || mDrawrShow)
			{
				showtime = true;
			}
			String nextVideoTitle = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(nextIndex).getTitle();
			String image = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(mContentWrapper.getCurrentPlayindex()).getCoverimg();
			String nextSourceUrl = mContentWrapper.getPlayInfo().getPlayinfo().getPlaylist().get(nextIndex).sourceUrl;
			mVideoShadeWrapper.showTimeDown(showtime, nextVideoTitle, image, nextSourceUrl);
			vVideoContainer.setVisibility(View.GONE);
		}
	}

	private void resetCommentView()
    {
		//设置不可点击
		vUnifiedCommentView.setReplyCount("");
		vUnifiedCommentView.vComment.setEnabled(false);
		vUnifiedCommentView.vFavorite.setEnabled(false);
		vUnifiedCommentView.vShare.setEnabled(false);
		vUnifiedCommentView.vCommentLabel.setEnabled(false);
		vUnifiedCommentView.setCommentText("发表评论...");
	}

	private void updateUnifiedCommentAndInsertHistory()
    {
		//设置可点击
		addFavorite(1, null);
		vUnifiedCommentView.vComment.setEnabled(true);
		vUnifiedCommentView.vFavorite.setEnabled(true);
		vUnifiedCommentView.vShare.setEnabled(true);
		vUnifiedCommentView.vCommentLabel.setEnabled(true);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The player adapts to the new configuration before the base class, and the comment
		// wrapper after it.
		if (mPlayPresenter != null)
		{
			mPlayPresenter.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);

		if (mCommentWrapper != null) {
			mCommentWrapper.onConfigurationChanged();
		}
	}

	//点击收藏
	private void favoriteOnClick(){
		// Same toggle as onResponse(boolean), except that a successful add also records the
		// collect PV.
		ProviderUtil.isFavoriteExistAsync(DBTypeEnum.Video.value(), Integer.valueOf(mNewsid),
				new ProviderUtil.OnResponseListener()
                {
					@Override
					public void onResponse(boolean isFavorite)
					{
						if (isFavorite)
                        {
							LogUtil.d("AUTOHOME", "已经收藏");
							DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
							fadbEntity.setAction(1);
							fadbEntity.setContentId(Integer.valueOf(mNewsid));
							fadbEntity.setTypeId(DBTypeEnum.Video.value());
							ProviderUtil.updateFavoriteInfoAsync(fadbEntity, new ProviderUtil.OnResponseListener()
                            {
								@Override
								public void onResponse(boolean isSuccess)
								{
									if (isSuccess)
                                    {
										AHCustomToast.makeTextShow(mContext, 0, "取消收藏");
										setUnFavoritorBg();
									}
                                    else
                                    {
										AHCustomToast.makeTextShow(mContext, 0, "取消收藏失败，请稍后再试");
										setFavoritorBg();
									}
								}
							});
						}
                        else
                        {
							addFavorite(0, new ProviderUtil.OnResponseListener()
                            {
								@Override
								public void onResponse(boolean isSuccess)
								{
									if (isSuccess)
                                    {
										AHCustomToast.makeTextShow(mContext, 1, "收藏成功");
										setFavoritorBg();
										PVArticleVideoUtils.collectOnclickPv(mNewsid);
									}
                                    else
                                    {
										AHCustomToast.makeTextShow(mContext, 0, "收藏失败，请稍后再试");
										setUnFavoritorBg();
									}
									LogUtil.d("AUTOHOME", "未收藏");
								}
							});

						}
					}
				});
	}

	private void showToastTip(int type,String message){
		// Skips the toast when the fragment is no longer attached to an activity.
		Activity currentActivity = getActivity();
		if(currentActivity!= null) {
			AHCustomToast.makeTextShow(currentActivity, type, message);
		}
	}
}
