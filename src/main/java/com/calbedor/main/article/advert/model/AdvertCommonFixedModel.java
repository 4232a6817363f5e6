/*
 * Requests ads for one area id and hands the response to whichever callbacks the chosen
 * constructor set. Each request carries client version, device id, location values and an abtest
 * code. The three-argument response callback goes through AdvertCommonModelReport, which either
 * runs the base class handling or calls the two-argument onReceiveData directly, depending on
 * setReport. That method gives ReceiveDataCall only the items that carry addata, and gives
 * ReceiveNoFilterDataCall the raw list. Failures reach ReceiveDataFailure after the base class has
 * handled them. The test overloads skip the network and replay a given list or JSON string through
 * the same callbacks after a delay on a Handler.
 */
package com.calbedor.main.article.advert.model;

import android.os.Handler;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定点广告模型
 * <p/>
 * 加载广告，并返回指定广告位上有addata的广告
 */
public class AdvertCommonFixedModel extends AdvertCommonModelReport {

    /**
     * 广告位
     */
    private String areaId;

    /**
     * Set only by the first two constructors; it stays null when the model is built with a
     * ReceiveNoFilterDataCall, so every dispatch checks for null first.
     */
    private ReceiveDataCall mReceiveDataCall;

    public interface ReceiveDataCall {
        void dataCall(List<AdvertItemBean> advertItemBeanList);
    }

    /**
     * 原样返回广告数据
     */
    private ReceiveNoFilterDataCall mReceiveNoFilterDataCall;

    /**
     * 原样返回广告数据
     */
    public interface ReceiveNoFilterDataCall {
        void dataCall(List<AdvertItemBean> advertItemBeanList);
    }

    /**
     * 广告加载失败回调
     */
    private ReceiveDataFailure mReceiveDataFailure;

    public interface ReceiveDataFailure {
        void dataFailure(AHError error);
    }

    /**
     * @param receiveDataCall 指定广告位上有addata的广告
     */
    public AdvertCommonFixedModel(ReceiveDataCall receiveDataCall) {
        // The failure callback stays null here, so onFailure only runs the base class handling.
        mReceiveDataCall = receiveDataCall;
    }

    /**
     * @param receiveDataCall    指定广告位上有addata的广告
     * @param receiveDataFailure 广告加载失败回调
     */
    public AdvertCommonFixedModel(ReceiveDataCall receiveDataCall,
                                  ReceiveDataFailure receiveDataFailure) {
        mReceiveDataCall = receiveDataCall;
        mReceiveDataFailure = receiveDataFailure;
    }

    /**
     * @param receiveNoFilterDataCall 原样返回广告数据
     */
    public AdvertCommonFixedModel(ReceiveNoFilterDataCall receiveNoFilterDataCall) {
        mReceiveNoFilterDataCall = receiveNoFilterDataCall;
    }

    /**
     * 设置广告位
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * 设置是否上报广告数据
     */
    public void setReport(boolean isReport) {
        // AdvertCommonModelReport.onReceiveData reads this flag to choose between the base class
        // path and a direct call to onReceiveData(result, trackingData).
        super.isReport = isReport;
    }

    /**
     * 加载广告
     * @param areaId 广告位areaId
     */
    public void loadSDKAdvert(String areaId) {
        // Uses the defaults: no setfilter parameter, and abtest "203".
        loadSDKAdvert(areaId, false, false);
    }

    /**
     * 加载广告
     * @param areaId 广告位areaId
     * @param isFilter 是否支持广告过滤器
     * @param isLoadingAd 是否LoadingAd
     */
    public void loadSDKAdvert(String areaId, boolean isFilter, boolean isLoadingAd) {
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put("areaid", areaId);
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());

        // city is the city chosen in LocationHelper, while gps_city is the located city from
        // getCurrentCityId(false).
        requestParams.put("city", LocationHelper.getInstance().getChoseCityId());
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));

        // abtest takes one of two fixed codes: "205" for a loading ad, otherwise "203".
        if (isLoadingAd) {
            requestParams.put("abtest", "205");
        } else {
            requestParams.put("abtest", "203");
        }

        // Without isFilter the setfilter key is left out of the request entirely.
        if(isFilter) {
            requestParams.put("setfilter", "5");
        }

        // Sends the parameters through the inherited request method; the result comes back through
        // onReceiveData or onFailure.
        loadSDKAdvert(requestParams);
    }

    /**
     * 加载广告
     */
    public void loadSDKAdvert() {
        // If setAreaId was never called, nothing is requested and no callback ever fires.
        if (areaId != null) {
            loadSDKAdvert(areaId);
        }
    }
    
    /**
     * [测试] 测试自定义数据
     *
     * @param list 模拟下发的List广告
     */
    public void test(final List<AdvertItemBean> list) {
        // Default delay of 10000 ms, i.e. 10 seconds.
        test(list, 10000);
    }

    /**
     * [测试] 测试自定义数据
     *
     * @param list   模拟下发的List广告
     * @param delayT 延时模拟下发广告
     */
    public void test(final List<AdvertItemBean> list, long delayT) {
        // new Handler() binds to the calling thread's Looper, so the callbacks run on that thread.
        // Unlike onReceiveData, the list reaches both callbacks unfiltered, including items
        // without addata and a null or empty list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mReceiveDataCall != null) {
                    mReceiveDataCall.dataCall(list);
                }

                if (mReceiveNoFilterDataCall != null) {
                    mReceiveNoFilterDataCall.dataCall(list);
                }

            }
        }, delayT);
    }

    /**
     * [测试] 测试自定义数据，参考加载广告方法返回的json数据
     *
     * @param advertJson 服务端接口返回的json广告数据
     */
    public void test(final String advertJson) {
        // Default delay of 10000 ms.
        test(advertJson, 10000);
    }

    /**
     * [测试] 测试自定义数据，参考加载广告方法返回的json数据
     *
     * @param advertJson 服务端接口返回的json广告数据
     * @param delayT     延时模拟下发广告
     */
    public void test(final String advertJson, long delayT) {
        try {

            // A parse exception is caught below and only printed, so no callback fires.
            final AdvertResultBean advertResultBean = AdvertRequestUtil.parseData(advertJson);
            final List<AdvertItemBean> list = advertResultBean == null ? null : advertResultBean.list;
            // A null result or an empty list posts nothing, so neither callback is called.
            if (list != null && list.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (mReceiveDataCall != null) {
                            mReceiveDataCall.dataCall(list);
                        }

                        if (mReceiveNoFilterDataCall != null) {
                            mReceiveNoFilterDataCall.dataCall(list);
                        }

                    }
                }, delayT);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param result       广告结果Bean
     * @param trackingData 额外自定义上下文Bean
     */
    @Override
    public void onReceiveData(AdvertResultBean result, Object trackingData) {
        // A null result calls neither callback.
        if (result != null) {

            // ReceiveDataCall fires only for a non-empty list, and it can receive an empty list
            // when no item has addata. For example, with items A, B and C where B has null addata,
            // it gets [A, C] in their original order.
            if (result.list != null && result.list.size() > 0) {
                List<AdvertItemBean> advertList = new ArrayList<>();

                for (AdvertItemBean item : result.list) {

                    if (item != null && item.addata != null) {
                        advertList.add(item);
                    }

                }

                if (mReceiveDataCall != null) {
                    mReceiveDataCall.dataCall(advertList);
                }

            }

            // Fires for any non-null result, even when result.list is null or empty, and receives
            // that list unchanged.
            if (mReceiveNoFilterDataCall != null) {
                mReceiveNoFilterDataCall.dataCall(result.list);
            }

        }
    }

    /**
     * 广告请求失败
     *
     * @param error   自定义AHError
     * @param trakcId 请求tag
     */
    @Override
    public void onFailure(AHError error, Object trakcId) {
        // The base class handles the failure first, then the optional callback is told.
        super.onFailure(error, trakcId);
        if (mReceiveDataFailure != null) {
            mReceiveDataFailure.dataFailure(error);
        }
    }

}
