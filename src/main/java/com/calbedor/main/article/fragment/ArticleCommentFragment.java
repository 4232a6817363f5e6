/*
 * Shows a paged, pinned-header list of comments for one article, video or persuader item, chosen
 * by mNewsId and mArticleType. onCreateView builds the views and adapter, then loadData either
 * renders a preset CommentResultBean or requests the first page through ArticleCommentServant.
 * Scrolling to the last row calls onLoadMoreListData, which requests the next page from the cursor
 * mLastId while isLoadMoreData keeps one request in flight. Each response callback replaces or
 * appends adapter data, then updates the cursor, the load-more flag, the count and the footer.
 * Failures show a toast, plus the error state if nothing has loaded yet.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.adapter.CommonArticleCommentListAdapter;
import com.calbedor.main.article.servant.ArticleCommentServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.CommonFinalPageFunction;
import com.calbedor.main.article.view.PinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.radio.beans.CommentResultBean;
import com.calbedor.webview.util.ToastUtils;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.util.ViewFinder;
import com.miravex.autohome.common.view.VerticalViewPager;

/**
 * 评论列表FRAGMENT
 * 
 */
public class ArticleCommentFragment extends BaseFragment implements AHUpDrawer.IUpDrawerListener{
	/**
	 * Number of comments requested per page; passed as the page size to each of the three servant
	 * calls.
	 */
	public static final int PAGE_SIZE = 20;
	
	public PinnedHeaderListView mListViewContainer;
	public CommonArticleCommentListAdapter mCommentListAdapter;
	/**
	 * Latest result. When it is non-null, setMenuVisibility hides the error layout, and the
	 * failure callbacks skip the error state and the empty count report.
	 */
	private CommentResultBean mResultBean;
	private RelativeLayout mFootview;
	/**
	 * True while the server reports more pages; the scroll listener only requests another page
	 * while this is set.
	 */
	private boolean mIsLoadMore;
	/**
	 * Total comment count parsed from the response, or -1 when the count string is empty. The
	 * footer is only shown or hidden when this is positive.
	 */
	private int mCommentCount;
	/**
	 * Paging cursor sent with each request. A first-page load resets it to "0", and each
	 * successful response replaces it with that response's page id.
	 */
	private String mLastId;

	/**
	 * Stays COMMON unless setNewsType is called with a non-null type.
	 */
	private ArticlePagerActivity.PAGE_ATTRIBUTE mArticleType = ArticlePagerActivity.PAGE_ATTRIBUTE.COMMON;
	private RelativeLayout mRootView = null;

	private boolean isLoadError;

	/**
	 * Host fragment from the second constructor. The overscroll and empty-view handlers act on it
	 * only when it is an ArticlePageFragment, and the adapter also receives it.
	 */
	private BaseFragment mFragment;
	/**评论数量回调*/
	private CommentCountListener mCommentCountListener;

	/**
	 * Analytics user id, read in onCreateView and sent with page-view params.
	 */
	private int userId;


	/**
	 * Id of the item whose comments are loaded. Set it through setNewsId before onCreateView,
	 * since initCommentListAdapter and every request read it.
	 */
	private int mNewsId;

	public PinnedHeaderListView getListView() {
		return mListViewContainer;
	}

	
	public ArticleCommentFragment() {
	}

	/**
	 * The no-argument constructor leaves mFragment null, which turns off both the pager jump on
	 * overscroll and the tap-to-comment on the empty view.
	 */
	public ArticleCommentFragment(BaseFragment fragment) {
		mFragment = fragment;
	}

	public CommentResultBean getmResultBean() {
		return mResultBean;
	}

	public void setmResultBean(CommentResultBean mResultBean) {
		this.mResultBean = mResultBean;
		
		if(mCommentListAdapter != null){
			mCommentListAdapter.notifyDataSetChanged();
			// Replacing the result takes its cursor and load-more flag and clears the in-flight
			// flag, so the next scroll to the bottom requests the page after this result.
			mCommentListAdapter.initData(mResultBean.getmGroupLists());
		}
		isLoadMoreData = false;
		if (mResultBean != null) {
			mLastId = mResultBean.getPageid();
			mIsLoadMore = mResultBean.isIsloadmore();
		} else {
			// With no result there is no server flag to read, so loading more stays enabled and
			// mLastId keeps its previous value.
			mIsLoadMore = true;
		}
		
	}

	public ArticleCommentFragment setNewsId(int newsId) {
		this.mNewsId = newsId;
		return this;
	}

	/**
	 * A null type is ignored. The type picks the endpoint, the analytics label and the adapter
	 * mode, so set it before onCreateView, where the adapter receives it.
	 */
	public ArticleCommentFragment setNewsType(ArticlePagerActivity.PAGE_ATTRIBUTE articleType) {
		if (null != articleType) {
			this.mArticleType = articleType;
		}
		return this;
	}
	
	/**
	 * Returns this for chaining; the value is not stored.
	 */
	public ArticleCommentFragment setCommonFinalPageFunction(CommonFinalPageFunction value){
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(R.layout.article_comment_page_layout, null);
		// Dropping the old footer makes showListFootView inflate a new one and add it to the newly
		// inflated list.
		mFootview = null;
		// initViews must run first, because it finds the list, empty and error views that the
		// adapter setup, loadData and bindViews all use.
		initViews(mRootView);
		initCommentListAdapter();
		loadData();
		bindViews();
		changBGMode(true);
		userId = UmsAnalytics.getUserId();
		return  mRootView;
	}
	
	/**
	 * Applies the named background and text colors to the list and the empty view; isInit is not
	 * read.
	 */
	public void changBGMode(boolean isInit){
		mListViewContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
		mEmptyView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
		mEmptyTv.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor01"));
	}

	private void bindViews() {
		mListViewContainer.setOnScrollListener(new PinnedHeaderListView.OnPinnedListViewScrollListener() {
			private boolean isTop = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling changes state with the last row visible and more pages reported,
				// the next page is requested. Otherwise isTop records whether the first row is
				// visible, for use by overScrollBy.
				if (mIsLoadMore && view.getLastVisiblePosition() == view.getCount() - 1) {
					onLoadMoreListData(mListViewContainer);
					isTop = false;
				} else if(view.getFirstVisiblePosition() == 0){
					isTop = true;
				}else {
					isTop = false;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void overScrollBy(AbsListView view, int scrollY) {
				LogUtil.d("AUTOHOME", "listview scrollY :  " + scrollY + ";isTop="+isTop);
				// A pull past the top while the first row is visible sends the host pager back to
				// page 0 with animation. For example, scrollY -25 with isTop true switches pages,
				// while -5 does nothing.
				if(scrollY < -10 && isTop && mFragment instanceof ArticlePageFragment){
					VerticalViewPager mVerticalViewPager = ((ArticlePageFragment)mFragment).getVerticalViewPager();
					int mCurrentItem = mVerticalViewPager.getCurrentItem();
					if(mCurrentItem != 0){
						mVerticalViewPager.setCurrentItem(0, true);
					}
				}
			}
		});

		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener()


		{
			@Override
			public void onClick(View v) {
				LogUtil.d("dev_tag","mErrorLayout----click");
				// Clearing the result makes loadData take the network path and restart from the
				// first page instead of reusing the old bean.
				mResultBean = null;
				loadData();
				
			}
		});
		
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the empty view asks the host page to open comment posting; the arguments
				// are passed as they stand.
				if(mFragment instanceof ArticlePageFragment){
					((ArticlePageFragment)mFragment).postComment(10, true, false);
				}
				
			}
		});
	}

	private void initViews(View mRootView) {
		ViewFinder mViewFinder = new ViewFinder(mRootView);
		mListViewContainer = (PinnedHeaderListView) mViewFinder.find(R.id.listview_container);
		mListViewContainer.setPinHeaders(true);
		mEmptyView = (RelativeLayout) mViewFinder.find(R.id.layout_empty);
		mEmptyTv = (TextView) mEmptyView.findViewById(R.id.tv_hint);
		mErrorLayout = (AHErrorLayout) mViewFinder.find(R.id.article_comment_aherrorlayout);
		// Adds one analytics count for entering the comment list each time the views are built.
		UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-进评论列表");
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// When this becomes the visible page, a page view is recorded. Once the views and adapter
		// exist, the error layout shows only if no result has arrived yet.
		if(menuVisible){
			addPv(); 
		    if(mCommentListAdapter != null && mErrorLayout != null){
		    	if(mResultBean != null){
		    		mErrorLayout.setVisibility(View.GONE);
		    	}else{
		    		mErrorLayout.setVisibility(View.VISIBLE);
		    	}
		    }
		}
		LogUtil.d("AUTOHOME", "ArticleCommentFragment------显示-----setMenuVisibility");
	}

	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}

	@Override
	public void loadData() {
		// A preset result with at least one group is rendered without a request, which is how data
		// from setmResultBean given before onCreateView gets shown. Otherwise the type picks the
		// endpoint for a first-page load.
		if (mResultBean != null && mResultBean.getmGroupLists().size() > 0) {
			mListViewContainer.setPinHeaders(true);
			mLastId = mResultBean.getPageid();
			mIsLoadMore = mResultBean.isIsloadmore();
			// An empty count string gives -1, so neither footer branch runs. A count of "35" shows
			// the footer when more pages exist and hides it when none do.
			mCommentCount = TextUtils.isEmpty(mResultBean.getCommentCount()) ? ( -1) : Integer.parseInt(mResultBean.getCommentCount());
			if ((mCommentCount > 0) && (mIsLoadMore == true)) {
				showListFootView(mListViewContainer, 1);
			} else if ((mCommentCount > 0) && (mIsLoadMore == false)) {
				showListFootView(mListViewContainer, 0);
			}
			if(mCommentListAdapter != null){
				mCommentListAdapter.initData(mResultBean.getmGroupLists());
				mCommentListAdapter.notifyDataSetChanged();
			}
			

		} else {
			switch (mArticleType) {
			case COMMON:
				loadCommentList(mListViewContainer, false, true, true);
				break;
			case VIDEO:
				loadVideoCommentList(mListViewContainer, false, true, true);
				break;
			case LOBBYISTS:
				loadPersuaderCommentList(mListViewContainer, false, true, true);
				break;
			}
		}
	}

	/**
	 * The in-flight flag stops repeated scroll-state changes from sending a second request. The
	 * footer shows first, addPv records another page view, and init false keeps the current
	 * cursor.
	 */
	public void onLoadMoreListData(PinnedHeaderListView lv) {
		if(!isLoadMoreData){
			showListFootView(mListViewContainer, 1);
			LogUtil.d("AUTOHOME","onLoadMoreListData------------");
			isLoadMoreData = true;
			addPv();
			switch (mArticleType) {
			case COMMON:
				UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章评论列表-上拉加载");
				loadCommentList(mListViewContainer, false, true, false);
				break;
			case VIDEO:
				UMengHelper.addUMengCount("v400_article_videoPage", "文章-视频评论列表-上拉加载");
				loadVideoCommentList(mListViewContainer, false, true, false);
				break;
			case LOBBYISTS:
				loadPersuaderCommentList(mListViewContainer, false, true, false);
				break;
			}
		}
		
	}
	/**此方法需要调用tab的setNewsId方法得到数据**/
	public void initCommentListAdapter(){
		// The adapter is built fresh each time the views are created, taking the current type and
		// id at that moment.
		mCommentListAdapter = new CommonArticleCommentListAdapter(getActivity(), mFragment);
		mCommentListAdapter.setArticleType(mArticleType);
		mCommentListAdapter.setObjecteId(mNewsId);
		mListViewContainer.setAdapter(mCommentListAdapter);

	}

	/**
	 * Forwards a single comment to the adapter, which decides where it goes. Does nothing before
	 * the views are created.
	 */
	public void insertSpecPositionData(CommentResultBean.CommentGroupBean.CommentBean commentBean) {
		if (null != mCommentListAdapter) {
			mCommentListAdapter.insertSpecPositionData(commentBean);
		}
	}

	/**
	 * 加载文章评论数据
	 * 
	 */
	private void loadCommentList(final PinnedHeaderListView lv, boolean readCache, boolean addCache, final boolean init) {
		// A first-page load always restarts the cursor at "0". A load-more sends whatever page id
		// the last response left in mLastId.
		if (init) {
			mLastId = "0";
		}
		ArticleCommentServant articleCommentServant = new ArticleCommentServant();
		articleCommentServant.getCommentList(mNewsId,mLastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
			
			@Override
			public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
				// The result is stored before the activity check, so a detached fragment still
				// keeps it for later loadData or setMenuVisibility calls.
				mResultBean = data;
				isLoadMoreData = false;
				// Callbacks can arrive after the fragment has left its activity, so every view
				// update is guarded here.
				if (getActivity() != null) {
					_handler.sendEmptyMessage(4);
					// A first-page load replaces the adapter contents, reports the count to the
					// listener and shows the empty view for a count of exactly 0. A load-more
					// appends the new groups instead.
					if(init){
						mCommentListAdapter.initData(data.getmGroupLists());
						if(mCommentCountListener != null){
							mCommentCountListener.setReplyCount(data.getCommentCount());
						}
						if(!TextUtils.isEmpty(data.getCommentCount()) && Integer.parseInt(data.getCommentCount())==0){
							mEmptyView.setVisibility(View.VISIBLE);
						}
					}else{
						mCommentListAdapter.loadMoreData(data.getmGroupLists());
					}

					// Each successful response advances the cursor and flag. Once isIsloadmore is
					// false, the scroll listener stops requesting pages.
					mLastId = data.getPageid();
					mIsLoadMore = data.isIsloadmore();
					mCommentCount = TextUtils.isEmpty(data.getCommentCount()) ? ( -1) : Integer.parseInt(data.getCommentCount());
					if ((mCommentCount > 0) && (mIsLoadMore == true)) {
						showListFootView(mListViewContainer, 1);
					} else if ((mCommentCount > 0) && (mIsLoadMore == false)) {
						showListFootView(mListViewContainer, 0);
					}
				}
			}
			
			@Override
			public void onFailure(AHError error, Object tag) {
				
				// The flag is cleared so a later scroll can retry, and the cursor was not
				// advanced, so the same page is requested again.
				isLoadMoreData = false;
				if (getActivity() != null) {
					
					mEmptyView.setVisibility(View.GONE);
					// The error state and an empty count appear only when no page has ever loaded.
					// After a successful page, a failed load-more just hides the footer and shows
					// a toast.
					if (mResultBean == null) {
						if(_handler != null){
							_handler.sendEmptyMessage(1);
						}
						if(mCommentCountListener != null){
							mCommentCountListener.setReplyCount("");
						}
					}
					showListFootView(mListViewContainer, 0);

					// Network, server and unknown error types show the generic network message
					// from resources. Any other error shows its own errorMsg.
					if (null != error && (null != error.errorType && error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR) ||
							(null != error.errorType && error.errorType == EErrorType.NET_SERVER_ERROR) ||
							(null != error.errorType && error.errorType == EErrorType.NET_UNKNOWN_ERROR)) {
						ToastUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.network_error_info));
						return;
					} else {
						ToastUtils.showMessage(getActivity(), error.errorMsg);
					}
				}
			}
		});

	}

	/**
	 * 加载视频评论数据
	 * 
	 */
	private void loadVideoCommentList(final PinnedHeaderListView lv, boolean readCache, boolean addCache, final boolean init) {
		// Same flow as loadCommentList against the video endpoint; here the handler is
		// null-checked before posting.
		if (init) {
			mLastId = "0";
		}
		ArticleCommentServant articleCommentServant = new ArticleCommentServant();
		articleCommentServant.getVideoCommentList(mNewsId,mLastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
			
			@Override
			public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
				mResultBean = data;
				isLoadMoreData = false;
				if (getActivity() != null) {
					if(_handler != null){
						_handler.sendEmptyMessage(4);
					}

					if(init){
						mCommentListAdapter.initData(data.getmGroupLists());
						if(mCommentCountListener != null){
							mCommentCountListener.setReplyCount(data.getCommentCount());
						}
						if(!TextUtils.isEmpty(data.getCommentCount()) && Integer.parseInt(data.getCommentCount())==0){
							mEmptyView.setVisibility(View.VISIBLE);
						}
					}else{
						mCommentListAdapter.loadMoreData(data.getmGroupLists());
					}

					mLastId = data.getPageid();
					mIsLoadMore = data.isIsloadmore();
					mCommentCount = TextUtils.isEmpty(data.getCommentCount()) ? ( -1) : Integer.parseInt(data.getCommentCount());
					if ((mCommentCount > 0) && (mIsLoadMore == true)) {
						showListFootView(mListViewContainer, 1);
					} else if ((mCommentCount > 0) && (mIsLoadMore == false)) {
						showListFootView(mListViewContainer, 0);
					}
				}
			}
			
			@Override
			public void onFailure(AHError error, Object tag) {
				
				isLoadMoreData = false;
				if (getActivity() != null) {
					
					mEmptyView.setVisibility(View.GONE);

					if (mResultBean == null) {
						if(_handler != null){
							_handler.sendEmptyMessage(1);
						}
						if(mCommentCountListener != null){
							mCommentCountListener.setReplyCount("");
						}
					}
					showListFootView(mListViewContainer, 0);

					if (null != error && (null != error.errorType && error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR) ||
							(null != error.errorType && error.errorType == EErrorType.NET_SERVER_ERROR) ||
							(null != error.errorType && error.errorType == EErrorType.NET_UNKNOWN_ERROR)) {
						ToastUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.network_error_info));
						return;
					} else {
						ToastUtils.showMessage(getActivity(), error.errorMsg);
					}
				}
			}
		});
	}

	/**
	 * 加载说客评论数据
	 * 
	 */
	private void loadPersuaderCommentList(final PinnedHeaderListView lv, boolean readCache, boolean addCache, final boolean init) {

		// Same flow for the persuader endpoint, except that the count listener is told before the
		// adapter is filled.
		if (init) {
			mLastId = "0";
		}

		ArticleCommentServant articleCommentServant = new ArticleCommentServant();
		articleCommentServant.getPersuaderCommentList(mNewsId,mLastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
			
			@Override
			public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
				mResultBean = data;
				isLoadMoreData = false;
				if (getActivity() != null) {
					_handler.sendEmptyMessage(4);
					if(init){
						
						if(mCommentCountListener != null){
							mCommentCountListener.setReplyCount(data.getCommentCount());
						}
						mCommentListAdapter.initData(data.getmGroupLists());

						if(!TextUtils.isEmpty(data.getCommentCount()) && Integer.parseInt(data.getCommentCount())==0){
							mEmptyView.setVisibility(View.VISIBLE);
						}
					}else{
						mCommentListAdapter.loadMoreData(data.getmGroupLists());
					}

					mLastId = data.getPageid();
					mIsLoadMore = data.isIsloadmore();
					mCommentCount = TextUtils.isEmpty(data.getCommentCount()) ? ( -1) : Integer.parseInt(data.getCommentCount());
					if ((mCommentCount > 0) && (mIsLoadMore == true)) {
						showListFootView(mListViewContainer, 1);
					} else if ((mCommentCount > 0) && (mIsLoadMore == false)) {
						showListFootView(mListViewContainer, 0);
					}
				}
			}
			
			@Override
			public void onFailure(AHError error, Object tag) {
				
				isLoadMoreData = false;

				if (getActivity() != null) {
					
					mEmptyView.setVisibility(View.GONE);

					if (mResultBean == null) {
						if(_handler != null){
							_handler.sendEmptyMessage(1);
						}
						if(mCommentCountListener != null){
							mCommentCountListener.setReplyCount("");
						}
					}
					showListFootView(mListViewContainer, 0);

					if (null != error && (null != error.errorType && error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR) ||
							(null != error.errorType && error.errorType == EErrorType.NET_SERVER_ERROR) ||
							(null != error.errorType && error.errorType == EErrorType.NET_UNKNOWN_ERROR)) {
						ToastUtils.showMessage(getActivity(), getActivity().getResources().getString(R.string.network_error_info));
						return;
					} else {
						ToastUtils.showMessage(getActivity(), error.errorMsg);
					}
				}
			}
		});
	}
	
	@Override
	public void onSkinChangedFragment() {
	}

	private RelativeLayout mEmptyView;
	private TextView mEmptyTv;
	/**
	 * Set in onLoadMoreListData; cleared by every response callback and by setmResultBean.
	 */
	private boolean isLoadMoreData = false;

	/** status 为 0 时隐藏底部加载栏，否则显示 */
	private void showListFootView(PinnedHeaderListView lv, int status) {
		// The footer is inflated and added once per view, on first use. If the activity is already gone at
		// that point, nothing happens.
		if (mFootview == null) {
			if(getActivity() == null)
				return;
			mFootview = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.f_item_list, null);
			lv.addFooterView(mFootview);
		}
		// The label is reset to the loading text on every call, whatever the status.
		Button button = (Button)mFootview.findViewById(R.id.loadstate);
		button.setText("正在加载数据");
		if (status == 0) {
			mFootview.setVisibility(View.GONE);
		} else if (lv.getFooterViewsCount() > 0) {
			mFootview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void endPvInDrawer() {
	}

	@Override
	public void beginPvInDrawer() {
	}
	
	/**
	 * Each listed type ends the current page view and begins a new one with fresh params; any type
	 * not listed records nothing.
	 */
	private void addPv(){

		switch (mArticleType) {
		case COMMON:
		case VIDEO:
		case LOBBYISTS:
			mPvParams = createPvParams();
			endCurrentDataBeginPv(mPvParams);
			break;
		}

	}
	
	/**
	 * Sets the page label by type and adds the item id and user id as params 1 and 2. userId stays
	 * 0 until onCreateView has read it.
	 */
	private UmsParams createPvParams(){

		ArticleUmsParam params = new ArticleUmsParam();

		switch (mArticleType) {
		case COMMON:
			setPvLabel("aritlce_comment_page");
			params.put("objectid", String.valueOf(mNewsId), 1);
			params.put("userid", String.valueOf(userId), 2);
			break;
		case VIDEO:
			setPvLabel("video_comment_page");
			params.put("objectid", String.valueOf(mNewsId), 1);
			params.put("userid", String.valueOf(userId), 2);
			break;
		case LOBBYISTS:
			setPvLabel("persuader_comment_page");
			params.put("objectid", String.valueOf(mNewsId), 1);
			params.put("userid", String.valueOf(userId), 2);
			break;
		}
		return params;
	}

	public void setCommentCountListener(CommentCountListener mCommentCountListener) {
		this.mCommentCountListener = mCommentCountListener;
	}

	/**
	 * Receives the total comment count string after a first-page load, or an empty string when the
	 * first load fails.
	 */
	public interface CommentCountListener{
		public void setReplyCount(String count);
	}

}
