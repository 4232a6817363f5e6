/*
 * Screen shown after a small video is published: a status strip at the top follows the upload, and
 * a pull-to-refresh list below shows small-video topic groups loaded page by page. loadListData
 * serves both refresh (page id "0") and load-more (the stored pageId). Its callback resets the
 * list's footer state, replaces or appends adapter rows, stores the next page id from the reply,
 * and shows or hides the error layout. Page-view tracking starts in onResume, ends in onPause, and
 * is restarted when new content arrives. The status view's upload listener is registered in
 * initView and unregistered in onDestroy, which also releases the latest list request.
 */
package com.calbedor.main.article.smallvideo.result;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;

import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoGroupBean;
import com.calbedor.main.article.bean.SmallVideoGroupResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.pvpoint.PVPublishSmallVideoUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

/**
 * It hands its RefreshableTopView to the list through getRefreshableTopView and receives the
 * list's pull-to-refresh and load-more callbacks.
 */
public class SmallVideoPublishResultActivity extends BaseActivity implements RefreshableTopViewHolder, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback {

    /** 导航栏 */
    private ArticleNavigationBar vNavigationBar;
    private RefreshableTopView vRefreshableTopView;
    private ParallaxListView vAHRefreshableListView;
    private SmallVideoPublishStatusView vPublishStatus;
    private AHErrorLayout vAHErrorLayout;
    private SmallVideoTopicListAdapter mListAdapter;
    private SmallVideoTopicListServant mListServant;
    /**
     * Its only work is in onScroll, which hides the snackbar as the list moves.
     */
    private ListOnScrollListener mListOnScrollListener = new ListOnScrollListener();

    /**
     * Cursor for the next page: "0" asks for the first page, and each non-null reply replaces it
     * with its pageid, which onLoadMore then sends.
     */
    private String pageId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_publish_result);
        initView();
        loadListData(pageId);
    }

    private void initView() {
        //标题栏
        vNavigationBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavigationBar.init(2);
        // The color string is ARGB, so the leading CC byte makes the light gray bar partly
        // transparent.
        vNavigationBar.setBackgroundColor(Color.parseColor("#CCF8F8F8"));
        vNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下拉刷新顶部提示视图
        vRefreshableTopView = (RefreshableTopView) findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);

        //小视频发布状态
        vPublishStatus = (SmallVideoPublishStatusView) findViewById(R.id.v_publish_status);
        //注册发布事件
        vPublishStatus.registerUploadListener();

        //RefreshableListView
        vAHRefreshableListView = (ParallaxListView) findViewById(R.id.article_list_ahpullview);
        vAHRefreshableListView.setPullActionCall(new ParallaxListView.PullActionCall() {
            @Override
            public void performPullAction() {
                ViewUtils.snackBarHide(SmallVideoPublishResultActivity.this);
            }
        });
        // Magic mode is turned on only when the list is actually the MagicRefreshableListView
        // subclass.
        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            vAHRefreshableListView.setMagic(true);
        }
        // One dp is converted to whole pixels, so the divider stays the same physical height on
        // every screen density.
        int divider_height = ScreenUtils.dpToPxInt(this, 1.0f);
        // Load-more stays off until a reply with isloadmore > 0 turns it on in resetListViewState.
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHRefreshableListView.setDivider(new ColorDrawable(0xffffffff));
        vAHRefreshableListView.setDividerHeight(divider_height);
        vAHRefreshableListView.setBackgroundColor(getResources().getColor(R.color.color09));
        mListAdapter = new SmallVideoTopicListAdapter(this);
        vAHRefreshableListView.setAdapter(mListAdapter);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        vAHRefreshableListView.setOnScrollListener(mListOnScrollListener);

        //ErrorLayout
        vAHErrorLayout = (AHErrorLayout) findViewById(R.id.article_list_aherrorlayout);
        vAHErrorLayout.setErrorType(4);
        // The layout is shown from the start with type 4 and stays until the first reply decides
        // whether the page is empty.
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onNoDataStatusAction(View v) {
                // Both the no-data and the failure action start again from the first page.
                loadListData("0");
            }

            @Override
            public void onFailStatusAction(View v) {
                loadListData("0");
            }
        });
    }

    private void loadListData(@NonNull final String pageId) {
        // A new servant is made for each request, and the field keeps only the latest one, which
        // is the one onDestroy releases.
        mListServant = new SmallVideoTopicListServant();
        mListServant.getTopicList(pageId, "", "26", new ResponseListener<SmallVideoGroupResult>() {
            @Override
            public void onReceiveData(SmallVideoGroupResult data, EDataFrom eDataFrom, Object o) {
                // Replies that arrive after the activity has begun finishing are dropped, so views
                // being torn down are not touched.
                if (isFinishing()) {
                    return;
                }
                resetListViewState(data);
                // The branch uses the page id captured for this request, not the field. A refresh
                // sent with "0" replaces the rows, while a load-more sent with "5" appends to
                // them.
                if ("0".equals(pageId)) {
                    onRefreshListDataComplete(data);
                } else {
                    onLoadMoreListDataComplete(data);
                }
                // A null reply keeps the previous cursor, so the next load-more asks for the same
                // page again.
                if (data != null) {
                    SmallVideoPublishResultActivity.this.pageId = data.pageid;
                }
                // Emptiness is checked after the adapter update. A refresh that returns no rows
                // keeps the old rows, so the error layout stays hidden if rows were already shown.
                if (isEmptyPage()) {
                    vAHErrorLayout.setErrorType(3);
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    vAHErrorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                if (isFinishing()) {
                    return;
                }
                resetListViewState(null);
                // When rows are already shown, the failure only brings up a tip. Otherwise the
                // error layout switches to type 1.
                if (mListAdapter != null && mListAdapter.getCount() > 0) {
                    showNetErrorSnackBar();
                } else {
                    vAHErrorLayout.setErrorType(1);
                }
            }

            // Both complete calls end whichever spinner is running. The footer and load-more
            // switches change only for non-null data, so after a failure they keep their last
            // setting.
            private void resetListViewState(SmallVideoGroupResult data) {
                if (vAHRefreshableListView != null) {
                    vAHRefreshableListView.onLoadMoreComplete();
                    vAHRefreshableListView.onRefreshComplete();
                    if (null != data) {
                        // A value of 1 turns on automatic load-more. A value of 0 shows the "no
                        // more" footer and turns load-more off.
                        if (data.isloadmore > 0) {
                            vAHRefreshableListView.showFooter(false);
                            vAHRefreshableListView.setAutoLoadMore(true);
                            vAHRefreshableListView.setLoadMoreEnabled(true);
                        } else {
                            vAHRefreshableListView.showFooterInfoNoMore();
                            vAHRefreshableListView.setAutoLoadMore(false);
                            vAHRefreshableListView.setLoadMoreEnabled(false);
                        }
                    }
                }
            }
        });
    }

    private void onRefreshListDataComplete(@Nullable SmallVideoGroupResult data) {
        if (null == data) {
            showNetErrorSnackBar();
        } else {
            // Checked before the rows are replaced, so tracking is restarted only when content was
            // already on screen. For the first fill, the start issued in onResume is the only one
            // running.
            if (!isEmptyPage()) {
                PVPublishSmallVideoUtil.pvPublishSmallVideoPublishResultPageEnd();
                PVPublishSmallVideoUtil.pvPublishSmallVideoPublishResultPageStart();
            }
            List<SmallVideoGroupBean> videoEntities = data.newsList;
            if (!CollectionUtils.isEmpty(videoEntities)) {
                // Done only on the path that is about to clear and replace every row.
                VideoUtils.releaseVideo();
                mListAdapter.mList.clear();
                mListAdapter.mList.addAll(videoEntities);
                mListAdapter.notifyDataSetChanged();
                // After a full replacement the list jumps back to the first row.
                vAHRefreshableListView.setSelection(0);
            }
        }
    }

    private void onLoadMoreListDataComplete(@Nullable SmallVideoGroupResult data) {
        if (null == data) {
            showNetErrorSnackBar();
        } else {
            List<SmallVideoGroupBean> videoEntities = data.newsList;
            if (!CollectionUtils.isEmpty(videoEntities)) {
                // Appending keeps the current rows and scroll position, so nothing is released
                // here.
                mListAdapter.mList.addAll(videoEntities);
                mListAdapter.notifyDataSetChanged();

                // Ending and then starting again counts each non-empty appended page as a new page
                // view.
                PVPublishSmallVideoUtil.pvPublishSmallVideoPublishResultPageEnd();
                PVPublishSmallVideoUtil.pvPublishSmallVideoPublishResultPageStart();
            }
        }
    }

    /**
     * 提示网络错误
     */
    private void showNetErrorSnackBar() {
        // Chooses a short tip when content is already visible, and the full-screen error layout of
        // type 1 when the list is empty.
        if (mListAdapter != null && !mListAdapter.isEmpty()) {
            showActivityNetErrorSnackBar();
        } else {
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showActivityNetErrorSnackBar() {
        if (!isFinishing()) {
            // The tip stays for 2000 ms and is skipped if the activity is finishing.
            TipViewController.showTip(this, this.getResources().getString(R.string.network_error_info), 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册发布事件
        if (vPublishStatus != null) {
            vPublishStatus.unRegisterUploadListener();
        }
        RequestUtil.releaseRequest(mListServant);
    }

    @Override
    public void onSkinChangedActivity() {
    }

    private boolean isEmptyPage() {
        // A null adapter counts as an empty page.
        return mListAdapter == null || mListAdapter.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        PVPublishSmallVideoUtil.pvPublishSmallVideoPublishResultPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        PVPublishSmallVideoUtil.pvPublishSmallVideoPublishResultPageEnd();
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    @Override
    public boolean onLoadMore(boolean isAuto) {
        // Continues from the cursor stored by the last successful reply.
        loadListData(pageId);

        return true;
    }

    @Override
    public boolean onPullToRefresh(boolean manual) {
        // A refresh always restarts at "0", and the stored cursor is replaced when its reply
        // arrives.
        loadListData("0");

        return true;
    }

    private class ListOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The first visible position is passed along so the helper can decide, from the scroll
            // position, whether to hide the snackbar.
            ViewUtils.snackBarHide(SmallVideoPublishResultActivity.this, view, firstVisibleItem);
        }
    }

}
