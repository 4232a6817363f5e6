/*
 * Shows the comments for one article, video, owner's-say post, topic or picture in a
 * pull-to-refresh list, and posts new comments into it. onCreate reads the target ids and the
 * source type mFrom from the activity intent, and onCreateView builds the list and starts the
 * first request. requestCommentList(boolean) chooses a request by mFrom. Its listener either
 * replaces mCommentListResult on a refresh or appends a page on load-more, paging by the cursor
 * mLastId, or by mPageIndex for pictures. A successful post inserts the new comment locally at the
 * head of the recent section, and showAlertDialog offers to save the current text as a draft.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.adapter.ArticleCommentListAdapter;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.CommentListResult;
import com.calbedor.main.article.comment.CommentSendExpressionHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.servant.CommentServant;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.AHListView;
import com.calbedor.main.article.view.AHPullView;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * Serves as the list's refresh and load-more callback, the edit drawer's callback, the holder of
 * the top tip view and its own scroll listener. Every network reply is dropped once the fragment
 * is no longer added.
 */
public class ArticleCommentListFragment extends BaseFragment implements AHListView.IRefeshListData, ArticleEditDrawer.EditDrawerCallBack, RefreshableTopViewHolder, AbsListView.OnScrollListener {
    public static final String TAG = ArticleCommentListFragment.class.getSimpleName();
    private AHErrorLayout vErrorLayout;

    /**
     * Page size passed to every list request in requestCommentList(boolean).
     */
    public static final int PAGE_SIZE = 20;

    private View vMainView;
    private CombinePinnedHeaderListView vCommentView;
    private ArticleCommentListAdapter mCommentListAdapter;
    private OnCommentLoadListener mCommentLoadListener;
    private String mTitle;
    private int mNewsId;
    private int mVideoId;
    /**
     * Reply target id, 0 by intent default; it is sent with each new comment and stored with
     * drafts.
     */
    public int mTargetId = 0;
    /**
     * Applied to locally inserted comments in resetResourceList; the small URL replaces the
     * picture URL taken from the send result.
     */
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";
    private String mReplyName;
    private String mContent;
    /**
     * Source type from the intent, default 1. It selects the request URL, the statistics label,
     * the app id on send and the draft type. The code's comments name 1 article, 4 video, 5
     * owner's say, 27 topic and 55 picture.
     */
    private int mFrom = 1;
    /**
     * Paging cursor: "0" asks for the first page, and each reply's lastid is stored here for the
     * next load-more.
     */
    private String mLastId;
    private boolean mIsLoadMore = true;
    private String mPicUrl = "";
    /**
     * Page number used only by picture comments (mFrom 55), which page by index rather than by
     * cursor.
     */
    private int mPageIndex;

    /**
     * Set when the latest request failed, so that updateView keeps the list already shown instead
     * of installing a result.
     */
    private boolean isLoadException = false;
    /**
     * Shared with the adapter. A refresh replaces this reference and hands it over through
     * setList, while load-more and new posts change its lists in place.
     */
    private CommentListResult mCommentListResult = new CommentListResult();
    private CommentSendExpressionHelper mCommentSendHelper = null;

    private boolean mIsFromTushuo = false;
    private boolean needLoadCommentAdvert = false;
    CommentInfoAdvertWrapper mCommentInfoAdvertWrapper;
    private RefreshableTopView vRefreshableTopView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        mNewsId = intent.getIntExtra("newsid", 0);
        mTitle = intent.getStringExtra("newstitle");
        mVideoId = intent.getIntExtra("videoid", 0);
        mTargetId = intent.getIntExtra("targetId", 0);
        needLoadCommentAdvert = intent.getBooleanExtra("needLoadCommentAdvert",false);
        mFrom = intent.getIntExtra("from", 1);
        mIsFromTushuo = intent.getBooleanExtra("from_article_tushuo", false);
        // Only picture comments need the image URL; for every other source mPicUrl stays empty.
        if (mFrom == 55) mPicUrl = getActivity().getIntent().getStringExtra("picUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must exist before initView looks up its views, and the first request needs
        // vCommentView to be set.
        vMainView = inflater.inflate(R.layout.article_comment_list, container, false);
        initView();
        requestCommentList();

        return vMainView;
    }

    /** The body that the AspectJ closure replays around onCreateView. */
    static final View onCreateView_aroundBody0(ArticleCommentListFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only the fling callback acts; the other callbacks keep their defaults, so the detector just
     * watches for a swipe that closes the screen.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        private float firstX;
        private float firstY;
        private float secondX;
        private float secondY;
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null) {
                firstX = e1.getX();
                firstY = e1.getY();
                secondX = e2.getX();
                secondY = e2.getY();
                // A fling closes the comments when it moves right by more than 150 px and is
                // mostly horizontal. From (100,200) to (300,250) gives dx 200 and a slope of
                // 50/200 = 0.25 < 0.4, so it counts; from (100,200) to (300,300) the slope is 0.5
                // and the fling is ignored.
                if (secondX - firstX > 150/*最小有效距离*/
                        && firstX - secondX != 0 && Math.abs(firstY - secondY) / Math.abs(firstX - secondX) < 0.4) {
                    // The cast assumes the host is ArticleCommentActivity; while its drawer is
                    // open, the swipe is ignored.
                    if (!((ArticleCommentActivity) getActivity()).isOpenDrawer()) {
                        getActivity().finish();//退出评论
                    }
                }
            }
            return false;
        }
    };

    /**
     * Null until initView runs; this class never passes touch events to it itself.
     */
    public GestureDetector detector;

    public void initView() {
        vRefreshableTopView = (RefreshableTopView) vMainView.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE_AHPULLVIEW);

        vErrorLayout = (AHErrorLayout) vMainView.findViewById(R.id.errorLayout);
        vErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCommentList();
            }
        });
        // Text the error layout shows when there are no comments ("no comments yet, be the
        // first").
        vErrorLayout.setNoDataContent("暂无评论，来做第一个吧");
        AHPullView vPullView = (AHPullView) vMainView.findViewById(R.id.pullview_comment_list);

        vCommentView = (CombinePinnedHeaderListView) vMainView.findViewById(R.id.listview_comment_list);
        // The adapter receives mCommentListResult by reference, so in-place changes to that object
        // appear after notifyDataSetChanged.
        mCommentListAdapter = new ArticleCommentListAdapter(getActivity(), this, mCommentListResult, mFrom, mNewsId);
        vCommentView.setAdapter(mCommentListAdapter);
        vCommentView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.article_comment_label_item, vCommentView, false));
        vCommentView.showFooterView(true);
        vCommentView.setAutoLoadData(true);
        // Registers this fragment for the refresh and load-more callbacks, tied to the pull view.
        vCommentView.setRefeshListListener(this, 0, vPullView);
        vCommentView.setFootViewBackgroundColor(Color.TRANSPARENT);
        vCommentView.setOnScrollListener(this);

        vCommentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (vCommentView == null || mCommentListAdapter == null) {
                    return true;
                }
                // Recomputed before every draw so that the adapter's minimum Y follows the list's
                // position on screen. A list top at 200 px with density 3 gives 200 + 58×3 = 374
                // px. Returning true lets the draw go ahead.
                int[] loactInt = new int[2];
                vCommentView.getLocationOnScreen(loactInt);
                mCommentListAdapter.setMinY(loactInt[1] + ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 58));
                return true;
            }
        });

        detector = new GestureDetector(getActivity(), onGestureListener);

        // The advert wrapper exists only when the intent asked for it; the later null checks on it
        // mean adverts are off.
        if (needLoadCommentAdvert) mCommentInfoAdvertWrapper = new CommentInfoAdvertWrapper("3342", mCommentListAdapter, mCommentListAdapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes the first visible row to ViewUtils.snackBarHide on every scroll callback.
        ViewUtils.snackBarHide(this, absListView, firstVisibleItem);
    }


    public AHListView getListView() {
        return vCommentView;
    }

    /**
     * Public full reload, called on create and when the error layout is clicked. With no network
     * it only posts message 1. Otherwise it posts message 4, requests page one and also reloads
     * the advert when one is configured.
     */
    public void requestCommentList() {
        if (!NetUtils.isAvailable()) {
            _handler.sendEmptyMessage(1);
        } else {
            mLastId = "0";
            mPageIndex = 1;
            try {
                _handler.sendEmptyMessage(4);
                // An exception thrown while building or starting the request posts message 1
                // instead of propagating.
                requestCommentList(false);
            } catch (Exception e) {
                _handler.sendEmptyMessage(1);
                e.printStackTrace();
            }

            if (mCommentInfoAdvertWrapper != null) {
                mCommentInfoAdvertWrapper.loadAdvert();
            }
        }
    }

    /**
     * Builds a new CommentServant on each call. loadMore=false resets the cursor to "0" and the
     * picture page to 1; true continues from the stored cursor or page.
     */
    private void requestCommentList(final boolean loadMore) {
        isLoadException = false;
        vCommentView.page = 1;
        if (!loadMore) {
            mLastId = "0";
            mPageIndex = 1;
        }
        CommentServant cs = new CommentServant();


        // Only picture comments (55) page by mPageIndex and pass the image URL; every other case
        // pages by mLastId.
        switch (mFrom) {
            case 1:// 文章
                cs.inintArticleCommentRequestUrl(mNewsId, mLastId, PAGE_SIZE, 0, mFrom);
                break;

            case 4:// 视频
                final int mNewVideoId = mVideoId;
                final String mLastIdan = mLastId;
                final int mLastFromId = 0;
                final int mLastFromId2 = 3;
                cs.initVideoCommentRequestUrl(mNewVideoId, mLastIdan, PAGE_SIZE, mLastFromId2, mLastFromId);
                break;

            case 5: // 车主说
                cs.initKoubeiRequestUrl(mNewsId, mLastId, PAGE_SIZE);
                break;

            case 23:
                cs.initThirdPartRequestUrl(mNewsId, mLastId, PAGE_SIZE, 0);
                break;

            case 27:// 话题
                cs.initTopicRequestUrl(mNewsId, mLastId, PAGE_SIZE, 0);
                break;
            case 55:// 图片
                cs.initPictureRequestUrl(mPicUrl, mPageIndex, PAGE_SIZE, mNewsId);
                break;
            case 31:
                cs.initVideoCommentRequestUrl(mVideoId, mLastId, PAGE_SIZE, 66, 0);
                break;
            default:
                break;
        }

        cs.setResponseListener(new ResponseListener<CommentListResult>() {

            @Override
            public void onReceiveData(CommentListResult result, EDataFrom from,
                                      Object tag) {
                // The cursor and the more-flag are stored before the isAdded check, so they
                // advance even when the result is then discarded.
                mLastId = result.lastid;
                mIsLoadMore = result.isloadmore;
                // Picture replies carry page counts, so the more-flag is recomputed from them.
                // pageIndex 1 of pageCount 3 sets it true and moves mPageIndex to 2; pageIndex 3
                // of 3 sets it false and mPageIndex stays.
                if (mFrom == 55) {
                    result.isloadmore = result.pageIndex < result.pageCount;
                    mIsLoadMore = result.isloadmore;
                    mPageIndex = mIsLoadMore ? mPageIndex + 1 : mPageIndex;
                }
                if (!isAdded() || isRemoving()) {
                    return;
                }
                // A refresh replaces the whole result; a load-more page is parked in
                // vCommentView.temp for updateViewByLoadMore to merge.
                if (!loadMore) {
                    mCommentListResult = result;
                    updateView();
                } else {
                    vCommentView.temp = result.displayList;
                    updateViewByLoadMore();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Set before the isAdded check so that a failed refresh leaves the shown list
                // untouched in updateView.
                isLoadException = true;
                if (!isAdded() || isRemoving()) {
                    return;
                }
                if (!loadMore) {
                    updateView();
                } else {
                    updateViewByLoadMore();
                }
                // Error code 2030101 triggers the relogin prompt and 124 the phone binding flow;
                // every other error gets the common failure tip.
                if (error.errorcode == 2030101) {
                    UserHelper.showRelogin();
                } else if (error.errorcode == 124) {
                    UserHelper.invokeBindPhone();
                } else {
                    ServantUtils.commmonFailedTips(error);
                }
            }
        });

        cs.requestData();
    }

    /**
     * Posts message 5 when hot plus recent comments are non-empty and message 3 otherwise, reports
     * the total to the listener and ends the pull state. Only after a successful request does it
     * install the result, set the end flag and record a page view.
     */
    private void updateView() {
        if (mCommentListResult != null && (mCommentListResult.recentCommentEntityList.size() + mCommentListResult.hotCommentEntityList.size()) > 0) {
            _handler.sendEmptyMessage(5);
        } else {
            _handler.sendEmptyMessage(3);
        }
        if (mCommentListResult != null && mCommentLoadListener != null) {
            mCommentLoadListener.onCommentLoadCompleted(mCommentListResult.totalCount);
        }
        vCommentView.refreshComplete();

        if (!isLoadException) {
            mCommentListAdapter.setList(mCommentListResult);
            vCommentView.showFooterView(true);
            // Marks the end of the list whenever the last reply said there are no more pages.
            vCommentView.setIsEnd(mIsLoadMore ? false : true);
            addPv();
        }
    }

    /**
     * Merges the page parked in vCommentView.temp into the display list. When the new page's last
     * comment id equals the current last id, the page counts as already added, and nothing is
     * appended or recorded.
     */
    private void updateViewByLoadMore() {
        vCommentView.loadMoreComplate();

        try {
            if (vCommentView.temp != null && vCommentView.temp.size() > 0) {
                int preId, curId;
                // With an empty display list this index is -1; the resulting exception goes to
                // showException, and the end flag is then left unchanged.
                preId = ((CommentEntity) mCommentListResult.displayList.get(mCommentListResult.displayList.size() - 1)).getId();
                curId = ((CommentEntity) vCommentView.temp.get(vCommentView.temp.size() - 1)).getId();

                if (preId != curId) {
                    mCommentListResult.displayList.addAll(vCommentView.temp);
                    vCommentView.adapter.notifyDataSetChanged();
                    // Clearing temp after the merge keeps the same page from being appended twice.
                    vCommentView.temp.clear();
                    addPv();
                }
            }
            vCommentView.setIsEnd(mIsLoadMore ? false : true);
        } catch (Exception e) {
            showException(e);
            e.printStackTrace();
        }
    }

    public void setCommentLoadListener(OnCommentLoadListener mListener) {
        mCommentLoadListener = mListener;
    }

    /**
     * Receives the total count string from the result after every refresh attempt that has a
     * non-null result.
     */
    public interface OnCommentLoadListener {
        public void onCommentLoadCompleted(String count);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getRootFlag() {
        return mFrom;
    }

    public int getNewsId() {
        return mNewsId;
    }

    public int getVideoId() {
        return mVideoId;
    }

    private void showToast(String message, int duration) {
        TipViewController.showTip(this, message, duration);
    }

    protected AHErrorLayout getErrorLayout() {
        return vErrorLayout;
    }

    // ================ AHListView.IRefeshListData interface
    // ====================
    @Override
    public void beginListData(AHListView lv) {

    }

    /**
     * Pull-to-refresh entry. With no network, the toast and refreshComplete are posted to the
     * list's UI queue rather than run inside the callback.
     */
    @Override
    public void onRefreshListData(AHListView lv) {
        if (!NetUtils.isAvailable()) {
            vCommentView.post(new Runnable() {

                @Override
                public void run() {
                    showToast(getResources().getString(R.string.network_error_info), 1000);
                    vCommentView.refreshComplete();
                }
            });
        } else {
            requestCommentList(false);
        }


    }

    @Override
    public void onRefreshListDataComplete(AHListView lv) {

    }

    /**
     * Load-more entry; with no network it mirrors the refresh path but ends with loadMoreComplate.
     */
    @Override
    public void onLoadMoreListData(AHListView lv) {
        if (!NetUtils.isAvailable()) {
            vCommentView.post(new Runnable() {

                @Override
                public void run() {
                    showToast(getResources().getString(R.string.network_error_info), 1000);
                    vCommentView.loadMoreComplate();
                }
            });
        } else {
            requestCommentList(true);
        }
    }

    @Override
    public void onLoadMoreListDataComplete(AHListView lv) {

    }

    /**
     * 添加评论列表详情页点击匹配统计
     */
    private void addPv() {
        // Topic (27) and any source without a case, such as 31, record no page view here.
        switch (mFrom) {
            case 1:// 文章
            case 4:// 视频
            case 5: // 车主说
            case 23:
            case 55:// 图片
                mPvParams = createPvParams();
                endCurrentDataBeginPv(mPvParams);
                break;
            case 27:// 话题
            default:
                break;
        }
    }

    /**
     * Each source sets its own label and object id, with video using mVideoId. Topic puts userid
     * first and objectid second, and the others use the reverse order.
     */
    private ArticleUmsParam createPvParams() {
        ArticleUmsParam params = new ArticleUmsParam();
        switch (mFrom) {
            case 1:// 文章
            case 23:
            case 55:// 图片
                setPvLabel("aritlce_comment_page");
                params.put("objectid", String.valueOf(mNewsId), 1);
                params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
                break;
            case 4:// 视频
                setPvLabel("video_comment_page");
                params.put("objectid", String.valueOf(mVideoId), 1);
                params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
                break;
            case 5: // 车主说
                setPvLabel("reputation_comment_page");
                params.put("objectid", String.valueOf(mNewsId), 1);
                params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
                break;
            case 27:// 话题
                setPvLabel("topic_detail_comment_page");
                params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
                params.put("objectid", String.valueOf(mNewsId), 2);
                break;
            default:
                break;
        }
        return params;
    }

    // ==============================发表评论================================

    public void postNewCommentRequest(String content) {

        // Keeps the text so that the success broadcast and a later draft save can use it.
        mContent = content;

        // The default app id 1 also covers sources without a case, such as 31.
        int appid = 1;

        switch (mFrom) {
            case 1:// 文章
            case 55:// 图片
                appid = 1;
                break;
            case 4:// 视频
                // For video, the video id overwrites mNewsId, so this send, its broadcast and this
                // fragment's later statistics and drafts all use the video id.
                mNewsId = mVideoId;
                appid = 4;
                break;
            case 23:
                appid = 23;
                break;
            case 5: // 车主说
                appid = 5;
                break;
            case 27:// 话题
                appid = 27;
                break;
            default:
                break;
        }

        // One helper is reused across posts and released in onDestroy.
        if (mCommentSendHelper == null) {
            mCommentSendHelper = new CommentSendExpressionHelper();
        }

        mCommentSendHelper.setPageFromTushuo(mIsFromTushuo);

        // The helper gets the smiley input view and the forward flag only when the host is
        // ArticleCommentActivity; otherwise those keep their earlier values.
        if (getActivity() != null && getActivity() instanceof ArticleCommentActivity) {
            ArticleCommentActivity activity = (ArticleCommentActivity) getActivity();
            SmileyInput drawer = activity.getmSmileyInputView();
            mCommentSendHelper.isForwordMove = activity.getIsSelectForWard();
            mCommentSendHelper.vCommentEditDrawer = drawer;
        }
        mCommentSendHelper.sendComment(getActivity(), appid, "" + mNewsId, mContent, "" + mTargetId, mPicUrl, true, new CommentSendExpressionHelper.OnSendListener() {
            @Override
            public void onSuccess(PublishCommentResult result, UserInfo userInfo) {
                // Returns early when the fragment has lost its activity before the reply arrives.
                if (getActivity() == null) return;
                notifyCommentUpdate(getActivity());
                if (getActivity() instanceof ArticleCommentActivity) {
                    ((ArticleCommentActivity) getActivity()).setDrawerText("");
                }
                // "2" is recorded as the click id after every successful send.
                recordCommentClickPV("2");
                resetResourceList(result, userInfo);
            }

            private void notifyCommentUpdate(Activity activity) {
                // A local broadcast limited to this package, carrying the id, picture URL and text
                // of the new comment.
                Intent intent = new Intent("com.calbedor.main.article.ACTION_COMMENT_SUCCESS");
                intent.putExtra("key_news_id", mNewsId);
                intent.putExtra("key_pic_comment_url", mPicUrl);
                intent.putExtra("key_tushuo_comment_content", mContent);
                intent.setPackage(activity.getPackageName());
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
    }

    // 请求成功后把数据直接添加到列表中
    // 每次都添加到最新评论第一条和最近一条的位置
    private void resetResourceList(PublishCommentResult sendResult, UserInfo userInfo) {
        // A null result or null user info skips the local insert, and the list stays as it was
        // until the next refresh.
        if (sendResult == null || userInfo == null) return;

        CommentEntity commentItem = new CommentEntity();
        commentItem.setIsadd(true);
        commentItem.setFloor(sendResult.floor);
        commentItem.setId(sendResult.id);
        commentItem.setReplytime(sendResult.replyTime);
        commentItem.setReplycontent(sendResult.replyContent);
        commentItem.setUserId(sendResult.userId);
        commentItem.setSourcecontent(sendResult.sourceContent);
        commentItem.setSourcename(sendResult.sourceName);
        commentItem.setSmallPicUrl(sendResult.smallPicUrl);
        commentItem.setUsername(sendResult.userName);
        commentItem.setBigPicUrl(targetBigPicUrl);
        // Overrides the small picture URL set from sendResult above.
        commentItem.setSmallPicUrl(targetSmallPicUrl);
        commentItem.setUserInfo(userInfo);

        // The first recent comment on an empty recent list also creates the "最新评论" label at the
        // end of the current display list, after any hot comments.
        if (mCommentListResult.recentCommentEntityList.size() == 0) {
            mCommentListResult.labelTextList.add("最新评论");
            mCommentListResult.labelPositionList.add(mCommentListResult.displayList.size());
        }

        mCommentListResult.recentCommentEntityList.add(0, commentItem);
        // The recent count is raised locally and mirrored into the list's totalNum.
        mCommentListResult.recentCount++;
        vCommentView.totalNum = mCommentListResult.recentCount;

        // The insert index is the last recorded label position: [0] gives 0, [0,4] gives 4 and no
        // labels give 0. With 5 hot rows, labels [0] and no recent comments, a label is added at
        // 5, the labels become [0,5], and the comment goes in at index 5.
        int recentPosition = 0;
        if (mCommentListResult.labelPositionList.size() == 1) {
            recentPosition = mCommentListResult.labelPositionList.get(0);
        } else if (mCommentListResult.labelPositionList.size() == 2) {
            recentPosition = mCommentListResult.labelPositionList.get(1);
        }
        mCommentListResult.displayList.add(recentPosition, commentItem);
        mCommentListAdapter.notifyDataSetChanged();

        // Posts message 5, as updateView does for a non-empty list, when the error layout is still
        // visible after the insert.
        if (!mCommentListAdapter.isEmpty() && vErrorLayout.getVisibility() == View.VISIBLE) {
            _handler.sendEmptyMessage(5);
        }
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void getEditText(String text) {
    }

    @Override
    public void showAlertDialog() {
        // Asks whether to store the text in the drafts ("存入草稿箱吗？"). Confirming saves it through
        // addReplyDB and shows a toast; cancelling does nothing.
        AHCustomDialog.showOKAndCancelDialog(getActivity(), "", "存入草稿箱吗？", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addReplyDB();
                AHCustomToast.makeText(getActivity(), "您输入的内容已经存入草稿箱", 0).show();
            }
        }, "取消", null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Replaces an empty reply name with "楼主" and sends a broadcast before saving. Each source maps
     * to its own draft type: 1→2, 4→3, 5→7, and 55→4 with the picture URL. Any other source saves
     * nothing.
     */
    private void addReplyDB() {

        if (TextUtils.isEmpty(mReplyName))
            mReplyName = "楼主";

        Intent intent = new Intent("com.cublic.autohome.msgcount.action");
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
        switch (mFrom) {
            case 1:
                saveDraftDb(2);
                break;
            case 4:
                saveDraftDb(3);
                break;
            case 5:
                saveDraftDb(7);
                break;
            case 55:
                if (mPicUrl == null) mPicUrl = "";
                saveDraftDbForPicUrl(4, mPicUrl);
                break;
            default:
                break;
        }

    }

    private void saveDraftDb(int fromId) {
        // The current time in milliseconds is the first argument, and the time is also formatted
        // as "MM-dd HH:mm". The drawer text is then cleared, with a cast that assumes
        // ArticleCommentActivity.
        ProviderUtil.addArticleReply("" + System.currentTimeMillis(), String.valueOf(mNewsId), String.valueOf(mTargetId), mContent, mTitle, DateTimeUtil.getCurrentTime("MM-dd HH:mm"), String.valueOf(fromId), mReplyName, "");

        ((ArticleCommentActivity) getActivity()).setDrawerText("");
    }

    private void saveDraftDbForPicUrl(int fromId, String picUrltemp) {
        // Same as saveDraftDb, but with an empty title and the picture URL as the last argument.
        ProviderUtil.addArticleReply("" + System.currentTimeMillis(), String.valueOf(mNewsId), String.valueOf(mTargetId), mContent, "", DateTimeUtil.getCurrentTime("MM-dd HH:mm"), String.valueOf(fromId), mReplyName, picUrltemp);

        ((ArticleCommentActivity) getActivity()).setDrawerText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the send helper and the adapter's servant, and cancels any pending advert load.
        if (mCommentSendHelper != null) {
            mCommentSendHelper.release();
        }
        if (mCommentListAdapter != null) {
            mCommentListAdapter.releaseServant();
        }

        if (mCommentInfoAdvertWrapper != null) {
            mCommentInfoAdvertWrapper.cancelLoadAdvert();
        }
    }

    public void recordCommentClickPV(String comemntPraisedId) {
        int type = getCommentClickType(mFrom);
        // -1 means no parent page type was found, so nothing is recorded.
        if (type == -1) {
            return; //没找到上级页面，不进行点击统计
        }
        PVArticlePageUtils.recordCommentClickPV(comemntPraisedId, String.valueOf(type), String.valueOf(mNewsId));
    }

    /**
     * 得到评论/赞/踩点击配置文件中配置的上级详情页对应的字段
     */
    private int getCommentClickType(int from) {
        // Sources 1, 23 and 55 give 8 when opened from the tushuo page and 1 otherwise; 4 gives 2
        // and 27 gives 7. All others, including 5 and 31, give -1.
        int type = -1;
        switch (from) {
            case 1:// 文章
            case 23:
            case 55:// 图片
                if (mIsFromTushuo) {
                    type = 8; //图说
                } else {
                    type = 1; //文章
                }
                break;
            case 4:// 视频
                type = 2; //视频
                break;
            case 27:// 话题
                type = 7; //话题
                break;
            default:
                break;
        }
        return type;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses the adapter's popup window on a configuration change.
        if (mCommentListAdapter != null) mCommentListAdapter.dissMissPopWindow();
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }
}
