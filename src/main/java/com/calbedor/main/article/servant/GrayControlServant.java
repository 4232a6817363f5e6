/*
 * Requests gray-release configuration flags and parses them into a GrayControlResult. getData
 * waits for the city from CommonUtils.getSyncCity, then builds parameters for app, device,
 * version, channel, model, user intent type and city, formats the URL with URLFormatter and calls
 * requestData. parseDataMakeCache reads scalar flags with opt defaults, then the optional arrays
 * list, resources, cachelist, replytexts and topnavbubbles, and the smallvideoconfig object. It
 * also records in SPUtil whether smallvideoconfig was usable. The result is never cached.
 */
package com.calbedor.main.article.servant;

import android.os.Build;
import android.text.TextUtils;

import com.calbedor.main.article.bean.GrayControlItemEntity;
import com.calbedor.main.article.bean.result.GrayControlResult;
import com.calbedor.main.article.cache.CacheEntity;
import com.calbedor.main.article.cache.TopnavBubbles;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*
灰度控制
* */
public class GrayControlServant extends AbsBaseServant {
    private String TAG = "GrayControlServant";

    public void getData() {
        // The request is built only inside the city callback, so nothing is sent until a city id
        // is delivered.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {

            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                LinkedList<NameValuePair> mParamsList = new LinkedList<NameValuePair>();
                String channel = AHBaseApplication.getInstance().getUMSChannelValue();
                // A null channel is replaced with "" so that the pair always carries a string.
                if (channel == null) {
                    channel = "";
                }
                mParamsList.add(new BasicNameValuePair("appid", "2"));
                mParamsList.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
                mParamsList.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
                mParamsList.add(new BasicNameValuePair("channel", channel));
                mParamsList.add(new BasicNameValuePair("model", Build.MODEL + ""));
                // The user intent type is sent as its string form.
                mParamsList.add(new BasicNameValuePair("uit", SPUtil.getUserIntentType() + ""));
                mParamsList.add(new BasicNameValuePair("cityid", cityId));

                URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                        mParamsList, "https://news.app.example/news_v10.0.0/news/graycontrol.ashx");
                String url = formatter.getFormatUrl();
                LogUtil.i(TAG, "----->请求地址: " + url);
                requestData(url);
            }
        });
    }

    private String obtainCityId() {
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        // An empty id from LocationHelper becomes "0".
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }

        return cityId;
    }

    @Override
    public ParseResult parseDataMakeCache(String content) throws Exception {
        GrayControlResult ret = new GrayControlResult();
        JSONObject json = new JSONObject(content);
        int code = json.getInt("returncode");
        // A nonzero returncode returns an empty result rather than throwing. A missing returncode
        // or a missing "result" object throws JSONException.
        if (code != 0) {
            return new ParseResult(this, ret, false);
        }

        JSONObject resultObject = json.getJSONObject("result");


        // The opt readers return "" or 0 for absent keys, so a missing flag reads as empty or
        // zero.
        ret.isshow = resultObject.optString("isshow");
        ret.isvideobi = resultObject.optInt("isvideobi");
        ret.isshowuserrc = resultObject.optInt("isshowuserrc");
        ret.issmallvideo = resultObject.optInt("issmallvideo");
        ret.isreportpv = resultObject.optInt("isreportpv");
        ret.videomintime = resultObject.optInt("videomintime");
        ret.footStepQRCodeUrl = resultObject.optString("shareqrcode");
        ret.footStepShareBgUrl = resultObject.optString("shareimg");
        ret.preloadVideoFlag = resultObject.optInt("videoprestrainswitch");

        ret.soukeyword = resultObject.optString("soukeyword");

        ret.userIntentType = resultObject.optInt("userintenttype");

        ret.showFocusImg = resultObject.optInt("showfocusimg");

        // When toastlimit is absent the limit is 10000 rather than 0.
        ret.tipsLimit = resultObject.optInt("toastlimit", 10000);

        ret.finalPageLottery = resultObject.optInt("finalpagelottery");

        ret.wxbgimg = resultObject.optString("wxbgimg");
        ret.wxbgimg_video = resultObject.optString("wxbgimg_video");
        ret.wxbgimg_reply = resultObject.optString("wxbgimg_reply");
        ret.smallvideo_publishtext = resultObject.optString("smallvideo_publishtext");
        // An element that is not an object makes getJSONObject throw, which ends the whole parse.
        JSONArray listjson = resultObject.optJSONArray("list");
        if (listjson != null && listjson.length() > 0) {
            for (int i = 0; i < listjson.length(); i++) {
                JSONObject json1 = listjson.getJSONObject(i);
                if (json1 != null) {
                    GrayControlItemEntity itemEntity = new GrayControlItemEntity();
                    itemEntity.id = json1.optString("id");
                    itemEntity.key = json1.optString("key");
                    itemEntity.value = json1.optString("value");
                    ret.list.add(itemEntity);
                }
            }
        }
        // Unlike list entries, resources entries carry a timestamp and no id.
        if (resultObject.has("resources")) {
            JSONArray resourcesArray = resultObject.optJSONArray("resources");
            if (resourcesArray != null && resourcesArray.length() > 0) {
                for (int i = 0; i < resourcesArray.length(); i++) {
                    JSONObject object = resourcesArray.getJSONObject(i);
                    if (object != null) {
                        GrayControlItemEntity itemEntity = new GrayControlItemEntity();
                        itemEntity.value = object.optString("value");
                        itemEntity.key = object.optString("key");
                        itemEntity.timestamp = object.optString("timestamp");
                        ret.resources.add(itemEntity);
                    }
                }
            }
        }
        // Each entry becomes a CacheEntity holding its name, key and value strings.
        if (resultObject.has("cachelist")) {
            JSONArray cacheList = resultObject.optJSONArray("cachelist");
            if (cacheList != null && cacheList.length() > 0) {
                for (int i = 0; i < cacheList.length(); i++) {
                    JSONObject object = cacheList.getJSONObject(i);
                    if (object != null) {
                        CacheEntity entity = new CacheEntity();
                        entity.setName(object.optString("name"));
                        entity.setKey(object.optString("key"));
                        entity.setValue(object.optString("value"));
                        ret.cacheEntityList.add(entity);
                    }
                }
            }
        }
        //回帖默认文案列表
        if (resultObject.has("replytexts")) {
            JSONArray replytextsList = resultObject.optJSONArray("replytexts");
            if (replytextsList != null && replytextsList.length() > 0) {
                for (int i = 0; i < replytextsList.length(); i++) {
                    // Each element is cast to String, so a non-string element throws and ends the
                    // whole parse.
                    String object = (String) replytextsList.get(i);
                    if (object != null) {
                        ret.replytexts.add(object);
                    }
                }
            }
        }

        if (resultObject.has("topnavbubbles")) {
            // Failures here are caught, so items added before a bad element stay in the list and
            // the rest of the parse continues.
            try {
                JSONArray replytextsList = resultObject.optJSONArray("topnavbubbles");
                if (replytextsList != null && replytextsList.length() > 0) {
                    for (int i = 0; i < replytextsList.length(); i++) {
                        JSONObject object = replytextsList.getJSONObject(i);
                        if (object != null) {
                            TopnavBubbles itemEntity = new TopnavBubbles();
                            itemEntity.setIndex(object.optInt("index"));
                            itemEntity.setSignmode(object.optInt("signmode"));
                            itemEntity.setSigntext(object.optString("signtext"));
                            ret.topnavbubbles.add(itemEntity);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        if (resultObject.has("smallvideoconfig")) {
            try {
                JSONObject smallvideoconfig = resultObject.getJSONObject("smallvideoconfig");
                if (smallvideoconfig != null) {
                    // Parses into the result's existing smallvideoconfig object before its tabs
                    // are checked.
                    ret.smallvideoconfig.parseJSON(smallvideoconfig);
                    boolean isUseJson = false;
                    // The JSON is accepted only when there are at least two tabs and the first two
                    // names are non-empty. For example, names "a" and "" give the failure branch.
                    if (ret.smallvideoconfig != null && ret.smallvideoconfig.tabs != null && ret.smallvideoconfig.tabs.size() > 1) {
                        if (!TextUtils.isEmpty(ret.smallvideoconfig.tabs.get(0).name) && !TextUtils.isEmpty(ret.smallvideoconfig.tabs.get(1).name)) {
                            isUseJson = true;
                        }
                    }
                    if (isUseJson) {
                        // On success the raw JSON is stored and the failure flag is cleared to "".
                        // On failure only "-1" is written, and any previously stored JSON is left
                        // in place.
                        SPUtil.applyString("show_car_friends_json", smallvideoconfig.toString());
                        SPUtil.applyString("show_car_friends_fail_json", "");
                    } else {
                        SPUtil.applyString("show_car_friends_fail_json", "-1");
                    }
                }
            } catch (Exception e) {

            }

        }


        // false keeps the base class from caching this result.
        return new ParseResult(this, ret, false);

    }
}
