/*
 * Requests pages of small-video items from two endpoints and turns each JSON reply into a
 * SmallVideoListResult. getDataList sends a signed, paged request. requestIntellSmallVideoList
 * sends an unsigned query with device, user and network details, and only fires once a city id
 * arrives by callback. Both methods store the cache read policy that getReadPolicy later returns
 * to the base servant. parseDataMakeCache then builds the result and flags it for caching using
 * mAddCache, which only getDataList sets.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.net.Uri;
import android.util.Log;

import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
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
 * 小视频列表Servant
 */
public class SmallVideoListServant extends AbsBaseServant<SmallVideoListResult> {

    /**
     * Overwritten by each request method, so getReadPolicy always reports the policy of the most
     * recently issued request.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    public static final String TAG = "xxc";
    /**
     * Read by parseDataMakeCache as the cache flag; requestIntellSmallVideoList leaves it
     * untouched, so its replies reuse the last getDataList value, or false if none was made.
     */
    private boolean mAddCache;
    private String cacheKey;

    /**
     * The cache key is fixed here for the servant's lifetime and is only exposed through
     * getCacheKey.
     */
    public SmallVideoListServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }


    /**
     * Builds a paged request where lastId goes out as "p" and the page size is fixed at 20;
     * isRefresh goes to setTag and opt is sent as given.
     */
    public void getDataList(int opt, boolean isRefresh, String lastId, AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {

        setTag(isRefresh);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;

        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("p", lastId));
        urlParams.add(new BasicNameValuePair("count", "20"));
        urlParams.add(new BasicNameValuePair("opt", String.valueOf(opt)));
        // A fresh timestamp is taken on every call, so two calls produce different signatures even
        // with identical paging arguments.
        String _timestamp = TimeStampHelper.getTimeStamp();
        urlParams.add(new BasicNameValuePair("_timestamp", _timestamp));
        urlParams.add(new BasicNameValuePair("_appid", "app.android"));
        //将这两个加到数据在计算出sign
        String _sign = SignHelper.getInterfaceSign(urlParams);
        // The signature is computed over the six parameters above before _sign is appended, so
        // _sign itself is unsigned; any new parameter meant to be covered must be added before the
        // getInterfaceSign call.
        urlParams.add(new BasicNameValuePair("_sign", _sign));

        //生成URL
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, "https://news.app.example/video_v10.0.0/news/smvideos");
        String url = formatter.getFormatUrl();
        // The formatted URL is passed through HttpHttpsManager before it is sent, so the logged
        // URL is the one actually requested.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        // 请求后台数据
        requestData(url);
        Log.i(TAG, "getVideoList: url=>" + url);
    }

    /**
     * Unlike getDataList this query carries no timestamp or signature, and it never sets
     * mAddCache.
     */
    public void requestIntellSmallVideoList(boolean isRefresh, AHBaseServant.ReadCachePolicy readCachePolicy,
                                            int op, String bsdata, int ratio, int restart, String typeId) {
        setTag(isRefresh);
        mReadCachePolicy = readCachePolicy;
        // The builder is final because the city callback below captures it and finishes the URL
        // later.
        final Uri.Builder builder = Uri.parse("https://news.app.example/video_v10.0.0/news/rcm").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("subjectids", "")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("uid", CommonUtils.obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", op + "")
                .appendQueryParameter("net", NetUtils.getNetWorkType() + "")
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                //运营商标识
                .appendQueryParameter("isonline", SpHelper.getOperatorCardState() + "")
                .appendQueryParameter("showfocusimg", "1")
                .appendQueryParameter("bsdata", bsdata)
               .appendQueryParameter("pagesize",op==1?"0":"")
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("restart", restart + "")
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("typeid", typeId)
                .appendQueryParameter("channelid", "10200")
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("abtest", ABTestManager.obtainVersionSync("android_smallvideo_change_style"));

        // 取得城市后再补上cityid并发起请求
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                // cityid is appended last and only inside the callback, so no request leaves until
                // getSyncCity answers.
                String url = builder.appendQueryParameter("cityid", cityId).build().toString();
                LogUtil.d("newenergy", "小视频智能列表请求地址：" + url);
                requestData(url);
            }
        });


    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * A nonzero returncode yields a result holding only the code and message, with an empty list
     * and no paging fields.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String json) throws Exception {
        Log.i(TAG, "parseDataMakeCache: data=>" + json);
        JSONArray jsonArray;
        SmallVideoListResult result = new SmallVideoListResult();
        JSONObject jsonObject = new JSONObject(json);
        // These two reads sit outside the try, so a missing returncode or message escapes as a
        // plain JSONException rather than an ApiException.
        result.setReturncode(jsonObject.getInt("returncode"));
        result.setMessage(jsonObject.getString("message"));
        try {
            if (result.getReturncode() == 0) {
                // getJSONObject throws when "result" is absent; inside the try that becomes the
                // ApiException below.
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
                    // When both keys exist, "newslist" wins and "list" is ignored; with neither,
                    // the list simply stays empty.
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
                            // Every entity gets the page-level newslistpvid, or the result's
                            // default pvid if that key was absent.
                            entity.pvid = result.pvid;
                            result.list.add(entity);
                        }
                    }
                    // A recommended topic is only parsed when rcmtopic carries topictitle; an
                    // rcmtopic that is not an object throws and is wrapped below.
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
        // The cache flag passed to the base servant follows mAddCache.
        boolean isCache = result == null ? false : mAddCache;
        return new AHBaseServant.ParseResult(this, result, isCache);
    }
}
