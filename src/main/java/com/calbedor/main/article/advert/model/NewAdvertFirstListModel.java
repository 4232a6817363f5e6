/*
 * Requests feed, banner, top-navigation and keyword ads for one of two page types. It sorts each
 * returned ad into a group by its area id and pushes the results to two adapters and to an
 * ISDKViewCallBack. A load call sets pageIndex to 1 and sends a request through loadSDKAdvert; the
 * response arrives in onReceiveData, which on the first page clears the shared banner list and
 * both position maps before filling them again. Feed ads go into two position-keyed SparseArrays,
 * one for visibility tracking and one for display, and adjustAdvertPosition shifts both the same
 * way when a list row is removed. Banner ads are sorted and merged into the banner card list by
 * the nested FocusDataMerger; for the auto-show page type they are also written to a shared cache
 * that loadBannerAdvert reads back. The page type should be set before loading, since every
 * area-id method and the request parameters switch on it.
 */
package com.calbedor.main.article.advert.model;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertlib.common.sdk.request.MainAppAdvertRequest;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter2;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.NewAdEntity;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.storage.disposer.cache.AutoShowFocusBannerCache;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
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

public class NewAdvertFirstListModel extends AdvertInfoStreamModel {

    private static final String TAG = "parallaxad";

    public static final String AD_NO_ADDDATA_FLAG = "1";

    /**
     * 页面类型：信息流列表
     */
    public static final int INTELL_LIST = 0;

    /**
     * 页面类型：自动轮播
     */
    public static final int AUTO_SHOW = 1;

    /**
     * Banner ads that have addata, gathered from responses since the last first page. It is
     * cleared when pageIndex is 1 and handed to FocusDataMerger, which sorts this same list in
     * place by posindex.
     */
    private ArrayList<AdvertItemBean> mFocusList = new ArrayList<AdvertItemBean>();

    /**
     * Every feed ad from the info area ids, with or without addata, keyed by the position that
     * getRealInsertPosition returns; this map is what visFuncAdapter2 receives.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForVis = new SparseArray<AdvertItemBean>();
    /**
     * Only feed ads that have addata, under the same keys as mAdvertMapForVis, so each key here
     * also appears there.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForView = new SparseArray<AdvertItemBean>();

    private FocusDataMerger mFocusMerger = new FocusDataMerger();
    private ISDKViewCallBack mCallBack;//callback
    private AdvertVisFuncAdapter2 visFuncAdapter2;
    /**
     * Set to 1 by each loadAdvert call and raised by one after every non-empty response. The value
     * 1 marks the first page, which clears old data, merges banners and may report failure;
     * loadMoreAdvert() only fires when it is 2.
     */
    private int pageIndex = 0;
    /**
     * True once loadMoreAdvert(int) has sent its request, until loadAdvert(boolean) resets it.
     * While it is true, failures do not call onAdvertloadfailed and the keyword callbacks are
     * skipped.
     */
    private boolean isLoadMore = false;

    /**
     * Either INTELL_LIST or AUTO_SHOW; any other value makes every area-id method return an empty
     * string.
     */
    private int mPageType = 0;
    private int AD_MAX_INDEX = 53;
    /**
     * Number of info area ids, counted once in init.
     */
    private int AD_COUNT = 0;

    /**
     * Row count the caller's list must reach before loadMoreAdvert(int) requests the later feed
     * areas: 38 rows does nothing, 39 rows loads.
     */
    private int getMinListSize4Load() {
        return 39;
    }

    /**
     * The visibility adapter wraps the same WrapperAdapter that receives display data. init runs
     * while mPageType is still 0, so AD_COUNT counts the eight INTELL_LIST info ids.
     */
    public NewAdvertFirstListModel(ISDKViewCallBack callBack, WrapperAdapter advertAdapter,String pvIdV2) {
        super(null);
        mCallBack = callBack;
        pAdvertAdapter = advertAdapter;
        visFuncAdapter2 = new AdvertVisFuncAdapter2(pAdvertAdapter);
        visFuncAdapter2.setVisibleStatisticsTag(pvIdV2);
        init();
    }

    /**
     * Only stores the new type; AD_COUNT and any ads already loaded are left as they are.
     */
    public void setPageType(int pageType) {
        if (mPageType != pageType) {
            mPageType = pageType;
        }
    }

    private void init() {
        AD_COUNT = string2list(obtainInfoAreaIds()).size();
    }

    public AdvertVisFuncAdapter2 getAdvertVisFuncAdapter2() {
        return visFuncAdapter2;
    }

    /**
     * Called after the row at removePostion leaves the list. In both maps, every key greater than
     * removePostion drops by one and other keys stay; both adapters then get the rebuilt maps.
     * With keys 3, 7 and 12, removing 5 gives 3, 6 and 11, while removing 7 gives 3, 7 and 11,
     * because the key equal to the removed position is kept.
     */
    public void adjustAdvertPosition(int removePostion) {
        int mapLength = -1;
        SparseArray<AdvertItemBean> mapForView = new SparseArray<>();
        for (int i = 0; i < mAdvertMapForView.size(); i++) {
            mapLength = mAdvertMapForView.keyAt(i);
            AdvertItemBean obj = mAdvertMapForView.get(mapLength);
            if (removePostion < mapLength) {
                mapForView.put(mapLength - 1, obj);
            } else {
                mapForView.put(mapLength, obj);
            }
        }

        SparseArray<AdvertItemBean> mapForVis = new SparseArray<AdvertItemBean>();
        for (int i = 0; i < mAdvertMapForVis.size(); i++) {
            mapLength = mAdvertMapForVis.keyAt(i);
            AdvertItemBean obj = mAdvertMapForVis.get(mapLength);

            // In the visibility map every entry is shifted the same way, with or without a
            // creative, so the two maps stay aligned after a removal.
            if (removePostion < mapLength) {
                mapForVis.put(mapLength - 1, obj);
            } else {
                mapForVis.put(mapLength, obj);
            }
        }

        // Each adapter receives its own rebuilt map, as refereshList does after a response.
        pAdvertAdapter.setData(mapForView);
        visFuncAdapter2.setData(mapForVis);

        mAdvertMapForVis = mapForVis;
        mAdvertMapForView = mapForView;
    }

    /**
     * isShowBanner picks either the full page ids or the same set without banner ids. Both paths
     * count a show through PVNewDataHomeUtil before sending.
     */
    public void loadAdvert(boolean isShowBanner) {
        // Marks the coming response as the first page, so onReceiveData clears old ads and merges
        // banners.
        pageIndex = 1;

        String areaId = "";
        if (isShowBanner) {
            areaId = obtainPageAreaIds();
            PVNewDataHomeUtil.pvAdvertShow(areaId);
            loadSDKAdvert(areaId);
        } else {
            areaId = obtainNoBannerAreaIds();
            PVNewDataHomeUtil.pvAdvertShow(areaId);
            loadSDKAdvert(areaId);
        }

        // Re-arms loadMoreAdvert(int) for the new page.
        isLoadMore = false;
    }

    /**
     * Restores banner ads saved by an earlier auto-show response from AutoShowFocusBannerCache.
     * showFocusView is called only when the merger also holds banner cards.
     */
    public void loadBannerAdvert() {
        ArrayList<AdvertItemBean> tempList = AutoShowFocusBannerCache.getInstance().getCacheFocusData();
        if (!CollectionUtils.isEmpty(tempList)) {
            mFocusMerger.setImgAdvertList(tempList);
            mFocusMerger.merge();
            if (mCallBack != null && mFocusMerger.isBottomDataExist()) {
                mCallBack.showFocusView();
            }
        }
    }

    /*test*/
    public void test() {
        // Parses the embedded response with AdvertRequestUtil.parseData and, if it holds any ads,
        // replays it through onReceiveData after 500 ms with a null data source and tag. The
        // Handler binds to the calling thread's Looper, so this must run on a thread that has one.
        // Exceptions from parsing are printed and swallowed.
        try {
            String json = "{\"result\":{\"list\":[{\"rdrqurls\":[\"https:\\/\\/rdx.adserver.example\\/app\\/realdeliver?pvid=300966663439636333382D313463342D343261332D383737622D6665613361393537356461313509312E300965353466653961635F613966395F343131315F623663375F62326635656434333539373609093337343409090909320909320936303539323639355F393131305F343465625F623934335F3133643935383862653762395F38313630323131333632363430&tp=1\"],\"posindex\":32,\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da15\",\"areaid\":\"3744\",\"viewstyle\":0},{\"rdrqurls\":[\"https:\\/\\/rdx.adserver.example\\/app\\/realdeliver?pvid=300966663439636333382D313463342D343261332D383737622D6665613361393537356461313009312E300965353466653961635F613966395F343131315F623663375F62326635656434333539373609093236303209090909320909320936303539323639355F393131305F343465625F623934335F3133643935383862653762395F38313630323131333632363430&tp=1\"],\"posindex\":0,\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da10\",\"areaid\":\"2602\",\"viewstyle\":0},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g26\\/M09\\/5C\\/4A\\/ChcCP1tgAA2AUO9OAACoDy6eCSQ468.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g26\\/M03\\/5A\\/86\\/ChcCP1tfyFOAb0SbAAAnNaRTkBU492.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g26\\/M04\\/5A\\/45\\/wKgHHVtfyFyAW7g0AAApIe2IHn4884.jpg\"},{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g30\\/M04\\/5C\\/4D\\/ChcCSVtfyGSAKWgTAAApjL3jh5Y792.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g30\\/M02\\/5C\\/4F\\/ChcCSVtfyGyAfmKAAAAor_4Hlfk437.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g30\\/M03\\/5B\\/11\\/wKgHPltfyHWABMFJAAFFcLCuDbo140.png\"}],\"title\":{\"src\":\"3743\u5927\u56fe\u7126\u70b9\u56fe\u6a21\u7248\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da14\",\"posindex\":25,\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da14&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.adserver.example\\/adfront\\/click?ah_mark=A75BD113ABD7145C478FB81370F3AA53D28F9F08E929F2E939EE9A7D4CB84BBEE1595E65AF3F8B3D80D075824AB5EC7126C4E6080AEA562EED95D4D252BDC627CB7A7C0D49AEBE5EDE52D39020FAB43357DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EB8568E99C363F9E8FE99AFFC68A04B016&u=28212B87253434B5CF3C3ADD4CD0C7A1C213A109C018917DDA2B69DB0508B87D&isjump=1\",\"viewstyle\":37,\"areaid\":\"3743\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da14&tp=1\"]},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g2\\/M01\\/22\\/F6\\/wKgHGVtf_1uABDPSAACoDy6eCSQ952.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g29\\/M07\\/59\\/D7\\/wKgHJFtfyx2AWvhTAAAnNaRTkBU057.jpg\"},{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g29\\/M05\\/58\\/1C\\/wKgHG1tfyyWAFan5AAApIe2IHn4449.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g29\\/M04\\/59\\/D9\\/wKgHJFtfyy2AN6HKAAApjL3jh5Y353.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g26\\/M03\\/5A\\/A1\\/ChcCP1tfyzaANCpuAAAor_4Hlfk812.jpg\"},{\"src\":\"\"}],\"title\":{\"src\":\"3741\u5927\u56fe\u7126\u70b9\u56fe\u6a21\u7248\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da12\",\"posindex\":11,\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da12&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.adserver.example\\/adfront\\/click?ah_mark=4FCE722EEE87EBB83463C3656C8EE94DD28F9F08E929F2E939EE9A7D4CB84BBE8F2E8D8A17DF0379C93368B9977221B6BB194272BF66214B33BBA621D34E4DA38A1469591175F239CE76B80EA0A0852157DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EBAEEBEC1C45136F76D86D372790A80D63&u=8DF3BD729C54396AE630E33909DB4FF9487CBF35B4B5465794E2FD85BFE6B999&isjump=1\",\"viewstyle\":37,\"areaid\":\"3741\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da12&tp=1\"]},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g3\\/M06\\/22\\/0F\\/wKgHGltf_zqASRSUAACoDy6eCSQ458.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g27\\/M07\\/5B\\/23\\/wKgHHltfy4SANzbBAAC90_jBcm4966.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g30\\/M01\\/58\\/F3\\/wKgHHFtfy4qASqbMAADAMhs_Pxc024.jpg\"},{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g26\\/M06\\/57\\/F0\\/wKgHEVtf0JOAM70DAAAoO5V4PLw153.jpg\"},{\"src\":\"\"},{\"src\":\"\"}],\"title\":{\"src\":\"3740\u5927\u56fe\u7126\u70b9\u56fe\u6a21\u7248\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da11\",\"posindex\":4,\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da11&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.adserver.example\\/adfront\\/click?ah_mark=5AD003504C51E1A884F2DF377494C32FD28F9F08E929F2E939EE9A7D4CB84BBE0A0526C8D797D5A70CB6882CD4AAD9EDD05CEE1E0A217BC4D3E3AE785A4DFAEB8A1469591175F239CE76B80EA0A0852157DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EBAEEBEC1C45136F76D86D372790A80D63&u=B5E6C4CDD6DC78AE0AE17766A9DA9011BDFD1D610CC48175BBA7E0720F61F1A7&isjump=1\",\"viewstyle\":37,\"areaid\":\"3740\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da11&tp=1\"]},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g28\\/M07\\/5C\\/99\\/ChcCR1tf_3-ARreCAACoDy6eCSQ377.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g29\\/M07\\/59\\/D1\\/wKgHJFtfynqAEM97AAAnNaRTkBU894.jpg\"},{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g26\\/M02\\/57\\/A6\\/wKgHEVtfyoKAE032AAApIe2IHn4360.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g28\\/M02\\/57\\/EE\\/wKgHFFtfyoqAVlOaAAApjL3jh5Y837.jpg\"},{\"src\":\"https:\\/\\/img2.imgcdn.example\\/admdfs\\/g26\\/M08\\/5A\\/9C\\/ChcCP1tfypOAcdoxAAAor_4Hlfk375.jpg\"},{\"src\":\"https:\\/\\/adm3.imgcdn.example\\/admdfs\\/g26\\/M05\\/5A\\/5C\\/wKgHHVtfyp6ABQSHAAFFcLCuDbo869.png\"}],\"title\":{\"src\":\"3742\u5927\u56fe\u7126\u70b9\u56fe\u6a21\u7248\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da13\",\"posindex\":18,\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da13&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/c.adserver.example\\/adfront\\/click?ah_mark=4E358938B2BFE3B121E723E30C7B2578D28F9F08E929F2E939EE9A7D4CB84BBE8ABDDAC02B37A5C9581C2CC231074D312624D149D2436E47F74AD0E417F8F7218A1469591175F239CE76B80EA0A0852157DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EBAEEBEC1C45136F76D86D372790A80D63&u=D4E578FCAC6D7A5DC7437D0CF00B9D093579E99DC362AF1B1ACE421F8EDE57BE&isjump=1\",\"viewstyle\":37,\"areaid\":\"3742\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da13&tp=1\"]},{\"viewstyle\":20,\"rdpvurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=23d34609-7854-4fc7-bfdd-5dda1c8284e40&tp=0\"],\"pvurls\":[\"https:\\/\\/www.shop.example\"],\"iconflag\":0,\"pvid\":\"23d34609-7854-4fc7-bfdd-5dda1c8284e40\",\"addata\":{\"title\":{\"src\":\"\u5965\u8fea|\u5b9d\u9a6c\"}},\"areaid\":\"6269\",\"rdrqurls\":[\"https:\\/\\/rd.adserver.example\\/adfront\\/realdeliver?pvid=23d34609-7854-4fc7-bfdd-5dda1c8284e40&tp=1\"]}]},\"returncode\":0,\"message\":\"ok\"}";
            final AdvertResultBean advertResultBean = AdvertRequestUtil.parseData(json);

            List<AdvertItemBean> list = null;
            if(null != advertResultBean){
                list = advertResultBean.list;
            }

            if (list != null && list.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReceiveData(advertResultBean,null,null);
                    }
                },500);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadMoreAdvert(int listSize) {
        // Sends one request for the three later feed areas once the list is long enough. It then
        // sets isLoadMore, so further calls do nothing until loadAdvert(boolean) runs.
        if (listSize >= getMinListSize4Load() && !isLoadMore) {
            PVNewDataHomeUtil.pvAdvertShow("3745_V1,3746_V1,3747_V1");
            loadSDKAdvert("3745_V1,3746_V1,3747_V1");
            isLoadMore = true;
        }
    }

    /**
     * Unlike loadAdvert(boolean), this always requests the full page ids including banners and
     * leaves isLoadMore as it was.
     */
    public void loadAdvert() {
        pageIndex = 1;
        String areaId;
        areaId = obtainPageAreaIds();
        PVNewDataHomeUtil.pvAdvertShow(areaId);
        loadSDKAdvert(areaId);
    }

    /**
     * pageIndex is 2 only after exactly one non-empty response since the last loadAdvert. No show
     * is counted here, and a non-empty response raises pageIndex to 3, which stops further calls.
     */
    public void loadMoreAdvert() {
        if (pageIndex == 2) {
            loadSDKAdvert("3745_V1,3746_V1,3747_V1");
        }
    }

    /**
     * Builds the request parameters from the client version, device id and location. The abtest
     * parameter and the MainAppAdvertRequest tag are only used for INTELL_LIST; other page types
     * pass an empty tag.
     */
    public void loadSDKAdvert(String areaid) {
        LogUtil.i(TAG, "loadSDKAdvert："+areaid);
        HashMap<String, String> params = new HashMap<>();
        params.put("areaid", areaid);
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());
        params.put("deviceid", DeviceHelper.getIMEI());
        params.put("city", LocationHelper.getInstance().getChoseCityId());
        params.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        params.put("lat",LocationHelper.getInstance().getCurrentLatitude());
        params.put("gps_city",LocationHelper.getInstance().getCurrentCityId(false));
        if (mPageType == 0) {
            params.put("abtest", "205");
        }
        loadSDKAdvert(params, mPageType == 0 ? MainAppAdvertRequest.class.getSimpleName() : "");
    }

    /**
     * Splits on commas into a fixed-size list backed by the array. Entries keep suffixes such as
     * _V1, and the membership checks in onReceiveData compare whole strings.
     */
    private List<String> string2list(String str) {
        return Arrays.asList(str.split(","));
    }

    /**
     * The display adapter gets null instead of an empty map, while the visibility adapter always
     * gets the map, empty or not.
     */
    private void refereshList() {

        if (mAdvertMapForView.size() != 0) {
            pAdvertAdapter.setData(mAdvertMapForView);
        } else {
            pAdvertAdapter.setData(null);
        }


        visFuncAdapter2.setData(mAdvertMapForVis);
    }

    /**
     * Looks up keys 0 through size minus one with get, which reads by key, and returns the first
     * ad found there whose areaid is 3740_V1, or null.
     */
    private AdvertItemBean getFirstAd() {
        AdvertItemBean advert;
        int length;
        if (null != mAdvertMapForView) {
            length = mAdvertMapForView.size();
            for (int i = 0; i < length; i++) {
                advert = mAdvertMapForView.get(i);
                if (null != advert && "3740_V1".equals(advert.areaid)) {
                    return advert;
                }
            }
        }
        return null;
    }

    /**
     * First reports the response to third-party monitors. It then routes each ad by areaid into
     * the banner, top-navigation, feed or keyword group, refreshes both adapters, merges banners
     * on the first page and raises pageIndex. An empty or null list changes no state and leaves
     * pageIndex as it is; it reports failure only for a first-page response while isLoadMore is
     * false.
     */
    @Override
    public void onReceiveData(AdvertResultBean resultBean, EDataFrom eDataFrom, Object tag) {
        // 第三方监测上报
        AdvertRequestUtil.thirdReport(resultBean);

        List<AdvertItemBean> list = null;
        if(null != resultBean){
            list = resultBean.list;
        }
        if (CollectionUtils.isEmpty(list)) {
            if (mCallBack != null && !isLoadMore && pageIndex <= 1) {
                mCallBack.onAdvertloadfailed();
            }
        } else {
            // On the first page, the previous banners and both position maps are emptied so the
            // new response replaces them; later pages add to what is there.
            if (mFocusList != null && pageIndex == 1) {
                mFocusList.clear();
            }
            if (mAdvertMapForVis != null && pageIndex == 1) {
                mAdvertMapForVis.clear();
            }
            if (mAdvertMapForView != null && pageIndex == 1) {
                mAdvertMapForView.clear();
            }

            // The three id lists are rebuilt per response from the current page type. Each ad is
            // tested against them in the order banner, top, feed, so the first list that matches
            // decides its group.
            List<String> bannerList = string2list(obtainBannerAreaIds());
            List<String> topList = string2list(obtainTopAreaIds());
            List<String> adList = string2list(obtainInfoAreaIds());

            List<AdvertItemBean> jinggangMoreList = new ArrayList<>();
            boolean isNeedSearchKeyWord = false;
            boolean isSearchKeyWordReturned = false;

            if (list != null && !list.isEmpty()) {

                for (AdvertItemBean advert : list) {

                    // Ads without an area id cannot be routed and are skipped.
                    if (advert == null || TextUtils.isEmpty(advert.areaid)) {
                        continue;
                    }

                    if (bannerList.contains(advert.areaid)) {
						/*======自动轮播======*/
                        if (advert.addata != null) {
                            // Banner ads without addata are dropped here, so every entry in
                            // mFocusList carries a creative.
                            mFocusList.add(advert);
                        }
                    } else if (topList.contains(advert.areaid)) {
						/*======顶导======*/
                        if (mCallBack != null) {
                            // Top-navigation ads go straight to the callback and are not stored.
                            mCallBack.showCreativeView(advert);
                        }
                    } else if (adList.contains(advert.areaid)) {
						/*======广告======*/
                        int mapPostion = getRealInsertPosition(advert.posindex);
                        // Every feed ad takes a visibility slot even without addata, while only
                        // ads with addata go into the display map.
                        mAdvertMapForVis.put(mapPostion, advert);
                        if (advert.addata != null) {
                            mAdvertMapForView.put(mapPostion, advert);
                            if (advert.viewstyle == 32) {
                                // For viewstyle 32 ads, the imgextend image is requested ahead of
                                // display.
                                downLoadParallaxAdPic(advert);
                            }
                        }
                    } else if (advert.areaid.equals("6269")) {
                        // Ads from the four keyword areas 6269, 7350, 7351 and 7352 are collected
                        // together. A single entry missing addata.title.src is enough to send the
                        // whole group to onAdvertNeedSearchKeyWord.
                        jinggangMoreList.add(advert);
                        if (advert.addata == null
                                || advert.addata.title == null
                                || advert.addata.title.src == null) {
                            isNeedSearchKeyWord = true;
                        }
                    } else if (advert.areaid.equals("7350")) {
                        jinggangMoreList.add(advert);
                        if (advert.addata == null
                                || advert.addata.title == null
                                || advert.addata.title.src == null) {
                            isNeedSearchKeyWord = true;
                        }
                    } else if (advert.areaid.equals("7351")) {
                        jinggangMoreList.add(advert);
                        if (advert.addata == null
                                || advert.addata.title == null
                                || advert.addata.title.src == null) {
                            isNeedSearchKeyWord = true;
                        }
                    } else if (advert.areaid.equals("7352")) {
                        jinggangMoreList.add(advert);
                        if (advert.addata == null
                                || advert.addata.title == null
                                || advert.addata.title.src == null) {
                            isNeedSearchKeyWord = true;
                        }
                    }
                }
            }

            // The keyword callbacks run only for a first-page response while isLoadMore is false,
            // and then one of the two is always called, even when no keyword ads came back and the
            // list is empty.
            if (mCallBack != null && !isLoadMore && pageIndex <= 1) {
                if (isNeedSearchKeyWord) {
                    mCallBack.onAdvertNeedSearchKeyWord(jinggangMoreList);
                } else {
                    mCallBack.showSearchKeyWordList(jinggangMoreList);
                }
            } else if(!isSearchKeyWordReturned && mCallBack != null && !isLoadMore && pageIndex <= 1){
                mCallBack.onAdvertloadfailed();
            }

            if (mCallBack != null) {
                // The full raw list is passed on every non-empty response, including ads already
                // routed above and later pages.
                mCallBack.showListInfoAdvert(list);
            }

            if (mPageType == 1) {
                // Only the auto-show page type saves its banners for loadBannerAdvert. On later
                // pages mFocusList was not cleared, so the cache gets the first-page banners plus
                // any new ones.
                AutoShowFocusBannerCache.getInstance().cacheAutoShowFocusData(mFocusList);
            }


            refereshList();


            // Banners are merged only on the first page; the merger sorts mFocusList in place by
            // posindex.
            if (pageIndex == 1 && mFocusList != null && mFocusList.size() > 0) {
                mFocusMerger.setImgAdvertList(mFocusList);
                mFocusMerger.merge();
                if (mCallBack != null && mFocusMerger.isBottomDataExist()) {
                    mCallBack.showFocusView();
                }
            }
            // Raised only for non-empty responses.
            pageIndex++;
        }
    }

    /**
     * Any request failure reports onAdvertloadfailed unless isLoadMore is set. Unlike the
     * empty-response case, pageIndex is not checked.
     */
    @Override
    public void onFailure(AHError error, Object tag) {
        super.onFailure(error, tag);
        if (mCallBack != null && !isLoadMore) {
            mCallBack.onAdvertloadfailed();
        }
    }

    /**
     * Asks AHPictureHelper for the imgextend bitmap with a null listener, so nothing here uses the
     * result. Ads without addata, imgextend or a URL are skipped.
     */
    private void downLoadParallaxAdPic(AdvertItemBean advertItemBean) {
        if (advertItemBean != null) {
            if (advertItemBean.addata != null && advertItemBean.addata.imgextend != null) {
                String url = advertItemBean.addata.imgextend.src;
                if (!TextUtils.isEmpty(url)) {
                    AHPictureHelper.getInstance().loadBitmap(url, null);
                }
            }
        }
    }

    /**
     * Returns the merger's own list object, which every merge clears and refills, so a caller
     * holding it sees later merges.
     */
    public ArrayList<AbsCardEntity> getMergedBannerList() {
        return mFocusMerger.getMergedImgList();
    }

    /**
     * A null or empty list leaves the previous cards in place, but merge still runs on them.
     */
    public void setBannerList(ArrayList<AbsCardEntity> guanggaolist) {
        mFocusMerger.setImgList(guanggaolist);
        mFocusMerger.merge();
    }

    /**
     * For INTELL_LIST this joins the top id, the five banner ids, the first five feed ids and the
     * four keyword ids; feed ids 3745 to 3747 are left for loadMoreAdvert. For AUTO_SHOW it is the
     * top id 7567, banner ids 7568 to 7572 and feed ids 7564 to 7566.
     */
    public String obtainPageAreaIds() {

        String areaid = "";

        switch (mPageType) {
            case INTELL_LIST:
                areaid = "2602_V2,"
                        + "1342_V1,"
                        + "1343_V1,"
                        + "2073_V1,"
                        + "2074_V1,"
                        + "3669_V1,"
                        + "3740_V1,"
                        + "3741_V1,"
                        + "3742_V1,"
                        + "3743_V1,"
                        + "3744_V1," +
                        "6269," +
                        "7350," +
                        "7351," +
                        "7352";
                break;
            case AUTO_SHOW:
                areaid = "7567,7572,7571,7570,7569,7568,7566,7565,7564";
                break;
            default:
                break;
        }

        return areaid;
    }

    /**
     * The same ids as obtainPageAreaIds minus every banner id, used when loadAdvert is told not to
     * show banners.
     */
    public String obtainNoBannerAreaIds() {
        String areaid = "";

        switch (mPageType) {
            case INTELL_LIST:
                areaid = "2602_V2,"
                        + "3740_V1,"
                        + "3741_V1,"
                        + "3742_V1,"
                        + "3743_V1,"
                        + "3744_V1," +
                        "6269," +
                        "7350," +
                        "7351," +
                        "7352";
                break;
            case AUTO_SHOW:
                areaid = "7567,7566,7565,7564";
                break;
            default:
                break;
        }
        return areaid;
    }

    public String obtainBannerAreaIds() {
        String areaid = "";

        switch (mPageType) {
            case INTELL_LIST:
                areaid = "1342_V1,"
                        + "1343_V1,"
                        + "2073_V1,"
                        + "2074_V1,"
                        + "3669_V1";
                break;
            case AUTO_SHOW:
                areaid = "7572,7571,7570,7569,7568";
                break;
            default:
                break;
        }
        return areaid;
    }

    /**
     * A single id, so string2list yields a one-element list.
     */
    public String obtainTopAreaIds() {
        String areaid = "";

        switch (mPageType) {
            case INTELL_LIST:
                areaid = "2602_V2";
                break;
            case AUTO_SHOW:
                areaid = "7567";
                break;
            default:
                break;
        }
        return areaid;
    }

    /**
     * Includes 3745_V1 to 3747_V1, so ads returned for loadMoreAdvert are routed as feed ads; init
     * counts these entries.
     */
    public String obtainInfoAreaIds() {
        String areaid = "";

        switch (mPageType) {
            case INTELL_LIST:
                areaid = "3740_V1,"
                        + "3741_V1,"
                        + "3742_V1,"
                        + "3743_V1,"
                        + "3744_V1,"
                        + "3745_V1,"
                        + "3746_V1,"
                        + "3747_V1";
                break;
            case AUTO_SHOW:
                areaid = "7566,7565,7564";
                break;
            default:
                break;
        }
        return areaid;
    }

    /**
     * Combines banner cards from setImgList with banner ads from setImgAdvertList into one list.
     * merge must run after either setter before getMergedImgList reflects the change.
     */
    private static class FocusDataMerger {
        private ArrayList<AbsCardEntity> mergedResult = new ArrayList<>();
        private ArrayList<AbsCardEntity> imgList = new ArrayList<>();
        private ArrayList<AdvertItemBean> imgAdvertList = new ArrayList<>();

        /**
         * Sorts the caller's list in place by ascending posindex and keeps a reference to that
         * same list. A null or empty list keeps the previous ads.
         */
        public void setImgAdvertList(ArrayList<AdvertItemBean> list) {
            if (list != null && !list.isEmpty()) {
                Collections.sort(list, new Comparator<AdvertItemBean>() {
                    @Override
                    public int compare(AdvertItemBean lhs, AdvertItemBean rhs) {
                        return (lhs.posindex - rhs.posindex);
                    }
                });
                imgAdvertList = list;
            }
        }

        public void setImgList(ArrayList<AbsCardEntity> list) {
            if (list != null && !list.isEmpty()) {
                imgList = list;
            }
        }

        /**
         * Rebuilds the merged list from scratch on every call, so repeated calls do not pile up
         * entries. posindex is read as 1-based: an ad at posindex 2 replaces the second card. An
         * ad whose posindex is past the current size is appended only if it has real addata, not a
         * land "1" placeholder. Because the ads are sorted ascending, appended ads keep their
         * order. With 4 cards and ads at 2 and 6, the result is card1, ad, card3, card4, ad.
         */
        public void merge() {
            mergedResult.clear();
            mergedResult.addAll(imgList);

            for (AdvertItemBean advert : imgAdvertList) {
                NewAdEntity img = new NewAdEntity();
                img.adBean = advert;
                int index = advert.posindex;
                if (index <= mergedResult.size()) {
                    // posindex is 1-based here, so posindex 3 reads slot 2. The slot is cast to
                    // ArticleCardEntity before its card image is read.
                    ArticleCardEntity afocus = (ArticleCardEntity) mergedResult.get(index - 1);
                    if (advert.addata == null) {
                        img.isHaveAd = false;
                        if (afocus != null) {
                            // A placeholder addata is built from the card's own imgicon with land
                            // "1" and written back onto the advert bean itself. A later merge of
                            // the same list therefore takes the addata branch and still yields
                            // isHaveAd false.
                            AdvertUIBean addData = new AdvertUIBean();
                            AdvertCommonPartBean imgBean = new AdvertCommonPartBean();
                            imgBean.src = afocus.data.cardinfo.imgicon;
                            imgBean.land = "1";
                            addData.img = imgBean;
                            img.adBean.addata = addData;
                            mergedResult.set(index - 1, img);
                        }
                    } else {
                        AdvertCommonPartBean advertItemImg = advert.addata.img;
                        // land "1" marks such a placeholder, so it never counts as a real ad.
                        if (advertItemImg != null && advertItemImg.land != null && advertItemImg.land.equals("1")) {
                            img.isHaveAd = false;
                        } else {
                            img.isHaveAd = true;
                        }
                        mergedResult.set(index - 1, img);
                    }
                } else if (advert.addata != null && !(advert.addata.img != null && "1".equals(advert.addata.img.land))) {
                    img.isHaveAd = true;
                    mergedResult.add(img);
                }
            }
        }

        public ArrayList<AbsCardEntity> getMergedImgList() {
            return mergedResult;
        }

        /**
         * True only when banner cards were supplied; ads alone do not count, so merging ads alone
         * does not lead to showFocusView.
         */
        public boolean isBottomDataExist() {
            return imgList != null && !imgList.isEmpty();
        }

    }
}
