/*
 * Requests small-video channel lists from two endpoints and parses either response with
 * parseDataMakeCache. The tag-based list URL is built with URLFormatter, and the recommendation
 * feed URL is built with Uri.Builder after an asynchronous city lookup. Both request methods store
 * the tag, read cache policy and addCache flag on the instance before calling the inherited
 * requestData. parseDataMakeCache then reads that addCache flag when it wraps the parsed result,
 * so each parse uses whatever the last request set. The cache key is fixed by the constructor and
 * exposed through getCacheKey.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.Insertcards;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.bean.SmallVideoTopCard;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频列表
 */
public class NewSmallVideoListServant extends AbsBaseServant<SmallVideoListResult> {

    public static final String TAG = "NewSmallVideoListServant";

    /**
     * Decides whether a parsed result is handed back for caching. It is set by each request and
     * read only at parse time, so overlapping requests see the latest value.
     */
    private boolean mAddCache;

    private String cacheKey;

    /**
     * Cache policy from the most recent request of either kind; it is null until one is made.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }


    /**
     * cacheKey is assigned only here and is not changed anywhere else in this class.
     */
    public NewSmallVideoListServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Tag-list request: isFirstLoad becomes the servant's tag, id is sent as tagid, and the page
     * count is fixed at 30. The URL is passed through HttpHttpsManager.getCurrentUrl before
     * requestData, and the log line runs only after requestData returns.
     */
    public void getDataList(boolean isFirstLoad, int id, String backData, String pageId, AHBaseServant.ReadCachePolicy cachePolicy,
                            boolean addCache) {
        setTag(isFirstLoad);
        mReadCachePolicy = cachePolicy;
        mAddCache = addCache;
        List<NameValuePair> context = new LinkedList<NameValuePair>();
        context.add(new BasicNameValuePair("pm", "2"));
        context.add(new BasicNameValuePair("tagid", id + ""));
        context.add(new BasicNameValuePair("pageid", pageId));
        context.add(new BasicNameValuePair("count", "30"));
        context.add(new BasicNameValuePair("backdata", backData));
        context.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        // devicetype is chosen by whether the plugin host context counts as a pad, so tablets and
        // phones send different values from the same code.
        context.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2"));
        URLFormatter f = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, context,
                "https://news.app.calbedor.com.cn/video_v10.0.0/news/shortvideolist");
        String url = f.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);
        LogUtil.i(TAG, "getVideoList: url=>" + url);
    }

    /**
     * 小视频智能队列请求，按当前城市追加cityid后发起
     *
     * @param op       操作类型，为1时pagesize传0
     * @param backdata 客户端透传字段
     */
    public void requestIntellSmallVideoList(boolean isFirstLoad, AHBaseServant.ReadCachePolicy readCachePolicy, int op, String bsdata,
                                            int ratio, int restart, String typeId, String backdata, int tagid,
                                            String tagname, boolean addCache) {

        // Does the same instance-state setup as getDataList. It must happen before the
        // asynchronous city lookup so the values are in place when parsing begins.
        setTag(isFirstLoad);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;
        // A null or empty backdata or bsdata is replaced with "", so the builder never receives
        // null for these keys.
        if (TextUtils.isEmpty(backdata))
            backdata = "";
        if (TextUtils.isEmpty(bsdata))
            bsdata = "";

        String url = "https://news.app.calbedor.com.cn/video_v10.0.0/news/rcm";
        // pagesize is "0" only when op is 1 and empty otherwise; for example, op 2 sends a
        // pagesize key with no value. ratio, restart and tagid are sent as their decimal text.
        final Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("subjectids", "")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("uid", CommonUtils.obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", op + "")
                .appendQueryParameter("net", NetUtils.getNetWorkType() + "")
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                .appendQueryParameter("isonline", SpHelper.getOperatorCardState() + "")
                .appendQueryParameter("showfocusimg", "1")
                .appendQueryParameter("bsdata", bsdata)//上个接口返回的
                .appendQueryParameter("pagesize", op == 1 ? "0" : "")
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("restart", restart + "")
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("typeid", typeId)
                .appendQueryParameter("channelid", "10200")
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("backdata", backdata)
                .appendQueryParameter("tagid", tagid + "")
                .appendQueryParameter("tagname", tagname)
                .appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2");
        // cityid is appended and the URL is built inside the callback, so nothing is sent until
        // the city is known. The captured builder is mutated there.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityid, String cityName) {
                String url = builder.appendQueryParameter("cityid", cityid).build().toString();
                LogUtil.d("newenergy","小视频智能列表请求地址："+url);
                requestData(url);
            }
        });
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Parses responses from both endpoints: top-level fields, backdata, the item array, the
     * recommended topic, top cards and insert cards. A missing root, returncode or message throws
     * JSONException before the try block is reached.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String data) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject root = new JSONObject(data);
        result.setReturncode(root.getInt("returncode"));
        result.setMessage(root.getString("message"));

        try {
            // With a nonzero returncode only the returncode and message are set; the list and card
            // collections keep their defaults.
            if (result.getReturncode() == 0) {

                JSONObject resultJson = root.getJSONObject("result");
                if (resultJson != null) {
                    if(resultJson.has("isloadmore"))
                        result.isloadmore = resultJson.optInt("isloadmore");
                    if(resultJson.has("pageid"))
                        result.pageid = resultJson.optString("pageid");
                    if(resultJson.has("bsdata"))
                        result.bsdata = resultJson.optString("bsdata");

                    if(resultJson.has("ratio"))
                        result.ratio = resultJson.optInt("ratio");

                    if(resultJson.has("newslistpvid"))
                        result.pvid =  resultJson.optString("newslistpvid");

                    if(resultJson.has("toastmsg"))
                        result.toastmsg =  resultJson.optString("toastmsg");
                    if(resultJson.has("backdata"))
                        result.backdata =  resultJson.optString("backdata");
                    // newslist is preferred over list, so a response that carries both keys
                    // contributes only its newslist items.
                    JSONArray arr = null;
                    if (resultJson.has("newslist")) {
                        arr = resultJson.optJSONArray("newslist");
                    } else if(resultJson.has("list")){
                        arr = resultJson.optJSONArray("list");
                    }

                    // Each video entity takes the list-level pvid parsed above, so the order of
                    // these reads matters.
                    if (arr != null && arr.length() > 0) {
                        JSONObject jsonObject;
                        for (int i = 0; i < arr.length(); i++) {
                            jsonObject = arr.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(jsonObject);
                            entity.pvid = result.pvid;
                            result.list.add(entity);
                        }
                    }

                    // Unlike the parser in the intelligence-list servant, this one also stamps the
                    // list pvid onto the recommended topic.
                    if (resultJson.has("rcmtopic") && resultJson.getJSONObject("rcmtopic").has("topictitle")) {
                        SmallVideoRecommendSubjectEntity item = new SmallVideoRecommendSubjectEntity();
                        item.parseJSON(resultJson.getJSONObject("rcmtopic"));
                        item.pvid = result.pvid;
                        result.recommendSubject = item;
                    }
                    // topcards ends up as an empty list when topcardlist is present but has no
                    // items, and as null when the key is absent, so callers can tell these two
                    // cases apart. getJSONArray throws if the value is not an array.
                    if (resultJson.has("topcardlist")) {
                        JSONArray topcardarr = resultJson.getJSONArray("topcardlist");
                        ArrayList<SmallVideoTopCard> topCards = new ArrayList<>();
                        if (topcardarr != null && topcardarr.length() > 0) {
                            JSONObject jsonObject;
                            for (int i = 0; i < topcardarr.length(); i++) {
                                jsonObject = topcardarr.getJSONObject(i);
                                SmallVideoTopCard topcard = new SmallVideoTopCard();
                                topcard.parseJSON(jsonObject);
                                topCards.add(topcard);
                            }
                        }
                        result.topcards = topCards;
                    }else {
                        result.topcards = null;
                    }

                    // Insert cards are appended to the result's existing insertcards list and each
                    // one gets the list pvid. A non-array value makes optJSONArray return null,
                    // and it is then skipped.
                    if (resultJson.has("insertcards")) {
                        JSONArray array = resultJson.optJSONArray("insertcards");
                        if (array != null && array.length() > 0) {
                            JSONObject jsonObject;
                            for (int i = 0; i < array.length(); i++) {
                                jsonObject = array.getJSONObject(i);
                                Insertcards insertcards = new Insertcards();
                                insertcards.parseJSON(jsonObject);
                                insertcards.pvid = result.pvid;
                                result.insertcards.add(insertcards);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);

        }
        // The flag is read when parsing, not captured when the request is made, so it reflects the
        // most recent getDataList or requestIntellSmallVideoList call.
        boolean isaddcache = mAddCache;
        return new AHBaseServant.ParseResult(this, result, isaddcache);
    }


}
