/*
 * Requests one page of a user's small videos and parses the reply into a SmallVideoListResult.
 * requestVideoData records the read policy and builds the query with Uri.Builder. It passes the
 * URL through HttpHttpsManager.getCurrentUrl and then to getData. getReadPolicy and getCacheKey
 * supply that policy and a single fixed key. parseDataMakeCache runs parse on the reply and
 * returns it with the cache flag.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoReleaseServant extends BaseServant<SmallVideoListResult> {
    public static final String TAG = "VideoReleaseServant";

    /**
     * Null until requestVideoData runs, so getReadPolicy returns null before the first request.
     */
    private AHBaseServant.ReadCachePolicy mReadCache;
    /**
     * Only ever holds false in this class, so parse results are never flagged for caching.
     */
    private boolean mAddCache = false;

    public void requestVideoData(AHBaseServant.ReadCachePolicy readCache,
                                 String pageId, String cont, String deviceId, String auth, int userID,
                                 String backData, ResponseListener<SmallVideoListResult> listener) {
        // The policy is replaced on every call, so it always reflects the most recent request.
        mReadCache = readCache;

        Uri.Builder uriBilder = Uri.parse("https://api.example/video_v10.0.0/news/mysmallvideos").buildUpon();
        uriBilder.appendQueryParameter("pm", "2");
        // The "" + prefix sends a null pageId, count or backData as the text "null".
        uriBilder.appendQueryParameter("p", "" + pageId);
        uriBilder.appendQueryParameter("count", "" + cont);
        uriBilder.appendQueryParameter("userid", "" + userID);
        uriBilder.appendQueryParameter("backdata", "" + backData);
        uriBilder.appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion());
        String url = uriBilder.build().toString();
        String newUrl = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(newUrl, listener);
    }

    /**
     * 缓存key
     */
    public String getCacheKey() {
        // One fixed key serves every user and page.
        return "VideoReleaseServant";
    }

    /**
     * 获取缓存策略
     */
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    public AHBaseServant.ParseResult parseDataMakeCache(String jsonText) throws Exception {
        SmallVideoListResult result = parse(jsonText, this.getUrl());
        return new AHBaseServant.ParseResult(this, result, mAddCache);
    }

    /**
     * 解析
     */
    public SmallVideoListResult parse(String jsonTxt, String sourceUrl) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject jsonObject = new JSONObject(jsonTxt);

        // getInt throws JSONException when returncode is missing. Any nonzero code returns an
        // empty result without an error.
        int returnCode = jsonObject.getInt("returncode");
        if (returnCode == 0) {
            if (jsonObject.has("result")) {
                JSONObject resultObject = jsonObject.getJSONObject("result");

                // Each field is copied only when its key is present, so missing keys leave the
                // SmallVideoListResult defaults in place.
                if (resultObject.has("isloadmore")) {
                    result.isloadmore = resultObject.getInt("isloadmore");
                }
                if (resultObject.has("pageid")) {
                    result.pageid = resultObject.optString("pageid");
                }
                if (resultObject.has("backdata")) {
                    result.backData = resultObject.optString("backdata");
                }

                // A missing list leaves result.list empty while keeping the paging fields already
                // read.
                if (resultObject.has("list")) {
                    JSONArray jsonArray = resultObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject childObject = jsonArray.getJSONObject(i);
                        SmallVideoEntity vre = new SmallVideoEntity();
                        vre.parseJSON(childObject);
                        result.list.add(vre);
                    }
                }

            }
        }

        return result;
    }

}
