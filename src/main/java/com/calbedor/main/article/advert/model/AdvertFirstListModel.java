/*
 * Requests ads for two list pages and sorts each returned ad item by its area id into the
 * carousel, search keyword, top creative and in-feed slots. It then pushes the results to a view
 * callback and two adapters. A first load sets pageIndex to 1, and each non-empty response in
 * onReceiveData clears old state on page 1, rebuilds the view and monitoring maps keyed by list
 * position, then raises pageIndex, which gates the later bottom-slot loads. Carousel ads go to the
 * nested FocusDataMerger, which overlays them on the news banner list supplied through
 * setBannerList. setPageType must be called before loading, because every area id list depends on
 * it.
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
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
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

public class AdvertFirstListModel extends AdvertInfoStreamModel {


    /**
     * Page type values compared against mPageType; each obtain*AreaIds method has one case per
     * value and returns an empty string for any other value.
     */
    public static final int                       INTELL_LIST           = 0; // 智能首页
    public static final int                       AUTO_SHOW             = 1; // 车展频道

    /**
     * Log tag for LogUtil; the constructor parameter of the same name hides it there, which is why
     * loadSDKAdvert qualifies it with the class name.
     */
    private static final String TAG = "parallaxad";

    /**
     * Carousel ads with addata from the current first-page response; the same list object is
     * handed to the merger, so clearing it here also empties the merger's ad list.
     */
    private ArrayList<AdvertItemBean> mFocusList            = new ArrayList<>();//获取焦点图数据
    /**
     * Keys are list positions; holds every in-feed ad, with or without addata, plus the aggregate
     * entry from setAdvertMapForVis, and is the map visFuncAdapter2 monitors.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForVis         = new SparseArray<>();//监测数据【包括正常数据+主流车】
    /**
     * Only in-feed ads that carry addata, plus the key-3 placeholder; this is what pAdvertAdapter
     * renders, so it can hold fewer keys than mAdvertMapForVis.
     */
    private SparseArray<AdvertItemBean> mAdvertMapForView        = new SparseArray<>();//正常展示数据

    private FocusDataMerger mFocusMerger = new FocusDataMerger();//焦点图数据合并器

    /**
     * 1 after a first load, then raised by one per non-empty response; clearing, carousel merge
     * and the failure callback only run while it is 1, and loadMoreAdvert() only requests at 2.
     */
    private int pageIndex = 0;
    /**
     * Set once the bottom slots are requested through loadMoreAdvert(int) and reset only by
     * loadAdvert(boolean); while true, the search keyword and failure callbacks are held back.
     */
    private boolean isLoadMore = false;

    private int mPageType = 0;

    private boolean mIsInsertMainCar;

    private AdvertVisFuncAdapter2 visFuncAdapter2;

    /**
     * The viewstyle-10 placeholder made by setAdvertMapForVis, kept so onReceiveData can put it
     * back at key 3 after clearing the view map on the auto show page; set to null when an empty
     * list is passed.
     */
    private AdvertItemBean mAdvertItemBean;

    /**
     * May be null; every callback call below is guarded by a null check.
     */
    private ISDKViewCallBack mCallBack;


    /**
     * TAG here is the parameter, not the class log tag, and becomes the visibility statistics tag;
     * the superclass receives null.
     */
    public AdvertFirstListModel(ISDKViewCallBack callBack, WrapperAdapter pAdvertAdapter,  String TAG) {

        super(null);
        this.mCallBack = callBack;
        this.pAdvertAdapter = pAdvertAdapter;
        visFuncAdapter2 = new AdvertVisFuncAdapter2(this.pAdvertAdapter);
        visFuncAdapter2.setVisibleStatisticsTag(TAG);
        init();
    }


    public SparseArray<AdvertItemBean> getmAdvertMapForVis(){
        return mAdvertMapForVis;
    }

    public static final String AD_NO_ADDDATA_FLAG = "1";//广告无addata标志

    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    private int AD_MAX_INDEX = 53;
    /**
     * Counts the ids from obtainInfoAreaIds; mPageType is still 0 when the constructor calls
     * init(), so this counts the eight smart home in-feed ids.
     */
    private int AD_COUNT = 0;

    private void init() {
        AD_COUNT = string2list(obtainInfoAreaIds()).size();
    }

    public AdvertVisFuncAdapter2 getAdvertVisFuncAdapter2() {
        return this.visFuncAdapter2;
    }



    /**
     * Shifts both maps after the row at fromUserPosistion goes away: keys greater than it drop by
     * one, keys at or below it stay. With fromUserPosistion 5, ads at 3, 8 and 12 end up at 3, 7
     * and 11. New maps are built so the loop reads old keys untouched by its own writes.
     */
    public void adjustAdvertPosition(int fromUserPosistion) {
        SparseArray<AdvertItemBean> advertMapForView = new SparseArray<>();
        for (int i = 0; i < mAdvertMapForView.size(); i++) {
            int position = mAdvertMapForView.keyAt(i);
            AdvertItemBean advertItemBeanForView = mAdvertMapForView.get(position);
            if (fromUserPosistion < position) {
                advertMapForView.put(position - 1, advertItemBeanForView);// position向前移动一位
            } else {
                advertMapForView.put(position, advertItemBeanForView);// 不做处理
            }
        }

        SparseArray<AdvertItemBean> advertMapForVis = new SparseArray<>();
        for (int i = 0; i < mAdvertMapForVis.size(); i++) {
            int position = mAdvertMapForVis.keyAt(i);
            AdvertItemBean advertItemBeanForVis = mAdvertMapForVis.get(position);
            // Every entry moves down one key, with or without addata, so the exposure reports
            // follow the rows and the two maps stay aligned.
            if (fromUserPosistion < position) {
                advertMapForVis.put(position - 1, advertItemBeanForVis);// 向前移动一位进行监测上报
            } else {
                advertMapForVis.put(position, advertItemBeanForVis);
            }
        }
        // Both adapters get the new maps before the fields are replaced, so the rows shown and the
        // rows monitored use the same keys.
        pAdvertAdapter.setData(advertMapForView);
        visFuncAdapter2.setData(advertMapForVis);

        mAdvertMapForVis = advertMapForVis;
        mAdvertMapForView = advertMapForView;
    }
    public void setIsInsertMainCar(boolean isInsertMainCar) {
        this.mIsInsertMainCar = isInsertMainCar;
    }



    /**
     * Starts a first load; with isShowBanner false the carousel ids are not requested. Clearing
     * isLoadMore afterwards lets loadMoreAdvert(int) request the bottom slots again for the new
     * list.
     */
    public void loadAdvert(boolean isShowBanner) {
        pageIndex = 1;
        if (isShowBanner) {
            loadSDKAdvert(obtainPageAreaIds());
        } else {
            // 不请求焦点图广告位
            loadSDKAdvert(obtainNoBannerAreaIds());
        }
        isLoadMore = false;
    }

    /**
     * Restores the carousel from AutoShowFocusBannerCache, which onReceiveData fills on the auto
     * show page, without a network request; the focus view is shown only if news banner items were
     * already given through setBannerList.
     */
    public void loadBannerAdvert() {
        ArrayList<AdvertItemBean> advertItemBeanList = AutoShowFocusBannerCache.getInstance().getCacheFocusData();
        if (!CollectionUtils.isEmpty(advertItemBeanList)) {
            mFocusMerger.setImgAdvertList(advertItemBeanList);
            mFocusMerger.merge();

            if (mCallBack != null && mFocusMerger.isBottomDataExist()) {
                mCallBack.showFocusView();
            }
        }
    }

    //解析本地测试广告数据并延迟回调
    public void test() {
        try {
            String str =
                    "{\"result\":{\"list\":[{\"rdrqurls\":[\"https:\\/\\/rdx.ads.example\\/app\\/realdeliver?pvid=300966663439636333382D313463342D343261332D383737622D6665613361393537356461313509312E300965353466653961635F613966395F343131315F623663375F62326635656434333539373609093337343409090909320909320936303539323639355F393131305F343465625F623934335F3133643935383862653762395F38313630323131333632363430&tp=1\"],\"posindex\":32,\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da15\",\"areaid\":\"3744\",\"viewstyle\":0},{\"rdrqurls\":[\"https:\\/\\/rdx.ads.example\\/app\\/realdeliver?pvid=300966663439636333382D313463342D343261332D383737622D6665613361393537356461313009312E300965353466653961635F613966395F343131315F623663375F62326635656434333539373609093236303209090909320909320936303539323639355F393131305F343465625F623934335F3133643935383862653762395F38313630323131333632363430&tp=1\"],\"posindex\":0,\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da10\",\"areaid\":\"2602\",\"viewstyle\":0},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g26\\/M09\\/5C\\/4A\\/ChcCP1tgAA2AUO9OAACoDy6eCSQ468.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g26\\/M03\\/5A\\/86\\/ChcCP1tfyFOAb0SbAAAnNaRTkBU492.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g26\\/M04\\/5A\\/45\\/wKgHHVtfyFyAW7g0AAApIe2IHn4884.jpg\"},{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g30\\/M04\\/5C\\/4D\\/ChcCSVtfyGSAKWgTAAApjL3jh5Y792.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g30\\/M02\\/5C\\/4F\\/ChcCSVtfyGyAfmKAAAAor_4Hlfk437.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g30\\/M03\\/5B\\/11\\/wKgHPltfyHWABMFJAAFFcLCuDbo140.png\"}],\"title\":{\"src\":\"3743大图焦点图模版\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da14\",\"posindex\":25,\"rdpvurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da14&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/click.ads.example\\/adfront\\/click?ah_mark=A75BD113ABD7145C478FB81370F3AA53D28F9F08E929F2E939EE9A7D4CB84BBEE1595E65AF3F8B3D80D075824AB5EC7126C4E6080AEA562EED95D4D252BDC627CB7A7C0D49AEBE5EDE52D39020FAB43357DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EB8568E99C363F9E8FE99AFFC68A04B016&u=28212B87253434B5CF3C3ADD4CD0C7A1C213A109C018917DDA2B69DB0508B87D&isjump=1\",\"viewstyle\":37,\"areaid\":\"3743\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da14&tp=1\"]},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g2\\/M01\\/22\\/F6\\/wKgHGVtf_1uABDPSAACoDy6eCSQ952.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g29\\/M07\\/59\\/D7\\/wKgHJFtfyx2AWvhTAAAnNaRTkBU057.jpg\"},{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g29\\/M05\\/58\\/1C\\/wKgHG1tfyyWAFan5AAApIe2IHn4449.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g29\\/M04\\/59\\/D9\\/wKgHJFtfyy2AN6HKAAApjL3jh5Y353.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g26\\/M03\\/5A\\/A1\\/ChcCP1tfyzaANCpuAAAor_4Hlfk812.jpg\"},{\"src\":\"\"}],\"title\":{\"src\":\"3741大图焦点图模版\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da12\",\"posindex\":11,\"rdpvurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da12&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/click.ads.example\\/adfront\\/click?ah_mark=4FCE722EEE87EBB83463C3656C8EE94DD28F9F08E929F2E939EE9A7D4CB84BBE8F2E8D8A17DF0379C93368B9977221B6BB194272BF66214B33BBA621D34E4DA38A1469591175F239CE76B80EA0A0852157DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EBAEEBEC1C45136F76D86D372790A80D63&u=8DF3BD729C54396AE630E33909DB4FF9487CBF35B4B5465794E2FD85BFE6B999&isjump=1\",\"viewstyle\":37,\"areaid\":\"3741\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da12&tp=1\"]},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g3\\/M06\\/22\\/0F\\/wKgHGltf_zqASRSUAACoDy6eCSQ458.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g27\\/M07\\/5B\\/23\\/wKgHHltfy4SANzbBAAC90_jBcm4966.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g30\\/M01\\/58\\/F3\\/wKgHHFtfy4qASqbMAADAMhs_Pxc024.jpg\"},{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g26\\/M06\\/57\\/F0\\/wKgHEVtf0JOAM70DAAAoO5V4PLw153.jpg\"},{\"src\":\"\"},{\"src\":\"\"}],\"title\":{\"src\":\"3740大图焦点图模版\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da11\",\"posindex\":4,\"rdpvurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da11&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/click.ads.example\\/adfront\\/click?ah_mark=5AD003504C51E1A884F2DF377494C32FD28F9F08E929F2E939EE9A7D4CB84BBE0A0526C8D797D5A70CB6882CD4AAD9EDD05CEE1E0A217BC4D3E3AE785A4DFAEB8A1469591175F239CE76B80EA0A0852157DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EBAEEBEC1C45136F76D86D372790A80D63&u=B5E6C4CDD6DC78AE0AE17766A9DA9011BDFD1D610CC48175BBA7E0720F61F1A7&isjump=1\",\"viewstyle\":37,\"areaid\":\"3740\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da11&tp=1\"]},{\"addata\":{\"imgextend\":{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g28\\/M07\\/5C\\/99\\/ChcCR1tf_3-ARreCAACoDy6eCSQ377.png\"},\"info\":{\"pubtime\":\"2018-08-28\"},\"imgs\":[{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g29\\/M07\\/59\\/D1\\/wKgHJFtfynqAEM97AAAnNaRTkBU894.jpg\"},{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g26\\/M02\\/57\\/A6\\/wKgHEVtfyoKAE032AAApIe2IHn4360.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g28\\/M02\\/57\\/EE\\/wKgHFFtfyoqAVlOaAAApjL3jh5Y837.jpg\"},{\"src\":\"https:\\/\\/img2.img.example\\/admdfs\\/g26\\/M08\\/5A\\/9C\\/ChcCP1tfypOAcdoxAAAor_4Hlfk375.jpg\"},{\"src\":\"https:\\/\\/adm3.img.example\\/admdfs\\/g26\\/M05\\/5A\\/5C\\/wKgHHVtfyp6ABQSHAAFFcLCuDbo869.png\"}],\"title\":{\"src\":\"3742大图焦点图模版\"}},\"pvid\":\"ff49cc38-14c4-42a3-877b-fea3a9575da13\",\"posindex\":18,\"rdpvurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da13&tp=0\"],\"jumptype\":1,\"land\":\"https:\\/\\/click.ads.example\\/adfront\\/click?ah_mark=4E358938B2BFE3B121E723E30C7B2578D28F9F08E929F2E939EE9A7D4CB84BBE8ABDDAC02B37A5C9581C2CC231074D312624D149D2436E47F74AD0E417F8F7218A1469591175F239CE76B80EA0A0852157DEC7732DD62051ADCABCAC59FABB4BD99F82F6673E0E0C013E1FAA63DAAAA56BAFC98D37D70921B3C6F9ABBBB3E1AA82F4AFF694A01014FB6610F16747579F&ah_monitormark=123B12224C1D1C8CA32CED0E73390CBD4E2107DBE38961AD99C311AD6109F678F8FC99BB6EED6CFC04A96C4A8B9EDBB5F552C1D3F57101261A3CC8B31942F3BC5519AA65600D4CDDF9768D44822F88C1CA2E8FF98CC2F607E1163647E39CF2EBAEEBEC1C45136F76D86D372790A80D63&u=D4E578FCAC6D7A5DC7437D0CF00B9D093579E99DC362AF1B1ACE421F8EDE57BE&isjump=1\",\"viewstyle\":37,\"areaid\":\"3742\",\"iconflag\":0,\"rdrqurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=ff49cc38-14c4-42a3-877b-fea3a9575da13&tp=1\"]},{\"viewstyle\":20,\"rdpvurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=23d34609-7854-4fc7-bfdd-5dda1c8284e40&tp=0\"],\"pvurls\":[\"https:\\/\\/www.shop.example\"],\"iconflag\":0,\"pvid\":\"23d34609-7854-4fc7-bfdd-5dda1c8284e40\",\"addata\":{\"title\":{\"src\":\"奥迪|宝马\"}},\"areaid\":\"6269\",\"rdrqurls\":[\"https:\\/\\/rd.ads.example\\/adfront\\/realdeliver?pvid=23d34609-7854-4fc7-bfdd-5dda1c8284e40&tp=1\"]}]},\"returncode\":0,\"message\":\"ok\"}";
            // Parses the embedded JSON and, only if it yields at least one item, feeds it to
            // onReceiveData 500 ms later with null source and request type; new Handler() binds to
            // the calling thread's Looper, so this must run on a thread that has one. Parse errors
            // are caught and printed.
            final AdvertResultBean advertResultBean = AdvertRequestUtil.parseData(str);

            List<AdvertItemBean> list =
                    advertResultBean == null ? null : advertResultBean.list;

            if (list != null && list.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReceiveData(advertResultBean, null, null);
                    }
                }, 500);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed threshold: loadMoreAdvert(int) does nothing until the list holds at least 39 items.
     */
    private int getMinListSize4Load(){
        return 39;
    }


    /**
     * Requests the three bottom slots at most once per first load: listSize 38 does nothing, 39
     * requests and sets isLoadMore, and later calls return early until loadAdvert(boolean) resets
     * the flag.
     */
    public void loadMoreAdvert(int listSize) {
        // 列表项数量达到最小值时才加载底部广告，减少广告请求量
        if (listSize >= getMinListSize4Load()) {
            if (isLoadMore) {
                // 已加载过，本次不加载，避免重复加载
                return;
            }
            loadSDKAdvert("3745_V1,3746_V1,3747_V1");
            isLoadMore = true;
        }
    }

    /**
     * Same request as loadAdvert(true) but leaves isLoadMore as it is, so a bottom load already
     * made through loadMoreAdvert(int) is not repeated and the keyword and failure callbacks stay
     * held back.
     */
    public void loadAdvert() {
        pageIndex = 1;
        loadSDKAdvert(obtainPageAreaIds());
    }

    /**
     * Requests only when pageIndex is 2, that is after exactly one non-empty response; that bottom
     * response raises it to 3, so later calls do nothing, and an empty first response leaves it at
     * 1.
     */
    public void loadMoreAdvert() {
        if (pageIndex == 2) {
            loadSDKAdvert("3745_V1,3746_V1,3747_V1");
        }
    }

    /**
     * 按照区域ID请求广告
     *
     * @param areaid 逗号分隔的广告位ID
     */
    public void loadSDKAdvert(String areaid) {

        LogUtil.i(AdvertFirstListModel.TAG,"loadSDKAdvert："+areaid);

        // Request parameters: the comma-separated area ids, app version, device id, and the chosen
        // city, coordinates and GPS city from LocationHelper.
        HashMap<String, String> map = new HashMap<>();
        map.put("areaid", areaid);
        map.put("v", AHClientConfig.getInstance().getAhClientVersion());
        map.put("deviceid", DeviceHelper.getIMEI());

        map.put("city", LocationHelper.getInstance().getChoseCityId());
        map.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        map.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        map.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));

        // The smart home page passes the simple name of MainAppAdvertRequest to the inherited
        // loadSDKAdvert; other page types pass an empty string.
        loadSDKAdvert(map, mPageType==AdvertFirstListModel.INTELL_LIST? MainAppAdvertRequest.class.getSimpleName():"");
    }

    /**
     * Returns a fixed-size list; an empty input yields one empty element, which never matches
     * below because only items with a non-empty areaid are checked.
     */
    private List<String> string2list(String areaIds) {
        return Arrays.asList(areaIds.split(","));
    }

    @Override
    public void onReceiveData(AdvertResultBean advertItemBeanList, EDataFrom mDataFrom, Object reqType) {
        // 三方广告上报
        AdvertRequestUtil.thirdReport(advertItemBeanList);
        List<AdvertItemBean> list =
                advertItemBeanList == null ? null : advertItemBeanList.list;

        if (!CollectionUtils.isEmpty(list)) {
            // 首页数据时清空旧数据
            if (mFocusList != null && pageIndex == 1) {
                mFocusList.clear();
            }

            if (mAdvertMapForVis != null && pageIndex == 1) {
                mAdvertMapForVis.clear();
            }
            if (mAdvertMapForView != null && pageIndex == 1) {
                mAdvertMapForView.clear();
            }
            // The lists are rebuilt per response from mPageType, and contains uses exact strings,
            // so an areaid is recognised only when it equals an entry including any suffix such as
            // _V1.
            List<String> bannerAreaIds = string2list(obtainBannerAreaIds());
            List<String> searchKeyAreaids = string2list(obtainTopAreaIds());
            List<String> colAreaIds = string2list(obtainInfoAreaIds());

            // When "6269" is missing from a first-load response, onAdvertloadfailed fires even
            // though other ads arrived. Responses to the bottom loads (isLoadMore, or a later page
            // from loadMoreAdvert()) never trigger it.
            boolean isReturnSearchKeywords = false;
            if (list != null && list.size() > 0) {
                // Checks run in the order carousel, search keyword, top creative, in-feed, so an
                // id in several lists is handled by the first match; ids in none, such as 7350 to
                // 7352 on the smart home page, reach the view only through showListInfoAdvert.
                for (int i = 0; i < list.size(); i++) {
                    AdvertItemBean itemBean = list.get(i);
                    if (itemBean != null && !TextUtils.isEmpty(itemBean.areaid)) {
                        //轮播图
                        if (bannerAreaIds.contains(itemBean.areaid)) {//banner广告位
                            // Carousel items without addata are dropped here, so the merger never
                            // receives them from a response.
                            if (itemBean.addata != null) {
                                mFocusList.add(itemBean);//有数据返回轮播图

                            }
                        } else if ("6269".equals(itemBean.areaid)) {//搜索关键词

                            if (mCallBack != null && !isLoadMore) {
                                mCallBack.showSearchKeyWord(itemBean);
                            }
                            isReturnSearchKeywords = true;
                        } else if (searchKeyAreaids.contains(itemBean.areaid)) {

                            if (mCallBack != null) {
                                mCallBack.showCreativeView(itemBean);
                            }
                        } else if (colAreaIds.contains(itemBean.areaid)) {// 信息流广告位

                            // posindex becomes a list key through getRealInsertPosition; two items
                            // mapping to the same key leave only the later one in each map.
                            int realPosition = getRealInsertPosition(itemBean.posindex);

                            // The monitoring map takes the item even without addata, so its
                            // exposure reporting still happens while no row is drawn.
                            mAdvertMapForVis.put(realPosition, itemBean);

                            if (itemBean.addata != null) {
                                mAdvertMapForView.put(realPosition, itemBean);
                                // 对视差效果广告的图片进行预下载
                                if (itemBean.viewstyle == 32) {
                                    downLoadParallaxAdPic(itemBean);
                                }
                            }
                        }
                    }
                }
            }

            // 未返回搜索关键词时按失败回调
            if (!isReturnSearchKeywords && mCallBack != null && !isLoadMore && pageIndex <= 1) {
                mCallBack.onAdvertloadfailed();
            }

            if (null != mCallBack) {
                // Receives the whole response list, including items with unrecognised area ids and
                // carousel items without addata.
                mCallBack.showListInfoAdvert(list);
            }
            //缓存车展频道焦点图数据
            if (mPageType == AUTO_SHOW) {
                // Stores mFocusList even when no carousel items came back in this response.
                AutoShowFocusBannerCache.getInstance().cacheAutoShowFocusData(mFocusList);
            }

            if (mAdvertMapForView.size() != 0) {
                // Puts the auto show placeholder back at key 3 after the page-1 clear, overwriting
                // any in-feed ad mapped there; it is added only when at least one real ad is
                // present.
                if (mAdvertItemBean != null && mPageType == AUTO_SHOW) {
                    mAdvertMapForView.put(3, mAdvertItemBean);
                }
                pAdvertAdapter.setData(mAdvertMapForView);
            } else {
                // An empty view map is passed on as null rather than as an empty SparseArray.
                pAdvertAdapter.setData(null);
            }

            visFuncAdapter2.setData(mAdvertMapForVis);
            // Merging only on page 1 keeps a bottom-slot response from re-running the carousel
            // merge; from here the mFocusList object is the merger's ad list.
            if (pageIndex == 1 && mFocusList != null && mFocusList.size() > 0) {
                mFocusMerger.setImgAdvertList(mFocusList);
                mFocusMerger.merge();

                if (mCallBack != null && mFocusMerger.isBottomDataExist()) {
                    mCallBack.showFocusView();
                }
            }
            // Raised only for a non-empty response, so an empty first response keeps pageIndex at
            // 1 and blocks loadMoreAdvert().
            pageIndex += 1;//已经拿到一页数据
        }
    }


    /**
     * Places one aggregate monitoring item at key 4 and a viewstyle-10 placeholder at view key 3,
     * regardless of page type. With a null or empty list the maps are untouched, but the
     * placeholder reference is dropped so later responses stop restoring it.
     */
    public void setAdvertMapForVis(ArrayList<AdvertItemBean> insertMainCarSeriesList) {
        if (insertMainCarSeriesList != null && insertMainCarSeriesList.size() > 0) {
            try {
                AdvertItemBean advertItemBeanVis = new AdvertItemBean();
                advertItemBeanVis.rdrqurls = new ArrayList<String>();
                for (int i = 0; i < insertMainCarSeriesList.size(); i++) {
                    mAdvertMapForVis.put(4, insertMainCarSeriesList.get(i));
                }

                // The aggregate collects rdrqurls only from entries without addata; for entries A
                // without addata, B with addata and C without, it holds A's URLs followed by C's.
                for (int i = 0; i < insertMainCarSeriesList.size(); i++) {
                    if (insertMainCarSeriesList.get(i) != null && insertMainCarSeriesList.get(i).addata == null) {
                        if (advertItemBeanVis.rdrqurls == null) {
                            advertItemBeanVis.rdrqurls = new ArrayList<String>();
                        }
                        if (advertItemBeanVis.rdrqurls != null && insertMainCarSeriesList.get(i).rdrqurls != null) {
                            advertItemBeanVis.rdrqurls.addAll(insertMainCarSeriesList.get(i).rdrqurls);
                        }

                    }
                }

                // Replaces whatever the first loop stored at key 4, so only the aggregate stays
                // there.
                mAdvertMapForVis.put(4, advertItemBeanVis);

                mAdvertItemBean = new AdvertItemBean();
                mAdvertItemBean.viewstyle = 10;

                // Both adapters are refreshed right away instead of waiting for the next response.
                mAdvertMapForView.put(3, mAdvertItemBean);
                pAdvertAdapter.setData(mAdvertMapForView);
                visFuncAdapter2.setData(mAdvertMapForVis);

            } catch (Exception e) {
                // Any exception leaves the maps in the partial state they reached and skips the
                // adapter refresh.
                return;
            }

        } else {
            mAdvertItemBean = null;
        }
    }


    /**
     * The superclass handles the error first; the view is told only when isLoadMore is false, so a
     * failed loadMoreAdvert(int) request stays silent while one from loadMoreAdvert() still
     * reaches onAdvertloadfailed.
     */
    @Override
    public void onFailure(AHError error, Object requestInfo) {
        super.onFailure(error, requestInfo);
        if (mCallBack != null && !isLoadMore) {
            mCallBack.onAdvertloadfailed();
        }
    }

    /**
     * Returns early when addata or imgextend is null or src is empty; the bitmap is requested with
     * null as the second argument, and no result is used here.
     */
    private void downLoadParallaxAdPic(AdvertItemBean itemBean) {
        if (itemBean == null || itemBean.addata == null || itemBean.addata.imgextend == null) {
            return;
        }

        String adUrl = itemBean.addata.imgextend.src;
        if (!TextUtils.isEmpty(adUrl)) {
            AHPictureHelper.getInstance().loadBitmap(adUrl, null);
        }
    }


    /**
     * Returns the merger's own result list, which each merge clears and refills in place, so a
     * caller holding it sees later merges.
     */
    public ArrayList<BaseNewsEntity> getMergedBannerList() {
        return mFocusMerger.getMergedImgList();
    }


    /**
     * Stores the news banner list and re-merges with the last carousel ads; a null or empty list
     * is ignored by the merger, which then re-merges the previous news list.
     */
    public void setBannerList(ArrayList<BaseNewsEntity> mFocusImgList) {
        this.mFocusMerger.setImgList(mFocusImgList);
        this.mFocusMerger.merge();
    }


    /**
     * The smart home ids are the top id, the five carousel ids, the first five in-feed ids, 6269
     * and 7350 to 7352; each call also records an ad show event through
     * PVNewDataHomeUtil.pvAdvertShow.
     */
    public String obtainPageAreaIds() {
        String areaId = "";
        switch (mPageType) {
            case AdvertFirstListModel.INTELL_LIST:// 智能首页
                areaId = "2602_V2,1342_V1,1343_V1,2073_V1,2074_V1,3669_V1,3740_V1,3741_V1,3742_V1,3743_V1,3744_V1,6269,7350,7351,7352";

                PVNewDataHomeUtil.pvAdvertShow(areaId);

                break;
            case AdvertFirstListModel.AUTO_SHOW:// 车展频道
                areaId = "7567,7572,7571,7570,7569,7568,7566,7565,7564";
                break;
        }
        return areaId;
    }

    /**
     * The page id list without the carousel ids; on the auto show page this leaves the top id 7567
     * and the three in-feed ids.
     */
    public String obtainNoBannerAreaIds() {

        String areaId = "";
        switch (mPageType) {
            case AdvertFirstListModel.INTELL_LIST:// 智能首页
                areaId = "2602_V2,3740_V1,3741_V1,3742_V1,3743_V1,3744_V1,6269,7350,7351,7352";

                PVNewDataHomeUtil.pvAdvertShow(areaId);

                break;
            case AdvertFirstListModel.AUTO_SHOW:// 车展频道
                areaId = "7567,7566,7565,7564";
                break;
        }

        return areaId;
    }

    /**
     * Ids whose items go to the carousel in onReceiveData; they are the part obtainNoBannerAreaIds
     * leaves out.
     */
    public String obtainBannerAreaIds() {
        String areaId = "";
        switch (mPageType) {
            case AdvertFirstListModel.INTELL_LIST:// 智能首页
                areaId = "1342_V1,1343_V1,2073_V1,2074_V1,3669_V1";
                break;
            case AdvertFirstListModel.AUTO_SHOW:// 车展频道
                areaId = "7572,7571,7570,7569,7568";
                break;
        }
        return areaId;
    }


    /**
     * A single id whose item is passed to showCreativeView.
     */
    public String obtainTopAreaIds() {
        String areaId = "";
        switch (mPageType) {
            case AdvertFirstListModel.INTELL_LIST:// 智能首页
                areaId = "2602_V2";
                break;
            case AdvertFirstListModel.AUTO_SHOW:// 车展频道
                areaId = "7567";
                break;
        }
        return areaId;
    }

    /**
     * In-feed ids; on the smart home page the last three are the bottom slots that loadMoreAdvert
     * requests.
     */
    public String obtainInfoAreaIds() {
        String areaId = "";
        switch (mPageType) {
            case AdvertFirstListModel.INTELL_LIST:// 智能首页
                areaId = "3740_V1,3741_V1,3742_V1,3743_V1,3744_V1,3745_V1,3746_V1,3747_V1";
                break;
            case AdvertFirstListModel.AUTO_SHOW:// 车展频道
                areaId = "7566,7565,7564";
                break;
        }

        return areaId;
    }

    /**
     * 焦点图数据合并器
     * <p>
     * 按广告投放位置替换新闻焦点图中对应项，投放位置超出列表长度的有效广告追加到末尾
     */
    private static class FocusDataMerger {

        //合并结果
        private ArrayList<BaseNewsEntity> mergedResult = new ArrayList<>();
        //新闻原始列表数据
        private ArrayList<BaseNewsEntity> imgList = new ArrayList<>();

        //焦点图广告数据
        private ArrayList<AdvertItemBean> imgAdvertList = new ArrayList<>();

        /**
         * Sorts the given list itself by ascending posindex and keeps that same object; null or
         * empty input is ignored, so the previous ad list stays in use.
         */
        public void setImgAdvertList(ArrayList<AdvertItemBean> imgAdvertList) {
            if (imgAdvertList == null || imgAdvertList.isEmpty()) {
                return;
            }

            Collections.sort(imgAdvertList, new Comparator<AdvertItemBean>() {
                @Override
                public int compare(AdvertItemBean o1, AdvertItemBean o2) {
                    return o1.posindex - o2.posindex;
                }
            });

            this.imgAdvertList = imgAdvertList;
        }

        /**
         * Null or empty input is ignored, so once a news list is set it can be replaced through
         * this method but not cleared.
         */
        public void setImgList(ArrayList<BaseNewsEntity> imgList) {

            if (imgList == null || imgList.isEmpty()) {
                return;
            }

            this.imgList = imgList;

        }

        /**
         * Starts from the news items and places each ad by posindex: p from 1 to the current size
         * replaces item p-1, p of 0 or less replaces item 0, and a larger p appends a valid ad.
         * With five news items and ads at 0, 2 and 7 the result is ad, ad, news 3, news 4, news 5,
         * ad.
         */
        public void merge() {
            try {
                mergedResult.clear();
                mergedResult.addAll(imgList);//所有新闻列表数据

                for (AdvertItemBean bannerArr : imgAdvertList) {
                    // 添加广告的焦点图
                    AdEntity adEntity = new AdEntity();
                    adEntity.adBean = bannerArr;

                    int mergerIndex = bannerArr.posindex;

                    // The result is empty only when no news list was set, so ads alone never
                    // produce a merged list.
                    if (CollectionUtils.isEmpty(mergedResult)) {
                        return;
                    }

                    if (mergerIndex <= mergedResult.size()) {
                        // The replaced news item is kept on the AdEntity as newsEntity.
                        BaseNewsEntity preEntity = mergerIndex <= 0
                                ? mergedResult.get(0)
                                : mergedResult.get(mergerIndex - 1);
                        adEntity.newsEntity = preEntity;
                        // Writes a UI bean built from the replaced news image into the shared
                        // AdvertItemBean, so on a later merge this item takes the addata branch,
                        // where land "1" again gives isHaveAd false; with a null news item the
                        // slot stays unchanged.
                        if (bannerArr.addata == null) {
                            adEntity.isHaveAd = false;
                            // 添加焦点图数据，包含广告UI数据结构
                            if (preEntity != null) {
                                AdvertUIBean addData = new AdvertUIBean();
                                addData.img = new AdvertCommonPartBean();
                                addData.img.src = preEntity.imgurl;
                                addData.img.land = "1";
                                adEntity.adBean.addata = addData;
                                mergedResult.set(Math.max(mergerIndex - 1, 0), adEntity);
                            }
                        } else {
                            // 判断广告是否有效
                            AdvertCommonPartBean adImgUrl = bannerArr.addata.img;
                            // An img land of "1" keeps the slot but flags it as holding no ad.
                            if (adImgUrl != null && adImgUrl.land != null && adImgUrl.land.equals("1")) {
                                adEntity.isHaveAd = false;
                            } else {
                                adEntity.isHaveAd = true;
                            }
                            mergedResult.set(Math.max(mergerIndex - 1, 0), adEntity);
                        }
                    } else if (bannerArr.addata != null && !(bannerArr.addata.img != null && "1".equals(bannerArr.addata.img.land))) {
                        adEntity.isHaveAd = true;
                        mergedResult.add(adEntity);
                    }
                }

            } catch (Exception e) {

            }
        }

        public ArrayList<BaseNewsEntity> getMergedImgList() {
            return mergedResult;
        }

        /**
         * True only once a non-empty news list has been set through setImgList; ad data alone
         * never makes it true.
         */
        public boolean isBottomDataExist() {
            return imgList != null && !imgList.isEmpty();
        }
    }

}
