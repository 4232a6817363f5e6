// Stand-in for the maker's advertlib NewsCommonAdvertServant: the old in-feed ad request; the ad service stand-in answers every page with no ads, on the main looper.
package com.calbedor.advertlib.business.request;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every ad request with an empty list posted to the main looper, dropped once canceled;
 * every argument but the listener is ignored.
 */
public class NewsCommonAdvertServant extends BaseServant<List<NewsAdvertEntity>> {

    public void getAdvertData(int page, String category, String ver, String imei, String userCity,
                              String lng, String lat, String gpsCity, String ori,
                              ResponseListener<List<NewsAdvertEntity>> l) {
        getAdvertData(page, category, null, null, ver, imei, userCity, lng, lat, gpsCity, ori, l);
    }

    public void getAdvertData(int page, String category, String seriesId, String seriesName, String ver,
                              String imei, String userCity, String lng, String lat, String gpsCity, String ori,
                              final ResponseListener<List<NewsAdvertEntity>> l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && l != null) {
                    l.onReceiveData(new ArrayList<NewsAdvertEntity>(), EDataFrom.FromNet, null);
                }
            }
        });
    }
}
