/*
 * Shows a list of small videos, three per row, for either a subject or a brand, and shares the
 * flat video list with a player through SmallVideoDataSharer. onCreateView hands the view setup to
 * AHUIInjector's around advice, which reaches onCreateViewBody through a closure;
 * onActivityCreated then attaches the adapter. Nothing loads until the fragment first becomes
 * visible. After that, refresh and load-more both go through loadListData, whose servant listener
 * routes results either to refreshData or to appending the next page. cacheData holds every loaded
 * entity in order, and dataGroup regroups it into rows on each update.
 */
package com.calbedor.main.article.smallvideo.carseries;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CarSeriesSubjectFragment extends BaseFragment implements
		RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, RefreshableTopViewHolder, SmallVideoDataSharer.DataProvider {
	private static final String TAG = CarSeriesSubjectFragment.class.getSimpleName();
	/**
	 * Paging cursor sent with load-more requests; refresh requests send "0" instead, and each
	 * response overwrites the cursor with its pageid.
	 */
	private String mLastId = "0";
	private ParallaxListView vAHRefreshableListView;
	private AHErrorLayout vAHErrorLayout;
	private CarSeriesSubjectListServant mListServant;
	private CarSeriesSubjectListAdapter mListAdapter;
	private SmallVideoSubjectResult result;
	private RefreshableTopView vRefreshableTopView;// 下拉 刷新提示View
	/**
	 * Flat list of every entity loaded so far, in display order. dataGroup prepends it to new
	 * items, and obtainData hands out a copy.
	 */
	private List<SmallVideoEntity> cacheData = new ArrayList<SmallVideoEntity>();
	private String subjectId = "";//专题id
	private int position;
	/**
	 * Set once a load has started or a result has been shown, so setUserVisibleHint triggers the
	 * first request only once.
	 */
	private boolean loadedData = false;
	/**
	 * Listener supplied through loadMore. While it is set, each response or failure matching the
	 * servant's key is forwarded to it, refresh results included.
	 */
	private ResponseListener<SmallVideoListResult> dataShareResponseListener;
	/**
	 * Key under which this fragment registers with SmallVideoDataSharer. It is taken from hashCode
	 * at construction, so registration and removal use the same value.
	 */
	private int dataShareKey;
	private int isloadmore = 0;
	private String brandId = "";
	private int mFromSource;// 1 按专题加载，2 按品牌加载

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setFromSource(int fromSource) {
		this.mFromSource = fromSource;
	}

	public CarSeriesSubjectFragment() {
		dataShareKey = this.hashCode();
	}

	/**
	 * The arguments are packed with this fragment and the join point in the order the closure
	 * unpacks them, indexes 0 to 4. The advice then proceeds through the closure to
	 * onCreateViewBody.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
		AHUIInjector injector = AHUIInjector.aspectOf();
		Object[] state = {this, inflater, container, savedInstanceState, point};
		return injector.aroundAllFragmentCreateView(new CarSeriesSubjectCreateViewClosure(state).linkClosureAndJoinPoint(69648));
	}

	public AHRefreshableListView getListView () {
		return vAHRefreshableListView;
	}

    /**
     * Called from onCreateViewBody, so these views exist before onActivityCreated wires up the
     * adapter. Pull-to-refresh and load-more start disabled; checkData turns load-more on once a
     * response reports more pages.
     */
    private void initView(View rootView) {
        vRefreshableTopView = (RefreshableTopView) rootView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vAHRefreshableListView = (ParallaxListView) rootView.findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullRefreshEnabled(false);
        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            vAHRefreshableListView.setMagic(true);
        }
        // 列表分割线
        int dividerHeight = ScreenUtils.dpToPxInt(getContext(), 1);
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHRefreshableListView.setDivider(new ColorDrawable(0));
        ((ListView) vAHRefreshableListView.getListView()).setSelector(android.R.color.transparent);
        ((ListView) vAHRefreshableListView.getListView()).setCacheColorHint(0);
        vAHRefreshableListView.setDividerHeight(dividerHeight);
        vAHRefreshableListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        vAHErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.article_list_aherrorlayout);
        int paddingVal = getResources().getInteger(R.integer.small_video_subject_fra_tip_bottom_padding);
        int padding_ = ScreenUtils.dpToPxInt(getContext(), paddingVal);
        vAHErrorLayout.setPadding(0, 0, 0, padding_);

        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View errorView) {
                // Retry after a failure reloads the first page from the network.
                loadListData(true, ReadCachePolicy.ReadNetOnly, true);
            }

            @Override
            public void onNoDataStatusAction(View errorView) {

            }
        });
    }

	/**
	 * The adapter reads subjectId, brandId and mFromSource here, so their setters must run before
	 * this point. The error layout stays visible in type 4 until a refresh response dismisses it
	 * or a failure changes its type.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListAdapter = new CarSeriesSubjectListAdapter(getActivity(),subjectId);
		mListAdapter.setDataShareKey(dataShareKey);
		mListAdapter.setBrandId(brandId);
		mListAdapter.setFromSource(mFromSource);
		vAHRefreshableListView.setAdapter(mListAdapter);
		vAHRefreshableListView.setPullToRefreshCallback(this);
		vAHRefreshableListView.setLoadMoreCallback(this);
		vAHErrorLayout.setErrorType(4);
		vAHErrorLayout.setVisibility(View.VISIBLE);
		vAHErrorLayout.getLoadResultTextView().setTextColor(Color.parseColor("#99ffffff"));
		vAHErrorLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	static {
		preClinit();
	}

	/**
	 * Builds the static join-point description for onCreateView once, at class initialisation, so
	 * each call only adds its runtime arguments.
	 */
	private static void preClinit() {
		Factory factory = new Factory("CarSeriesSubjectFragment.java", com.calbedor.main.article.smallvideo.carseries.CarSeriesSubjectFragment.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.carseries.CarSeriesSubjectFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 95);
	}

	/**
	 * Replaces the servant's listener on every call, so only the latest listener handles
	 * responses. The refresh flag is read back from the response tag rather than from the
	 * parameter. Callbacks whose key differs from the servant's current key are dropped.
	 */
	private void loadListData(final boolean isRefresh,final ReadCachePolicy readCachePolicy, boolean addCache) {
		if (mListServant == null) {
			mListServant = new CarSeriesSubjectListServant(null);
			mListServant.setClearListener(false);
		}

		mListServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
			@Override
			public void onResponse(int majorKey, Object data, EDataFrom dataFrom, Object Tag) {
				if (majorKey == mListServant.getMojorKey()) {
					// The shared listener hears about every result before the list is updated,
					// whether the load was a refresh or a next page.
					if (dataShareResponseListener != null) {
						dataShareResponseListener.onReceiveData((SmallVideoSubjectResult) data, dataFrom,"");
					}
					boolean isRefresh = (Boolean) Tag;
					if (isRefresh) {
						vAHRefreshableListView.onRefreshComplete();
						vAHErrorLayout.dismiss();
						if (data != null) {
							result = (SmallVideoSubjectResult) data;
							refreshData(result);
						}
					} else {
						// dataGroup runs before writeDataToCache because it prepends the old
						// cache; appending first would list the new items twice. With 4 cached
						// items and 2 new ones, the adapter gets rows (0,1,2) and (3,4,5), and the
						// cache grows to 6.
						vAHRefreshableListView.onLoadMoreComplete();
						if (data != null) {
							result = (SmallVideoSubjectResult) data;
							mLastId = result.pageid;
							if (!result.list.isEmpty()) {
								mListAdapter.setList(dataGroup(result.list));
								writeDataToCache(false, result.list);
							}
							checkData(result);
						}
					}
				}
			}

			@Override
			public void onFailed(int majorKey, AHError error, Object tag) {
				if (majorKey == mListServant.getMojorKey()) {
					if (dataShareResponseListener != null) {
						dataShareResponseListener.onFailure(error,"");
					}
					boolean isRefresh = (Boolean) tag;
					if (isRefresh) {
						// A failed refresh shows error type 1 only when the list is still empty
						// and the error did not come from the cache; otherwise the existing rows
						// stay visible.
						if (mListAdapter.getCount() == 0 && error.errorFrom != EErrorFrom.CACHE_ERROR) {
							vAHErrorLayout.setErrorType(1);
							vAHErrorLayout.setVisibility(View.VISIBLE);
						}
						vAHRefreshableListView.onRefreshComplete();
					} else {
						vAHRefreshableListView.onLoadMoreComplete();
					}
				}
			}
		});
		// Position 0 requests type 1; position 1 and every other position keep type 0.
		int type = 0;// 专题默认为0
		switch (position) {
			case 0:
				type = 1;
				break;
			case 1:
				type = 0;
				break;

			default:
				break;
		}
        // A refresh always restarts from page "0". backdata from the last result is sent either
        // way and is empty before the first result arrives.
        String pageId =isRefresh ? "0" : mLastId;
        String backdata = "";
        if (result != null) {
            backdata = result.backdata;
        }
        // Source 1 loads by subject id and source 2 by brand id; any other value sends no request.
        if (mFromSource == 1) {
            mListServant.getDataList(backdata, subjectId, type, isRefresh,
                    false, pageId, readCachePolicy, addCache);
        } else if (mFromSource == 2) {
            mListServant.getBrandThemeDataList(backdata, brandId, type, isRefresh,
                    false, pageId, readCachePolicy, addCache);
        }
	}

	/**
	 * Public, so results can be pushed in directly; a null result is logged and ignored. An empty
	 * list shows the no-data state only when the adapter has nothing yet. checkData then
	 * re-evaluates load-more for either outcome.
	 */
	public void refreshData(SmallVideoSubjectResult result) {
		if(result == null){
			Log.e(TAG,"refreshData: result==null");
			return;
		}
        loadedData = true;
        if (this.result != result) {
            this.result = result;
        }
        mLastId = result.pageid;
        if (result.list.isEmpty()) {
            if (mListAdapter != null && mListAdapter.isEmpty()) {
                vAHErrorLayout.setErrorType(3);
                vAHErrorLayout.setNoDataActionContent("点击重试");
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            vAHErrorLayout.dismiss();
            // Cleared before dataGroup because dataGroup prepends the cache; without this, old
            // items would be regrouped ahead of the fresh first page.
            cacheData.clear();
            mListAdapter.initData(dataGroup(result.list));
            writeDataToCache(true, result.list);
        }
        checkData(result);
	}

	/**
	 * 存储视频数据缓存到列表，传递给小视频详情
	 */
	private void writeDataToCache(boolean isInit, List<SmallVideoEntity> list) {
		// A null or empty list changes nothing, even when isInit is true.
		if (list != null && !list.isEmpty()) {
			if (isInit) {
				cacheData.clear();
			}
			cacheData.addAll(list);
		}
	}

	/**
	 * Regroups the cached-plus-new list into rows of left, middle and right, and stamps each
	 * entity with its flat index. A full triple is built at each i where i % 3 == 1. The loop
	 * breaks only when i is the last index, and the leftover one or two items go into a final row.
	 * For example, 5 items give (0,1,2) plus a row of left 3 and middle 4, and 7 items give
	 * (0,1,2), (3,4,5) plus a row of only left 6.
	 */
	private List<SmallVideoGroupEntity> dataGroup(List<SmallVideoEntity> list) {
		List<SmallVideoEntity> tempEntitys = new ArrayList<>();
		tempEntitys.addAll(cacheData);
		tempEntitys.addAll(list);
		List<SmallVideoGroupEntity> result = new ArrayList<>();
		if (tempEntitys.size() != 2) {
			for (int i = 0; i < tempEntitys.size(); i++) {
				tempEntitys.get(i).position = i;
				if (i % 3 == 1) {
					SmallVideoGroupEntity groupEntity = new SmallVideoGroupEntity();
					groupEntity.middle = tempEntitys.get(i);
					groupEntity.left = tempEntitys.get(i - 1);
					if (i + 1 < tempEntitys.size()) {
						groupEntity.right = tempEntitys.get(i + 1);
					} else {
						break;
					}
					result.add(groupEntity);
				}
			}
			if (tempEntitys.size() % 3 != 0) {
				SmallVideoGroupEntity entity = new SmallVideoGroupEntity();
				if (tempEntitys.size() % 3 > 1) {
					entity.middle = tempEntitys.get(tempEntitys.size() - 1);
					entity.left = tempEntitys.get(tempEntitys.size() - 2);
				} else {
					entity.left = tempEntitys.get(tempEntitys.size() - 1);
				}
				result.add(entity);
			}
		} else {//特殊处理第一列的第一项只有左中
			// With exactly two items, one left/middle row is built directly, without setting the
			// entities' position fields.
			SmallVideoGroupEntity groupEntity = new SmallVideoGroupEntity();
			groupEntity.left = tempEntitys.get(0);
			groupEntity.middle = tempEntitys.get(1);
			result.add(groupEntity);
		}
		return result;
	}

	/**
	 * Load-more and its footer are enabled only when the result exists, reports isloadmore above
	 * zero and has at least one item. The flag is also kept for obtainData, as 0 for a null
	 * result.
	 */
	private void checkData(SmallVideoSubjectResult result) {
		isloadmore = (result != null ? result.isloadmore : 0);
		if (result == null || result.isloadmore <= 0 || result.list.isEmpty()) {
			vAHRefreshableListView.setAutoLoadMore(false);// 自动到底部是否自动加载
			vAHRefreshableListView.setLoadMoreEnabled(false);// 允许到底部可以加载
			vAHRefreshableListView.showFooter(false);
		} else {
			vAHRefreshableListView.showFooter(true);
			vAHRefreshableListView.setAutoLoadMore(true);// 自动到底部是否自动加载
			vAHRefreshableListView.setLoadMoreEnabled(true);// 允许到底部可以加载
		}
	}

	/**
	 * Releases and drops the servant so a later load builds a new one. It also unregisters from
	 * SmallVideoDataSharer with the same key used in onCreateViewBody.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mListServant != null) {
			RequestUtil.releaseRequest(mListServant);
			mListServant.setNetResponseListener(null);
			mListServant = null;
		}
		SmallVideoDataSharer.deleteDataProvider(dataShareKey);

	}

	private boolean isEmptyPage() {
		return mListAdapter == null || mListAdapter.isEmpty();
	}

	/**
	 * Lazy first load: the request goes out the first time the fragment is both visible and added.
	 * loadedData is set before the request, so later visibility changes do not repeat it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser || !this.isAdded() || loadedData) {
			return;
		}
		loadedData = true;
		loadListData(true,ReadCachePolicy.ReadNetOnly,true);
	}

	@Override
	public void onSkinChangedFragment() {

	}

	@Override
	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	/**
	 * Requests the next page from the network; addCache is false here, unlike the refresh paths.
	 */
	@Override
	public boolean onLoadMore(boolean isAutoLoad) {
		loadListData(false, ReadCachePolicy.ReadNetOnly, false);
		return true;
	}

	@Override
	public boolean onPullToRefresh(boolean isAutoRefresh) {
		loadListData(true, ReadCachePolicy.ReadNetOnly, true);
		return true;
	}

	/**
	 * Stores the listener so the coming response is forwarded, then requests the next page as an
	 * automatic load. The listener stays until releaseDataShareResponseListener clears it.
	 */
	@Override
	public void loadMore(ResponseListener<SmallVideoListResult> responseListener) {
		dataShareResponseListener = responseListener;
		onLoadMore(true);
	}

	/**
	 * Returns a new list holding the cached entities, so callers can change it without touching
	 * cacheData; the entity objects themselves are shared.
	 */
	@Override
	public SmallVideoListResult obtainData() {
		SmallVideoListResult listResult = new SmallVideoListResult();
		listResult.list = new ArrayList<>(cacheData);
		listResult.isloadmore = isloadmore;
		return listResult;
	}

	@Override
	public void deleteItem(SmallVideoEntity entity) {

	}

	/**
	 * Maps a flat video index to its row at three per row, as dataGroup builds them, so index 7
	 * selects row 2. An index of -1 or a missing list view is ignored.
	 */
	@Override
	public void syncSmallVideoPosition(int position) {
		if (position != -1 && vAHRefreshableListView != null) {
			int pos = position / 3;
			if (vAHRefreshableListView.getListView() != null) {
				vAHRefreshableListView.setSelection(pos);
			}

		}
	}

	@Override
	public void releaseDataShareResponseListener() {
		dataShareResponseListener = null;
	}

	/**
	 * Runs through CarSeriesSubjectCreateViewClosure. It inflates the list layout without
	 * attaching it, builds the views, and registers this fragment as a data provider under
	 * dataShareKey, which onDestroyView removes.
	 */
	static final View onCreateViewBody(final CarSeriesSubjectFragment object, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint jp) {
		View rootView = inflater.inflate(R.layout.article_list, container, false);
		rootView.setBackgroundColor(object.getResources().getColor(R.color.transparent));
		object.initView(rootView);
		SmallVideoDataSharer.addDataProvider(object.dataShareKey, object);
        return rootView;
    }
}
