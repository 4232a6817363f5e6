/*
 * Shows one subject's small videos as a list of three-item rows, loads pages lazily and shares the
 * loaded items with a player through SmallVideoDataSharer. The view is created through an AspectJ
 * around advice and registered as a data provider under a hash-based key, and the first visible
 * moment starts a network load. Responses pass through the listener set in loadListData, either
 * into refreshData for a first page or into an append path for later pages. Both paths regroup
 * items with dataGroup, keep every loaded item in cacheData and let checkData switch load-more on
 * or off.
 */
package com.calbedor.main.article.smallvideo.subject;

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

public class SmallVideoSubjectFragment extends BaseFragment implements RefreshableTopViewHolder
       , RefreshableView.PullToRefreshCallback, RefreshableView.LoadMoreCallback, SmallVideoDataSharer.DataProvider{

    /**
     * Page id for the next load-more request, taken from each response's pageid; refresh requests
     * send "0" instead.
     */
    private String mLastId = "0";
    private static final String TAG = SmallVideoSubjectFragment.class.getSimpleName();
    private RefreshableTopView vRefreshableTopView;// 刷新提示
    private ParallaxListView vAHRefreshableListView;
    private AHErrorLayout vAHErrorLayout;

    private SmallVideoSubjectListServant mListServant;//列表Servant
    private SmallVideoSubjectListAdapter mListAdapter;//列表adapter

    /**
     * Last response received; its backdata is sent back with the next request.
     */
    private SmallVideoSubjectResult result;

    private int position; //页签位置：0 综合，1 最新
    /**
     * Every item loaded since the last non-empty refresh, in order; dataGroup regroups from it and
     * obtainData hands a copy of it to the player.
     */
    private List<SmallVideoEntity> cacheData = new ArrayList<>(); //缓存数据

    /**
     * Set by loadMore and cleared by releaseDataShareResponseListener; while it is set, each
     * matching response or failure is forwarded to it.
     */
    private ResponseListener<SmallVideoListResult> dataShareResponseListener; // 数据共享responselistener

    private int subjectId = 0;
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Becomes true on the first visible load or on any refreshData call, so setUserVisibleHint
     * starts the initial load only once.
     */
    private boolean loadedData = false;

    /**
     * End-of-list footer; checkData removes the old one before it adds a new one, so no more than
     * one is attached.
     */
    private View mNoDataFooter;

    private int dataShareKey = hashCode();//唯一值，做数据分享

    /**
     * Last isloadmore value seen by checkData, reported to the player through obtainData.
     */
    private int isloadmore = 0;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join-point description of onCreateView that onCreateView reuses on every
     * call.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SmallVideoSubjectFragment.java", SmallVideoSubjectFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.smallvideo.subject.SmallVideoSubjectFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 82);
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Packs the view arguments into a join point and a closure; AHUIInjector's around advice
        // decides when the closure runs, and the closure calls onCreateViewAroundBody with the
        // same arguments.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new SmallVideoSubjectFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Inflates the list layout, wires up the views and registers this fragment as a data provider
     * under dataShareKey; onDestroyView removes that registration.
     */
    static final View onCreateViewAroundBody(SmallVideoSubjectFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View root = inflater.inflate(R.layout.article_list,container,false);
        root.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
        fragment.initView(root);
        SmallVideoDataSharer.addDataProvider(fragment.dataShareKey, fragment);
        return root;
    }

    public AHRefreshableListView getListView() {
        return vAHRefreshableListView;
    }

    private void initView(View view) {
        vRefreshableTopView = view.findViewById(R.id.article_list_ahpullview_topview);
        vRefreshableTopView.setHideType(Constant.HIDE_TYPE);
        vAHRefreshableListView = view.findViewById(R.id.article_list_ahpullview);
        // Pull-to-refresh and load-more start disabled; checkData turns load-more on once a
        // response reports more pages.
        vAHRefreshableListView.setPullRefreshEnabled(false);
        if (vAHRefreshableListView instanceof MagicRefreshableListView) {
            ((MagicRefreshableListView) vAHRefreshableListView).setMagic(true);
        }
        int dividerHeight = ScreenUtils.dpToPxInt(getContext(), 1);
        vAHRefreshableListView.setLoadMoreEnabled(false);
        vAHRefreshableListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        ((ListView)vAHRefreshableListView.getListView()).setSelector(android.R.color.transparent);
        ((ListView)vAHRefreshableListView.getListView()).setCacheColorHint(Color.TRANSPARENT);
        vAHRefreshableListView.setDividerHeight(dividerHeight);
        vAHRefreshableListView.setBackgroundColor(getResources().getColor(R.color.transparent));
        vAHErrorLayout = view.findViewById(R.id.article_list_aherrorlayout);
        // The error layout's bottom padding is read from an integer resource in dp and converted
        // to pixels.
        int paddingVal = getResources().getInteger(R.integer.small_video_subject_fra_tip_bottom_padding);
        int padding_ = ScreenUtils.dpToPxInt(getContext(), paddingVal);
        vAHErrorLayout.setPadding(0,0,0,padding_);
        vAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {

            }

            @Override
            public void onFailStatusAction(View v) {
                // Retrying after a failure reloads the first page from the network only.
                loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly,true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListAdapter = new SmallVideoSubjectListAdapter(getActivity());
        mListAdapter.setDataShareKey(dataShareKey);
        vAHRefreshableListView.setAdapter(mListAdapter);
        vAHRefreshableListView.setPullToRefreshCallback(this);
        vAHRefreshableListView.setLoadMoreCallback(this);
        // The error layout stays visible in its type 4 state until the first response changes or
        // dismisses it.
        vAHErrorLayout.setErrorType(4);
        vAHErrorLayout.setVisibility(View.VISIBLE);
        vAHErrorLayout.getLoadResultTextView().setTextColor(Color.parseColor("#99ffffff"));
        vAHErrorLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * @methodsName: loadListData
     * @description: 加载数据
     * @param: addCache 缓存链接参数
     * @return: void
     */
    private void loadListData(boolean isRefresh, AHBaseServant.ReadCachePolicy readCachePolicy,boolean addCache) {
        // The servant is created once and reused, while the response listener is replaced on each
        // call.
        if (mListServant == null) {
            mListServant = new SmallVideoSubjectListServant(null);
            mListServant.setClearListener(false);
        }
        mListServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom eDataFrom, Object tag) {
                // Responses whose key differs from this servant's major key are ignored.
                if (majorKey == mListServant.getMojorKey()) {

                    //添加数据分享
                    if (dataShareResponseListener != null){
                        // The player's listener receives each response before the list is updated,
                        // whether it came from a refresh or a load-more.
                        dataShareResponseListener.onReceiveData((SmallVideoSubjectResult) data, eDataFrom , "");
                    }

                    // The request tag carries the refresh flag, so the branch follows how the
                    // request was made, not the current state.
                    boolean isRefresh = (boolean) tag;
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
                            // Load-more appends: dataGroup regroups the cached items plus the new
                            // page into full rows before writeDataToCache adds the page, and this
                            // order keeps the new items from being counted twice.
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

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                if (majorKey == mListServant.getMojorKey()) {

                    //添加数据分享
                    if (dataShareResponseListener != null){
                        dataShareResponseListener.onFailure(error, "");
                    }

                    boolean isRefresh = (boolean) tag;
                    if (isRefresh) {
                        // On a failed refresh the error page appears only when the list is empty
                        // and the failure did not come from a cache read; a failed load-more only
                        // ends the footer's loading state.
                        if (mListAdapter.getCount() == 0) { // 列表为空时才显示错误页
                            if (error.errorFrom != EErrorFrom.CACHE_ERROR) { // 读取缓存出错时不显示错误页
                                vAHErrorLayout.setErrorType(1);
                                vAHErrorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        vAHRefreshableListView.onRefreshComplete();
                    } else {
                        vAHRefreshableListView.onLoadMoreComplete();
                    }
                }

            }
        });
        // Tab position maps to the request type: position 0 sends type 1, position 1 sends type 0,
        // and any other position sends 0.
        int type = 0;
        switch (position) {
            case 0:
                type = 1;//综合
                break;
            case 1:
                type = 0;//最新
                break;
            default:
                break;
        }
        // Refreshes ask for page "0" and load-more continues from mLastId; backdata stays empty
        // until a response has arrived.
        String pageId = "0";
        if (!isRefresh) pageId = mLastId;
        String backdata = "";
        if (result != null) backdata = result.backdata;
        mListServant.getDataList(backdata, subjectId, type, isRefresh, false, pageId, readCachePolicy,addCache);
    }

    public void refreshData(SmallVideoSubjectResult result) {
        if (result == null) {
            Log.e(TAG, "refreshData: result==null");
            return;
        }

        loadedData = true;
        // Called both from the network listener and from outside, so a result passed in directly
        // becomes the current one.
        if (this.result != result) {
            this.result = result;
        }
        mLastId = result.pageid;
        // An empty page shows the retry state only when nothing is listed yet, which keeps an
        // existing list on screen.
        if (result.list.isEmpty()) {
            if (mListAdapter != null && mListAdapter.isEmpty()) {
                vAHErrorLayout.setErrorType(3);
                vAHErrorLayout.setNoDataActionContent("点击重试");
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            vAHErrorLayout.dismiss();
            // cacheData is cleared before dataGroup, so the new first page is grouped alone and
            // then written back as the new cache.
            cacheData.clear();
            mListAdapter.initData(dataGroup(result.list));
            writeDataToCache(true,result.list);//更新缓存数据
        }
        checkData(result);
    }

    /**
     * 更新缓存数据
     */
    private void writeDataToCache(boolean isInit,List<SmallVideoEntity> list) {
        // A null or empty page leaves the cache untouched, even when isInit is true.
        if (list == null || list.isEmpty()) return;
        if (isInit) cacheData.clear();
        cacheData.addAll(list);
    }

    /***
     * @methodName: dataGroup
     * @description:  数据分组 三个一组，最后不足三个的单独成组
     * @param: 分页数据
     */
    private List<SmallVideoGroupEntity> dataGroup(List<SmallVideoEntity> list) {
        // Merges the cache with the new page, records each item's index in the merged list and
        // groups the items in order, where each index i with i % 3 == 1 takes i - 1 and i + 1. For
        // 7 items this gives rows (0,1,2) and (3,4,5), then a leftover row holding only item 6 as
        // left; for 5 items the leftover row holds items 3 and 4 as left and middle.
        List<SmallVideoEntity> tempEntitys = new ArrayList<>();//数据合并
        tempEntitys.addAll(cacheData);
        tempEntitys.addAll(list);
        List<SmallVideoGroupEntity> result = new ArrayList<>();
        if(tempEntitys.size() !=2) {
            for (int i = 0; i < tempEntitys.size(); i++) {
                tempEntitys.get(i).position = i;//赋值位置在总数据
                if ( i % 3 == 1) {  //中间开始三个一组
                    SmallVideoGroupEntity groupEntity = new SmallVideoGroupEntity();
                    groupEntity.middle= tempEntitys.get(i);
                    groupEntity.left =  tempEntitys.get(i - 1);
                    // When the right neighbour is missing, the partial group is dropped here and
                    // rebuilt by the remainder step below.
                    if (i + 1 >= tempEntitys.size()) break;//最后一组不足三个，留给下面处理
                    groupEntity.right = tempEntitys.get(i + 1);
                    result.add(groupEntity);
                }
            }
            if(tempEntitys.size() % 3 !=0) { //不是3的倍数
                SmallVideoGroupEntity entity = new SmallVideoGroupEntity();
                if(tempEntitys.size() % 3 > 1) {
                    entity.middle =  tempEntitys.get( tempEntitys.size() - 1);
                    entity.left =  tempEntitys.get( tempEntitys.size() - 2);
                }  else {
                    entity.left = tempEntitys.get( tempEntitys.size() - 1);
                }
                result.add(entity);
            }
        }else {
            // Exactly two items become a single row with item 0 on the left and item 1 in the
            // middle.
            SmallVideoGroupEntity groupEntity = new SmallVideoGroupEntity();
            groupEntity.left = tempEntitys.get(0);
            groupEntity.middle = tempEntitys.get(1);
            result.add(groupEntity);
        }
        return result;
    }

    private void checkData(SmallVideoSubjectResult result) {
        // Stores the load-more flag for obtainData; a null result counts as no more pages.
        isloadmore = result!=null? result.isloadmore : 0;
        if (mNoDataFooter != null) {
            ((ListView)vAHRefreshableListView.getListView()).removeFooterView(mNoDataFooter);
            mNoDataFooter = null;
        }
        // More pages are offered only when the server reports isloadmore > 0 and this page had
        // items; otherwise load-more is turned off, and an end-of-list footer is added if the
        // adapter holds any rows.
        if (result != null && result.isloadmore > 0 && !result.list.isEmpty()) {
            vAHRefreshableListView.showFooter(true);
            vAHRefreshableListView.setAutoLoadMore(true);
            vAHRefreshableListView.setLoadMoreEnabled(true);
        } else {
            vAHRefreshableListView.setAutoLoadMore(false);
            vAHRefreshableListView.setLoadMoreEnabled(false);
            vAHRefreshableListView.showFooter(false);
            if(mListAdapter != null && mListAdapter.mList !=null && mListAdapter.mList.size()>0) {
                mNoDataFooter = LayoutInflater.from(getContext()).inflate(R.layout.small_video_recycler_carfriends_footer, null);
                vAHRefreshableListView.addFooterView(mNoDataFooter);
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the request and clearing the listener stop late responses from touching the
        // destroyed views; the data-provider registration is removed as well.
        if (mListServant != null) {
            RequestUtil.releaseRequest(mListServant);
            mListServant.setNetResponseListener(null);
            mListServant = null;
        }
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
    }

    /**
     * @methodName: isEmptyPage
     * @description: 是否为空视图
     */
    private boolean isEmptyPage() {
        return mListAdapter == null || mListAdapter.isEmpty();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first page from the network the first time the fragment is both added and
        // visible; later visibility changes do nothing.
        if (isAdded() && isVisibleToUser && loadedData == false) {
            loadedData = true;
            loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
    }


    /**
     * @methodName: onSkinChangedFragment
     * @description: 换肤
     */
    public void onSkinChangedFragment() {
    }

    /**
     *  实现头部下拉刷新接口
     */
    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    /**
     *  实现底部上拉加载更多接口
     */
    @Override
    public boolean onLoadMore(boolean isUserManual) {
        // Load-more reads the network only and, unlike a refresh, passes addCache as false.
        loadListData(false, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        return true;
    }

    @Override
    public boolean onPullToRefresh(boolean isUserManual) {
        loadListData(true, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        return true;
    }

    @Override
    public SmallVideoListResult obtainData() {
        SmallVideoListResult listResult = new SmallVideoListResult();
        // Returns a copy of the cached items, so later loads do not change the list the player
        // holds.
        listResult.list = new ArrayList<>(cacheData);
        listResult.isloadmore = isloadmore;
        return listResult;
    }


    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> responseListener) {
        // Keeps the player's listener so the next responses reach it, then starts a load-more as a
        // user action.
        dataShareResponseListener = responseListener;
        onLoadMore(true);
    }

    @Override
    public void syncSmallVideoPosition(int index) {
        if(index != -1 && vAHRefreshableListView != null) {
            // Each list row holds three videos, so a video index maps to row index / 3, and index
            // 7 selects row 2; an index of -1 is ignored.
            int pos = index / 3;
            if (vAHRefreshableListView.getListView() != null) vAHRefreshableListView.setSelection(pos);
        }
    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    @Override
    public void deleteItem(SmallVideoEntity item) {

    }
}
