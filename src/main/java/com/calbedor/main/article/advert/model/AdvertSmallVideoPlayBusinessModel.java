/*
 * Requests the ad for the small-video play page and hands its first usable item to an IAdvertLoad
 * listener. loadAdvert fills in the request parameters and passes them to loadSDKAdvert, which it
 * inherits from AdvertCommonModel; the reply is handled by the onReceiveData and onFailure
 * overrides here. test feeds a JSON string through AdvertRequestUtil.parseData and delivers its
 * item the same way after a delay. The listener in mAdvertLoad is the only shared state. Set it
 * with setAdvertLoadListener before a reply arrives, since each callback quietly skips a null
 * listener. In onReceiveData an empty result ends in loadFailed(true), and so does any request
 * failure.
 */
package com.calbedor.main.article.advert.model;

import android.os.Handler;
import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.main.article.advert.util.AreaIds;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.List;

/*
 文章-小视频播放页暂&续和评论模块广告
* */
public class AdvertSmallVideoPlayBusinessModel extends AdvertCommonModel {
    public static final String TAG = AdvertSmallVideoPlayBusinessModel.class.getSimpleName();

    /**
     * Sample response body in the form parseData reads: returncode 0, message "ok" and a
     * result.list holding one item whose areaid is "7219", the same id loadAdvert requests, so
     * passing it to test drives updateUI.
     */
    public String json = "{  \"result\": {    \"list\": [{      \"addata\": {        \"title\": {          \"src\": \"32985\"        },        \"info\": {          \"brandname\": \"DEMOBRAND\",          \"headimg\": \"https:\\/\\/img2.carimg.example\\/admdfs\\/g2\\/M06\\/E1\\/84\\/ChcCRFzkxTqAe7usAABo0ftduaM398.jpg\",          \"videoid\": \"4494565\",          \"dspname\": \"\",          \"endtime\": \"2019-05-31\",          \"pubtime\": \"2019-05-24\"        },        \"video\": {          \"land\": \"https:\\/\\/v.m.carsite.example\\/small\\/v-4494565.html\",          \"src\": \"https:\\/\\/n5-pl-agv.carsite.example\\/video-32\\/9C9DF5843CD64975\\/2019-04-24\\/8D4D9FCC80EA1FD7-200.mp4\"        },        \"img\": {          \"src\": \"https:\\/\\/club2.carimg.example\\/newsdfs\\/g1\\/M05\\/3F\\/C5\\/360x640_q87_samplecar__ChcCQ1y_oQCAdL5CAAP6BXgLfJQ675.jpg\"        },        \"subtitle\": {          \"src\": \"3\"        },        \"description\": {          \"src\": \"31\"        }      },      \"ishavead\": \"1\",      \"list_key\": \"0\",      \"iconflag\": 0,      \"rdrqurls\": [\"https:\\/\\/rd.carsite.example\\/adfront\\/realdeliver?pvid=f0f9508c-ffab-4dc0-aed4-40d757d75a2c0&ip=&pageid=d7656bfeebd02030a22aaa0a899a073db963b2221558666952349&tp=1\"],      \"viewstyle\": \"43\",      \"areaid\": \"7219\",      \"jumptype\": \"1\",      \"land\": \"https:\\/\\/c.carsite.example\\/adfront\\/click?ah_mark=48c47584fb0dd531d88f15df3d8e6e5abfd647a2483af83cd701f3f83cc21c60b5216436aeb7b99df4db06d2deda25860590c3c6f8a067cf322fc54a0564b085510cc7ffec1c8ede9bb1273b925061be223136a2c6a17af149bca13391acdad2bf88f5cd673d67da95fb7d74418ed3cccb88c2bc08b7479b2b0100c4cc89faa9a969229ecad762afdc8d413e4b1f22fa&ah_monitormark=2ab5e967a7434f91d9aca1b2e06e6dc419e6ed4ee17442e47e43071a42baedde83b7da613c7c212e8a886b4f7ad37d36e896ddc9fc8272d8a1f43eb4d99be51a8779911db4ff9afe001393179e7e1dc1772d0356ac0fc4ed56a67de8ac2175d294e3c5da7b6c6a0af68c6e6eeffd1738&go=1&abtest=go&utsflag=1&u=A73201A434045C7E4C4105BD658D1595F9823707EC2985E4D42811B312B25A1D\",      \"rdpvurls\": [\"https:\\/\\/rd.carsite.example\\/adfront\\/realdeliver?pvid=f0f9508c-ffab-4dc0-aed4-40d757d75a2c0&ip=&pageid=d7656bfeebd02030a22aaa0a899a073db963b2221558666952349&tp=0\"],      \"templateId\": \"100589\",      \"pvid\": \"f0f9508c-ffab-4dc0-aed4-40d757d75a2c0\"    }]  },  \"returncode\": 0,  \"message\": \"ok\"}";

    /**
     * Receives all results. It stays null until setAdvertLoadListener runs, and every use below
     * checks for null, so results that arrive earlier are dropped without error.
     */
    private IAdvertLoad mAdvertLoad;

    public void setAdvertLoadListener(IAdvertLoad advertLoad) {
        this.mAdvertLoad = advertLoad;
    }

    /**
     * Builds one request for the play-page area and starts it. Device and location values are read
     * at call time, so each call carries the current province, coordinates and cities.
     */
    public void loadAdvert() {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("areaid", AreaIds.article_small_video_Play_areaIds); //当前广告位
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());
        requestParams.put("province", LocationHelper.getInstance().getCurrentProvinceId());
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        requestParams.put("city", LocationHelper.getInstance().getChoseCityId());
        requestParams.put("ua", NetConstant.USER_AGENT);
        requestParams.put("islistmodel", "0");//0：流
        LogUtil.d(TAG,"load advert...");
        // Hands the parameters to the inherited loader; the answer comes back through
        // onReceiveData or onFailure below.
        loadSDKAdvert(requestParams);
    }

    /**
     * Skips the request and parses resultModel directly. If it holds at least one item, delivery
     * is posted delayTimes milliseconds later. Unlike onReceiveData, an empty or unparsable result
     * reports nothing to the listener; parse errors are caught and printed.
     */
    public void test(final String resultModel, final long delayTimes){
        try {
            final AdvertResultBean advertResultBean = AdvertRequestUtil.parseData(resultModel);
            final List<AdvertItemBean> listBean = advertResultBean == null ? null : advertResultBean.list;
            if (listBean != null && listBean.size() > 0){
                // The no-argument Handler binds to the calling thread's Looper, so test must run
                // on a thread that has one, such as the main thread. Otherwise the constructor
                // throws and the catch below only prints the exception.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable checks the list again. Like onReceiveData, it uses only the
                        // first item, and only when that item's areaid is non-empty.
                        final List<AdvertItemBean> listBean =  advertResultBean == null ? null :advertResultBean.list;
                        if (listBean != null && listBean.size() > 0){
                            AdvertItemBean advertItemBean = listBean.get(0);
                            if (advertItemBean != null && !TextUtils.isEmpty(advertItemBean.areaid)){
                                if(mAdvertLoad != null){
                                    mAdvertLoad.updateUI(advertItemBean);
                                }
                            }
                        }
                    }
                }, delayTimes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the first item of the list. A non-empty list whose first item is null or has an
     * empty areaid makes no callback at all, neither updateUI nor loadFailed; only a null or empty
     * list is reported as a failure.
     */
    @Override
    public void onReceiveData(final AdvertResultBean advertResultBean, Object object) {
        final List<AdvertItemBean> listBean = advertResultBean == null ? null :advertResultBean.list;
        if (listBean != null && listBean.size() > 0){
            AdvertItemBean advertItemBean = listBean.get(0);
            if (advertItemBean != null && !TextUtils.isEmpty(advertItemBean.areaid)){
                if(mAdvertLoad != null){
                    mAdvertLoad.updateUI(advertItemBean);
                }
            }
        }else{
            advertLoadFailure();
        }
    }

    /**
     * Lets the parent handle the error first, then tells the listener the load failed.
     */
    @Override
    public void onFailure(AHError error, Object object) {
        super.onFailure(error, object);
        advertLoadFailure();
    }

    /**
     * Shared failure report for empty results and request errors; it always passes true to
     * loadFailed.
     */
    public void advertLoadFailure(){
        if(mAdvertLoad != null){
            mAdvertLoad.loadFailed(true);
        }
    }
}
