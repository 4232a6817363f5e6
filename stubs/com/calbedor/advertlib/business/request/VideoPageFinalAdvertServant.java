// Stand-in for the maker's advertlib VideoPageFinalAdvertServant: the old video page ad request; the ad service stand-in answers with no ad, on the main looper.
package com.calbedor.advertlib.business.request;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertlib.business.request.bean.VideoPageFinalEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

public class VideoPageFinalAdvertServant extends BaseServant<VideoPageFinalEntity> {

    public void getAdvertData(String appver, String deviceid, String mode, String cityId, String locCityId,
                              String lng, String lat, String ua, final ResponseListener<VideoPageFinalEntity> l) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && l != null) {
                    l.onReceiveData(new VideoPageFinalEntity(), EDataFrom.FromNet, null);
                }
            }
        });
    }
}
