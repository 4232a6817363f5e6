/*
 * Requests the common small video list filtered by business line, video, topic, business, series
 * and city, and parses the JSON reply into a SmallVideoListResult. getCommonVideoList assembles
 * the query, lets URLFormatter and HttpHttpsManager produce the final URL, and hands it to
 * BaseServant.getData with the caller's listener. Paging state is not kept here: the caller passes
 * in pageid and backData from the previous reply.
 */
package com.calbedor.main.article.smallvideo.play;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoCommonServant extends BaseServant<SmallVideoListResult> {
    private String TAG = SmallVideoCommonServant.class.getSimpleName();


    /**
     * For each int filter, -1 means unset and is sent as an empty value: businessLine -1 gives
     * businessline=, while seriesid 12 gives seriesid=12. topicId and pageid follow the same rule
     * for null or empty strings, and a null backData is sent as an empty value.
     */
    public void getCommonVideoList(String pageid, int vid, String backData,String topicId, int order, int businessLine, int businessid, int seriesid,
                                       ResponseListener<SmallVideoListResult> listener) {
        if (UserHelper.getUser() != null) {
            String.valueOf(UserHelper.getUser().getUserId());
        }
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("version",
                AHClientConfig.getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("businessline",businessLine==-1?"":""+businessLine));
        urlParams.add(new BasicNameValuePair("videoid",vid==-1?"":""+vid));
        urlParams.add(new BasicNameValuePair("topicid",TextUtils.isEmpty(topicId) ? "" : "" + topicId));
        urlParams.add(new BasicNameValuePair("businessid",businessid==-1 ? "" : "" + businessid));
        urlParams.add(new BasicNameValuePair("seriesid",seriesid==-1 ? "" : "" + seriesid));
        urlParams.add(new BasicNameValuePair("cityid", obtainCityId()));
        urlParams.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(pageid) ? "" : pageid));
        urlParams.add(new BasicNameValuePair("count", "30"));//默认30
        urlParams.add(new BasicNameValuePair("order", order==-1?"":""+order));
        //上一请求返回的值，翻页必填，为空字符串
        urlParams.add(new BasicNameValuePair("backdata", backData == null ? "" : backData));//翻页
        URLFormatter urlFormatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, urlParams, "https://news.app.example/video_v10.0.0/news/commonsmallvideolist");
        String url = urlFormatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        Log.i(TAG, "getRelatedVideoList: url=>" + url);
        getData(url, listener);
        }

    /**
     * Reads the current city id from LocationHelper, passing false to getCurrentCityId, and falls
     * back to "0" when the id is null or empty, so cityid is never sent blank.
     */
    private String obtainCityId(){
        String strCity=LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(strCity)) {
            strCity="0";
        }
        return strCity;
    }

    @Override
    public SmallVideoListResult parseData(String json) throws Exception {
        LogUtils.e(TAG, "getRelatedVideoList: url=>" + json);
        // Parsing matches NewSmallVideoPlayListServant's, except that entries come from the "list"
        // array.
        SmallVideoListResult result = parseSmallVideoList(json, "list", getUrl());
        return result;
    }

    /**
     * Only JSONExceptions raised inside the try are wrapped as ApiException -20002. A body that is
     * not JSON, or one that lacks returncode or message, throws JSONException directly.
     */
    public static SmallVideoListResult parseSmallVideoList(String json, String key, String url) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject rootObject = new JSONObject(json);
        result.setReturncode(rootObject.getInt("returncode"));
        result.setMessage(rootObject.getString("message"));
        JSONObject resultJsonObject;
        try {
            if (result.getReturncode() == 0) {
                resultJsonObject = rootObject.getJSONObject("result");
                if (resultJsonObject != null) {
                    // Fields other than backdata are copied only when present, so otherwise the
                    // bean's own defaults remain.
                    if (resultJsonObject.has("isloadmore")) {
                        result.isloadmore = resultJsonObject.optInt("isloadmore");
                    }
                    if (resultJsonObject.has("pageid")) {
                        result.pageid = resultJsonObject.optString("pageid");
                    }
                    // On a successful reply backdata is always assigned, as an empty string when
                    // it is absent, and the caller passes it back as the next page's backdata.
                    result.backData = resultJsonObject.optString("backdata");
                    if (resultJsonObject.has("bsdata")) {
                        result.bsdata = resultJsonObject.optString("bsdata");
                    }
                    if (resultJsonObject.has("ratio")) {
                        result.ratio = resultJsonObject.optInt("ratio");
                    }
                    if (resultJsonObject.has("toastmsg")) {
                        result.toastmsg = resultJsonObject.optString("toastmsg");
                    }

                    JSONArray jsonArray = resultJsonObject.optJSONArray(key);
                    // Each array element becomes one entity tagged with url, in reply order; an
                    // absent or empty array adds nothing.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(jsonObject);
                            entity.sourceUrl = url;
                            result.list.add(entity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return result;
    }
}
