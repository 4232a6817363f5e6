/*
 * Defers an info-stream SDK ad request until the hosting fragment is shown. The constructor builds
 * one request-parameter map, which setAdvertAreaID and setFromType add to. getWrappedAdapter
 * copies the display flags into a new SDK adapter. registerUI hooks a facade into
 * AdvertUIObserver, and the facade's visible() runs any load that was deferred. cancelSDKAdvert
 * unregisters the fragment and drops the map, so it is the teardown call.
 */
package com.calbedor.main.article.advert.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.facade.AdvertBaseFacade;
import com.calbedor.main.article.advert.view.adv.observer.AdvertUIObserver;
import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

import java.util.HashMap;

/**
 * 延时加载广告
 */
public class AdvertLazyLoadInfoStremModel extends AdvertInfoStreamModel {
    /**
     * fromType value that adds the abtest parameter in setFromType.
     */
    public static final int SMALL_VIDEO_LIST_VIDEO = 10000;
    private HashMap<String, String> mRequestParams;
    private AdvertResultBean advertResultBean;
    private Fragment mFragment;
    private Context mContext;
    /**
     * True from construction; it lets a load requested before the page is visible be deferred
     * instead of dropped.
     */
    private boolean isOnCreate;

    public AdvertResultBean getAdvertResultBean() {
        return advertResultBean;
    }

    public AdvertLazyLoadInfoStremModel(Context context) {
        super(context);
        mContext = context;
        isOnCreate = true;
        // Built once here, so version, device and location values are the ones current at
        // construction, not at request time.
        mRequestParams = getRequestParams();
    }

    /**
     * These flags are copied into the adapter only inside getWrappedAdapter, so setters called
     * after wrapping do not affect an adapter already returned.
     */
    private boolean isIntelligent = false;
    private boolean isAddDivider = false;
    private boolean isSupportFullVideoSize = false;
    private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;
    private int pageFrom = 0;
    private boolean isMute = false;

    public void setIntelligent(boolean intelligent) {
        isIntelligent = intelligent;
    }

    public void setAddDivider(boolean addDivider) {
        isAddDivider = addDivider;
    }

    public void setSupportFullVideoSize(boolean supportFullVideoSize) {
        isSupportFullVideoSize = supportFullVideoSize;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }


    /**
     * isNeedLazyLoad records a load requested while hidden. Once isUIVisible is true it stays
     * true, because invisible() leaves it alone.
     */
    private boolean isNeedLazyLoad;
    private boolean isUIVisible;

    private AdvertBaseFacade mBaseUIFacade = new AdvertBaseFacade() {
        @Override
        public void visible() {
            isUIVisible = true;
            // The flag is cleared before loading so repeated visible() calls run the deferred load
            // once. loadSDKAdvert now sees isUIVisible true and sends the request.
            if (isNeedLazyLoad) {
                isNeedLazyLoad = false;
                loadSDKAdvert();
            }
        }

        @Override
        public void invisible() {

        }
    };

    public void registerUI(Fragment fragment) {
        mFragment = fragment;
        AdvertUIObserver.getInstance().registerUI(fragment, mBaseUIFacade);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers.
     */
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());
        requestParams.put("city", "0");
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        requestParams.put("islistmodel", "1");
        return requestParams;
    }

    public void setAdvertAreaID(String areaID) {
        // Must be called before cancelSDKAdvert, which sets the map to null and would make this
        // put throw.
        mRequestParams.put("areaid", areaID);
    }

    private int fromType;

    public void setFromType(int type) {
        fromType = type;
        // The abtest entry is only added. Changing the type to another value later leaves it in
        // the map.
        if (fromType == SMALL_VIDEO_LIST_VIDEO) {
            mRequestParams.put("abtest", "203");
        }
    }


    public BaseAdapter getWrappedAdapter(BaseAdapter aAdapter) {
        // The result has three layers: the caller's adapter, wrapped by the SDK adapter, wrapped
        // by the visibility adapter. Each call replaces both inherited adapter fields.
        AdvertInfoStreamSDKAdapter tempAdapter = new AdvertInfoStreamSDKAdapter(aAdapter, mContext);
        tempAdapter.setIntelligent(isIntelligent);
        tempAdapter.setAddDivider(isAddDivider);
        tempAdapter.setSupportFullVideoSize(isSupportFullVideoSize);
        tempAdapter.setMute(isMute);
        tempAdapter.setPageType(pageType);
        tempAdapter.setPageFrom(pageFrom);
        pAdvertAdapter = tempAdapter;
        advertVisFuncAdapter = new AdvertVisFuncAdapter(pAdvertAdapter);
        return advertVisFuncAdapter;
    }

    public void loadSDKAdvert() {
        // Trace: a first call while hidden sends nothing and sets isNeedLazyLoad. visible() then
        // calls this again with isUIVisible true and the request goes out. A call made after the
        // page is visible sends at once.
        if (isUIVisible)
            super.loadSDKAdvert(mRequestParams);
        // 如果是第一次调用loadSDKAdvert方法，并且这时广告所在的页面还没有显示，则考虑延时加载
        if (isOnCreate && !isUIVisible) {
            isNeedLazyLoad = true;
        }
    }

    @Override
    public void onReceiveData(AdvertResultBean bean, Object trackingData) {
        super.onReceiveData(bean, trackingData);
        // Stored after the superclass handles it. getAdvertResultBean returns null until the first
        // response and the latest response after that.
        this.advertResultBean = bean;
    }

    @Override
    public void cancelSDKAdvert() {
        // Unregisters before mFragment is nulled, since unRegisterUI needs the fragment reference.
        AdvertUIObserver.getInstance().unRegisterUI(mFragment);
        if (mRequestParams != null) {
            mRequestParams.clear();
            mRequestParams = null;
        }
        if (mFragment != null) {
            mFragment = null;
        }
        super.cancelSDKAdvert();
    }
}
