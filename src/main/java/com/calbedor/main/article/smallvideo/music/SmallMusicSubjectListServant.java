/*
 * Requests one page of a music subject's video list and turns the JSON reply into a
 * SmallVideoSubjectResult. getDataList records the cache read policy and whether to write the
 * cache, then builds the query and starts the request; getReadPolicy and parseDataMakeCache later
 * read those recorded values, so each request's settings apply to its own parse. The reply can
 * also carry the subject's theme and author details alongside the video entries, the paging fields
 * and the next backdata token.
 */
package com.calbedor.main.article.smallvideo.music;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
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
 * 主题详情接口
 *
 */
public class SmallMusicSubjectListServant extends AbsBaseServant<SmallVideoSubjectResult> {
    public static final String TAG = "dev";
    /**
     * Set on each getDataList call and returned by getReadPolicy; it is null until the first call.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    /**
     * Decides in parseDataMakeCache whether the parsed result is written to the cache.
     */
    private boolean mAddCache;
    /**
     * Fixed per instance from the constructor and returned by getCacheKey.
     */
    private String cacheKey;

    public SmallMusicSubjectListServant(String key) {
        cacheKey = key;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * @param backdata        分页回传数据
     * @param subjectId       音乐id
     * @param type            类型
     * @param isRefresh       是否刷新
     * @param isFetchBaseInfo 是否获取主题信息
     * @param lastId          分页标识
     * @param readCachePolicy 缓存策略
     * @param addCache        是否写入缓存
     */

    public void getDataList(String backdata, String subjectId, int type, boolean isRefresh, boolean isFetchBaseInfo, String lastId, AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {
        // Stores the refresh flag as the request tag, so the response can tell a refresh apart
        // from a next-page load.
        setTag(isRefresh);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;
        String userId = "";
        if (UserHelper.getUser() != null) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
        }

        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("pm", "2"));
        // lastId and backdata are the paging values that earlier replies return as pageid and
        // backdata, to be passed back in.
        params.add(new BasicNameValuePair("p", lastId));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));

        params.add(new BasicNameValuePair("isgettheme", isFetchBaseInfo ? "1" : "0"));
        params.add(new BasicNameValuePair("musicid", subjectId));
        // A null or empty backdata is sent as an empty value rather than being left out.
        params.add(new BasicNameValuePair("backdata", TextUtils.isEmpty(backdata) ? "" : backdata));
        params.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://news.app.example/video_v10.0.0/news/musictheme");
        String url = formatter.getFormatUrl();
        // The formatted URL goes through HttpHttpsManager before the request, and that returned
        // URL is the one requested and logged.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);

        Log.i(TAG, "getVideoList: url=>" + url);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * returncode and message are read outside the try, so if either is missing the JSONException
     * reaches the caller unwrapped, while later parse errors become ApiException -20002.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String data) throws Exception {
        Log.i(TAG, "parseDataMakeCache: data=>" + data);
        SmallVideoSubjectResult result = new SmallVideoSubjectResult();
        JSONObject json = new JSONObject(data);
        result.setReturncode(json.getInt("returncode"));
        result.setMessage(json.getString("message"));
        try {
            // A non-zero returncode returns a result with only the code and message set and an
            // empty list.
            if (result.getReturncode() == 0) {
                final JSONObject jsonResult = json.getJSONObject("result");
                if (jsonResult != null) {
                    // The paging fields are copied only when present, so absent ones keep the
                    // result's defaults.
                    if (jsonResult.has("isloadmore")) {
                        result.isloadmore = jsonResult.optInt("isloadmore");
                    }
                    if (jsonResult.has("pageid")) {
                        result.pageid = jsonResult.optString("pageid");
                    }
                    if (jsonResult.has("backdata")) {
                        result.backdata = jsonResult.optString("backdata");
                    }

                    if (jsonResult.has("themeinfo")) {
                        JSONObject jsonObject = jsonResult.getJSONObject("themeinfo");
                        SmallVideoSubjectEntity subject = new SmallVideoSubjectEntity();
                        subject.musicid = jsonObject.optString("id");
                        subject.title = jsonObject.optString("title");
                        subject.img = jsonObject.optString("img");
                        subject.downloadurl = jsonObject.optString("downloadurl");
                        // The reply's usedcount field is stored as joincount.
                        subject.joincount = jsonObject.optString("usedcount");
                        subject.summary = jsonObject.optString("summary");
                        subject.starttime = jsonObject.optString("starttime");
                        subject.endtime = jsonObject.optString("endtime");
                        subject.rule = jsonObject.optString("rule");
                        subject.jp = jsonObject.optString("jp");
                        subject.rcmtitle = jsonObject.optString("rcmtitle");
                        subject.rcmurl = jsonObject.optString("rcmurl");
                        subject.bgimg = jsonObject.optString("bgimg");
                        subject.sharetitle = jsonObject.optString("sharetitle");
                        subject.shareimg = jsonObject.optString("shareimg");
                        subject.shareurl = jsonObject.optString("shareurl");
                        if (jsonObject.has("author")) {
                            JSONObject jsonAuthor = jsonObject.getJSONObject("author");
                            subject.authorid = jsonAuthor.optInt("authorid");
                            subject.authorname = jsonAuthor.optString("authorname");
                            subject.scheme = jsonAuthor.optString("scheme");
                            subject.authorimg = jsonAuthor.optString("authorimg");
                            // isconcern is read with getInt, so a value that is present but not an
                            // integer throws and becomes the ApiException below.
                            if (jsonAuthor.has("isconcern")) {
                                subject.isconcern = jsonAuthor.getInt("isconcern");
                            }
                        }
                        // Records the URL this subject came from.
                        subject.sourceUrl = getUrl();
                        result.subjectEntity = subject;
                    }

                    // A missing or empty list adds nothing; each entry is parsed by
                    // SmallVideoEntity.parseJSON and appended in reply order.
                    JSONArray jsonList = jsonResult.optJSONArray("list");
                    if (jsonList != null && jsonList.length() > 0) {
                        for (int i = 0; i < jsonList.length(); i++) {
                            JSONObject jsonObject = jsonList.getJSONObject(i);
                            SmallVideoEntity subject = new SmallVideoEntity();
                            subject.parseJSON(jsonObject);
                            result.list.add(subject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // result is never null at this point, so caching follows mAddCache alone.
        boolean isMakeCache = result != null && mAddCache;
        return new AHBaseServant.ParseResult(this, result, isMakeCache);
    }
}
