/*
 * Shows a paged list of chat-history comments for one thread and requests further pages when the
 * list asks to load more. The host calls setChatHistoryData and setPvParams, then fillStaticUIData
 * once the view exists. That builds the adapter, sets the error layout to type 4 and requests the
 * first page with cursor "0". Each reply goes to fillUI, which replaces or appends rows and stores
 * the returned lastid as the next cursor. onLoadMore reuses that cursor while the server reports
 * more pages; view creation runs through the AHUIInjector around advice.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleChatHistoryActivity;
import com.calbedor.main.article.adapter.ChatHistoryAdapter;
import com.calbedor.main.article.bean.ChatHistoryEntity;
import com.calbedor.main.article.bean.result.ChatHistoryResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.servant.ChatHistoryServant;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChatHistoryFragment extends BaseFragment implements RefreshableView.OnRefreshListener,RefreshableTopViewHolder,AbsListView.OnScrollListener {

    /**
     * Number of rows asked for in every page request, first page and later pages alike.
     */
    private final int PAGE_SIZE = 50;
    private ChatHistoryServant mChatHistoryServant;

    private ParallaxListView mRefreshListView;
    private ChatHistoryAdapter mAdapter;
    private View rootView;
    private AHErrorLayout mErrorLayout;

    private ArticleChatHistoryActivity mActivity;
    /**
     * commentId through radioType are set only by setChatHistoryData; if it is not called first,
     * requests go out with 0 and a null radioType.
     */
    private int commentId;
    private int commentUserId;
    private int sourceUserId;
    private int appId;
    private String radioType;

    //是否为初始化请求数据
    private boolean mInit;
    /**
     * Last server flag saying more pages exist; onLoadMore sends a request only while it is true.
     */
    private boolean mIsLoadMore;
    /**
     * Paging cursor: "0" means the first page, so fillUI replaces the rows; after each non-empty
     * reply it becomes the server's lastid.
     */
    String mLastId = "0";
    private String objectid;
    private String type;

    private RefreshableTopView vRefreshableTopView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mChatHistoryServant = new ChatHistoryServant();
        // The cast means this fragment can only be attached to an ArticleChatHistoryActivity; any
        // other host throws ClassCastException here.
        mActivity = (ArticleChatHistoryActivity) activity;
    }

    /**
     * Must run before fillStaticUIData, because the first request reads these fields straight
     * away.
     */
    public void setChatHistoryData(int commentId, int commentUserId,int sourceUserId, int appId,String radioType) {
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.sourceUserId = sourceUserId;
        this.appId = appId;
        this.radioType = radioType;

    }

    /**
     * objectid is sent with every page request and also goes into the page-view params; type is
     * used only for the page-view params.
     */
    public void setPvParams(String objectid, String type){
        this.objectid = objectid;
        this.type = type;
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("ChatHistoryFragment.java", ChatHistoryFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.ChatHistoryFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 86);
    }

    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    static {
        ajc$preClinit();
    }

    /**
     * Does the real view creation when the advice proceeds; being static, it reaches fields
     * through the passed fragment. It finds the list, the pull top view and the error layout, and
     * wires the pull action and the scroll listener. It also makes the error layout's fail action
     * retry from the current cursor.
     */
    static final /* synthetic */ View onCreateView_aroundBody0(final ChatHistoryFragment chatHistoryFragment, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle, JoinPoint joinPoint) {
        chatHistoryFragment.rootView = layoutInflater.inflate(R.layout.article_chat_history_fragment, viewGroup, false);

        chatHistoryFragment.mRefreshListView = (ParallaxListView) chatHistoryFragment.rootView.findViewById(R.id.list_view);

        chatHistoryFragment.vRefreshableTopView = (RefreshableTopView) chatHistoryFragment.rootView.findViewById(R.id.article_list_ahpullview_topview);
        chatHistoryFragment.vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        // A pull gesture on the list hides any snackbar tip shown on this fragment.
        chatHistoryFragment.mRefreshListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(chatHistoryFragment);
            }
        });

        chatHistoryFragment.mRefreshListView.setOnScrollListener(chatHistoryFragment);


        chatHistoryFragment.mErrorLayout = (AHErrorLayout) chatHistoryFragment.rootView.findViewById(R.id.network_error);
        chatHistoryFragment.mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
            }

            @Override
            public void onFailStatusAction(View view) {
                // Retry resumes from the stored cursor, so a failed first load asks again for "0"
                // and a failed later page asks again for that same page.
                chatHistoryFragment.loadChatHistoryData(chatHistoryFragment.mLastId);
            }
        });

        return chatHistoryFragment.rootView;
    }

    // View creation runs through the AHUIInjector aspect
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        JoinPoint makeJP = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{layoutInflater, viewGroup, bundle});
        // State order must match what the closure's run casts: fragment, inflater, container,
        // bundle, join point; the advice returns the view.
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new ChatHistoryFragment$AjcClosure1(new Object[]{this, layoutInflater, viewGroup, bundle, makeJP}).linkClosureAndJoinPoint(69648));
    }


    /**
     * Needs onCreateView to have run, since it uses mRefreshListView and mErrorLayout.
     * Pull-to-refresh is disabled, so only load-more leads to further requests.
     */
    public void fillStaticUIData() {
        // Marks the coming request as the initial one: it skips the offline tip, and on failure it
        // switches the error layout to its failure type.
        mInit = true;
        mAdapter = new ChatHistoryAdapter(mActivity,commentId);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setPullRefreshEnabled(false);

        mRefreshListView.setOnRefreshListener(ChatHistoryFragment.this);

        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(4);
        loadChatHistoryData(mLastId);
        createPvParams();

    }

    private void showSnackBar() {
        TipViewController.showTip(ChatHistoryFragment.this, getResources().getString(R.string.network_error_info), 2000L);
    }

    final void loadChatHistoryData(String lastId){
        // The offline tip appears only for later pages; the request is sent whether or not the
        // network is available.
        if(!mInit && !NetUtils.isAvailable()) {
            showSnackBar();
        }
        mChatHistoryServant.getChatHistoryList(appId, lastId, PAGE_SIZE,objectid,commentUserId,sourceUserId,radioType,new ResponseListener<ChatHistoryResult>() {
            @Override
            public void onReceiveData(ChatHistoryResult data, EDataFrom from, Object tag) {
                // Replies arriving after the fragment is detached or being removed are dropped, so
                // views are not touched then.
                if (isAdded() && !isRemoving()) {
                    // Both indicators are ended, because the reply may finish either a refresh or
                    // a load-more.
                    mRefreshListView.onRefreshComplete();
                    mRefreshListView.onLoadMoreComplete();
                    fillUI(data);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (isAdded() && !isRemoving()) {
                    mRefreshListView.onRefreshComplete();
                    mRefreshListView.onLoadMoreComplete();
                    // Only the first load changes the error layout; a failed later page just ends
                    // the indicators and keeps the rows already shown.
                    if (mInit) {
                        // initial load failed: show the error state
                        mErrorLayout.setErrorType(1);
                    }
                }
            }
        });
    }

    private void fillUI(ChatHistoryResult data){
        ArrayList<ChatHistoryEntity> list = data.getCommentlist();
        // A null or empty list leaves mLastId and mIsLoadMore unchanged and shows error type 3,
        // also on later pages.
        if(list != null && list.size() > 0) {
            mErrorLayout.dismiss();
            mIsLoadMore = data.isLoadMore();
            if(!mIsLoadMore){
                // Load-more is switched off once the server reports no more pages, and nothing in
                // this class switches it back on.
                mRefreshListView.setLoadMoreEnabled(false);
            }
            // Example: the first reply's rows fill the list and its lastid L is stored; the next
            // onLoadMore sends L, and those rows are appended below.
            if("0".equals(mLastId)) {
                // The adapter list stays null until the first setList; after that it is cleared
                // and refilled in place.
                if(mAdapter.mList == null) {
                    mAdapter.setList(list);
                } else {
                    mAdapter.mList.clear();
                    mAdapter.mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // The cursor advances only after the rows are applied, so a failed or empty reply
            // leaves it where it was.
            mLastId = data.getLastid();
        } else {
            // empty result
            mErrorLayout.setErrorType(3);
        }
    }

    /**
     * Each page-view value takes a fixed slot from 1 to 5; the user ids go in as strings, and the
     * result is stored in the inherited mPvParams under a fixed label.
     */
    private void createPvParams() {
        UmsParams pvParams = new ArticleUmsParam();
        pvParams.put("objectid",objectid, 1);
        pvParams.put("userid",String.valueOf(UmsAnalytics.getUserId()), 2);
        pvParams.put("type",type, 3);
        pvParams.put("userid1",String.valueOf(commentUserId),4);
        pvParams.put("userid2",String.valueOf(sourceUserId),5);
        mPvParams = pvParams;
        setPvLabel("owner_chat_comment_history");
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Clearing mInit lets the offline tip show and keeps later failures from replacing the rows
     * with the error layout.
     */
    public void onLoadMore() {
        mInit = false;
        if(mIsLoadMore) {
            loadChatHistoryData(mLastId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the servant to RequestUtil.releaseRequest; replies that still arrive are dropped
        // by the isAdded check.
        RequestUtil.releaseRequest(mChatHistoryServant);
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstPosition, int visibleItemCount, int totalItemCount) {
        // Every scroll passes the first visible position to ViewUtils.snackBarHide along with this
        // fragment and the list.
        ViewUtils.snackBarHide(ChatHistoryFragment.this,absListView, firstPosition);
    }


}
