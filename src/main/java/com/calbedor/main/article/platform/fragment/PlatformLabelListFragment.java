/*
 * Shows a paged list of platform article cards for one label, loaded 30 at a time through
 * PlatformLabelListServant, with the cursor id from the previous page passed along.
 * fillStaticUIData starts the first load. Pull-to-refresh reloads from an empty cursor, while auto
 * load-more passes mLastId. Every response passes through the listener in loadLabelListData into
 * fillUI, which replaces or appends adapter data and records the next cursor and whether more
 * pages exist. The flags mInit, mLoadDataSuccess and mIsLoadMore are shared across these paths and
 * decide how failures are shown and whether another page may be requested; card, header and reply
 * taps open other screens.
 */
package com.calbedor.main.article.platform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.calbedor.main.article.platform.activity.PlatformArticleSubActivity;
import com.calbedor.main.article.platform.adapter.ArticlePlatformListAdapter;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.servant.PlatformLabelListServant;
import com.calbedor.main.article.platform.view.PlatformCardViewHolder;
import com.calbedor.main.article.play.AudioPlayerController;
import com.calbedor.main.article.util.MediaPlayUtil;
import com.calbedor.main.article.util.PlatformPvUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.letv.component.player.AutoHomePlayerControl;
import com.letv.component.player.AutoHomeVideoViewBuilder;

import java.util.ArrayList;

public class PlatformLabelListFragment extends BaseFragment implements RefreshableView.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PlatformCardViewHolder.CardAction {

    /**
     * Read from the arguments in onCreate, sent with every list request, and used as the typeid
     * page-view parameter.
     */
    private int labelId;

    private PlatformArticleSubActivity mActivity;
    private AHRefreshableListView mRefreshListView;
    private AHErrorLayout mErrorLayout;
    private ArticlePlatformListAdapter mAdapter;
    /**
     * Stays true only until the first refresh or load-more; while true, a failed request shows the
     * full error layout instead of a snackbar.
     */
    private boolean mInit;

    private final int PAGE_SIZE = 30;

    /**
     * Cursor from the last successful non-empty page; empty means the first page, and it is reused
     * by the retry action and by load-more.
     */
    private String mLastId = "";
    /**
     * Gate for onLoadMore: cleared when a load-more request starts and set again when a response
     * arrives, success or failure, so only one load-more runs at a time.
     */
    private boolean mLoadDataSuccess = true;
    /**
     * The server's flag from the last non-empty page; once false, onLoadMore sends no further
     * requests.
     */
    private boolean mIsLoadMore;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be PlatformArticleSubActivity, whose showSnackBar is used
        // on later load failures.
        mActivity = (PlatformArticleSubActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without an arguments bundle.
        labelId = getArguments().getInt("PLATFORM_ARTICLE_LABEL_ID");
        AudioPlayerController.getInstance().audioTags.clear();
    }

    @Override
    public void onPause() {
        // The shared audio player is stopped and released before the host-level pause notification
        // and before super.onPause.
        AudioPlayerController.getInstance().stop();
        AudioPlayerController.getInstance().release();
        MediaPlayUtil.notifyOnPause(mActivity);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaPlayUtil.notifyOnResume(mActivity);
    }

    @Override
    public void onDestroyView() {
        mActivity = null;
        super.onDestroyView();
    }

    protected void onNetFailed() {
        AudioPlayerController.getInstance().stop();
    }

    private FrameLayout mVideoModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.platform_article_label_fragment, container, false);
        mRefreshListView = (AHRefreshableListView) rootView.findViewById(R.id.list_view);
        mErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.network_error);
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onNoDataStatusAction(View v) {

            }

            @Override
            public void onFailStatusAction(View v) {
                // Retry reuses the current cursor: after a failed first load that is "" and page
                // one is fetched again; after a failed load-more the same next page is requested.
                loadLabelListData(mLastId);
            }
        });

        AutoHomePlayerControl mPlayerControl = AutoHomeVideoViewBuilder.getInstants().build(getActivity(), AutoHomeVideoViewBuilder.Type.MOBILE_H264_MP4);
        mVideoModel = (FrameLayout) rootView.findViewById(R.id.video_model);
        // Clearing the container first keeps exactly one player view in it if the view is created
        // again.
        mVideoModel.removeAllViews();
        mVideoModel.addView(mPlayerControl.getView());
        return rootView;
    }

    @Override
    public void fillStaticUIData() {
        // Marks the initial load, so a failure before any user refresh shows the error layout.
        mInit = true;
        mAdapter = new ArticlePlatformListAdapter(mActivity);
        mAdapter.initData(4);
        mAdapter.setCardListener(this);
        mRefreshListView.setAdapter(mAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnScrollListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setAutoLoadMore(true);
        // The error layout stays visible while the first page loads and is dismissed by a
        // successful response.
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(4);
        loadLabelListData("");
        createPvParams();
    }

    private void createPvParams() {
        UmsParams params = new ArticleUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(labelId), 2);
        // mPvParams is inherited and is handed to endCurrentDataBeginPv on refresh and load-more.
        mPvParams = params;
        setPvLabel("articleinfo_tag_list_page");
    }

    private void loadLabelListData(final String lastId) {
        // A new servant is made per request; lastId is captured so fillUI can tell a first page
        // from an appended one even if mLastId has changed meanwhile.
        new PlatformLabelListServant().getPlatformLabelList(mActivity, labelId, lastId, PAGE_SIZE, new ResponseListener<NewsPlatformDataResult>() {
            @Override
            public void onReceiveData(NewsPlatformDataResult data, EDataFrom dataFrom, Object result) {

                // Drops responses that arrive after the fragment is detached or being removed.
                if (!isAdded() || isRemoving())
                    return;
                mErrorLayout.dismiss();
                mRefreshListView.setPullRefreshEnabled(true);
                // Both completion calls run because the request may come from either
                // pull-to-refresh or load-more.
                mRefreshListView.onRefreshComplete();
                mRefreshListView.onLoadMoreComplete();

                fillUI(data, lastId);
                mLoadDataSuccess = true;
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Reset on failure too, so the user can trigger load-more again.
                mLoadDataSuccess = true;
                if (isAdded() && !isRemoving()) {
                    mRefreshListView.onRefreshComplete();
                    mRefreshListView.onLoadMoreComplete();
                    mErrorLayout.setErrorType(1);
                    // mInit is still true only when the initial load failed: the full error layout
                    // is shown and pull-to-refresh is disabled, leaving the layout's retry action
                    // as the way back.
                    if (mInit) {
                        mErrorLayout.setErrorType(1);
                        mErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshListView.setPullRefreshEnabled(false);
                    } else {
                        mActivity.showSnackBar();
                    }
                }
            }
        });
    }

    private void fillUI(NewsPlatformDataResult data, String lastId) {

        ArrayList<PlatformCardEntity> cardList = data.newslist;

        if (cardList != null && cardList.size() > 0) {
            mIsLoadMore = data.isloadmore();
            mAdapter.initData(4);
            // An empty lastId means this was a first-page or refresh result, so the adapter
            // contents are replaced and load-more is re-enabled.
            if ("".equals(lastId)) {
                if (mAdapter.mList == null) {
                    mAdapter.setList(cardList);
                } else {
                    mAdapter.mList.clear();
                    mAdapter.mList.addAll(cardList);
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshListView.setLoadMoreEnabled(true);
            } else {
                // Appending assumes mList already holds an earlier first page.
                mAdapter.mList.addAll(cardList);
                mAdapter.notifyDataSetChanged();
            }

            // Example: a first page of 30, then a page flagged isloadmore false: those cards are
            // appended, the footer shows the no-more text and load-more is switched off.
            if (!mIsLoadMore) {
                mRefreshListView.setAutoLoadMore(false);
                mRefreshListView.setNoMoreDataInfoText("没有更多数据");
                mRefreshListView.showFooterInfoNoMore();
                mRefreshListView.setLoadMoreEnabled(false);
            }
            // The next cursor comes from the server response, not from the last card.
            mLastId = data.getLastid();
        } else {
            // An empty or null list leaves the shown items, mLastId and mIsLoadMore unchanged, so
            // a later load-more asks again with the same cursor.
            mErrorLayout.setErrorType(3);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The item is read through parent.getAdapter() rather than mAdapter, so the position is
        // resolved by whichever adapter the list view uses.
        PlatformCardEntity item = (PlatformCardEntity) parent.getAdapter().getItem(position);
        item.getMediatype();
        SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(item.getNewsid()), item.getTitle(), String.valueOf(item.getMediatype()), "0", "", "");
    }

    @Override
    public void replyAction(PlatformCardEntity entity) {
        SchemaInvokeUtil.invokePlatFormFinalPage(mActivity, String.valueOf(entity.getNewsid()), entity.getTitle(), String.valueOf(entity.getMediatype()), "1", "", "1");
        PlatformPvUtil.generateReplayClick();
    }

    @Override
    public void shareActin(int messageId, String shareUrl) {
    }

    @Override
    public void headerClickAction(PlatformCardEntity item) {
        // Cards with user id -1 are ignored; any other id opens the user page and logs the click.
        if (item.getUserid() != -1) {
            PluginUtil.gotoPlatformUserInfo(mActivity, String.valueOf(item.getUserid()));
            PlatformPvUtil.generateBigVItemClick(item.getUserid());
        }
    }

    @Override
    public void deleteAction(String publishId) {

    }

    @Override
    public void deleteNewsAction(int position) {

    }

    @Override
    public void onSkinChangedFragment() {
    }


    @Override
    public void onRefresh() {
        // Clearing mInit routes later failures to the snackbar instead of the full error layout.
        mInit = false;
        loadLabelListData("");
        AudioPlayerController.getInstance().stop();
        VideoADUtil.stopPlayer();
        createPvParams();
        endCurrentDataBeginPv(mPvParams);
    }

    @Override
    public void onLoadMore() {
        mInit = false;
        // Example: two load-more triggers before the first response; the first clears
        // mLoadDataSuccess and sends the request, and the second finds it false and returns.
        if (mIsLoadMore && mLoadDataSuccess) {
            mLoadDataSuccess = false;
            loadLabelListData(mLastId);
            AudioPlayerController.getInstance().stop();
            VideoADUtil.stopPlayer();
            createPvParams();
            endCurrentDataBeginPv(mPvParams);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int beginIndex = firstVisibleItem;
        // The last visible index is inclusive: first 5 with 3 visible gives 5 to 7; with 0 visible
        // the end falls below the start.
        int endIndex = firstVisibleItem + visibleItemCount - 1;
        VideoADUtil.notifyVisibleItemRange(mActivity, beginIndex, endIndex);
    }
}
