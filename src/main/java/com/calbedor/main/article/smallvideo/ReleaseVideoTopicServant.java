/*
 * Fetches the list of video topics offered when posting a video, and turns the JSON reply into
 * topic entities. getEventDataList builds the request URL from the source type and hands it to the
 * base servant. The reply text then goes to parseDataMakeCache. The raw text of the latest reply
 * with return code 0 is kept in the static topicJson, which all instances share.
 */
package com.calbedor.main.article.smallvideo;

import com.calbedor.main.article.bean.ReleaseVideoTopicResult;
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

/**
 * 功能描述： 投稿的topic页
 */
public class ReleaseVideoTopicServant extends BaseServant<SmallVideoSubjectResult> {

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    /**
     * Stays false, so parsed results are returned without asking to be cached.
     */
    private boolean mAddCache;

    public static final String TAG = ReleaseVideoTopicServant.class.getSimpleName();

    public static String topicJson = "";//最近一次成功返回的原始数据


    public ReleaseVideoTopicServant(AHBaseServant.ReadCachePolicy readPolicy) {
        mReadCachePolicy = readPolicy;
        mAddCache = false;
    }

    public void getEventDataList(String type, ResponseListener listener) {
        List<NameValuePair> urlParams = new LinkedList<>();
        // pm is always "2" and fromtype carries the caller's type; the formatted URL is passed
        // through HttpHttpsManager before the request is sent.
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("fromtype", type));
        URLFormatter urlFormatter = new URLFormatter
                (
                        URLFormatter.EParamType.URL_PARAM,
                        URLFormatter.EParamInfo.NULL,
                        urlParams,
                        "https://news.app.example/video_v10.0.0/news/themes"
                );
        String httpUrl = urlFormatter.getFormatUrl();
        httpUrl = HttpHttpsManager.getInstance().getCurrentUrl(httpUrl);
        this.getData(httpUrl, listener);
    }

    @Override
    public String getCacheKey() {
        return "release_video_topic_event";
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String pData) throws Exception {
        ReleaseVideoTopicResult mResult = new ReleaseVideoTopicResult();
        JSONObject jsonObj = new JSONObject(pData);
        // A missing or mistyped returncode or message throws JSONException here, outside the try,
        // so only failures while reading the list become ApiException -20002.
        mResult.setReturncode(jsonObj.getInt("returncode"));
        mResult.setMessage(jsonObj.getString("message"));
        try {
            // Any other return code keeps the code and message but gives an empty topic list and
            // leaves topicJson unchanged.
            if (mResult.getReturncode() == 0) {
                topicJson = pData;
                // result must be an object, but list may be absent, which gives an empty topic
                // list; missing fields in an entry default to 0 or an empty string.
                JSONArray jsonArray = jsonObj.getJSONObject("result").optJSONArray("list");
                for (int k = 0; jsonArray != null && k < jsonArray.length(); k++) {
                    JSONObject themeinfo = jsonArray.getJSONObject(k);
                    SmallVideoSubjectEntity topicinfo = new SmallVideoSubjectEntity();
                    topicinfo.id = themeinfo.optInt("id");
                    topicinfo.img = themeinfo.optString("img");
                    topicinfo.title = themeinfo.optString("title");
                    topicinfo.summary = themeinfo.optString("summary");
                    topicinfo.starttime = themeinfo.optString("starttime");//活动开始时间
                    topicinfo.endtime = themeinfo.optString("endtime");//活动结束时间
                    topicinfo.rule = themeinfo.optString("rule");//规则
                    topicinfo.jp = themeinfo.optString("jp");//活动玩法跳转
                    topicinfo.bgimg = themeinfo.optString("bgimg");//第一页背景图
                    topicinfo.sharetitle = themeinfo.optString("sharetitle");//分享标题
                    topicinfo.shareimg = themeinfo.optString("shareimg");//分享的图片
                    topicinfo.shareurl = themeinfo.optString("shareurl");//分享链接地址

                    // author is optional; when present it must be an object, otherwise the
                    // JSONException becomes ApiException -20002.
                    if (themeinfo.has("author")) {
                        JSONObject authorinfo = themeinfo.getJSONObject("author");
                        topicinfo.authorid = authorinfo.optInt("authorid");//编辑id
                        topicinfo.authorname = authorinfo.optString("authorname");//编辑名字
                        topicinfo.authorimg = authorinfo.optString("authorimg");//编辑头像
                    }

                    // Each topic records the URL this servant requested.
                    topicinfo.sourceUrl = getUrl();
                    mResult.mTopicList.add(topicinfo);
                }
            }
        } catch (JSONException pE) {
            throw new ApiException(-20002, "解析Json异常", pE);
        }
        return new AHBaseServant.ParseResult(this, mResult, mAddCache);
    }
}
