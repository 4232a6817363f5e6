/*
 * Requests one page of a video topic from the server and parses the JSON reply into a
 * SmallVideoSubjectResult. getDataList stores the read-cache policy and a cache flag, builds the
 * query parameters, formats the URL and passes it to requestData. getReadPolicy and
 * parseDataMakeCache read the values left by the latest getDataList call, so that call must come
 * first for them to see the intended policy and flag. Parsing fills the paging fields, an optional
 * topic header with its author, and the video list.
 */
package com.calbedor.main.article.smallvideo.subject;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectEntity;
import com.calbedor.main.article.bean.SmallVideoSubjectResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.StartupRecordHelper;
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
 * Desc: 视频专题--小视频的专题列表 控制器
 */
public class SmallVideoSubjectListServant extends AbsBaseServant<SmallVideoSubjectResult> {
    public static final String TAG = "xxc";

    /**
     * Set once in the constructor and only returned by getCacheKey.
     */
    private String cacheKey;
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    private boolean mAddCache;

    public SmallVideoSubjectListServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * 向服务器发送请求, 获取数据
     *
     * @param backdata
     * @param subjectId
     * @param type
     * @param isRefresh
     * @param isFetchBaseInfo  是否 获取主题相关的信息
     * @param lastId
     * @param readCachePolicy
     * @param addCache
     */
    public void getDataList(String backdata, int subjectId, int type, boolean isRefresh,
                            boolean isFetchBaseInfo, String lastId, AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {
        // isRefresh is stored through setTag, and the policy and cache flag are kept in fields for
        // the later reads.
        setTag(isRefresh);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;
        if (UserHelper.getUser() != null) {
            String.valueOf(UserHelper.getUser().getUserId());
        }

        // 配置参数信息--http请求的时候拼接的参数信息
        List<NameValuePair> paramsList = new LinkedList<>();
        paramsList.add(new BasicNameValuePair("pm", "2"));
        paramsList.add(new BasicNameValuePair("topicid", String.valueOf(subjectId)));
        paramsList.add(new BasicNameValuePair("type", String.valueOf(type)));
        // The topic header is requested as "1" or "0". parseDataMakeCache fills subjectEntity only
        // when the reply carries "themeinfo".
        paramsList.add(new BasicNameValuePair("isgettheme", isFetchBaseInfo ? "1" : "0"));
        paramsList.add(new BasicNameValuePair("p", lastId));
        // A null or empty backdata is sent as an empty string, so the parameter is always present.
        // The value normally comes from result.backdata of the previous page.
        paramsList.add(new BasicNameValuePair("backdata", TextUtils.isEmpty(backdata) ? "" : backdata)); //拼接上 服务器返回来的参数信息
        paramsList.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));

        URLFormatter httpURL;
        httpURL = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, paramsList, "https://news.app.example/video_v10.0.0/news/themepage");
        //获得具体的url路径
        String ahRequestURL = httpURL.getFormatUrl();
        //获取当前使用的 Url
        ahRequestURL = HttpHttpsManager.getInstance().getCurrentUrl(ahRequestURL);
        //请求网路
        requestData(ahRequestURL);


        Log.i(TAG, "getVideoList: url=>" + ahRequestURL);
    }

    public String getCacheKey() {
        return cacheKey;
    }


    public AHBaseServant.ParseResult parseDataMakeCache(String srcString) throws Exception {

        Log.i(TAG, "parseDataMakeCache: data=>" + srcString);
        StartupRecordHelper.recordTimestamp(182009, "ac_videoinitstart");
        SmallVideoSubjectResult result = new SmallVideoSubjectResult();
        JSONObject jsonObject = new JSONObject(srcString);
        // These two reads sit outside the try block. A missing "returncode" or "message" therefore
        // throws a plain JSONException, not the ApiException below.
        result.setReturncode(jsonObject.getInt("returncode"));
        result.setMessage(jsonObject.getString("message"));
        try {
            // With a non-zero return code, only the code and message are filled in.
            if (result.getReturncode() == 0) {
                // getJSONObject throws when "result" is missing, and the catch below turns that
                // into an ApiException with code -20002.
                JSONObject object = jsonObject.getJSONObject("result");
                if (object != null) {
                    if (object.has("isloadmore")) {
                        result.isloadmore = object.optInt("isloadmore");
                    }
                    if (object.has("pageid")) {
                        result.pageid = object.optString("pageid");
                    }
                    if (object.has("backdata")) {
                        result.backdata = object.optString("backdata");
                    }
                    if (object.has("themeinfo")) {
                        // Missing topic fields fall back to optInt's 0 and optString's empty
                        // string. A present "themeinfo" that is not an object throws.
                        JSONObject optJSONObject = object.getJSONObject("themeinfo");
                        SmallVideoSubjectEntity smallSubjectEntity = new SmallVideoSubjectEntity();
                        smallSubjectEntity.id = optJSONObject.optInt("id");
                        smallSubjectEntity.img = optJSONObject.optString("img");
                        smallSubjectEntity.title = optJSONObject.optString("title");
                        smallSubjectEntity.summary = optJSONObject.optString("summary");
                        smallSubjectEntity.timelimit = optJSONObject.optInt("timelimit");
                        smallSubjectEntity.starttime = optJSONObject.optString("starttime");
                        smallSubjectEntity.endtime = optJSONObject.optString("endtime");
                        smallSubjectEntity.rule = optJSONObject.optString("rule");
                        smallSubjectEntity.jp = optJSONObject.optString("jp");
                        smallSubjectEntity.joincount = optJSONObject.optString("joincount");
                        smallSubjectEntity.rcmtitle = optJSONObject.optString("rcmtitle");
                        smallSubjectEntity.rcmurl = optJSONObject.optString("rcmurl");
                        smallSubjectEntity.bgimg = optJSONObject.optString("bgimg");
                        smallSubjectEntity.backgroundimage = optJSONObject.optString("backgroundimage");
                        smallSubjectEntity.sharetitle = optJSONObject.optString("sharetitle");
                        smallSubjectEntity.shareimg = optJSONObject.optString("shareimg");
                        smallSubjectEntity.shareurl = optJSONObject.optString("shareurl");
                        if (optJSONObject.has("author")) {
                            JSONObject objectAuthor = optJSONObject.getJSONObject("author");
                            smallSubjectEntity.authorid = objectAuthor.optInt("authorid");
                            smallSubjectEntity.authorname = objectAuthor.optString("authorname");
                            smallSubjectEntity.authorimg = objectAuthor.optString("authorimg");
                            if (objectAuthor.has("isconcern")) {
                                // isconcern is assigned only when the key exists. Otherwise it
                                // keeps the entity's default.
                                smallSubjectEntity.isconcern = objectAuthor.getInt("isconcern");
                            }
                        }
                        // The topic header records the URL this servant requested.
                        smallSubjectEntity.sourceUrl = getUrl();
                        result.subjectEntity = smallSubjectEntity;
                    }

                    JSONArray optJSONArray = object.optJSONArray("list");
                    // A missing or empty "list" leaves result.list as it was. Items are added in
                    // reply order, each parsed by SmallVideoEntity.parseJSON.
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject = optJSONArray.getJSONObject(i);
                            SmallVideoEntity smallVideo = new SmallVideoEntity();
                            smallVideo.parseJSON(optJSONObject);
                            result.list.add(smallVideo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // result is never null at this point, so the cache flag equals mAddCache from the latest
        // getDataList call.
        boolean addCache = result != null && mAddCache;
        // Marks the end of the parse, paired with the start mark made at the top of the method
        // under the same id.
        StartupRecordHelper.recordTimestamp(182009, "ac_videoinitend");
        return new AHBaseServant.ParseResult(this, result, addCache);

    }


}
