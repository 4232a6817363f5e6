/*
 * Loads the video page's header advert and tracks its page views through one ADPVOnAxes tracker.
 * notifyUIVisible and notifyUIInvisible start and end the current page view, and invisibility also
 * forces a push of pending page-view data. onScroll feeds the header's on-screen range and size
 * into the tracker while the header is the first visible item. Each request servant is held until
 * its response or failure arrives, so onDestroy can cancel any that are still pending.
 */
package com.calbedor.main.article.advert.facade;

import android.app.Activity;

import com.calbedor.advertlib.business.pv.ADPVOnAxes;
import com.calbedor.advertlib.business.request.VideoPageFinalAdvertServant;
import com.calbedor.advertlib.business.request.bean.VideoPageFinalEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

public class AdvertVideoPageFacade {

    private AdvertView<VideoPageFinalEntity> pAdvertView;
    private ADPVOnAxes pADPVOnHeader;

    public AdvertVideoPageFacade(AdvertView<VideoPageFinalEntity> advertView) {
        pAdvertView = advertView;
        pADPVOnHeader = new ADPVOnAxes("视频最终页广告");
    }

    public void notifyUIVisible(){
        pADPVOnHeader.setUIVisibleZ(true);
        pADPVOnHeader.beginCurrentPV();
    }

    public void notifyUIInvisible(){
        pADPVOnHeader.setUIVisibleZ(false);
        pADPVOnHeader.endCurrentPV();
        ADPVPushManager.forcePush();
    }

    public void loadAdvertData(String appversion, String deviceid, String mode,
                               String cityId, String locCityId, String lng, String lat,
                               String useragent) {

        final VideoPageFinalAdvertServant advertServant = new VideoPageFinalAdvertServant();
        holdServants(advertServant);
        // On data, the old page view is ended before the tracker is reinitialised with the new
        // entity, then the header UI is filled; on failure only the servant is released and the UI
        // is left as it was.
        advertServant.getAdvertData(appversion, deviceid, mode, cityId, locCityId, lng, lat, useragent, new ResponseListener<VideoPageFinalEntity>() {
            @Override
            public void onReceiveData(VideoPageFinalEntity videoPageFinalEntity, EDataFrom eDataFrom, Object o) {
                removeServant(advertServant);
                pADPVOnHeader.endCurrentPV();
                pADPVOnHeader.initPVData(videoPageFinalEntity);
                fillAdverts(videoPageFinalEntity);
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                removeServant(advertServant);
            }
        });
    }

    /**
     * Reused two-slot buffer: each view call may refill and return it, and the result is stored
     * back here.
     */
    private int[] location = {0, 0};
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pADPVOnHeader.isUIVisibleZ()) {
            // Measurements are taken only while item 0, the header, is on screen; scrolling past
            // it force-ends the current page view.
            if (firstVisibleItem == 0) {
                location = pAdvertView.getAdvertRangeAxes(location);
                pADPVOnHeader.setAxesVisibleBottom(location[0]);
                pADPVOnHeader.setAxesVisibleTop(location[1]);

                location = pAdvertView.getAdvertLayoutParams(location);
                // The area height is set only until the tracker reports it stable, so later layout
                // changes do not replace it.
                if (!pADPVOnHeader.isStableAdvertAreaHeight()) {
                    pADPVOnHeader.setAdvertAreaHeight(location[0]);
                }
                pADPVOnHeader.pv(location[1]);
            } else {
                pADPVOnHeader.forceEndPV();
            }
        }
    }

    private void fillAdverts(VideoPageFinalEntity entity) {
        if (pAdvertView != null){
            pAdvertView.fillHeaderAdUI(entity);
        }
    }

    public interface AdvertView<V> {

        Activity getAdvertContext();

        void fillHeaderAdUI(V data);

        int[] getAdvertRangeAxes(int[] location);

        int[] getAdvertLayoutParams(int[] location);
    }


    /**
     * Servants with requests in flight, added before each request and removed in both callbacks.
     */
    private List<BaseServant> pOnDestroyServants = new ArrayList<>();

    protected void removeServant(BaseServant servant) {
        pOnDestroyServants.remove(servant);
    }

    protected void holdServants(BaseServant servant) {
        pOnDestroyServants.add(servant);
    }

    public void onDestroy(){
        if (pOnDestroyServants != null) {
            for (BaseServant servant : pOnDestroyServants) {
                if (servant != null) {
                    servant.cancel();
                }
            }
            pOnDestroyServants.clear();
        }
    }
}
