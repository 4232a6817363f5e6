/*
 * Requests the ad data for the focus-image carousel and the news feed, then turns the JSON reply
 * into a NewsAdvertEntity. getNewsAdData collects app, device, network, location and paging values
 * into a parameter list, has URLFormatter build the request URL from them, and hands it to the
 * inherited getData with the caller's listener. parseData overrides the base class's parsing hook
 * and reads three optional arrays under "result" (focus images, creative ads and feed ads) into
 * the entity's lists. getRetryInterceptor supplies an ADRetryInterceptor for the request.
 */
package com.calbedor.main.article.servant;

import android.os.Build;

import com.calbedor.main.article.bean.InformationAdvertEntity;
import com.calbedor.main.article.bean.NewsAdvertEntity;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringHelper;
import com.calbedor.mainlib.business.ad.request.ADRetryInterceptor;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.main.article.common.bean.CreativeAdvertButtonEntity;
import com.calbedor.main.article.common.bean.CreativeAdvertEntity;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAdvertServant extends BaseServant<NewsAdvertEntity>{

    /**
     * 获取焦点图及资讯流广告数据.
     */
    public void getNewsAdData(String pageindex, int newstype, ResponseListener<NewsAdvertEntity> responseListener) {
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        // appid and platform are fixed values here, as are idfa and isretry below.
        htmlParams.add(new BasicNameValuePair("appid", "2"));
        htmlParams.add(new BasicNameValuePair("platform", "2"));
        htmlParams.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        // Concatenating with "" turns the int into its decimal text, e.g. newstype 3 is sent as
        // "3"; the network provider code on the next lines is converted the same way.
        htmlParams.add(new BasicNameValuePair("newstype", newstype + ""));
        htmlParams.add(new BasicNameValuePair("pageindex", pageindex));
        htmlParams.add(new BasicNameValuePair("networkid", DeviceHelper.getNetProvider() + ""));
        htmlParams.add(new BasicNameValuePair("idfa", "0"));
        htmlParams.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
        htmlParams.add(new BasicNameValuePair("mac", DeviceHelper.getMACAddress()));
        // Brand and model fall back to an empty string when the Build field is null, and spaces
        // are stripped, e.g. a model "Redmi Note 8" is sent as "RedmiNote8".
        String brand = "";
        if (Build.BRAND != null) {
            brand = Build.BRAND.replace(" ", "");
        }
        htmlParams.add(new BasicNameValuePair("devicebrand", brand));
        String model = "";
        if (Build.MODEL != null) {
            model = Build.MODEL.replace(" ", "");
        }
        htmlParams.add(new BasicNameValuePair("devicemodel", model));
        // cityid is always sent as "0"; the GPS-derived city goes separately in gps_city.
        String cityId = "0";
        htmlParams.add(new BasicNameValuePair("cityid", cityId));
        htmlParams.add(new BasicNameValuePair("lon", LocationHelper.getInstance().getCurrentLongitude()));
        htmlParams.add(new BasicNameValuePair("lat", LocationHelper.getInstance().getCurrentLatitude()));
        htmlParams.add(new BasicNameValuePair("gps_city", LocationHelper.getInstance().getCurrentCityId(false)));
        // A new random UUID is made on every call, so two requests for the same pageindex still
        // carry different pageid values.
        htmlParams.add(new BasicNameValuePair("pageid", UUID.randomUUID().toString()));
        htmlParams.add(new BasicNameValuePair("isretry", "0"));
        // The base address and the parameter list go to URLFormatter, whose output from
        // getFormatUrl is the URL actually requested.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, htmlParams, "http://adnewnc.app.example/autov5.6.0/ad/focusadandnewslistad.ashx");
        getData(formatter.getFormatUrl(), responseListener);
    }


    /**
     * A new ADRetryInterceptor is created on each call rather than shared.
     */
    public RetryInterceptor getRetryInterceptor() {
        return new ADRetryInterceptor();
    }


    /**
     * 解析广告 数据
     */
    @Override
    public NewsAdvertEntity parseData(String jsonText) throws Exception {
        // The whole raw response is logged under the "ADDATA" tag before parsing.
        LogUtil.d("ADDATA", "focus_info:" + jsonText);
        NewsAdvertEntity ret = new NewsAdvertEntity();
        JSONObject root = new JSONObject(jsonText);

        // "result" is required: getJSONObject throws if it is missing and the exception leaves
        // this method. Each of the three arrays below is optional and checked with has(), so a
        // missing one just leaves its list empty.
        JSONObject jresult = root.getJSONObject("result");
        if (jresult.has("focusimglist")) {
            JSONArray jfocusimgList = jresult.getJSONArray("focusimglist");

            // One NewsEntity is added per array element, in array order, including elements
            // without an ad.
            for (int i = 0; i < jfocusimgList.length(); i++) {
                JSONObject jfocusimg = jfocusimgList.getJSONObject(i);
                NewsEntity focusimg = new NewsEntity();
                // ishavead counts as true only when it is exactly 1. ishavead, pvid and rdposturl
                // are read with get methods and throw if absent; posindex uses optInt and defaults
                // to 0.
                focusimg.setIshavead(jfocusimg.getInt("ishavead") == 1);
                focusimg.setPvid(jfocusimg.getString("pvid"));
                focusimg.setRdposturl(jfocusimg.getString("rdposturl"));
                focusimg.setPosindex(jfocusimg.optInt("posindex"));
                // Every focus entry is marked as an ad, whether or not ishavead is set.
                focusimg.setAD(true);
                if (focusimg.getIshavead()) {
                    // thirdadurl is required only for filled slots; the other fields use optString
                    // and optInt, so missing keys become "" or 0.
                    focusimg.setThirdadurl(jfocusimg.getString("thirdadurl"));
                    focusimg.setId(jfocusimg.optInt("id"));
                    focusimg.setSmallpic(jfocusimg.optString("imgpath"));
                    focusimg.setTitle(jfocusimg.optString("title"));
                    focusimg.setType(jfocusimg.optString("type"));
                    focusimg.setJumpTo(jfocusimg.optInt("jumptype"));
                    focusimg.setJumpBrowserUrl(jfocusimg.optString("url"));
                    focusimg.setMediaType(jfocusimg.optString("mediatype"));
                }
                ret.getFocusimgList().add(focusimg);
            }

        }
        if (jresult.has("creativeadlist")) {
            JSONArray creativelist = jresult.getJSONArray("creativeadlist");
            for (int m = 0; m < creativelist.length(); m++) {
                JSONObject jCreativeAD = creativelist.optJSONObject(m);
                CreativeAdvertEntity creativead = new CreativeAdvertEntity();
                // Creative ads follow the same rules as focus images: three required keys, and the
                // detail fields are read only when ishavead is 1.
                creativead.setIshavead(jCreativeAD.getInt("ishavead") == 1);
                creativead.setPvid(jCreativeAD.getString("pvid"));
                creativead.setRdposturl(jCreativeAD.getString("rdposturl"));
                if (creativead.getIshavead()) {
                    creativead.setThirdadurl(jCreativeAD.getString("thirdadurl"));
                    // Creative ads parsed here always get advert type 0.
                    creativead.setAdvertType(0);
                    creativead.setId(jCreativeAD.optInt("id"));
                    // The server's areaid is stored as the banner id, and auto_pub_stamp as the
                    // countdown time two lines down.
                    creativead.setBannerid(jCreativeAD.optString("areaid"));
                    creativead.setBannertype(jCreativeAD.optInt("bannertype"));
                    creativead.setClickaction(jCreativeAD.optInt("clickaction"));
                    creativead.setCountdowntime(jCreativeAD.optString("auto_pub_stamp"));
                    creativead.setBannerpic(jCreativeAD.optString("cover_imgpath"));
                    creativead.setLandingurl(jCreativeAD.optString("landingurl"));
                    creativead.setCloseurl(jCreativeAD.optString("closeurl"));
                    creativead.setSubpagetype(jCreativeAD.optInt("contents_type"));
                    creativead.setSubpic(jCreativeAD.optString("contents_imgpath"));
                    creativead.setVideourl(jCreativeAD.optString("video_path"));
                    creativead.setCountdowntitle(jCreativeAD.optString("title"));
                    creativead.setTitle_end(jCreativeAD.optString("title_end"));
                    // VId is a field assigned directly, with no setter.
                    creativead.VId = jCreativeAD.optString("videoid");

                    // buttonlist is optional; each element becomes a button entity holding its
                    // image path and landing URL, appended in array order.
                    if (jCreativeAD.has("buttonlist")) {
                        JSONArray jsonArray_buttonlist = jCreativeAD.optJSONArray("buttonlist");
                        for (int i = 0; i < jsonArray_buttonlist.length(); i++) {
                            JSONObject objectButton = jsonArray_buttonlist.getJSONObject(i);
                            CreativeAdvertButtonEntity creativeButton = new CreativeAdvertButtonEntity();
                            creativeButton.setPic(objectButton.optString("button_imgpath"));
                            creativeButton.setUrl(objectButton.optString("button_landingurl"));
                            creativead.getButtonlist().add(creativeButton);
                        }
                    }
                    creativead.setClickvideo(jCreativeAD.optString("contents_url"));
                    creativead.setCover_url(jCreativeAD.optString("cover_url"));
                    creativead.setCover_thurl(jCreativeAD.optString("cover_thurl"));
                    creativead.setContents_thurl(jCreativeAD.optString("contents_thurl"));
                }
                ret.getCreativeadList().add(creativead);
            }
        }

        // 资讯流广告
        if (jresult.has("adlist")) {
            JSONArray adListArray = jresult.getJSONArray("adlist");

            for (int i = 0; i < adListArray.length(); i++) {
                InformationAdvertEntity information = new InformationAdvertEntity();
                // Feed ads use the same required and optional key rules as focus images.
                JSONObject jInfoAD = adListArray.getJSONObject(i);
                information.setIshavead(jInfoAD.getInt("ishavead") == 1);
                information.setPvid(jInfoAD.getString("pvid"));
                information.setRdposturl(jInfoAD.getString("rdposturl"));
                information.setPosindex(jInfoAD.optInt("posindex"));

                if (information.getIshavead()) {
                    information.setThirdadurl(jInfoAD.getString("thirdadurl"));
                    information.setId(jInfoAD.optInt("id"));
                    // The numeric "type" is stored as text in areaid, e.g. 5 becomes "5" and a
                    // missing key becomes "0".
                    information.setAreaid(String.valueOf(jInfoAD.optInt("type")));
                    // The title is passed through StringHelper.StringFilter before it is stored.
                    information.setTitle(StringHelper.StringFilter(jInfoAD.optString("title")));
                    information.setPubtime(jInfoAD.optString("pubtime"));
                    information.setImgpath(jInfoAD.optString("imgpath"));
                    information.setUrl(jInfoAD.optString("url"));
                    information.setAdtype(jInfoAD.optInt("adtype"));
                    information.setVideourl(jInfoAD.optString("videourl"));
                    information.setVideonumber(jInfoAD.optInt("videonumber"));
                    information.setSeriesname(jInfoAD.optString("seriesname"));
                    information.setDealername(jInfoAD.optString("dealername"));
                    information.setDealertel(jInfoAD.optString("dealertel"));
                    information.setClickvideo(jInfoAD.optString("clickvideo"));
                    information.setClickphone(jInfoAD.optString("clickphone"));
                    information.VId = jInfoAD.optString("videoid");
                }
                ret.getInformationList().add(information);
            }
        }

        // Lists whose arrays were absent in the reply stay empty in the returned entity.
        return ret;
    }
}
