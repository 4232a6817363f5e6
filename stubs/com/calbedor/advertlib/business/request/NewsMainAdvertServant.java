// Stand-in for the maker's advertlib NewsMainAdvertServant: the old home ad request (focus pictures, in-feed ads, creative headline); the ad service stand-in answers with none, on the main looper.
package com.calbedor.advertlib.business.request;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

public class NewsMainAdvertServant extends BaseServant<NewsAdvertResult> {

    public void getAdvertData(int page, String ver, String imei, String userCity, String lng, String lat,
                              String gpsCity, String ori, ResponseListener<NewsAdvertResult> l) {
        getAdvertData(false, page, ver, imei, userCity, lng, lat, gpsCity, ori, l);
    }

    public void getAdvertData(boolean isTodayHaveAd, int page, String ver, String imei, String userCity,
                              String lng, String lat, String gpsCity, String ori,
                              final ResponseListener<NewsAdvertResult> l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && l != null) {
                    l.onReceiveData(new NewsAdvertResult(), EDataFrom.FromNet, null);
                }
            }
        });
    }
}
