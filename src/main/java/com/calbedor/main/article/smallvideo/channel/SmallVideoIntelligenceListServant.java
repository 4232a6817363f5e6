/*
 * Requests a related small video list for a given object and parses the response into a
 * SmallVideoListResult. The request method stores the read cache policy and builds the query from
 * the caller's arguments. It adds user, device, network, location and city values gathered by the
 * private helpers, then passes the URL together with the caller's listener to getData. parseData
 * delegates to the static parseSmallVideoList, which needs no instance to read the same response
 * shape.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoIntelligenceListServant extends AbsBaseServant<SmallVideoListResult> {

    public static final String TAG = "xxc";

    private String cacheKey;

    private boolean mAddCache;

    /**
     * Assigned by requestIntellSmallVideoList and returned by getReadPolicy; null before the first
     * request.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * 获取智能算法推荐列表
     * @param isRefresh
     * @param readCachePolicy
     * @param op
     * @param bsdata
     * @param title
     * @param objid
     * @param datatype
     * @param listener
     */
    public void requestIntellSmallVideoList(boolean isRefresh,
                                            AHBaseServant.ReadCachePolicy readCachePolicy,
                                            String op, String bsdata, String title,
                                            String objid,String datatype,ResponseListener<SmallVideoListResult> listener) {
        // Only the policy is stored here; the listener goes straight to getData with the finished
        // URL.
        this.mReadCachePolicy = readCachePolicy;
        // pagesize is fixed at 30 and relationtype at 100. op is concatenated with an empty
        // string, which leaves a String unchanged except that null becomes "null".
        Uri uri = Uri.parse("https://news.app.calbedor.com.cn/video_v10.0.0/news/rcmrelation")
                .buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("pagesize", "30")
                .appendQueryParameter("uid", obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op",op+"")
                .appendQueryParameter("net", NetUtils.getNetWorkType()+"")
                .appendQueryParameter("gps", obtainGPS())
                .appendQueryParameter("cityid", obtainCityId())
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bsdata", bsdata)
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("relationtype", "100")
                .appendQueryParameter("title", title)
                .appendQueryParameter("objid", objid)
                .appendQueryParameter("datatype", datatype)
                .build();
        // The URL is built in full before HttpHttpsManager rewrites it, and the rewritten form is
        // what is logged and requested.
        String url = HttpHttpsManager.getInstance().getCurrentUrl(uri.toString());
        LogUtil.e("SmallVideoIntelligence","小视频智能列表请求地址：" + url);
        getData(url,listener);
    }

    /**
     * Falls back to "0" when the location helper has no city, so the cityid parameter is never
     * empty.
     */
    private String obtainCityId() {
        String cityid = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityid)) {
            cityid = "0";
        }
        return cityid;
    }

    /**
     * Returns the user id as text, or an empty string when UserHelper has no user.
     */
    private String obtainUserId() {
        String userid = UserHelper.getUser() != null ? UserHelper.getUser().getUserId() + "" : "";
        return userid;
    }

    /**
     * Joins longitude, then latitude, with a comma: "116.40" and "39.90" give "116.40,39.90". A
     * null coordinate is formatted as the text null.
     */
    private String obtainGPS() {
        String lon = LocationHelper.getInstance().getCurrentLongitude();
        String lat = LocationHelper.getInstance().getCurrentLatitude();
        return String.format("%s,%s", lon, lat);
    }

    public String getCacheKey() {
        return cacheKey;
    }
    
    /**
     * Delegates to the static parser with the key "list" and the current request URL.
     */
    @Override
    public SmallVideoListResult parseData(String data) throws Exception {
        return parseSmallVideoList(data, "list", getUrl());
    }

    /**
     * Follows the same parsing rules as the cache-aware parser in the channel servant, with three
     * differences. Only newslist is read as the video array, backdata is not copied, and a bare
     * result is returned instead of a ParseResult.
     */
    public static SmallVideoListResult parseSmallVideoList(String data, String key, String url) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject root;
        root = new JSONObject(data);
        LogUtil.e("SmallVideoIntelligence","小视频智能列表请求data：" + data);

        // These two reads sit outside the try, so a JSONException from them, like one from a
        // malformed body, propagates unwrapped.
        result.setReturncode(root.getInt("returncode"));
        result.setMessage(root.getString("message"));

        try {
            if (result.getReturncode() == 0) {
                JSONObject resultJson = root.getJSONObject("result");
                if (resultJson != null) {
                    if (resultJson.has("isloadmore")) {
                        result.isloadmore = resultJson.optInt("isloadmore");
                    }
                    if (resultJson.has("pageid")) {
                        result.pageid = resultJson.optString("pageid");
                    }
                    if (resultJson.has("bsdata")) {
                        result.bsdata = resultJson.optString("bsdata");
                    }
                    if (resultJson.has("ratio")) {
                        result.ratio = resultJson.optInt("ratio");
                    }
                    if (resultJson.has("newslistpvid")) {
                        result.pvid = resultJson.optString("newslistpvid");
                    }
                    if (resultJson.has("toastmsg")) {
                        result.toastmsg = resultJson.optString("toastmsg");
                    }

                    // Videos come only from newslist; a response that carries just list adds
                    // nothing to result.list.
                    JSONArray arr = null;
                    if (resultJson.has("newslist")) {
                        arr = resultJson.optJSONArray("newslist");
                    }

                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(jsonObject);
                            // pvid is copied onto each entity after parsing, so it must be read
                            // above before this loop.
                            entity.pvid = result.pvid;
                            result.list.add(entity);
                        }
                    }
                    // The topic is built only when rcmtopic has topictitle and, unlike the videos,
                    // it is not given the pvid.
                    if (resultJson.has("rcmtopic") && resultJson.getJSONObject("rcmtopic").has("topictitle")) {
                        SmallVideoRecommendSubjectEntity entity = new SmallVideoRecommendSubjectEntity();
                        entity.parseJSON(resultJson.getJSONObject("rcmtopic"));
                        result.recommendSubject = entity;
                    }


                }
            }
        } catch (JSONException e) {
            // JSON errors within the parsed block become an ApiException with code -20002 that
            // wraps the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }

}
