/*
 * Shows a music topic's small videos as list rows of up to three, loaded page by page through
 * SmallMusicSubjectListServant. Loading is lazy: the first page is requested when the fragment
 * first becomes visible, later pages come from the list's load-more callback, and the error layout
 * offers a retry. Each response updates the adapter and is also passed to any listener registered
 * through the SmallVideoDataSharer provider methods, which let another screen read the flat cached
 * list and ask for more. onCreateView runs through the AHUIInjector around advice; the fragment
 * registers as a data provider there and unregisters in onDestroyView.
 */
package com.calbedor.main.article.smallvideo.music;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.constant.Constant;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.view.MagicRefreshableListView;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SmallMusicSubjectFragment extends BaseFragment implements RefreshableTopViewHolder, RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, SmallVideoDataSharer.DataProvider {
    /**
     * Built once in the static initializer and used by every onCreateView call to make its join
     * point.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    private ParallaxListView vAHRefreshableListView;
    private RefreshableTopView vRefreshableTopView;
    private AHErrorLayout vAHErrorLayout;
    private SmallVideoSubjectResult result;
    private SmallMusicSubjectListAdapter mListAdapter;
    /**
     * Page cursor sent with load-more requests. Refreshes always send "0", and each response
     * replaces the cursor with the returned pageid.
     */
    private String mLastId = "0";
    private SmallMusicSubjectListServant mListServant;
    /**
     * Flat list of every entity shown so far, in display order. dataGroup puts it ahead of
     * incoming pages, and obtainData hands out a copy.
     */
    private List<SmallVideoEntity> cacheData = new ArrayList();
    private String subjectId = "";
    /**
     * Set once a load has started or data has been applied, so the visibility hook requests only
     * the first time.
     */
    private boolean loadedData = false;
    /**
     * Identity hash used as this fragment's key in SmallVideoDataSharer and handed to the adapter.
     */
    private int dataShareKey = this.hashCode();
    /**
     * Set by loadMore from another screen. It is told about each later response or failure until
     * releaseDataShareResponseListener clears it.
     */
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;
    private int position;
    /**
     * Last isloadmore value seen; checkData updates it and obtainData reports it.
     */
    private int isloadmore = 0;

    public SmallMusicSubjectFragment() {
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SmallMusicSubjectFragment.java", SmallMusicSubjectFragment.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.smallvideo.music.SmallMusicSubjectFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 82);
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public AHRefreshableListView getListView() {
        return this.vAHRefreshableListView;
    }

    /**
     * Pull-to-refresh and load-more both start disabled here; checkData turns load-more on once a
     * response says more pages exist. The error layout's retry action reloads the first page from
     * the network.
     */
    private void initView(View view) {
        this.vRefreshableTopView = (RefreshableTopView)view.findViewById(R.id.article_list_ahpullview_topview);
        this.vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        this.vAHRefreshableListView = (ParallaxListView)view.findViewById(R.id.article_list_ahpullview);
        this.vAHRefreshableListView.setPullRefreshEnabled(false);
        if (this.vAHRefreshableListView instanceof MagicRefreshableListView) {
            this.vAHRefreshableListView.setMagic(true);
        }

        int dividerHeight = ScreenUtils.dpToPxInt(this.getContext(), 1.0F);
        this.vAHRefreshableListView.setLoadMoreEnabled(false);
        this.vAHRefreshableListView.setDivider(new ColorDrawable(0));
        ((ListView)this.vAHRefreshableListView.getListView()).setSelector(android.R.color.transparent);
        ((ListView)this.vAHRefreshableListView.getListView()).setCacheColorHint(0);
        this.vAHRefreshableListView.setDividerHeight(dividerHeight);
        this.vAHRefreshableListView.setBackgroundColor(this.getResources().getColor(R.color.transparent));
        this.vAHErrorLayout = (AHErrorLayout)view.findViewById(R.id.article_list_aherrorlayout);
        int paddingVal = this.getResources().getInteger(R.integer.small_video_subject_fra_tip_bottom_padding);
        int padding_ = ScreenUtils.dpToPxInt(this.getContext(), paddingVal);
        this.vAHErrorLayout.setPadding(0, 0, 0, padding_);
        this.vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onNoDataStatusAction(View v) {
            }

            public void onFailStatusAction(View v) {
                SmallMusicSubjectFragment.this.loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            }
        });
    }

    /**
     * Uses the views found by initView, so it relies on onCreateView having run first. The error
     * layout is shown straight away as the state before any data arrives.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mListAdapter = new SmallMusicSubjectListAdapter(this.getActivity(), this.subjectId);
        this.mListAdapter.setDataShareKey(this.dataShareKey);
        this.vAHRefreshableListView.setAdapter(this.mListAdapter);
        this.vAHRefreshableListView.setPullToRefreshCallback(this);
        this.vAHRefreshableListView.setLoadMoreCallback(this);
        this.vAHErrorLayout.setErrorType(4);
        this.vAHErrorLayout.setVisibility(View.VISIBLE);
        this.vAHErrorLayout.getLoadResultTextView().setTextColor(Color.parseColor("#99ffffff"));
        this.vAHErrorLayout.setBackgroundColor(this.getResources().getColor(R.color.transparent));
    }

    /**
     * Each call installs a new response listener, replacing the previous one, and then requests
     * one page. The tag of each reply is read as the refresh flag, which tells a first-page reply
     * from a load-more reply.
     */
    private void loadListData(boolean isRefresh, AHBaseServant.ReadCachePolicy cachePolicy, boolean addCache) {
        if (this.mListServant == null) {
            this.mListServant = new SmallMusicSubjectListServant(null);
            this.mListServant.setClearListener(false);
        }
        mListServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            public void onResponse(int majorKey, Object data, EDataFrom from, Object tag) {
                // Replies carrying any other key from the servant are ignored.
                if (majorKey == mListServant.getMojorKey()) {
                    if (dataShareResponseListener != null) {
                        dataShareResponseListener.onReceiveData((SmallVideoSubjectResult) data, from, "");
                    }

                    boolean isRefresh = (Boolean) tag;
                    if (isRefresh) {
                        vAHRefreshableListView.onRefreshComplete();
                        vAHErrorLayout.dismiss();
                        if (data != null) {
                            result = (SmallVideoSubjectResult) data;
                            refreshData(result);
                        }
                    } else {
                        vAHRefreshableListView.onLoadMoreComplete();
                        if (data != null) {
                            result = (SmallVideoSubjectResult) data;
                            // Load-more path: the cursor advances, and dataGroup must run before
                            // writeDataToCache because it merges the cache with the new page.
                            // Appending to the cache first would show the new items twice.
                            mLastId = result.pageid;
                            if (!result.list.isEmpty()) {
                                mListAdapter.setList(dataGroup(result.list));
                                writeDataToCache(false, result.list);
                            }

                            checkData(result);
                        }
                    }

                }
            }

            public void onFailed(int majorKey, AHError error, Object tag) {
                if (majorKey == mListServant.getMojorKey()) {
                    if (dataShareResponseListener != null) {
                        dataShareResponseListener.onFailure(error, "");
                    }

                    boolean isRefresh = (Boolean) tag;
                    if (isRefresh) {
                        // After a failed refresh, the failure view appears only when nothing is
                        // shown yet and the error did not come from the cache.
                        if (mListAdapter.getCount() == 0 && error.errorFrom != EErrorFrom.CACHE_ERROR) {
                            vAHErrorLayout.setErrorType(1);
                            vAHErrorLayout.setVisibility(View.VISIBLE);
                        }

                        vAHRefreshableListView.onRefreshComplete();
                    } else {
                        vAHRefreshableListView.onLoadMoreComplete();
                    }
                }

            }
        });
        // Maps the tab position to the request type: position 0 sends 1, position 1 sends 0, and
        // any other position keeps 0.
        int type = 0;
        switch(this.position) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 0;
        }

        String pageId = "0";
        if (!isRefresh) {
            pageId = this.mLastId;
        }

        // The backdata of the last result, or an empty string before any result, is sent back with
        // the next request.
        String backdata = "";
        if (this.result != null) {
            backdata = this.result.backdata;
        }

        this.mListServant.getDataList(backdata, this.subjectId, type, isRefresh, false, pageId, cachePolicy, addCache);
    }

    /**
     * Applies a first-page result. The cache is cleared before grouping so only the new page is
     * shown, and is then refilled with that page. An empty page shows the no-data view only when
     * the adapter is empty too, so rows already on screen stay visible.
     */
    public void refreshData(SmallVideoSubjectResult result) {
        if (result == null) {
            Log.e(TAG, "refreshData: result==null");
        } else {
            this.loadedData = true;
            if (this.result != result) {
                this.result = result;
            }

            this.mLastId = result.pageid;
            if (result.list.isEmpty()) {
                if (this.mListAdapter != null && this.mListAdapter.isEmpty()) {
                    this.vAHErrorLayout.setErrorType(3);
                    this.vAHErrorLayout.setNoDataActionContent("点击重试");
                    this.vAHErrorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.vAHErrorLayout.dismiss();
                this.cacheData.clear();
                this.mListAdapter.initData(this.dataGroup(result.list));
                this.writeDataToCache(true, result.list);
            }

            this.checkData(result);
        }
    }

    /**
     * A null or empty page leaves the cache untouched, even when isInit asks for a reset.
     */
    private void writeDataToCache(boolean isInit, List<SmallVideoEntity> list) {
        if (list != null && !list.isEmpty()) {
            if (isInit) {
                this.cacheData.clear();
            }

            this.cacheData.addAll(list);
        }

    }

    /**
     * 将缓存数据与新数据合并后按每组三个分组
     */
    private List<SmallVideoGroupEntity> dataGroup(List<SmallVideoEntity> list) {
        // Each entity's position is set to its flat index, and every index i with i % 3 == 1
        // builds a row from items i-1, i and i+1. With five items the loop adds row (0,1,2),
        // reaches i = 4, finds no item 5 and stops without adding that row; the remainder step
        // then adds items 3 and 4 as left and middle. With four items the remainder is 1, and item
        // 3 becomes a lone left.
        List<SmallVideoEntity> tempEntitys = new ArrayList();
        tempEntitys.addAll(this.cacheData);
        tempEntitys.addAll(list);
        List<SmallVideoGroupEntity> result = new ArrayList();
        int i;
        SmallVideoGroupEntity groupEntity;
        // Exactly two items give one row of left and middle built directly; the loop that writes
        // positions is skipped in this branch.
        if (tempEntitys.size() == 2) {
            groupEntity = new SmallVideoGroupEntity();
            groupEntity.left = tempEntitys.get(0);
            groupEntity.middle = tempEntitys.get(1);
            result.add(groupEntity);
        } else {
            for(i = 0; i < tempEntitys.size(); ++i) {
                SmallVideoEntity entity = tempEntitys.get(i);
                entity.position = i;
                if (i % 3 == 1) {
                    groupEntity = new SmallVideoGroupEntity();
                    groupEntity.middle = tempEntitys.get(i);
                    groupEntity.left = tempEntitys.get(i - 1);
                    if (i + 1 >= tempEntitys.size()) {
                        break;
                    }

                    groupEntity.right = tempEntitys.get(i + 1);
                    result.add(groupEntity);
                }
            }

            if (tempEntitys.size() % 3 != 0) {
                groupEntity = new SmallVideoGroupEntity();
                if (tempEntitys.size() % 3 > 1) {
                    groupEntity.middle = tempEntitys.get(tempEntitys.size() - 1);
                    groupEntity.left = tempEntitys.get(tempEntitys.size() - 2);
                } else {
                    groupEntity.left = tempEntitys.get(tempEntitys.size() - 1);
                }

                result.add(groupEntity);
            }
        }

        return result;
    }

    /**
     * Load-more and the footer are switched on only when the result allows more pages and the page
     * was not empty. An empty page or a null result switches them off.
     */
    private void checkData(SmallVideoSubjectResult result) {
        this.isloadmore = result != null ? result.isloadmore : 0;
        if (result != null && result.isloadmore > 0 && !result.list.isEmpty()) {
            this.vAHRefreshableListView.showFooter(true);
            this.vAHRefreshableListView.setAutoLoadMore(true);
            this.vAHRefreshableListView.setLoadMoreEnabled(true);
        } else {
            this.vAHRefreshableListView.setAutoLoadMore(false);
            this.vAHRefreshableListView.setLoadMoreEnabled(false);
            this.vAHRefreshableListView.showFooter(false);
        }

    }

    /**
     * Releases the pending request and drops the servant, so a later load builds a new one. It
     * also removes the provider entry added in onCreateViewBody.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mListServant != null) {
            RequestUtil.releaseRequest(this.mListServant);
            this.mListServant.setNetResponseListener(null);
            this.mListServant = null;
        }

        SmallVideoDataSharer.deleteDataProvider(this.dataShareKey);
    }

    private boolean isEmptyPage() {
        return this.mListAdapter == null || this.mListAdapter.isEmpty();
    }

    /**
     * Loads the first page only when the fragment is attached, visible and has not loaded before.
     * The flag is set before the request, so repeated visibility changes do not repeat it.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isAdded() && isVisibleToUser && !this.loadedData) {
            this.loadedData = true;
            this.loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }

    }

    public void onSkinChangedFragment() {
    }

    public RefreshableTopView getRefreshableTopView() {
        return this.vRefreshableTopView;
    }

    public boolean onLoadMore(boolean isUserManual) {
        this.loadListData(false, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        return true;
    }

    public boolean onPullToRefresh(boolean isUserManual) {
        this.loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        return true;
    }

    /**
     * Returns a new list of the cached entities, so later cache changes do not alter the caller's
     * list, although the entity objects themselves are shared.
     */
    public SmallVideoListResult obtainData() {
        SmallVideoListResult listResult = new SmallVideoListResult();
        listResult.list = new ArrayList(this.cacheData);
        listResult.isloadmore = this.isloadmore;
        return listResult;
    }

    /**
     * Stores the caller's listener first, so the reply to the load-more request started next
     * reaches it.
     */
    public void loadMore(ResponseListener<SmallVideoListResult> responseListener) {
        this.dataShareResponseListener = responseListener;
        this.onLoadMore(true);
    }

    public void deleteItem(SmallVideoEntity smallVideoEntity) {
    }

    /**
     * Turns a flat item index into a row index, since each row holds three items: item 7 selects
     * row 2. A value of -1 is ignored.
     */
    public void syncSmallVideoPosition(int position) {
        if (position != -1 && this.vAHRefreshableListView != null) {
            position /= 3;
            if (this.vAHRefreshableListView.getListView() != null) {
                this.vAHRefreshableListView.setSelection(position);
            }

        }
    }

    public void releaseDataShareResponseListener() {
        this.dataShareResponseListener = null;
    }

    /**
     * The real onCreateView body, reached through OnCreateViewClosure.run. Its registration with
     * SmallVideoDataSharer pairs with the removal in onDestroyView.
     */
    static final View onCreateViewBody(SmallMusicSubjectFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint jp) {
        View view = inflater.inflate(R.layout.article_list, container, false);
        view.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        fragment.initView(view);
        SmallVideoDataSharer.addDataProvider(fragment.dataShareKey, fragment);
        return view;
    }

    /**
     * Packs the arguments in the order OnCreateViewClosure.run unpacks them, then hands the
     * closure to the AHUIInjector around advice, which decides how the body runs.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint jp = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector aspectInstance = AHUIInjector.aspectOf();
        Object[] args = new Object[]{this, inflater, container, savedInstanceState, jp};
        return aspectInstance.aroundAllFragmentCreateView((new OnCreateViewClosure(args)).linkClosureAndJoinPoint(69648));
    }

    private static final String TAG = SmallMusicSubjectFragment.class.getSimpleName();

    static {
        // Runs when the class loads, so onCreateViewJoinPoint exists before the first
        // onCreateView.
        initJoinPoints();
    }

}
