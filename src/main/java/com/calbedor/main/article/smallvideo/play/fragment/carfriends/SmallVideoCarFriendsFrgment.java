/*
 * Shows a two-column staggered grid of small videos with pull-to-refresh, an error layout and
 * paging when the list is scrolled to its end. A presenter does the loading and calls back
 * loadInitData for refreshes (action 1), loadMoreComplete for pages (action 2) and loadEroor on
 * failure. Each result is also copied into cacheData, which SmallVideoDataSharer reads through
 * obtainData under dataShareKey; the sharer can request the next page through loadMore and gets
 * the answer through the stored listener. The first load runs once the fragment is both visible
 * and has a view, from whichever of setUserVisibleHint or initData sees both true first.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.pulltorefresh.PtrDefaultFrameLayout;
import com.calbedor.commonlib.view.pulltorefresh.PtrFrameLayout;
import com.calbedor.commonlib.view.pulltorefresh.PtrHandler;
import com.calbedor.commonlib.view.refreshableview.tipview.AHTipView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.fragment.BaseArticleFragment;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoListContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshFrameLayout;
import com.calbedor.mainlib.common.view.pullrefreshview.Pull2RefreshHandler;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmallVideoCarFriendsFrgment extends BaseArticleFragment implements SmallVideoCarFriendsPresenterImpl.DataCompleteInterface, Pull2RefreshHandler, SmallVideoDataSharer.DataProvider {

    /**
     * Static join point parts built in ajc$preClinit for onCreate, onCreateView and onResume; each
     * of those methods builds its runtime join point from its part.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    /**
     * Last isloadmore value from a refresh or page result; zero stops scroll paging, and
     * obtainData hands it to the sharer.
     */
    private int isloadmore;
    //根布局
    private PtrDefaultFrameLayout vPull2Refresh;
    //RecyclerView
    private RecyclerView vRecyclerView;
    //错误布局
    private AHErrorLayout vAHErrorLayout;
    //下拉刷新提示
    protected AHTipView vRefreshTopView;
    //瀑布流布局
    private StaggeredGridLayoutManager recyclerViewLayoutManager;

    private SmallVideoCarFriendsPresenterImpl mPresenter;
    private SmallVideoListContract.InitParams initParams;
    private SmallVideoCarFriendsAdapter vAdapter;
    /**
     * Guards the first load so it runs once per view; onDestroyView sets it back to true so a
     * recreated view loads again.
     */
    private boolean isFirstVisible = true;
    //控制下拉刷新
    public boolean isPull2Refresh = true;
    /**
     * Set by onScrolled when the first span's first visible item is position 0; not read in this
     * class.
     */
    public boolean isFirstCard = true;

    /**
     * Ten dp in pixels, used by the item decoration and by onScrolled to tell whether the list is
     * at its top.
     */
    private int divider;
    /**
     * Follows setUserVisibleHint; onPause and onResume end or restart the page-view timer only
     * while it is true.
     */
    private boolean isPageVisible;


    /**
     * Identity hash of this fragment, given both to the adapter and to the sharer registration,
     * and removed from the sharer in onDestroyView.
     */
    private int dataShareKey = this.hashCode();

    /**
     * Copy of every loaded item: a refresh replaces it, a page appends to it, and obtainData hands
     * out a copy of it.
     */
    private List<SmallVideoEntity> cacheData = new ArrayList<>();

    /**
     * Set by loadMore and cleared by releaseDataShareResponseListener; while set, every page
     * result or load error goes to it, including pages started by scrolling.
     */
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;//数据共享的加载更多监听
    private SmallVideoListResult smallVideoListResult;//最近一次加载更多的数据

    static {
        // Runs once at class load so the join point parts exist before any lifecycle method uses
        // them.
        ajc$preClinit();
    }

    /**
     * makeMethodSig takes modifiers, name, declaring type, parameter types, parameter names,
     * exceptions and return type as strings.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SmallVideoCarFriendsFrgment.java", SmallVideoCarFriendsFrgment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                        "com.calbedor.main.article.smallvideo.play.fragment.carfriends.SmallVideoCarFriendsFrgment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 79);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                        "com.calbedor.main.article.smallvideo.play.fragment.carfriends.SmallVideoCarFriendsFrgment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 84);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                        "com.calbedor.main.article.smallvideo.play.fragment.carfriends.SmallVideoCarFriendsFrgment", "", "", "",
                        "void"), 350);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is told before super.onCreate runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
    }

    /**
     * Body run by the closure: inflates without attaching, then initView must come before
     * initData, because initData uses vRecyclerView and vAHErrorLayout.
     */
    static final View onCreateView_aroundBody0(SmallVideoCarFriendsFrgment fragment, LayoutInflater inflater,
                                               ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View root = inflater.inflate(R.layout.fra_small_video_play_car, container, false);
        fragment.initView(root);
        fragment.initData();
        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Packs the arguments into a join point and closure state, then lets AHUIInjector's around
        // advice run the closure and return the view it built.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView((new SmallVideoCarFriendsFrgment$AjcClosure1(os))
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Relies on the presenter and error layout built in onCreateView. On the first visible call once
     * the view exists it issues a cache read and then a network read for a refresh (action 1). If
     * the view is not there yet, initData issues them instead. Later calls only
     * restart the page-view timer.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (isFirstVisible && getView() != null) {
                isFirstVisible = false;
                this.vAHErrorLayout.setErrorType(4);
                this.vAHErrorLayout.setVisibility(View.VISIBLE);
                mPresenter.loadData(1, true, AHBaseServant.ReadCachePolicy.ReadCacheOnly);
                mPresenter.loadData(1, true, AHBaseServant.ReadCachePolicy.ReadNetOnly);
            }
            PVArticleVideoUtils.pvVideoShotCarChatListStart();
            isPageVisible = true;
        } else {
            isPageVisible = false;
        }
    }


    private void initView(View root) {
        vRefreshTopView = (AHTipView) root.findViewById(R.id.refresh_tips);
        vPull2Refresh = (PtrDefaultFrameLayout) root.findViewById(R.id.car_firends_pull);
        vPull2Refresh.setBackground(getResources().getDrawable(R.color.color16));
        vRecyclerView = (RecyclerView) root.findViewById(R.id.car_recyclerview);
        // Two columns laid out vertically; findMax and the decoration's spanIndex depend on this
        // span count.
        recyclerViewLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        vRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        vAHErrorLayout = (AHErrorLayout) root.findViewById(R.id.car_list_aherrorlayout);
        vAHErrorLayout.setNoDataActionContent("刷新重试");
        vAHErrorLayout.setBackground(getResources().getDrawable(R.color.color16));
        recyclerViewLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE); //设置滚动的时候分割线为0
        // With no item animator, adapter changes are applied without animation.
        vRecyclerView.setItemAnimator(null);
        divider = ScreenUtils.dpToPxInt(getActivity(), 10);
        // Gives every item a top gap of divider. Items other than adapter position 0 get divider
        // on the outer edge and divider/4 on the inner edge. For example, with divider 30 px a
        // left-column item gets left 30 and right 7 by integer division.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                outRect.top = divider;
                int p = parent.getChildAdapterPosition(view);
                // Position 0 keeps zero side offsets.
                if (p != 0) {
                    if (spanIndex == 0) {
                        //左列
                        outRect.left = divider;
                        outRect.right = divider / 4;
                    } else {
                        outRect.right = divider;
                        outRect.left = divider / 4;
                    }
                }
            }
        };
        vRecyclerView.addItemDecoration(decoration);
        vRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Nothing to page through while the adapter is empty.
                if (vAdapter.isEmpty())
                    return;
                // Takes one last-visible position per span and the largest of them, since spans
                // end at different heights.
                int[] lastVisiblePositions = new int[recyclerViewLayoutManager.getSpanCount()];
                recyclerViewLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                int lastVisiblePos = findMax(lastVisiblePositions);
                int totalItemCount = recyclerViewLayoutManager.getItemCount();
                int visibleItemCount = recyclerViewLayoutManager.getChildCount();
                // Pages only when scrolling stops and the last item is shown. For example, with 20
                // items and last positions {18, 19} the max is 19 ≥ 19, so a page loads unless
                // isloadmore is 0.
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePos >= totalItemCount - 1) {
                    if (mPresenter != null && isloadmore != 0)
                        mPresenter.loadData(2, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passing null lets the layout manager allocate the array; index 0 is the first
                // span.
                int[] firstVisiblePosition = recyclerViewLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisiblePosition[0] == 0) {
                    isFirstCard = true;
                } else {
                    isFirstCard = false;
                }
                // Pull-to-refresh is allowed only when position 0 is first and the first child
                // sits exactly the decoration's top gap (divider) from the top.
                if (firstVisiblePosition[0] == 0 && recyclerViewLayoutManager.getChildAt(0).getY() == divider) {
                    isPull2Refresh = true;
                } else {
                    isPull2Refresh = false;
                }
            }
        });

        // The refresh gate reads the flag onScrolled keeps; a pull runs a network-only refresh
        // with false as the second argument, unlike the first load.
        vPull2Refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isPull2Refresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
            }
        });
    }

    /**
     * @Description 初始化逻辑
     */
    private void initData() {
        // The presenter is created before the retry listener and the sharer registration, both of
        // which call into it.
        initParams = new SmallVideoListContract.InitParams();
        vAdapter = new SmallVideoCarFriendsAdapter(getContext());
        vAdapter.setDataShareKey(dataShareKey);
        vRecyclerView.setAdapter(vAdapter);
        mPresenter = new SmallVideoCarFriendsPresenterImpl(initParams);
        mPresenter.initModel();
        mPresenter.setDataComplete(this);
        // Registers this fragment as the data provider for dataShareKey until onDestroyView
        // removes it.
        SmallVideoDataSharer.addDataProvider(dataShareKey, this);

        // Both retry actions issue the same network-only refresh.
        this.vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
            }

            @Override
            public void onNoDataStatusAction(View v) {
                mPresenter.loadData(1, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
            }
        });
        // Covers the case where the fragment was already visible before its view existed, when
        // setUserVisibleHint could not load.
        if (isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            this.vAHErrorLayout.setErrorType(4);
            this.vAHErrorLayout.setVisibility(View.VISIBLE);
            // The cache read is issued before the network read; both answers come back through
            // loadInitData.
            mPresenter.loadData(1, true, AHBaseServant.ReadCachePolicy.ReadCacheOnly);
            mPresenter.loadData(1, true, AHBaseServant.ReadCachePolicy.ReadNetOnly);
        }
    }

    /**
     * 第一次请求接口回调,和下拉刷新回调
     *
     * @param from
     * @param data
     * @param readCachePolicy
     */
    @Override
    public void loadInitData(EDataFrom from, Object data, AHBaseServant.ReadCachePolicy readCachePolicy) {
        // The refresh spinner and error layout are cleared first, so they are gone even when the
        // result has no items.
        vPull2Refresh.refreshComplete();
        vAHErrorLayout.setVisibility(View.GONE);
        if (data != null && data instanceof SmallVideoListResult) {
            // A non-empty list replaces the adapter's data and cacheData. An empty list with an
            // empty adapter shows error type 3, except after a cache-only read, so an empty cache
            // does not show an error before the network answers.
            if (vAdapter != null && ((SmallVideoListResult) data).list.size() > 0) {
                vAdapter.setIsloadmore(((SmallVideoListResult) data).isloadmore);
                vAdapter.setSmallVideoListResult(((SmallVideoListResult) data));
                vAdapter.initData(((SmallVideoListResult) data).list);
                writeDataToCache(true, ((SmallVideoListResult) data).list);
                isloadmore = ((SmallVideoListResult) data).isloadmore;
            } else if (vAdapter.isEmpty()) {
                if (readCachePolicy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                    vAHErrorLayout.setErrorType(3);
                }
            }
            // 网络判断
            if (from == EDataFrom.FromCache) {
                if (!NetUtils.isAvailable()) {  //网络不可用
                    showTipMessage(getContext().getResources().getString(R.string.network_error_info));
                }
            } else {
                if (!TextUtils.isEmpty(((SmallVideoListResult) data).toastmsg)) {
                    showTipMessage(((SmallVideoListResult) data).toastmsg);
                }
            }
            // A network result while visible restarts the page-view timer.
            if (from != null && getUserVisibleHint() && EDataFrom.FromCache != from) {
                PVArticleVideoUtils.pvVideoShotCarChatListEnd();
                PVArticleVideoUtils.pvVideoShotCarChatListStart();
            }
        }

    }

    /**
     * 加载更多数据回调
     *
     * @param from
     * @param data
     */
    @Override
    public void loadMoreComplete(EDataFrom from, Object data) {
        // Appends the page to the adapter and cacheData, then forwards the same result to the
        // sharer's listener if one is set.
        if (vAdapter != null) {
            if (data != null && data instanceof SmallVideoListResult) {
                vAdapter.setIsloadmore(((SmallVideoListResult) data).isloadmore);
                vAdapter.addData(((SmallVideoListResult) data).list);
                writeDataToCache(false, ((SmallVideoListResult) data).list);
                isloadmore = ((SmallVideoListResult) data).isloadmore;
                setDataShareResponseListener((SmallVideoListResult) data, from);
                smallVideoListResult = (SmallVideoListResult) data;
                if (from != null && getUserVisibleHint() && EDataFrom.FromCache != from) {
                    PVArticleVideoUtils.pvVideoShotCarChatListEnd();
                    PVArticleVideoUtils.pvVideoShotCarChatListStart();
                }
            }
        }

    }

    /**
     * 请求发生错误回调
     *
     * @param majorKey
     * @param error
     * @param tag
     * @param readCachePolicy
     */
    @Override
    public void loadEroor(int majorKey, AHError error, Object tag, AHBaseServant.ReadCachePolicy readCachePolicy) {
        // With nothing shown, error type 1 appears unless the read was cache-only; otherwise only
        // the footer is hidden. The failure is forwarded to the sharer either way.
        if (vPull2Refresh != null)
            vPull2Refresh.refreshComplete();
        if (vAdapter == null || vAdapter.isEmpty()) {
            if (readCachePolicy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
                vAHErrorLayout.setErrorType(1);
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            vAdapter.hideFooter();
        }
        setDataShareResponseFailureListener(error);
        String msg = getString(R.string.network_error_info);
        // Cache-only failures show no tip, since the network read that follows reports on its own.
        if (readCachePolicy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
            showTipMessage(msg);
        }
    }

    /**
     * @param arr
     * @return int
     * @Description 遍历查找一个数组中的最大值
     */
    private int findMax(int[] arr) {
        // Needs a non-empty array, which the span count of 2 provides; for {18, 19} it returns 19.
        int max = arr[0];
        for (int i : arr) {
            if (i > max) max = i;
        }
        return max;
    }

    /**
     * Pull2RefreshHandler methods; refresh in this fragment goes through the PtrHandler set in
     * initView.
     */
    @Override
    public boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(Pull2RefreshFrameLayout frame) {

    }

    @Override
    public SmallVideoListResult obtainData() {
        // Builds a new result holding a copy of cacheData, so changes the caller makes to the list
        // do not reach cacheData.
        SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
        smallVideoListResult.list = new ArrayList<SmallVideoEntity>(cacheData);
        smallVideoListResult.isloadmore = isloadmore;
        return smallVideoListResult;
    }

    @Override
    public void syncSmallVideoPosition(int index) {

    }

    @Override
    public void onResume() {
        // The tracer is told before super.onResume runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // Restarts the timer only after the first load has run and while the page is visible.
        if (getUserVisibleHint() && !isFirstVisible && isPageVisible) {
            PVArticleVideoUtils.pvVideoShotCarChatListStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timer only if it was started by visibility.
        if (isPageVisible) {
            PVArticleVideoUtils.pvVideoShotCarChatListEnd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter and unregisters from the sharer.
        if (mPresenter != null) {
            mPresenter.release();

        }
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
        // Reset so that a recreated view triggers the first load again.
        isFirstVisible = true;
    }


    /**
     * 把获取到的数据写入缓存
     *
     * @param flag
     * @param content
     */
    public void writeDataToCache(boolean flag, List<SmallVideoEntity> content) {
        // A null or empty list is ignored, so an empty refresh keeps the old cacheData. Otherwise
        // flag true replaces the contents and false appends to them.
        if (content != null && !content.isEmpty()) {
            if (flag) {
                cacheData.clear();
                cacheData.addAll(content);
            } else {
                cacheData.addAll(content);
            }
        }
    }

    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> listener) {
        // The listener is stored before the request, so the page reaches it through
        // loadMoreComplete or the error through loadEroor.
        dataShareResponseListener = listener;
        mPresenter.loadData(2, false, AHBaseServant.ReadCachePolicy.ReadNetOnly);
    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    @Override
    public void deleteItem(SmallVideoEntity smallVideoEntity) {
        try {
            // Removes the item from cacheData and then from the adapter's list.
            if (!CollectionUtils.isEmpty(cacheData)) {
                cacheData.remove(smallVideoEntity);
                deleteData(smallVideoEntity);
            }
        } catch (Exception e) {
            // 删除失败时忽略
        }
    }

    /**
     * 从列表中删除条目
     *
     * @param smallVideoEntity
     */
    public void deleteData(SmallVideoEntity smallVideoEntity) {
        // Removal uses equals on the adapter's own list, then refreshes the whole grid.
        if (smallVideoEntity == null || vAdapter == null || CollectionUtils.isEmpty(vAdapter.getmList())) {
            return;
        }
        if (vAdapter.getmList().contains(smallVideoEntity)) {
            vAdapter.getmList().remove(smallVideoEntity);
        }
        vAdapter.notifyDataSetChanged();
    }

    public void setDataShareResponseListener(SmallVideoListResult smallVideoListResult, EDataFrom from) {
        if (dataShareResponseListener != null) {
            // Passes the result, its source and an empty string to the listener.
            dataShareResponseListener.onReceiveData(smallVideoListResult, from, "");
        }
    }

    public void setDataShareResponseFailureListener(AHError error) {
        if (dataShareResponseListener != null) {
            dataShareResponseListener.onFailure(error, "");
        }
    }

    public void showTipMessage(final String msg) {
        // Posts to the main looper, so it may be called from any thread; the tip appears after 500
        // ms and stays for 2000 ms.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipViewController.showTip(vRefreshTopView, msg, 2000);
            }
        }, 500);
    }
}
