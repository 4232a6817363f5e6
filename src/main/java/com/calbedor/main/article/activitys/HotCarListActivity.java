/*
 * Shows batches of recommended car series from the locally cached hot car list. The user can step
 * to the next batch, open a series through its schema URI, or go back to choose preferences again.
 * HotCarListController holds the list and hands out batches through filterCarList, and
 * nextBatchCarList mirrors what the adapter shows so item clicks can index into it. mPage records
 * which page opened this one. It decides how the first batch is chosen and whether onResume
 * reloads after a preference change.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.HotCarListAdapter;
import com.calbedor.main.article.bean.HotCarRecommendEntity;
import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.homepage.HotCarListController;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.storage.HotCarListDB;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.LinkedList;
import java.util.List;

public class HotCarListActivity extends BaseFinalFragmentActivity
											    implements View.OnClickListener,AdapterView.OnItemClickListener {

	private HotCarListAdapter mAdapter;
	private HotCarListController mController;
	private LinkedList<HotCarRecommendEntity> mEntitysList;
	private List<HotCarRecommendEntity> nextBatchCarList;

	/**
	 * Filled from the PAGE_SOURCE_FROM extra, defaulting to PAGE_SOURCE_FROM_ARTICLE when the
	 * extra is absent; it stays -1 only without an intent.
	 */
	public int mPage = -1;                                    //页码标记
	public static final String PAGE_SOURCE_FROM = "page_source_from";//页码页源标记
	public static final int PAGE_SOURCE_FROM_COLLECT = 0;//页码页源标记
	public static final int PAGE_SOURCE_FROM_ARTICLE = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.hot_car_list);
		mController = new HotCarListController();
		if (getIntent() != null ){mPage = getIntent().getIntExtra(HotCarListActivity.PAGE_SOURCE_FROM, PAGE_SOURCE_FROM_ARTICLE);}
		this.initView();
		loadHotCarList();
	}

	private void initView() {
		ListView vHotCarList = (ListView) this.findViewById(R.id.hot_car_list);

		Button vSelectFav = (Button) this.findViewById(R.id.select_favs);
		vSelectFav.setOnClickListener(this);

		Button vRefreshList = (Button) this.findViewById(R.id.hot_car_refresh);
		vRefreshList.setOnClickListener(this);

		Button vBackUserCollect = (Button) this.findViewById(R.id.select_favs);
		vBackUserCollect.setOnClickListener(this);

		ImageView vBackArticleList = (ImageView) this.findViewById(R.id.top_back_articlehome);
		vBackArticleList.setOnClickListener(this);

		mAdapter = new HotCarListAdapter(this);
		vHotCarList.setOnItemClickListener(this);
		vHotCarList.setAdapter(mAdapter);
	}

	/** 加载热门车型数据*/
	private void loadHotCarList() {
		HotCarRecommendList hotCarList = HotCarListDB.loadHotCarList(); //本地数据库中缓存的数据
		boolean loadNextBunchData;
		// Only a source of 1, PAGE_SOURCE_FROM_ARTICLE, passes true to changeIndexResetStatus;
		// coming from the collect page passes false.
		if(mPage == 1){loadNextBunchData = true;}else{loadNextBunchData = false;}
		// With no cached data the activity closes; the else branch keeps the controller and
		// adapter from being fed an empty list.
		if ((hotCarList == null  || CollectionUtils.isEmpty(hotCarList.hotCarRecommendEntities))) {finish();}
		else{
			mEntitysList = hotCarList.hotCarRecommendEntities;
			mController.setHotCarList(mEntitysList);
			mController.changeIndexResetStatus(loadNextBunchData);
			nextBatchCarList = mController.filterCarList();
			mAdapter.setList(nextBatchCarList);
		}
	}

	/** 加载下一批车型数据*/
	private void loadNextBatchCarList() {
		// Ends the page view event for the batch being left and starts one for the next, keyed by
		// the stored hot car id.
		PVHomeUtil.pvRecSeriesListEnd();
		PVHomeUtil.pvRecSeriesListStart(SPUtil.getHotCarId());
		nextBatchCarList = mController.filterCarList();
		// An empty batch leaves the current list on screen instead of blanking it.
		if (!CollectionUtils.isEmpty(nextBatchCarList)) {mAdapter.setList(nextBatchCarList);}
	}

	@Override
	public void onSkinChangedFragmentActivity() {}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the reset flag means a later onResume reloads only if the flag is set true
		// again before then.
		SPUtil.setHotCarListStatusReset(false);//标记为浏览状态
		PVHomeUtil.pvRecSeriesListEnd();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_back_articlehome:		          PVHomeUtil.pvRecSeriesListBackClick(SPUtil.getHotCarId());finish();break;
		case R.id.select_favs:        				  PVHomeUtil.pvRecSeriesListReselectClick(SPUtil.getHotCarId());startUserInfoActivity();break;
		case R.id.hot_car_refresh:      			  loadNextBatchCarList();PVHomeUtil.pvRecSeriesListNextClick(SPUtil.getHotCarId());break;
		default:break;
		}
	}

	/**从用户收藏页进入且偏好有更改时，重新加载车型列表*/
	@Override
	public void onResume() {
		super.onResume();
		if (mPage == PAGE_SOURCE_FROM_COLLECT) {
			if (SPUtil.getHotCarStatusReset()) {
				HotCarRecommendList hotCarList = HotCarListDB.loadHotCarList();
				LinkedList<HotCarRecommendEntity> entitys = hotCarList != null ? hotCarList.hotCarRecommendEntities : null;
				if (!CollectionUtils.isEmpty(entitys) && mController!= null) {
					mController.setHotCarList(entitys);
					// After a preference change the list restarts with filterCarList(0, 5) instead
					// of continuing from the controller's current position.
					nextBatchCarList = mController.filterCarList(0, 5);
					mAdapter.setList(nextBatchCarList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		PVHomeUtil.pvRecSeriesListStart(SPUtil.getHotCarIndexStart());
	}

	@Override
	protected void onStop() {
		super.onStop();
		SPUtil.setHotCarListStatusReset(false);
	}


	/** 进入用户偏好收藏页*/
	public void startUserInfoActivity(){
		// Without a network the user stays on this page and a two-second text tip shows in
		// top_container, if that view exists.
		if (NetUtil.CheckNetState() ) {
			Intent intent = new Intent(this, UserInfoCollectActivity.class);
			intent.putExtra(UserInfoCollectActivity.FROMSOURCE, UserInfoCollectActivity.FROM_HOT_CAR_LIST);
			startActivity(intent);
			// This page closes once the preferences page opens, marked with FROM_HOT_CAR_LIST.
			finish();
		}else{
				LinearLayout container = (LinearLayout) this.findViewById(R.id.top_container);
				if (container != null) {AHCustomSnackbar.createTextTip(this,"当前网络不可用",container,2000);}
		}
	}

	/** 点击车型跳转*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes nextBatchCarList because that list is exactly what the adapter was
		// given; the tracking event counts items from 1.
		if (!CollectionUtils.isEmpty(nextBatchCarList) && nextBatchCarList.get(position)!=null) {
			PVHomeUtil.pvRecSeriesListItemClick(SPUtil.getHotCarId(), nextBatchCarList.get(position).seriesid,position + 1);
			goTOSeriesList(position);
		}
	}


	/** 点击车型跳转*/
	private void goTOSeriesList(int position) {
		String schema = nextBatchCarList.get(position).schema;
		// Items without a schema do nothing when clicked.
		if (schema != null) {
			Uri uri = Uri.parse(schema);
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(uri);
			IntentHelper.startActivity(HotCarListActivity.this,in);
		}
	}


}
