/*
 * Shows a single-choice drawer of bulletin levels. Opening the drawer, or tapping the error
 * layout, starts a level request, and a running request blocks a second one. A successful response
 * refills the shared entry list in place, and the check flags are then rebuilt from the remembered
 * level id, falling back to the first entry when that id is gone. A tap on a row records the row's
 * id, marks the check flags again, and then passes the position and entry to the registered
 * listener.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.BulletinLevel;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.drawerview.AHSkinMainDrawer;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.common.view.singleMultiple.SingleMultipleListDataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖--》公告--》级别选择
 */
public class BulletinLevelDrawer extends AHSkinMainDrawer{
	private ListView listview;
	/**
	 * The same list object is handed to the adapter once in initize. Later loads refill it with
	 * clear/addAll and then call notifyDataSetChanged instead of calling setList again.
	 */
	private List<ChooseEntity> list;
	private SingleMultipleListDataAdapter adapter;
	private AHErrorLayout loading;
	/**
	 * Stays "0" in this class and is sent with every level request.
	 */
	private String timestamp = "0";
	/**
	 * setDefaultChecked also resets this to "0" when no entry's sid matches.
	 */
	private String currentLevelId = "0";//当前选中的级别id
	/**
	 * Set before each request and cleared in both callbacks, so an open and an error-layout tap in
	 * quick succession start only one request.
	 */
	private boolean mIsLoading = false; // true 进行中; false 进行完或未执行

	public BulletinLevelDrawer(Context context) {
		super(context);
		initize();
	}
	public BulletinLevelDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initize();
	}
	public BulletinLevelDrawer(Context context, String title) {
		super(context);
		initize();
		// The title is applied after initize, so the views already exist.
		setTitleText(title);
	}
	
	
	private void initize() {
		list = new ArrayList<ChooseEntity>();
		listview = (ListView)findMainViewById(R.id.bulletin_level_drawer_list);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new SingleMultipleListDataAdapter(context, false);
        adapter.setListView(listview);
        adapter.setList(list);
        listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check skips taps whose position is past the current list, for example
				// while it is being refilled.
				if(bulletinLevelItemClick != null && list != null && position < list.size()){
					// The id is updated before the flags are re-marked and the listener is called,
					// so the listener sees the new entry already checked.
					currentLevelId = list.get(position).getSid();
					setDefaultChecked();
					bulletinLevelItemClick.onBulletinLevelItemClick(position, list.get(position));
				}
			}
		});
		loading = (AHErrorLayout)findMainViewById(R.id.bulletin_level_drawer_aherrorlayout);
		// Tapping the loading/error layout retries the request, and mIsLoading blocks a retry
		// while one is still running.
		loading.setOnLayoutClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				doAsyncTaskExecute();
			}
		});	
		this.onSkinChanged();
	}
	
	
	@Override
	protected void onOpenFinishedCall() {
		super.onOpenFinishedCall();
	}
	
	
	/** 获取主内容区域 */
	public View getMainView() {
		View view = View.inflate(context, R.layout.bulletin_level_drawer, null);
		return view;
	}
	/** 副区域，返回null或baseView */
	public View getSubView() {
		return null;
	}
	
	
	/** 设置按钮监听，回调 */
	public void setBulletinLevelItemClick(BulletinLevelItemClick listener) {
		this.bulletinLevelItemClick = listener;
	}
	/** 子item点击事件回调 */
	public interface BulletinLevelItemClick{
		void onBulletinLevelItemClick(int position, ChooseEntity choose);
	}
	private BulletinLevelItemClick bulletinLevelItemClick;


	/** 完成按钮，点击回调 */
	public void onClickFinish(){}
	
	/** 取消按钮，点击回调 */
	public void onClickCancel(){}
	
	public String getTitleName() {
		return "选择级别";
	}
	
	/** 打开抽屉时加载级别列表 */
	@Override
	public void openDrawer() {
		// The request starts before super.openDrawer(), so the loading state is already set when
		// the drawer opens.
		doAsyncTaskExecute();
		super.openDrawer();
	}	
	
	
	/** 获取级别列表 */
	private void doAsyncTaskExecute() {
		if (!mIsLoading) {
			mIsLoading = true;
			loading.setErrorType(2);//正在加载
			ArticleRequestManager.getInstance().getBulletinLevel(context, timestamp, new ResponseListener<BulletinLevel>() {
				@Override
				public void onReceiveData(BulletinLevel array, EDataFrom arg1,Object tag) {
					// The flag is cleared first, so a retry is possible whichever branch follows.
					mIsLoading = false;

					// A non-empty result replaces the old levels. An empty one falls through to
					// the error branch and leaves the previous entries in the list.
					if(array != null && array.getBulletinLevel().size() > 0){//有数据情况
						list.clear();
						list.addAll(array.getBulletinLevel());
						setDefaultChecked();
						adapter.notifyDataSetChanged();
						loading.dismiss();
					}else{//无数据，加载失败时
						loading.setErrorType(1);
					}
				}
				@Override
				public void onFailure(AHError error, Object tag) {
					super.onFailure(error, tag);
					mIsLoading = false;
					loading.setErrorType(1);
				}
			});
		}
	}
	
	
	/**设置默认选中状态 */
	private void setDefaultChecked() {
		if (list != null && list.size() > 0) {
			boolean checked = false;
			for (ChooseEntity ce : list) {
				if (this.currentLevelId.equals(ce.getSid())) {
					checked = true;
					ce.setChecked(true);
				} else {
					ce.setChecked(false);
				}
			}
			if (checked == false) {//没有匹配到级别id的时候，默认选中列表里的第一个级别
				currentLevelId = "0";
				list.get(0).setChecked(true);
			}
		}
	}
	
	
	/** 主题更新 */
	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
		// The divider colour comes from the skin resource, and its height is set again each time.
		listview.setDivider(new ColorDrawable(ResUtil.getColor(context, "ahlib_bgcolor04")));
		listview.setDividerHeight(1);
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}
