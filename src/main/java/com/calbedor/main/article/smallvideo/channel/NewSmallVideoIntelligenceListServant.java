/*
 * Builds a related-video recommendation request for the small-video list, waits for an
 * asynchronous city lookup, and then sends the request through the inherited getData with the
 * caller's listener. The response body later arrives in parseData, which hands it to the static
 * parseSmallVideoList. The read cache policy given to the request is kept in mReadCachePolicy and
 * returned by getReadPolicy, so requestIntellSmallVideoList must run before the base class asks
 * for it. The static parser reads no instance state, so it can parse the same payload without a
 * servant instance.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.net.Uri;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.DateUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频列表
 */
public class NewSmallVideoIntelligenceListServant extends AbsBaseServant<SmallVideoListResult> {

    public static final String TAG = "xxc";

    private boolean mAddCache;

    private String cacheKey;

    /**
     * Cache policy from the most recent requestIntellSmallVideoList call; it is null before the
     * first request and is overwritten by each later one.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * Most query values are the caller's strings passed through unchanged. op and the network type
     * are concatenated with an empty string, so a null op is sent as the text "null" rather than
     * left out.
     */
    public void requestIntellSmallVideoList(AHBaseServant.ReadCachePolicy cachePolicy, String op, String bsdata, String title, String objid,
                                            String datatype, String loadmodel, String pageid, String count, String busiid,
                                            String topicid, String getcurv, boolean isInit, ResponseListener<SmallVideoListResult> listener) {
        mReadCachePolicy = cachePolicy;
        String url = "https://news.app.calbedor.com.cn/video_v10.0.0/news/rcmrelation";
        final Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("pagesize", "30")
                .appendQueryParameter("uid", CommonUtils.obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", op+"")
                .appendQueryParameter("net", NetUtils.getNetWorkType()+"")
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bsdata", bsdata)//上个接口返回的
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", objid+"")
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("relationtype", "100")
                .appendQueryParameter("title", title)
                .appendQueryParameter("objid", objid)
                .appendQueryParameter("datatype", datatype)
                .appendQueryParameter("loadmodel", loadmodel)
                .appendQueryParameter("pageid", pageid)
                .appendQueryParameter("count", count)
                .appendQueryParameter("busiid", busiid)
                .appendQueryParameter("topicid", topicid)
                .appendQueryParameter("getcurv", getcurv);
        // The offset parameter is added only when all three conditions hold: an initial load,
        // loadmodel "4", and DateUtil.isSameDay(). The stored play index defaults to 0 when
        // nothing is saved; for example, isInit true, loadmodel "4" and a saved index of 7 append
        // offset=7.
        if(isInit && "4".equals(loadmodel) && DateUtil.isSameDay()){
            builder.appendQueryParameter("offset", SPUtil.getInt("national_smallvideo_play_index", 0)+"");
        }
        // cityid is appended inside the callback, so no request is sent until the city lookup
        // answers. The builder is captured and mutated there, which is why it is declared final.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityid, String cityName) {
                String url = builder.appendQueryParameter("cityid", cityid).build().toString();
                LogUtil.e("SmallVideoIntelligence", "小视频智能列表请求地址：" + url);
                getData(url, listener);
            }
        });

    }

    public String getCacheKey() {
        return cacheKey;
    }


    @Override
    public SmallVideoListResult parseData(String data) throws Exception {

        // Delegates to the static parser so that the same parsing also serves callers without an
        // instance.
        SmallVideoListResult result = parseSmallVideoList(data, "list", getUrl());
        return result;
    }

    /**
     * Root, returncode and message are read outside the try, so if any of them is missing a
     * JSONException propagates as is; only failures inside the result block are rewrapped.
     */
    public static SmallVideoListResult parseSmallVideoList(String data, String dataSourceKey, String url) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject root = new JSONObject(data);
        LogUtil.e("SmallVideoIntelligence", "小视频智能列表请求data：" + data);
        result.setReturncode(root.getInt("returncode"));
        result.setMessage(root.getString("message"));

        try {
            // A nonzero returncode leaves every other field at its default and the list empty,
            // while the returncode and message are still kept.
            if (result.getReturncode() == 0) {

                JSONObject resultJson = root.getJSONObject("result");
                if (resultJson != null) {
                    // Each optional field is copied only when its key is present, so absent keys
                    // keep whatever default SmallVideoListResult gives them.
                    if(resultJson.has("isloadmore"))
                        result.isloadmore = resultJson.optInt("isloadmore");
                    if(resultJson.has("pageid"))
                    result.pageid = resultJson.optString("pageid");
                    if(resultJson.has("bsdata"))
                    result.bsdata = resultJson.optString("bsdata");

                    if(resultJson.has("ratio"))
                    result.ratio = resultJson.optInt("ratio");

                    if(resultJson.has("newslistpvid"))
                        result.pvid =  resultJson.optString("newslistpvid");

                    if(resultJson.has("toastmsg"))
                        result.toastmsg =  resultJson.optString("toastmsg");
                    JSONArray arr = null;
                    if (resultJson.has("newslist")) {
                        arr = resultJson.optJSONArray("newslist");
                    }
                    // Each entity is stamped with the list-level pvid, so newslistpvid must be
                    // parsed before this loop; if it is absent, every entity gets the result's
                    // default pvid.
                    if (arr != null && arr.length() > 0) {
                        JSONObject jsonObject;
                        for (int i = 0; i < arr.length(); i++) {
                            jsonObject = arr.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(jsonObject);
                            entity.pvid = result.pvid;
                            result.list.add(entity);
                        }
                    }
                    // A recommended topic is attached only when rcmtopic exists and contains
                    // topictitle. If rcmtopic is not an object, getJSONObject throws, and that
                    // error is converted below.
                    if (resultJson.has("rcmtopic") && resultJson.getJSONObject("rcmtopic").has("topictitle")) {
                        SmallVideoRecommendSubjectEntity item = new SmallVideoRecommendSubjectEntity();
                        item.parseJSON(resultJson.getJSONObject("rcmtopic"));
                        result.recommendSubject = item;
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors in the result block are rethrown as ApiException with code -20002,
            // keeping the original exception as the cause.
            throw new ApiException(-20002, "解析Json异常", e);

        }
        return result;
    }
}
