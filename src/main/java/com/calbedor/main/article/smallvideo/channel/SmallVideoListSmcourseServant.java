/*
 * Fetches one small-video list by id and type from a single endpoint and parses the JSON reply
 * into a SmallVideoListResult. getDataList records the cache policy and cache flag, builds an
 * unsigned URL and hands it to getData together with the caller's listener. parseDataMakeCache
 * reads the same envelope as the other small-video list servants, and additionally keeps backdata.
 * It returns a ParseResult whose cache flag comes from the last getDataList call.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.util.Log;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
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

public class SmallVideoListSmcourseServant extends AbsBaseServant<SmallVideoListResult> {

    /**
     * Replaced on each getDataList call and returned by getReadPolicy for that request.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    public static final String TAG = "NewSmallVideoListSmcourseServant";
    /**
     * Set per request and returned as the cache flag from parseDataMakeCache.
     */
    private boolean mAddCache;
    private int mId;
    private int mType;
    private String cacheKey;

    public SmallVideoListSmcourseServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * Unlike requestData, getData sends the reply to the listener passed in here, so each call can
     * route its result to a different receiver.
     */
    public void getDataList(boolean isRefresh, int id, int type, AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache, ResponseListener<SmallVideoListResult> listener) {

        setTag(isRefresh);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;
        // id and type are stored in fields before they are put into the query.
        mId = id;
        mType = type;

        String userID = "";
        if (UserHelper.getUser() != null) {
            userID = String.valueOf(UserHelper.getUser().getUserId());
        }
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // The query has only pm, id and type, with no timestamp or signature, so nothing here
        // depends on call timing.
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("id", (mId) + ""));
        urlParams.add(new BasicNameValuePair("type", (mType) + ""));
        //生成URL
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, "https://news.app.example/video_v10.0.0/news/smcourse");
        String url = formatter.getFormatUrl();
        // The URL goes through HttpHttpsManager before getData, so the logged URL is the one
        // requested.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
        Log.i(TAG, "getVideoListSmcourse: url=>" + url);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * A nonzero returncode gives a result with only the code and message; a missing "result"
     * object or a malformed list entry becomes an ApiException.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String json) throws Exception {
        JSONArray jsonArray;
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject jsonObject = new JSONObject(json);
        // Read outside the try, so a missing returncode or message propagates as a raw
        // JSONException.
        result.setReturncode(jsonObject.getInt("returncode"));
        result.setMessage(jsonObject.getString("message"));
        try {
            if (result.getReturncode() == 0) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                if (jsonObjectResult != null) {
                    if (jsonObjectResult.has("isloadmore")) {
                        result.isloadmore = jsonObjectResult.optInt("isloadmore");
                    }
                    if (jsonObjectResult.has("pageid")) {
                        result.pageid = jsonObjectResult.optString("pageid");
                    }
                    if (jsonObjectResult.has("bsdata")) {
                        result.bsdata = jsonObjectResult.optString("bsdata");
                    }
                    if (jsonObjectResult.has("ratio")) {
                        result.ratio = jsonObjectResult.optInt("ratio");
                    }
                    if (jsonObjectResult.has("newslistpvid")) {
                        result.pvid = jsonObjectResult.optString("newslistpvid");
                    }
                    if (jsonObjectResult.has("toastmsg")) {
                        result.toastmsg = jsonObjectResult.optString("toastmsg");
                    }
                    // backdata is the one field this parser keeps beyond the other list servants'
                    // field set.
                    if (jsonObjectResult.has("backdata")) {
                        result.backdata = jsonObjectResult.optString("backdata");
                    }
                    // "newslist" takes precedence over "list"; if neither is present no entities
                    // are added.
                    if (jsonObjectResult.has("newslist")) {
                        jsonArray = jsonObjectResult.optJSONArray("newslist");
                    } else if (jsonObjectResult.has("list")) {
                        jsonArray = jsonObjectResult.optJSONArray("list");
                    } else {
                        jsonArray = null;
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(object);
                            // Each entity inherits the page's newslistpvid so per-item handling
                            // can report it.
                            entity.pvid = result.pvid;
                            result.list.add(entity);
                        }
                    }
                    // The topic is attached only when rcmtopic includes topictitle.
                    if (jsonObjectResult.has("rcmtopic") && jsonObjectResult.getJSONObject("rcmtopic").has("topictitle")) {
                        SmallVideoRecommendSubjectEntity subjectEntity = new SmallVideoRecommendSubjectEntity();
                        subjectEntity.parseJSON(jsonObjectResult.getJSONObject("rcmtopic"));
                        result.recommendSubject = subjectEntity;
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // The caching decision is the addCache argument of the most recent getDataList call.
        boolean isCache = result == null ? false : mAddCache;
        return new AHBaseServant.ParseResult(this, result, isCache);
    }

}
