/*
 * Builds and parses the request for the immersive video list. getVideoList encodes the
 * constructor's id, type, source and first-page flag, plus device id, user id and client version,
 * as query parameters, and hands the URL and the caller's listener to the inherited getData. The
 * overrides give the base servant its cache read policy, a cache key and a parser.
 * parseDataMakeCache turns the response JSON into a NewsDataResult whose entities come from
 * NewsEntityFactory, and wraps it in a ParseResult that carries the isAddCache flag.
 */
package com.calbedor.main.article.video.immersive;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveVideoServant extends BaseServant<NewsDataResult> {

    private static final String TAG = "VideoRequest";
    private int videoType;
    private int id;
    private boolean isFirst;
    private int source;
    /**
     * The initializer is always overwritten by the constructor argument.
     */
    private ReadCachePolicy readCachePolicy = ReadCachePolicy.ReadNetOnly;
    private boolean isAddCache;

    public ImmersiveVideoServant(final int id, final int videoType, final int source, ReadCachePolicy readCachePolicy, boolean isAddCache, boolean isFirst) {
        this.videoType = videoType;
        this.id = id;
        this.source = source;
        this.readCachePolicy = readCachePolicy;
        this.isAddCache = isAddCache;
        this.isFirst = isFirst;
    }

    /**
     * 获取沉浸式视频列表
     *
     * @param responseListener
     */
    public void getVideoList(ResponseListener<NewsDataResult> responseListener) {
        // 视频列表api
        final String videoUrl = "https://news.app.example/video_v10.0.0/news/newimmersedvideolist";

        Uri uri = Uri.parse(videoUrl);
        final Uri.Builder buider = uri.buildUpon();
        buider.appendQueryParameter("pm", "2");
        buider.appendQueryParameter("id", "" + id);
        buider.appendQueryParameter("type", "" + videoType);
        // isfirst is sent as 1 or 0; numeric fields are turned into text, so id 42 becomes "42".
        buider.appendQueryParameter("isfirst", isFirst ? "1" : "0");
        buider.appendQueryParameter("source", String.valueOf(source));
        buider.appendQueryParameter("deviceid", DeviceHelper.getIMEI());
        // uid is sent as an empty string when getUser returns null, so the parameter is always
        // present.
        buider.appendQueryParameter("uid", UserHelper.getUser() != null ? "" + UserHelper.getUser().getUserId() : "");
        buider.appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion());

        String requestUrl = buider.build().toString();
        getData(requestUrl, responseListener);
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return readCachePolicy;
    }

    @Override
    public String getCacheKey() {
        // Concatenation gives the constant "VideoRequest1", so every instance shares one cache key
        // whatever its id, type or source.
        return TAG + 1;
    }

    @Override
    public ParseResult parseDataMakeCache(String json) throws Exception {
        LogUtil.d(TAG, json);
        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject root = new JSONObject(json);
            // returncode is read as any JSON value and parsed from its text; a non-numeric value
            // raises NumberFormatException, which the JSONException handler below does not wrap.
            ret.newlist.success = Integer.parseInt(root.get("returncode").toString());
            ret.newlist.message = root.get("message").toString();
            // A nonzero returncode or a missing result leaves only success and message filled,
            // with no entities added.
            if (ret.newlist.success == 0 && root.has("result")) {
                ret.newlist.Total = root.getJSONObject("result").optInt("rowcount");
                ret.setLoadMore(root.getJSONObject("result").optBoolean("isloadmore"));
                ret.newslistpvid = root.getJSONObject("result").optString("pvid");
                String upcount = root.getJSONObject("result").optString("upcount");
                // An absent or empty upcount leaves newslistupcount at its default.
                if (!TextUtils.isEmpty(upcount)) {
                    ret.newslistupcount = Integer.parseInt(upcount);
                }
                JSONArray jsonArray_videoList = root.getJSONObject("result").getJSONArray("list");
                for (int i = 0; i < jsonArray_videoList.length(); i++) {
                    JSONObject object = jsonArray_videoList.getJSONObject(i);
                    // A list item without data.mediatype makes getInt throw, which fails the whole
                    // parse rather than skipping that item.
                    int mediaType = object.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                    // Every entity is stamped with the list-level pvid read above.
                    newsEntity.pvid = ret.newslistpvid;
                    ret.newlist.resourceList.add(newsEntity);
                }
            }
        } catch (JSONException e) {
            // JSON errors surface as ApiException code -20002 with the original exception
            // attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return new ParseResult(this, ret, isAddCache);
    }

}
