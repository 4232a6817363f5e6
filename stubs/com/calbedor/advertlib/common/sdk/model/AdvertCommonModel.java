// Stand-in for the maker's advertlib AdvertCommonModel: loads SDK ads for a set of area ids. The ad service stand-in answers every request with no ads, told through onFailure on the main looper.
package com.calbedor.advertlib.common.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.HashMap;

public abstract class AdvertCommonModel {
    /** The answer of the ad service stand-in: no ads. */
    static final String EMPTY_ANSWER = "{\"returncode\":0,\"message\":\"ok\",\"result\":{\"list\":[]}}";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Raised by cancelSDKAdvert: answers still on the way are dropped. */
    private int mRequestGeneration;
    protected HashMap<String, String> mLastRequestParams;

    public void loadSDKAdvert(HashMap<String, String> params) {
        loadSDKAdvert(params, null);
    }

    public void loadSDKAdvert(HashMap<String, String> params, final Object trackingData) {
        mLastRequestParams = params;
        final int generation = mRequestGeneration;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mRequestGeneration) {
                    return;
                }
                AdvertResultBean result = AdvertRequestUtil.parseData(EMPTY_ANSWER);
                if (result == null || result.list == null || result.list.isEmpty()) {
                    // no ads for the areas: told as a failed ad load, the answer every caller waits for
                    onFailure(new AHError(0, "no ads", null, null), trackingData);
                } else {
                    onReceiveData(result, EDataFrom.FromNet, trackingData);
                }
            }
        });
    }

    public void onReceiveData(AdvertResultBean result, EDataFrom eDataFrom, Object trackingData) {
        onReceiveData(result, trackingData);
    }

    public void onReceiveData(AdvertResultBean result, Object trackingData) {
    }

    public void onFailure(AHError error, Object trackingData) {
    }

    public void cancelSDKAdvert() {
        mRequestGeneration++;
    }
}
