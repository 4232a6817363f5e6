/*
 * Extends AdvertFirstListFacade with two-page loading through NewsMainAdvertServant and position
 * repair after a row is removed. loadAdvert(boolean) requests page 1 and re-arms a flag;
 * notifyLoadMoreAdvert requests page 2 once, when the list without inline items reaches 50 rows.
 * Responses go to the inherited processReceiveData and incrmtPageIndex, and servants follow the
 * same hold-and-remove bookkeeping as AdvertArticleListFacade. adjustAdvertPosition moves every
 * key above a removed row down by one in both pShowAdvertMap and the PV stream, then shows the new
 * map.
 */
package com.calbedor.main.article.advert.facade;

import android.util.SparseArray;

import com.calbedor.advertlib.business.request.NewsMainAdvertServant;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;

/**
 * 第一个文章列表广告帮助类
 *
 */
public class AdvertFirstIntellListFacade extends AdvertFirstListFacade {

    /**
     * True once page 2 has been requested; only loadAdvert(boolean) sets it back to false.
     */
    private boolean isLoadedMore;

    /** 构造器 */
    public AdvertFirstIntellListFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView, ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> extAdvertView) {
        super(advertView, extAdvertView);
    }

    public void loadAdvert(boolean isTodayHaveAdvert) {
        loadAdvert(1, isTodayHaveAdvert);
        // Re-arms the one-time page 2 load for the refreshed list.
        isLoadedMore = false;
    }

    public void notifyLoadMoreAdvert(int theSizeOfListExcludedAdvert, boolean isTodayHaveAdvert) {
        // E.g. 49 rows does nothing, and 50 loads page 2 and sets the flag, so a later count of 60
        // loads nothing more until the next loadAdvert(boolean).
        if (theSizeOfListExcludedAdvert >= 50 && !isLoadedMore) {
            isLoadedMore = true;
            loadAdvert(2, isTodayHaveAdvert);
        }
    }

    /**
     * Same servant bookkeeping as the base class, but the request also carries isTodayHaveAd and
     * the result is a NewsAdvertResult rather than a list.
     */
    protected void loadAdvert(final int pageIndex, boolean isTodayHaveAd) {
        NewsMainAdvertServant pMainAdvertServant = new NewsMainAdvertServant();
        holdServants(pMainAdvertServant);
        pMainAdvertServant.getAdvertData(isTodayHaveAd, pageIndex, AHClientConfig.getInstance()
                .getAhClientVersion(), DeviceHelper.getIMEI(),
                pAdvertView.getAdvertUserChoiceCity(), LocationHelper
                        .getInstance().getCurrentLongitude(), LocationHelper
                        .getInstance().getCurrentLatitude(), LocationHelper
                        .getInstance().getCurrentCityId(false), AdvertDevice.getOri(pAdvertView.getAdvertContext()),
                new ResponseListener<NewsAdvertResult>() {
                    @Override
                    public void onReceiveData(NewsAdvertResult result, EDataFrom from, Object category) {
                        processReceiveData(pageIndex, result);
                        incrmtPageIndex(pageIndex);
                        removeServant(pMainAdvertServant);
                    }

                    @Override
                    public void onFailure(AHError e, Object category) {
                        // Defers to ResponseListener's own onFailure and then drops the servant;
                        // the page cursor is not advanced.
                        super.onFailure(e, category);
                        removeServant(pMainAdvertServant);
                    }
                });
    }

    /** 根据删除的 position，将其后显示的广告 position 往前移动一格 */
    public void adjustAdvertPosition(int removedPos) {
        // A negative removedPos leaves the map, the stream and the view untouched.
        if (removedPos >= 0) {
            SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<NewsAdvertEntity>();
            for (int x = 0; x < pShowAdvertMap.size(); x++) {
                int key = pShowAdvertMap.keyAt(x);
                NewsAdvertEntity entity = pShowAdvertMap.get(key);
                // An entry moves only when its key exceeds removedPos. E.g. with removedPos 5 and
                // keys 3 and 6, key 3 stays and key 6 becomes 5.
                if (removedPos < key) {
                    LogUtil.d("ad_pv", "moved up one position from:" + key);
                    // Moves the stream entry with the same key used in the view map, keeping the
                    // two in step.
                    pADPVInfStream.movePosition(key, key - 1);
                    newAdvertMap.append(key - 1, entity);
                } else {
                    newAdvertMap.append(key, entity);
                }
            }
            // The view gets the shifted map even when no key moved.
            pAdvertView.showAdvert(newAdvertMap);
            pShowAdvertMap = newAdvertMap;
        }
    }
}
