/*
 * Loads the car-show channel's adverts from the ad SDK and routes each returned ad by its area id
 * to one of three places: a banner list merged into the focus carousel, a large creative handed to
 * the callback, or feed slots keyed by list position. Feed ads go into two sparse maps. One feeds
 * visibility statistics through AdvertVisFuncAdapter2, and the other holds ads with content that
 * AdvertInfoStreamSDKAdapter places into the FirstListAdapter. FocusDataMerger holds the business
 * banner images and the banner ads and rebuilds their combined list whenever either side changes.
 * pageIndex links the calls: loadAdvert sets it to 1 so the next non-empty result replaces earlier
 * state, and each non-empty result then advances it.
 */
package com.calbedor.main.article.advert.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter2;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AdvertCarShowChannelListModel extends AdvertInfoStreamModel {
    public static final String AD_NO_ADDDATA_FLAG = "1";

    private ISDKViewCallBack mCallBack;
    private FirstListAdapter mAdapter;

    protected WrapperAdapter pAdvertAdapter;
    private AdvertInfoStreamSDKAdapter mAdvertInfoStreamSDKAdapter;
    private AdvertVisFuncAdapter2 visFuncAdapter2;

    /**
     * This is the same list object the merger keeps after setImgAdvertList, so clearing it on a
     * fresh load also empties the merger's ad list.
     */
    private ArrayList<AdvertItemBean> mFocusList = new ArrayList<>();
    /**
     * Keyed by real insert position, this holds every feed ad, with or without content, for
     * visibility statistics.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForVis = new SparseArray();
    /**
     * Keyed the same way, but it holds only feed ads whose addata is present.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForView = new SparseArray();

    private FocusDataMerger mFocusMerger = new FocusDataMerger();

    private int pageIndex = 0;

    /**
     * The SDK adapter wraps the feed adapter and is itself wrapped by the visibility adapter, so
     * both work on the same inserted ads. The tag labels the visibility statistics.
     */
    public AdvertCarShowChannelListModel(ISDKViewCallBack callback, FirstListAdapter readAdapter, Context mContext, String visibleStatisticsTag) {
        super(null);
        mCallBack = callback;
        mAdapter = readAdapter;
        mAdvertInfoStreamSDKAdapter = new AdvertInfoStreamSDKAdapter(mAdapter, mContext);
        pAdvertAdapter = mAdvertInfoStreamSDKAdapter;
        visFuncAdapter2 = new AdvertVisFuncAdapter2(pAdvertAdapter);
        visFuncAdapter2.setVisibleStatisticsTag(visibleStatisticsTag);
    }

    public AdvertVisFuncAdapter2 getAdvertVisFuncAdapter2() {
        return visFuncAdapter2;
    }

    /**
     * pageIndex is set first so the response is treated as a fresh load. The six ids are the ones
     * split into banner, top and feed groups in onReceiveData.
     */
    public void loadAdvert() {
        pageIndex = 1;
        loadSDKAdvert("4761,4760,4759,4758,4756,4757");
    }

    /**
     * Calling this without loadAdvert keeps the current pageIndex. When pageIndex is not 1, the
     * response adds to the existing maps and skips the banner merge.
     */
    public void loadSDKAdvert(String areaId) {
        Log.i("CarShowChannel", "loadSDKAdvert: ");
        HashMap<String, String> sdkParamHashMap = new HashMap<String, String>();
        sdkParamHashMap.put("areaid", areaId);
        sdkParamHashMap.put("v", AHClientConfig.getInstance().getAhClientVersion());
        sdkParamHashMap.put("deviceid", DeviceHelper.getIMEI());
        sdkParamHashMap.put("city", LocationHelper.getInstance().getChoseCityId());
        sdkParamHashMap.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        sdkParamHashMap.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        sdkParamHashMap.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        loadSDKAdvert(sdkParamHashMap);
    }

    private List<String> string2list(String str) {
        return Arrays.asList(str.split(","));
    }

    @Override
    public void onReceiveData(AdvertResultBean result, EDataFrom fromType,
                              Object tag) {
        // Reporting comes before the checks. A null result or an empty list then leaves all state
        // unchanged, pageIndex included.
        AdvertRequestUtil.thirdReport(result);
        List<AdvertItemBean> rows = null;
        if(result != null) {
            rows = result.list;
        }
        if (!CollectionUtils.isEmpty(rows)) {
            if (mFocusList != null && pageIndex == 1) {
                mFocusList.clear();
            }

            if (mAdvertMapForVis != null && pageIndex == 1) {
                mAdvertMapForVis.clear();
            }

            if (mAdvertMapForView != null && pageIndex == 1) {
                mAdvertMapForView.clear();
            }


            // Area ids outside all three groups, and rows with a null bean or an empty areaid, are
            // skipped.
            List<String> bannerList = string2list("4761,4760,4759");
            List<String> topList = string2list("4758");
            List<String> infoList = string2list("4756,4757");
            if(rows != null && rows.size()>0){
                for(int s=0;s<rows.size();s++){
                    AdvertItemBean advertItemBean = rows.get(s);
                    if(advertItemBean != null && !TextUtils.isEmpty(advertItemBean.areaid)){
                        Log.e("CarShowChannel", "onReceiveData: bean.areaid=>"+advertItemBean.areaid+",have data=>"+(advertItemBean.addata != null));
                        if(bannerList.contains(advertItemBean.areaid)) {
                            mFocusList.add(advertItemBean);
                        }else if(topList.contains(advertItemBean.areaid)) { //大图
                            if(mCallBack != null) {
                                mCallBack.showCreativeView(advertItemBean);
                            }
                        }else if(infoList.contains(advertItemBean.areaid)) {
                            // When two feed ads map to the same position, each map keeps only the
                            // later one.
                            int putIndex = this.getRealInsertPosition(advertItemBean.posindex);
                            mAdvertMapForVis.put(putIndex, advertItemBean);
                            if(advertItemBean.addata != null){ //摆放位广告
                                mAdvertMapForView.put(putIndex, advertItemBean);
                            }
                        }
                    }
                }
            }

            // An empty view map is passed as null rather than as the empty map.
            if (mAdvertMapForView.size() != 0) {
                pAdvertAdapter.setData(mAdvertMapForView);
            } else {
                pAdvertAdapter.setData(null);
            }
            visFuncAdapter2.setData(mAdvertMapForVis);

            // Banner ads are merged only on the first page. The focus view is shown only if
            // business banner images were already set through setBannerList; otherwise the later
            // setBannerList merge picks up these ads.
            if(pageIndex == 1 && mFocusList != null && mFocusList.size()>0){
                mFocusMerger.setImgAdvertList(mFocusList);
                mFocusMerger.merge();
                if(mCallBack != null && mFocusMerger.isBottomDataExist()){
                    mCallBack.showFocusView();
                }
            }

            pageIndex++;
        }
    }

    public ArrayList<BaseNewsEntity> getMergedBannerList(){
        return mFocusMerger.getMergedImgList();
    }

    /**
     * An empty or null list keeps the previous images, but merge still runs.
     */
    public void setBannerList(ArrayList<BaseNewsEntity> imgList){
        mFocusMerger.setImgList(imgList);
        mFocusMerger.merge();
    }

    private static class FocusDataMerger {

        /**
         * merge rebuilds this from scratch. getMergedImgList returns this same list object, so
         * callers see the results of later merges.
         */
        private ArrayList<BaseNewsEntity> mergedResult;

        private ArrayList<BaseNewsEntity> imgList;
        private ArrayList<AdvertItemBean> imgAdvertList;

        public FocusDataMerger(){
            mergedResult = new ArrayList<BaseNewsEntity>();
            imgList = new ArrayList<BaseNewsEntity>();
            imgAdvertList = new ArrayList<AdvertItemBean>();
        }

        /**
         * Sorts the passed list in place by ascending posindex, then keeps a reference to it. A
         * null or empty list keeps the previous one.
         */
        public void setImgAdvertList(ArrayList<AdvertItemBean> imgAdvertList) {
            if (imgAdvertList == null || imgAdvertList.isEmpty()) {
                return;
            }
            Collections.sort(imgAdvertList, new Comparator<AdvertItemBean>() {
                @Override
                public int compare(AdvertItemBean lhs, AdvertItemBean rhs) {
                    return lhs.posindex - rhs.posindex;
                }
            });

            this.imgAdvertList = imgAdvertList;
        }

        public void setImgList(ArrayList<BaseNewsEntity> imgList) {
            if (imgList == null || imgList.isEmpty()) {
                return;
            }
            this.imgList = imgList;
        }

        /**
         * Copies the images, then applies the ads in posindex order. With images A, B and C, an ad
         * at posindex 2 replaces B with an AdEntity that wraps B, and an ad at posindex 5 is
         * appended after C. Appending grows the list, so a second ad at the same out-of-range
         * posindex then falls in range and replaces the first. posindex must be at least 1.
         */
        public void merge() {
            mergedResult.clear();
            mergedResult.addAll(imgList);

            for (AdvertItemBean item : imgAdvertList) {
                AdEntity entity = new AdEntity();
                entity.adBean = item;

                int insertPosition = item.posindex; // 从1开始索引

                if (insertPosition <= mergedResult.size()) {// 插入图片广告
                    BaseNewsEntity news = mergedResult.get(insertPosition - 1);
                    entity.newsEntity = news;

                    // The placeholder is written into the shared AdvertItemBean, not a copy. On a
                    // later merge the same ad therefore has addata carrying land "1" and takes the
                    // else branch, where it is again marked as no real ad.
                    if (item.addata == null) { // 广告无数据，用业务图片填充成广告样式
                        entity.isHaveAd = false;
                        if (news != null) {// 这时候融合下业务的广告数据
                            AdvertUIBean newUIBean = new AdvertUIBean();
                            AdvertCommonPartBean imgView = new AdvertCommonPartBean();
                            imgView.src = news.imgurl;
                            imgView.land = "1";
                            newUIBean.img = imgView;

                            entity.adBean.addata = newUIBean;
                            mergedResult.set(insertPosition - 1, entity);
                        }
                    } else {
                        AdvertCommonPartBean img = item.addata.img;
                        // land "1" is the marker merge puts on its placeholders, and any image
                        // carrying it counts as no real ad.
                        if(img != null && img.land != null && img.land.equals("1")) {
                            entity.isHaveAd = false;
                        }else {
                            entity.isHaveAd = true;
                        }

                        mergedResult.set(insertPosition - 1, entity);
                    }
                } else { // 插入到list最尾部
                    // An ad beyond the end with no addata, or with a land "1" placeholder, is dropped.
                    if (item.addata != null && !(item.addata.img != null && "1".equals(item.addata.img.land))) {
                        entity.isHaveAd = true;
                        mergedResult.add(entity);
                    }
                }
            }
        }

        public ArrayList<BaseNewsEntity> getMergedImgList() {
            return mergedResult;
        }

        /**
         * True once setImgList has received a non-empty list. It never becomes false again,
         * because setImgList ignores empty input.
         */
        public boolean isBottomDataExist(){
            return imgList != null && !imgList.isEmpty();
        }
    }
}
