/*
 * Drives a paged comment list for one article, video, topic or similar item. onCreateView wires
 * the list view, a footer, and error and empty views, creates the adapter, and usually starts
 * loading. Each page comes from a new CommentListServant that reports back to this object as its
 * ResponseListener. onReceiveData and onFailure update the adapter, the paging cursor, the footer
 * and the reply count shown through ArtcleCommentWrapperInterface. setNewsId, setMediaType,
 * setVideoType and initAdvertForCommList should be called before onCreateView, because the
 * adapter, advert wrapper and request URL read them there. onDestroyView detaches the list and
 * releases the last request.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.CommonArticleCommentListAdapter;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.result.CommentResult;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.servant.CommentListServant;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.PinnedHeaderListView;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

public class ArticleCommentWrapper extends ResponseListener<CommentResult> {
    /**
     * Page size sent with every comment request.
     */
    public static final int PAGE_SIZE = 20;
    private CommentResult mResult;
    private CommentListServant mServant;
    /**
     * Paging cursor: "0" for the first page, then the page id returned by the last response.
     */
    private String mLastId;
    /**
     * Taken from the last response. onLoadMore requests another page only while this is true.
     */
    private boolean isLoadMore;
    public CommonArticleCommentListAdapter mListAdapter;
    public RefreshPinnedHeaderListView vListView;
    private RelativeLayout vFootViewParent;
    private RelativeLayout vFootview;
    protected AHErrorLayout vErrorLayout;
    private FrameLayout vErrorContinerLayout;
    private RelativeLayout vEmptyView;
    private TextView vEmptyViewHint;
    /**
     * Comment count from the last response; -1 when the count is empty.
     */
    private int mCommentCount;
    private int mNewsId;
    /**
     * Selects the request URL, whether an advert wrapper is made, and the PV label. The default is
     * 1.
     */
    private int mMediaType = 1;
    private String mAreaIds;
    /**
     * Blocks overlapping load-more requests; cleared on every response and failure.
     */
    private boolean isLoadingMoreData = false;
    private int videoType;
    private String mCommentCountStr;
    private Activity mActivity;
    private ArtcleCommentWrapperInterface mWrapperInterface;
    private String webDataReplycount;
    private boolean isSourceSmallVideo = false;//是否是视频小秒拍
    /**
     * Whether the request in flight is a first-page load. loadCommentList sets it and both
     * callbacks read it.
     */
    private boolean isInit = true;
    /**
     * True from the start of a first-page request until its response or failure, so onFailure
     * shows the error layout even when an older result is cached.
     */
    private boolean isRequestInit = false;
    /**
     * Reset at each request and set on each response; setWebDataReplycount uses it to decide
     * whether to push a count right away.
     */
    private boolean isRequestComplete = false;

    public boolean isRequestInit() {
        return isRequestInit;
    }

    public void setVideoType(int videoType){
        this.videoType = videoType;
    }
    public RelativeLayout getvFootViewParent() {
        return vFootViewParent;
    }
    public PinnedHeaderListView getListView(){
        return vListView;
    }
    public ArticleCommentWrapper(Activity activity, ArtcleCommentWrapperInterface wrapperInterface){
        mActivity = activity;
        mWrapperInterface = wrapperInterface;
    }
    CommentInfoAdvertWrapper mCommentInfoAdvertWrapper;
    /**
     * Kept in a field so it can be removed from the list view it was added to.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;
    public int getNewsId() {
        return mNewsId;
    }

    public ArticleCommentWrapper setNewsId(int newsId) {
        mNewsId = newsId;
        return this;
    }

    public ArticleCommentWrapper setMediaType(int mediatype) {
        mMediaType = mediatype;
        return this;
    }
    /**
     * 初始化评论信息页广告位列表
     * @param areaIds
     */
    public void initAdvertForCommList(String areaIds){
        this.mAreaIds = areaIds;
    }

    public void cancelSDKAdvert(){
        if(mCommentInfoAdvertWrapper!=null){
            mCommentInfoAdvertWrapper.cancelLoadAdvert();
        }
    }

    public void onCreateView(RefreshPinnedHeaderListView refreshListView) {
        onCreateView(refreshListView, true);
    }

    public void onCreateView(RefreshPinnedHeaderListView refreshListView, final boolean isLoadData) {
        // Removes the pre-draw listener from the previously bound list before the field is
        // replaced.
        if (vListView != null && mPreDrawListener != null) {
            vListView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        }
        vListView = refreshListView;
        vListView.setPinHeaders(true);
        vListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vListView.setOnRefreshListener(new RefreshPinnedHeaderListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more only runs while the server reports more pages and the list is not
                // showing its empty view; otherwise the footer is hidden.
                if (isLoadMore && !vListView.isEmptyView()) {
                    onLoadMoreListData();
                } else {
                    showListFootView(vListView, 0);
                }
            }
        });
        // Removes the footer from a previous call, so a list bound twice ends up with one footer.
        if (vFootViewParent != null && vListView != null) {
            vListView.removeFooterView(vFootViewParent);
        }
        vFootViewParent = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.f_item_list_new, null);
        vFootViewParent.setBackgroundColor(Color.TRANSPARENT);
        vFootview = (RelativeLayout) vFootViewParent.findViewById(R.id.f_item_list_footer_content_container);
        vFootview.setVisibility(View.GONE);
        vListView.addFooterView(vFootViewParent);
        vErrorContinerLayout = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_and_error,null);
        vErrorLayout = (AHErrorLayout) vErrorContinerLayout.findViewById(R.id.article_comment_aherrorlayout);
        vEmptyView = (RelativeLayout) vErrorContinerLayout.findViewById(R.id.layout_empty);
        vEmptyViewHint = (TextView)vErrorContinerLayout.findViewById(R.id.tv_hint);
        // Needs vListView already set, because it assigns the adapter to the list; loadData then
        // fills that adapter.
        initCommentListAdapter();
        if (isLoadData) {
            loadData();
        }
        // Runs after the error and empty views are inflated above, since it attaches click
        // handlers to them.
        bindViews();
        changBGMode();
        // Read here and used later by createPvParams.
        userId = UmsAnalytics.getUserId();
        mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (vListView != null && mListAdapter != null) {
                    int[] location = new int[2];
                    vListView.getLocationOnScreen(location);
                    // Before each draw, the adapter gets the list's top on screen plus 58 dp.
                    // Example: a list top at 200 px and density 3 give 200 + 174 = 374. Returning
                    // true lets the draw go ahead.
                    mListAdapter.setMinY(location[1] + ScreenUtils.dpToPxInt(mActivity, 58));
                }
                return true;
            }
        };
        vListView.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    public void onDestroyView() {
        if (vListView != null) {
            // Only the servant stored last is released; each new request replaces mServant.
            vListView.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
            vListView.setAdapter(null);
            vListView.removeFooterView(vFootViewParent);
        }
        if (mListAdapter!=null) {
            mListAdapter.releaseServant();
        }
        RequestUtil.releaseRequest(mServant);
    }

    public void changBGMode(){
        // Applies the background color only outside small-video sources and when videoType is 0.
        if(!isSourceSmallVideo && videoType == 0){
            vEmptyView.setBackgroundColor(ResUtil.getColor(mActivity, "ahlib_bgcolor01"));
        }
    }

    private void bindViews() {
        vErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("alex","vErrorLayout----click");
                // Clearing the cached result makes loadData fetch from the network instead of
                // replaying the cache.
                mResult = null;
                loadData();
                if (mWrapperInterface!=null) {
                    mWrapperInterface.loadRelatedRecommendContent();
                }
            }
        });

        vEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mWrapperInterface!=null){
                    mWrapperInterface.postComment(10,true,false,null,false);
                }
            }
        });
    }

    public void setMenuVisibility(boolean isVisibleToUser) {
        // On becoming visible, records a PV, then shows the error layout whenever no result is
        // cached.
        if (isVisibleToUser) {
            addPv();
            if (mListAdapter != null && vErrorLayout != null) {
                if (mResult != null) {
                    vErrorLayout.setVisibility(View.GONE);
                } else {
                    vErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        LogUtil.d("AUTOHOME","ArticleCommentFragment------显示-----setMenuVisibility");
    }

    public void clearCommentResult(){
        mResult = null;
    }

    public void loadData() {
        // A cached result with groups is replayed without a request: cursor, load-more flag and
        // count are restored and the footer updated. Example: count "35" with more pages shows the
        // footer; an empty count gives -1 and leaves the footer unchanged.
        if (mResult != null && mResult.getGroupList().size() > 0) {//缓存数据
            if (mCommentInfoAdvertWrapper != null) {
                mCommentInfoAdvertWrapper.loadAdvert();
            }
            vListView.setPinHeaders(true);
            mLastId = mResult.getPageid();
            isLoadMore = mResult.isIsloadmore();
            mCommentCount = TextUtils.isEmpty(mResult.getCommentCount()) ? -1 : Integer.parseInt(mResult.getCommentCount());
            if (mCommentCount > 0 && isLoadMore) {
                showListFootView(vListView, 1);
            } else if (mCommentCount > 0 && !isLoadMore) {
                showListFootView(vListView, 0);
            }
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        } else {//无缓存的数据
            loadCommentList(true);
        }
    }

    public void onLoadMoreListData() {
        // Only one load-more request runs at a time; the flag is cleared in onReceiveData or
        // onFailure.
        if (!isLoadingMoreData) {
            showListFootView(vListView, 1);
            isLoadingMoreData = true;
            addPv();
            loadCommentList(false);
        }
    }

    public void initCommentInfoAdvertWrapper(){
        // Only media types 1 and 26 get an advert wrapper, and it is created once per list adapter.
        switch (mMediaType){
            case 1:
            case 26:
                if (mCommentInfoAdvertWrapper == null) {
                    mCommentInfoAdvertWrapper = new CommentInfoAdvertWrapper(mAreaIds, mListAdapter, mListAdapter);
                    mCommentInfoAdvertWrapper.setActivityAndMediaType(mActivity,mMediaType);
                }
                break;
            default:
                break;
        }
    }
    public void initCommentListAdapter() {
        // Each call makes a new adapter. The old advert wrapper is cancelled and dropped so the
        // new one binds to this adapter.
        mListAdapter = new CommonArticleCommentListAdapter(mActivity, mWrapperInterface);
        mListAdapter.setArticleType(mMediaType);
        mListAdapter.setObjecteId(mNewsId);
        mListAdapter.setCommentShareCallback(commentShareCallback);
        vListView.setAdapter(mListAdapter);
        cancelSDKAdvert();
        mCommentInfoAdvertWrapper = null;
        initCommentInfoAdvertWrapper();
    }

    /**
     * 更新指定评论
     */
    public boolean insertSpecPositionData(CommentEntity entity) {
        boolean b = false;
        if (mListAdapter != null) {
            b = mListAdapter.insertSpecPositionData(entity);
            // Setting the same adapter again after inserting the entry.
            vListView.setAdapter(mListAdapter);
        }
        return b;
    }

    public void loadCommentList(boolean isInit) {
        // Adverts are reloaded only with a first-page request.
        if (isInit && mCommentInfoAdvertWrapper != null) {
            mCommentInfoAdvertWrapper.loadAdvert();
        }
        this.isInit = isInit;
        if(isInit){
            // A first-page request restarts paging from cursor "0".
            mLastId = "0";
            isRequestInit = true;
        }
        // Each request uses a new servant; the URL is chosen by media type. Types 3, 66 and 73
        // pass the media type on; type 68 also passes videoType and marks the adapter as a
        // small-video list.
        mServant = new CommentListServant();
        switch (mMediaType){
            case 1://资讯
            case 64:
                mServant.initArticleCommentRequestUrl(mNewsId, mLastId, PAGE_SIZE, 0);
                break;
            case 16://第三方文章
                mServant.initThirdPartyCommentRequestUrl(mNewsId, mLastId, PAGE_SIZE, 0);
                break;
            case 3://视频
            case 66:
            case 73:
                mServant.initVideoCommentRequestUrl(mNewsId, mLastId, PAGE_SIZE,mMediaType, 0);
                break;
            case 26://话题
                mServant.initTopicCommentRequestUrl(mNewsId, mLastId, PAGE_SIZE, 0);
                break;
            case 68://小视频
                mServant.initSmallVideoCommentRequestUrl(mNewsId, videoType, mLastId, PAGE_SIZE, 0);
                mListAdapter.setFromSmallVideo(true);
                break;
        }
        // Reset before the request is sent so a count pushed meanwhile through
        // setWebDataReplycount is only stored.
        isRequestComplete = false;
        mServant.setResponseListener(this);
        mServant.requestData();
        // While a first page loads, the error layout is set to type 4 and shown, and the empty
        // view is hidden.
        if (isInit && vErrorLayout != null) {
            vErrorLayout.setErrorType(4);
            showEmptyOrError(false);
        }
    }

    @Override
    public void onReceiveData(CommentResult detailEntity, EDataFrom dataFrom, Object token) {
        isRequestComplete = true;
        // With no activity, only the load-more guard is cleared and the data is dropped.
        if (mActivity == null) {
            isLoadingMoreData = false;
            return;
        }
        mResult = detailEntity;
        if (isInit) {
            isRequestInit = false;
            mListAdapter.initData(detailEntity.getGroupList());
            mListAdapter.setReportData(detailEntity.reportEntities);
            if (mWrapperInterface != null) {//设置回复条数
                // Reply count for type 1: the API's count string, unless it is empty or "0"; then
                // webDataReplycount, or "0" when that is empty too. Other types use
                // getCommentCount, or the count string when that is empty. Type 26 then takes a
                // non-empty count string. Example: type 1, API "0", web "12" gives "12".
                if (mMediaType == 1) {
                    mCommentCountStr = detailEntity.getCommentCountStr();
                    if (mMediaType == 1 &&
                            !TextUtils.isEmpty(mCommentCountStr) && !"0".equals(mCommentCountStr)) {//api评论数据不为空
                        mCommentCountStr = detailEntity.getCommentCountStr();
                    } else {
                        mCommentCountStr = TextUtils.isEmpty(webDataReplycount) ? "0" : webDataReplycount;
                    }
                } else {
                    mCommentCountStr = TextUtils.isEmpty(detailEntity.getCommentCount()) ? detailEntity.getCommentCountStr() : detailEntity.getCommentCount();
                }
                if (mMediaType == 26 && !TextUtils.isEmpty(detailEntity.getCommentCountStr())) {
                    mCommentCountStr = detailEntity.getCommentCountStr();
                }
                mWrapperInterface.setReplyCount(mCommentCountStr);
            }
            // An initial page with no comments switches to the empty view.
            if(detailEntity.getCommentListCount() == 0){
                showEmptyOrError(true);
            }
            mWrapperInterface.insertHistory();
        } else {
            mListAdapter.loadMoreData(detailEntity.getGroupList());
        }
        // An empty page or a load-more page only notifies. A non-empty initial page sets the adapter again.
        if(detailEntity.getCommentListCount() == 0 || !isInit) {
            mListAdapter.notifyDataSetChanged();
        }else {
            vListView.setAdapter(mListAdapter);
        }
        // The cursor and flag from this response drive the next onLoadMore.
        mLastId = detailEntity.getPageid();
        isLoadMore = detailEntity.isIsloadmore();
        // Count parsed with -1 as the fallback given here.
        mCommentCount = StringUtil.getInt(detailEntity.getCommentCount(),-1);
        if (mCommentCount > 0 && isLoadMore) {
            showListFootView(vListView, 1);
        } else if (mCommentCount > 0 && !isLoadMore || mCommentCount == 0) {
            showListFootView(vListView, 0);
        }
        isLoadingMoreData = false;
    }

    public boolean isSourceSmallVideo() {
        return isSourceSmallVideo;
    }

    /**
     * 是否来源于小视频
     * @param sourceSmallVideo
     */
    public void setSourceSmallVideo(boolean sourceSmallVideo) {
        isSourceSmallVideo = sourceSmallVideo;
    }

    @Override
    public void onFailure(AHError error, Object token) {
        if (mActivity == null) {
            isLoadingMoreData = false;
            return;
        }
        // The error layout (type 1) is shown when nothing is cached or this was a first-page
        // request, so a failed reload is not hidden behind old data.
        if ((mResult == null || isRequestInit) && vErrorLayout != null) {
            vErrorLayout.setErrorType(1);
            showEmptyOrError(false);
        }
        if(isInit){
            isRequestInit = false;
        }
        showListFootView(vListView, 0);
        // For network, server, unknown and timeout errors, the generic message is shown only when
        // this wrapper and the content side both report true from isErrorLayoutVisible. Any other
        // error shows its own message.
        if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR ||
                error.errorType == EErrorType.NET_SERVER_ERROR ||
                error.errorType == EErrorType.NET_UNKNOWN_ERROR ||
                error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
            boolean flagContent = mWrapperInterface != null ? mWrapperInterface.isErrorLayoutVisible() : false;
            boolean flagComment = isErrorLayoutVisible();
            if (flagContent && flagComment) {
                makeTextShow(Toast.LENGTH_SHORT, mActivity.getResources().getString(R.string.network_error_info));
            }
        } else {
            makeTextShow(Toast.LENGTH_SHORT, error.errorMsg);
        }
        isLoadingMoreData = false;
    }

    private void showEmptyOrError(boolean isShow){
        // Media type 68 gets its own hint text in the empty view.
        if(mMediaType == 68){
            vEmptyViewHint.setText("精彩评论将优先展示，更有机会入选神评");
        }
        // true shows the empty view and false shows the error layout; both sit in the container
        // set as the list's empty view.
        vEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        vErrorLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        vListView.setEmptyView(vErrorContinerLayout);
    }

    public boolean isErrorLayoutVisible() {
        // True when there is no layout, when it is not visible, or while it is loading; false only
        // when it is visible and not loading.
        return vErrorLayout == null || vErrorLayout.getVisibility() != View.VISIBLE || vErrorLayout.isLoading();
    }

    private void showListFootView(PinnedHeaderListView lv, int status) {
        // The label is reset on each call. Status 0 hides the footer; any other status shows it
        // only if the list has footer views.
        TextView loadStateView = (TextView) vFootview.findViewById(R.id.loadstate);
        loadStateView.setText("加载中...");
        if (status == 0) {
            vFootview.setVisibility(View.GONE);
        } else if (lv.getFooterViewsCount() > 0) {
            vFootview.setVisibility(View.VISIBLE);
        }
    }
    private int userId;
    private String pvLabel;
    public void addPv() {
        // A non-zero videoType records the PV with an empty label and no params.
        if(videoType!=0){
            mWrapperInterface.beginCommentPV("", null);
        }else {
            if (mWrapperInterface != null) {
                UmsParams mPvParams = createPvParams();
                mWrapperInterface.beginCommentPV(pvLabel, mPvParams);
            }
        }
    }

    private UmsParams createPvParams() {
        // Each media type sets the label and the order of objectid and userid; type 26 puts userid
        // first. Other types return empty params and keep the label from an earlier call, or null.
        ArticleUmsParam newsPvParams = new ArticleUmsParam();
        switch (mMediaType) {
            case 1:
                newsPvParams.put("objectid", String.valueOf(mNewsId), 1);
                newsPvParams.put("userid", String.valueOf(userId), 2);
                pvLabel = "aritlce_comment_page";
                break;
            case 3:
                newsPvParams.put("objectid", String.valueOf(mNewsId), 1);
                newsPvParams.put("userid", String.valueOf(userId), 2);
                pvLabel = "video_comment_page";
                break;
            case 16:
                newsPvParams.put("objectid", String.valueOf(mNewsId), 1);
                newsPvParams.put("userid", String.valueOf(userId), 2);
                pvLabel = "the_third_article_comment_page";
                break;
            case 26:
                newsPvParams.put("userid", String.valueOf(userId), 1);
                newsPvParams.put("objectid", String.valueOf(mNewsId), 2);
                pvLabel = "topic_detail_comment_page";
                break;
        }
        return newsPvParams;
    }
    private void makeTextShow(int toastType, String showAline) {
        // Toasts go through the interface, so nothing is shown when it is null.
        if (mWrapperInterface != null) {
            mWrapperInterface.makeTextShow(toastType, showAline);
        }
    }
    private ShareUtil.CommentShareCallback commentShareCallback;

    public void setCommentShareCallback(ShareUtil.CommentShareCallback commentShareCallback) {
        this.commentShareCallback = commentShareCallback;
    }

    /**屏幕横竖屏旋转时需要回收sharepopupwindow*/
    public void onConfigurationChanged(){
        // Closes the adapter's share popup so it is not left open after rotation.
        if(mListAdapter != null){
            mListAdapter.dissmissPopWindow();
        }
    }
    /**
     * 请求webdata传递评论走数
     */
    public void setWebDataReplycount(String replycount){
        this.webDataReplycount = replycount;
        // Before the first response, the value is only stored and later read for type 1. After it,
        // webDataReplycount is pushed only when the API count is empty or "0".
        if(isRequestComplete && mWrapperInterface != null){
            if(TextUtils.isEmpty(mCommentCountStr) || "0".equals(mCommentCountStr)){
                mWrapperInterface.setReplyCount(webDataReplycount);
            } else {
                mWrapperInterface.setReplyCount(mCommentCountStr);
            }
        }
    }
}
