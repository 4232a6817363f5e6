/*
 * Shows a pageable list of videos for one car series, or for one spec within it, and keeps
 * page-view events, inline playback and an optional advert stream in step with the list. Loading
 * starts the first time the fragment becomes visible: reFreshTheLatestData starts the list's
 * refresh, onPullToRefresh resets the paging cursor and calls loadData, and
 * VideoCarResponseListener either replaces or appends rows depending on whether mLastId is still
 * "1". mLastId, isRefreshed and pvPreType are shared by the lifecycle callbacks, the refresh and
 * load-more paths and the response listener, so each path must update them as shown. A local
 * broadcast can swap the series or spec, which clears the rows and reloads.
 */
package com.calbedor.main.article.car.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.car.SpecVideoServant;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.listener.OnCommentClickListener;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.servant.VideoCarServant;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.immersive.ImmersiveAnimHelper;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * 视频车系列表
 */
public class VideoCarListFragment extends BaseScrollFragment implements OnCommentClickListener,
		AdapterView.OnItemClickListener, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback,
		AbsListView.OnScrollListener, OnBackPressedListener, RefreshableTopViewHolder {

	protected final String TAG = this.getClass().getSimpleName();

	protected String type;
	protected String typeid;
	protected String pvid;
	protected String mValue;
	protected FirstListAdapter mAdapter;
	protected ParallaxListView vAHRefreshableListView;
	protected AHErrorLayout vAHErrorLayout;
	protected List<BaseNewsEntity> articleList;
	protected BaseFragmentActivity mActivity;
	/**
	 * Set true only after a first page arrives from the network; while true, reFreshTheLatestData
	 * does nothing. It is saved and restored with the instance state.
	 */
	protected boolean isRefreshed = false;
	/**
	 * Paging cursor sent to the servants; "1" marks a first-page request, and the response
	 * listener replaces it with the server's last id after each reply.
	 */
	protected String mLastId = "1";
	protected int mPageSize = 20;
	private List<TabEntity> mTabList;
	private NavigationRequest mNavRequest = null;
	private AdvertInfoStreamModel mInfoStreamModel;
	private RefreshableTopView vRefreshableTopView;
	/** 播放控制类 */
	private PlayListController mPlayController = new PlayListController();
	/**
	 * Lets playFirstScreenVideo run its delayed autoplay once per fragment instance.
	 */
	private boolean isFirstScreen = true;
	/**
	 * Extra scroll listeners that this fragment fans its scroll events out to; the mute-play
	 * listener is kept out of this list and called directly.
	 */
	private ArrayList<AbsListView.OnScrollListener> mScrollListeners;
	/** 车系相关的 */
	public int mSeriesId, hasnavi;
	public String mSpecId, mSeriesName;
	/**
	 * Defaults to 2; the value CAR_SERISE_ORIGINAL turns off the advert wrapper in initView. The
	 * value is also passed to the series servant.
	 */
	public int mFrom = 2;
	public static final int CAR_SERISE_ORIGINAL = 3; // 车系原创频道
	public static final String ACTION_SPEC_CHANGED = "com.calbedor.main.car.VIDOE_SPECID_CHANGE";
	public static final String KEY_SPECID = "specid";
	public static final String KEY_SERIESID = "seriesid";
	public static final String KEY_SERIESNAME = "seriesname";
	public static final String KEY_FROM = "from";
	public static final String KEY_HASNAVI = "hasnavi";
	
	/**
	 * Gates the mute-play scroll listener so a hidden or paused tab does not start or stop
	 * playback.
	 */
	private boolean isVisibleFragment = true;
	private final int PV_TYPE_BEGIN = 1;
	private final int PV_TYPE_END = 2;
	/**
	 * Remembers which page-view event was last sent, so begin and end events alternate; it starts
	 * at END so the first visible moment sends a begin.
	 */
	private int pvPreType = PV_TYPE_END;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state is read after the arguments, so on re-creation the saved series id, spec id,
		// cursor and refresh flag override the arguments.
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSeriesName = bundle.getString(KEY_SERIESNAME);
			mSeriesId = bundle.getInt(KEY_SERIESID);
			mSpecId = bundle.getString(KEY_SPECID);
			mFrom = bundle.getInt(KEY_FROM, 2);
			hasnavi = bundle.getInt(KEY_HASNAVI);
		}
		if (savedInstanceState != null) {
			mSeriesId = savedInstanceState.getInt(KEY_SERIESID);
			mSpecId = savedInstanceState.getString(KEY_SPECID);
			mLastId = savedInstanceState.getString("lastid");
			isRefreshed = savedInstanceState.getBoolean("isRefreshed", false);
		}

		isVisibleFragment = true;
		// Registered on the plugin context rather than the activity; onDestroy unregisters the
		// same receiver on the same manager.
		LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(specChangedReceiver, new IntentFilter(ACTION_SPEC_CHANGED));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // The view is not built here directly: the call goes through the AHUIInjector around
	    // advice, and that advice's closure runs onCreateView_aroundBody0, which in turn calls
	    // createViewBody.
	    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
	    return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new VideoCarListFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	/**
	 * The body the around-advice closure runs: the fragment's own view building in createViewBody.
	 */
	static final View onCreateView_aroundBody0(VideoCarListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
	    return fragment.createViewBody(inflater, container, savedInstanceState);
	}

	/**
	 * Static description of the onCreateView signature, filled once in the static block and used
	 * for each join point made in onCreateView.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
	    Factory factory = new Factory("VideoCarListFragment.java", VideoCarListFragment.class);
	    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.car.fragment.VideoCarListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 145);
	}

	private View createViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mActivity must be set before initView, because the list adapter is built with it.
		mActivity = (BaseFragmentActivity) getActivity();
		View rootView = inflater.inflate(R.layout.article_list, container, false);
		initView(rootView);
		mOnScrollListener = new MutePlayOnScrollListener();
		// registerOnScrollListener skips the listener stored in mOnScrollListener, so this call
		// only makes sure the extra-listener list exists; the mute listener is invoked directly
		// from onScroll and onScrollStateChanged.
		registerOnScrollListener(mOnScrollListener);
		return rootView;
	}
	private void initView(View rootView) {
		vRefreshableTopView = (RefreshableTopView) rootView.findViewById(R.id.article_list_ahpullview_topview);
		vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
		vAHRefreshableListView = (ParallaxListView) rootView.findViewById(R.id.article_list_ahpullview);
		vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
			@Override
			public void performPullAction() {
				ViewUtils.snackBarHide(VideoCarListFragment.this);
			}
		});
		// Load-more stays off until a response reports that more pages exist.
		vAHRefreshableListView.setLoadMoreEnabled(false);
		vAHRefreshableListView.setOnItemClickListener(this);
		vAHRefreshableListView.setPullToRefreshCallback(this);
		vAHRefreshableListView.setLoadMoreCallback(this);
		vAHRefreshableListView.setOnScrollListener(this);
		mAdapter = new FirstListAdapter(mActivity);
		mAdapter.setCommentListener(this);
		mAdapter.setVideoLabelId(mValue);
		mAdapter.setPVType(272);
		mAdapter.setPageType(272);
		// Outside the series original channel the adapter is wrapped by the advert stream model,
		// so list positions can hold items that are not news entities; onItemClick filters these
		// out by type.
		if (mFrom != CAR_SERISE_ORIGINAL) {
			mInfoStreamModel = new AdvertInfoStreamModel(new AdvertInfoStreamSDKAdapter(mAdapter, getActivity()), "车系视频");
			vAHRefreshableListView.setAdapter(mInfoStreamModel.getAdvertVisFuncAdapter());
		} else {
			vAHRefreshableListView.setAdapter(mAdapter);
		}
		vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
		vAHErrorLayout.setErrorType(4);
		// The error layout starts visible in type 4 and is hidden by the response listener once
		// the page has rows.
		vAHErrorLayout.setVisibility(View.VISIBLE);
		vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			@Override
			public void onFailStatusAction(View view) {
				// Retrying counts as a manual refresh, so it also reloads the adverts.
				onPullToRefresh(true);
			}
			@Override
			public void onNoDataStatusAction(View view) {}
		});
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		LogUtil.d(TAG, "onResume");
		isVisibleFragment = true;
		// Re-registering after onPause emptied the list; as in createViewBody, this only recreates
		// the list and does not add the mute listener.
		mPlayController.onResume(getContext(), getUserVisibleHint());
		registerOnScrollListener(mOnScrollListener);
		if (getUserVisibleHint()) {
			ImmersiveAnimHelper.getInstance().performFinishAnim(getActivity(), null);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		if (getUserVisibleHint()) {
			// A begin event is sent only when no begin is open and the list has rows, so an empty
			// page records no view.
			if (pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
				PVArticleListUtil.pvVideoCarFragmentPV(true, mSeriesId + "");
				pvPreType = PV_TYPE_BEGIN;
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		LogUtil.d(TAG, "onPause");
		isVisibleFragment = false;
		mPlayController.onPause(getContext(), getUserVisibleHint());
		// Drops every extra scroll listener; anything registered from outside must register again
		// after the next resume.
		unRegisterOnScrollListenerAll();
		if (getUserVisibleHint()) {
			if (pvPreType != PV_TYPE_END) {
				PVArticleListUtil.pvVideoCarFragmentPV(false, mSeriesId + "");
				pvPreType = PV_TYPE_END;
			}
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The video view comes from a singleton player manager shared by other screens, so only
		// the visible tab clears it.
		if (getUserVisibleHint()) {
			ArticlePlayManager.getInstance().clearVideoView(true, 0);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unregistering first keeps a spec-change broadcast from arriving after the list view and
		// adapter below are set to null.
		LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(specChangedReceiver);
		unRegisterOnScrollListenerAll();
		mPlayController.onDestroy(getContext());
		if (mNavRequest != null) {
			mNavRequest.cancel();
		}
		if (mTabList != null) {
			mTabList.clear();
			mTabList = null;
		}
		if (articleList != null) {
			articleList.clear();
			articleList = null;
		}
		if (mScrollListeners != null) {
			mScrollListeners.clear();
			mScrollListeners = null;
		}
		if (mInfoStreamModel != null) {
			mInfoStreamModel.cancelSDKAdvert();
			mInfoStreamModel = null;
		}

		// The list view is nulled last; the receiver, autoplay runnable and response helper
		// null-check it for that reason.
		vAHRefreshableListView.setAdapter(null);
		vAHRefreshableListView = null;
		mAdapter = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the same keys onCreate reads back, plus "lastid" and "isRefreshed" for the paging
		// state.
		outState.putInt(KEY_SERIESID, mSeriesId);
		outState.putString(KEY_SPECID, mSpecId);
		outState.putString("lastid", mLastId);
		outState.putBoolean("isRefreshed", isRefreshed);
		super.onSaveInstanceState(outState);
	}

	public void onSkinChangedFragment() {}

	@Override
	public void onCommentClick(BaseNewsEntity newEntity) {
		if (newEntity != null) {
			// Source is 0 for mediatype 3 and 1 for any other type.
			int source = (newEntity.mediatype == 3) ? 0 : 1;
			PVArticleListUtil.recordArticleCarVideoListPV(newEntity.id + "", mSeriesId + "", source + "");
		}

		AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
		if (newEntity instanceof VideoEntity) {
			// A UI state other than 0 on the shared player, with the same video id as the clicked
			// entity, hands the running video over to the detail page instead of starting it
			// again.
			if (videoView != null && videoView.getCurrentUIState() != 0) {
				if (((VideoEntity) newEntity).vid != null && ((VideoEntity) newEntity).vid.equals(videoView.getContentMediaInfo().mVId)) {
					mPlayController.setContinuedPlay(true);
					int width = ScreenUtils.getScreenWidth(getContext());
					// The screenshot keeps a 16:9 shape, e.g. a width of 1080 gives 1080 * 9 / 16
					// = 607 in integer math.
					ContinuedPlayUtils.saveScreenshot(videoView, width, width * 9 / 16);
					ActivityUtils.startVideoPageActivityWithVideo(mActivity, (VideoEntity) newEntity, 11, true);
				} else {
					ActivityUtils.startVideoPageActivity(mActivity, newEntity, 11, true);
				}
			} else {
				ActivityUtils.startVideoPageActivity(mActivity, newEntity, 11, true);
			}
		} else if (newEntity instanceof UVideoEntity) {
			boolean isMoved = false;
			int movedCode = 0;
			if (ContinuedPlayUtils.isPlaying(videoView)) {
				isMoved = ArticlePlayManager.getInstance().moveToSinglePlayManager(newEntity);
				if (isMoved) {
					movedCode = 3;
				}
			}
			UVideoEntity entity = (UVideoEntity) newEntity;
			ActivityUtils.startUchuangPageActivity(mActivity, entity, "20002", true, movedCode);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows that are not BaseNewsEntity instances are ignored, with no navigation and no
		// page-view record.
		if (position <= parent.getAdapter().getCount()) {
			Object object = parent.getAdapter().getItem(position);
			if (object instanceof BaseNewsEntity) {
				BaseNewsEntity entity = (BaseNewsEntity) object;
				startImmersiveListPage(view, entity);
				int source = (entity.mediatype == 3) ? 0 : 1;
				PVArticleListUtil.recordArticleCarVideoListPV(entity.id + "", mSeriesId + "", source + "");
			}
		}
	}

	public FirstListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(FirstListAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisibleFragment = isVisibleToUser; 
		mPlayController.setUserVisibleHint(getActivity(), isVisibleToUser);
		// The first time the fragment is both attached and visible, it refreshes and loads adverts
		// once, and it claims the activity's back key while visible.
		if (isAdded() && isVisibleToUser) {
			if (isFirstVisible()) {
				reFreshTheLatestData();
				loadAdvert();
				setFirstVisible(false);
			}
			Activity activity = getActivity();
			if (activity instanceof BaseFragmentActivity) {
				((BaseFragmentActivity) activity).setOnBackPressedListener(this);
			}
		}
		// Page-view events are sent as pairs: visible opens a begin if none is open and the list
		// has rows, and hidden closes an open begin.
		if (isAdded()) {
			if (isVisibleToUser) {
				if (pvPreType != PV_TYPE_BEGIN && !isEmptyPage()) {
					PVArticleListUtil.pvVideoCarFragmentPV(true, mSeriesId + "");
					pvPreType = PV_TYPE_BEGIN;
				}
			} else {
				if (pvPreType != PV_TYPE_END) {
					PVArticleListUtil.pvVideoCarFragmentPV(false, mSeriesId + "");
					pvPreType = PV_TYPE_END;
				}
			}
		}
	}

	/**
	 * 监听ListView的滑动状态
	 * 
	 * @param scrollListener
	 */
	public void registerOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		// The list is created on demand; null and the fragment's own mute listener are never
		// added, and duplicates are not checked, so a listener registered twice is called twice.
		if (mScrollListeners == null) {
			mScrollListeners = new ArrayList<AbsListView.OnScrollListener>();
		}
		if (scrollListener != null && scrollListener != mOnScrollListener)
			mScrollListeners.add(scrollListener);
	}

	public void unRegisterOnScrollListenerAll() {
		if (mScrollListeners != null)
			mScrollListeners.clear();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListeners != null) {
			// Extra listeners get every event, even when hidden; only the mute listener depends on
			// visibility.
			for (AbsListView.OnScrollListener scrollListener : mScrollListeners) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}
		if (isVisibleFragment) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Created in createViewBody, so it is null until the view exists.
	 */
	private MutePlayOnScrollListener mOnScrollListener;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListeners != null) {
			for (AbsListView.OnScrollListener scrollListener : mScrollListeners) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
		if (isVisibleFragment) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Hides the snackbar as the list scrolls.
		ViewUtils.snackBarHide(this, view, firstVisibleItem);
	}

	@Override
	public boolean onLoadMore(boolean userManual) {
		// Any inline video is cleared before the list grows, then the next page is fetched from
		// the network using the current cursor, without writing to the cache.
		ArticlePlayManager.getInstance().clearVideoView(true, 0);
		loadData(mPageSize, AHBaseServant.ReadCachePolicy.ReadNetOnly, false, mLastId);
		return true;
	}

	@Override
	public boolean onPullToRefresh(boolean userManual) {
		// Records whether the refresh was automatic; onRefreshListDataComplete uses it to decide
		// whether to restart the page-view pair.
		isAutoRefreshPv = !userManual;
		ArticlePlayManager.getInstance().clearVideoView(true, 0);
		if (userManual) {
			loadAdvert();
		}
		// Resetting the cursor to "1" is what makes the response listener replace the rows rather
		// than append. This is the only fetch that asks for the result to be cached.
		mLastId = "1";
		loadData(mPageSize, AHBaseServant.ReadCachePolicy.ReadNetOnly, true, mLastId);
		return true;
	}

	protected AHErrorLayout getErrorLayout() {
		return vAHErrorLayout;
	}
	/**
	 * 显示网络异常处理
	 */
	private void showNetErrorSnackBar() {
		// With rows already shown, a short tip is enough; with an empty list, the full-page error
		// layout of type 1 is shown instead.
		if (mAdapter != null && !mAdapter.isEmpty()) {
			showActivityNetErrorSnackBar();
		} else {
			vAHErrorLayout.setErrorType(1);
			vAHErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showActivityNetErrorSnackBar() {
		// The tip is only shown on an attached, visible fragment that is not being removed.
		if (!isAdded() || isRemoving() || !getUserVisibleHint())
			return;
		if (mActivity == null) {
			return;
		}
		// The tip stays up for 2000 ms.
		TipViewController.showTip(this, this.getResources().getString(R.string.network_error_info), 2000L);

	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only to leave fullscreen video; otherwise false lets the activity
		// handle it.
		boolean flag = false;
		AHVideoBizView videoView = ArticlePlayManager.getInstance().getVideoView();
		if (videoView != null && videoView.isFullScreen()) {
			videoView.goBack();
			flag = true;
		}
		return flag;
	}

	public void loadData(int pageSize, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache, String lastId) {
		// An empty spec id or "0" loads the whole series; any other spec id loads that spec's
		// videos. Both paths report to a new VideoCarResponseListener.
		if (TextUtils.isEmpty(mSpecId) || "0".equals(mSpecId)) {
			VideoCarServant mVideoServant = new VideoCarServant(mSeriesId + "", String.valueOf(pageSize), lastId, readCachePolicy, isAddCache);
			mVideoServant.getVideoList(new VideoCarResponseListener(), mFrom + "");
		} else {
			SpecVideoServant specVideoServant = new SpecVideoServant(getActivity(), mSeriesId, mSpecId, lastId, pageSize, 1);
			specVideoServant.setReadCachePolicy(readCachePolicy);
			specVideoServant.setIsAddCache(isAddCache);
			specVideoServant.getSpecVideoList(new VideoCarResponseListener());
		}

	}

	// 处理刷新的数据并加载至ListView
	private void onRefreshListDataComplete(NewsDataResult result) {
		if (result == null) {
			showNetErrorSnackBar();
		} else {
			// A manual refresh, or a refresh of an empty page, closes any open page-view begin and
			// opens a new one; an automatic refresh of a page with rows keeps the current pair.
			if (!isAutoRefreshPv || isEmptyPage()) {
				if (getUserVisibleHint()) {
					if (pvPreType == PV_TYPE_BEGIN) {
						PVArticleListUtil.pvVideoCarFragmentPV(false, "" + mSeriesId);
					}
					PVArticleListUtil.pvVideoCarFragmentPV(true, "" + mSeriesId);
					pvPreType = PV_TYPE_BEGIN;
				}
			}

			LinkedList<BaseNewsEntity> list = result.newlist == null ? null : result.newlist.resourceList;
			// A reply with no list leaves the old rows in place.
			if (ListUtils.equalsNull(list)) {
				return;
			}
			mAdapter.setList(list);

			int selectionIndex = 0;

			// A refresh scrolls back to the first row.
			vAHRefreshableListView.setSelection(selectionIndex);
		}
	}

	// 加载数据
	private void onLoadMoreListDataComplete(NewsDataResult result) {
		LinkedList<BaseNewsEntity> list = (result == null || result.newlist == null) ? null : result.newlist.resourceList;
		if (ListUtils.equalsNull(list)) {
			return;
		}
		// New rows go straight into the adapter's backing list, which is why notifyDataSetChanged
		// is called by hand.
		mAdapter.mList.addAll(list);
		mAdapter.notifyDataSetChanged();
		// Each appended page closes the page-view pair and opens a new one.
		PVArticleListUtil.pvVideoCarFragmentPV(false, "" + mSeriesId);
		PVArticleListUtil.pvVideoCarFragmentPV(true, "" + mSeriesId);
		pvPreType = PV_TYPE_BEGIN;

	}

	public void reFreshTheLatestData() {
		// Runs only before the first network refresh, while the list is visible and not already
		// refreshing; the fragment is registered as the list's pull-to-refresh callback.
		if (vAHRefreshableListView != null && isRefreshed == false && vAHRefreshableListView.getVisibility() == View.VISIBLE
				&& !vAHRefreshableListView.isDataRefreshing()) {
			if (isEmptyPage()) {
				vAHErrorLayout.setErrorType(4);
				vAHErrorLayout.setVisibility(View.VISIBLE);
			}
			vAHRefreshableListView.startRefreshing();
		}
	}

	private boolean isEmptyPage() {
		// A missing adapter counts as empty, which blocks page-view begins before the view exists.
		return mAdapter == null || mAdapter.isEmpty() ? true : false;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the change to the shared player so it can react while in fullscreen.
		if (ArticlePlayManager.getInstance().getVideoView() != null) {
			ArticlePlayManager.getInstance().getVideoView().onConfigurationChanged(newConfig);
		}
	}

	/**
	 * 视频开始播放动画
	 * 
	 * @param view
	 * @param newEntity
	 */
	private void startImmersiveListPage(View view, BaseNewsEntity newEntity) {

		AHVideoBizView videoView = FirstItemView.tryObtainVideoView(view);
		String vid = ContinuedPlayUtils.obtainVid(newEntity);
		// When the tapped row's player is already showing this video, a 16:9 screenshot is kept
		// and continued play is flagged for both the controller and the list utilities, so the
		// next page can continue it.
		if (videoView != null && videoView.getCurrentUIState() != 0 && vid != null && vid.equals(videoView.getContentMediaInfo().mVId)) {
			int width = com.calbedor.commonlib.tools.ScreenUtils.getScreenWidth(getContext());
			ContinuedPlayUtils.saveScreenshot(videoView, width, width * 9 / 16);
			mPlayController.setContinuedPlay(true);
			ContinuedPlayUtils.setContinuedToList(true);
		}

		ImmersiveAnimHelper.getInstance().initPreLayoutInfo(videoView, getActivity());
		ImmersiveAnimHelper.getInstance().generateAnimView(videoView);
		// Started for a result; the same series id is passed along to the immersive list.
		ActivityUtils.startImmersiveVideoListForResult(this, newEntity, 6, 100, mSeriesId);
	}

	/**
	 * 首屏播放
	 */
	private void playFirstScreenVideo() {
		if (isFirstScreen) {
			isFirstScreen = false;
			if (vAHRefreshableListView != null) {
				// After 200 ms a fake idle scroll is sent to the mute listener, so it checks the
				// visible rows as if the user had stopped scrolling. The runnable checks for null
				// because the view may be destroyed by then.
				vAHRefreshableListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mOnScrollListener != null && vAHRefreshableListView != null) {
							mOnScrollListener.onScrollStateChanged(vAHRefreshableListView.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
						}
					}
				}, 200);
			}
		}
	}
	
	private void loadAdvert() {
		// The model exists only outside the series original channel, so adverts are never
		// requested there.
		if (mInfoStreamModel != null) {
			HashMap<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("series", String.valueOf(mSeriesId));
			requestParams.put("wdc", "3");
			requestParams.put("wdt", String.valueOf(mSeriesId));
			requestParams.put("wd", mSeriesName);
			requestParams.put("areaid", "2613,2614");
			requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
			requestParams.put("deviceid", DeviceHelper.getIMEI());
			requestParams.put("city", "0");
			requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
			requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
			requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
			mInfoStreamModel.loadSDKAdvert(requestParams);
		}
	}

	/*
	 * Servant Listener
	 */
	private class VideoCarResponseListener extends ResponseListener<NewsDataResult> {

		@Override
		public void onReceiveData(NewsDataResult newsData, EDataFrom dataFrom, Object tag) {
			// The operation view is hidden even when the reply is then ignored below.
			if (getActivity() instanceof ArticleHomeActivity) {
				((ArticleHomeActivity) getActivity()).setShowOperation(false);
			}
			// Replies that arrive after the fragment is detached or being removed are dropped.
			if (!isAdded() || isRemoving()) {
				return;
			}

			resetListViewState(newsData);
			// Only a network reply sets isRefreshed and triggers first-screen autoplay, so a
			// cached first page does not block the automatic refresh.
			if ("1".equals(mLastId)) {
				onRefreshListDataComplete(newsData);
				if (dataFrom == EDataFrom.FromNet) {
					isRefreshed = true;
					playFirstScreenVideo();
				}
			} else {
				onLoadMoreListDataComplete(newsData);
			}

			// A null reply keeps the old cursor, so the same page can be requested again.
			mLastId = newsData == null ? mLastId : newsData.getLastId();
			if (!isEmptyPage())
				vAHErrorLayout.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(AHError error, Object tag) {
			// Failures are dropped for a fragment that is detached or being removed; cache errors
			// only reset the list state, with no error shown.
			if (!isAdded() || isRemoving()) {
				return;
			}
			resetListViewState(null);
			if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
				showNetErrorSnackBar();
				playFirstScreenVideo();
			}
		}

		/**
		 * Ends both spinners, then sets load-more from the reply: isLoadMore true enables auto
		 * load-more, false shows the no-more footer. A null reply, as on failure, leaves load-more
		 * on so the user can retry. An empty page shows error type 3.
		 */
		private void resetListViewState(NewsDataResult result) {
			if (vAHRefreshableListView != null) {
				vAHRefreshableListView.onLoadMoreComplete();
				vAHRefreshableListView.onRefreshComplete();

				if (result != null) {
					if (result.isLoadMore) {
						vAHRefreshableListView.showFooter(false);
						vAHRefreshableListView.setAutoLoadMore(true);
						vAHRefreshableListView.setLoadMoreEnabled(true);
					} else {
						vAHRefreshableListView.showFooterInfoNoMore();
						vAHRefreshableListView.setAutoLoadMore(false);
						vAHRefreshableListView.setLoadMoreEnabled(false);
					}
				} else {
					vAHRefreshableListView.showFooter(false);
					vAHRefreshableListView.setAutoLoadMore(true);
					vAHRefreshableListView.setLoadMoreEnabled(true);
				}

				if (isEmptyPage()) {
					vAHErrorLayout.setVisibility(View.VISIBLE);
					vAHErrorLayout.setErrorType(3);
				}
			}
		}
	}

	@Override
	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	@Override
	public View getScrollableView() {
		return vAHRefreshableListView;
	}

	@Override
	public void onRefresh() {
		onPullToRefresh(true);
	}

	/**
	 * 车系换车型后刷新数据
	 */
	private BroadcastReceiver specChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing series id reads as 0. The spec id is read as an int and turned into text,
			// e.g. 1234 becomes "1234", and a missing one becomes "0", which makes loadData fetch
			// the whole series.
			int seriesId = intent.getIntExtra(KEY_SERIESID, 0);
			String specId = intent.getIntExtra(KEY_SPECID, 0) + "";
			if (seriesId != mSeriesId || !specId.equals(mSpecId)) {
				mSeriesId = seriesId;
				mSpecId = specId;
				if (vAHErrorLayout != null) { 
					vAHErrorLayout.setErrorType(4);
					vAHErrorLayout.setVisibility(View.VISIBLE);
				}

				// Old rows are cleared before the refresh, so the new spec never shows the
				// previous spec's videos.
				if (mAdapter != null && mAdapter.mList != null) {
					mAdapter.mList.clear();
					mAdapter.notifyDataSetChanged();
				}
				if (vAHRefreshableListView != null) {
					vAHRefreshableListView.startRefreshing();
				}
			}
		}
	};
}
