package com.calbedor.main.article.platform.fragment.articlepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.adapter.ArticlePageTitleArrayAdapter;
import com.calbedor.main.article.adapter.CommonArticleCommentListAdapter;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.result.CommentResult;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.bean.News;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.common.util.ViewFinder;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.platform.adapter.MoreOperatorAdapter;
import com.calbedor.main.article.platform.bean.MoreOperatorEntity;
import com.calbedor.main.article.platform.fragment.articlepage.comment.CommentPresenterImpl;
import com.calbedor.main.article.platform.fragment.articlepage.comment.ICommentPresenter;
import com.calbedor.main.article.platform.fragment.articlepage.comment.ICommetView;
import com.calbedor.main.article.platform.fragment.articlepage.content.IPageWebView;
import com.calbedor.main.article.platform.fragment.articlepage.content.IWebviewPresenter;
import com.calbedor.main.article.platform.fragment.articlepage.content.WebViewPresenterImpl;
import com.calbedor.main.article.platform.view.AHMoreOperatorDrawer;
import com.calbedor.main.article.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.MediaPlayUtil;
import com.calbedor.main.article.util.NewsUtils;
import com.calbedor.main.article.util.NotificationsUtils;
import com.calbedor.main.article.util.PlayAudioPresenterImpl;
import com.calbedor.main.article.util.PlayPresenter;
import com.calbedor.main.article.util.PlayVideoPresenterImpl;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.VideoPlayHelper;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.AHSummaryUpDrawer;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.PinnedHeaderListView;
import com.calbedor.main.article.view.SettingBottomSheetDialog;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.webview.view.AHWebView;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * One object serves as the slip-button listener, the comment view and web view contract of the two
 * presenters, the click handler for every bar and navigation button, the host's back-press
 * listener and the comment adapter's wrapper, so all of these callbacks share the fields below.
 */
public class PlatformArticlePageFragment extends BaseFragment implements
		AHSlipButton.OnChangedListener, ICommetView, IPageWebView,
		View.OnClickListener, OnBackPressedListener, ArtcleCommentWrapperInterface {

	/**
	 * Created in initCommentView. It fetches and publishes comments; setTargetBigPicUrl and
	 * setTargetSmallPicUrl cast it to CommentPresenterImpl, so it has to stay that concrete type.
	 */
	private ICommentPresenter mICommentPresenter;
	/**
	 * Created in initWebViewPlus. Share, favorite, author, series and page-list values all come
	 * from this presenter, so they reflect whatever the loaded page has supplied by the time they
	 * are read.
	 */
	public IWebviewPresenter mIWebviewPresenter;

	private CommonFinalPageFunction mCommonFinalPageFunction;
	private RelativeLayout mEmptyView;
	private TextView mEmptyViewHint;
	private CommonArticleCommentListAdapter mCommentListAdapter;
	private RefreshPinnedHeaderListView mListView;
	private Context mContext;
	private ArticlePageTitleArrayAdapter mArticlePageTitleArrayAdapter;
	private ImageView mTitleArray;
	private AHSummaryUpDrawer mSummaryUpDrawer;
	/**
	 * Edit drawer used to compose comments; its finish button hands the typed text to sendOnClick.
	 */
	private ArticleEditDrawer vCommentDrawer;
	private RelativeLayout mRootView = null;
	private boolean isPlaying = false;
	private boolean isHot = false;
	private RelativeLayout mFootview;
	/**
	 * Set by each postComment call and read later by sendOnClick, so the send-time analytics label
	 * follows the most recent postComment, not the one that opened the drawer.
	 */
	private boolean mReplyfloor = false;
	private boolean mShowCommentListPage = false;
	/**
	 * Reset to 1 at the start of every send, then overwritten per page attribute before the
	 * publish call.
	 */
	private int appId = 1;
	/**
	 * Reply target sent with every published comment. setTargetInfor sets it, and a successful
	 * publish resets it to 0, so the next comment is a top-level one again.
	 */
	private int targetId = 0;
	/**
	 * Sent as pvid2 in both platform content PV parameter sets.
	 */
	private String mPvid;
	/**
	 * -1 until setNewsid runs. It is used as the article id for the URL, comments, favorites and
	 * every PV.
	 */
	private int mNewsId = -1;
	private AHCommonUnifiedComment mUnifiedComment;
	private ArticleNavigationBar vNavigation;
	private String title;
	/**
	 * 1-based page number. It preselects the matching entry in the page drawer when nothing is
	 * checked there yet.
	 */
	private int pageIndex = 1;
	private boolean autoGotoCommentList = false;
	private String updateTime = "";
	/**
	 * True only after onPause actually called mWebView.onPause, so onResume calls
	 * mWebView.onResume only when it is needed.
	 */
	private boolean isOnPause = false;
	/**
	 * The value 13 switches the page to comments only: the web view is hidden, the title becomes
	 * 评论, and share, favorite and comment entry are hidden. The value 10 changes where the video
	 * PV takes its series id.
	 */
	private int fromsource;
	private int seriesid;
	/**
	 * Holds at most one report entry, filled in showToolBarView. The item click listener indexes
	 * this list by adapter position, so it must stay the same list the adapter shows.
	 */
	private ArrayList<MoreOperatorEntity> mPlatFormOpList = new ArrayList<MoreOperatorEntity>();
	private AHMoreOperatorDrawer mPlatFormMoreDrawer;
	private MoreOperatorAdapter mPlatFromMoreAdapter;
	private LinearLayout mPlatFormRightView;
	/**
	 * Null until initHeadViewVideo runs, which happens only when the page reports a video, so
	 * onDestroyView checks it before calling release.
	 */
	private PlayPresenter mPlayPresenter;
	private boolean isAutoPlay = false;
	private LinearLayout vNavigationLayout;
	private FrameLayout vTitleLayout;
	private View vLine;
	private SettingBottomSheetDialog vSettingDialog = null;
	/**
	 * Pull-to-refresh does nothing. Load-more repeats the initial getCommentList call with
	 * identical arguments, so any paging state belongs to the presenter.
	 */
	private RefreshPinnedHeaderListView.OnRefreshListener mOnRefreshListener = new RefreshPinnedHeaderListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
		}
	};
	/**
	 * -1 means no saved scroll position. onPause stores the web view's scrollY here, and onResume
	 * restores it on one device model only.
	 */
	private int mScrollY = -1;
	AutoScrollView mPairScrollView;
	private AHWebView mWebView;
	/**
	 * This flag and the next two are the gate read by updateUnifiedCommentAndInsertHistory: web
	 * complete, comments complete, no web error.
	 */
	private boolean isWebViewLoadError = false;
	private boolean isWebViewLoadComplete = false;
	private boolean isCommentLoadComplete = false;
	// 添加视频播放相关的功能
	protected FrameLayout mVideoModel;
	// videoUI大小处理
	private FrameLayout vVideoContainer;
	/**
	 * Player view returned by mPlayPresenter.obtain. toggleFull moves it into and out of
	 * full-screen mode.
	 */
	private View mADVideoLayout;
	private boolean mVideoFull;
	/**
	 * Container layout params saved when entering full screen and put back when leaving it.
	 */
	private ViewGroup.LayoutParams mVideoContainerParams;

	/**
	 * Request code whose OK result makes setClickForActivityResult reload the comment list.
	 */
	public static final int REQUEST_CODE_PAGETO_PICTURE = 10;
	public static final int ARTICLE_TYPE = 1;
	public static final int PERSUADER_TYPE = 2;
	/**
	 * Of these three types only VIDEO_TYPE is checked here; it hides the bottom bar and comment
	 * entry.
	 */
	public static final int VIDEO_TYPE = 3;
	private int fromType;
	static final String TAG = "ArticlePageFragment";

	private AHShareDrawer vShareDrawer;

	/**
	 * Last known comment count as text. onGetUserInfoSuccess parses it to add one, and addfavorite
	 * stores it, using "0" when it is empty.
	 */
	private String mValueReplyCount;

	private ArticlePagerActivity.PAGE_ATTRIBUTE mPageAttribute = ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON;
	/**
	 * Read once in onCreate and used by every PV parameter set, while the playback and share PV
	 * calls read UmsAnalytics.getUserId() again at call time.
	 */
	private int userId;

	/**
	 * Hands the onCreate join point to the visit path tracer before the fragment's own creation
	 * runs, then keeps the host activity as mContext for later view and toast work.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 访问路径追踪
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		userId = UmsAnalytics.getUserId();
	}

	@Override
	public void onAttach(Activity activity) {
		// Registers this fragment for back presses only when the host is a BaseFragmentActivity;
		// under any other host onBackPressed below is never reached through this route.
		super.onAttach(activity);
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).setOnBackPressedListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout_ attributes are not applied;
		// the returned view is the root that every later find call searches.
		mRootView = (RelativeLayout) inflater.inflate(
				R.layout.article_page_fragment, null); // 加载主页面Layout 
		// The order matters: initView creates the bottom bar and drawers that initCommentView
		// configures, and initWebViewPlus creates mWebView, which initCommentView may hide and
		// onSkinChanged recolors.
		initView();
		initWebViewPlus();
		initCommentView();
		_handler.sendEmptyMessage(4);
		onSkinChanged(true);
		return mRootView;
	}

	/**
	 * Builds the player control into video_model and wires the navigation bar, the bottom bar
	 * (kept disabled until loading finishes), the drawers, the page-selection list and the comment
	 * drawer's finish button.
	 */
	private void initView() {
		ViewFinder mViewFinder = new ViewFinder(mRootView);
		AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder
				.getInstants().build(getActivity(), AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
		mVideoModel = (FrameLayout) mRootView.findViewById(R.id.video_model);
		mVideoModel.removeAllViews();
		mVideoModel.addView(mPlayerControl.getView());
		vTitleLayout = (FrameLayout) mViewFinder
				.find(R.id.fl_title_layout);
		vNavigationLayout = (LinearLayout) mViewFinder
				.find(R.id.ll_nav_layout);
		vLine = mViewFinder
				.find(R.id.tip_line);
		vNavigation = (ArticleNavigationBar) mViewFinder.find(R.id.nav_bar);
		vNavigation.init(4);
		mTitleArray = new ImageView(mContext);
		mTitleArray.setId(R.id.common_final_page_title_array);
		mTitleArray.setImageResource(R.drawable.arrow_down);
		mTitleArray.setVisibility(View.GONE);
		mTitleArray.setOnClickListener(this);
		vNavigation.setMiddleNavigationView(mTitleArray);
		vVideoContainer = (FrameLayout) mViewFinder.find(R.id.fl_video_container);
		vNavigation.setLeftOnClickListener(this);
		vNavigation.setRightOnClickListener1(this);
		mUnifiedComment = (AHCommonUnifiedComment) mViewFinder
				.find(R.id.article_bottombar);// 加载底部bar的view
		mUnifiedComment.initView(1);
		mUnifiedComment.setOnClickListener(this);
		// These three stay disabled until updateUnifiedCommentAndInsertHistory sees the web and
		// comment loads both complete.
		mUnifiedComment.vComment.setEnabled(false);
		mUnifiedComment.vFavorite.setEnabled(false);
		mUnifiedComment.vShare.setEnabled(false);
		mSummaryUpDrawer = (AHSummaryUpDrawer) mViewFinder
				.find(R.id.pageSummary_drawer);
		vCommentDrawer = (ArticleEditDrawer) mViewFinder
				.find(R.id.comment_drawer);
		vShareDrawer = (AHShareDrawer) mViewFinder
				.find(R.id.more_drawer);
		initPageTitle();
		showFullScreenView(true);
		mUnifiedComment.vShare.setOnClickListener(this);
		mUnifiedComment.vFavorite.setOnClickListener(this);
		mUnifiedComment.vComment.setOnClickListener(this);
		// For platform attributes, initPlatFormView below sets the bar visible again, so this hide
		// only holds for the other attributes.
		if (fromType == VIDEO_TYPE) {
			mUnifiedComment.vShare.setVisibility(View.GONE);
			mUnifiedComment.vFavorite.setVisibility(View.GONE);
			mUnifiedComment.setVisibility(View.GONE);
		}
		mPlatFormMoreDrawer = (AHMoreOperatorDrawer) mViewFinder
				.find(R.id.platform_more_drawer);
		mPlatFromMoreAdapter = new MoreOperatorAdapter(getActivity());
		mPlatFormMoreDrawer.setListAdapter(mPlatFromMoreAdapter);
		mPlatFormMoreDrawer
				.setListOnItemClickListener(new PlatFMoreOpItemClickListener());
		// The four platform attributes get the platform bar layout; COMMON, LOBBYISTS and VIDEO
		// keep the default.
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE
				|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE
				|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO
				|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
			initPlatFormView();
		}
		mArticlePageTitleArrayAdapter = new ArticlePageTitleArrayAdapter(
				getActivity());
		mArticlePageTitleArrayAdapter.setmSummaryUpDrawer(mSummaryUpDrawer);
		mSummaryUpDrawer.setListAdapter(mArticlePageTitleArrayAdapter);// 覆盖物的适配器
		// A pick ends the current PV, converts the 0-based list position into the 1-based page
		// number (position 0 gives page 1), scrolls back to the article, jumps to that page in the
		// web content, and closes the drawer.
		mSummaryUpDrawer
				.setListOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						UMengHelper
								.addUMengCount(
										"v400_article_articlePage",
										"文章-文章最终页-选页");
						endCurrentDataBeginPv(mPvParams);
						int pgIndex = position + 1;
						scrollToWebView();
						gotoPgIndex(pgIndex);
						mSummaryUpDrawer.closeDrawer();
					}
				});
		// Sends the drawer text first and closes the drawer afterwards, so the content is read
		// before the drawer is dismissed.
		vCommentDrawer.setOnFinishClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendOnClick(vCommentDrawer.getEditContent());
				InputUtil.closeCommentDrawer(vCommentDrawer, true);
			}
		});
	}

	/**
	 * Runs again from onJsLoadComplete when no title was supplied. For fromsource 13 it also
	 * removes the right icon and its listener, so the settings dialog cannot open in that mode.
	 */
	private void initPageTitle() {
		if (fromsource == 13) {
			vNavigation.setTitleText("评论");
			vNavigation
					.setRightIcon1(null);
			vNavigation.setRightOnClickListener1(null);
		}
	}

	/**
	 * 配置平台化所有视图
	 */
	private void initPlatFormView() {
		if (fromsource == 13) {
			mUnifiedComment.vShare.setVisibility(View.GONE);
			mUnifiedComment.vFavorite.setVisibility(View.GONE);
			mUnifiedComment.setCommentVisibility(View.GONE);
		} else {
			mUnifiedComment.vShare.setVisibility(View.VISIBLE);
			mUnifiedComment.vFavorite.setVisibility(View.VISIBLE);
			mUnifiedComment.setCommentVisibility(View.VISIBLE);
		}
		mUnifiedComment.setVisibility(View.VISIBLE);
		mPlatFormMoreDrawer.setVisibility(View.GONE);

	}

	/**
	 * Adds scroll-driven PV switching, creates the article web view through
	 * CommonFinalPageFunction, places it in the scroll container and starts the web presenter on
	 * the article URL.
	 */
	private void initWebViewPlus() {
		mPairScrollView = (AutoScrollView) new ViewFinder(mRootView)
				.find(R.id.container);
		mPairScrollView.setOnScrollListener(new AutoScrollView.OnScrollListener() {
			private static final int AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW = 2;
			private static final int AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW = 1;
			// Starts as the web view, so scrolling inside the article at first produces no PV
			// switch.
			private int currentAutoScrollViewItemType = AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW;

			@Override
			public void onScrollChanged(int left, int top, int oldLeft,
					int oldTop) {
				updatedPv(top);
			}

			// Compares the scroll offset with the list's top. With the list top at 2000, a scroll
			// to 2100 switches to the comment PV and a later scroll back to 1500 switches to the
			// content PV. Only a change of region ends the old PV and starts a new one, so
			// scrolling within one region restarts nothing. mListView is assigned in
			// initCommentView, which finishes before any scroll event can arrive.
			private void updatedPv(int top) {
				int tempAutoScrollViewItemType = AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW;
				if (top >= mListView.getTop()) {
					tempAutoScrollViewItemType = AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW;
				} else {
					tempAutoScrollViewItemType = AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW;
				}

				if (tempAutoScrollViewItemType != currentAutoScrollViewItemType) {
					switch (tempAutoScrollViewItemType) {
						case AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW:
							endPv();
							createPvParamsForPlatArticleContent();
							break;
						case AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW:
							endPv();
							createPvParamsForPlatArticleComment();
							break;
						default:
							// nothing to do
							break;
					}
				}
				currentAutoScrollViewItemType = tempAutoScrollViewItemType;
			}

		});
		mCommonFinalPageFunction = new CommonFinalPageFunction(getActivity())
				.setNewsType(mPageAttribute);
		mCommonFinalPageFunction.setNewsId(mNewsId);
		mCommonFinalPageFunction
				.setOnWebLoadListener(new CommonFinalPageFunction.OnWebLoadListener() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						// Hides the error layout once loading passes 30 percent, unless
						// onLoadError has flagged this load as failed.
						if (newProgress > 30 && !isWebViewLoadError) {
							mErrorLayout.setVisibility(View.GONE);
						}
					}
				});
		mWebView = mCommonFinalPageFunction.initWebView(true);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Index 1 places the web view as the second child of the scroll container, between the
		// children declared in the layout.
		mPairScrollView.addView(mWebView, 1, layoutParams);
		mPairScrollView.setWebView(mWebView);
		mIWebviewPresenter = new WebViewPresenterImpl(mContext, this);
		String currentUrl = mIWebviewPresenter.makeArticlePageUrl(mNewsId);
		// Uses mNewsId and updateTime, so setNewsid and setUpdateTime must have run before this
		// point.
		mIWebviewPresenter.initPageData(currentUrl, mNewsId, updateTime);//core
		mIWebviewPresenter.setJSloadStatusListener();
	}

	/**
	 * Sets up the comment list, its hidden footer, its adapter and presenter, requests the first
	 * comment page, and wires the bottom-bar comment entry and the error layout's retry.
	 */
	private void initCommentView() {
		if (fromsource == 13) {
			mWebView.setVisibility(View.GONE);
		}
		mListView = (RefreshPinnedHeaderListView) mRootView
				.findViewById(R.id.listview);
		mListView.setOnRefreshListener(mOnRefreshListener);
		mListView.setPinHeaders(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The footer is inflated into its own parent and starts hidden; showListFootView later
		// toggles the inner container held in mFootview.
		View footViewParent = LayoutInflater.from(getActivity()).inflate(
				R.layout.f_item_list, null);
		footViewParent.setBackgroundColor(Color.TRANSPARENT);
		mFootview = (RelativeLayout) footViewParent.findViewById(R.id.f_item_list_footer_content_container);
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(footViewParent);
		mCommentListAdapter = new CommonArticleCommentListAdapter(getActivity(),
				this);
		// platform comments are app 21, the id publishPlatComment posts them under
		mCommentListAdapter.setAppId(21);
		mCommentListAdapter.setObjecteId(mNewsId);
		mListView.setAdapter(mCommentListAdapter);
		mICommentPresenter = new CommentPresenterImpl(mContext, this);
		mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
		mErrorLayout = (AHErrorLayout) mRootView
				.findViewById(R.id.article_page_errorlayout);
		mUnifiedComment.setCommentText("发表评论...");
		// Code 11 selects the final-page login-source label if the user turns out to be logged
		// out.
		mUnifiedComment.setCommentListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDrawerEditHint(getActivity().getString(
						R.string.input_content));
				postComment(11, false, false);
			}
		});

		// Retry clears both web flags, so the bottom bar stays disabled until the new load
		// completes. It reloads the content and comments and leaves the layout visible as type 4
		// until progress or onLoadComplete hides it.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isWebViewLoadError = false;
				isWebViewLoadComplete = false;
				refreshContentPage();
				mErrorLayout.setErrorType(4);
				mErrorLayout.setVisibility(View.VISIBLE);
			}
		});
		// Asks the scroll view to jump to the comment list on its first layout.
		if (autoGotoCommentList) {
			mPairScrollView.setAutoScrollToListViewInInit(true);
		}
	}

	/**
	 * Runs on the UI thread from onInitVideoView. P_AUDIO gets the audio presenter; every other
	 * attribute gets the video presenter. Its player view goes into the video container.
	 */
	private void initHeadViewVideo() {
		vVideoContainer = (FrameLayout) mRootView.findViewById(R.id.fl_video_container);
		boolean isAudio = mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO;
		if (isAudio) {
			mPlayPresenter = new PlayAudioPresenterImpl(getActivity());
		} else {
			mPlayPresenter = new PlayVideoPresenterImpl(getActivity());
		}
		mPlayPresenter.setPlayListener(new PlayPresenter.PlayListener() {
			@Override
			public void onPlayStateChange(int playState) {
				// State 3 records playback start: a video's first start records the begin PV and
				// later starts record play PVs, while audio records a play PV on each start. State
				// 4 records a stop but leaves isPlaying true, so the next state 3 on a video
				// counts as a play rather than a begin. State 5 records the stop (and the end PV
				// for video) and clears isPlaying. State 6 toggles full screen.
				switch (playState) {
				case 3:
					if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
						if (!isPlaying) {
							isPlaying = true;
							PVPlatformArticlePageUtil.recordVideoBeginClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2", mIWebviewPresenter.getSeriesId(), mIWebviewPresenter.getSessionId());
						}else{
							PVPlatformArticlePageUtil.recordVideoPlayClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2",mIWebviewPresenter.getSessionId());
						}
					}else if(mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO){
						isPlaying = true;
						PVPlatformArticlePageUtil.recordAudioPlayClickPV(UmsAnalytics.getUserId(), mNewsId,
								"2", mIWebviewPresenter.getSeriesId(), mIWebviewPresenter.getSessionId());
					}
					break;
				case 4:
					if (isPlaying) {
						if(mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO){
							PVPlatformArticlePageUtil.recordVideoStopClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2",mIWebviewPresenter.getSessionId());
						}else if(mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO){
							PVPlatformArticlePageUtil.recordAudioStopClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2",mIWebviewPresenter.getSessionId());
						}
					}
					break;
				case 5:
					if(isPlaying){
						if(mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO){
							PVPlatformArticlePageUtil.recordVideoStopClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2",mIWebviewPresenter.getSessionId());
							PVPlatformArticlePageUtil.recordVideoEndClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2", mIWebviewPresenter.getSessionId());
						}else if(mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO){
							PVPlatformArticlePageUtil.recordAudioStopClickPV(UmsAnalytics.getUserId(), mNewsId,
									"2",mIWebviewPresenter.getSessionId());
						}
						isPlaying = false;
					}
					break;
				case 6:
					toggleFull();
					break;
				}
			}
		});
		// Outside full screen the navigation row follows the player's bottom controls; in full
		// screen toggleFull alone controls it.
		mPlayPresenter.setOnLayoutListener(new PlayPresenter.OnLayoutListener() {
			@Override
			public void onBottomLayoutChange(int visibility) {
				if (!mVideoFull) {
					boolean visible = visibility == View.VISIBLE;
					vNavigationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
		mADVideoLayout = mPlayPresenter.obtain();
		vVideoContainer.addView(mADVideoLayout);
	}

	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}

	/**
	 * A font-size change and a night-mode switch both re-run the same page mode JS, so the web
	 * content picks up the new setting.
	 */
	private FontSizeItemView.OnChangeListener mTextChangedListener = new FontSizeItemView.OnChangeListener() {
		@Override
		public void onChanged(int currentType) {
			mCommonFinalPageFunction.loadChangeModePlatformJS();
		}
	};

	private SwitchItemView.OnSwitchChangeListener mNightModeSwitchChangeListener = new SwitchItemView.OnSwitchChangeListener() {

		@Override
		public void onSwitch(CompoundButton view, boolean check) {
			mCommonFinalPageFunction.loadChangeModePlatformJS();

		}

	};
	/**
	 * Routes every view click this fragment is registered on; ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_nav_left:
			UMengHelper.addUMengCount("v400_article_articlePage",
					"文章-文章最终页-返回");
			getActivity().finish();
			break;
		case R.id.article_nav_right1:
			showMoreSettingDialog();
			break;
		case R.id.common_final_page_title_array:
			UMengHelper.addUMengCount("v400_article_articlePage",
					"文章-文章最终页-页码");
			// With nothing checked yet, preselect pageIndex - 1, falling back to 0 when it lies
			// past the list. For example, pageIndex 3 with 2 pages gives position 2, which is not
			// less than 2, so entry 0 is checked.
			if (mSummaryUpDrawer.getCheckItemPosition() == -1) {
				int count = mSummaryUpDrawer.getListCount();
				int itemposition = pageIndex - 1;
				if (itemposition < count) {
					mSummaryUpDrawer.setItemChecked(itemposition);
				} else {
					mSummaryUpDrawer.setItemChecked(0);
				}

			} else {
				mSummaryUpDrawer.setItemChecked(mSummaryUpDrawer
						.getCheckItemPosition());
			}
			mSummaryUpDrawer.openDrawer();
			break;
		case R.id.iv_comment:
			if (mIWebviewPresenter.getWebLoadSuccess()) {
				ListView listView = mPairScrollView.getListView();
				// Works as a toggle between article and comments. With the list top at 3000 and
				// height 1000 the threshold is 2900; at scrollY 500 the offset 500 is saved in the
				// view's tag and the view jumps to the list, and a second tap restores 500 and
				// clears the tag. With no saved offset it scrolls back to the header instead.
				if (mPairScrollView.getScrollY() <= listView.getTop() - listView.getHeight() / 10) {
					int original = mPairScrollView.getScrollY();
					mPairScrollView.setTag(original);
					scrollToListView();
				} else {
					Object tag = mPairScrollView.getTag();
					if (tag != null && tag instanceof Integer) {
						int original = (Integer) tag;
						mPairScrollView.scrollTo(0, original);
						mPairScrollView.setTag(null);
					} else {
						if (listView != null) {
							mPairScrollView.openWebViewTopDown(true);
							mPairScrollView.scrollToHeader();
						}
					}
				}
			}
			break;
		case R.id.iv_favorite:
			if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON) {
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-收藏(外展)");
			}
			// The collect PV is recorded on every tap, but the favorite action itself waits for a
			// successful web load.
			PVPlatformArticlePageUtil.recordCollectPVClick(UmsAnalytics.getUserId(),mIWebviewPresenter.getAuthorid(), mNewsId);
			if (mIWebviewPresenter.getWebLoadSuccess()) {
				addfavorite(0);
			}
			break;
		case R.id.iv_share:
			LogUtil.d("AUTOHOME", "ArticlePageFragment----shareUrl=  "+ mIWebviewPresenter.getShareUrl()+";shareIcon=  "+mIWebviewPresenter.getShareIcon());
			if (mIWebviewPresenter.getWebLoadSuccess()) {
				vShareDrawer.openDrawer();
				ShareEventEntity mShareEventEntity;
				// Each attribute pairs its own share PV object type with its own drawer share
				// type: COMMON 1/1, LOBBYISTS 3/2, VIDEO 2/3, P_LONG_ARTICLE 27/20,
				// P_SHORT_ARTICLE 26/21, P_VIDEO 28/22, P_AUDIO 29/23. The platform cases use the
				// overload without a description and set the logo afterwards.
				switch (mPageAttribute) {
					case COMMON:
						mShareEventEntity = recordShareClickPV(
								1, mNewsId,
								mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());
						vShareDrawer
								.setShareInfo(
										mIWebviewPresenter.getShareTitle(),
										mIWebviewPresenter
												.getShareDesc(),
										mIWebviewPresenter
												.getShareIcon(),
										mIWebviewPresenter.getShareUrl(),
										1,
										mShareEventEntity);
						break;
					case LOBBYISTS:
						mShareEventEntity = recordShareClickPV(
									3, mNewsId,
									mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());
						vShareDrawer.setShareInfo(mIWebviewPresenter
										.getShareTitle(), mIWebviewPresenter
										.getShareDesc(), mIWebviewPresenter
										.getShareIcon(), mIWebviewPresenter
										.getShareUrl(), 2,
										mShareEventEntity);
						break;
					case VIDEO:
						mShareEventEntity = recordShareClickPV(
								2, mNewsId,
								mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());
						vShareDrawer
								.setShareInfo(
										mIWebviewPresenter.getShareTitle(),
										mIWebviewPresenter.getShareDesc(),
										mIWebviewPresenter
												.getShareIcon(),
										mIWebviewPresenter.getShareUrl(),
										3,
										mShareEventEntity);
						break;
					case P_LONG_ARTICLE:
						mShareEventEntity = recordShareClickPV(
								27, mNewsId,
								mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer
								.setShareInfo(
										mIWebviewPresenter.getShareTitle(),
										mIWebviewPresenter
												.getShareIcon(),
										mIWebviewPresenter.getShareUrl(),
										20, mShareEventEntity);
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());
						break;
					case P_SHORT_ARTICLE:
						mShareEventEntity = recordShareClickPV(
								26, mNewsId,
								mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer
								.setShareInfo(
										mIWebviewPresenter.getShareTitle(),
										mIWebviewPresenter
												.getShareIcon(),
										mIWebviewPresenter.getShareUrl(),
										21,
										mShareEventEntity);
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());

						break;
					case P_VIDEO:
						mShareEventEntity = recordShareClickPV(
								28, mNewsId,
								mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer
								.setShareInfo(
										mIWebviewPresenter.getShareTitle(),
										mIWebviewPresenter
												.getShareIcon(),
										mIWebviewPresenter.getShareUrl(),
										22,
										mShareEventEntity);
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());
						break;
					case P_AUDIO:
						mShareEventEntity = recordShareClickPV(
								29, mNewsId,
								mIWebviewPresenter.getSeriesId(), "");
						vShareDrawer
								.setShareInfo(
										mIWebviewPresenter.getShareTitle(),
										mIWebviewPresenter
												.getShareIcon(),
										mIWebviewPresenter.getShareUrl(),
										23,
										mShareEventEntity);
						vShareDrawer.setImageUrlLogo(mIWebviewPresenter
								.getShareLogo());
						break;
				}
				// Platform attributes fall into the last branch and are counted under the article
				// page label.
				if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
					UMengHelper.addUMengCount("v400_article_videoPage",
							"文章-视频-视频最终页-分享");
				} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
					UMengHelper.addUMengCount("v430_article_lobbyist",
							"文章-说客-说客最终页-分享");
				} else {
					UMengHelper.addUMengCount("v400_article_articlePage",
							"文章-文章最终页-分享（外展）");
				}
			}
			break;
		case R.id.article_page_errorlayout:
			refreshContentPage();
			mErrorLayout.setErrorType(4);
			mErrorLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The dialog is built only on its first use, so the author entry is decided once, based on the
	 * author page known then; later opens reuse that choice. The author entry routes the author
	 * page URL through the page's own URL override handling.
	 */
	private void showMoreSettingDialog() {
		if (vSettingDialog == null) {
			vSettingDialog = new SettingBottomSheetDialog(mContext);
			if ((mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS
					|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE
					|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE
					|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO
					|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO)
					&& !TextUtils.isEmpty(mIWebviewPresenter.getAuthorPage())) {
				vSettingDialog.setAuthorVisibility(View.VISIBLE);
				vSettingDialog
						.setAuthorClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								vSettingDialog.dismiss();
								mCommonFinalPageFunction
										.shouldOverrideUrlLoading(mIWebviewPresenter
												.getAuthorPage());
							}
						});
			} else {
				vSettingDialog.setAuthorVisibility(View.GONE);
			}
			vSettingDialog.setOnFontSizeChangeListener(mTextChangedListener);
			vSettingDialog.setOnSkinModeSwitchChangeListener(mNightModeSwitchChangeListener);
		}
		if (!(vSettingDialog.isShowing()))
			vSettingDialog.show();
	}

	public void scrollToHeader() {
		mPairScrollView.scrollToHeader();
	}

	private void scrollToListView() {
		mPairScrollView.scrollToListView();
	}

	private void scrollToWebView() {
		mPairScrollView.scrollToWebView();
	}

	/**
	 * Reloads the article and re-requests the comment list together.
	 */
	public void refreshContentPage() {
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON) {
			UMengHelper.addUMengCount("v400_article_articlePage",
					"文章-文章最终页-刷新");
		}
		showFullScreenView(true);
		mCommonFinalPageFunction.refreshPage();
		refreshComment();
	}

	/**
	 * The body is empty, so each call to it leaves the views unchanged.
	 */
	private void showFullScreenView(boolean show) {

	}

	private void refreshComment() {
		mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
	}

	public void setDrawerEditHint(String txtHint) {
		vCommentDrawer.setEditorHint(txtHint);
	}

	/**
	 * Stores the reply flags for the later send. A logged-out user gets a login-source count
	 * chosen by umengFrom and the login plugin, whose OK result reopens the drawer through
	 * setClickForActivityResult. A logged-in user without phone auth is sent to bind a phone;
	 * otherwise the drawer opens.
	 */
	public void postComment(int umengFrom, boolean replyfloor,
			boolean isHot) {
		this.mReplyfloor = replyfloor;
		this.isHot = isHot;
		boolean isHaveLogin = UserHelper.isLogin();
		if (!isHaveLogin) {
			switch (umengFrom) {
			case 10:
				UMengHelper.addUMengCount("v400_other_login_register",
						"登录注册来源-文章-评论列表回复某楼");
				break;
			case 11:
				UMengHelper.addUMengCount("v400_other_login_register",
						"登录注册来源-文章最终页评论");
				break;
			default:
				break;
			}
			PluginUtil.launchLoginAndRegistPlugin(this, AHConstant.ARTICLE_LOGIN);
		} else {
			boolean ischeckPhone = UserHelper.getPhoneAuth();
			if (ischeckPhone) {
				if (!mReplyfloor) {
					if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
						if (mShowCommentListPage) {
							UMengHelper.addUMengCount(
									"v400_article_videoPage",
									"文章-视频评论列表-评论");
						} else {
							UMengHelper
									.addUMengCount(
											"v400_article_videoPage",
											"文章-视频最终页-评论");

						}
					} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
						if (mShowCommentListPage) {
							UMengHelper.addUMengCount(
									"v430_article_lobbyist",
									"文章-说客-评论列表-评论");
						} else {
							UMengHelper.addUMengCount(
									"v430_article_lobbyist",
									"文章-说客-评论");
						}
					} else {
						if (mShowCommentListPage) {
							UMengHelper.addUMengCount(
									"v400_article_articlePage",
									"文章-文章评论列表-评论");
						} else {
							UMengHelper.addUMengCount(
									"v400_article_articlePage",
									"文章-文章最终页-评论");
						}
						// The hot flag adds its extra count only for attributes other than VIDEO
						// and LOBBYISTS, and only on the top-level comment path.
						if(isHot){
							UMengHelper.addUMengCount("v400_article_articlePage",
									"文章-文章最终页-读图模式-评论发送");
						}
					}
				}
				gotoCommentDrawer();
			} else {
				UserHelper.invokeBindPhone();
			}
		}

		// The platform comment-click PV is recorded whether or not login or phone checks let the
		// drawer open.
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE
				|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE
				|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO
				|| mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
			PVPlatformArticlePageUtil.recordCommentPVClick(UmsAnalytics.getUserId());
		}
	}

	private void gotoCommentDrawer() {
		InputUtil.openCommentDrawer(vCommentDrawer);
	}

	private void closeCommentDrawer() {
		InputUtil.closeCommentDrawer(vCommentDrawer);
	}

	/**
	 * Counts the send under a label chosen by attribute, reply flag and hot flag, then publishes.
	 * COMMON uses app 1, LOBBYISTS app 7, VIDEO app 4, and the four platform attributes app 21
	 * through publishPlatComment. The article id and target id are sent as strings, and target "0"
	 * means a top-level comment.
	 */
	private void sendOnClick(String Content) {
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
			if (mReplyfloor) {
				UMengHelper.addUMengCount("v400_article_videoPage",
						"文章-视频评论列表-回复某楼发送");
			} else if (mShowCommentListPage) {
				UMengHelper.addUMengCount("v400_article_videoPage",
						"文章-视频评论列表-评论发送");
			} else {
				UMengHelper.addUMengCount("v400_article_videoPage",
						"文章-视频最终页-评论发送");
			}
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
			if (mReplyfloor) {
				UMengHelper.addUMengCount("v430_article_lobbyist",
						"文章-说客-评论列表-回复某楼发送");
			} else {
				UMengHelper.addUMengCount("v430_article_lobbyist",
						"文章-说客-评论发送");
			}
		} else {
			if (mReplyfloor) {
				if(isHot){
					UMengHelper.addUMengCount("v400_article_articlePage",
							"文章-文章评论列表-回复热门发送");
				}else{
					UMengHelper.addUMengCount("v400_article_articlePage",
							"文章-文章评论列表-回复某楼发送");
				}
			} else {
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页-评论发送");
			}
		}
		// Resetting here means the default branch always publishes under app 1, not a value left
		// over from the previous send.
		appId = 1;
		switch (mPageAttribute) {
		case COMMON:
			appId = 1;
			mICommentPresenter.publishComment(appId, mNewsId + "", Content,
					targetId + "");
			break;
		case LOBBYISTS:
			appId = 7;
			mICommentPresenter.publishComment(appId, mNewsId + "", Content,
					targetId + "");
			break;
		case VIDEO:
			appId = 4;
			mICommentPresenter.publishComment(appId, mNewsId + "", Content,
					targetId + "");
			break;
		case P_LONG_ARTICLE:
		case P_SHORT_ARTICLE:
		case P_VIDEO:
		case P_AUDIO:
			appId = 21;
			mICommentPresenter.publishPlatComment(appId, mNewsId + "", Content,
					targetId + "");
			break;
		default:
			mICommentPresenter.publishComment(appId, mNewsId + "", Content,
					targetId + "");
			break;
		}
	}

	/**
	 * Creates and attaches a footer only if none exists yet, shows the 加载中... text, and makes the
	 * footer visible only when the list reports at least one footer. Hiding applies only while the
	 * footer is currently shown.
	 */
	private void showListFootView(PinnedHeaderListView lv, boolean isShow) {
		if (isShow) {
			if (mFootview == null) {
				mFootview = (RelativeLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.f_item_list, null);
				lv.addFooterView(mFootview);
			}

			TextView textView = (TextView) mFootview
					.findViewById(R.id.loadstate);
			textView.setText("加载中...");
			if (lv.getFooterViewsCount() > 0) {
				mFootview.setVisibility(View.VISIBLE);
			}
		} else {
			if (mFootview != null && mFootview.isShown()) {
				mFootview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onGetCommentSuccess(CommentResultBean data) {
		// A non-zero count reattaches the adapter to the list. Rebinding the data and updating the
		// reply count happen in every case; the list is revealed only when the article has also
		// loaded and the presenter allows comments.
		if (null != data && !TextUtils.isEmpty(data.getCommentCount())
				&& Integer.parseInt(data.getCommentCount()) != 0) {
			mListView.setAdapter(mCommentListAdapter);

		}
		mCommentListAdapter.initData(toCommentGroups(data.getmGroupLists()));
		if (mIWebviewPresenter.getWebLoadSuccess()
				&& mICommentPresenter.getCommentVisibility()) {
			mListView.setVisibility(View.VISIBLE);
		}
		setReplyCount(data.getCommentCount());
	}

	@Override
	public void onGetCommentFail() {
	}

	/**
	 * Appends the next page and begins the comment PV with user, author and article ids.
	 */
	@Override
	public void onGetCommentLoadMore(CommentResultBean data) {
		mCommentListAdapter.loadMoreData(toCommentGroups(data.getmGroupLists()));
		mPvParams = createPvParamsForUserAuthorId();
		setPvLabel("articleinfo_comment_page");
		endCurrentDataBeginPv(mPvParams);
	}

	/**
	 * Installs a themed empty view whose tap starts a reply-floor comment with login-source code
	 * 10. A false argument leaves any existing empty view in place.
	 */
	@Override
	public void onShowEmptyView(boolean isShow) {
		if (isShow) {
			mListView.setVisibility(View.VISIBLE);
			RelativeLayout emptyView = (RelativeLayout) LayoutInflater.from(
					mContext).inflate(R.layout.comment_list_empty_layout, null);
			emptyView.setBackgroundColor(ResUtil.getColor(getActivity(),
					"ahlib_bgcolor01"));
			TextView tvHint = (TextView) emptyView.findViewById(R.id.tv_hint);
			tvHint.setTextColor(ResUtil.getColor(getActivity(),
					"ahlib_textcolor04"));
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					postComment(10, true, false);
				}
			});
			mListView.setEmptyView(emptyView);
		}
	}

	@Override
	public void onShowErrorView(boolean isShow, boolean isNetError) {
		// The error view replaces the empty view only while the adapter holds no rows; tapping it
		// re-requests the first comment page, and a network error switches it to type 1.
		if (isCommentEmpty() && isShow) {
				mListView.setVisibility(View.VISIBLE);
				AHErrorLayout errorView = new AHErrorLayout(getActivity());
				errorView.setOnLayoutClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mICommentPresenter.getCommentList(mPageAttribute,mNewsId);
					}
				});
				if (isNetError) {
					errorView.setErrorType(1);
				}
				mListView.setEmptyView(errorView);
		}
	}

	@Override
	public void onShowToast(int toastType, String msg) {
		AHCustomToast.makeTextShow(ArticleApplication.getContext(), toastType,
				msg);
	}

	@Override
	public void onShowFootView(boolean isShow) {
		// While the list shows its empty view, the footer stays hidden regardless of isShow.
		showListFootView(mListView, !mListView.isEmptyView() && isShow);
	}

	public void onSkinChangedFragment() {
	}

	@Override
	public void onPublishCommentFail(AHError error) {
		hideProgressDialog();
		// 2030101 leads to re-login and 124 to phone binding; any other code gets the common
		// failure tip.
		if (error.errorcode == 2030101) {
			UserHelper.showRelogin();
		} else if (error.errorcode == 124) {
			UserHelper.invokeBindPhone();
		} else {
			ServantUtils.commmonFailedTips(error);
		}
	}

	@Override
	public void onGetCommentPre() {
		showProgress(true);
	}

	/**
	 * Runs the after-publish success path: toast, push-permission prompt, target reset to a
	 * top-level comment, and a local count increase, e.g. "12" becomes "13" and an empty count
	 * becomes "1". The comment drawer closes last.
	 */
	@Override
	public void onGetUserInfoSuccess(UserInfo userInfo) {
		hideProgressDialog();
		Context context = getActivity();
		if (context != null) {
			AHCustomToast.makeTextShow(context, 1,
					"评论成功");
		}
		NotificationsUtils.openSettingPushDialog(getActivity(), this, true, "3");
		setTargetId(0);
		int currentCount = 0;
		if(!TextUtils.isEmpty(mValueReplyCount)){
			currentCount = Integer.parseInt(mValueReplyCount);
		}
		setReplyCount(String.valueOf(currentCount+1));
		PVPlatformArticlePageUtil.recordCommentSuccessPVClick(UmsAnalytics.getUserId());
		closeCommentDrawer();
	}

	@Override
	public void onGetUserInfoFail(AHError error) {
		hideProgressDialog();
		// Error 121 closes the progress dialog without the failure toast.
		if (error.errorcode != 121) {
			Context context = getActivity();
			if (context != null) {
				AHCustomToast.makeTextShow(context,
						2, "评论失败");
			}
		}
	}

	@Override
	public void insertSpecPositionData(
			CommentResultBean.CommentGroupBean.CommentBean commentBean) {
		// Reattaches the adapter before inserting, so the new comment shows even if the list was
		// displaying an empty or error view.
		if (mCommentListAdapter != null) {
			onShowEmptyView(false);
			mListView.setAdapter(mCommentListAdapter);
			mCommentListAdapter.insertSpecPositionData(commentBean);
		}
	}

	/** The platform's comment groups in the form the shared comment adapter lists. */
	private static List<CommentResult.CommentGroup> toCommentGroups(List<CommentResultBean.CommentGroupBean> beans) {
		List<CommentResult.CommentGroup> groups = new ArrayList<CommentResult.CommentGroup>();
		for (CommentResultBean.CommentGroupBean bean : beans) {
			CommentResult.CommentGroup group = new CommentResult.CommentGroup();
			group.setTitle(bean.getTitle());
			// Copies only the list: each group owns its own ArrayList, while the CommentEntity
			// objects stay shared with the bean. An empty input gives an empty result.
			group.setCommentList(new ArrayList<CommentEntity>(bean.getmCommentLists()));
			groups.add(group);
		}
		return groups;
	}

	// ---- what the shared comment adapter asks of its page

	@Override
	public void beginCommentPV(String pvLabel, UmsParams params) {
		endPv();
		setPvLabel(pvLabel);
		endCurrentDataBeginPv(params);
	}

	@Override
	public void insertHistory() {
		// Goes through the same three-flag gate, so nothing happens until both loads have
		// finished.
		updateUnifiedCommentAndInsertHistory();
	}

	@Override
	public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String txtHint, boolean isClickText) {
		// An empty hint keeps the hint set by the previous call.
		if (!TextUtils.isEmpty(txtHint)) {
			setDrawerEditHint(txtHint);
		}
		postComment(umengFrom, replyfloor, isHot);
	}

	@Override
	public void makeTextShow(int status, String errorMsg) {
		onShowToast(status, errorMsg);
	}

	@Override
	public void setTargetInfor(String bigImage, String smallImage, int sourceId) {
		// Sets the reply target that sendOnClick sends and passes the big image to the comment
		// presenter.
		setTargetId(sourceId);
		setTargetBigPicUrl(bigImage);
	}

	@Override
	public ShareInfoEntity getShareInfor() {
		// Builds a new entity on each call from the web presenter's current share fields.
		ShareInfoEntity info = new ShareInfoEntity();
		info.sharetitle = mIWebviewPresenter.getShareTitle();
		info.sharedesc = mIWebviewPresenter.getShareDesc();
		info.shareicon = mIWebviewPresenter.getShareIcon();
		info.shareurl = mIWebviewPresenter.getShareUrl();
		info.sharelogo = mIWebviewPresenter.getShareLogo();
		return info;
	}

	@Override
	public void loadRelatedRecommendContent() {
	}

	@Override
	public boolean isCommentEmpty() {
		// True while the adapter is missing or has no rows; onShowErrorView relies on this to
		// decide whether the error view may replace the list's empty view.
		return mCommentListAdapter == null || mCommentListAdapter.getCount() <= 0;
	}

	/**
	 * Records the share PV and returns an entity carrying the same four values, so the drawer
	 * reports the share under the same ids.
	 */
	private ShareEventEntity recordShareClickPV(int objecttypeid, int objectid,
			String seriesid, String specid) {
		PVPlatformArticlePageUtil.recordShareClickPV(objecttypeid, objectid, seriesid, specid);
		ShareEventEntity mShareEntity = new ShareEventEntity();
		mShareEntity.objecttypeid = objecttypeid;
		mShareEntity.objectid = objectid;
		mShareEntity.seriesid = seriesid;
		mShareEntity.specid = specid;
		return mShareEntity;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	/**
	 * Valid only after initCommentView has created the comment presenter.
	 */
	public void setTargetBigPicUrl(String targetBigPicUrl) {
		((CommentPresenterImpl) mICommentPresenter).setTargetBigPicUrl(targetBigPicUrl);
	}

	public void setTargetSmallPicUrl(String targetSmallPicUrl) {
		((CommentPresenterImpl) mICommentPresenter).setTargetSmallPicUrl(targetSmallPicUrl);
	}
	/**
	 * This and the following setters return the fragment for chaining and are read during
	 * onCreateView, so they must run before the view is created.
	 */
	public PlatformArticlePageFragment setPageAttribute(ArticlePagerActivity.PAGE_ATTRIBUTE pageAttribute) {
		mPageAttribute = pageAttribute;
		return this;
	}

	public PlatformArticlePageFragment setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
		return this;
	}

	public PlatformArticlePageFragment setFromAndSeriesid(int fromsource,int seriesid) {
		this.fromsource = fromsource;
		this.seriesid = seriesid;
		return this;
	}

	public PlatformArticlePageFragment setFromSource(int fromsource) {
		this.fromsource = fromsource;
		return this;
	}

	public PlatformArticlePageFragment setNewsid(String newsid) {
		// An empty or non-numeric newsid becomes 0.
		mNewsId = !TextUtils.isEmpty(newsid) && TextUtils.isDigitsOnly(newsid) ? Integer.parseInt(newsid) : 0;
		return this;
	}

	public PlatformArticlePageFragment setPvid(String pvid) {
		mPvid = pvid;
		return this;
	}

	public PlatformArticlePageFragment setNewsType(int fromType) {
		this.fromType = fromType;
		return this;
	}

	public PlatformArticlePageFragment setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
		return this;
	}

	public PlatformArticlePageFragment setAutoGotoCommentlist(
			boolean autoGotoCommentlist) {
		this.autoGotoCommentList = autoGotoCommentlist;
		return this;
	}

	public PlatformArticlePageFragment setTitle(String title) {
		this.title = title;
		return this;
	}

	public AHShareDrawer getShareDrawer() {
		return vShareDrawer;
	}

	/**
	 * Marks the comment half of the load gate, so a count arriving after the web load enables the
	 * bottom bar. It also runs after each successful post with the increased count.
	 */
	public void setReplyCount(String count) {
		isCommentLoadComplete = true;
		mValueReplyCount = count;
		mUnifiedComment.setReplyCount(count);
		showProgress(false);
		updateUnifiedCommentAndInsertHistory();
	}

	public void showProgress(boolean isShow) {
	}

	/**
	 * Offline path: the stored HTML has its CSS or JS references rewritten according to isreplace,
	 * then loads under the given URL.
	 */
	@Override
	public void loadUrlFromDbDataWithNONet(final String curUrl,
			final String data, int isreplace) {
		String str = NewsUtils.replaceCssOrJs(AHBaseApplication.getContext(),
				data, isreplace);
		LoadUrlPageData(curUrl, str);
	}

	public void LoadUrlPageData(String url, String data) {
		LogUtil.d(TAG, "load Url:" + url);
		// The URL is passed both as the first argument and as the last, with the data declared as
		// UTF-8 HTML.
		mCommonFinalPageFunction.loadData(url, data, "text/html",
				"UTF-8", url);
	}

	/**
	 * Calls the page's own GetALocation function; page 3 sends javascript:GetALocation('news',3).
	 */
	private void gotoPgIndex(int pgIndex) {
		if (mWebView != null) {
			mWebView.loadUrl("javascript:GetALocation('news'," + pgIndex + ")");
		}
	}

	@Override
	public void setCurrentUrl(String mUrl) {
		LogUtil.d(TAG, "currentUrl:" + mUrl);
		mCommonFinalPageFunction.setUrl(mUrl);
	}

	/**
	 * Recolors the web view, title text, scroll container, optional empty view, title bar and
	 * drawers from the current theme; the VIDEO attribute keeps a transparent title bar so the
	 * header shows through.
	 */
	public void onSkinChanged(boolean isInit) {
		mWebView.setBackgroundColor(ResUtil.getColor(getActivity(),
				"ahlib_bgcolor01"));
		vNavigation.setTitleTextColor(ResUtil.getColor(getActivity(),
				"ahlib_textcolor003"));
		// listview背景
		mPairScrollView.setBackgroundColor(ResUtil.getColor(getActivity(),
				"ahlib_bgcolor01"));
		if (mEmptyView != null) {
			mEmptyView.setBackgroundColor(ResUtil.getColor(getActivity(),
					"ahlib_bgcolor01"));
			mEmptyViewHint.setTextColor(ResUtil.getColor(getActivity(),
					"ahlib_textcolor04"));
		}
		if(mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO){
			vTitleLayout.setBackgroundColor(Color.TRANSPARENT);
		}else{
			vTitleLayout.setBackgroundColor(ResUtil.getColor(mContext,"ahlib_bgcolor01"));
		}
		mSummaryUpDrawer.changeColor();
		mPlatFormMoreDrawer.changeColor();
	}

	public void updateVideoPageTitleLayout(){
			// Only the platform audio and video pages drop the divider line and re-initialise the
			// navigation bar once a media header is present.
			if((mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO)
					|| (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO)){
				vLine.setVisibility(View.GONE);
				vNavigation.init(258);
			}
	}

	@Override
	public CommonFinalPageFunction getCommonFinalPageFunction() {
		return mCommonFinalPageFunction;
	}

	/**
	 * Builds a News snapshot from the web presenter for the favorite action. An allowcomment value
	 * of 0 marks the entry as not allowing comments, and a missing reply count is stored as "0".
	 */
	private void addfavorite(int isfavorite) {

		News news = new News();
		news.setId(mNewsId);
		news.setTitle(mIWebviewPresenter.getShareTitle());
		news.setImgURL(mIWebviewPresenter.getImageUrl());
		news.setPublishtime(mIWebviewPresenter.getPublishTime());
		news.setVideoUrl(mIWebviewPresenter.getVideoUrl());
		news.setPublishtime(mIWebviewPresenter.getPublishTime());
		news.setMediaTime(mIWebviewPresenter.getMediaTime());
		if (mIWebviewPresenter.getAllowcomment() == 0) {
			news.setNotallowcomment(1);
		}
		if (!TextUtils.isEmpty(mValueReplyCount)) {
			news.setReplyCount(mValueReplyCount);
		} else {
			news.setReplyCount("0");
		}
		mIWebviewPresenter.addfavorite(isfavorite, news);
	}

	@Override
	public void onInitVideoView(final VideoPlayerEntity videoEntity) {
		// Logs whether the callback arrived on the main thread and then moves all view work onto
		// the UI thread.
		isCurrentThreadMain("onInitVideoView");
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initHeadViewVideo();
				// With neither a video URL nor a VId the player stays hidden. Otherwise it gets
				// the data and starts playing only on Wi-Fi; isAutoPlay records which of the two
				// happened.
				if (TextUtils.isEmpty(videoEntity.getVideoUrl()) && TextUtils.isEmpty(videoEntity.VId)) {
					mADVideoLayout.setVisibility(View.GONE);
				}else {
					mADVideoLayout.setVisibility(View.VISIBLE);
					mPlayPresenter.setData(videoEntity);
					// WiFi 下自动播放
					if (NetUtil.isWifi()) {
						mPlayPresenter.play();
						isAutoPlay = true;
					} else {
						isAutoPlay = false;
					}
					updateVideoPageTitleLayout();
				}
			}
		});
	}

	/**
	 * Clears the error state, sets the web half of the load gate, hides the error layout, reveals
	 * the web view (except in comments-only mode) and the list if allowed, counts the page view
	 * for the three non-platform attributes, and refreshes the favorite status before trying to
	 * enable the bottom bar.
	 */
	@Override
	public void onLoadComplete() {
		LogUtil.d(TAG, "----onLoadComplete----");
		isWebViewLoadError = false;
		isWebViewLoadComplete = true;
		showFullScreenView(false);
		if (mErrorLayout != null) {
			mErrorLayout.setVisibility(View.GONE);
		}
		if (fromsource == 13) {
			mWebView.setVisibility(View.GONE);
		} else {
			mWebView.setVisibility(View.VISIBLE);
		}
		if (mICommentPresenter.getCommentVisibility()) {
			mListView.setVisibility(View.VISIBLE);
		}
		switch (mPageAttribute) {
			case COMMON:
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-文章最终页");
				break;
			case LOBBYISTS:
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-说客-说客最终页");
				break;
			case VIDEO:
				UMengHelper.addUMengCount("v400_article_articlePage",
						"文章-视频最终页-展示");
				break;
		}
		//收藏状态
		mIWebviewPresenter.updateFavoriteStatus(mNewsId);
		updateUnifiedCommentAndInsertHistory();
	}

	/**
	 * Hides the article, shows error type 1, and flags the failure; the bottom bar therefore stays
	 * disabled until a retry completes.
	 */
	@Override
	public void onLoadError() {
		showFullScreenView(false);
		mWebView.setVisibility(View.GONE);
		if (mErrorLayout != null) {
			mErrorLayout.setErrorType(1);
			mErrorLayout.setVisibility(View.VISIBLE);
		}
		isWebViewLoadError = true;
		isWebViewLoadComplete = false;
	}

	@Override
	public void onJsLoadComplete(JSONObject mJsonObject) {
		LogUtil.d(TAG, "----onJsLoadComplete----");
		// A title supplied by the host wins; otherwise the page's title is used and the title
		// setup runs again.
		if (TextUtils.isEmpty(title)) {
			title = mIWebviewPresenter.getTitle();
			initPageTitle();
		}
		if (mErrorLayout != null) {
			mErrorLayout.setVisibility(View.GONE);
		}
		isCurrentThreadMain("onJsLoadComplete");
		// The PV data comes from the JSON the page reports, so PV parameters are built only after
		// the page's JS has loaded.
		handlerDataForPv(mJsonObject);
		showToolBarView();
		showFullScreenView(false);
	}

	@Override
	public void updateFavoritorBtnBg(boolean isCheck) {
		mUnifiedComment.vFavorite.setSelected(isCheck);
	}

	/**
	 * Entering full screen saves the container's layout params before replacing them with
	 * MATCH_PARENT; leaving restores exactly those params and then shows the bars again.
	 * mVideoFull records which of the two directions the next call takes.
	 */
	private void toggleFull(){
		if(!mVideoFull){
			showTitleBottomBar(false);
			VideoPlayHelper.toFullScreenMode(getActivity(),mADVideoLayout);
			mVideoFull = true;
			mVideoContainerParams = vVideoContainer.getLayoutParams();
			vVideoContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		}else{
			VideoPlayHelper.toUnFullScreenMode(getActivity(),mADVideoLayout);
			mVideoFull = false;
			vVideoContainer.setLayoutParams(mVideoContainerParams);
			showTitleBottomBar(true);
		}
	}

	public void showTitleBottomBar(boolean isShow){
			if(isShow){
				vNavigationLayout.setVisibility(View.VISIBLE);
				mUnifiedComment.setVisibility(View.VISIBLE);
			}else{
				vNavigationLayout.setVisibility(View.GONE);
				mUnifiedComment.setVisibility(View.GONE);
			}
			// On VIDEO_TYPE pages the bottom bar stays hidden even when the bars are shown.
			if (fromType == VIDEO_TYPE) {
				mUnifiedComment.setVisibility(View.GONE);
			}
	}

	/**
	 * Shows the page arrow only when the page sends a page list. Comment entry follows
	 * allowcomment 1, but VIDEO_TYPE hides it and comments-only mode leaves it as it is. A
	 * non-empty report URL becomes the single more-operations entry, replacing any earlier one.
	 */
	private void showToolBarView() {//显示分享，收藏，评论的工具栏 ,通过页面的信息来改即可
		if (!TextUtils.isEmpty(mIWebviewPresenter.getPagelist())) {
			mTitleArray.setVisibility(View.VISIBLE);
		} else {
			mTitleArray.setVisibility(View.GONE);
		}
		if (mIWebviewPresenter.getAllowcomment() == 1) {
			if (fromType == VIDEO_TYPE) {
				mUnifiedComment.setCommentVisibility(View.GONE);
			} else if(fromsource != 13){
				mUnifiedComment.setCommentVisibility(View.VISIBLE);
			}
		} else {
			mUnifiedComment.setCommentVisibility(View.GONE);
		}
		String pagelist = mIWebviewPresenter.getPagelist();
		if (!TextUtils.isEmpty(pagelist)) {
			String pageListString = pagelist;
			// Pages are separated by "|": "Intro|Engine|Price" becomes " 第1页：Intro", "
			// 第2页：Engine", " 第3页：Price". A list made only of separators, such as "||", splits into
			// an empty array and is skipped by the length check.
			String[] list = pageListString.split("\\|");
			if (!TextUtils.isEmpty(pageListString) && list.length > 0) {
				LinkedList<String> pageList = new LinkedList<String>();
				for (int i = 0; i < list.length; i++) {
					pageList.add(" 第" + (i + 1) + "页：" + list[i]);
				}
				setDataForTitleArray(pageList);
			}
		}
		String reportUrl = mIWebviewPresenter.getReportUrl();
		if (!TextUtils.isEmpty(reportUrl)) {
			MoreOperatorEntity opEntity = new MoreOperatorEntity();
			opEntity.setOpName("举报");
			opEntity.setOpValue(reportUrl);
			mPlatFormOpList.clear();
			mPlatFormOpList.add(opEntity);
			mPlatFromMoreAdapter.setmList(mPlatFormOpList);
			mPlatFromMoreAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null or empty list keeps the previous entries.
	 */
	public void setDataForTitleArray(LinkedList<String> list) {
		if (list != null && list.size() > 0) {
			mArticlePageTitleArrayAdapter.setList(list);
			mArticlePageTitleArrayAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public ArticlePagerActivity.PAGE_ATTRIBUTE getPageAttribute() {
		return mPageAttribute;
	}

	/**
	 * optString returns an empty string for a missing key, which composePvLabel turns into a null
	 * label. COMMON, LOBBYISTS and VIDEO only prepare mPvParams, while the platform branch also
	 * starts its PV at once; the final call then registers the prepared params.
	 */
	private void handlerDataForPv(JSONObject mJsonObject) {
		String serialId = mJsonObject.optString("serializeorders");
		String label = mJsonObject.optString("event");
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON) {
			createPvParamsForArticle(label, serialId);
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
			int speakerLabel = mJsonObject.optInt("skisfirst");
			createPvParamsForPersuader(speakerLabel);
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
			switch (fromsource) {
			case 10:
				createPvParamsForVideo(10, 0,""+ seriesid);
				break;
			default:
				createPvParamsForVideo(fromsource, 0,mIWebviewPresenter.getSeriesId());
				break;
			}
		} else {
			createPvParamsForPlatArticleContent();
		}
		addPvForMenuVisible(mPvParams);
	}

	/**
	 * Long and short articles include the series id; video and audio use the overload without it.
	 * Other attributes build nothing here.
	 */
	private void createPvParamsForPlatArticleContent() {
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
			createPvParamsForPlatArticleContent(
					"articleinfo_essay_long_page", mIWebviewPresenter.getAuthorid(),mIWebviewPresenter.getSeriesId());
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
			createPvParamsForPlatArticleContent(
					"articleinfo_essay_short_page", mIWebviewPresenter.getAuthorid(),mIWebviewPresenter.getSeriesId());
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
			createPvParamsForPlatArticleContent(
					"articleinfo_video_page", mIWebviewPresenter.getAuthorid());
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
			createPvParamsForPlatArticleContent(
					"articleinfo_audio_page", mIWebviewPresenter.getAuthorid());
		}
	}
	
	/**
	 * All four platform attributes use the same comment label, and any other attribute gets an
	 * empty one. The params carry only the viewer id.
	 */
	private void createPvParamsForPlatArticleComment(){
		String label = "";
		if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
			label = "articleinfo_comment_page";
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
			label = "articleinfo_comment_page";
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
			label = "articleinfo_comment_page";
		} else if (mPageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
			label = "articleinfo_comment_page";
		}
		UmsParams params = new ArticleUmsParam();
		params.put("userid1", String.valueOf(userId), 1);
		mPvParams = params;
		setPvLabel(label);
		endCurrentDataBeginPv(params);
	}

	public void createPvParamsForArticle(String label, String serialId) {
		UmsParams params = new ArticleUmsParam();
		// 当前文章资讯ID
		params.put("objectid", String.valueOf(mNewsId), 1);
		params.put("userid", String.valueOf(userId), 2);
		params.put("serial", serialId, 3);
		mPvParams = params;
		setArticlePvLabel(label);
	}

	/**
	 * Stores the params as current, labels them and begins the PV at once; pvid2 goes in slot 4
	 * here and slot 5 in the overload with a series id.
	 */
	public void createPvParamsForPlatArticleContent(String label, String authorId) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid1", String.valueOf(userId), 1);
		params.put("objectid", String.valueOf(mNewsId), 2);
		params.put("userid2", String.valueOf(authorId), 3);
		params.put("pvid2", mPvid, 4);
		mPvParams = params;
		setPvLabel(label);
		endCurrentDataBeginPv(params);
	}

	public void createPvParamsForPlatArticleContent(String label, String authorId,String seriesId) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid1", String.valueOf(userId), 1);
		params.put("objectid", String.valueOf(mNewsId), 2);
		params.put("userid2", String.valueOf(authorId), 3);
		params.put("seriesid", String.valueOf(seriesId), 4);
		params.put("pvid2", mPvid, 5);
		mPvParams = params;
		setPvLabel(label);
		endCurrentDataBeginPv(params);
	}

	/**
	 * Returns the params without storing them; the caller assigns mPvParams itself.
	 */
	public UmsParams createPvParamsForUserAuthorId() {
		UmsParams params = new ArticleUmsParam();
		params.put("userid1", String.valueOf(userId), 1);
		params.put("userid2", mIWebviewPresenter.getAuthorid(), 2); // 获取到作者ID
		params.put("objectid", String.valueOf(mNewsId), 3);
		return params;
	}

	/**
	 * Only prepares params and label; the PV starts wherever mPvParams is next used, such as
	 * addPvForMenuVisible.
	 */
	public void createPvParamsForPersuader(int speakerLabel) {
		UmsParams params = new ArticleUmsParam();
		params.put("objectid", String.valueOf(mNewsId), 1);
		params.put("userid", String.valueOf(userId), 2);
		params.put("typeid", String.valueOf(speakerLabel), 3);
		mPvParams = params;
		setPvLabel("persuader_page");
	}

	/**
	 * Derives two labels from the page's event label: the article page label set here, and the
	 * read-picture label handed to the final page function.
	 */
	private void setArticlePvLabel(String label) {
		String pvTag = composePvLabel(label);
		String pvLabelReadPicForArticle = composePvLabelForPic(label);
		mCommonFinalPageFunction.setPvLabelReadPicForArticle(pvLabelReadPicForArticle);
		setPvLabel(pvTag);
	}

	/**
	 * "news" gives "aritlce_news_article_page", and an empty label gives null. The prefix spelling
	 * is part of every label sent, so it must stay as written.
	 */
	private String composePvLabel(String label) {
		String pvTag = null;
		if (TextUtils.isEmpty(label))// 当label为空时，就是使用普通的模板
			return null;
		pvTag = "aritlce_" + label + "_article_page";
		return pvTag;
	}

	/**
	 * Both "culture" and "travels" give "aritlce_culture_travels_read_pic_mode"; "news" gives
	 * "aritlce_news_read_pic_mode".
	 */
	private String composePvLabelForPic(String label) {
		String pvTag = null;
		if (TextUtils.isEmpty(label))// 当label为空时，就是使用普通的模板
			return null;
		if (label.trim().equals("culture")) {
			pvTag = "aritlce_" + label + "_travels_read_pic_mode";
		} else if (label.trim().equals("travels")) {
			pvTag = "aritlce_culture_" + label + "_read_pic_mode";
		} else {
			pvTag = "aritlce_" + label + "_read_pic_mode";
		}
		return pvTag;
	}

	/**
	 * Both callers pass specid 0. With fromsource 10 the series id is the one passed to
	 * setFromAndSeriesid; otherwise it comes from the page.
	 */
	public void createPvParamsForVideo(int sourceId, int specid,String seriesid) {
		UmsParams params = new ArticleUmsParam();
		params.put("objectid", String.valueOf(mNewsId), 1);
		params.put("userid", String.valueOf(userId), 2);
		params.put("seriesid", seriesid, 3);
		params.put("specid", String.valueOf(specid), 4);
		params.put("sourceid", String.valueOf(sourceId), 5);
		mPvParams = params;
		setPvLabel("video_page");
	}

	/**
	 * Tracer first, then the media resume notice. The saved scroll offset is restored on one
	 * device model only, and the web view is resumed only if onPause paused it. The navigation row
	 * is shown again because the player may have hidden it, and the mode JS re-runs so theme or
	 * font changes made elsewhere apply.
	 */
	@Override
	public void onResume() {
		// 访问路径追踪
		JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
		super.onResume();
		MediaPlayUtil.notifyOnResume(mContext);
		try {
			if (mWebView != null) {
				if (Build.MODEL.equals("MI NOTE LTE")) {
					if (mScrollY != -1) {
						mWebView.setScrollY(mScrollY);
					}
				}
				if (isOnPause) {
					mWebView.onResume();
					isOnPause = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(null != vNavigationLayout){
			vNavigationLayout.setVisibility(View.VISIBLE);
		}
		if(null != mCommonFinalPageFunction){
			mCommonFinalPageFunction.loadChangeModePlatformJS();
		}
	}

	/**
	 * Saves the scroll offset and broadcasts the ONDESTORY state. In landscape on KitKat or later
	 * it asks the page to leave full screen, pauses the web view on API levels above 10, tells the
	 * page to pause its video, and closes any custom view the chrome client is showing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MediaPlayUtil.notifyOnPause(mContext);
		mScrollY = mWebView.getScrollY();
		UIStateObserable.getInstance().notifyUISateChange(
				UIStateObserver.UIStateType.ONDESTORY);// 通知界面变化就结束
		try {
			if (mWebView != null) {
				int currentOrientation = getResources().getConfiguration().orientation;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// 横屏时退出全屏
					if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
						mWebView.loadUrl("javascript:onNormalScreen()");
					}
				}

				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				/* 处于后台时调用 webView.onPause() 可停止视频播放,同时也会停止网页的其它活动,如:JS等 */
					mWebView.onPause();
					isOnPause = true;
				}
				// 视频暂停
				mWebView.loadUrl("javascript:pauseVideo()");

				CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction
						.getWebChromeClient();
				if (webChromeClient != null) {
					webChromeClient.onHideCustomView();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the player views, broadcasts the state change, destroys both presenters, loads a
	 * blank page and stops loading, and releases the player if one was created.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (mVideoModel != null) {
			mVideoModel.removeAllViews();
		}

		UIStateObserable.getInstance().notifyUISateChange(// 通知页面状态改变，这个时候界面已经销毁，所以不用更新界面
				UIStateObserver.UIStateType.ONDESTORY);
		mICommentPresenter.onDestroy();
		mIWebviewPresenter.onDestroy();
		if (mWebView != null) {
			try {
				mWebView.loadUrl("about:blank");
				LogUtil.v("AUTOHOME", " onDestroyView:load url-->about:blank");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mWebView.stopLoading();
		}
		if(mPlayPresenter != null) mPlayPresenter.release();
	}

	/**
	 * The nightmode switch sets night mode to 1 or 0 through ResUtil and counts the change; the
	 * spmode switch is only counted.
	 */
	public void OnChanged(String strName, boolean CheckState) {
		if (strName.equals("nightmode")) {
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("AUTOHOME",
				"PlatformArticlePageFragment-------onActivityResult---requestCode= "
						+ requestCode);
		// Only RESULT_OK results reach the request-code dispatch; cancelled results are dropped.
		if (resultCode == Activity.RESULT_OK) {
			setClickForActivityResult(requestCode, resultCode, data);
		}
	}

	public void setClickForActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_PAGETO_PICTURE:
			refreshComment();
			break;
		case AHConstant.ARTICLE_LOGIN:
			// 登录返回后打开评论框
			vCommentDrawer.postDelayed(new Runnable() {
				@Override
				public void run() {
					gotoCommentDrawer();
				}
			}, 500);
			break;
		// Request codes 1, 2 and 3 all trigger the same praise callback in the page.
		case 1:
		case 3:
		case 2:
			mCommonFinalPageFunction.callBack4Praise();
			break;
		}
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Each time this page becomes the visible one, the current PV params are registered again.
		if (menuVisible) {
			addPvForMenuVisible(mPvParams);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returns true only when the fragment consumed the press: leaving video full screen, or
		// the web chrome client handling it. Otherwise the host handles the back press itself.
		boolean result = false;
		if (isAdded()) {
			if (mVideoFull) {
				toggleFull();
				result = true;
			} else if (mWebView != null) {
				CommonFinalPageFunction.CommonWebViewChromeClient webChromeClient = mCommonFinalPageFunction
						.getWebChromeClient();
				if (webChromeClient != null) {
					result = webChromeClient.onBackPressed();
				}

			}
		}
		return result;
	}

	/**
	 * Only logs whether the caller runs on the main looper; it changes nothing.
	 */
	private void isCurrentThreadMain(String tag) {
		LogUtil.d(TAG, "isCurrentThreadMain:"
				+ (Looper.myLooper() == Looper.getMainLooper())
				+ " TAG:" + tag);
	}
	
	/**
	 * Whichever of onLoadComplete, setReplyCount or insertHistory runs last with all three flags
	 * met records the favorite or history entry and enables the three buttons. For example, a web
	 * load finishing first does nothing, and the comment count arriving afterwards enables the
	 * bar.
	 */
	private void updateUnifiedCommentAndInsertHistory() {
		if (isWebViewLoadComplete && isCommentLoadComplete && !isWebViewLoadError) {
			addfavorite(1); // 通过判断收藏状态，更新UI和插入历史
			mUnifiedComment.vComment.setEnabled(true);
			mUnifiedComment.vFavorite.setEnabled(true);
			mUnifiedComment.vShare.setEnabled(true);
		}
	}

	/**
	 * Join point static parts for onCreate and onResume, built once in the static initializer and
	 * handed to the visit path tracer each time those methods run.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint;
	private static JoinPoint.StaticPart onResumeJoinPoint;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory(
				"PlatformArticlePageFragment.java", PlatformArticlePageFragment.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate",
						"com.calbedor.main.article.platform.fragment.articlepage.PlatformArticlePageFragment",
						"android.os.Bundle", "savedInstanceState", "", "void"), 193);
		onResumeJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume",
						"com.calbedor.main.article.platform.fragment.articlepage.PlatformArticlePageFragment",
						"", "", "", "void"), 1698);
	}
	@Override
	public boolean isErrorLayoutVisible(){
		// Returns true when there is no error layout, when it is not visible, or when it is not
		// reporting a load error; it returns false only when a visible layout reports a load
		// error.
		return mErrorLayout == null ||  
			   mErrorLayout.getVisibility() != View.VISIBLE || 
			   !mErrorLayout.isLoadError();
	}
	/**
	 * Closes the more-operations drawer and opens the tapped entry's URL in the in-app browser;
	 * the position indexes mPlatFormOpList, the same list the adapter was given.
	 */
	private class PlatFMoreOpItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			mPlatFormMoreDrawer.closeDrawer();
			SchemaInvokeUtil.invokeInsideBrowser(getActivity(),
					mPlatFormOpList.get(position).getOpValue(), false);
		}
	}

}
