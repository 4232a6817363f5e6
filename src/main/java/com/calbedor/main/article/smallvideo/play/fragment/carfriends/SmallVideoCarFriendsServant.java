/*
 * Requests one page of a small-video list and turns the JSON reply into a SmallVideoListResult.
 * getDataList builds the query with the paging cursors and a fixed page size of 30, then hands the
 * URL to requestData. Before that it records the read policy and the cache flag in fields.
 * parseDataMakeCache and getReadPolicy read those fields later, so they always reflect the most
 * recent getDataList call. Parsing copies optional paging and toast fields and builds one
 * SmallVideoEntity per list element. It returns a ParseResult that is marked cacheable only when
 * items were parsed and caching was requested.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import android.util.Log;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.ToastMessageEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：小视频 车友列表
 */

public class SmallVideoCarFriendsServant extends AbsBaseServant<SmallVideoListResult> {
    public static final String TAG = "SmallVideoCarFriendsServant";
    private String cacheKey;
    /**
     * Null until the first getDataList call.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    private boolean mAddCache;

    public SmallVideoCarFriendsServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * @param isrefresh       刷新 ｜ 加载更多
     * @param backdata        分页参数
     * @param readCachePolicy 缓存策略
     * @param mAddCache       是否写入缓存
     */
    public void getDataList(boolean isrefresh, String backdata, String pageid,
                            AHBaseServant.ReadCachePolicy readCachePolicy, boolean mAddCache) {
        // The refresh flag is stored as the request tag before any other state is set.
        setTag(isrefresh);
        this.mReadCachePolicy = readCachePolicy;
        this.mAddCache = mAddCache;

        // Parameters are added in a fixed order; count asks for 30 items per page.
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("pageid", pageid));
        urlParams.add(new BasicNameValuePair("count", "30"));
        urlParams.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("backdata", backdata));

        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL,
                urlParams,
                "https://news.app.example/video_v10.0.0/news/carfriendsmallvideo");
        String url = formatter.getFormatUrl();

        // The address passes through HttpHttpsManager before the request, so the logged URL is the
        // one actually requested.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        requestData(url);
        Log.i(TAG, "getVideoList: url=>" + url);
    }


    /**
     * returncode and message are read outside the try block, so a missing key there throws a plain
     * JSONException instead of the ApiException used for the rest of the parse.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String data)
            throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject object = new JSONObject(data);

        final int code = object.getInt("returncode");
        result.setReturncode(code);
        result.setMessage(object.getString("message"));
        try {
            JSONArray array = null;
            // A non-zero returncode yields a result holding only code and message, with no items,
            // so isCache ends up false.
            if (result.getReturncode() == 0) {
                // getJSONObject throws when "result" is absent; that JSONException is wrapped in
                // the ApiException below.
                JSONObject result1 = object.getJSONObject("result");
                if (result1 != null) {
                    // Each optional field is copied only when its key is present; otherwise the
                    // value SmallVideoListResult already holds is kept.
                    if (result1.has("isloadmore")) {
                        result.isloadmore = result1.optInt("isloadmore");
                    }
                    if (result1.has("pageid")) {
                        result.pageid = result1.optString("pageid");
                    }
                    if (result1.has("bsdata")) {
                        result.bsdata = result1.optString("bsdata");
                    }
                    if (result1.has("ratio")) {
                        result.ratio = result1.optInt("ratio");
                    }
                    if (result1.has("newslistpvid")) {
                        result.pvid = result1.optString("newslistpvid");
                    }
                    if (result1.has("toastmsg")) {
                        result.toastmsg = result1.optString("toastmsg");
                    }
                    if (result1.has("backdata")) {
                        result.backdata = result1.optString("backdata");
                    }
                    if (result1.has("description")) {
                        result.description = result1.optString("description");
                    }
                    if (result1.has("toastmessage")) {
                        JSONObject toastmessage = result1.optJSONObject("toastmessage");
                        if (toastmessage != null) {
                            result.toastmessage = new ToastMessageEntity();
                            result.toastmessage.parseJSON(toastmessage);
                        }
                    }
                    // "newslist" takes precedence; "list" is read only when "newslist" is absent,
                    // and both are never merged.
                    if (result1.has("newslist")) {
                        array = result1.optJSONArray("newslist");
                    } else if (result1.has("list")) {
                        array = result1.optJSONArray("list");
                    }
                    if (array != null && array.length() > 0) {
                        JSONObject object1 = null;
                        SmallVideoEntity item = null;
                        // Every item is stamped with the page-level pvid taken from
                        // "newslistpvid". An element that is not an object makes getJSONObject
                        // throw, and that failure is wrapped as ApiException.
                        for (int i = 0; i < array.length(); i++) {
                            object1 = array.getJSONObject(i);
                            item = new SmallVideoEntity();
                            item.parseJSON(object1);
                            item.pvid = result.pvid;
                            result.list.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // Both conditions must hold. For example, 0 parsed items with mAddCache true gives false,
        // and 5 items with mAddCache false also gives false.
        boolean isCache = false;
        if ((result.list != null && result.list.size() > 0) && mAddCache) {
            isCache = true;
        }
        return new AHBaseServant.ParseResult(this, result, isCache);
    }

}
