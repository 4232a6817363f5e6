/*
 * Builds the query URLs for two small video list endpoints and parses their shared JSON response
 * into a SmallVideoListResult. Each request method first stores the read cache policy and the
 * add-cache flag in fields, then hands a finished URL to the base class. getReadPolicy and
 * parseDataMakeCache read those fields back later, so they reflect whichever request call ran
 * last. getDataList builds its URL at once, while requestIntellSmallVideoList waits for an
 * asynchronous city lookup before sending. The parser fills paging tokens, the video list, an
 * optional recommended topic, top cards and insert cards, and stamps the response pvid onto most
 * parsed items.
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
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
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
 * 小视频列表数据请求
 *
 */
public class NewVideoListServant extends AbsBaseServant<SmallVideoListResult> {

    /**
     * Set by the constructor; in the shown code it is read only by getCacheKey.
     */
    private String cacheKey;

    /**
     * Set by each request method and read in parseDataMakeCache to choose the cache flag of the
     * ParseResult.
     */
    private boolean mAddCache;

    public static final String TAG = "NewSmallVideoListServant";

    public NewVideoListServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Null until one of the request methods assigns it; getReadPolicy returns it unchanged.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * 小视频列表请求
     *
     * @param isRefresh      是否为刷新
     * @param tagid          频道ID
     * @param backdata       后台返回的backdata
     * @param pageid         上次返回的pageid
     * @param readCachePolicy 缓存策略
     * @param addCache       是否添加缓存
     */
    public void getDataList(boolean isRefresh, int tagid, String backdata, String pageid, AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {
        setTag(isRefresh);
        this.mReadCachePolicy = readCachePolicy;
        this.mAddCache = addCache;
        if (UserHelper.getUser() != null) {
            String userid = UserHelper.getUser().getUserId() + "";
        }
        // LinkedList keeps the parameters in the order they are added. tagid is turned into text
        // by concatenation, so tagid 12 becomes "12". devicetype is "4" when the context is judged
        // to be a pad and "2" otherwise.
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("tagid", tagid + ""));
        urlParams.add(new BasicNameValuePair("pageid", pageid));
        // The page size is fixed at 30 whether or not this is a refresh.
        urlParams.add(new BasicNameValuePair("count", "30"));
        urlParams.add(new BasicNameValuePair("backdata", backdata));
        urlParams.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        urlParams.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext())?"4":"2"));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, "https://news.app.calbedor.com.cn/video_v10.0.0/news/shortvideolist");
        String url = formatter.getFormatUrl();
        // The formatted URL is passed through HttpHttpsManager, and its result, not the formatted
        // string, is what gets requested and logged.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);
        LogUtil.i(TAG, "getVideoList: url=>"+url);
    }

    /**
     * 获取智能算法推荐列表
     * @param isRefresh
     * @param readCachePolicy
     * @param op
     * @param bsdata
     * @param ratio
     * @param restart
     * @param typeId
     * @param backdata
     * @param tagid
     * @param tagname
     * @param addCache
     */
    public void requestIntellSmallVideoList(boolean isRefresh,
                                            AHBaseServant.ReadCachePolicy readCachePolicy,
                                            int op, String bsdata,
                                            int ratio,int restart, String typeId,
                                            String backdata,
                                            int tagid,
                                            String tagname,
                                            boolean addCache) {
        // The policy and cache flag are stored before the asynchronous city lookup, so
        // parseDataMakeCache already sees them when the response arrives.
        setTag(isRefresh);
        this.mReadCachePolicy = readCachePolicy;
        this.mAddCache = addCache;
        // Null or empty backdata and bsdata are both turned into the empty string before they are
        // appended.
        if (TextUtils.isEmpty(backdata)) {
            backdata = "";
        }
        if (TextUtils.isEmpty(bsdata)) {
            bsdata = "";
        }
        // The builder is left open without cityid. pagesize is "0" when op is 1 and empty for any
        // other op, so op=2 yields "pagesize=".
        final Uri.Builder builder = Uri.parse("https://news.app.calbedor.com.cn/video_v10.0.0/news/smallvideorecommend")
                .buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("lasttime", "0")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("userid", CommonUtils.obtainUserId())
                .appendQueryParameter("deviceid", DeviceHelper.getIMEI())
                .appendQueryParameter("operation",op+"")
                .appendQueryParameter("netstate", NetUtils.getNetWorkType()+"")
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                .appendQueryParameter("bsdata", bsdata)
                .appendQueryParameter("pagesize", (op == 1 ? "0" : ""))
                .appendQueryParameter("osversion", DeviceHelper.getOSVersion())
                .appendQueryParameter("backdata", backdata)
                .appendQueryParameter("tagid", tagid+"")
                .appendQueryParameter("tagname", tagname)
                .appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext())?"4":"2");
        // The request goes out only from this callback. cityid is appended last, the builder is
        // finished, and requestData is called, so nothing is sent until getSyncCity answers.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityid, String cityname) {
                String url = builder.appendQueryParameter("cityid", cityid)
                        .build().toString();
                LogUtil.d("newenergy","小视频智能列表请求地址：" + url);
                requestData(url);
            }
        });
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * returncode and message are read before the try block, so a missing field or a malformed body
     * surfaces as the raw JSONException rather than the ApiException below. Any returncode other
     * than 0 returns a result with only those two fields set, still wrapped with the current cache
     * flag.
     */
    public AHBaseServant.ParseResult<SmallVideoListResult> parseDataMakeCache(String data) throws Exception {
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject root;
        root = new JSONObject(data);
        result.setReturncode(root.getInt("returncode"));
        result.setMessage(root.getString("message"));

        try {
            if (result.getReturncode() == 0) {
                JSONObject resultJson = root.getJSONObject("result");
                if (resultJson != null) {
                    // Each scalar field is copied only when its key exists, so an absent key
                    // leaves the result's default value in place.
                    if (resultJson.has("isloadmore")) {
                        result.isloadmore = resultJson.optInt("isloadmore");
                    }
                    if (resultJson.has("pageid")) {
                        result.pageid = resultJson.optString("pageid");
                    }
                    if (resultJson.has("bsdata")) {
                        result.bsdata = resultJson.optString("bsdata");
                    }
                    if (resultJson.has("ratio")) {
                        result.ratio = resultJson.optInt("ratio");
                    }
                    if (resultJson.has("newslistpvid")) {
                        result.pvid = resultJson.optString("newslistpvid");
                    }
                    if (resultJson.has("toastmsg")) {
                        result.toastmsg = resultJson.optString("toastmsg");
                    }
                    if (resultJson.has("backdata")) {
                        result.backdata = resultJson.optString("backdata");
                    }
                    // newslist takes precedence over list: when both keys are present, only
                    // newslist is parsed. An empty or missing array adds nothing to result.list.
                    JSONArray arr = null;
                    if (resultJson.has("newslist")) {
                        arr = resultJson.optJSONArray("newslist");
                    } else if (resultJson.has("list")) {
                        arr = resultJson.optJSONArray("list");
                    }

                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(jsonObject);
                            // Each entity takes the list-level pvid that was read above, so the
                            // pvid block must stay before this loop.
                            entity.pvid = result.pvid;
                            result.list.add(entity);
                        }
                    }
                    // The topic is parsed only when rcmtopic contains topictitle; otherwise
                    // recommendSubject is not assigned.
                    if (resultJson.has("rcmtopic") && resultJson.getJSONObject("rcmtopic").has("topictitle")) {
                        SmallVideoRecommendSubjectEntity entity = new SmallVideoRecommendSubjectEntity();
                        entity.parseJSON(resultJson.getJSONObject("rcmtopic"));
                        entity.pvid = result.pvid;
                        result.recommendSubject = entity;
                    }


                    // 顶部卡片，没有时置空
                    if(resultJson.has("topcardlist")) {
                        // A present topcardlist always yields a non-null list, which is empty when
                        // the array has no items. An absent key sets topcards to null, so callers
                        // can tell the two cases apart.
                        JSONArray topcardarr= resultJson.getJSONArray("topcardlist");
                        ArrayList<SmallVideoTopCard> topcards = new ArrayList<SmallVideoTopCard>();
                        if(topcardarr!=null&&topcardarr.length()>0){
                            for (int i =0;i<topcardarr.length();i++){
                                JSONObject jsonObject = topcardarr.getJSONObject(i);
                                SmallVideoTopCard topcard = new SmallVideoTopCard();
                                topcard.parseJSON(jsonObject);
                                topcards.add(topcard);
                            }
                        }
                        result.topcards = topcards;
                    }else {
                        result.topcards = null;
                    }
                    // 插入卡片
                    if (resultJson.has("insertcards")) {
                        // Insert cards are appended to the existing result.insertcards list and
                        // get the same pvid as the videos.
                        JSONArray array = resultJson.optJSONArray("insertcards");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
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
            // Any JSON error inside the block is rethrown as an ApiException with code -20002 that
            // carries the original exception.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // The flag is read at parse time, so it holds whatever the most recent request call
        // stored.
        boolean isAddCache = mAddCache;
        return new AHBaseServant.ParseResult<SmallVideoListResult>(this, result, isAddCache);
    }

}
