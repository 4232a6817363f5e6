/*
 * Requests ads for three small-video list areas and delivers them to an IVideoAdvertLoad listener
 * in two forms. First the raw item list goes out through updateUI. Then items with a positive
 * posindex are converted into SmallVideoEntity rows marked as ads and go out through updateUI2. An
 * empty response or a request failure both end in loadFailed(true).
 */
package com.calbedor.main.article.advert.model;

import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.inteface.IVideoAdvertLoad;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdvertSmallVideoListModel extends AdvertCommonModel {
    public static final String TAG = AdvertSmallVideoListModel.class.getSimpleName();
    private IVideoAdvertLoad mAdvertLoad;

    public void setAdvertLoadListener(IVideoAdvertLoad mAdvertLoad) {
        this.mAdvertLoad = mAdvertLoad;
    }

    public void loadAdvert() {
        // A new map on each call, so location values are read at request time.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("areaid", "7301,7302,7303");
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());
        requestParams.put("province", LocationHelper.getInstance().getCurrentProvinceId());
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        requestParams.put("city", LocationHelper.getInstance().getChoseCityId());
        requestParams.put("ua", NetConstant.USER_AGENT);
        requestParams.put("islistmodel", "1");
        LogUtil.d(AdvertSmallVideoListModel.TAG, "load advert...");
        loadSDKAdvert(requestParams);
    }

    public String json = "";

    @Override
    public void onReceiveData(AdvertResultBean bean, Object trackingData) {
        List<AdvertItemBean> areas = bean == null ? null : bean.list;
        // Created before the checks, so updateUI2 receives an empty list when no item qualifies.
        ArrayList<SmallVideoEntity> adBeans = new ArrayList<>();
        if (areas != null && areas.size() > 0) {
            if (mAdvertLoad != null) {
                // The raw list goes out before conversion and includes items that are skipped
                // below.
                mAdvertLoad.updateUI(areas);
            }
            AdvertItemBean advertBean;
            for (int i = 0; i < areas.size(); i++) {
                advertBean = areas.get(i);
                if (advertBean != null && !TextUtils.isEmpty(advertBean.areaid)) {
                    // Without a listener, nothing is converted. Items with posindex 0 or less are
                    // left out of the entity list.
                    if (advertBean.posindex > 0 && mAdvertLoad != null) {
                        if (advertBean.addata == null) {
                            // break, not continue: a qualifying item without addata stops all
                            // later conversion. Example: posindex 1, 2 and 3 where item 2 has no
                            // addata delivers only item 1.
                            break;
                        }
                        SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
                        // A missing title or image leaves the entity's default field values. The
                        // image source fills both image URL fields.
                        if (advertBean.addata.title != null && !TextUtils.isEmpty(advertBean.addata.title.src)) {
                            smallVideoEntity.title = advertBean.addata.title.src;
                        }
                        if (advertBean.addata.img != null && !TextUtils.isEmpty(advertBean.addata.img.src)) {
                            smallVideoEntity.imgurl4x3 = advertBean.addata.img.src;
                            smallVideoEntity.imgurl = advertBean.addata.img.src;
                        }
                        smallVideoEntity.posIndex = advertBean.posindex;
                        // scheme is set only when land is non-empty.
                        if (!TextUtils.isEmpty(advertBean.land)) {
                            smallVideoEntity.scheme = advertBean.land;
                        }
                        smallVideoEntity.links = advertBean.links;
                        // isAd is set to 1, the value that flags these rows as ads.
                        smallVideoEntity.isAd = 1;
                        adBeans.add(smallVideoEntity);
                    }
                }
            }
            if (mAdvertLoad != null) {
                mAdvertLoad.updateUI2(adBeans);
            }
        } else {
            advertLoadFailure();
        }
    }

    @Override
    public void onFailure(AHError error, Object tag) {
        super.onFailure(error, tag);
        // Ends the same way as an empty response.
        advertLoadFailure();
    }

    public void advertLoadFailure() {
        if (mAdvertLoad != null){
            mAdvertLoad.loadFailed(true);
        }
    }
}
