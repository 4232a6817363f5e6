/*
 * Shows a two-column list of short videos and loads it through SmallVideoListServant, in one of
 * two modes. When mIsBi is 1 it uses an operation-code request that can replace or prepend rows;
 * otherwise it uses a page-cursor request. loadListData sends each request. onResponse or onFailed
 * then updates the error layout, pairs videos into rows with dataGroup, mirrors them into the flat
 * cacheData through writeDataToCache, and lets checkData set load-more state and list PV. The
 * fragment is also registered with SmallVideoDataSharer under dataShareKey, so a player screen can
 * read, extend, trim and sync the same list. Visibility and lifecycle callbacks pair channel PV
 * start/end calls through pvPreType and drive a lazily built exposure reporter.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.pvpoint.exposure.SmallVideoExposureAssistantImpl;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.IntellChannelUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecordInfo;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.listener.AnimOnScrollListener;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.scrollObservable.FloatingActionFuncView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Besides being a fragment, it serves as the list's pull-to-refresh and load-more callback, the
 * servant's response listener, and the shared data provider for the player.
 */
public class SmallVideoListFragment extends BaseFragment implements
		RefreshableTopViewHolder,
		RefreshableView.PullToRefreshCallback,
		RefreshableView.LoadMoreCallback,
		View.OnClickListener,
        AbsBaseServant.NetResponseListener,
		SmallVideoDataSharer.DataProvider
		{
	private String TAG = "xxc";
	private AHErrorLayout vAHErrorLayout;
	private RefreshableTopView vRefreshableTopView;
	private SmallVideoListAdapter mListAdapter;
	private FloatingActionFuncView vPostView;
	ParallaxListView vAHRefreshableListView;
	private TopicListOnScrollListener mTopicListOnScrollListener = new TopicListOnScrollListener();
	private SmallVideoListServant mListServant;
    /**
     * Page cursor for the non-intelligent request; starts at "0" and is replaced by list.pageid
     * after every successful response, refresh or load more.
     */
    private String mLastId = "0";
	/**
	 * Flat copy of the loaded videos, kept in the same order as the adapter's rows read left then
	 * right; the player side reads it and maps positions in it.
	 */
	private List<SmallVideoEntity> cacheData = new ArrayList<>();
	/**
	 * True while the refresh started automatically on first visibility is pending; it keeps that
	 * refresh from restarting channel PV and is cleared by the first visible network refresh
	 * response.
	 */
	private boolean mIsAutoRefresh = false;
	private boolean isFirstVisible;
	private ExposureContract.Reporter mReporter;
	private final int PV_TYPE_BEGIN = 1;
	private final int PV_TYPE_END = 2;
	/**
	 * Starts at END so the first time the page becomes visible sends exactly one start; every
	 * start/end call checks and flips this, so repeated callbacks don't send duplicates.
	 */
	private int pvPreType = PV_TYPE_END;

	/**
	 * Stays -1 when no arguments exist; only 1 selects the intelligent request and the op-based
	 * prepend logic.
	 */
	private int mIsBi = -1;
	/**
	 * Both values come from the last non-empty intelligent response and are sent back unchanged in
	 * the next intelligent request.
	 */
	private String mBsData = "";
	private int mRatio = -1;
	/**
	 * Operation code for the intelligent request. Besides the code from IntellChannelUtils, the
	 * code here sets 1 for a refresh after the first network response and 2 for load more. 0
	 * replaces the list; any other value prepends on refresh.
	 */
	private int op;
	/**
	 * 1 until the first intelligent response from the network arrives, then 0; it decides which
	 * rule in loadListData picks op.
	 */
	private int mRestart = 1;
	/**
	 * Mode stored under the same key the servant uses, defaulting to 0; compared with the incoming
	 * isbi argument to detect a mode change.
	 */
	private int mPreIsbi = SPUtil.getInt("shortvideochannel", 0);//上一次的状态值
	private boolean mInitSmallVideoList = false;
	public static final int mPVHashCode = 182006;

	/**
	 * Chooses between a tip view and a toast in showSnackBar, and whether notifyRefreshComplete
	 * scrolls back to the top; it starts true.
	 */
	boolean isNestedStickTop = true;

	/**
	 * Builds the fragment's view: inflates the list layout, reads the mode, sets up the widgets,
	 * registers the fragment as data provider, and hooks up startup timing and nested scrolling.
	 */
	static final View onCreateView_aroundBody0(SmallVideoListFragment fragment, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
		View root = inflater.inflate(R.layout.article_list, null);
		Bundle bundle = fragment.getArguments();
		if (bundle != null) {
			fragment.mIsBi = bundle.getInt("isbi");
		}
		// Example: stored mode 0 and argument isbi 1 flag a mode change, so the first network load
		// passes true to IntellChannelUtils and then stores 1.
		if (fragment.mIsBi != fragment.mPreIsbi) fragment.mInitSmallVideoList = true;
		fragment.isFirstVisible = true;
		root.setBackgroundColor(fragment.getResources().getColor(R.color.color09));
		fragment.initView(root);
		SmallVideoDataSharer.addDataProvider(fragment.dataShareKey, fragment);
		// The whole startup-timing block runs only while the home activity is reporting startup
		// time; later checkpoints t1, t5, t6 and t7 follow the same guard.
		if (ArticleHomeActivity.isReportStartupTime) {
			StartupRecordHelper.initStartupRecorder(mPVHashCode);
			// The proxy sends the PV request itself and marks the record successful only when a
			// response arrives; a failure leaves the flag as it was.
			StartupRecordHelper.setReportProxy(mPVHashCode, new StartupRecordHelper.RecordProxy() {
				@Override
				public void postPV(StartupRecordInfo recordInfo, AHBaseServant<?> pvServant) {
					if (pvServant != null) {
						pvServant.setNetResponseListener(new AHBaseServant.NetResponseListener() {
							@Override
							public void onResponse(int majorKey, Object data, EDataFrom eDataFrom, Object o) {
								recordInfo.isSuccess = true;
							}

							@Override
							public void onFailed(int majorKey, AHError ahError, Object o) {

							}
						});
						pvServant.execute();
					}
				}
			});
			StartupRecordHelper.recordTimestamp(mPVHashCode, "t0");
		}
		NestedViewHelper.registerNestedScrollViewListener(fragment, new NestedViewHelper.NestedScrollViewCallback() {
			@Override
			public void onScrollStateChanged(int state) {
			}
		});
		return root;
	}

	/**
	 * Identity-based key set at construction, so it already exists when onCreateView registers the
	 * provider and onActivityCreated hands it to the adapter.
	 */
	private int dataShareKey = hashCode();

	@Override
	public SmallVideoListResult obtainData() {
		SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
		smallVideoListResult.list = new ArrayList<>(cacheData);
		smallVideoListResult.isloadmore = isloadmore;
		return smallVideoListResult;
	}

	private ResponseListener<SmallVideoListResult> dataShareResponseListener;
	@Override
	public void loadMore(ResponseListener<SmallVideoListResult> responseListener) {
		dataShareResponseListener = responseListener;
		onLoadMore(true);
	}

	@Override
	public void syncSmallVideoPosition(int currentPlayPosition) {
		if (currentPlayPosition != -1 && vAHRefreshableListView != null) {
			// Each list row holds up to two videos (see dataGroup), so the row is found by looking
			// up the video among the adapter rows; position / 2 is used only if it is not found.
			currentPlayPosition = findRowPosition(currentPlayPosition);
			vAHRefreshableListView.setSelection(currentPlayPosition);
		}
	}

	/**
	 * Matches by reference, not equals. Example: cacheData [a,b,c,d,e] and rows [a,b],[c,d],[e]
	 * make video 4 (e) map to row 2. With no adapter or an out-of-range index, 4 / 2 gives 2 as
	 * well.
	 */
	private int findRowPosition(int videoPosition) {
		if (mListAdapter != null && videoPosition >= 0 && videoPosition < cacheData.size()) {
			SmallVideoEntity entity = cacheData.get(videoPosition);
			List<SmallVideoGroupEntity> rows = mListAdapter.getList();
			for (int i = 0; rows != null && i < rows.size(); i++) {
				SmallVideoGroupEntity row = rows.get(i);
				if (row != null && (row.left == entity || row.right == entity)) return i;
			}
		}
		return videoPosition / 2;
	}

	@Override
	public void releaseDataShareResponseListener() {
		dataShareResponseListener = null;
	}

	@Override
	public void deleteItem(SmallVideoEntity smallVideoEntity) {
		try {
			if (!CollectionUtils.isEmpty(cacheData)) {
				cacheData.remove(smallVideoEntity);
				mListAdapter.resetData(dataGroup(cacheData, null));
			}
		} catch (Exception ex) {

		}
	}

	private void initView(View rootView) {
		vRefreshableTopView = (RefreshableTopView) rootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        vAHRefreshableListView = (ParallaxListView) rootView.findViewById(R.id.article_list_ahpullview);
		// Any pull on the list hides a snackbar that is showing.
		vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
			@Override
			public void performPullAction() {
				ViewUtils.snackBarHide(SmallVideoListFragment.this);
			}
		});

		if (vAHRefreshableListView instanceof MagicRefreshableListView) {
			vAHRefreshableListView.setMagic(true);
		}
        int deviderHeight = ScreenUtils.dpToPxInt(this.getContext(), 1);
        // Load more stays off until checkData sees a positive isloadmore in a response.
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHRefreshableListView.setDivider(new ColorDrawable(Color.WHITE));
        vAHRefreshableListView.setDividerHeight(deviderHeight);
        vAHRefreshableListView.setBackgroundColor(getResources().getColor(R.color.color09));

        vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setNoDataActionContent("刷新重试");
        // Both the failure and the no-data actions retry with a network-only refresh.
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            }

            @Override
            public void onNoDataStatusAction(View v) {
                loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            }
        });
		vPostView = (FloatingActionFuncView)rootView.findViewById(R.id.small_video_play_overlay_bottom_post);
		vPostView.setVisibility(View.GONE);
		// The floating post button follows the list's scrolling and is hidden again after each
		// successful refresh.
		vPostView.attachToParallaxListView(vAHRefreshableListView, null, null);
		vPostView.setOnClickListener(this);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mListAdapter = new SmallVideoListAdapter(getActivity(), mIsBi);
		mListAdapter.setDataShareKey(dataShareKey);
		vAHRefreshableListView.setAdapter(mListAdapter);
		vAHRefreshableListView.setPullToRefreshCallback(this);
		vAHRefreshableListView.setLoadMoreCallback(this);

		// The error layout stays visible with type 4 until a response or failure changes it.
		vAHErrorLayout.setErrorType(4);
		vAHErrorLayout.setVisibility(View.VISIBLE);
		vAHRefreshableListView.setOnScrollListener(mTopicListOnScrollListener);
		// Cache-only first load: both op rules in loadListData are skipped, so op keeps its
		// default 0 and a cached intelligent response replaces the list.
		loadListData(true, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
	}


    private boolean isCache;
    /**
     * Load-more flag from the latest checkData; 0 until then, and passed to the player through
     * obtainData.
     */
    private int isloadmore = 0;
    private boolean isFirst = true;
    /**
     * PV refresh kind: "1" for the first or automatic refresh, "2" for later pull refreshes, "5"
     * for load more.
     */
    private String refreshType = "1";

    /**
     * Each call builds a new servant and replaces mListServant; responses are matched against this
     * current servant's major key, and the isRefresh flag comes back as the response tag.
     */
    private void loadListData(boolean isRefresh, AHBaseServant.ReadCachePolicy policy, boolean cache) {


        if (ArticleHomeActivity.isReportStartupTime) {
			StartupRecordHelper.recordTimestamp(mPVHashCode, "t5");
		}

        mListServant = new SmallVideoListServant("shortvideochannel");
        mListServant.setNetResponseListener(this);

		// Trace: first network refresh with mRestart 1 takes op from IntellChannelUtils. After a
		// network response sets mRestart 0, a network refresh gives op 1. Any load more then
		// forces op 2.
		if (mRestart == 1 && policy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
			op = IntellChannelUtils.obtainOPType(mInitSmallVideoList);
			// Stores the new mode so the next creation no longer treats it as a change.
			if (mInitSmallVideoList) SPUtil.commitInt("shortvideochannel", mIsBi);
		}

		if (mRestart == 0 && policy == AHBaseServant.ReadCachePolicy.ReadNetOnly) {
			op = 1;
		}

        if (!isRefresh) {
            op = 2;
        }

		// The intelligent request carries op, bsdata, ratio and the restart flag. The other
		// request carries a 0/1 page flag and the mLastId cursor.
		if (mIsBi == 1) {
			mListServant.requestIntellSmallVideoList(isRefresh ? true: false, policy, op, mBsData, mRatio, mRestart, "0");
		} else {
			mListServant.getDataList(isRefresh ? 0 : 1, isRefresh, mLastId, policy, cache);
		}
    }

	/**
	 * Null or empty input is ignored. An init replaces everything; otherwise videos are prepended
	 * only for an intelligent op 1 refresh and appended in all other cases, matching where
	 * onResponse puts the rows.
	 */
	private void writeDataToCache(boolean isInit, List<SmallVideoEntity> newsList) {
		if (newsList == null || newsList.isEmpty()) {
			return;
		}

		if (isInit) {
			cacheData.clear();

			cacheData.addAll(newsList);
		} else {
			if (mIsBi == 1 && op == 1) {
				cacheData.addAll(0, newsList);
			} else {
				cacheData.addAll(newsList);
			}
		}
	}

    /**
     * Fills the right slot of the last row before starting a new one. Example: existing [x,_] plus
     * [a,b,c] gives [x,a],[b,c]. A null groupList starts fresh, so prepended batches pair only
     * among themselves.
     */
    private List<SmallVideoGroupEntity> dataGroup(List<SmallVideoEntity> newsList,
    													  List<SmallVideoGroupEntity> groupList) {
		if ( null == groupList ) {
			groupList = new ArrayList<>();
		}

		for (int i=0; i<newsList.size(); i++) {
			SmallVideoEntity newsEntity = newsList.get(i);
			SmallVideoGroupEntity groupEntity = null;
			if (!groupList.isEmpty()) {
				SmallVideoGroupEntity tempGroup = groupList.get(groupList.size() - 1);
				if (null == tempGroup.right) {
					groupEntity = tempGroup;
				}
			}

			if ( null == groupEntity) {
				groupEntity = new SmallVideoGroupEntity();
				groupEntity.left = newsEntity;
				groupList.add(groupEntity);
			} else {
				groupEntity.right = newsEntity;
			}
		}
		return groupList;
    }


    @Override
    public void onResponse(int majorKey, Object result, EDataFrom eDataFrom, Object tag) {
    	// Responses from an earlier, replaced servant or of another type are ignored.
    	if (majorKey == mListServant.getMojorKey() && result instanceof SmallVideoListResult) {
			if (ArticleHomeActivity.isReportStartupTime) {
				StartupRecordHelper.recordTimestamp(mPVHashCode, "t6");
				StartupRecordHelper.recordUserDefined(mPVHashCode, "pageType", "0xB1");
				StartupRecordHelper.recordUserDefined(mPVHashCode, "status", 0);
			}
            SmallVideoListResult list = (SmallVideoListResult) result;
			if (dataShareResponseListener != null)
				dataShareResponseListener.onReceiveData(list, eDataFrom, "");

            boolean isRefresh = (boolean) tag;
            if (isRefresh) {
                notifyRefreshComplete();
                // An empty result on an empty page shows the no-data layout and returns before
                // checkData, so load-more state is left as it was.
                if (CollectionUtils.isEmpty(list.list) && isEmptyPage()) {
                    vAHErrorLayout.setErrorType(6);
                    vAHErrorLayout.show();
                    return;
                } else {
					vAHErrorLayout.dismiss();
					// Channel PV restarts only for a visible, network-sourced refresh that was not
					// the automatic one.
					if (!mIsAutoRefresh && getUserVisibleHint() && EDataFrom.FromCache != eDataFrom) {
						PVArticleVideoUtils.pvSmallVideoChannelEnd();
						PVArticleVideoUtils.pvSmallVideoChannelStart("");
					}
					if (getUserVisibleHint() && mIsAutoRefresh && EDataFrom.FromCache != eDataFrom) {
						mIsAutoRefresh = false;
					}
					if (mListAdapter != null)
						mListAdapter.setRecommendSubject(list.recommendSubject);
                }
                mLastId = list.pageid;
                // An empty non-intelligent result shows the no-data layout but keeps the rows
                // already shown.
                if (list.list.isEmpty() && mIsBi != 1) {
                    vAHErrorLayout.setErrorType(6);
                    vAHErrorLayout.setNoDataActionContent("点击重试");
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                } else {

                	if (mIsBi == 1) {
						// Only network data shows the server toast and ends the restart phase, so
						// later refreshes prepend with op 1 instead of replacing.
						if (eDataFrom == EDataFrom.FromNet) {
							showSnackBar(list.toastmsg);
							mRestart = 0;
						}

						if (CollectionUtils.isEmpty(list.list)) {
                    		return;
						}

						mBsData = list.bsdata;
						mRatio = list.ratio;
                		// op 0 replaces rows and cache. Any other op prepends the new rows
                		// straight into the adapter's list and the videos to the front of
                		// cacheData.
                		if (op == 0) {
							mListAdapter.initData(dataGroup(list.list, null));
							writeDataToCache(true, list.list);
						} else {
                			mListAdapter.getList().addAll(0, dataGroup(list.list, null));
                			mListAdapter.notifyDataSetChanged();
							writeDataToCache(false, list.list);
						}
					} else {
                		//非智能
						if (mListAdapter != null)
							mListAdapter.initData(dataGroup(list.list, null));
						writeDataToCache(true, list.list);
					}

					vPostView.post(new Runnable() {
						@Override
						public void run() {
							vPostView.setVisibility(View.GONE);
						}
					});

					// Waits 500 ms so the list has laid out the new rows before reading the
					// visible positions.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							preloadVisibleVideo(vAHRefreshableListView.getListView(),mListAdapter.getList());
						}
					},500);
                }

                checkData(list);
            } else {
                //仅加载更多时，才调
                vAHRefreshableListView.onLoadMoreComplete();

				// Load more restarts channel PV on every visible network response, automatic or
				// not.
				if (getUserVisibleHint() && EDataFrom.FromCache != eDataFrom) {
					PVArticleVideoUtils.pvSmallVideoChannelEnd();
					PVArticleVideoUtils.pvSmallVideoChannelStart("");
				}

                mLastId = list.pageid;
                if (!list.list.isEmpty()) {
                    // Appending through the adapter's own list lets the first new video fill an
                    // empty right slot in the last row.
                    mListAdapter.setList(dataGroup(list.list, mListAdapter.mList));
					writeDataToCache(false, list.list);
                }
                checkData(list);
            }
            // The startup event is posted here only after a handled response; a network failure
            // posts it from onFailed instead.
            if (ArticleHomeActivity.isReportStartupTime) {
            	StartupRecordHelper.recordTimestamp(mPVHashCode, "t7");
            	StartupRecordHelper.postEvent(mPVHashCode);
			}
        }
    }

    @Override
    public void onFailed(int majorKey, AHError error, Object tag) {
    	// The failure is forwarded to the data-share listener too. A network snackbar appears only
    	// when rows are already shown. An empty page shows the failure layout only for non-cache
    	// errors, so a cache miss on the first load leaves the loading layout in place.
    	if (majorKey == mListServant.getMojorKey()) {
    		if (ArticleHomeActivity.isReportStartupTime && error.errorFrom == EErrorFrom.NET_ERROR) {
    			StartupRecordHelper.recordUserDefined(mPVHashCode, "pageType", "0xB1");
    			StartupRecordHelper.recordUserDefined(mPVHashCode, "status", 1);
    			StartupRecordHelper.postEvent(mPVHashCode);
			}

			if (dataShareResponseListener != null)
				dataShareResponseListener.onFailure(error, "");
			boolean isRefresh = (boolean) tag;
			boolean isEmptyPage = isEmptyPage();
			if (!isEmptyPage) {
				onLoadDataFailed();
			}
			if (isRefresh) {
				if (isEmptyPage) {
					if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
						vAHErrorLayout.setErrorType(1);
						vAHErrorLayout.setVisibility(View.VISIBLE);
					}
				}

				notifyRefreshComplete();
			} else {
				vAHRefreshableListView.onLoadMoreComplete();
			}
		}
    }

    private void onLoadDataFailed() {
		String errMsg = getString(R.string.network_error_info);
		// Failures of the cache-only first load stay silent.
		if (mListServant != null && mListServant.getReadPolicy() != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
			showSnackBar(errMsg);
		}
	}

	private void showSnackBar(String tips) {
		// Tips appear only while the fragment is attached, not being removed, visible to the user
		// and given non-empty text.
		if (!isAdded() || isRemoving()) {
			return;
		}
		if (!getUserVisibleHint())
			return;

		if (TextUtils.isEmpty(tips)) {
			return;
		}

		// Shows a two-second tip; otherwise only texts containing either of two keywords become a
		// toast.
		if (isNestedStickTop) {
			TipViewController.showTip(SmallVideoListFragment.this, tips, 2000L);
		} else {
			if (tips.contains("网络") || tips.contains("失败")) {
				AHCustomToast.makeTextShow(getActivity(), 0, tips);
			}
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
		// The request is released and unhooked, the provider and nested listener are unregistered,
		// and the reporter is dropped, so the next view builds a new one bound to its new adapter
		// list.
		RequestUtil.releaseRequest(mListServant);
		mListServant.setNetResponseListener(null);
        mListServant = null;
		SmallVideoDataSharer.deleteDataProvider(dataShareKey);
		NestedViewHelper.unRegisterNestedScrollViewListener(this);
		StartupRecordHelper.release(mPVHashCode);
		mReporter = null;
    }

    private boolean isEmptyPage() {
        // A missing adapter counts as empty, which routes early responses and failures to the
        // error layout.
        return mListAdapter == null || mListAdapter.isEmpty();
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isAdded()) {
			if (isVisibleToUser) {
				PVArticleVideoUtils.statusVideoSListNavAb();
			}
		}

		if (isAdded()) {
			// The first visible call marks the refresh as automatic and resets refreshType to "1".
			// The refresh starts 500 ms later, and setFirstVisible(false) keeps it from running
			// twice.
			if (isVisibleToUser && isFirstVisible()) {
				mIsAutoRefresh = true;
				isFirst = true;
				refreshType = "1";
				vAHRefreshableListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						vAHRefreshableListView.startRefreshing();
					}
				}, 500);
				setFirstVisible(false);
			}
		}

		if (SPUtil.isFirstSightReport() && !isFirstVisible && checkExposureReporter()) {
			if (isVisibleToUser) {
				mReporter.notifyStoreVisible(0);
			} else {
				// On hiding, the stored exposure is reported first and any pending store is then
				// cancelled.
				mReporter.notifyReportVisible();
				mReporter.cancelStoreVisible();
			}
		}

		if (isAdded()) {
			if (isVisibleToUser) {
				//可见
				if (pvPreType != PV_TYPE_BEGIN) {
					PVArticleVideoUtils.pvSmallVideoChannelStart("");
					pvPreType = PV_TYPE_BEGIN;
				}
			} else {
				//不可见
				if (pvPreType != PV_TYPE_END) {
					PVArticleVideoUtils.pvSmallVideoChannelEnd();
					pvPreType = PV_TYPE_END;
				}
			}
		}
		isFirstVisible = false;
	}

	@Override
	public void onResume() {
		VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(onResumeJoinPoint, this, this));
		super.onResume();
		if (ArticleHomeActivity.isReportStartupTime) StartupRecordHelper.recordTimestamp(mPVHashCode, "t1");
		if (getUserVisibleHint() && SPUtil.isFirstSightReport() && !isFirstVisible && checkExposureReporter()){
			mReporter.notifyStoreVisible(0);
		}
		if (getUserVisibleHint() && !isEmptyPage() && pvPreType != PV_TYPE_BEGIN) {
			PVArticleVideoUtils.pvSmallVideoChannelStart("");
			pvPreType = PV_TYPE_BEGIN;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint() && SPUtil.isFirstSightReport() && checkExposureReporter()){
			mReporter.notifyReportVisible();
			mReporter.cancelStoreVisible();
		}
		if (getUserVisibleHint() && pvPreType != PV_TYPE_END) {
			PVArticleVideoUtils.pvSmallVideoChannelEnd();
			pvPreType = PV_TYPE_END;
		}
	}

	public void onSkinChangedFragment() {

	}

	@Override
	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	@Override
	public boolean onLoadMore(boolean isUser) {
		//上拉加载
		refreshType = "5";
		loadListData(false, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
		return true;
	}

	@Override
	public boolean onPullToRefresh(boolean isUser) {
		if (isFirst) {
			isFirst = false;
		} else {
			refreshType = "2";
		}
		loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
		if (checkExposureReporter()) mReporter.cancelStoreVisible();
		return true;
	}

	/**
	 * AspectJ static join-point parts built once in the static initializer; the numbers passed to
	 * makeSJP are used as they stand.
	 */
	private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
	private static JoinPoint.StaticPart onResumeJoinPoint = null;
	static {
		initJoinPoints();
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("SmallVideoListFragment.java", SmallVideoListFragment.class);

		onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.channel.SmallVideoListFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 134);
		onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.smallvideo.channel.SmallVideoListFragment", "", "", "", "void"), 614);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		JoinPoint makeJP = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
		AHUIInjector aspectOf = AHUIInjector.aspectOf();
		return aspectOf.aroundAllFragmentCreateView(new SmallVideoListFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, makeJP}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.small_video_play_overlay_bottom_post:
				if (!UserHelper.isLogin()) {
					ActivityUtils.startLoginActivityForResult(getActivity(), SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
				} else {
					PVArticleVideoUtils.SmallVideoPostPlusClick("5");
					String scheme = "autohome://littlevideorecord";
					Map<String, String> parames = new HashMap<>();
					parames.put("targetpage", "autohome://article/publishsmallvideo");
					parames.put("source", "2");
					parames.put("position", "2");
					parames.put("detail_source", "5");
					parames.put("playtype", "10001");
					if (UserHelper.isLogin() && UserHelper.getUser() != null) {
						int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
						parames.put("canChangeDuration", canChangeDuration + "");
					}
					Uri uri = UriUtils.addParameters(scheme, parames);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					IntentHelper.startActivity(getActivity(), intent);
				}
				break;
			default:
				break;
		}
	}

	private class TopicListOnScrollListener extends AnimOnScrollListener {
		/**
		 * Every scroll-state change cancels a pending exposure store, and coming to rest rearms it
		 * with a one-second delay. Visible videos are preloaded each time the list stops.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (getUserVisibleHint() && checkExposureReporter()) {
				mReporter.cancelStoreVisible();
				if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mReporter.notifyStoreVisible(1000L);
				}
			}
			if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
				preloadVisibleVideo(view, mListAdapter.getList());
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The parent scroll animation runs only when visible inside the home activity, while
			// the snackbar check runs on every scroll.
			if (getUserVisibleHint() && getActivity() instanceof ArticleHomeActivity) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}

			ViewUtils.snackBarHide(SmallVideoListFragment.this, view, firstVisibleItem);
		}
	}

	/**
	 * Walks the visible rows, first through last inclusive: first 2 and last 4 read rows 2, 3 and
	 * 4. It takes right then left from each row, skips recommend-subject cells, and swallows any
	 * exception.
	 */
	private void preloadVisibleVideo(AbsListView listView, List<SmallVideoGroupEntity> list){
		if(listView == null){
			return;
		}
		if(CollectionUtils.isEmpty(list)){
			return;
		}

		try {
			int lastVisibleIndex = listView.getLastVisiblePosition() + 1;
			int firstVisibleindex = listView.getFirstVisiblePosition();
			List<BaseNewsEntity> mVideoList = new ArrayList<BaseNewsEntity>();
			for(int i=firstVisibleindex; i < lastVisibleIndex; i ++){
				if(list.size() > i && list.get(i) != null) {
					if (list.get(i).right != null) {
						mVideoList.add(list.get(i).right);
					}
					if (list.get(i).left != null) {
						if (!(list.get(i).left instanceof SmallVideoRecommendSubjectEntity))
							mVideoList.add(list.get(i).left);
					}
				}
			}
			if (!CollectionUtils.isEmpty(mVideoList)) {
				VideoPreloadUtils.preload(mVideoList);
				preloadImageView(mVideoList);
			}
		} catch (Exception e) {

		}
	}

	private void preloadImageView(List<BaseNewsEntity> entitiesList){
		if(CollectionUtils.isEmpty(entitiesList))
			return;

		for(BaseNewsEntity baseNewsEntity : entitiesList){
			if(baseNewsEntity == null)
				continue;
			if(TextUtils.isEmpty(baseNewsEntity.imgurl))
				continue;

			// Starts a bitmap load for each non-empty cover URL, with no callback.
			AHPictureHelper.getInstance().loadBitmap(baseNewsEntity.imgurl, null);
		}
	}

	private void notifyRefreshComplete() {
		if (vAHRefreshableListView != null) {
			vAHRefreshableListView.onRefreshComplete();
		}
		// Only when not stuck to the top are the refresh-done codes sent to the nested helper and
		// the list moved to row 0 after 100 ms.
		if (!isNestedStickTop) {
			//在悬停的状态也会自动上滚到顶部
			int fromCode = NestedViewHelper.getCode(this);
			int toCode = NestedViewHelper.getCode(getActivity());
			NestedViewHelper.notifyRefreshCompleted(fromCode, toCode);
			if (vAHRefreshableListView != null)
				vAHRefreshableListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						vAHRefreshableListView.setSelection(0);
					}
				}, 100);
		}
	}

	private void checkData(SmallVideoListResult result){
		// Any positive isloadmore turns on automatic load more; otherwise load more is off. The
		// footer is hidden in both cases.
		isloadmore = (result != null) ? result.isloadmore : 0;
		if (result != null && result.isloadmore > 0) {
			vAHRefreshableListView.showFooter(false);
			vAHRefreshableListView.setAutoLoadMore(true);
			vAHRefreshableListView.setLoadMoreEnabled(true);
		} else {
			vAHRefreshableListView.setAutoLoadMore(false);
			vAHRefreshableListView.setLoadMoreEnabled(false);
			vAHRefreshableListView.showFooter(false);
		}
		// Sends list-show PV for this page with the current refreshType and mode.
		PVArticleVideoUtils.pvArticleSVideoListShow(result.pvid, result.list, refreshType, mIsBi, "");
		if (!isCache && checkExposureReporter()){
			mReporter.notifyStoreVisible(0);
		}
	}

	/**
	 * Returns false only when the list view or adapter is missing. The assistant built here
	 * reports sight exposure through the list sight-show PV together with mIsBi.
	 */
	private boolean checkExposureReporter(){
		ExposureContract.Assistant assistant;
		// The reporter is created once per view and is then reused. It needs both the list view
		// and the adapter, and it binds to the adapter's row list as it is at creation.
		if(mReporter != null){
			return true;
		}else if (vAHRefreshableListView == null || mListAdapter == null){
			return false;
		}else{
			assistant = new SmallVideoExposureAssistantImpl((ListView) vAHRefreshableListView.getListView(), mListAdapter.mList) {
				@Override
				public void reportExposureData(List<NewsPosition> newsPositions) {
					PVArticleVideoUtils.pvArticleSVideoListSightShow(newsPositions, mIsBi,"");
				}
			};
			mReporter = new ExposureReporterImpl();
			mReporter.bindDataCaptor(assistant);
		}
		return true;
	}
}
