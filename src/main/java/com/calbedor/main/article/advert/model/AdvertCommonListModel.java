/*
 * Loads ads for the banner area ids and the list area ids of a news page in one request, then
 * splits the response by area id. Banner items go to FocusDataMerger. The merger overlays them on
 * the focus image list given through setBannerList, or appends them to it, and getMergedBannerList
 * exposes the result. List items are keyed by their computed insert position in two SparseArrays.
 * One holds every list item and feeds visibility statistics through AdvertVisFuncAdapter2. The
 * other holds only items with addata and feeds the wrapped view adapter. Area ids must be set
 * before LoadAdvert. setBannerList and a response can arrive in either order, because each one
 * triggers a merge.
 */
package com.calbedor.main.article.advert.model;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter2;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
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

/**
 * 资讯广告模型
 *
 */
public class AdvertCommonListModel extends AdvertInfoStreamModel {

    /**
     * Marks placeholder entries that merge builds for ad slots without addata. It is stored in
     * img.land, and merge checks it later to keep isHaveAd false.
     */
    public static final String AD_NO_ADDDATA_FLAG = "1";

    private ISDKViewCallBack mCallBack;
    /**
     * Banner-area items from the latest response. After setImgAdvertList this same ArrayList
     * object is the merger's imgAdvertList, so clearing it also empties the merger's ad list.
     */
    private ArrayList<AdvertItemBean> mFocusList = new ArrayList<>();
    /**
     * Every list-area item, with or without addata, keyed by real insert position; used for
     * visibility statistics.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForVis = new SparseArray<AdvertItemBean>();
    /**
     * Same keys as mAdvertMapForVis, but only items with addata; this is what the view adapter
     * receives.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForView = new SparseArray<>();
    private FocusDataMerger mFocusMerger = new FocusDataMerger();
    private AdvertVisFuncAdapter2 visFuncAdapter2;
    /**
     * Empty until set; the setters ignore empty input, so an earlier value is kept.
     */
    private String bannerAreaIds = "";
    private String listAreaIds = "";

    public AdvertCommonListModel(WrapperAdapter pAdvertAdapter, String visibleTag) {
        super(pAdvertAdapter, visibleTag);
        // The visibility adapter wraps the same WrapperAdapter and uses the same tag as the base
        // class.
        visFuncAdapter2 = new AdvertVisFuncAdapter2(pAdvertAdapter);
        visFuncAdapter2.setVisibleStatisticsTag(visibleTag);
    }

    public void setCallBack(ISDKViewCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 资讯页bannerareaids
     */
    public void setBannerAreaIds(String bannerAreaIds) {
        // A null or empty argument leaves the previous value unchanged.
        if (!TextUtils.isEmpty(bannerAreaIds)) {
            this.bannerAreaIds = bannerAreaIds;
        }
    }

    /**
     * 资讯页listareaids
     */
    public void setListAreaIds(String listAreaIds) {
        if (!TextUtils.isEmpty(listAreaIds)) {
            this.listAreaIds = listAreaIds;
        }
    }

    public SparseArray<AdvertItemBean> getmAdvertMapForVis() {
        return mAdvertMapForVis;
    }

    public AdvertVisFuncAdapter2 getAdvertVisFuncAdapter2() {
        return visFuncAdapter2;
    }
    public void LoadAdvert() {
        // Joins the two id sets with a comma: banner "5496" and list "5497" give "5496,5497", and
        // an unset banner id gives ",5497".
        String areaIds = bannerAreaIds + "," + listAreaIds;
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put("areaid", areaIds);
        requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        requestParams.put("deviceid", DeviceHelper.getIMEI());
        requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        requestParams.put("city", LocationHelper.getInstance().getChoseCityId());
        requestParams.put("province", LocationHelper.getInstance().getCurrentProvinceId());
        requestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        requestParams.put("islistmodel", "1");
        // The response comes back through the three-argument onReceiveData below.
        loadSDKAdvert(requestParams);
}

    /**
     * Parses a fixed JSON response and, after 4000 ms on the calling thread's Looper, feeds it to
     * onReceiveData with null eDataFrom and trackingData. The items are therefore split by the
     * area ids currently configured, just like a real response.
     */
    public void test() {
        try {
            String advertJson = "{\"result\":{\"list\":[{\"addata\":{\"info\":{\"pubtime\":\"2018-06-25\"},\"img\":{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g27\\/M04\\/3D\\/2B\\/ChcCQFsqEayAMcXuAAC8TnR4dUQ293.jpg\"}},\"pvid\":\"fdecbfa9-4f4e-471b-ab28-dc55db0823dd1\",\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=fdecbfa9-4f4e-471b-ab28-dc55db0823dd1&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.adserver.example\\/adfront\\/click?ah_mark=D2604238E1D38E8D4600F64C1C3365586291DD69AF020AB769EBDDFE46DFAEBE4334D699F66A48A77EBB416CAF370F214FBE373F0A1202943DE57350E0A75FE7ACE5259DEB5B9463D8D3EBD63FB167F242D390D282F651E08B2B7CB312324DAE5B5AE752D43812B64A2252915ED3E340&ah_monitormark=E8C1DB19F4C1F4C494BA55BAB7DA998CE324A7EC241D264DC38E748841E09870BD058875030D6C35047E20CC41ACF64AEA375EC0167AE2F1B35DC16E911AE2CDEA2A9815FD08C77247D5392B02ED8320B2E94F08144911897BB9D22BD5327E8D07FB8E229EAB6F90F9384BE81ED90E3F764A8A214FC49712BD2B850781EEDD52&u=9A41506AB78C0752CF03CA7FE91656CDB2D3CC0CCE259281FB85CEEAB38798E7\",\"posindex\":6,\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=fdecbfa9-4f4e-471b-ab28-dc55db0823dd1&tp=1\"],\"areaid\":\"5496\",\"viewstyle\":2},{\"pvurls\":[\"https:\\/\\/www.baidu.com\"],\"addata\":{\"info\":{\"pubtime\":\"2018-06-25\"},\"img\":{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g28\\/M01\\/3D\\/1F\\/ChcCR1sqETmAOrS7AAFIUhVoOns638.png\"}},\"pvid\":\"fdecbfa9-4f4e-471b-ab28-dc55db0823dd0\",\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=fdecbfa9-4f4e-471b-ab28-dc55db0823dd0&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.adserver.example\\/adfront\\/click?ah_mark=53A472C028CCE450475EE2C571FC3E806291DD69AF020AB769EBDDFE46DFAEBEBF686F265088580551D892E03F879AB8B788BCB6450CCDEC4E2011C178BB1E4CACE5259DEB5B9463D8D3EBD63FB167F242D390D282F651E08B2B7CB312324DAE5B5AE752D43812B64A2252915ED3E340&ah_monitormark=E8C1DB19F4C1F4C494BA55BAB7DA998CE324A7EC241D264DC38E748841E09870BD058875030D6C35047E20CC41ACF64AEA375EC0167AE2F1B35DC16E911AE2CDEA2A9815FD08C77247D5392B02ED8320B2E94F08144911897BB9D22BD5327E8D07FB8E229EAB6F90F9384BE81ED90E3F764A8A214FC49712BD2B850781EEDD52&u=1206EF1DF9213D4CF9DCDD0E70B6D92A40357D074C1AD65A78D16DB7EC6FC47F\",\"posindex\":7,\"viewstyle\":2,\"areaid\":\"5497\",\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=fdecbfa9-4f4e-471b-ab28-dc55db0823dd0&tp=1\"]}]},\"returncode\":0,\"message\":\"ok\"}";
            final AdvertResultBean advertResultBean = AdvertRequestUtil.parseData(advertJson);
            final List<AdvertItemBean> list = advertResultBean == null ? null : advertResultBean.list;

            if (list != null && list.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReceiveData(advertResultBean, null, null);
                    }
                }, 4000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> string2list(String str) {
        // Arrays.asList returns a fixed-size list. Splitting "" gives [""], so an unset id string
        // matches no item, because items with an empty areaid are skipped below.
        return Arrays.asList(str.split(","));
    }

    @Override
    public void onReceiveData(AdvertResultBean result, EDataFrom eDataFrom, Object trackingData) {
        // third-party advert report
        AdvertRequestUtil.thirdReport(result);
        // thirdReport has already been called above, before this empty check, so it receives the
        // result even when that result is null or empty.
        List<AdvertItemBean> list = result == null ? null : result.list;

        // On a null or empty list the method returns early, so the previous maps, adapter data and
        // banner list stay as they were.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Each response replaces the previous one instead of adding to it.
        if (mFocusList != null) {
            mFocusList.clear();
        }
        if (mAdvertMapForVis != null) {
            mAdvertMapForVis.clear();
        }
        if (mAdvertMapForView != null) {
            mAdvertMapForView.clear();
        }

        List<String> bannerIdslist = string2list(bannerAreaIds);
        List<String> listIdslist = string2list(listAreaIds);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AdvertItemBean item = list.get(i);
                if (item == null || TextUtils.isEmpty(item.areaid)) {
                    continue;
                }
                // Banner ids are checked first, so an area id listed in both strings is treated as
                // a banner. Matching is by exact string.
                if (bannerIdslist.contains(item.areaid)) {
                    mFocusList.add(item);
                } else if (listIdslist.contains(item.areaid)) {
                    // 根据posindex计算实际插入位置
                    int realInsertPosition = getRealInsertPosition(item.posindex);
                    // If two items map to the same position, the later one overwrites the earlier
                    // one in both maps.
                    mAdvertMapForVis.put(realInsertPosition, item);
                    if (item.addata != null) {
                        mAdvertMapForView.put(realInsertPosition, item);
                    }
                }
            }
        }
        // When no list ad has addata, the adapter gets null rather than an empty SparseArray.
        if (mAdvertMapForView.size() != 0) {
            pAdvertAdapter.setData(mAdvertMapForView);
        } else {
            pAdvertAdapter.setData(null);
        }
        visFuncAdapter2.setData(mAdvertMapForVis);
        // The merge reruns only when banner ads arrived. Otherwise the merged list keeps the
        // previous result, even though the shared ad list was just cleared.
        if (mFocusList != null && mFocusList.size() > 0) {
            mFocusMerger.setImgAdvertList(mFocusList);

            mFocusMerger.merge();

            // The merge has already run, so getMergedBannerList holds the new ads even when no
            // callback is set.
            if (mCallBack == null) {
                return;
            }
            // showFocusView fires only when setBannerList has supplied images; banner ads alone do
            // not trigger it.
            if (mFocusMerger.isBottomDataExist()) {
                mCallBack.showFocusView();
            }
        }

    }

    /**
     * 获取合并后的焦点图列表
     *
     * @return 焦点图列表
     */
    public List<BaseNewsEntity> getMergedBannerList() {
        // Returns the merger's live list, which every merge clears and refills in place, so a
        // caller holding it sees later merges.
        return mFocusMerger.getMergedImgList();
    }

    /**
     * 设置原始焦点图列表数据，若设置该焦点图列表数据，则自动合并焦点广告数据和焦点图列表数据
     *
     * @param imgList 原始焦点图列表数据
     */
    public void setBannerList(List<BaseNewsEntity> imgList) {
        // A null or empty list is ignored, but the merge still runs against the previous image
        // list.
        mFocusMerger.setImgList(imgList);
        mFocusMerger.merge();
    }

    private static class FocusDataMerger {
        private List<BaseNewsEntity> mergedResult = new ArrayList<>();
        private List<BaseNewsEntity> imgList = new ArrayList<>();
        private List<AdvertItemBean> imgAdvertList = new ArrayList<>();

        /**
         * Sorts the passed list in place by ascending posindex, which also reorders mFocusList, so
         * ads are applied in position order.
         */
        public void setImgAdvertList(ArrayList<AdvertItemBean> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            Collections.sort(list, new Comparator<AdvertItemBean>() {
                @Override
                public int compare(AdvertItemBean lhs, AdvertItemBean rhs) {
                    return lhs.posindex - rhs.posindex;
                }
            });
            // Keeps the reference rather than a copy, which ties this field to mFocusList.
            this.imgAdvertList = list;
        }

        public void setImgList(List<BaseNewsEntity> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            this.imgList = list;
        }

        /**
         * 合并焦点图数据与焦点广告数据
         */
        public void merge() {
            // Each merge starts again from the image list, so repeated merges never stack ads on
            // top of earlier ones.
            mergedResult.clear();
            mergedResult.addAll(imgList);

            for (AdvertItemBean advertItemBean : imgAdvertList) {
                AdEntity bean = new AdEntity();
                bean.adBean = advertItemBean;
                // posindex is 1-based. For example, with three images, posindex 2 replaces the
                // second image, and posindex 5 is larger than the size, so it goes to the append
                // branch.
                int cursor = advertItemBean.posindex;
                if (cursor <= mergedResult.size()) {
                    BaseNewsEntity imgEntity = mergedResult.get(cursor - 1);
                    bean.newsEntity = imgEntity;

                    // A slot without addata becomes a placeholder built from the image's own url
                    // and marked with AD_NO_ADDDATA_FLAG. This writes into the shared
                    // AdvertItemBean, so a later merge finds addata set, takes the else branch,
                    // and the marker keeps isHaveAd false.
                    if (advertItemBean.addata == null) {
                        bean.isHaveAd = false;

                        // If the image entry at that slot is null, the slot is left unchanged.
                        if (imgEntity != null) {
                            AdvertUIBean uiBean = new AdvertUIBean();
                            uiBean.img = new AdvertCommonPartBean();
                            uiBean.img.src = imgEntity.imgurl;
                            uiBean.img.land = AD_NO_ADDDATA_FLAG;
                            bean.adBean.addata = uiBean;

                            mergedResult.set(cursor - 1, bean);
                        }

                    } else {
                        AdvertCommonPartBean imgBean = advertItemBean.addata.img;
                        // Recognises a placeholder built by an earlier merge through the marker in
                        // land.
                        if (imgBean != null && imgBean.land != null && imgBean.land.equals(AD_NO_ADDDATA_FLAG)) {
                            bean.isHaveAd = false;
                        } else {
                            bean.isHaveAd = true;
                        }

                        mergedResult.set(cursor - 1, bean);
                    }

                } else {
                    // Beyond the image list, only ads that carry real addata are appended; the
                    // others, including placeholders, are dropped.
                    if (advertItemBean.addata != null && !(advertItemBean.addata.img != null
                            && AD_NO_ADDDATA_FLAG.equals(advertItemBean.addata.img.land))) {
                        // Appending grows mergedResult, so a later ad with a higher posindex can
                        // land on an entry appended here instead of past the end.
                        bean.isHaveAd = true;
                        mergedResult.add(bean);
                    }
                }
            }

        }

        public List<BaseNewsEntity> getMergedImgList() {
            // The same list object on every call, updated by merge.
            return mergedResult;
        }

        /**
         * 判断原始焦点图数据是否存在
         */
        public boolean isBottomDataExist() {
            // True only once setBannerList has supplied a non-empty list. Because setImgList
            // ignores empty input, it stays true after that.
            return imgList != null && !imgList.isEmpty();
        }

    }
}
