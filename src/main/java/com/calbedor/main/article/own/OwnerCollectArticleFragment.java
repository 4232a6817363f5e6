/*
 * Shows the user's favourited articles or videos in a pull-to-refresh list, with the content type
 * chosen by the fromFlag argument. A FavoritePresenter fetches the data, through syncData for page
 * 1 or loadData, and hands results back through updateList, which rebuilds the adapter list on the
 * UI thread. Edit, select-all, delete and cancel commands arrive as broadcasts whose type extra
 * picks the action. The fragment answers with its own broadcasts carrying edit-button, selection
 * and delete-button state. Page-view begin and end events are kept in pairs through pvPreType
 * across onResume, onPause, setUserVisibleHint and refreshes.
 */
package com.calbedor.main.article.own;

import org.aspectj.lang.JoinPoint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.own.favorite.FavoritePresenter;
import com.calbedor.main.article.own.favorite.FavoritePresenterImpl;
import com.calbedor.main.article.own.favorite.FavoriteView;
import com.calbedor.main.article.pvpoint.PVArticleCollectUtil;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.List;

public class OwnerCollectArticleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, FavoriteView,RefreshableTopViewHolder, AbsListView.OnScrollListener {
	public static final String TAG = OwnerCollectArticleFragment.class.getSimpleName();


	public static final int REQUEST_CODE_ARTICLE = 0x3EE;

	/**
	 * Paging state: totalNum and totalPage are recomputed after deletions, and page is compared
	 * with totalPage to decide whether the list footer is shown.
	 */
	public int page = 1;
	public int totalPage;
	public int totalNum;
	public int pageSize = 50;

	private ParallaxListView vList;
	private AHErrorLayout vErrorLayout;

	private OwnerArticleAdapter mAdapter;

	private FavoritePresenter mPresenter;
	private RefreshableTopView vRefreshableTopView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments()!=null){
			mFrom = getArguments().getInt("fromFlag", DBTypeEnum.News.value());
		}

		mPresenter = new FavoritePresenterImpl(this,mFrom);
		// mBroadcastReceiver is a field initializer, so it already exists here even though it is
		// declared further down.
		registerUIReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			if (pvPreType!=PV_TYPE_BEGIN){
				PvOwnerUtil.beginPvFavoriteFragmentPV(mFrom);
				pvPreType = PV_TYPE_BEGIN;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			if (pvPreType!=PV_TYPE_END){
				PvOwnerUtil.endPvFavoriteFragmentPV(mFrom);
				pvPreType = PV_TYPE_END;
			}
		}
	}

	/**
	 * Does nothing if the fragment is not attached. On Android 13 and later the receiver is
	 * registered as not exported, so only broadcasts from inside the app reach it. The same
	 * activity must unregister it in onDestroy.
	 */
	private void registerUIReceiver() {
		Activity activity = getActivity();
		if (activity!=null){
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction(obtainUIReceiverAction());
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(mBroadcastReceiver, intentFilter);
			}
		}
	}

	/**
	 * Any mFrom other than Video falls back to the news action, so unknown types share the news
	 * channel.
	 */
	private String obtainUIReceiverAction() {
		String action = "";
		if (mFrom==DBTypeEnum.News.value()){
			action = "com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_NEWS";
		}else if(mFrom==DBTypeEnum.Video.value()){
			action = "com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_VIDEO";
		}else{
			action = "com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_NEWS";
		}
		return action;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Delegates to the static helper, passing this as ajc$this and a null join point.
		return onCreateView_aroundBody0(this, inflater, container, savedInstanceState, null);
	}

	static final View onCreateView_aroundBody0(OwnerCollectArticleFragment ajc$this, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		// Inflates without attaching to the container, because the fragment framework attaches the
		// returned view itself.
		View view = inflater.inflate(R.layout.owner_collect_article, container, false);
		ajc$this.initView(view);
		return view;
	}

	/**
	 * Wires up the views; it must run before onActivityCreated, which uses vErrorLayout, and
	 * before updateList, which uses vList and mAdapter.
	 */
	private void initView(View view) {

		vRefreshableTopView = (RefreshableTopView) view.findViewById(R.id.article_list_ahpullview_topview);
		vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
		vErrorLayout = (AHErrorLayout) view.findViewById(R.id.owner_collect_article_errorlayout);
		String tips = obtainNoContentTips();
		vErrorLayout.setNoDataContent(tips);
		vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			// Both the failure and the no-data retry actions resync from page 1.
			public void onFailStatusAction(View v) {
				mPresenter.syncData(1);
			}

			public void onNoDataStatusAction(View v) {
				mPresenter.syncData(1);
			}
		});

		vList = (ParallaxListView) view.findViewById(R.id.owner_collect_article_list);
		vList.setPullActionCall(new ParallaxListView.PullActionCall() {
			@Override
			public void performPullAction() {
				ViewUtils.snackBarHide(OwnerCollectArticleFragment.this);
			}
		});
		final View vListFoot = View.inflate(getActivity(),
				R.layout.collect_list_foot_layout, null);
		((ListView)vList.getListView()).addFooterView(vListFoot, null, false);
		vList.setFooterDividersEnabled(false);
		// Load-more is disabled, and the list stays hidden until updateList has data to show.
		vList.setLoadMoreEnabled(false);
		mAdapter = new OwnerArticleAdapter(getActivity());
		vList.setAdapter(mAdapter);
		vList.setOnRefreshListener(mOnRefreshListener);
		vList.setOnItemClickListener(this);
		vList.setVisibility(View.GONE);
		vList.setOnScrollListener(this);
	}

	private String obtainNoContentTips() {
		String tips = "";
		if (mFrom==DBTypeEnum.News.value()){
			tips = "暂无收藏文章";
		}else if(mFrom==DBTypeEnum.Video.value()){
			tips = "暂无收藏视频";
		}else{
			tips = "暂无收藏文章";
		}
		return tips;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Shows the error layout in state 4 while the first load runs. A logged-in user with
		// network gets a sync of page 1; otherwise the presenter's loadData is used.
		vErrorLayout.setErrorType(4);
		vErrorLayout.setVisibility(View.VISIBLE);
		if (UserHelper.isLogin() && NetUtils.isAvailable()) {
			mPresenter.syncData(1);
		} else {
			mPresenter.loadData();
		}
	}

	public void onSkinChangedFragment() {

	}

	/**
	 * A pull-to-refresh without network shows a tip and closes the refresh spinner at once.
	 * Otherwise isRefresh is set, which blocks entering edit mode until updateList clears it.
	 */
	private RefreshableView.OnRefreshListener mOnRefreshListener = new RefreshableView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (getActivity() != null
					&& !NetUtil.CheckNetState(getActivity())) {
				showTopTips("当前网络不可用," + "请检查网络设置", 2000);
				vList.onRefreshComplete();
			} else {
				isRefresh = true;
				mPresenter.syncData(1);
			}
		}

		// Only the offline case is handled here; load-more is disabled in initView.
		public void onLoadMore() {
			if (getActivity() != null
					&& !NetUtil.CheckNetState(getActivity())) {
				showTopTips("当前网络不可用," + "请检查网络设置", 2000);
				vList.onLoadMoreComplete();
			}
		}
	};

	public boolean isRefreshState(){
		return isRefresh;
	}

	private final int PV_TYPE_BEGIN = 1;
	private final int PV_TYPE_END = 2;
	// Last page-view event sent, so begin/end are not reported twice in a row
	private int pvPreType = PV_TYPE_END;
	private boolean isRefresh = false;


	protected AHErrorLayout getErrorLayout() {
		return vErrorLayout;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the adapter count, such as the footer row, are ignored. In edit
		// mode a tap toggles the row's selection and broadcasts the new delete-button counts
		// instead of opening the item.
		if (position < mAdapter.getCount()) {
			CarNewsEntity entity = (CarNewsEntity) mAdapter.getItem(position);
			if (entity != null) {
				if (mAdapter.isShowRadio()){
					mAdapter.setSelectedRecord(entity);
					updateSelectedUi();
				}else{
					if (mFrom == DBTypeEnum.News.value()){
						// News items with typeId 2 open the picture-text page; every other news
						// item opens the article page.
						if (entity.getTypeId() == 2) {
							SchemaUtil.startPictureTextPageActivity(getActivity(), entity.getId(),
									entity.getImgURL(), entity.getTitle(), entity.getPublishtime(),
									entity.getNewstype(), "" + entity.getReplyCount());
						} else {
							ActivityUtils.startArticlePageActivity(getContext(), entity.getId(),"9");
						}
					}else if (mFrom == DBTypeEnum.Video.value()){
						ActivityUtils.startVideoPageActivity(getContext(), entity.getId(), 8);
					}
				}
			}
		}
	}

	/**
	 * Enters edit mode only when the list has items, showing the selection radios and disabling
	 * pull-to-refresh. It returns false on an empty list, so the caller does not send the
	 * edit-state broadcast.
	 */
	private boolean collectEdit() {
		if (mAdapter.mList.size() > 0) {
			mAdapter.setShowRadio(true);
			mAdapter.notifyDataSetChanged();
			vList.setPullRefreshEnabled(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With nothing selected it shows a tip and returns false. Otherwise each selected record is
	 * marked deleted and removed from the adapter's list, and only the last record uses the sync
	 * variant of the provider update. Example: three selected gives plain, plain, sync.
	 */
	private boolean collectDelete() {
		if (mAdapter.getSelectedCount() == 0) {
			AHCustomToast.makeTextShow(getActivity(), 0, obtainNoDeleteTips() );
			return false;
		}
		List<CarNewsEntity> tempNews = mAdapter.getIsSelected();
		int delId = -1;
		final int size = tempNews.size();
		for (int i = 0; i < size; i++) {
			CarNewsEntity temp = tempNews.get(i);
			if (temp != null) {
				delId = temp.getId();
				final boolean isSync = (i==(size-1));
				deleteData(delId,isSync);
				mAdapter.mList.remove(temp);
			}
		}

		// Must run before the selection is cleared, because it reads getSelectedCount to compute
		// the new total.
		updateUINewsForDelData(false);
		AHCustomToast.makeTextShow(getActivity(), 1,"删除成功");
		PVArticleCollectUtil.createPvParamsForUserBehavior(12,0,0,0,0);
		if (mAdapter.mList.size()==0){
			_handler.sendEmptyMessage(6);
		}
		return true;
	}

	private String obtainNoDeleteTips() {
		String tips = "";
		if (mFrom==DBTypeEnum.News.value()){
			tips = "请选择需要删除的文章";
		}else if(mFrom==DBTypeEnum.Video.value()){
			tips = "请选择需要删除的视频";
		}else{
			tips = "请选择需要删除的文章";
		}
		return tips;
	}

	/**
	 * Selects every row, then broadcasts the collectdelete action restricted to this app's
	 * package.
	 */
	private void selectAll() {
		if (mAdapter != null) {
			mAdapter.setSelectAll();
		}
		Intent intent = new Intent("com.calbedor.main.me.collectdelete");
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);
	}

	private void unSelectAll() {
		if (mAdapter != null) {
			mAdapter.setUnSelectAll();
		}
		Intent intent = new Intent("com.calbedor.main.me.collectdelete");
		intent.setPackage(getActivity().getPackageName());
		getActivity().sendBroadcast(intent);
	}

	private int getTotalCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * Leaves edit mode: clears the selection, hides the radios and turns pull-to-refresh back on.
	 */
	private void collectCancel() {
		if (mAdapter != null) {
			mAdapter.clearSelect();
			mAdapter.setShowRadio(false);
			mAdapter.notifyDataSetChanged();
			vList.setPullRefreshEnabled(true);
		}
	}


	/**
	 * Builds a favourites record for the content id under the current type, with action 1 and sync
	 * flag 0. isSync chooses between the two asynchronous provider updates; no completion callback
	 * is passed.
	 */
	private void deleteData(int id,boolean isSync) {
		DBFavoritesEntity faDbEntity = new DBFavoritesEntity();
		faDbEntity.setTypeId(mFrom);
		faDbEntity.setContentId(id);
		faDbEntity.setAction(1);
		faDbEntity.setIsSync(0);
		if (isSync){
			ProviderUtil.updateSyncFavoriteInfoAsync(faDbEntity, null);
		}else {
			ProviderUtil.updateFavoriteInfoAsync(faDbEntity, null);
		}
	}

	/**
	 * Recomputes totals by ceiling division. Example: totalNum 120 with 20 selected gives 100, and
	 * 100/50 gives totalPage 2; with 101 left, 101/50 rounds up to 3. The footer is shown only
	 * while page < totalPage, and the method finishes by leaving edit mode.
	 */
	private void updateUINewsForDelData(boolean isAll) {
		int delNum = 0;
		if (isAll){
			delNum = mAdapter.mList.size();
		}else{
			delNum = totalNum - mAdapter.getSelectedCount();
		}

		totalNum = delNum;
		totalPage = totalNum % pageSize == 0 ? totalNum / pageSize : totalNum / pageSize + 1;

		if (mAdapter.mList.size() > 0) {
			if (page >= totalPage) {
				vList.showFooter(false);
			} else {
				vList.showFooter(true);
			}
		}
		mAdapter.clearSelect();
		mAdapter.setShowRadio(false);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from an item opened with this request code reloads through loadData.
		if (requestCode == REQUEST_CODE_ARTICLE) {
			mPresenter.loadData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()){
			setEditVisibility(mAdapter != null && mAdapter.getCount() > 0);
		}
		if (isAdded()){
			if (isVisibleToUser){
				if (pvPreType!=PV_TYPE_BEGIN){
					PvOwnerUtil.beginPvFavoriteFragmentPV(mFrom);
					pvPreType = PV_TYPE_BEGIN;
				}
			}else{
				if (pvPreType!=PV_TYPE_END){
					PvOwnerUtil.endPvFavoriteFragmentPV(mFrom);
					pvPreType = PV_TYPE_END;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity activity = getActivity();
		if (activity!=null){
			activity.unregisterReceiver(mBroadcastReceiver);
		}
		if (mPresenter != null) {
			mPresenter.release();
			mPresenter = null;
		}
	}

	public AHRefreshableListView getAHRefreshableListView() {
		return vList;
	}

	/**
	 * Shows the tip only when attached and visible; the duration passed to showTip is fixed at
	 * 2000.
	 */
	@Override
	public void showTopTips(final String tips, long time) {
		Activity activity = getActivity();
		if (activity != null && getUserVisibleHint()) {
			TipViewController.showTip(this, tips, 2000);
		}
	}

	private int mFrom = DBTypeEnum.News.value();

	@Override
	public void updateList(final List<CarNewsEntity> carNewsEntityList) {
		final Activity activity = getActivity();
		if (activity != null && OwnerCollectArticleFragment.this.isAdded() && !OwnerCollectArticleFragment.this.isRemoving()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A finished pull-to-refresh by a logged-in user restarts page-view tracking
					// as an end followed by a begin.
					if (isRefresh && UserHelper.isLogin()) {
						PvOwnerUtil.endPvFavoriteFragmentPV(mFrom);
						PvOwnerUtil.beginPvFavoriteFragmentPV(mFrom);
					}

					vList.onRefreshComplete();
					isRefresh = false;
					// The list is replaced, not appended, on every update. An empty or null result
					// switches to error state 6 and hides the list.
					mAdapter.mList.clear();
					boolean isEmpty = ListUtils.equalsNull(carNewsEntityList);
					if (isAdded() && getUserVisibleHint()){
						setEditVisibility(!isEmpty);
					}

					if (!isEmpty) {
						mAdapter.mList.addAll(carNewsEntityList);
						// The footer is shown while page <= totalPage; for example, page 1 with
						// totalPage 0 hides it.
						boolean show = (page <= totalPage);
						vList.showFooter(show);
						vList.setVisibility(View.VISIBLE);
						vErrorLayout.setVisibility(View.GONE);
					} else {
						vErrorLayout.setErrorType(6);
						vErrorLayout.setVisibility(View.VISIBLE);
						vList.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Commands are handled only while this fragment is user-visible, and a missing type
			// extra is ignored. changeEditState is refused during a refresh, and the edit-state
			// reply is sent only when edit mode was actually entered.
			if (getUserVisibleHint()) {
				String type = intent.getStringExtra("type");
				LogUtil.v(TAG,"==club===PluginCommunicationBroadcast===type="+type);
				if (type == null) {
					return;
				}
				if (type.equals("collectCancel")) {
					collectCancel();
				} else if (type.equals("changeEditState")) {
					boolean changeIcon = false;
					if (!isRefreshState())
						changeIcon = collectEdit();
					if (changeIcon){
						vList.setPullRefreshEnabled(false);
						setEditEnable();
					}
				} else if (type.equals("getTotalCount")) {
					if (OwnerCollectArticleFragment.this.isAdded() && OwnerCollectArticleFragment.this.getUserVisibleHint()){
						boolean isShow = (getTotalCount() <= 0) ? false:true;
						setEditVisibility(isShow);
					}
				} else if (type.equals("selectAll")) {
					selectAll();
					updateSelectedAllUi();
				} else if (type.equals("unSelectAll")) {
					unSelectAll();
				} else if (type.equals("collectDelete")) {
					collectDelete();
				}else if (type.equals("pullRefreshEnabled")) {
					vList.setPullRefreshEnabled(true);
				}
			}
		}
	};

	/**
	 * Every reply broadcast carries from as mFrom in string form, so the receiver can tell which
	 * content type sent it, and is limited to this app's package.
	 */
	private void setEditEnable() {
		Activity activity = getActivity();
		if (activity!=null) {
			Intent intent = new Intent();
			intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");//PLUGIN_COMMUNICATION
			intent.setPackage(activity.getPackageName());
			intent.addCategory("android.intent.category.DEFAULT");
			intent.putExtra("from",String.valueOf(mFrom));
			intent.putExtra("type","performanceEditState");
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Tells the listener whether the edit button should be visible; callers pass true only when
	 * the list has rows.
	 */
	private void setEditVisibility(boolean isShow) {
		Activity activity = getActivity();
		if (activity!=null) {
			Intent intent = new Intent();
			intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.putExtra("from",String.valueOf(mFrom));
			intent.putExtra("type","editButtonState");
			intent.putExtra("isShow",isShow);
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Reports the selection count after select-all, or 0 when there is no adapter.
	 */
	private void updateSelectedAllUi(){
		Activity activity = getActivity();
		if (activity!=null) {
			Intent intent = new Intent();
			intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.putExtra("from",String.valueOf(mFrom));
			intent.putExtra("type","selectAllState");
			intent.putExtra("selectCount",mAdapter==null?0:mAdapter.getSelectedCount());
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}

	/**
	 * Sends the selected and total counts so the delete button text can be updated after each tap
	 * in edit mode.
	 */
	private void updateSelectedUi(){
		Activity activity = getActivity();
		if (activity!=null) {
			Intent intent = new Intent();
			intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.putExtra("from",String.valueOf(mFrom));
			intent.putExtra("type","setDeleteBtnText");
			intent.putExtra("selectCount",mAdapter==null?0:mAdapter.getSelectedCount());
			intent.putExtra("totalCount",getTotalCount());
			intent.setPackage(activity.getPackageName());
			activity.sendBroadcast(intent);
		}
	}


	@Override
	public RefreshableTopView getRefreshableTopView() {
		return vRefreshableTopView;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Passes the first visible row so the snackbar helper can decide whether to hide.
		ViewUtils.snackBarHide(OwnerCollectArticleFragment.this, view, firstVisibleItem);
	}
}
