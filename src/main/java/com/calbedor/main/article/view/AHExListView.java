/*
 * A ListView that pages data through a clickable footer and turns a pull at the top into a refresh
 * by stretching a header image. A downward over-scroll while touching grows the image through
 * scrollByListener and records the pull as mProgress. On release, a pull above 70 runs
 * LoadDataTask; otherwise the image animates back to its resting height. Load-more starts from a
 * footer click, from over-scrolling at the bottom, or from onScroll reaching the last row when
 * auto-load is on, and LoadMoreDataTask then calls the listener off the UI thread. Call
 * setLoadActionFootView before setAdapter or any footer method, and set the image and progress
 * views and call setViewsBounds before a pull gesture, because those paths use these views without
 * null checks.
 */
package com.calbedor.main.article.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHRingAnimView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.skin.ISkinUIObserver;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.core.AHBaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class AHExListView extends ListView implements AbsListView.OnScrollListener, ISkinUIObserver {
	private RelativeLayout footView;
	private LayoutInflater mInflater;
	/**
	 * The current page number; only loadMoreComplate advances it, and only when a listener and
	 * temp are both set.
	 */
	public int page = 1; 
	public int totalPage;
	public int totalNum;
	/**
	 * onScroll uses half of this as the minimum row count for auto-load, so with 20 at least 10
	 * rows (header and footer included) must be present.
	 */
	public int PAGE_SIZE = 20;
	/**
	 * Updated on every onScroll; onOverScrolled reads it to tell the bottom edge from the top
	 * edge.
	 */
	public int FirstVisibleItem;
	public int TAG;
	private RemoteImageView mImageView;
	private AHRingAnimView vRingView;
	private ProgressBar vHeaderProgress;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	private IRefreshListDataForImageUI ionLoadMoreListData;
	private IPullToRefresh iPullToRefresh;
	private ILoadTimerListData iLoadTimeListData;
	

	private RefreshImageUIListener mRefreshImageUIListener;
	// 加载更多
	private static final int LOAD_MORE_DATA = 1;
	// 监听滚动加载更多
	private static final int ONSCROLLED_LOAD_DATA = 2;
	/**
	 * Returned by getRefresh; loadMoreComplate sets it back to true after a successful page.
	 */
	private boolean isRefresh = true;
	/**
	 * Mirrors the divider height because setDividerHeight is overridden to store it;
	 * changeListViewBg reapplies this value after replacing the divider drawable.
	 */
	private int mHeight = 1;
	private boolean mShowFooterView = true;
	private String noDataWords = "未找到符合条件的信息";
	private String bottomDataWords0 = " 共  ";
	private String bottomDataWords1 = " 条结果";
	public BaseAdapter adapter;
	private Context ctx;
	private String mLastRefreshTime;
	private String mLastChineseRefreshTime;
	private String footerText = "加载中...";
	/**
	 * Chooses the load-more trigger: true means onScroll reaching the last row, false means
	 * onOverScrolled clamping at the bottom.
	 */
	private boolean mIsAutoLoadData = false;
	/**
	 * Blocks overlapping load-more requests; set by both start methods and cleared only in
	 * loadMoreComplate when temp is non-null, so while temp is null every further load-more
	 * attempt is skipped.
	 */
	private boolean mIsLoading = false;
	/**
	 * True from LoadDataTask.onPreExecute to onPostExecute; a touch release checks it so a second
	 * refresh is not started during one already running.
	 */
	private boolean mIsRefreshing = false;
	/**
	 * Stops onScroll auto-load once setIsEnd(true) ran with results; setIsEnd(false) clears it.
	 */
	private boolean mIsEnd = false;
	private boolean mIsShowProgressBar = true;
	private boolean autoLoadMore = true;
	private boolean mIsKoubeiClickMore = false;
	private boolean mIsScrollTop = false;
	private boolean mIsShowFooter = true;
	/**
	 * When false, the start methods still update the footer and notify IPullToRefresh but run no
	 * task, so the caller must do the load and call loadMoreComplate itself.
	 */
	private boolean mIsOpenThread = true;// 是否开启线程，默认为true
	private boolean mIsCache = false;
	
	private int mDrawableMaxHeight = -1;	//拉动刷新后不可拉动的高度
	private int mImageViewHeight = -1;	//大背景初始高度
    /**
     * Used as the resting image height when the image has not been measured yet (height 0 or less)
     * at setViewsBounds time.
     */
    private int mDefaultImageViewHeight = 0;
    private boolean isPrivateLetterSessionFlag=false;
    
    /**
     * Records that unRefreshImageUI already fired during the current upward drag at resting
     * height, so it fires once until a downward move or a size change clears it.
     */
    private boolean isVisibleUI = false;
    
    private float mDownY = 0f;
    /**
     * Y of the previous ACTION_MOVE; comparing the new Y with it gives the drag direction.
     */
    private float mMoveY = 0f;
    
	/**
	 * Pull distance as a percentage of maxPullHeight: with a resting height of 300 and
	 * maxPullHeight 510, an image height of 700 gives 400 / 510 * 100 ≈ 78.
	 */
	private float mProgress = 0;
    
    private OnTouchEventListener touchListener = new OnTouchEventListener() {
        
        @Override
        public void onTouchEvent(MotionEvent ev) {
            if(ev.getAction()==MotionEvent.ACTION_UP){
                LogUtil.d("LIUHP", "mProgress:"+mProgress);
                // The 70 percent threshold: in the example above, 78 starts a refresh, while an
                // image height of 600 (about 59) only springs back.
                if(mProgress>70){
                    // 加载数据
                    if(!mIsRefreshing){
                        new LoadDataTask().execute("");
                    }
                }else{
                    // Below the threshold, a stretched image is shrunk back and the header
                    // progress stays shown until the animation reaches resting height and hides
                    // it.
                    if(mImageView.getHeight() > mImageViewHeight){
                        isVisibleUI = false;
                        pullEndTxt();
                        resetUI();
                    }
                }
            }
           if(ev.getAction()==MotionEvent.ACTION_MOVE){
                // A finger moving up (smaller Y) while the image is already at resting height
                // tells the listener the refresh image UI is no longer needed.
                if(ev.getY()<mMoveY){
                    LogUtil.d(LOG_TAG, "ev.getY()  < mMoveY" );
                    if(mImageViewHeight == mImageView.getHeight() && !isVisibleUI){
                        isVisibleUI = true;
                        if(mRefreshImageUIListener != null){
                            mRefreshImageUIListener.unRefreshImageUI();
                            pullOilAndTxtGone();
                        }
                    }else if(mImageViewHeight != mImageView.getHeight()){
                        isVisibleUI = false;
                    }
                }else if(ev.getY()>mMoveY){
                    isVisibleUI = false;
                }
                // Stored after every move so the next move compares against the latest position,
                // not the touch-down point.
                mMoveY = ev.getY();
            }
        }
    };
	
	public AHExListView(Context context) {
		super(context);
		ctx = context;
		init();
	}

	/**
	 * The divider height from XML attributes is read before init, so changeListViewBg keeps it;
	 * the single-argument constructor leaves mHeight at 1.
	 */
	public AHExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		mHeight = getDividerHeight();
		init();
	}

	public AHExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ctx = context;
		mHeight = getDividerHeight();
		init();
	}

	public void setIsOpenThread(boolean isOpen) {
		mIsOpenThread = isOpen;
	}
	
	public void setShowFooter(boolean isShow) {
		mIsShowFooter = isShow;
	}

	public boolean getScrollTop() {
		return mIsScrollTop;
	}
	public void setScrollTop(boolean isTop){
		mIsScrollTop = isTop;
	}
	public void setKoubeiFlag(boolean isClick){
		mIsKoubeiClickMore = isClick;
	}
	public boolean getkoubeiFlag(){
		return mIsKoubeiClickMore;
	}
	public void setAutoLoadMore(boolean isAuto) {
		autoLoadMore = isAuto;
	}

	public void setOnPullRefreshListener(IPullToRefresh iPullToRefresh) {
		this.iPullToRefresh = iPullToRefresh;
	}

	public void setRefreshListener(RefreshImageUIListener listener) {
		this.mRefreshImageUIListener = listener;
	}

	public void setLoadTimerListDataListener(ILoadTimerListData listener) {
		this.iLoadTimeListData = listener;
	}
	
	public boolean isPrivateLetterSessionListFlag() {
		return isPrivateLetterSessionFlag;
	}

	public void setPrivateLetterSessionFlag(boolean privateLetterSessionFlag) {
		this.isPrivateLetterSessionFlag = privateLetterSessionFlag;
	}
	
	/**
	 * Needs the footer views, so setLoadActionFootView must run first.
	 */
	public void setNoDataWords(String noDataWords) {
		this.noDataWords = noDataWords;
		mFooterText.setText(this.noDataWords);
	}

	public void setFootText(String text){
		mFooterText.setText(text);
	}
	
	public void setAfterReloadFooterText(String text) {
		this.footerText = text;
	}
	
	public void setFootEnable(boolean enable) {
		footView.setEnabled(enable);
		mFooterText.setEnabled(enable);
	}
	
	public void setBottomDataWords(String bottomDataWords0, String bottomDataWords1) {
		this.bottomDataWords0 = bottomDataWords0;
		this.bottomDataWords1 = bottomDataWords1;
	}
	
	public void setAutoLoadData(boolean mAutoLoadDate) {
		this.mIsAutoLoadData = mAutoLoadDate;
	}
	
	/**
	 * Two end flags are kept. isEnd follows the argument. mIsEnd is set only when there are
	 * results, and setIsEnd(false) clears it, so scroll auto-load runs again after a refresh.
	 */
	public synchronized void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
		if (this.isEnd) {
			footView.setEnabled(false);
			mFooterText.setEnabled(false);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setBackgroundDrawable(null);
			// With totalNum 57 the footer reads bottomDataWords0 + "57" + bottomDataWords1; with 0
			// or less it shows noDataWords with larger padding and a different size and color.
			mFooterText.setText(this.totalNum > 0 ? bottomDataWords0 + totalNum + bottomDataWords1 : noDataWords);
			if (totalNum <= 0) {
				
				mFooterText.setTextSize(0, getContext().getResources().getDimension(R.dimen.textsize06));
				mFooterText.setPadding(0, 20, 0, 20);
				mFooterText.setTextColor(getContext().getResources().getColor(R.color.color06));
			}else{
				mIsEnd = true;
			}
			mFooterProgress.setVisibility(View.GONE);
		} else {
			mIsEnd = false;
			footView.setEnabled(true);
			mFooterText.setEnabled(true);
			mFooterText.setText(footerText);
			mFooterText.setTextSize(0, getContext().getResources().getDimension(R.dimen.textsize07));
			mFooterText.setPadding(0, 0, 0, 0);
			mFooterText.setTextColor(getContext().getResources().getColor(R.color.color04));
		}
	}

	/**
	 * Adds the footer whenever isShow is true and sets its content height to 44 dp, for example 88
	 * px at density 2.0.
	 */
	public void showLoadActionFooterView(boolean isShow) {
		mShowFooterView = isShow;
		RelativeLayout view;
		if (mShowFooterView) {
			if (footView != null) {
				this.addFooterView(footView);
				view = (RelativeLayout) footView.findViewById(R.id.f_item_list_footer_content_container);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().density * 44);
				view.setLayoutParams(layoutParams);
				footView.invalidate();
			}
		} else {
			if (footView != null) {
				// The footer is removed only when a footer is attached.
				if (adapter != null && getFooterViewsCount() > 0) {
					removeFooterView(footView);
					view = (RelativeLayout) footView.findViewById(R.id.f_item_list_footer_content_container);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
					layoutParams.height = 0;
					view.setLayoutParams(layoutParams);
					footView.invalidate();
				}
			}
		}
	}

	/**
	 * Hiding keeps the footer attached and only collapses its content to height 0, so the footer
	 * count stays 1 and a later show just restores 44 dp.
	 */
	public void showFooterView(boolean isShow) {
		mShowFooterView = isShow;
		RelativeLayout view;
		if (mShowFooterView) {
			if (footView != null && getFooterViewsCount() == 0) {
				this.addFooterView(footView);
			}
			// Runs even when the footer was already attached, so footView must be non-null here.
			view = (RelativeLayout) footView.findViewById(R.id.f_item_list_footer_content_container);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().density * 44);
			view.setLayoutParams(layoutParams);
			footView.invalidate();
		} else {
			if (footView != null) {
				if (adapter != null && getFooterViewsCount() == 1) {
					view = (RelativeLayout) footView.findViewById(R.id.f_item_list_footer_content_container);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
					layoutParams.height = 0;
					view.setLayoutParams(layoutParams);
					footView.invalidate();
				}
			}
		}
	}

	public boolean getRefresh() {
		return isRefresh;
	}

	private void init() {
		
	    // Resolves the fallback resting height from a dimension resource before the list
	    // background is set.
	    mDefaultImageViewHeight = ctx.getResources().getDimensionPixelSize(R.dimen.size_default_height);
	    changeListViewBg(ctx);
	}
	
	public void setDefaultImageViewHeight(int defaultImageId) {
		mDefaultImageViewHeight = ctx.getResources().getDimensionPixelSize(defaultImageId);
	}
	public void setDefaultImageViewHeightValue(int height) {
		mDefaultImageViewHeight = height;
	}

	public void setLoadActionFootView() {
		// Builds the footer once; calling it again inflates and adds a second footer.
		mInflater = LayoutInflater.from(ctx);
		footView = (RelativeLayout) mInflater.inflate(R.layout.f_item_list, null);
		mFooterProgress = (ProgressBar) footView.findViewById(R.id.floading);
		mFooterText = (TextView) footView.findViewById(R.id.loadstate);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setVisibility(View.VISIBLE);
		// Registering itself as scroll listener is what makes onScroll run the auto-load check.
		this.setOnScrollListener(this);
		this.addFooterView(footView);
		mLastRefreshTime = "";

		mLastChineseRefreshTime = "";
		// 点击上拉加载更多数据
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
	 * 初始化body区域背景色
	 * @param pContext
	 */
	public void changeListViewBg(Context pContext) {
		this.setDivider(new ColorDrawable(ResUtil.getColor(pContext, "ahlib_bgcolor04")));
		this.setDividerHeight(mHeight);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairs with the unregister in onDetachedFromWindow so skin changes reach only attached
		// lists.
		AHBaseApplication.getInstance().getAtSkinObserable().registered(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast requires a BaseAdapter; any other ListAdapter throws ClassCastException here,
		// after super.setAdapter has already run.
		this.adapter = (BaseAdapter) adapter;
		if (!mShowFooterView) {
			if (footView != null && this.adapter != null) {
			}
		}
		// 当有数据时，才设置上拉加载更多
		if (this.adapter != null && this.adapter.getCount() > 0) {
			// footView is used without a null check, so setLoadActionFootView must have run.
			footView.setEnabled(true);
			mFooterText.setEnabled(true);
			mFooterText.setText(footerText);
		} else {
			footView.setEnabled(false);
			mFooterText.setEnabled(false);
			mFooterText.setVisibility(View.VISIBLE);
			mFooterText.setBackgroundDrawable(null);
			mFooterText.setText(noDataWords);
		}
	}

	// 用于捕捉异常防止程序崩溃
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Saved before the checks so onOverScrolled always sees the latest first visible position.
		FirstVisibleItem = firstVisibleItem;
		// Example: firstVisibleItem 12 + visibleItemCount 8 == totalItemCount 20, which is at
		// least 10, so a page loads if none is in progress and the end is not reached.
		if (mIsAutoLoadData
				&& firstVisibleItem + visibleItemCount == totalItemCount // 滑动到最后一条数据
				&& totalItemCount >= PAGE_SIZE / 2 && !mIsLoading && !mIsEnd) {
			// 加载更多
			startAddDataForOnScroll();
		}
	}

	public void setRefeshListListener(IRefreshListDataForImageUI listener, int flag) {
		this.ionLoadMoreListData = listener;
		TAG = flag;
	}
	/**
	 * The condition mImageViewHeight - 1 < height means the image is at or above resting height;
	 * it then animates to the resting height.
	 */
	private void resetUI(){
        if(mImageViewHeight-1<mImageView.getHeight()){
            ResetAnimimation zoomIn=new ResetAnimimation(mImageView, mImageViewHeight);
            // The shrink takes 300 ms; ResetAnimimation resets the pull state when the height
            // reaches the resting height.
            zoomIn.setDuration(300);
            mImageView.startAnimation(zoomIn);
            
        }
    }

	/**
	 * 设置是否显示加载进度条
	 * @param mShow
	 */
	public void setHeaderShowProgressBar(boolean mShow) {
		mIsShowProgressBar = mShow;
	}
	
	/**
	 * 设置底部ListView夜间模式
	 */
	public void setFooterViewNightStyle(boolean openNightStyle) {
		footView.setBackgroundResource(R.drawable.ah_listview_bg_list_item);
		mFooterText.setTextColor(getResources().getColor(R.color.textcolor06));
	}
	
	/**
	 * 设置Footer文案
	 */
	public void setFooterText(String mInfo) {
		mFooterText.setText(mInfo);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// clampedY is true at both the top and bottom edges; FirstVisibleItem > 0 excludes the top
		// edge, where a pull-down also clamps.
		if (autoLoadMore) {
			LogUtil.d("TEST", "scrollX:" + scrollX + " scrollY:" + scrollY);
			if (!mIsAutoLoadData && clampedY && !isEnd && !mIsLoading) {
				if(FirstVisibleItem > 0){
					LogUtil.d("AHExListView", "autoLoadMore  startAddData....");
					startAddData();
				}
			}
		}
		// super is always called, whether or not a load started.
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	private void startAddData() {
		// Repeated triggers (click, over-scroll) are ignored while a page is loading.
		if (mIsLoading) {
			return;
		}
		mFooterText.setPressed(true);
		mFooterText.setText(footerText);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		// The flag is set before the listener and the task start, so any trigger that fires
		// meanwhile is rejected.
		mIsLoading = true;
		if (iPullToRefresh != null) {
			iPullToRefresh.onBeginLoadMoreListData(this);
		}
		if (mIsOpenThread) {
			new LoadMoreDataTask(LOAD_MORE_DATA).execute("");
		}
	}

	/**
	 * Has no mIsLoading check of its own; onScroll checks it before calling.
	 */
	private void startAddDataForOnScroll() {
		if (iPullToRefresh != null) {
			iPullToRefresh.onBeginLoadMoreListData(this);
		}
		mFooterText.setText(footerText);
		mFooterText.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mIsLoading = true;
		if (mIsOpenThread) {
			new LoadMoreDataTask(ONSCROLLED_LOAD_DATA).execute("");
		}
	}

	/**
	 * 刷新完毕
	 */
	public void refreshComplete() {
		try {
			SimpleDateFormat dateformat = null;
			String datetime = "";
			Date curDate = null;
			// Stores the refresh time as month-day hour:minute in the default locale.
			dateformat = new SimpleDateFormat("MM-dd HH:mm");
			curDate = new Date();

			datetime = dateformat.format(curDate);
			mLastRefreshTime = datetime;

			// 当有数据时，才设置上拉加载更多
			if(adapter.getCount() > 0){
				footView.setEnabled(true);
				mFooterText.setEnabled(true);
				mFooterText.setText(footerText);
			}else{
				footView.setEnabled(false);
				mFooterText.setEnabled(false);
				mFooterText.setVisibility(View.VISIBLE);
				mFooterText.setBackgroundDrawable(null);
				mFooterText.setText(noDataWords);
			}
			// The completion callback is tied to threaded mode, matching LoadDataTask, which is
			// started regardless of mIsOpenThread.
			if (ionLoadMoreListData != null && mIsOpenThread) {
				ionLoadMoreListData.onRefreshListDataComplete(this);
			}
			// Jumps back to the first row so the refreshed header is visible.
			this.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("AHExListView", "ex:" + e.toString());
		}
	}

	public void loadMoreComplate() {
		// The footer label is reset when auto-load is off or the network is down, so the user can
		// tap to try again.
		if (!mIsAutoLoadData || !NetUtils.isAvailable()) {
			mFooterText.setText(footerText);
			mFooterText.invalidate();
		}
		// temp must be set, usually by the listener during onLoadMoreListData, for the page to
		// advance and loading to end.
		if (null != ionLoadMoreListData && temp != null) {
			page++;
			isRefresh = true;
			mIsLoading = false;
		}
	}

	/**
	 * A list the listener may set; loadMoreComplate advances the page only when it is non-null.
	 */
	public List temp = null;
	/**
	 * The flag onOverScrolled checks; setIsEnd sets it to its argument.
	 */
	boolean isEnd = false;
	boolean isFirstRun = true;

	// 处理皮肤更换
	public void onSkinChanged() {
		LogUtil.d("oyLog", "onSkinChanged");
		this.setDivider(new ColorDrawable(ResUtil.getColor(getContext(), "ahlib_bgcolor04")));
		// Through the override this also sets mHeight to 0, so a later changeListViewBg keeps
		// zero-height dividers.
		this.setDividerHeight(0);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下拉刷新数据任务
	 */
	private class LoadDataTask extends AsyncTask<String, Void, String> {
		private String param;

		@Override
		protected void onPreExecute() {
			// Shows the header progress before the listener's begin callback so the user sees
			// activity at once.
			pullingTxt();// 显示"加载中"
			mIsRefreshing = true;

			if (ionLoadMoreListData != null) {
				ionLoadMoreListData.beginRefreshListData(AHExListView.this);
			}
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			// The parameter is passed through as the result; only the listener call does real
			// work.
			param = params[0];
			if (ionLoadMoreListData == null) {
				return "";
			}

			LogUtil.d("AHExListView", "onRefreshListData");

			ionLoadMoreListData.onRefreshListData(AHExListView.this);

			return param;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cleared before refreshComplete so a release during the reset animation can start a
			// new refresh.
			mIsRefreshing = false;
			refreshComplete();
			// Shrinks the image only if it is still at or above resting height, for example after
			// reload expanded it.
			if(mImageViewHeight-1<mImageView.getHeight()){
				pullEndTxt();
				resetUI();
			}
		}
	}

	/**
	 * 加载更多任务
	 */
	private class LoadMoreDataTask extends AsyncTask<String, Void, String> {

		private String param;
		private int mFlag;

		/**
		 * The flag records whether the load came from a click or over-scroll, or from onScroll.
		 */
		public LoadMoreDataTask(int flag) {
			mFlag = flag;
		}
		@Override
		protected void onPreExecute() {
			LogUtil.d("AHExListView", "startAddData....");
			if (ionLoadMoreListData != null) {
				ionLoadMoreListData.beginLoadMoreListData(AHExListView.this);
			}
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			param = params[0];
			if (ionLoadMoreListData == null) {
				return "";
			}
			LogUtil.d("-----doInBackground--------", "onLoadMoreListData");
			// Runs on a worker thread; the listener must fetch data here and update views only in
			// the completion callback.
			ionLoadMoreListData.onLoadMoreListData(AHExListView.this);

			return param;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs before the listener's completion callback, so page and mIsLoading are already
			// updated when the listener sees them.
			loadMoreComplate();
			if (ionLoadMoreListData != null) {
				ionLoadMoreListData.onLoadMoreListDataComplete(AHExListView.this);
			}
		}
	}

	@Override
	public void setDividerHeight(int height) {
		super.setDividerHeight(height);
		mHeight = height;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AHBaseApplication.getInstance().getAtSkinObserable().unregistered(this);
	}

	public boolean getmIsCache(){
		return this.mIsCache;
	}
	
	public void setmIsCache(boolean isCache){
		this.mIsCache = isCache;
	}
	
	private static final String LOG_TAG = "AHExListView";

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// When the header row scrolls above the top padding while the image is stretched, the
		// image shrinks by that offset instead of scrolling away.
		if(mImageView != null){
			View firstView = (View)mImageView.getParent();
			if(firstView.getTop() < getPaddingTop() && mImageView.getHeight() > mImageViewHeight){
				// Example: image 450, resting 300, padding 0, header top -40 gives max(410, 300) =
				// 410; the result never goes below resting height.
				mImageView.getLayoutParams().height = Math.max(mImageView.getHeight() - (getPaddingTop() - firstView.getTop()), mImageViewHeight);
				// Pins the header row back to the top edge so the shrinking image replaces the
				// scroll.
				firstView.layout(firstView.getLeft(), 0, firstView.getRight(), firstView.getHeight());
				mImageView.requestLayout();
			}
		}
	}


	/**
	 * {@inheritDoc}.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean ret = false;
		// The pull handler runs first; if it consumes the event, || skips super, so the list does
		// not over-scroll during that step.
		ret  = scrollByListener.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
		return ret || super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}

	public void setViewsBounds(double zoomRatio) {
		LogUtil.d(LOG_TAG, "setViewsBounds......");
		// Runs only once: mImageViewHeight stays -1 only until the first call fixes the resting
		// height.
		if (mImageViewHeight == -1) {
			mImageViewHeight = mImageView.getHeight();
			if(mImageViewHeight <= 0){
			    mImageViewHeight = mDefaultImageViewHeight;
            }
			double ratio = mImageView.getDrawable().getIntrinsicWidth() / (double)mImageView.getWidth();
			mDrawableMaxHeight = (int) (mImageView.getDrawable().getIntrinsicHeight() / ratio * (zoomRatio > 1 ? zoomRatio : 1));
			
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            
            // The maximum height is set to 0.75 of the display width: a 1080 px display gives 810,
            // and with a resting height of 300 maxPullHeight is 510.
            mDrawableMaxHeight = (int) (width*0.75f);
			maxPullHeight = mDrawableMaxHeight - mImageViewHeight;
		}
		
	}
	public void setViewsBounds(double zoomRatio,float maxratio) {
		LogUtil.d(LOG_TAG, "setViewsBounds......");
		if (mImageViewHeight == -1) {
			mImageViewHeight = mImageView.getHeight();
			if(mImageViewHeight <= 0){
			    mImageViewHeight = mDefaultImageViewHeight;
            }
			double ratio = mImageView.getDrawable().getIntrinsicWidth() / (double)mImageView.getWidth();
			mDrawableMaxHeight = (int) (mImageView.getDrawable().getIntrinsicHeight() / ratio * (zoomRatio > 1 ? zoomRatio : 1));
			
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            
            // As the one-argument version, but with a caller-given ratio: 1080 px × 0.6 gives 648.
            mDrawableMaxHeight = (int) (width*maxratio);
			maxPullHeight = mDrawableMaxHeight - mImageViewHeight;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    
	    // The pull and release logic sees each event before the list handles it; the super result
	    // is returned as is.
	    touchListener.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * Linearly animates a view from its current height to targetHeight and updates mProgress on
	 * each frame.
	 */
	public class ResetAnimimation extends Animation {
		View mView;
		int extraHeight;
		int targetHeight;
		int originalHeight;

		protected ResetAnimimation(View view, int targetHeight) {
			mView = view;
			this.targetHeight = targetHeight;
			this.originalHeight = view.getHeight();

			// Negative when shrinking: from 450 to 300 this is -150, so at interpolatedTime 0.5
			// the height is 300 + 150 * 0.5 = 375.
			extraHeight = this.targetHeight - originalHeight;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int newHeight = (int) (targetHeight - extraHeight * (1 - interpolatedTime));
			mView.getLayoutParams().height = newHeight;
			// The reset branch compares with mImageViewHeight, not targetHeight; on reaching it,
			// the listener is told, the progress view hides and mProgress returns to 0.
			if(mView.getLayoutParams().height == mImageViewHeight){
				if(mRefreshImageUIListener != null){
					mRefreshImageUIListener.unRefreshImageUI();
				}
				pullStatus = INIT_PULL_STATUS;
				pullOilAndTxtGone();
				mProgress = 0;
			}else{
				// Mid-animation frames keep mProgress current so a touch release during the shrink
				// sees the shrinking value.
				float distance = newHeight - mImageViewHeight;
				float progress = distance / maxPullHeight * 100;
				mProgress = progress;
			}
			mView.requestLayout();
		}
	}

	/**
	 * Values for setViewsBounds' zoomRatio; only values above 1 scale the computed height.
	 */
	public static final double NO_ZOOM = 1.0;
	public static final double ZOOM_X2 = 2.0;
	private int pullStatus = INIT_PULL_STATUS;
	/**
	 * States for pullStatus; ResetAnimimation sets it back to INIT_PULL_STATUS when the image
	 * reaches resting height.
	 */
	public static  final int INIT_PULL_STATUS = 0;
	public static  final int START_PULL = 1;
	public static  final int STOP_PULL = 2;
	
	/**
	 * Set by setViewsBounds as the maximum minus the resting height; it is the divisor in every
	 * mProgress calculation.
	 */
	private int maxPullHeight = 0;
	
	private OnOverScrollByListener scrollByListener = new OnOverScrollByListener() {
		
		@Override
		public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			LogUtil.d(LOG_TAG, "overScrollBy....");
			// Only touch-driven over-scrolls adjust the image, and only while it is at most
			// mDrawableMaxHeight tall.
			if (mImageView != null && mImageView.getHeight() <= mDrawableMaxHeight && isTouchEvent) {

				// A negative deltaY is a pull past the top; the image grows by half of it, so a
				// -40 step adds 20 px.
				if (deltaY < 0) {
	                if(mRefreshImageUIListener != null){
	                    mRefreshImageUIListener.refreshImageUI();
	                    pullStartTxt();// 显示"加载中"
	                }
					// 图片高度未拉伸到最高
					if ((mImageView.getHeight() - deltaY / 2) >= mImageViewHeight) {
						int imageHeight = 0;
						// Growth is capped at mDrawableMaxHeight, so the highest mProgress is 100.
						if ((mImageView.getHeight() - deltaY / 2) < mDrawableMaxHeight) {
							imageHeight = mImageView.getHeight() - deltaY / 2;
						} else {
							imageHeight = mDrawableMaxHeight;
						}
						
						mImageView.getLayoutParams().height = imageHeight;
						
						float distance = imageHeight - mImageViewHeight;
						float progress = distance / maxPullHeight * 100;
						
						LogUtil.d(LOG_TAG, "172   progress:" + progress);
						mProgress = progress;
						mImageView.requestLayout();
					}
				}
				else {
					// Pushing up while stretched shrinks the image by the full deltaY, never below
					// resting height, and returns true so the list does not scroll yet.
					if (mImageView.getHeight() > mImageViewHeight){
						mImageView.getLayoutParams().height = (mImageView.getHeight() - deltaY > mImageViewHeight ? mImageView.getHeight()- deltaY
								: mImageViewHeight);
						mImageView.requestLayout();
						return true;
					}


				}

			}
			return false;
		}
	};

	/**
	 * Each helper shows the header progress view; pullOilAndTxtGone hides it with INVISIBLE, which
	 * keeps its layout space.
	 */
	private void pullStartTxt(){
		vHeaderProgress.setVisibility(View.VISIBLE);
	}
	private void pullingTxt(){
		vHeaderProgress.setVisibility(View.VISIBLE);
		
	}
	private void pullEndTxt(){
		vHeaderProgress.setVisibility(View.VISIBLE);
	}
	private void pullOilAndTxtGone(){
		vHeaderProgress.setVisibility(View.INVISIBLE);
	}

	
	private interface OnTouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }
	private interface OnOverScrollByListener {
		boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent);
	}
	/**
	 * Sets a default drawable with center crop so setViewsBounds has intrinsic sizes to read.
	 */
	public void setParallaxImageView(RemoteImageView iv) {
		this.mImageView = iv;

        mImageView.setImageDrawable(ResUtil.getDrawable(ctx, "ahlib_bg_640_480"));

		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	public void setParallaxRingView(AHRingAnimView iv) {
		this.vRingView = iv;
	}
	public void setParallaxProgressView(ProgressBar iv) {
		this.vHeaderProgress = iv;
	}
	
	
	public static final int PAGE_SIZE_30 = 30;
	public static final int PAGE_SIZE_20 = 20;
	public static  final int PAGE_SIZE_50 = 50;

	/**
	 * Starts a refresh from code: expands the image to its maximum and shows progress. Unlike
	 * touch release, it does not check mIsRefreshing.
	 */
	public void reload() {
		if(mRefreshImageUIListener != null){
		    mRefreshImageUIListener.refreshImageUI();
		}
		// Needs setViewsBounds to have run; before that, mDrawableMaxHeight is -1.
		mImageView.getLayoutParams().height = mDrawableMaxHeight;
		mImageView.requestLayout();
		pullStartTxt();// 显示"加载中"
        
		// 加载数据
		new LoadDataTask().execute("");
	}

	
	public void isShowFooterView(Boolean isShow){
		if(footView != null){
			if(isShow){
				footView.setVisibility(View.VISIBLE);
				footView.setPadding(0, 0, 0, 0);
			}else{
				footView.setVisibility(View.GONE);
				// A negative top padding equal to the footer height pulls it out of view; the
				// height is 0 if it has not been laid out.
				footView.setPadding(0, -footView.getHeight(), 0, 0);
			}
		}
	}
	

    /**
     * Refresh order: beginRefreshListData (UI thread), onRefreshListData (worker),
     * onRefreshListDataComplete (UI, only when threading is on). Load-more follows the same order
     * with the LoadMore methods.
     */
    public  interface IRefreshListDataForImageUI{
        /**
         * 刷新结束
         */
        void onRefreshListDataComplete(AHExListView lv);

        /**
         * 开始加载数据
         */
        void onRefreshListData(AHExListView lv);

        void onLoadMoreListData(AHExListView lv);

        void onLoadMoreListDataComplete(AHExListView lv);

        /**
         * 开始刷新
         * @param listView
         */
        void beginRefreshListData(AHExListView listView);
        /**
         * 开始加载更多
         * @param listView
         */
        void beginLoadMoreListData(AHExListView listView);
    }

    /**
     * onBeginLoadMoreListData is called by both load-more start methods before any task starts,
     * even when threading is off.
     */
    public interface IPullToRefresh{
        /**
         * 开始加载数据
         */
        void onBeginPullRefreshListData(AHExListView listView);

        /**
         * 开始加载数据
         */
        void onBeginLoadMoreListData(AHExListView listView);
    }

    public interface ILoadTimerListData {
        void onLoadTimerListData( boolean isRefresh);

    }
    
    /**
     * refreshImageUI fires on a pull-down or reload; unRefreshImageUI fires when the image returns
     * to resting height or an upward drag begins at rest.
     */
    public interface RefreshImageUIListener{
        void refreshImageUI();
        void unRefreshImageUI();
    }
}
