/*
 * Loads ad slots by area-id list and collects each response's valid items into a static list
 * delivered through DataRequestCallBack. Both loadAdvert and loadAdvertMainCar go through
 * loadSDKAdvert(String), which builds the request parameters. onReceiveData then rebuilds
 * mMainCarView and notifies the stored callback. FocusDataMerger inserts image ads into a list of
 * banner news entries by 1-based posindex. setBannerList feeds that merger.
 */
package com.calbedor.main.article.advert.model;

import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertlib.common.sdk.request.MainAppAdvertRequest;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AdvertShowMainCarModel extends AdvertInfoStreamModel {
    private static final String TAG = "parallaxad";

    private DataRequestCallBack mDataRequestCallBack;



    public AdvertShowMainCarModel() {
        // Passes a null context to the superclass.
        super(null);

    }

    public static final int INTELL_LIST = 0;
    /**
     * Chooses both the area-id list in obtainPageAreaIds and the second argument sent with the
     * request.
     */
    private int mPageType = INTELL_LIST;

    public void setPageType(int mPageType) {
        this.mPageType = mPageType;
    }

    public void loadAdvert() {
        loadSDKAdvert(obtainPageAreaIds());
    }

    public void loadSDKAdvert(String areaId) {
        LogUtil.i(TAG, "loadSDKAdvert：" + areaId);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("areaid", areaId);
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());
        requestParams.put("city", LocationHelper.getInstance().getChoseCityId());
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        // The inherited loader gets MainAppAdvertRequest's simple name only for INTELL_LIST and an
        // empty string otherwise.
        loadSDKAdvert(requestParams, mPageType == INTELL_LIST ? MainAppAdvertRequest.class.getSimpleName() : "");
    }

    @Override
    public void onReceiveData(AdvertResultBean bean, EDataFrom dataFrom, Object tag) {
        // Reported before any checks, even when bean or its list is null.
        AdvertRequestUtil.thirdReport(bean);
        List<AdvertItemBean> areas = bean == null ? null : bean.list;
        // An empty or null response leaves the previous contents of mMainCarView in place and does
        // not call the callback.
        if (!CollectionUtils.isEmpty(areas)) {
            mMainCarView.clear();

            if (areas != null && areas.size() > 0) {

                AdvertItemBean advertBean;
                for (int i = 0; i < areas.size(); i++) {
                    advertBean = areas.get(i);
                    // Items that are null or have an empty areaid are skipped. The rest keep the
                    // server's order.
                    if (advertBean != null && !TextUtils.isEmpty(advertBean.areaid)) {
                        mMainCarView.add(advertBean);
                    }
                }
            }

            if (mDataRequestCallBack != null) {
                // Hands over the static list itself, so the next response clears and refills the
                // same list the callback received.
                mDataRequestCallBack.dataRequestCallBack(mMainCarView);
            }
        }

    }

    @Override
    public void onFailure(AHError error, Object tag) {
        super.onFailure(error, tag);
    }

    public interface DataRequestCallBack {
        void onFailCallBack();

        void dataRequestCallBack(ArrayList<AdvertItemBean> list);
    }


    private List<String> string2list(String source) {
        return Arrays.asList(source.split(","));
    }

    private ArrayList<AdvertItemBean> mFocusList = new ArrayList<AdvertItemBean>();

    /**
     * Static, so every instance of this model writes to and reads from this one list.
     */
    public static ArrayList<AdvertItemBean> mMainCarView = new ArrayList<AdvertItemBean>();

    /**
     * 融合焦点图数据的工具类
     *
     */
    private static class FocusDataMerger {
        private ArrayList<BaseNewsEntity> mergedResult = new ArrayList<>();
        private ArrayList<BaseNewsEntity> imgList = new ArrayList<>();
        private ArrayList<AdvertItemBean> imgAdvertList = new ArrayList<>();

        public void setImgAdvertList(ArrayList<AdvertItemBean> imgAdvertList) {
            if (imgAdvertList != null && !imgAdvertList.isEmpty()) {
                // Sorts the caller's list in place, ascending by posindex. Order matters in merge:
                // with 4 images and ads at 6 then 5, unsorted, 6 is appended as the fifth entry
                // and 5 then replaces it. Sorted, 5 and 6 are both appended.
                Collections.sort(imgAdvertList, new Comparator<AdvertItemBean>() {
                    @Override
                    public int compare(AdvertItemBean lhs, AdvertItemBean rhs) {
                        return lhs.posindex - rhs.posindex;
                    }
                });
                // A null or empty argument is ignored, so the previous ad list stays.
                this.imgAdvertList = imgAdvertList;
            }
        }

        public void setImgList(ArrayList<BaseNewsEntity> imgList) {
            if (imgList != null && !imgList.isEmpty()) {
                // A null or empty list is ignored, so the previous images stay and merge reuses
                // them.
                this.imgList = imgList;
            }
        }

        /**
         * posindex is 1-based. With 4 images and ads at 2 and 7, ad 2 replaces the second image
         * and ad 7 is appended as the fifth entry. An ad beyond the current size is appended only
         * if it has real addata, not a land "1" placeholder. The size grows as ads are appended.
         */
        public void merge() {
            // The result is rebuilt from imgList on each call, so repeated merges do not pile up
            // ads.
            mergedResult.clear();
            mergedResult.addAll(imgList);
            for (AdvertItemBean entity : imgAdvertList) {
                AdEntity adEntity = new AdEntity();
                adEntity.adBean = entity;
                int advertIndex = entity.posindex;

                if (advertIndex <= mergedResult.size()) {
                    BaseNewsEntity curNewsEntity = mergedResult.get(advertIndex - 1);
                    adEntity.newsEntity = curNewsEntity;
                    // The placeholder addata is written into the shared ad bean. Later merges
                    // therefore take the land "1" branch below and keep the image URL captured on
                    // this first pass.
                    if (entity.addata == null) {// 替换图
                        adEntity.isHaveAd = false;
                        // With a null image at that slot, the slot is left unchanged and the ad is
                        // dropped.
                        if (curNewsEntity != null) {
                            AdvertUIBean addata = new AdvertUIBean();
                            addata.img = new AdvertCommonPartBean();
                            addata.img.src = curNewsEntity.imgurl;
                            addata.img.land = "1";
                            adEntity.adBean.addata = addata;
                            mergedResult.set(advertIndex - 1, adEntity);
                        }

                        continue;
                    }

                    AdvertCommonPartBean imgAD = entity.addata.img;
                    // land "1" marks the placeholder built above. Such an entry still replaces the
                    // image but reports isHaveAd false.
                    if (imgAD != null && imgAD.land != null && imgAD.land.equals("1")) {
                        adEntity.isHaveAd = false;
                    } else
                        adEntity.isHaveAd = true;
                    mergedResult.set(advertIndex - 1, adEntity);
                } else if (entity.addata != null && !(entity.addata.img != null && "1".equals(entity.addata.img.land))){
                    adEntity.isHaveAd = true;
                    mergedResult.add(adEntity);

                }
            }

        }

        public ArrayList<BaseNewsEntity> getMergedImgList() {
            return mergedResult;
        }

        /**
         * Returns true once a non-empty image list has been set. imgList is never null here,
         * because the setter ignores null.
         */
        public boolean isBottomDataExist() {
            if (imgList == null || imgList.isEmpty())
                return false;
            else
                return true;
        }

    }

    private FocusDataMerger mFocusMerger = new FocusDataMerger();


    public void setBannerList(ArrayList<BaseNewsEntity> list){
        // Merges at once with whatever ad list the merger holds. That list is empty until
        // setImgAdvertList is called, and then the result equals the images.
        mFocusMerger.setImgList(list);
        mFocusMerger.merge();
    }


    private boolean isLoadMore = false;


    public static final String AD_NO_ADDDATA_FLAG = "1";


    public String obtainPageAreaIds() {
        String areaids = "";
        // Page types other than the two listed return an empty string.
        switch (mPageType) {
            case INTELL_LIST:
                areaids = "2602_V2,1342_V1,1343_V1,2073_V1,2074_V1,3669_V1,3740_V1,3741_V1,3742_V1,3743_V1,3744_V1,6269,7350,7351,7352";
                break;

            case AUTO_SHOW:
                areaids = "7567,7572,7571,7570,7569,7568,7566,7565,7564";
                break;
        }
        return areaids;
    }

    public static final int AUTO_SHOW = 1;

    public void loadAdvertMainCar(DataRequestCallBack mDataRequestCallBack) {
        // Uses the fixed main-car area ids rather than the page-type list. It stores the callback
        // that onReceiveData invokes.
        loadSDKAdvert(obtainMainCar());
        this.mDataRequestCallBack = mDataRequestCallBack;
    }

    public String obtainMainCar() {
        String areaids = "6426,6427,6428,6429,6430,6431,6432,6433,6434,6435";
        return areaids;
    }

}
