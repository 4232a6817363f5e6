/*
 * Loads inline list items for a tab and hands them to an AdvertView as a SparseArray keyed by list
 * position, while feeding the same items to an ADPVOnInfoStream for view counting. createADPV must
 * run first with a non-null category: it sets pTabCategory and creates the stream, and loadAdvert
 * and loadMoreAdvert do nothing without it. Each request's servant is held until its callback
 * removes it, so onDestroy can cancel the ones still pending. On success, processReceiveData and
 * fillAdvertData rebuild pShowAdvertMap, replacing it for page 1 and appending for later pages,
 * and incrmtPageIndex moves the page cursor. visible, invisible, notifyUIVisible and onScroll
 * drive the stream's counting while the list is shown.
 */
package com.calbedor.main.article.advert.facade;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.AbsListView;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.NewsCommonAdvertServant;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.main.article.advert.view.adv.observer.AdvertUIObserver;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页广告服务中心助理类
 */
public class AdvertArticleListFacade extends AdvertBaseFacade {

    public interface AdvertView<T> {
        /**
         * 显示广告
         * @param advertEntities 传入的显示广告参数，由原有列表页数据对象决定
         */
        void showAdvert(T advertEntities);

        Activity getAdvertContext();

        String getAdvertUserChoiceCity();
    }

    // onDestroy 时取消请求所使用的引用
    private List<BaseServant> pOnDestroyServants;

    protected ADPVOnInfoStream pADPVInfStream;
    protected String pTabCategory;
    /**
     * Volatile so a page value written by incrmtPageIndex from a response callback is seen by
     * whichever thread next calls loadMoreAdvert.
     */
    protected volatile int pPageIndex;
    /**
     * Current position-to-item map last passed to showAdvert; adjusted in place of being rebuilt
     * only by subclasses.
     */
    protected SparseArray<NewsAdvertEntity> pShowAdvertMap;
    protected AdvertView<SparseArray<NewsAdvertEntity>> pAdvertView;

    protected String seriesId = ""; //系列 ID
    protected String seriesName = ""; //车系名

    // 信息流插广告时 广告所在插入在 ArrayList 中的偏移位置
    protected int pInsertOffset;
    /**
     * Added to posIndex - 1 for stream keys, while pInsertOffset is added for view keys; e.g.
     * posIndex 3, pInsertOffset 1, pPVOffset 0 gives view key 3 and stream key 2.
     */
    protected int pPVOffset;

    /** 构造方法 */
    public AdvertArticleListFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView, int insertOffset,
                                   boolean observable) {
        pOnDestroyServants = new ArrayList<BaseServant>();
        pShowAdvertMap = new SparseArray<NewsAdvertEntity>();
        pAdvertView = advertView;
        pInsertOffset = insertOffset;

        // Registration is optional here, but onDestroy always unregisters pAdvertView.
        if (observable)
            AdvertUIObserver.getInstance().registerUI(advertView, this);
    }

    /** 构造方法 */
    public AdvertArticleListFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView, boolean observable) {
        this(advertView, 0, observable);
    }

    /** 构造方法 */
    public AdvertArticleListFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
        this(advertView, 0, true);
    }

    /** 构造方法 */
    public AdvertArticleListFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView, int insertOffset) {
        this(advertView, insertOffset, true);
    }

    /** 0 表示没有偏移量，偏移量是设置的虚拟 position 与实际统计的 position 偏移量 */
    public void setPVOffset(int pvOffset) {
        pPVOffset = pvOffset;
    }

    /** 根据显示 TAB 加载广告 */
    public void loadAdvert() {
        if (pTabCategory!=null) {
            // A fresh load always restarts at page 1, which makes fillAdvertData replace the map
            // rather than append.
            pPageIndex = 1;
            loadAdvert(pTabCategory, pPageIndex);
        }
    }

    /** 加载更多广告 */
    public void loadMoreAdvert() {
        if (pTabCategory != null) {
            // Reuses pPageIndex as last advanced by incrmtPageIndex; after a failure it is not
            // advanced, so the same page is requested again.
            loadAdvert(pTabCategory, pPageIndex);
        }
    }

    public void createADPV(String category, String pvScene) {
        pTabCategory = category;
            // The short form clears any series filter left by the four-argument overload, so later
            // requests send empty series values.
            seriesId = "";
            seriesName = "";
        // With a null category the previous stream, if any, is kept, and pTabCategory becomes
        // null, which stops further loads.
        if (category != null)
            pADPVInfStream = new ADPVOnInfoStream(pvScene);
    }

    /** 根据车系 Id 与车系名创建广告 PV */
    public void createADPV(String category, String seriesId, String seriesName, String pvScene) {
        pTabCategory = category;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        if (category != null)
            pADPVInfStream = new ADPVOnInfoStream(pvScene);
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        // Null until createADPV has been called with a non-null category.
        return pADPVInfStream;
    }

    /** UI 可见与不可见改变时的回调方法 */
    public void notifyUIVisible(boolean isUIVisible) {
        if (pADPVInfStream != null) {
            // The stream follows isUIVisible; a PV begins only when the UI becomes visible.
            pADPVInfStream.setUIVisibleZ(isUIVisible);
            if (isUIVisible)
                pADPVInfStream.beginCurrentPV();
        }
    }

    @Override
    public void visible() {
        // Unlike notifyUIVisible(true) this always begins a PV, whatever the stream's previous
        // state.
        if (pADPVInfStream != null) {
            pADPVInfStream.setUIVisibleZ(true);
            pADPVInfStream.beginCurrentPV();
        }
    }

    @Override
    public void invisible() {
        // Besides marking the stream hidden, ends the running PV and forces ADPVPushManager to
        // push at once; notifyUIVisible(false) does neither.
        if (pADPVInfStream != null) {
            pADPVInfStream.setUIVisibleZ(false);
            pADPVInfStream.endCurrentPV();
            ADPVPushManager.forcePush();
        }
    }

    public void onScroll(int first, int visibles, int totals) {//PV 统计使用系统的滚动监听
        // Passes an inclusive range; e.g. first 4 with 3 visible rows reports 4 to 6.
        if (pADPVInfStream != null && pADPVInfStream.isUIVisible())//背景如果不可见直接忽略
            pADPVInfStream.pv(first, first + visibles - 1);
    }

    protected void loadAdvert(String category, final int pageIndex) {
        // A new servant per call, held in pOnDestroyServants until its response or failure removes
        // it.
        NewsCommonAdvertServant pAdvertServant = new NewsCommonAdvertServant();
        holdServants(pAdvertServant);
        // City, coordinates and orientation are read at call time, so each page request carries
        // the values current when it was issued.
        pAdvertServant.getAdvertData(pageIndex, category,
                seriesId, seriesName, AHClientConfig.getInstance()
                        .getAhClientVersion(), DeviceHelper.getIMEI(),
                pAdvertView.getAdvertUserChoiceCity(), LocationHelper
                        .getInstance().getCurrentLongitude(), LocationHelper
                        .getInstance().getCurrentLatitude(), LocationHelper
                        .getInstance().getCurrentCityId(false), AdvertDevice.getOri(pAdvertView.getAdvertContext()),

                new ResponseListener<List<NewsAdvertEntity>>() {
                    @Override
                    public void onReceiveData(List<NewsAdvertEntity> newsAdvertEntities, EDataFrom from, Object category) {
                        // Uses the captured pageIndex, not pPageIndex, so the append-or-replace
                        // choice follows the page that was requested.
                        processReceiveData(pageIndex, newsAdvertEntities);
                        incrmtPageIndex(pageIndex);
                        removeServant(pAdvertServant);
                    }

                    @Override
                    public void onFailure(AHError e, Object category) {
                        // The failure path leaves pPageIndex unchanged, so the next loadMoreAdvert
                        // asks for the same page.
                        processFailure();
                        removeServant(pAdvertServant);
                    }
                });
    }

    protected synchronized void incrmtPageIndex(int requestPageIndex) {
        // Page 1 sets the cursor to 2 and any other page increments it; e.g. loads of pages 1 then
        // 2 leave it at 2, then 3.
        if (requestPageIndex == 1)
            pPageIndex = 2;
        else if (requestPageIndex == 2)
            pPageIndex++;
        else

            pPageIndex++;
    }

    protected void processReceiveData(int pageIndex, List<NewsAdvertEntity> infoAdvert) {
        // An empty result leaves the map, the stream and the view untouched.
        if (!infoAdvert.isEmpty()) {

            // The running PV ends before items are replaced or added, so counting restarts on the
            // new layout.
            pADPVInfStream.endCurrentPV();
            fillAdvertData(infoAdvert, !(pageIndex <= 1));
        }
    }

    /** 转换数据并显示广告 */
    public void fillAdvertData(List<NewsAdvertEntity> infoAdvertList, boolean isAppend) {
        if (!infoAdvertList.isEmpty()) {

            SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<NewsAdvertEntity>();

            if (isAppend && pShowAdvertMap.size() > 0) // 加载更多广告时，只需要在原有基础上加上新数据
                newAdvertMap = pShowAdvertMap.clone();

            if (!isAppend) // 广告覆盖旧数据时，先清除旧 Map 记录，再以新数据为基础显示到界面
                pADPVInfStream.clearAD();

            NewsAdvertEntity infoAdvert;
            for (int x = 0; x < infoAdvertList.size(); x++) {
                infoAdvert = infoAdvertList.get(x);
                // Only items with isHaveAd reach the view map, but every item is registered with
                // the stream; a repeated posIndex makes the later item replace the earlier in the
                // map.
                if (infoAdvert.isHaveAd) {
                    newAdvertMap.append(infoAdvert.posIndex - 1 + pInsertOffset, infoAdvert);
                }
                    pADPVInfStream.putADEntity(infoAdvert.posIndex - 1 + pPVOffset, infoAdvert);
            }

            // The view gets the new map before the field is replaced.
            pAdvertView.showAdvert(newAdvertMap);

            pShowAdvertMap = newAdvertMap;
        }
    }

    /**
     * Empty hook; subclasses may add failure handling.
     */
    protected void processFailure() {

    }

    /** 移除正在执行的非常驻 Servant 引用 */
    protected void removeServant(BaseServant servant) {
        pOnDestroyServants.remove(servant);
    }

    /** 存储正在执行的非常驻 Servant 引用，手动退出页面取消引用 */
    protected void holdServants(BaseServant servant) {
        pOnDestroyServants.add(servant);
    }

    /** 在 AdvertView 的宿主 onDestroy 方法中需要调用此方法，用于在宿主回收时释放持有的引用 */
    public void onDestroy() {
        // Cancels every request still pending and clears the list so no servant is kept past the
        // host's lifetime.
        if (pOnDestroyServants != null) {
            for (BaseServant servant : pOnDestroyServants) {
                if (servant != null)
                    servant.cancel();
            }
            pOnDestroyServants.clear();
        }
        AdvertUIObserver.getInstance().unRegisterUI(pAdvertView);
    }
}
