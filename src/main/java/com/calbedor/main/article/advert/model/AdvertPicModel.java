/*
 * Requests one picture ad for a fixed area id and hands the first returned item to an IAdvertLoad
 * listener, or reports failure to it. loadAdvert builds fresh parameters on each call and sends
 * them through the inherited loader. The SDK answers through onReceiveData or onFailure. test
 * parses a JSON string locally and delivers its first item after a delay, without any network
 * request. The listener must be set before a response arrives, because each callback silently
 * skips a null listener.
 */
package com.calbedor.main.article.advert.model;

import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.List;

public class AdvertPicModel extends AdvertCommonModel {
    public static final String TAG = AdvertPicModel.class.getSimpleName();
    private IAdvertLoad mAdvertLoad;

    public void setAdvertLoadListener(IAdvertLoad mAdvertLoad) {
        this.mAdvertLoad = mAdvertLoad;
    }

    public void loadAdvert() {
        // A new map on each call, so location and city values are read at request time.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("areaid", "5362");
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());
        requestParams.put("province", LocationHelper.getInstance().getCurrentProvinceId());
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        requestParams.put("city", LocationHelper.getInstance().getChoseCityId());
        requestParams.put("ua", NetConstant.USER_AGENT);
        requestParams.put("islistmodel", "0");
        LogUtil.d(TAG, "load advert...");
        loadSDKAdvert(requestParams);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed takes it. new Handler() binds to the
     * calling thread's Looper and throws on a thread without one. That exception, and any parse
     * error, is caught and only printed. An empty list posts nothing and does not call loadFailed.
     */
    public void test(final String json, long delay) {
        try {
            final AdvertResultBean advertResultBean = AdvertRequestUtil.parseData(json);

            List<AdvertItemBean> areas = advertResultBean == null ? null : advertResultBean.list;
            if (areas != null && areas.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mAdvertLoad is read when the runnable runs, so a listener set during the
                        // delay still receives the item.
                        List<AdvertItemBean> areas = advertResultBean == null ? null : advertResultBean.list;
                        if (areas != null && areas.size() > 0) {
                            AdvertItemBean advertBean = areas.get(0);
                            if (advertBean != null && !TextUtils.isEmpty(advertBean.areaid) && mAdvertLoad != null) {
                                mAdvertLoad.updateUI(advertBean);
                            }
                        }
                    }
                }, delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canned response body that can be fed to test(). It is not parsed until then.
     */
    public String json = "{\"result\":{\"list\":[{\"pvurls\":[\"https:\\/\\/www.vendor.example\\/beijing\\/\"],\"addata\":{\"img\":{\"src\":\"https:\\/\\/img2.vendorimg.example\\/admdfs\\/g2\\/M05\\/55\\/10\\/wKgHGVsHhWuAGKE1AAGalbdRveA514.jpg\"},\"title\":{\"src\":\"5362北京资讯文章读图尾帧广告\"},\"info\":{\"pubtime\":\"2018-05-25\"}},\"pvid\":\"a390c728-ba3e-438e-bffd-05684860c2530\",\"rdpvurls\":[\"https:\\/\\/rd.vendor.example\\/adfront\\/realdeliver?pvid=a390c728-ba3e-438e-bffd-05684860c2530&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.vendor.example\\/adfront\\/click?ah_mark=1B3E6CF8F0B81416C43B701AF243C259613B3A3892469063B8AA6B4C07E188C5F3C5C4C5AB479849AA8BC4B7B401DB0773C838687B026C413505998D58D10FD9A8BB796F294436F74263E77F92F315FAE142E6092DB22D58AFE1FDC0FFB709C2&ah_monitormark=E683726B3FA5E3374B8E00156072E50E26BE496EC541CA6D60270B354AC3FD508DF0C9B84713192E07F73B8E62A6F39B7A99D07E52F0B79392A562758D5A8B012FA90EDD769FC8CBEB7B436003ABCB729E2D456E975951BA1FFEFB34DA0C755E&u=35A5B26086618CE0EE79CC013C43ED93033C29735DF254D83FC1152CA7F6EE459220EEC64B834D1207D6C65ADA60B14D&isjump=1\",\"viewstyle\":29,\"areaid\":\"5362\",\"rdrqurls\":[\"https:\\/\\/rd.vendor.example\\/adfront\\/realdeliver?pvid=a390c728-ba3e-438e-bffd-05684860c2530&tp=1\"]}]},\"returncode\":0,\"message\":\"ok\"}\n";

    @Override
    public void onReceiveData(AdvertResultBean bean, Object trackingData) {
        // Only the first item is used. If that item is null or has an empty areaid, neither
        // updateUI nor loadFailed is called.
        List<AdvertItemBean> areas = bean == null ? null : bean.list;
        if (areas != null && areas.size() > 0) {

            AdvertItemBean advertBean = areas.get(0);
            if (advertBean != null && !TextUtils.isEmpty(advertBean.areaid) && mAdvertLoad != null) {
                mAdvertLoad.updateUI(advertBean);
            }
        } else {
            advertLoadFailure();
        }
    }

    @Override
    public void onFailure(AHError error, Object tag) {
        // The superclass handles the failure first, then the listener is told.
        super.onFailure(error, tag);
        advertLoadFailure();
    }

    /**
     * Always reports true to the listener. It is public so callers outside the SDK callbacks can
     * signal failure the same way.
     */
    public void advertLoadFailure() {
        if (mAdvertLoad != null)
            mAdvertLoad.loadFailed(true);
    }
}
