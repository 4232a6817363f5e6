/*
 * Fetches the list of small-video activity themes and keeps only the first theme, as a
 * SmallVideoSubjectEntity inside the result. The read policy given to the constructor is returned
 * by getReadPolicy, and it also decides whether a parse result is marked for caching.
 * getEventDataList adds pm and fromtype to the URL and passes it to getData, and
 * parseDataMakeCache turns the response into the result. The cache key is fixed, so every fromtype
 * shares the same key.
 */
package com.calbedor.main.article.smallvideo;

import android.util.Log;

import com.calbedor.main.article.bean.SmallVideoSubjectEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallVideoEventServant extends BaseServant<SmallVideoSubjectResult> {
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    private boolean mAddCache;
    public static final String TAG = SmallVideoEventServant.class.getSimpleName();

    public SmallVideoEventServant(AHBaseServant.ReadCachePolicy policy) {
        mReadCachePolicy = policy;
        // ReadNetOnly gives true, and any other policy gives false, which is the third argument
        // passed to ParseResult at the end of parsing.
        mAddCache = policy == AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * 小视频活动主题
     *
     * @param listener
     */
    public void getEventDataList(String fromtype, ResponseListener listener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("fromtype", fromtype));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL
                , urlParams, "https://news.app.app-vendor.example/video_v10.0.0/news/themes");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    @Override
    public String getCacheKey() {
        // This constant does not depend on fromtype or any other request parameter.
        return "small_video_event";
    }

    @Override
    public ParseResult parseDataMakeCache(String obj) throws Exception {
        Log.i(TAG, "parseDataMakeCache: data=>" + obj);
        SmallVideoSubjectResult result = new SmallVideoSubjectResult();
        JSONObject jsonObject = new JSONObject(obj);
        // These two reads sit outside the try, so a missing returncode or message surfaces as a
        // plain JSONException rather than an ApiException.
        result.setReturncode(jsonObject.getInt("returncode"));
        result.setMessage(jsonObject.getString("message"));
        try {
            // The body is read only when returncode is 0; for any other code the result holds just
            // the code and message, and no subjectEntity is set.
            if (result.getReturncode() == 0) {
                JSONObject jsonResult = jsonObject.getJSONObject("result");
                // optJSONArray gives null when list is missing or is not an array. An empty array
                // is skipped as well, and in both cases no subjectEntity is set.
                JSONArray listArray = jsonResult.optJSONArray("list");
                if (listArray != null && listArray.length() > 0) {
                    // Only the first theme in the list is used, and any later ones are ignored.
                    JSONObject themeinfo = listArray.getJSONObject(0);
                    SmallVideoSubjectEntity subjectEntity = new SmallVideoSubjectEntity();
                    // The opt readers give 0 or an empty string for missing keys, so these fields
                    // are always assigned.
                    subjectEntity.id = themeinfo.optInt("id");
                    subjectEntity.img = themeinfo.optString("img");
                    subjectEntity.title = themeinfo.optString("title");
                    subjectEntity.summary = themeinfo.optString("summary");
                    subjectEntity.starttime = themeinfo.optString("starttime");
                    subjectEntity.endtime = themeinfo.optString("endtime");
                    subjectEntity.rule = themeinfo.optString("rule");
                    subjectEntity.jp = themeinfo.optString("jp");
                    subjectEntity.bgimg = themeinfo.optString("bgimg");
                    subjectEntity.sharetitle = themeinfo.optString("sharetitle");
                    subjectEntity.shareimg = themeinfo.optString("shareimg");
                    subjectEntity.shareurl = themeinfo.optString("shareurl");
                    // The has checks leave the entity's own field values in place when these keys
                    // are absent.
                    if (themeinfo.has("logo")) {
                        subjectEntity.logo = themeinfo.optString("logo");
                    }
                    if (themeinfo.has("type")) {
                        subjectEntity.type = themeinfo.optInt("type");
                    }
                    if (themeinfo.has("scheme")) {
                        subjectEntity.scheme = themeinfo.optString("scheme");
                    }
                    if (themeinfo.has("author")) {
                        // getJSONObject throws when author is not an object, and the catch below
                        // turns that into an ApiException.
                        JSONObject author = themeinfo.getJSONObject("author");
                        subjectEntity.authorid = author.optInt("authorid");
                        subjectEntity.authorname = author.optString("authorname");
                        subjectEntity.authorimg = author.optString("authorimg");
                    }
                    // Records the URL of this request on the entity.
                    subjectEntity.sourceUrl = this.getUrl();
                    result.subjectEntity = subjectEntity;
                }
            }
        } catch (JSONException e) {
            // Any JSON failure inside the try becomes ApiException code -20002, with the cause
            // attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return new ParseResult(this, result, mAddCache);
    }

}
