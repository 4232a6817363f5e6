/*
 * Shows a platform user's profile header above a paged list of cards, in one of three modes chosen
 * from the fragment arguments and the logged-in user: the user's own page, another user's page
 * with a follow button, or a news data list. onCreate picks the mode, onCreateView binds the fixed
 * views, and fillStaticUIData builds the header, adapter and list listeners before starting the
 * first load. loadPlatformUserData then feeds each page to fillUI, keyed by a last-id cursor.
 * Refresh and load-more callbacks from the list drive later loads, with mLoadDataSuccess guarding
 * against overlapping page requests. Card callbacks open detail pages or a drawer that deletes a
 * card, follow requests update attentionStatus, and audio, video and page-view analytics are
 * stopped or restarted around lifecycle and list events.
 */
package com.calbedor.main.article.platform.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.platform.activity.PlatformArticleSubActivity;
import com.calbedor.main.article.platform.adapter.ArticlePlatformListAdapter;
import com.calbedor.main.article.platform.adapter.ClubPhotoOptionAdapter;
import com.calbedor.main.article.platform.bean.CardDeleteEntity;
import com.calbedor.main.article.platform.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatUserInfo;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.servant.FellowOrUnFellowVUserServant;
import com.calbedor.main.article.platform.servant.PlatformUserDataListServant;
import com.calbedor.main.article.platform.servant.UpDeleteServant;
import com.calbedor.main.article.platform.view.AHPhotoUpDrawer;
import com.calbedor.main.article.platform.view.PlatformCardViewHolder;
import com.calbedor.main.article.play.AudioPlayerController;
import com.calbedor.main.article.pvpoint.PVPlatformUtil;
import com.calbedor.main.article.util.MediaPlayUtil;
import com.calbedor.main.article.util.PlatformPvUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.main.article.util.VideoPlayHelper;
import com.calbedor.main.article.view.AHExListView;
import com.calbedor.main.article.view.ui.WaveHelper;
import com.calbedor.main.article.view.ui.WaveView;
import com.calbedor.main.article.view.vieweffect.GradientEffect;
import com.calbedor.main.article.view.vieweffect.GradientEffectImpl;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoOperateListener;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoPlayCallback;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerPlatformUserInfoFragment extends BaseFragment implements
		AHExListView.IRefreshListDataForImageUI, AHExListView.RefreshImageUIListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener, PlatformCardViewHolder.CardAction {
	private static final String TAG = "OwnerPlatformUserInfoFragment";

	private TextView mTitleTv;
	private ImageView mBackImg;
	private RemoteImageView bagImg;
	private AHCircularImageView userImg;
	private TextView username, fansTv, publishTv, desTv;
	private TextView userLine;
	private TextView attentionTv;
	private WaveHelper mWaveHelper;

	private PlatformArticleSubActivity mActivity;
	private View mRootView;
	private AHExListView mAHListView;
	private ArticlePlatformListAdapter mAdapter;
	private AHErrorLayout mErrorLayout;
	private View mHeaderView;
	private View mNavBar;
	private View mTipline;

	/**
	 * 被查看用户 Id
	 */
	private int outerUserId;
	private boolean playStatus;

	private View emptyView;

	/**
	 * 视频控件
	 */
	private FrameLayout mVideoModel;

	private List<PlatformCardEntity> cardList;

	/**
	 * 用户类型 1用户本人 2用户非本人 3新闻数据
	 */
	private int mUserType;

	/**
	 * Result codes from the follow/unfollow service, matched in gotoAttention.
	 */
	private static final int FELLOW_STATUS_INVALId_USER = -1;
	private static final int FELLOW_STATUS_SUCCESS = 1;
	private static final int FELLOW_STATUS_VUSER_NOT_EXIST = 2;

	private int mPublishCount;

	private AHPhotoUpDrawer mOptionDrawer;
	/**
	 * Holds the single drawer entry added by setDeleteData, so drawer position 0 is the delete
	 * action.
	 */
	private ArrayList<String> mDeleteDataLists = new ArrayList<String>();
	private ClubPhotoOptionAdapter mDeleteListAdapter;

	private static final int FIRST_POSITION = 0;
	private int attentionStatus;
	/**
	 * Set by deleteNewsAction and read later as the adapter position of the card to delete.
	 */
	private int deletePos;

	private ProgressBar vHeaderProgress;
	private TextView allNewsTv;

	private int userid = 0;  // 用户 id

	/**
	 * Whether the server reported a further page, taken from the last non-empty page in fillUI.
	 */
	private boolean mIsLoadMore = false;

	private View vNavErrorBar;
	private View vNavErrorBack;
	private View vBottom;
	private WaveView vWaterView;
	private VideoCardView vVideoHeader;
	/**
	 * Acts as an in-flight flag for paging: onLoadMoreListData clears it before a request, and
	 * both load callbacks set it back to true, so only one page request runs at a time.
	 */
	private boolean mLoadDataSuccess = true;

	/** 是否为初始化操作 */
	private boolean mInit;

	/**
	 * Paging cursor from the last non-empty page; the empty string asks for the first page.
	 */
	private String mLastId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds a join point from the static part made in initJoinPoints and reports it to the
		// visit-path tracer before the lifecycle work runs.
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
		super.onCreate(savedInstanceState);

		// Both arguments are read with getInt, so a missing key yields 0, which never counts as a
		// match for the logged-in user below.
		outerUserId = getArguments().getInt("ARG_OUTER_USERID");
		int outerTypeId = getArguments().getInt("ARG_OUTER_TYPE_ID");

		if (UserHelper.getUser() != null) {
			userid = UserHelper.getUser().getUserId();
		}

		LogUtil.d(TAG, "outerUserId: " + outerUserId + ", userid: " + userid);

		// Type id 1 forces news-data mode; otherwise the page is the user's own only when both ids
		// are equal and non-zero. For example, viewer 42 opening user 42 gives 1, while a
		// logged-out viewer (id 0) always gives 2.
		if (outerTypeId == 1){//优创
			mUserType = 3;
		} else {
			if (userid == outerUserId && userid != 0 && outerUserId != 0) {
				mUserType = 1;
			} else {
				mUserType = 2;
			}
		}
		LogUtil.d(TAG, "mUserType: " + mUserType);

		// Clears audio tags held by the shared player controller so no state carries over from a
		// page shown earlier.
		AudioPlayerController.getInstance().audioTags.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.owner_platform_user_info_fragment, null);

		mAHListView = (AHExListView) mRootView.findViewById(R.id.owner_platform_list_ahlistview);
		attentionTv = (TextView) mRootView.findViewById(R.id.owner_platform_attention_tv);
		mNavBar =  mRootView.findViewById(R.id.owner_nav);
		// mutate() gives these backgrounds their own state, so the alpha set during the scroll
		// gradient does not change other views that share the same drawable.
		mNavBar.getBackground().mutate();
		mTipline =  mRootView.findViewById(R.id.tip_line);
		mTipline.getBackground().mutate();
		vBottom = mRootView.findViewById(R.id.owner_platform_bottom);
		mBackImg =  (ImageView) mRootView.findViewById(R.id.owner_navigation_back_TextView);
		vNavErrorBar = mRootView.findViewById(R.id.owner_platform_nav_error);
		vNavErrorBack = mRootView.findViewById(R.id.owner_platform_nav_error_back);
		mTitleTv = (TextView) mRootView.findViewById(R.id.owner_navigation_title_TextView);

		mErrorLayout = (AHErrorLayout) mRootView.findViewById(R.id.network_error);
		// A retry from the error layout reloads with the current cursor, so it repeats the first
		// page if no page has arrived yet.
		mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onNoDataStatusAction(View v) { }

			@Override
			public void onFailStatusAction(View v) {
				loadPlatformUserData(mLastId);

			}
		});

		mOptionDrawer =  (AHPhotoUpDrawer) mRootView.findViewById(R.id.club_option_drawer);
		mDeleteListAdapter = new ClubPhotoOptionAdapter(getActivity());
		setDeleteData();
		mOptionDrawer.setListAdapter(mDeleteListAdapter);
		mOptionDrawer.setListOnItemClickListener(new DeleteOnItemClickListener());

		// Builds a player control and installs its view as the only child of the video container,
		// dropping any views left there.
		AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder.getInstants()
				.build(this.getActivity(), AutoHomeVideoViewBuilder.Type.MOBILE_H264_M3U8);
		mVideoModel = (FrameLayout) mRootView.findViewById(R.id.video_model);
		mVideoModel.removeAllViews();
		mVideoModel.addView(mPlayerControl.getView());

		mBackImg.setOnClickListener(this);
		attentionTv.setOnClickListener(this);
		vNavErrorBack.setOnClickListener(this);
		return mRootView;
	}

	@Override
	public void onAttach(Activity activity) {


		// The cast requires the host activity to be a PlatformArticleSubActivity; any other host
		// throws ClassCastException.
		mActivity = (PlatformArticleSubActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		JoinPoint point = Factory.makeJP(onResumeJoinPoint, this, this);
		VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
		super.onResume();
		// mWaveHelper is created in initHeaderView, so fillStaticUIData must have run before the
		// fragment resumes.
		mWaveHelper.start();
		MediaPlayUtil.notifyOnResume(mActivity);

		if (UserHelper.getUser() != null) {
			userid = UserHelper.getUser().getUserId();
		}
		LogUtil.d(TAG, "outerUserId: " + outerUserId + ", userid: " + userid);
		LogUtil.d(TAG, "onResume mUserType: " + mUserType);

		// Recomputes own-versus-other mode on every resume because the user may have logged in or
		// out meanwhile; news-data mode is kept as it is.
		if (mUserType != 3) {
			if (userid == outerUserId && userid != 0 && outerUserId != 0) {
				mUserType = 1;
			} else {
				mUserType = 2;
			}
		}

		// Only another user's page shows the follow bar, and the list gets 64dp of bottom padding
		// so its last rows are not hidden behind that bar.
		if (mUserType == 2) {
			attentionTv.setVisibility(View.VISIBLE);
			vBottom.setVisibility(View.VISIBLE);
			mAHListView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(getActivity(), 64));
		} else {
			attentionTv.setVisibility(View.GONE);
			vBottom.setVisibility(View.GONE);
			mAHListView.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MediaPlayUtil.notifyOnPause(mActivity);
		AudioPlayerController.getInstance().stop();
		// Audio is stopped and released on pause, so playback never continues after the page
		// leaves the foreground.
		AudioPlayerController.getInstance().release();
	}

	@Override
	public void onStop() {
		super.onStop();
		mWaveHelper.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void onNetFailed() {
		AudioPlayerController.getInstance().stop();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser){
			AudioPlayerController.getInstance().stop();
		}
	}

	/**
	 * Must run after onCreateView and before the first onResume, since it relies on the bound
	 * views and creates mWaveHelper through initHeaderView. It shows the error layout in a waiting
	 * state and fires the first-page load.
	 */
	public void fillStaticUIData() {
		mInit = true;
		initHeaderView();
		GradientEffect gradientEffect = new GradientEffectImpl(mNavBar, bagImg);
		gradientEffect.setOnGradientEffectListener(new GradientEffect.OnGradientEffectListener() {
			@Override
			public void onGrade(float grade) {
				// Maps the scroll grade from 0 to 1 onto alpha 0 to 255; grade 0.5 gives (int)(255
				// * 0.5) = 127 for the bar, the divider line and the title text.
				int alpha = (int)(0xff * grade);
				mNavBar.getBackground().setAlpha(alpha);
				mTipline.getBackground().setAlpha(alpha);
				setTitleTextColor(alpha);
				// Only a fully opaque bar gets the dark back icon and shows the divider; below
				// that the white icon is used, and the divider is left as it is.
				if (grade == 1) {
					mBackImg.setImageResource(R.drawable.top_btn_icon_back_selector);
					mTipline.setVisibility(View.VISIBLE);
				} else {
					mBackImg.setImageResource(R.drawable.top_btn_icon_back_white_selector);
				}
			}
		});
		gradientEffect.onInitData();

		cardList = new ArrayList<PlatformCardEntity>();
		mAdapter = new ArticlePlatformListAdapter(mActivity);
		// The adapter is initialised with a different value for news-data mode than for the two
		// profile modes.
		mAdapter.initData(mUserType == 3 ? 7 : 5);
		mAdapter.setCardListener(this);
		mAdapter.setList(cardList);
		// The card list starts empty; fillUI fills the adapter's own list object in place.
		mAHListView.setLoadActionFootView();
		mAHListView.setAdapter(mAdapter);
		mAHListView.setDividerHeight(0);
		mAHListView.setOnItemClickListener(this);
		mAHListView.setRefeshListListener(this, 0);
		mAHListView.setRefreshListener(this);
		mAHListView.setNoDataWords("没有更多内容");
		mAHListView.setOnScrollListener(this);
		vNavErrorBar.setVisibility(View.VISIBLE);
		vNavErrorBar.setBackgroundColor(mActivity.getResources().getColor(R.color.color09));
		mErrorLayout.setVisibility(View.VISIBLE);
		mErrorLayout.setErrorType(4);
		loadPlatformUserData("");
		createPvParams();
	}

	/**
	 * Picks the page-view parameters and label for the current mode; called again after each
	 * refresh and load-more so a new page-view starts with current values.
	 */
	private void createPvParams() {
		if (mUserType == 3) {
			createNewsDataPvParams();
		}
		else {
			createUserInfoPvParams();
		}
	}
	private void createUserInfoPvParams() {
		UmsParams params = new ArticleUmsParam();
		// In profile mode the event carries both the viewer's id and the id of the profile being
		// viewed.
		params.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("userid2", String.valueOf(outerUserId), 2);
		mPvParams = params;
		setPvLabel("articleinfo_bigvuser");
	}

	private void createNewsDataPvParams() {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		mPvParams = params;
		setPvLabel("articleinfo_data_list");
	}

	/**
	 * Keeps the title's current RGB and replaces only its alpha, so opaque white at alpha 127
	 * becomes argb(127, 255, 255, 255).
	 */
	private void setTitleTextColor(int alpha) {
		int currentColor = mTitleTv.getCurrentTextColor();
		int red = Color.red(currentColor);
		int green = Color.green(currentColor);
		int blue = Color.blue(currentColor);
		mTitleTv.setTextColor(Color.argb(alpha, red, green, blue));
	}

	/**
	 * Inflates the header row and registers it as a non-selectable list header. The background
	 * image and progress bar become the list's parallax views, and the wave helper is created here
	 * for onResume and onStop to drive.
	 */
	private void initHeaderView() {
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.owner_platform_user_info_header, null);

		bagImg = (RemoteImageView) mHeaderView.findViewById(R.id.head_background);

		vWaterView = (WaveView) mHeaderView.findViewById(R.id.head_water);
		mWaveHelper = new WaveHelper(vWaterView);


		userImg =  (AHCircularImageView) mHeaderView.findViewById(R.id.owner_platform_user_name_user_img);
		username = (TextView) mHeaderView.findViewById(R.id.owner_platform_user_name);
		fansTv = (TextView) mHeaderView.findViewById(R.id.owner_platform_user_fans_count);
		publishTv = (TextView) mHeaderView.findViewById(R.id.owner_platform_user_public_count);
		userLine = (TextView) mHeaderView.findViewById(R.id.owner_platform_user_line);

		desTv =  (TextView) mHeaderView.findViewById(R.id.owner_platform_user_description);

		emptyView = mHeaderView.findViewById(R.id.article_platform_list_empty);

		vHeaderProgress =  (ProgressBar) mHeaderView.findViewById(R.id.owner_platform_oil);
		allNewsTv = (TextView) mHeaderView.findViewById(R.id.owner_platform_news_data_all);
		vVideoHeader = (VideoCardView) mHeaderView.findViewById(R.id.platform_card_video);

		mAHListView.setParallaxImageView(bagImg);
		mAHListView.setParallaxProgressView(vHeaderProgress);
		mAHListView.addHeaderView(mHeaderView, null, false);
		mAHListView.setDefaultImageViewHeight(R.dimen.platform_size_default_height);
		mAHListView.setViewsBounds(1.0, 0.9F);
		bagImg.setImageResource(R.drawable.owner_platform_bigv);
	}

	/**
	 * Requests one page for the current mode and user, starting after lastid. Both callbacks reset
	 * mLoadDataSuccess before checking whether the fragment is still attached, so paging is never
	 * left blocked by a response that arrives late.
	 */
	private void loadPlatformUserData(String lastid) {
		PlatformUserDataListServant  servant = new PlatformUserDataListServant();
		servant.getPlatformUserDataList(mActivity.getApplicationContext(),
				mUserType, outerUserId, lastid,
				new ResponseListener<NewsPlatformDataResult>() {

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						mLoadDataSuccess = true;
						if (!isAdded() || isRemoving()) {
							return;
						}
						// During initial setup a failure swaps in the full error layout; after a
						// user gesture only the error navigation bar is hidden.
						if (mInit) {
							mErrorLayout.setErrorType(1);
							mErrorLayout.setVisibility(View.VISIBLE);
							vNavErrorBar.setVisibility(View.VISIBLE);
						} else {
							vNavErrorBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onReceiveData(NewsPlatformDataResult data, EDataFrom eFrom, Object object) {
						mLoadDataSuccess = true;
						if (!isAdded()) {
							return;
						}
						// Any response clears the error state; a null body then leaves the list
						// unchanged.
						mErrorLayout.dismiss();
						vNavErrorBar.setVisibility(View.GONE);
						if (data == null) {
							return;
						}

						fillUI(data, lastid);

					}

				});
	}

	/**
	 * Status 1 means already following: the button is selected and shows the "following" text; any
	 * other value shows the "follow" text.
	 */
	private void initAttentionStatus(int status) {
		if (status == 1) {
			attentionTv.setSelected(true);
			attentionTv.setText(mActivity.getResources().getText(R.string.owner_platform_user_attention_status_yes));
		} else {
			attentionTv.setSelected(false);
			attentionTv.setText(mActivity.getResources().getText(R.string.owner_platform_user_attention_status_no));
		}
	}

	/**
	 * An empty lastId marks a first page or refresh, which rebuilds the header and replaces the
	 * list; any other value appends. The header is measured with unspecified specs so the parallax
	 * image height follows the header's real content height.
	 */
	private void fillUI(NewsPlatformDataResult dataResult, String lastId) {
		ArrayList<PlatformCardEntity> cardList = dataResult.newslist;
		if ("".equals(lastId)) {
			setHeaderData(dataResult.getUserInfo());

			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			mHeaderView.measure(w, h);
			mAHListView.setDefaultImageViewHeightValue(mHeaderView.getMeasuredHeight());
			mAHListView.invalidate();
		}


		if (cardList != null && cardList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			allNewsTv.setVisibility(View.VISIBLE);

			mIsLoadMore = dataResult.isloadmore();
			mAHListView.temp = cardList;
			mAHListView.setIsEnd(!mIsLoadMore);
			// A first page clears and refills the adapter's existing list instead of swapping in a
			// new one, so the adapter keeps the same list object.
			if ("".equals(lastId)) {
				if (mAdapter.mList == null) {
					mAdapter.setList(cardList);
				} else {
					mAdapter.mList.clear();
					mAdapter.mList.addAll(cardList);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				mAdapter.mList.addAll(cardList);
				mAdapter.notifyDataSetChanged();
			}

			// With no further page the footer stays visible at the end of the list; while more
			// pages remain it is hidden until the next load-more.
			if(mIsLoadMore == false){
				mAHListView.isShowFooterView(true);
			}
			else{
				mAHListView.isShowFooterView(false);
			}

			// The cursor only moves on a non-empty page, so an empty page leaves the next
			// load-more pointed at the same position.
			mLastId = dataResult.getLastid();
		} else {
			allNewsTv.setVisibility(View.GONE);

			emptyView.setVisibility(View.VISIBLE);
			mAHListView.isShowFooterView(false);
		}

		// A profile video fills the header, so the empty-state view is hidden even when there are
		// no cards.
		String vid = dataResult.getUserInfo().getVcrvideoid();
		if (!TextUtils.isEmpty(vid)) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新头部资料显示view
	 *
	 * @param userInfo
	 */
	private void setHeaderData(PlatUserInfo userInfo) {

		if (TextUtils.isEmpty(userInfo.getUserpic())) {
			userImg.setDefaultImage(mActivity.getResources()
					.getDrawable(R.drawable.userpic_man_default));
		} else {
			userImg.setImageUrl(userInfo.getUserpic());
		}
		username.setText(userInfo.getUsername());
		mTitleTv.setText(mUserType == 3 ?
				"我的优创+" : userInfo.getUsername());

		if (mUserType != 3) {
			desTv.setText(userInfo.getUserdesc());
		}
		else {
			desTv.setVisibility(View.GONE);
		}
		// Missing counts are shown as "0". mPublishCount is only updated when the server sends a
		// count, and the delete flow later decrements it.
		String fanscount = "0";
		if (!TextUtils.isEmpty(userInfo.getFansCount())) {
			fanscount = userInfo.getFansCount();
		}

		String publishcount = "0";
		if (!TextUtils.isEmpty(userInfo.getPublishcount())) {
			publishcount = userInfo.getPublishcount();
			mPublishCount = Integer.valueOf(publishcount);
		}
		fansTv.setText(String.format(mActivity.getResources().getString(R.string.owner_platform_user_fans_count), fanscount));
		publishTv.setText(String.format(mActivity.getResources().getString(R.string.owner_platform_user_public_count), publishcount));

		// The follow state is always stored, but the button is only updated on another user's
		// page, the only mode where it is visible.
		attentionStatus = userInfo.getIsattention();
		if (mUserType == 2) {
			initAttentionStatus(attentionStatus);
		}


		if (!TextUtils.isEmpty(userInfo.getVcrvideoid())) {
			vVideoHeader.setVisibility(View.VISIBLE);
			setVideoView(userInfo);
		}
	}

	/**
	 * Configures the header video card as a bare player with no header, footer, ads or duration.
	 * playStatus tracks whether a play session has begun: the first start sends a begin event and
	 * later starts send play clicks, pause sends stop while a session is open, and stop sends end
	 * and stop and then closes the session.
	 */
	private void setVideoView(PlatUserInfo userInfo) {
		final String vid = userInfo.getVcrvideoid();
		final String sessionId = userInfo.getSessionid();

		VideoCardView.VideoCardViewHolder videoHolder = vVideoHeader.getViewHolder();
		videoHolder.showHeader(false);
		videoHolder.showFooter(false);
		vVideoHeader.setADEnabled(false);
		vVideoHeader.setShowVideoDuration(false);
		vVideoHeader.setVideoData(new MediaInfo("", vid, true, 1, false, null));
		vVideoHeader.setThumbPic(false, userInfo.getVcrrvideoimg());
		vVideoHeader.setPlayCallBack(new SimpleVideoPlayCallback() {
			@Override
			public void onPreparingPlay() {
			}
			@Override
			public void onPreparedPlay() {
			}
			@Override
			public void onStartPlay() {
				if (!playStatus) {
					playStatus = true; // 首次开始播放
					PVPlatformUtil.pvVideoBeginSpecial(vid, 6, "", sessionId);
				} else {
					PVPlatformUtil.pvVideoPlayClick(vid, 6, sessionId);
				}
			}

			@Override
			public void onPausePlay() {
				if (playStatus) {
					PVPlatformUtil.pvVideoStopSpecial(vid, 6, sessionId);
				}
			}

			@Override
			public void onStopPlay() {
				if (playStatus) {
					PVPlatformUtil.pvVideoEndSpecial(vid, 6, sessionId);
					PVPlatformUtil.pvVideoStopSpecial(vid, 6, sessionId);
				}
				playStatus = false;
			}
		});
		vVideoHeader.setVideoPlayOperateListener(new SimpleVideoOperateListener() {
			@Override
			public void onFirstClickStartButton() {
				AudioPlayerController.getInstance().stop();
				AudioPlayerController.getInstance().release();
				SysUtil.stopRadio(mActivity);
				SysUtil.stopThirdApp();
			}
			@Override
			public void clickStartInMobile() {
				LogUtil.i(TAG, "video play operate: onHandleClickStartPlay");
				if(!NetUtil.CheckNetState()){
					return;
				}
				Boolean isShowDialog = VideoPlayHelper.onHandleClickStartPlay(mActivity, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonConstants.setVideo234GAlert(true);
						vVideoHeader.startPlay();
					}
				});
				if(!isShowDialog){
					vVideoHeader.startPlay();
				}
			}
			@Override
			public void onOpenLargeScreen() {
				LogUtil.i(TAG, "video play operate: onOpenLargeScreen");
			}
		});


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Position 0 is the profile header row, so only card rows open a detail page.
		if (position != FIRST_POSITION) {
			PlatformCardEntity item = (PlatformCardEntity) parent.getAdapter().getItem(position);
			int mediaType = item.getMediatype();
			// Cards of media type 3 or 4 open only when their status is 1; other media types
			// always open.
			if (mediaType == 3
					|| mediaType == 4) {
				if (item.getStatus() != 1) {
					return;
				}
			}
			SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(item.getNewsid()), item.getTitle(), String.valueOf(mediaType), "0",
					"", "1");
		}
	}

	@Override
	public void replyAction(PlatformCardEntity item) {
		int mediaType = item.getMediatype();
		if (mediaType == 3
				|| mediaType == 4) {
			if (item.getStatus() != 1) {
				return;
			}
		}
		// Opens the same detail page as a row click, with the same media-type and status check,
		// but passes "1" instead of "0" in the fourth argument.
		SchemaInvokeUtil.invokePlatFormFinalPage(
				mActivity,
				String.valueOf(item.getNewsid()),
				item.getTitle(),
				String.valueOf(item.getMediatype()),
				"1",
				"",
				"1");
		PlatformPvUtil.generateReplayClick();
	}

	@Override
	public void headerClickAction(PlatformCardEntity item) {
		// Only in news-data mode does tapping a card header open the profile page and log the
		// click.
		if (mUserType == 3) {
			PluginUtil.gotoPlatformUserInfo(mActivity, String.valueOf(outerUserId));
			PlatformPvUtil.generateBigVItemClick(item.getUserid());
		}
	}

	@Override
	public void shareActin(int messageId, String shareUrl) {

	}

	@Override
	public void deleteNewsAction(int newsId) {
		// Opens the option drawer; the chosen entry is handled by DeleteOnItemClickListener, which
		// reads deletePos as the adapter position to remove.
		mOptionDrawer.setVisibility(View.VISIBLE);
		mOptionDrawer.openDrawer();
		deletePos = newsId;
	}

	@Override
	public void deleteAction(String url) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

		// Records the first visible position on the list for its own use, then reports the visible
		// range shifted by one for the header row. For example, first 1 and count 4 give last 4
		// and report 0 to 3.
		mAHListView.FirstVisibleItem = firstVisibleItem;
		final int lastPosition = firstVisibleItem + visibleItemCount - 1;
		VideoADUtil.notifyVisibleItemRange(mActivity, firstVisibleItem - 1, lastPosition - 1);
	}

	@Override
	public void beginRefreshListData(AHExListView lv) {
		// Any user refresh ends initial mode, so later load failures no longer show the full error
		// layout.
		mInit = false;
		if(!NetUtil.CheckNetState()){
			AHCustomToast.makeTextShow(ArticleApplication.getContext(), Toast.LENGTH_SHORT, getResources().getString(R.string.network_error_info));
		}
	}

	@Override
	public void beginLoadMoreListData(AHExListView lv) {
		mInit = false;

		if (!NetUtil.CheckNetState()) {
			AHCustomSnackbar.createTextTip(ArticleApplication.getContext(), getResources()
							.getString(R.string.network_error_info),
					mNavBar, 2000);
			mAHListView.isShowFooterView(false);
		}
		else{
			mAHListView.isShowFooterView(true);
		}
		// 播放视频时，上拉加载更多数据，需释放播放资源
		if (mIsLoadMore && mLoadDataSuccess) {
			AudioPlayerController.getInstance().stop();
			VideoADUtil.stopPlayer();
		}
	}

	@Override
	public void onRefreshListData(AHExListView lv) {
		// A pull-to-refresh always reloads from the first page.
		loadPlatformUserData("");
	}

	@Override
	public void onRefreshListDataComplete(AHExListView lv) {
		// After a refresh the page-view parameters are rebuilt and the current page-view record is
		// closed and a new one started.
		createPvParams();
		endCurrentDataBeginPv(mPvParams);
		AudioPlayerController.getInstance().stop();
		VideoADUtil.stopPlayer();
	}

	@Override
	public void onLoadMoreListData(AHExListView lv) {
		// Clearing mLoadDataSuccess before the request drops load-more gestures that arrive while
		// a page is still loading.
		if (mIsLoadMore && mLoadDataSuccess) {
			mLoadDataSuccess = false;
			loadPlatformUserData(mLastId);
			createPvParams();
			endCurrentDataBeginPv(mPvParams);
		}
	}

	@Override
	public void onLoadMoreListDataComplete(AHExListView lv) {

	}

	@Override
	public void refreshImageUI() {

	}

	@Override
	public void unRefreshImageUI() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.owner_platform_attention_tv:
			// A logged-out user is sent to login instead of a follow request. The analytics event
			// below is posted either way.
			if (!UserHelper.isLogin()) {
				PluginUtil.launchLoginAndRegistPlugin(mActivity);
			} else {
				gotoAttention();
			}

			// attentionStatus still holds the value from before the click here, because
			// gotoAttention's response arrives later; "2" is logged when a follow is being
			// cancelled and "1" otherwise.
			if (attentionStatus == 1) {
				generateFellowOrUnFellow("2");
			} else {
				generateFellowOrUnFellow("1");
			}
			break;
		case R.id.owner_navigation_back_TextView:
		case R.id.owner_platform_nav_error_back:
			getActivity().finish();
			break;
		}
	}

	/**
	 * Builds the one-entry drawer list whose position 0 is the delete action handled below.
	 */
	private void setDeleteData() {
		mDeleteDataLists.add("删 除");
		mDeleteListAdapter.setColorId(R.color.textcolor011);
		mDeleteListAdapter.setList(mDeleteDataLists);
	}

	private class DeleteOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Position 0 deletes the chosen card, 999 does nothing, and any other position just
			// closes the drawer.
			switch (position) {
			case 0:
				mOptionDrawer.closeDrawer();
				mOptionDrawer.setVisibility(View.GONE);
				MediaPlayUtil.notifyOnPause(mActivity);
				// The card is read before the request so its media type and status are still
				// available after it has been removed from the list.
				final PlatformCardEntity item = (PlatformCardEntity)mAdapter.getItem(deletePos);
				UpDeleteServant servant = new UpDeleteServant();
				servant.deleteCard(String.valueOf(item.getNewsid()), new ResponseListener<CardDeleteEntity>() {
					@Override
					public void onReceiveData(CardDeleteEntity data, EDataFrom eFrom, Object object) {
						// Only return code 0 is acted on. Result 1 removes the row and lowers the
						// publish count, while -1, -2 and -3 show specific messages and any other
						// result shows a generic failure.
						if (data.getReturncode() == 0) {
							switch (data.getResult()) {
								case 1:
									mAdapter.mList.remove(deletePos);
									mAdapter.notifyDataSetChanged();
									// Media types other than 3 and 4 always lower the count; types
									// 3 and 4 lower it only when status is not 1 and the count is
									// still above zero.
									if (item.getMediatype() != 3
											&& item.getMediatype() != 4) {
										mPublishCount--;
									} else {
										if (item.getStatus() != 1) {
											if (mPublishCount > 0) {
												mPublishCount--;
											}
										}
									}
									publishTv.setText(String.valueOf(mPublishCount));
									break;
								case -1:
									AHCustomToast.makeText(ArticleApplication.getContext(), "非法用户", Toast.LENGTH_SHORT).show();
									break;
								case -2:
									AHCustomToast.makeText(ArticleApplication.getContext(), "信息不存在", Toast.LENGTH_SHORT).show();
									break;
								case -3:
									AHCustomToast.makeText(ArticleApplication.getContext(), "没有权限", Toast.LENGTH_SHORT).show();
									break;
								default:
									AHCustomToast.makeTextShow(ArticleApplication.getContext(), 2, "删除失败");
							}
						}
					}
				});
				break;
			case 999:
				break;
			default:
				if (mOptionDrawer != null) {
					mOptionDrawer.setVisibility(View.GONE);
					mOptionDrawer.closeDrawer();
				}
				break;
			}
		}

	}

	/**
	 * Sends unfollow (type 1) when already following and follow (type 0) otherwise, with an empty
	 * token when no user is logged in. On success the response handler flips attentionStatus and
	 * refreshes the button.
	 */
	private void gotoAttention() {
		int oType;
		if (attentionStatus == 1) {
			oType = 1;
		} else {
			oType = 0;
		}

		final int fellowType = oType;

		FellowOrUnFellowVUserServant fellowOrUnFellowVUserServant = new FellowOrUnFellowVUserServant();
		User user = UserHelper.getUser();
		String userToken = (user == null) ? "" : user.getUserToken();
		fellowOrUnFellowVUserServant.getRequestParams(oType, userToken, outerUserId,
				new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
					@Override
					public void onReceiveData(FellowOrUnFellowVUserReturnEntity data, EDataFrom eFrom, Object object) {

						if (data != null) {
							if (fellowType == 0 || fellowType == 1) {
								switch (fellowType) {
									case 0:
										// Follow results: success marks following; invalid user
										// and missing target show messages; other codes change
										// nothing.
										int code = data.getResult();
										switch (code) {
											case FELLOW_STATUS_SUCCESS:
												attentionStatus = 1;
												initAttentionStatus(attentionStatus);
												break;
											case FELLOW_STATUS_INVALId_USER:
												AHCustomToast.makeText(ArticleApplication.getContext(), "非法用户", Toast.LENGTH_SHORT).show();
												break;
											case FELLOW_STATUS_VUSER_NOT_EXIST:
												AHCustomToast.makeText(ArticleApplication.getContext(), "被关注的用户不存在", Toast.LENGTH_SHORT).show();
												break;
											default:
												break;
										}
										break;

									case 1:
										// Unfollow results: success marks not following; an
										// invalid user shows a message; other codes change
										// nothing.
										switch (data.getResult()) {
											case FELLOW_STATUS_SUCCESS:
												attentionStatus = 0;
												initAttentionStatus(attentionStatus);
												break;
											case FELLOW_STATUS_INVALId_USER:
												AHCustomToast.makeText(ArticleApplication.getContext(), "非法用户", Toast.LENGTH_SHORT).show();
												break;
											default:
												break;
										}
										break;
								}
							}
						}
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
						LogUtil.d(TAG, error.errorMsg);
					}
				});
	}

	/**
	 * Posts the follow or unfollow click event with the viewer's id, the action type and the
	 * viewed user's id.
	 */
	private void generateFellowOrUnFellow(String typeId){
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("typeid", typeId, 2);
		params.put("userid2", String.valueOf(outerUserId), 3);
		params.put("typeid", "2", 4);
		UmsAnalytics.postEventWithParams("articleinfo_cancelorattention", params);
	}


	@Override
	public void onSkinChangedFragment() {

	}

	private static JoinPoint.StaticPart onCreateJoinPoint;
	private static JoinPoint.StaticPart onResumeJoinPoint;

	/**
	 * Builds the static join-point parts that onCreate and onResume pass to the tracer. It runs
	 * once, from the static initializer, before any instance exists.
	 */
	private static void initJoinPoints(){
		Factory factory = new Factory("OwnerPlatformUserInfoFragment.java", OwnerPlatformUserInfoFragment.class);
		onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.platform.fragment.OwnerPlatformUserInfoFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 165);
		onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.platform.fragment.OwnerPlatformUserInfoFragment", "", "", "", "void"), 237);
	}

	static {
		initJoinPoints();
	}
}
