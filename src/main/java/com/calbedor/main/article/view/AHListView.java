/*
 * Extends ListView with pull-to-refresh and a load-more footer, and runs the host's data callbacks
 * on AsyncTask background threads. A pull on the attached AHPullView calls onUpdate, which hides
 * the footer and starts LoadDataTask: beginListData runs on the UI thread, then onRefreshListData
 * runs in the background. The host then calls refreshComplete to stamp the time, restore the
 * footer and jump to the top. Load-more starts from a footer tap, from a clamped over-scroll or,
 * when mIsAutoLoadData is set, from the last row becoming visible in onScroll; LoadMoreDataTask
 * runs onLoadMoreListData in the background, then advances page and clears mLoadTask. The flags
 * mIsLoading, mIsLoadComplete, isEnd and mIsEnd, shared with onTouchEvent and setIsEnd, gate these
 * triggers, and scroll events are forwarded to every listener given to setOnScrollListener.
 */
package com.calbedor.main.article.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.NightModeHelper;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能：下拉刷新ListView
 */
@SuppressLint("NewApi")
public class AHListView extends ListView implements AbsListView.OnScrollListener,AHPullView.UpdateHandle, ISkinUIObserver {

	/**
	 * Invoked only from onScroll while isPrivateLetterSessionFlag is set, with true when the last
	 * row is visible and false otherwise, on every scroll callback.
	 */
	private ILoadTimerListData iLoadTimeListData; // 定时刷新回调函数
	/**
	 * onRefreshListData and onLoadMoreListData are called from doInBackground, so implementations
	 * run off the UI thread and must not touch views there; the other three callbacks run on the
	 * UI thread.
	 */
	private IRefeshListData ionLoadMoreListData; // 下拉刷新回调函数
	/**
	 * Notified on the UI thread when a pull refresh starts (onUpdate) and when either load-more
	 * path starts.
	 */
	private IPullToRefresh iPullToRefresh; // 健全回调函数

	public AHPullView mPullView; // 下拉刷新控件
	public BaseAdapter adapter; // 适配器
	/**
	 * Updated on every onScroll; onOverScrolled loads more only when this is above 0, so a bounce
	 * while the first row is visible does not trigger loading.
	 */
	public int FirstVisibleItem;
	/**
	 * Holds the group value passed to setRefeshListListener.
	 */
	public int TAG;

	/**
	 * Starts at 1 and is incremented only in loadMoreComplate, when a data listener is set and
	 * temp is non-null; nothing in this class resets it on refresh.
	 */
	public int page = 1;	// 加载更多，页索引
	public int totalNum; // 总记录数
	public int totalPage; // 总页数
	/**
	 * onScroll uses half of this as its threshold with integer division: 20 gives 10, and 25 would
	 * give 12.
	 */
	public int PAGE_SIZE = 20; // 每页数据大小
	/**
	 * The host is expected to store the last loaded page here; a non-null value makes
	 * loadMoreComplate advance page.
	 */
	public List temp = null; // 返回临时数据

	public static final int PAGE_SIZE_50 = 50; // 每页数据大小
	public static final int PAGE_SIZE_20 = 20; // 每页数据大小
	public static final int PAGE_SIZE_30 = 30; // 每页数据大小

	/**
	 * isEnd gates the over-scroll trigger and mIsEnd gates the onScroll trigger; setIsEnd sets
	 * both, but onUpdate clears only mIsEnd.
	 */
	boolean isEnd = false; // 是否最后一页
	/**
	 * False while a LoadMoreDataTask is in flight; onTouchEvent reads it on finger up or cancel to
	 * decide whether mIsLoading may drop back to false.
	 */
	boolean mIsLoadComplete = true; //是否加载完成
	boolean isFirstRun = true; //是否第一次运行
	private boolean isRefresh = true; //是否刷新数据

	private static final String LOG_TAG = "AHListView";

	/**
	 * Passed by startAddData (footer tap or over-scroll); ONSCROLLED_LOAD_DATA is passed by
	 * startAddDataForOnScroll. LoadMoreDataTask stores the value as mFlag.
	 */
	private static final int LOAD_MORE_DATA = 1;
	private static final int ONSCROLLED_LOAD_DATA = 2;


	/**
	 * Non-null exactly while a load-more task is pending; startAddData returns early and
	 * startAddDataForOnScroll skips task creation while it is set.
	 */
	private LoadMoreDataTask mLoadTask; // 刷新列表数据线程

	/**
	 * Formatted as "MM-dd HH:mm" in refreshComplete and passed to AHPullView.endUpdate.
	 */
	private String mLastRefreshTime; // 刷新列表时间
	private String mLastChineseRefreshTime;//刷新时间，中文格式。
	private Context ctx;
	/**
	 * Re-applied after every divider change in changeListViewBg and onSkinChanged; the
	 * one-argument constructor keeps 1, the others read the XML value.
	 */
	private int mHeight = 1; // 无图自定义样式列表分割线高度，默认高度1


	private int mScrollState;
	/**
	 * Also read by setAdapter, which removes the footer when this is false.
	 */
	private boolean mShowFooterView = true; // True则显示列表底部视图(加载更多)，否则不显示
	/**
	 * Saved when showFooterView(false) collapses the footer container to height 0, and written
	 * back when the footer is shown again; it stays 0 until a collapse happens.
	 */
	private int mFooterContentHeight; // 底部内容容器置0前的高度

	private String noDataWords = "未找到符合条件的信息";//没有数据的提示语
	/**
	 * setIsEnd builds bottomDataWords0 + totalNum + bottomDataWords1, so with the defaults and
	 * totalNum 10 the footer reads " 共  10 条结果".
	 */
	private String bottomDataWords0 = " 共  ";
	private String bottomDataWords1 = " 条结果";
	/**
	 * Shown in the footer while more pages can load, on each footer-triggered load, and after a
	 * load-more completes.
	 */
	private String footerText = "加载中...";

	private TextView mFooterText; // 加载更多
	private ProgressBar mFooterProgress; // 加载进度
	private RelativeLayout footView; // 列表尾布局
	private LayoutInflater mInflater;

	/**
	 * Chooses the load-more trigger: true uses last-row detection in onScroll, false uses clamped
	 * over-scroll; init forces true when AbsListView has no onOverScrolled.
	 */
	private boolean mIsAutoLoadData = false; // 是否自动加载数据

	/**
	 * Set by both load-more paths and also by onTouchEvent during a touch, so neither automatic
	 * trigger fires while a finger is down.
	 */
	private boolean mIsLoading = false ; // 当前是否正在加载数据中
	private boolean mIsEnd = false;//是否加载到最后一页

	private boolean mIsShowProgressBar = true;
	/**
	 * False disables only the over-scroll trigger; the onScroll trigger still follows
	 * mIsAutoLoadData.
	 */
	private boolean autoLoadMore=true;//能否修改ListView自动加载更多的功能，默认是开的

	private boolean mIsKoubeiClickMore = false;

	private boolean mIsScrollTop = false;//是否支持回滚到顶部功能（主要是头内容的高度大于屏幕高度时，这个功能才有用处）

	/**
	 * When true, onUpdate hides the footer and refreshComplete shows it again; setIsEnd(true)
	 * clears it, so later refreshes leave the footer as it is.
	 */
	private boolean mIsShowFooter = true;//在下拉刷新时，不想显示“显示更未更新”this.showFooterView(false); 


	/**
	 * When false, no AsyncTask is started for refresh or load-more, and refreshComplete skips
	 * onRefreshListDataComplete.
	 */
	private boolean mIsOpenThread = true;//LoadMoreDataTask  LoadDataTask 线程是否开启
	private boolean mIsCache = false;//列表数据是否进行缓存

	private boolean mIsBulletin = false; //是否为通告
	private boolean mIsOwner = false;//是否是车主

	/**
	 * Enables the ILoadTimerListData bottom reporting in onScroll.
	 */
	private boolean isPrivateLetterSessionFlag = false;//私信会话中的标识字段
	// 接收滚动的接口对象（因OnScroll事件是只能有一个监听器OnScroll的漏洞，特加以对接收多接口的处理）
	private List<OnScrollListener> mScrollListenerArray = new ArrayList<OnScrollListener>();


	public AHListView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	public AHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		// Captures the divider height from XML attributes so that skin changes re-apply it instead
		// of the default of 1.
		mHeight = getDividerHeight();
		init();
	}

	public AHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		mHeight = getDividerHeight();
		init();
	}

	public boolean ismIsOwner() {
		return mIsOwner;
	}

	public void setmIsOwner(boolean mIsOwner) {
		this.mIsOwner = mIsOwner;
	}

	public boolean ismIsBulletin() {
		return mIsBulletin;
	}

	public void setmIsBulletin(boolean mIsBulletin) {
		this.mIsBulletin = mIsBulletin;
	}

	public void setIsOpenThread(boolean isOpenThread) {
		this.mIsOpenThread = isOpenThread;
	}

	public void  setShowFooter(boolean isShowFooter){
		this.mIsShowFooter = isShowFooter;
	}

	public boolean getScrollTop(){
		return mIsScrollTop;
	}

	public void setScrollTop(boolean isScrollTop){
		this.mIsScrollTop = isScrollTop;
	}

	public void setKoubeiFlag(boolean isKoubeiClickMore) {
		this.mIsKoubeiClickMore = isKoubeiClickMore;
	}

	public boolean getkoubeiFlag(){
		return mIsKoubeiClickMore;
	}
	/**
	 * @param autoLoadMore 能否修改ListView自动加载更多的功能，默认是true
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setOnPullRefreshListener(IPullToRefresh l) {
		this.iPullToRefresh = l;
	}

	public void setLoadTimerListDataListener(ILoadTimerListData listener){
		this.iLoadTimeListData = listener;
	}

	public boolean isPrivateLetterSessionListFlag() {
		return isPrivateLetterSessionFlag;
	}

	public void setPrivateLetterSessionFlag(boolean isPrivateLetterSessionFlag) {
		this.isPrivateLetterSessionFlag = isPrivateLetterSessionFlag;
	}

	/**
	 * 设置没有数据时，显示文字
	 * 修改列表在没有获取数据时显示的提示语
	 */
	public void setNoDataWords(String noDataText){
		noDataWords = noDataText;
		// Writes the footer text at once, in addition to storing the text for later empty-list
		// states.
		mFooterText.setText(noDataWords);
	}

	/**
	 * 设置是否显示底部提示文字
	 */
	public void setShowTipView(boolean isShowTipView){
		if(!isShowTipView){
			mFooterText.setVisibility(View.GONE);
		}else{
			mFooterText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 修改加载更多文字
	 * @param text : 文字
	 */
	public void setFootText(String text) {
		this.mFooterText.setText(text);
	}

	/**
	 * 修改加载完之后显示的文字
	 * @param text : 文字
	 */
	public void setAfterReloadFooterText(String text) {
		this.footerText = text;
	}

	/**
	 * 设置下拉底部加载更多是否可用
	 * @param flag 默认可用true 此方法一旦调用则以传参为准
	 */
	public void setFootEnable(boolean flag){
		// setIsEnd, setAdapter and refreshComplete also write the enabled state, so a later call
		// to any of them replaces this value; while disabled, taps on the footer do not start
		// loading.
		footView.setEnabled(flag);
		mFooterText.setEnabled(flag);
	}

	/**
	 * 设置底部加载更多背景色
	 * @param color 背景色
	 */
	public void setFootViewBackgroundColor(int color){

		if(null != footView)
		{
			footView.setBackgroundColor(color);
		}
	}

	/**
	 * 设置列表在正常显示时底部的提示语
	 * 例：当bottomDataWords0 = " 共 ",bottomDataWords1 = " 条结果"时
	 * 提示语。例：  共 10 条结果
	 * @param bottomDataWords0 在数字前的词
	 * @param bottomDataWords1 在数字后的词
	 */
	public void setBottomDataWords(String bottomDataWords0,String bottomDataWords1){
		this.bottomDataWords0 = bottomDataWords0;
		this.bottomDataWords1 = bottomDataWords1;
	}

	/**
	 * 自动加载
	 * @param AutoLoadDate
	 * */
	public void setAutoLoadData(boolean AutoLoadDate) {
		this.mIsAutoLoadData = AutoLoadDate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception thrown while drawing is printed and swallowed instead of propagating;
		// dispatchDraw and onLayout below do the same.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try{
			super.dispatchDraw(canvas);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 是否加载完成
	 * @param isEnd
	 */
	public synchronized void setIsEnd(boolean isEnd) {
		// With true, the end-of-list text is set first and then showFooterView(false) removes the
		// footer, but only once an adapter is set, so without an adapter the text stays visible;
		// false re-enables the footer with footerText and the progress bar.
		this.isEnd = isEnd;
		mIsEnd = isEnd;
		if (isEnd) {
			footView.setEnabled(false);
			mFooterText.setEnabled(false);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setBackgroundDrawable(null);
			if (totalNum > 0) {
				mFooterText.setText(bottomDataWords0
						+ totalNum + bottomDataWords1);
				mIsEnd = true;
			} else {
				mFooterText.setText(noDataWords);
			}
			// This also clears mIsShowFooter, so later pull refreshes neither hide nor restore the
			// footer.
			showFooterView(false);
			setShowFooter(false);
		} else{
			footView.setEnabled(true);
			mFooterText.setEnabled(true);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText(footerText);
		}
	}

	/**
	 * 是否显示底部视图(可加载更多)
	 * @param flag : True则显示,False则不显示
	 */
	public void showFooterView(boolean flag) {
		this.mShowFooterView = flag;
		// 增加一个项目内容作为脚注
		if (mShowFooterView) {
			// The footer is added only when no footer view is present, which keeps repeated calls
			// from adding it twice.
			if (null != footView && getFooterViewsCount() == 0) {
				footView.setBackgroundColor(getContext().getResources().getColor(R.color.color08));
				mFooterProgress.setVisibility(View.VISIBLE);
				RelativeLayout container = (RelativeLayout) footView
						.findViewById(R.id.f_item_list_footer_content_container);
				RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) container
						.getLayoutParams();
				// A height of 0 means a previous hide collapsed the container, so the saved height
				// is restored before the footer is re-added.
				if (clp.height == 0) {
					clp.height = mFooterContentHeight;
					container.setLayoutParams(clp);
				}
				addFooterView(footView);
			}
			footView.invalidate();
		} else {
			// Removal happens only after an adapter is set and while a footer exists. The
			// container is also shrunk to height 0, and the true branch restores the saved
			// height.
			if (null != footView && null != adapter
					&& getFooterViewsCount() >= 1) {
				removeFooterView(footView);
				// 高度置为0,感觉上像是移除了
				RelativeLayout contentContainer = (RelativeLayout) footView
						.findViewById(R.id.f_item_list_footer_content_container);
				RelativeLayout.LayoutParams flp = (RelativeLayout.LayoutParams) contentContainer
						.getLayoutParams();
				// Only a non-zero height is saved, so hiding twice does not overwrite the saved
				// height with 0.
				if (flp.height != 0) {
					mFooterContentHeight = flp.height;
				}
				flp.height = 0;
				contentContainer.setLayoutParams(flp);
				footView.invalidate();
			}
		}

	}
	/**
	 * 获取是否刷新数据
	 */
	public boolean getRefresh(){
		return isRefresh;
	}


	/**
	 * Detects onOverScrolled by reflection and switches to scroll-based auto-load when it is
	 * missing. It then inflates the footer, registers this view as the real scroll listener, adds
	 * the footer and wires taps to startAddData.
	 */
	private void init() {

		// 系统不支持onOverScrolled时改为滚动到底部自动加载
		try {
			Class<?> absListViewClass = null;
			try {
				absListViewClass = Class.forName("android.widget.AbsListView");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			absListViewClass.getDeclaredMethod("onOverScrolled", int.class, int.class, boolean.class, boolean.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			mIsAutoLoadData = true;
		}
		mInflater = LayoutInflater.from(ctx);
		footView = (RelativeLayout) mInflater.inflate( R.layout.f_item_list, null);
		mFooterProgress = (ProgressBar) footView.findViewById(R.id.floading);
		mFooterText = (TextView) footView.findViewById(R.id.loadstate);
		mFooterText.setVisibility(View.VISIBLE);
		// super is called because the overridden setOnScrollListener only collects outside
		// listeners; this view receives the events and forwards them.
		super.setOnScrollListener(this);
		// The footer is added before any adapter is set, which older platform versions require for
		// footers.
		addFooterView(footView);
		this.mLastRefreshTime = "";
		this.mLastChineseRefreshTime = "";
		// Both the footer and its text start a load; the mLoadTask guard in startAddData ignores
		// repeated taps.
		footView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAddData();
			}
		});

		mFooterText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startAddData();
			}
		});
	}

	/**
	 *修改列表背景
	 * @param context
	 * */
	public void changeListViewBg(Context context){
		// Picks the divider and selector from the flags: a bulletin gets bgcolor33 and the
		// comment-item selector; an owner gets bgcolor33 and the list-item selector, replacing the
		// bulletin selector when both flags are set; with neither flag, bgcolor04 is used.
		if( mIsBulletin ){
			setDivider(new ColorDrawable(ResUtil.getColor( getContext(), "ahlib_bgcolor33" )));// 无图自定义样式
			setSelector( getContext().getResources().getDrawable( R.drawable.bg_comment_item ));// 列表Item点击背景
		}
		if(  mIsOwner ){
			setDivider(new ColorDrawable(ResUtil.getColor( getContext(), "ahlib_bgcolor33" )));// 无图自定义样式
			setSelector( ResUtil.getDrawable( getContext(), "ahlib_bg_list_item" ));// 列表Item点击背景
		}else if( !mIsBulletin ){
			setDivider(new ColorDrawable(ResUtil.getColor( getContext(), "ahlib_bgcolor04" )));// 无图自定义样式
			setSelector( ResUtil.getDrawable( getContext(), "ahlib_bg_list_item" ));// 列表Item点击背景
		}
		// setDivider takes its height from the drawable, so the stored height has to be applied
		// again afterwards.
		setDividerHeight( mHeight );// 无图自定义样式
	}



	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The view registers with the skin observable on attach and unregisters on detach, then
		// applies the current skin right away.
		AHBaseApplication.getInstance().getAtSkinObserable().registered(this);
		onSkinChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a BaseAdapter (or null), otherwise this cast throws.
		this.adapter = (BaseAdapter) adapter;
		if( !mShowFooterView ){
			if (null != footView && null != adapter) {
				removeFooterView(footView);
			}
		}
		// An empty or null adapter disables the footer and shows noDataWords; otherwise tapping
		// the footer loads more.
		if (this.adapter != null && this.adapter.getCount() > 0) {
			footView.setEnabled(true);
			mFooterText.setEnabled(true);
			mFooterText.setText(footerText);
		} else {
			footView.setEnabled(false);
			mFooterText.setEnabled(false);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setText(noDataWords);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (mScrollListenerArray != null) {
			mScrollListenerArray.add( l );
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		FirstVisibleItem = firstVisibleItem;
		if (mIsAutoLoadData) {
			// For example, with PAGE_SIZE 20, first 5 plus 10 visible rows equals a total of 15,
			// which is at least 10, so a load starts if none is running and the end has not been
			// reached.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

				if (totalItemCount >= (PAGE_SIZE / 2)) {
					if (!AHListView.this.mIsLoading) {
						if (!AHListView.this.mIsEnd) {
							startAddDataForOnScroll();
						}
					}
				}
			}

		}

		//尾部时刷新
		if(isPrivateLetterSessionFlag)
		{
			if((firstVisibleItem + visibleItemCount) == totalItemCount)
			{
				if(iLoadTimeListData != null)
				{
					iLoadTimeListData.onLoadTimerListData(true);
				}
			}else
			{
				if(iLoadTimeListData != null)
				{
					iLoadTimeListData.onLoadTimerListData(false);
				}
			}
			if(isPrivateLetterSessionFlag)
			{
				if((firstVisibleItem + visibleItemCount) == totalItemCount)
				{

				}
			}
		}


		//遍历接口（OnScrollListener）数组，使实现的接口都有效
		int arraySize = 0;
		if (mScrollListenerArray != null) {
			arraySize = mScrollListenerArray.size();
		}
		for (int i=0; i< arraySize; i++) {
			OnScrollListener item = mScrollListenerArray.get( i );
			if (item != null) {
				item.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount );
			}
		}

	}

	/**
	 * 列表数据回调
	 * @param l
	 * @param group
	 * @param pullView
	 */
	public void setRefeshListListener(IRefeshListData l, int group,
			AHPullView pullView) {
		// pullView must be non-null; this view becomes its update handle, which is how a pull
		// reaches onUpdate.
		this.ionLoadMoreListData = l;
		TAG = group;
		this.mPullView = pullView;
		this.mPullView.setUpdateHandle(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		/**
		 * 当scrollState为1 的时候滑动列表使列表中的输入框失焦
		 */
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL && (ctx instanceof Activity)){
			Activity act = ((Activity)ctx);
			View focusView = act.getCurrentFocus();
			if(focusView != null)
				focusView.clearFocus();

		}

		mScrollState = scrollState;

		//遍历接口数组（OnScrollStateChangedListener的），使其实现的接口有效
		int arraySize = 0;
		if (mScrollListenerArray != null) {
			arraySize = mScrollListenerArray.size();
		}
		for (int i=0; i< arraySize; i++) {
			OnScrollListener item = mScrollListenerArray.get( i );
			if (item != null) {
				item.onScrollStateChanged( view, scrollState);
			}
		}

	}

	@Override
	public void onUpdate() {
		if (iPullToRefresh != null) {
			iPullToRefresh.onBeginPullRefreshListData(this);
		}
		//开始刷新数据

		this.mIsEnd = false;
		if(mIsShowFooter){
			this.showFooterView(false);
		}
		if(mIsOpenThread){
			new LoadDataTask().execute("");
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if(autoLoadMore)//如果外界调用者不修改AutoLoadMore，那么就走原来的逻辑
		{
			LogUtil.d( "TEST", "scrollX:" + scrollX + " scrollY:" + scrollY );
			if (!mIsAutoLoadData) {
				// clampedY is reported at either edge; the FirstVisibleItem check excludes the
				// top, and mIsLoading blocks this while a finger is down, so it fires mainly from
				// a fling after release.
				if(clampedY) {
					if (!isEnd) {
						if(!mIsLoading){
							if(FirstVisibleItem > 0)
							{
								LogUtil.e(LOG_TAG,"autoLoadMore  startAddData....");
								startAddData();
							}
						}
					}
				}
			}
		}
		// The parent is always called, whether or not a load started.
		super.onOverScrolled( scrollX, scrollY, clampedX, clampedY );
	}

	/**
	 * Runs on every footer click or bottom over-scroll; while a load-more task is running further
	 * calls are ignored.
	 */
	private void startAddData() {
		if (mLoadTask != null) {
			return;
		}
		//footer
		mFooterText.setPressed(true);
		mFooterText.setText(footerText);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		// This blocks both automatic triggers until onTouchEvent sees a finger up with
		// mIsLoadComplete true.
		mIsLoading = true;
		if (iPullToRefresh != null) {
			iPullToRefresh.onBeginLoadMoreListData(this);
		}
		//添加更多数据
		if(mIsOpenThread){
			mIsLoadComplete = false;
			mLoadTask = new LoadMoreDataTask(LOAD_MORE_DATA);
			mLoadTask.execute("");
		}
	}

	/**
	 * The callback and footer update run before the mLoadTask check, so only task creation is
	 * guarded here; the caller in onScroll checks mIsLoading and mIsEnd first.
	 */
	private void startAddDataForOnScroll() {
		if (iPullToRefresh != null) {
			iPullToRefresh.onBeginLoadMoreListData(this);
		}
		mFooterText.setText("加载中...");
		mFooterText.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mIsLoading = true;
		mIsLoadComplete = false;
		if(mIsOpenThread){
			if(mLoadTask == null){
				mLoadTask = new LoadMoreDataTask(ONSCROLLED_LOAD_DATA);
				mLoadTask.execute("");
			}
		}


	}

	/**
	 * 刷新数据完成
	 */
	public void refreshComplete() {
		// Must be called by the host on the UI thread once refreshed data is in the adapter. Any
		// exception, for example from a missing pull view or adapter, is printed and logged, and
		// the remaining steps are skipped.
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			Date date = new Date();
			mLastRefreshTime = sdf.format(date);

			/**
			 * 刷新时间可选择中文格式
			 */
			if( mPullView.getChineseDateFormat()){
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				mLastChineseRefreshTime = sdf.format(date);
				mPullView.setDateForChineseFormat(mLastChineseRefreshTime);
			}else {
				mPullView.endUpdate(mLastRefreshTime);
			}

			if (adapter.getCount() > 0) {
				footView.setEnabled(true);
				mFooterText.setEnabled(true);
				mFooterText.setText(footerText);
			} else {
				footView.setEnabled(false);
				mFooterText.setEnabled(false);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterProgress.setVisibility(View.VISIBLE);
				mFooterText.setText(noDataWords);
			}
			if(ionLoadMoreListData != null){
				if(mIsOpenThread)
					ionLoadMoreListData.onRefreshListDataComplete(this);
			}
			// Re-adds the footer that onUpdate removed.
			if(mIsShowFooter)
				this.showFooterView(true);
			/**
			 * 在下拉刷新完成后，重置ListView的Selection
			 */
			this.setSelection(0);
		}catch (Exception ex){
			ex.printStackTrace();
			LogUtil.e(LOG_TAG,"ex:" + ex.toString());
		}

	}


	/**
	 * 加载更多数据完成
	 */
	public void loadMoreComplate() {
		// The text is reset for footer-triggered loads and whenever the network is unavailable.
		// page advances only with a listener set and temp non-null, for example from 1 to 2.
		if (!mIsAutoLoadData||!NetUtils.isAvailable()) {
			this.mFooterText.setText(footerText);
			this.mFooterText.invalidate();
		}


		if(ionLoadMoreListData != null){
			if(null != temp){
				page++;
				isRefresh = true;
			}
		}
	}

	/**
	 * Calls beginListData in onPreExecute on the UI thread, then onRefreshListData in the
	 * background; it does not call refreshComplete itself.
	 */
	private class LoadDataTask extends AsyncTask<String, Void, String> {

		private String m;

		@Override
		public void onPreExecute() {
			if(ionLoadMoreListData != null)
				ionLoadMoreListData.beginListData(AHListView.this);
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			String r = "";
			// execute("") passes exactly one element, so index 0 is present.
			m = params[0];
			if (ionLoadMoreListData == null) {
				return r;
			}
			LogUtil.d(LOG_TAG, "onRefreshListData");
			ionLoadMoreListData.onRefreshListData(AHListView.this);
			return m;
		}

		@Override
		public void onPostExecute(String dtype) {

			super.onPostExecute(dtype);
		}

	}

	/**
	 * Runs onLoadMoreListData in the background. On the UI thread it then updates the footer,
	 * notifies completion and clears the load flags.
	 */
	private class LoadMoreDataTask extends AsyncTask<String, Void, String> {

		/**
		 * Records which trigger started the task: LOAD_MORE_DATA or ONSCROLLED_LOAD_DATA.
		 */
		private int mFlag;
		private String m;

		public LoadMoreDataTask(int flag) {
			this.mFlag = flag;
		}

		@Override
		public void onPreExecute() {
			LogUtil.d(LOG_TAG, "startAddData....");
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			String r = "";
			m = params[0];
			if (ionLoadMoreListData == null) {
				return r;
			}
			LogUtil.d("-----doInBackground--------", "onLoadMoreListData");
			ionLoadMoreListData.onLoadMoreListData(AHListView.this);
			return m;
		}

		@Override
		public void onPostExecute(String dtype) {
			super.onPostExecute(dtype);
			LogUtil.d("-----onPostExecute--------", "onPostExecute");
			loadMoreComplate();
			if (ionLoadMoreListData != null) {
				ionLoadMoreListData.onLoadMoreListDataComplete(AHListView.this);
			}
			mIsLoadComplete = true;
			// Cleared last, which lets the next startAddData run.
			mLoadTask = null;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下
				mIsLoading = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				mIsLoading =  mIsLoadComplete ? false:true;
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_SCROLL:
				mIsLoading = true;
				break;
			case MotionEvent.ACTION_UP:
				mIsLoading = mIsLoadComplete ? false:true;
				break;
		}


		return super.onTouchEvent(event);
	}


	/**
	 * Applies the same divider and selector choice as changeListViewBg, plus footer text color and
	 * night-mode styling, then redraws the rows through the adapter.
	 */
	public void onSkinChanged() {
		LogUtil.d("oyLog", "onSkinChanged");

		if( mIsBulletin ) {
			setDivider(new ColorDrawable(ResUtil.getColor( getContext(), "ahlib_bgcolor33" )));// 无图自定义样式
			setSelector( getContext().getResources().getDrawable( R.drawable.bg_comment_item));// 列表Item点击背景
		}
		if( mIsOwner ) {
			setDivider(new ColorDrawable(ResUtil.getColor( getContext(), "ahlib_bgcolor33" )));// 无图自定义样式
			setSelector( ResUtil.getDrawable( getContext(), "ahlib_bg_list_item" ));// 列表Item点击背景
		}else if( !mIsBulletin ){
			setDivider(new ColorDrawable(ResUtil.getColor( getContext(), "ahlib_bgcolor04" )));// 无图自定义样式
			setSelector( ResUtil.getDrawable( getContext(), "ahlib_bg_list_item" ));// 列表Item点击背景
		}
		setDividerHeight( mHeight );// 无图自定义样式
		mFooterText.setTextColor(ResUtil.getColor( getContext(), "ahlib_textcolor01"));
		NightModeHelper.getNightView( footView, getContext());

		if(adapter != null){
			adapter.notifyDataSetChanged();//皮肤变更刷新列表
		}
	}


	@Override
	public void setDividerHeight(int height) {
		super.setDividerHeight( height );
		mHeight = height;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
	}

	/**
	 * 拉倒数据回调
	 */
	public interface IRefeshListData {
		/**
		 * 1.下拉刷新数据
		 */
		public void onRefreshListData(AHListView ahListView);

		/**
		 * 2.下拉刷新后加载更多数据
		 */
		public void onLoadMoreListData(AHListView ahListView);

		/**
		 * 3.下拉刷新数据完
		 */
		public void onRefreshListDataComplete(AHListView ahListView);

		/**
		 * 4.加载更多数据完
		 */
		public void onLoadMoreListDataComplete(AHListView ahListView);

		/**
		 * 5.下拉刷新前，根据不同类型调用不同列表数据
		 */
		public void beginListData(AHListView ahListView);
	}

	/**
	 * 健全列表更新回调
	 */
	public interface IPullToRefresh {
		/**
		 * 1.下拉刷新数据
		 */
		public void onBeginPullRefreshListData(AHListView ahListView);

		/**
		 * 2.加载更多数据
		 */
		public void onBeginLoadMoreListData(AHListView ahListView);
	}


	/**
	 * 刷新数据的回调
	 */
	public interface ILoadTimerListData{

		/**
		 *
		 * @param isBottom 是否滑到尾部
		 */
		void onLoadTimerListData(boolean isBottom);

	}



	public boolean getmIsCache() {
		return mIsCache;
	}

	public void setmIsCache(boolean mIsCache) {
		this.mIsCache = mIsCache;
	}
}
