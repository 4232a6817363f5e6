/*
 * Builds request URLs for several short-video list endpoints and turns their JSON replies into a
 * SmallVideoListResult. Each request method collects name-value parameters in order, gives them
 * and a fixed endpoint to URLFormatter, passes the formatted URL through the shared
 * HttpHttpsManager instance, and hands it to the inherited getData together with the caller's
 * listener. Replies are parsed by the parseData override, which delegates to the static
 * parseSmallVideoList and reads the "list" array. Paging state lives with the caller: the page
 * index and the backdata or bsdata from the previous result must be passed into the next call.
 */
package com.calbedor.main.article.smallvideo.play;

import android.util.Log;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoPlayListServant extends BaseServant<SmallVideoListResult> {
    /**
     * Log tag for most of this class's logging; getVideoList logs under its own literal tag
     * instead.
     */
    private String TAG = SmallVideoPlayListServant.class.getSimpleName();

    /**
     * 获取相关短视频列表
     *
     * @param pageIndex      表示页码
     * @param vid            当前视频vid
     * @param pageSource     表示页面来源端
     * @param includeCurVideo 是否要当前视频（true）
     * @param backData       上一页返回的backData
     * @param listener       请求监听
     */
    public void getRelatedVideoList(String pageIndex, String vid, int pageSource, boolean includeCurVideo, String backData,
                                    int topicId, int order, ResponseListener<SmallVideoListResult> listener) {
        // userId and option are computed here and in the sibling methods, but neither is added to
        // the parameters.
        String userId = "";
        if (UserHelper.getUser() != null) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        String option = NetUtils.getNetWorkType() + "";
        params.add(new BasicNameValuePair("p", pageIndex));//页码
        params.add(new BasicNameValuePair("vid", vid));//当前视频传入 vid
        params.add(new BasicNameValuePair("topicid", topicId + ""));//  话题id
        params.add(new BasicNameValuePair("order", order + ""));
        params.add(new BasicNameValuePair("ft", pageSource + ""));//页面来源端
        // A null backData is sent as an empty value, so the first page can pass null instead of a
        // previous reply's backdata.
        params.add(new BasicNameValuePair("backdata", backData == null ? "" : backData));
        // The boolean is sent as "1" or "0", e.g. true gives getcurvideo=1.
        params.add(new BasicNameValuePair("getcurvideo", includeCurVideo ? "1" : "0"));//是否要当前视频（true）
        // The page size is fixed at 30 for every call.
        params.add(new BasicNameValuePair("count", String.valueOf(30)));
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));

        URLFormatter formatText = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://news.app.calbedor.com.cn/video_v10.0.0/news/smvideorelation");
        String url = formatText.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        Log.i(TAG, "getRelatedVideoList: url=>" + url);
        getData(url, listener);
    }

    /**
     * Variant of the related-list request for a different endpoint and parameter names: ver,
     * pageid, getcurv, and bsdata in place of backdata.
     */
    public void getNewRelatedVideoList(String pageIndex, String vid, String loadmodel, boolean includeCurVideo, String businessid, String bsdata,
                                       int topicId, int order, ResponseListener<SmallVideoListResult> listener) {
        String userId = "";
        if (UserHelper.getUser() != null) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        String option = NetUtils.getNetWorkType() + "";
        params.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("pageid", pageIndex));
        params.add(new BasicNameValuePair("count", String.valueOf(30)));
        // Prefixing with "" turns a null argument into the text "null" instead of throwing, and
        // this applies to loadmodel, businessid and vid here; only bsdata is mapped to an empty
        // value when null.
        params.add(new BasicNameValuePair("loadmodel", "" + loadmodel));
        params.add(new BasicNameValuePair("businessid", "" + businessid));
        params.add(new BasicNameValuePair("topicid", "" + topicId));
        params.add(new BasicNameValuePair("getcurv", includeCurVideo ? "1" : "0"));
        params.add(new BasicNameValuePair("bsdata", bsdata == null ? "" : bsdata));
        params.add(new BasicNameValuePair("vid", "" + vid));
        params.add(new BasicNameValuePair("order", "" + order));

        URLFormatter formatText = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://news.app.calbedor.com.cn/video_v10.0.0/news/scsmallvideos");
        String url = formatText.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        LogUtils.e(TAG, "getRelatedVideoList: url=>" + url);
        getData(url, listener);
    }

    /**
     * @param pageIndex  表示页码
     * @param seriesid   表示车系id
     * @param backdata   上一页返回的backdata
     * @param listener   监听
     */
    public void getVideoList(String pageIndex, int seriesid, String backdata, ResponseListener<SmallVideoListResult> listener) {
        // Passing 0 as publishSmallVideoId means no published video is pinned, so the vid and
        // allowcurv parameters are never added.
        getVideoList(pageIndex, seriesid, backdata, 0, listener);
    }

    public void getVideoList(String pageIndex, int seriesid, String backdata, int publishSmallVideoId, ResponseListener<SmallVideoListResult> listener) {
        String userId = "";
        if (UserHelper.getUser() != null) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
        }
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        String option = NetUtils.getNetWorkType() + "";
        params.add(new BasicNameValuePair("p", pageIndex));//页码
        params.add(new BasicNameValuePair("count", String.valueOf(30)));//默认传30个
        params.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));

        String _timestamp = TimeStampHelper.getTimeStamp();
        params.add(new BasicNameValuePair("_timestamp", _timestamp));
        params.add(new BasicNameValuePair("_appid", "app.android"));
        params.add(new BasicNameValuePair("seriesid", seriesid + ""));// 车系ID
        // The published video is requested only on the first page. With pageIndex "0" and id
        // 12345, vid=12345 and allowcurv=1 are added; with pageIndex "1" or id 0, both are left
        // out.
        if ("0".equals(pageIndex) && publishSmallVideoId!=0) {
            //发布通过的vid+allowcurv=1
            params.add(new BasicNameValuePair("vid", publishSmallVideoId+""));
            params.add(new BasicNameValuePair("allowcurv", "1"));
        }
        // Unlike the related-list calls, backdata is passed through as given, with no empty-string
        // substitution for null.
        params.add(new BasicNameValuePair("backdata", backdata));// 上一页传入的backdata值
        // The signature is computed over every parameter added so far, so it must come after all
        // of them; a parameter appended after this line would not be covered by _sign.
        String _sign = SignHelper.getInterfaceSign(params);
        params.add(new BasicNameValuePair("_sign", _sign));


        URLFormatter formatText = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://news.app.calbedor.com.cn/video_v10.0.0/news/smallvideos");
        String url = formatText.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        Log.i("VIdeoPlayPresenters", "getVideoList: url=>" + url);
        getData(url, listener);
    }


    /**
     * Requests the video list for a car series and spec from a separate endpoint, with no paging,
     * timestamp or signature. categoryid is concatenated with "", so a null value is sent as
     * "null".
     */
    public void getCarVideoList(int seriesid, int specid, String categoryid, ResponseListener<SmallVideoListResult> listener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("seriesid", seriesid + ""));
        params.add(new BasicNameValuePair("specid", specid + ""));
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("pluginversion", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("categoryid", categoryid + ""));
        params.add(new BasicNameValuePair("fromtype", "1"));

        URLFormatter formatText = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, "https://cars.app.calbedor.com.cn/carinfo_v9.1.0/cars/guidevideos.ashx");
        String url = formatText.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener); // 获取车影片
    }

    /**
     * Reads the "list" array and tags every parsed entity with getUrl(), the URL held by the base
     * class, so each video records which request produced it.
     */
    @Override
    public SmallVideoListResult parseData(String data) throws Exception {
        LogUtils.e(TAG, "getRelatedVideoList: url=>" + data);
        return parseSmallVideoList(data, "list", getUrl());
    }

    /**
     * Parses a list reply under a caller-chosen array key, so other replies with the same shape
     * can reuse it. returncode and message are read outside the try block, so if either is missing
     * or of the wrong type, the JSONException propagates unwrapped instead of becoming an
     * ApiException.
     */
    public static SmallVideoListResult parseSmallVideoList(String data, String jsonKey, String url) throws Exception {
        SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
        JSONObject jsonObject = new JSONObject(data);
        smallVideoListResult.setReturncode(jsonObject.getInt("returncode"));
        smallVideoListResult.setMessage(jsonObject.getString("message"));
        try {
            // On a non-zero returncode, only the code and message are filled in and no entries are
            // added.
            if (smallVideoListResult.getReturncode() == 0) {
                JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                if (resultJsonObject != null) {
                    // Optional fields are guarded with has(), so when a key is absent the result
                    // object keeps whatever value it already holds.
                    if (resultJsonObject.has("isloadmore")) {
                        smallVideoListResult.isloadmore = resultJsonObject.optInt("isloadmore");
                    }
                    if (resultJsonObject.has("pageid")) {
                        smallVideoListResult.pageid = resultJsonObject.optString("pageid");
                    }
                    // backData is always assigned; optString yields an empty string when the key
                    // is missing.
                    smallVideoListResult.backData = resultJsonObject.optString("backdata");
                    if (resultJsonObject.has("bsdata")) {
                        smallVideoListResult.bsdata = resultJsonObject.optString("bsdata");
                    }
                    if (resultJsonObject.has("ratio")) {
                        smallVideoListResult.ratio = resultJsonObject.optInt("ratio");
                    }
                    if (resultJsonObject.has("toastmsg")) {
                        smallVideoListResult.toastmsg = resultJsonObject.optString("toastmsg");
                    }
                    // A missing or empty array adds no entries, while a non-object element makes
                    // getJSONObject throw.
                    JSONArray videoArray = resultJsonObject.optJSONArray(jsonKey);
                    if (videoArray != null && videoArray.length() > 0) {
                        for (int i = 0; i < videoArray.length(); i++) {
                            JSONObject videoJsonObject = videoArray.getJSONObject(i);
                            SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
                            smallVideoEntity.parseJSON(videoJsonObject);
                            // Each entity stores the URL passed in, which in parseData is the
                            // request URL.
                            smallVideoEntity.sourceUrl = url;
                            smallVideoListResult.list.add(smallVideoEntity);
                        }
                    }
                }

            }
            return smallVideoListResult;
        } catch (JSONException e) {
            // JSON errors raised inside the try, such as a missing "result" object or a bad array
            // element, are rethrown as ApiException with code -20002 and the original exception as
            // the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
