/*
 * Shows a video list with one filter tab that opens a side drawer of video categories loaded from
 * the "videotype" app config. Picking a category checks it, renames the tab, sets the inherited id
 * and restarts the list refresh. Each refresh also requests info-stream adverts. These go into the
 * wrapping advert adapter and into a PV tracker, keyed by zero-based list position. The tracker
 * counts visible rows on scroll only while the fragment is resumed. It is started in onResume,
 * then ended and pushed in onPause. The checked drawer index survives recreation through the saved
 * instance state.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.NewsCommonAdvertServant;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.drawer.AHMainDrawer;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamAdapter;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.PluginUtil;
import com.calbedor.main.article.view.AHFilterView;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.db.AppConfigDb;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.view.drawerview.OrderDrawer;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.LinkedHashMap;
import java.util.List;

public class CategoryVideoListFragment extends VideoListFragment implements View.OnClickListener, AHMainDrawer.IMainDrawerListener {

    /**
     * Index of the checked drawer entry. fillStaticUIData uses it to choose the tab label, and the
     * drawer click handler uses it to uncheck the previous entry.
     */
    private int lastPosition = 0;
    /** 视频分类列表数据 */
    private List<ChooseEntity> orderDrawerList;
    /** 左右滑动控件 */
    private OrderDrawer orderDrawer;

    private AdvertInfoStreamAdapter mAdvertAdapter;

    private AHFilterView mAHFilterView;

    @Override
    protected BaseAdapter getWrappedAdapter(BaseAdapter rawAdapter) {
        // The advert adapter is kept in a field so that loadAdvert can later hand it the advert
        // map.
        mAdvertAdapter = new AdvertInfoStreamAdapter(adapter, mActivity);
        return mAdvertAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved index is restored before super.onCreate runs, so it is in place before the
        // superclass setup starts.
        if (savedInstanceState != null) {
            lastPosition = savedInstanceState.getInt("lastPosition");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Scrolling reports the visible row range to the advert PV tracker.
        registerOnScrollListener(new ListScrollListener());
        return v;
    }

    @Override
    public void fillStaticUIData() {
        super.fillStaticUIData();
        orderDrawer = new OrderDrawer(mActivity, "视频分类");
        orderDrawer.setOnDrawerListener(this);
        // The list may be null or empty. In that case the tab keeps the label "全部" and onClick
        // tries to load it again.
        orderDrawerList = AppConfigDb.getInstance().getConfig("videotype", 1);

        String text = "全部";
        if (orderDrawerList != null && orderDrawerList.size() > 0) {
            // lastPosition is used as an index here, so it must be below the list size.
            ChooseEntity tmp = orderDrawerList.get(lastPosition);
            tmp.setChecked(true);
            text = tmp.getName();
        }
        // The map has a single entry, so the filter view shows one tab, and clicking it calls this
        // fragment's onClick.
        LinkedHashMap<String, View.OnClickListener> tabsStrListener = new LinkedHashMap<String, View.OnClickListener>();
        tabsStrListener.put(text, this);

        mAHFilterView = (AHFilterView)mRootView.findViewById(R.id.article_list_filter);
        mAHFilterView.setTabsStrListener(tabsStrListener);
        mAHFilterView.setVisibility(View.VISIBLE);

        orderDrawer.setList(orderDrawerList);
        orderDrawer.setOnItemClickListener(orderDrawerOnItemClickListener);
    }

    @Override
    public void onRefresh() {
        // The advert request is started before the list refresh so that both load together.
        loadAdvert();
        super.onRefresh();
    }

    private AdapterView.OnItemClickListener orderDrawerOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ChooseEntity carConditionEntity = orderDrawerList.get(position);
            // Only a change of selection moves the check mark. For example, with lastPosition 0
            // and a click on 3, entry 0 is unchecked, entry 3 is checked and lastPosition becomes
            // 3. Clicking the current entry still relabels the tab and refreshes.
            if (lastPosition != position) {
                ChooseEntity entity = orderDrawerList.get(lastPosition);
                entity.setChecked(false);
                carConditionEntity.setChecked(true);
                lastPosition = position;
            }

            // The old tab strings are cleared before slot 0 gets the new category name.
            mAHFilterView.getTabsStrings().clear();
            mAHFilterView.setText(0, carConditionEntity.getName());
            // The inherited id is set before startRefreshing, so it is in place when the refresh
            // begins.
            CategoryVideoListFragment.this.id = carConditionEntity.getSid();


            orderDrawer.closeDrawer();
            mAHRefreshableListView.startRefreshing();
            doUMengEventForVideoCategory(carConditionEntity.getSid());

        }
    };
    /**
     * Tracks advert page views for this stream. It is ended and restarted around pause, resume and
     * each new advert load.
     */
    private ADPVOnInfoStream mADPVInfStream = new ADPVOnInfoStream("视频");

    public void loadAdvert() {
        NewsCommonAdvertServant servant = new NewsCommonAdvertServant();
        servant.getAdvertData(1, "2",
                AHClientConfig.getInstance().getAhClientVersion(),
                DeviceHelper.getIMEI(),
                "0",
                LocationHelper.getInstance().getCurrentLongitude(),
                LocationHelper.getInstance().getCurrentLatitude(),
                LocationHelper.getInstance().getCurrentCityId(false),
                AdvertDevice.getOri(getActivity()),
                new ResponseListener<List<NewsAdvertEntity>>() {

                    @Override
                    public void onReceiveData(List<NewsAdvertEntity> data, EDataFrom dataFrom,
                            Object tag) {
                        // The response can arrive after the fragment is detached. Returning here
                        // keeps the fragment and its adapter untouched.
                        if (!isAdded() || isRemoving())
                            return;

                        if (!data.isEmpty()) {

                            // The PV for the previous advert set ends before the new entities are
                            // registered.
                            mADPVInfStream.endCurrentPV();
                            SparseArray<NewsAdvertEntity> advertMap = new SparseArray<NewsAdvertEntity>(1);

                            for (NewsAdvertEntity entity : data) {
                                if (entity.isHaveAd) {
                                    // posIndex is one-based and the map is keyed zero-based, so
                                    // posIndex 3 goes under key 2. Only entries with isHaveAd
                                    // reach the adapter, but every entry is given to the PV
                                    // tracker.
                                    advertMap.put(entity.posIndex - 1, entity);
                                }
                                mADPVInfStream.putADEntity(entity.posIndex - 1, entity);
                            }
                            // An empty response skips this step, so the adapter keeps the adverts
                            // it already has.
                            mAdvertAdapter.setData(advertMap);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        LogUtil.e("BaseListFragment", "request NewsADServant data error :"+error);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the list's own adapter, which holds both news rows and advert rows, so
        // both types are checked below.
        if (position <= parent.getAdapter().getCount()) {
            Object object = parent.getAdapter().getItem(position);
            if (object instanceof NewsEntity) {
                NewsEntity newsentity = (NewsEntity)object;
                adapter.notifyDataSetChanged();
                // The article id is passed as a string together with its update time, and the page
                // opens for a result.
                ArticlePagerActivity.invokeForResult(this, mActivity, ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO, newsentity.getId() + "",
                        newsentity.getUpdateTime(), 1, 11, "");

                UMengHelper.addUMengCount("v400_article_articleList", "文章-文章列表页-文章标题点击");
                UMengHelper.addUMengCount("v400_article_videoPage", "文章-视频-来源-视频列表");

            } else if (object instanceof NewsAdvertEntity) {
                NewsAdvertEntity entity = (NewsAdvertEntity)object;
                // Advert rows open their jump URL in the common browser instead of the article
                // pager.
                PluginUtil.launchCommonBrowser(getActivity(), entity.jumpBrowserUrl, "", "");

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can restore the checked category after recreation.
        outState.putInt("lastPosition", lastPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The config is loaded again when the earlier load returned nothing, so a later tap can
        // still fill the drawer.
        if (orderDrawerList == null
                || (orderDrawerList != null
                && orderDrawerList.size() == 0)) {
            orderDrawerList = AppConfigDb.getInstance().getConfig("videotype", 1);
            orderDrawer.setList(orderDrawerList);
            orderDrawer.setOnItemClickListener(orderDrawerOnItemClickListener);
        }
        // The page view ends before the drawer covers the list.
        endPv();
        orderDrawer.openDrawer();
    }

    private void doUMengEventForVideoCategory(String id){
        String unEntity = null;
        // Maps the numeric category sid to an analytics label. A sid with no case, such as 6,
        // leaves unEntity null, and no event is sent.
        switch (Integer.parseInt(id)) {
            case 0:
                unEntity = "文章-视频";
                break;
            case 1:
                unEntity = "文章-视频-新车";
                break;
            case 2:
                unEntity = "文章-视频-试车";
                break;
            case 5:
                unEntity = "文章-视频-技术";
                break;
            case 4:
                unEntity = "文章-视频-花边";
                break;
            case 8:
                unEntity = "文章-视频-原创";
                break;
            case 7:
                unEntity = "文章-视频-事件";
                break;
            case 3:
                unEntity = "文章-视频-广告";
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(unEntity)) {
            UMengHelper.addUMengCount("v400_article", unEntity);
        }
    }

    /**
     * Both drawer PV hooks are empty in this class.
     */
    public void endPvInDrawer() {
    }

    public void beginPvInDrawer() {
    }

    @Override
    public void onSkinChangedFragment() {
        super.onSkinChangedFragment();
        if (orderDrawer != null) {
            orderDrawer.onSkinChanged();
        }

    }

    /**
     * Set true in onResume and false in onPause. While it is false, scroll events record no advert
     * PVs.
     */
    private boolean isOnResume = false;

    @Override
    public void onResume() {
        isOnResume = true;
        mADPVInfStream.beginCurrentPV();
        super.onResume();
    }

    @Override
    public void onPause() {
        isOnResume = false;
        mADPVInfStream.endCurrentPV();
        ADPVPushManager.forcePush();
        super.onPause();
    }

    @Override
    public boolean isDownloadPage() {
        // Counts as the download page only while this fragment's menu is visible, for example as
        // the shown pager page.
        return isMenuVisible();
    }


    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            final int firstPosition = firstVisibleItem;
            // The last index is inclusive. For example, first 4 with 5 visible gives rows 4 to 8.
            final int lastPosition = firstPosition + visibleItemCount - 1;

            if (isOnResume && mADPVInfStream != null) {
                mADPVInfStream.pv(firstPosition, lastPosition);
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // The msg argument is ignored. The network error text is always shown, anchored on the
        // filter view, for 2000 ms.
        AHCustomSnackbar.createTextTip(mActivity, getResources().getString(R.string.network_error_info), mAHFilterView, 2000);
    }
}
