/*
 * Builds the related-video list request from a starting video id and paging values, sends it
 * through BaseServant.getData, and turns the JSON reply into a SmallVideoListResult. The query is
 * assembled from name/value pairs by URLFormatter, and the formatted URL then passes through
 * HttpHttpsManager before the request goes out. The static parser reads entries from the
 * "newslist" array in the reply's result object.
 */
package com.calbedor.main.article.smallvideo.play;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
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

public class NewSmallVideoPlayListServant extends BaseServant<SmallVideoListResult> {
    private String TAG = NewSmallVideoPlayListServant.class.getSimpleName();


    /**
     * The parameters map to query names: resultCount becomes loadmodel, getCuV becomes getcurv as
     * "1" or "0", and a null bsData is sent as an empty value. The page size is fixed at 30, and
     * pageid is sent as given, so the caller decides between "0", empty or a server cursor.
     */
    public void getNewRelatedVideoList(String pageid, String vid, String resultCount, boolean getCuV, String businessId, String bsData,int topicId,int order,
                                       ResponseListener<SmallVideoListResult> listener) {
        if (UserHelper.getUser() != null) {
            String.valueOf(UserHelper.getUser().getUserId());
        }
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        NetUtils.getNetWorkType();
        urlParams.add(new BasicNameValuePair("ver", AHClientConfig
                .getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("pageid", pageid));
        urlParams.add(new BasicNameValuePair("count", "30"));//默认30
        urlParams.add(new BasicNameValuePair("loadmodel", "" + resultCount));
        urlParams.add(new BasicNameValuePair("businessid", "" + businessId));
        urlParams.add(new BasicNameValuePair("topicid", "" + topicId));
        urlParams.add(new BasicNameValuePair("getcurv", getCuV ? "1" : "0"));
        urlParams.add(new BasicNameValuePair("bsdata", bsData == null ? "" : bsData));
        urlParams.add(new BasicNameValuePair("vid", "" + vid));
        urlParams.add(new BasicNameValuePair("order", ""+order));

        URLFormatter urlFormatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, urlParams, "https://news.app.example/video_v10.0.0/news/scsmallvideos");
        String url = urlFormatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        LogUtils.e(TAG, "getRelatedVideoList: url=>" + url);
        getData(url, listener);
    }

    @Override
    public SmallVideoListResult parseData(String json) throws Exception {
        LogUtils.e(TAG, "getRelatedVideoList: url=>" + json);
        // Entries are read from the "newslist" array, and each entity is tagged with the URL this
        // servant last requested.
        SmallVideoListResult result = parseSmallVideoList(json, "newslist", getUrl());
        return result;
    }

    /**
     * The JSONObject constructor and the returncode and message reads sit outside the try. A body
     * that is not JSON, or lacks either key, therefore throws JSONException directly, and only
     * failures inside the try become ApiException -20002.
     */
    public static SmallVideoListResult parseSmallVideoList(String json, String key, String url) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject rootObject = new JSONObject(json);
        result.setReturncode(rootObject.getInt("returncode"));
        result.setMessage(rootObject.getString("message"));
        JSONObject resultJsonObject;
        try {
            // A non-zero returncode returns a result that carries only the code and the message,
            // with no entries added.
            if (result.getReturncode() == 0) {
                resultJsonObject = rootObject.getJSONObject("result");
                if (resultJsonObject != null) {
                    // The optional fields are copied only when present, so otherwise the bean's
                    // defaults remain. backdata alone is assigned on every successful reply, and
                    // optString makes it an empty string when the key is absent.
                    if (resultJsonObject.has("isloadmore")) {
                        result.isloadmore = resultJsonObject.optInt("isloadmore");
                    }
                    if (resultJsonObject.has("pageid")) {
                        result.pageid = resultJsonObject.optString("pageid");
                    }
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
                    // An absent or empty array adds no entries. Otherwise each element is parsed
                    // in reply order and tagged with url, so three elements give three entities in
                    // that order.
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
