/*
 * Requests a page of themed small videos for either a car series or a brand and parses the JSON
 * reply into a SmallVideoSubjectResult. Both getDataList and getBrandThemeDataList store the
 * read-cache policy and add-cache flag in fields, build query parameters, pass the formatted URL
 * through HttpHttpsManager and call requestData. getReadPolicy and parseDataMakeCache later read
 * those fields, so each servant instance reflects its most recent request. The parsed result
 * carries paging state (isloadmore, pageid, backdata), optional theme details and the video list.
 */
package com.calbedor.main.article.smallvideo.carseries;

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

public class CarSeriesSubjectListServant extends
        AbsBaseServant< SmallVideoSubjectResult> {

    public static final String TAG = "xxc";

    /**
     * Set by each request method and returned by getReadPolicy; it stays null until a request
     * method has run.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;
    private boolean mAddCache;
    private String cacheKey;

    public CarSeriesSubjectListServant(String cacheKey){
        this.cacheKey = cacheKey;
    }
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    public void getDataList(String backdata,String seriesId, int infotype,
                            boolean isInvaildDatas,
                            boolean isgettheme, String pageid,AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {
        // The isInvaildDatas flag is handed to the inherited setTag before the request is built.
        setTag(isInvaildDatas);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;

        String uid = "";
        if (UserHelper.getUser() != null)
            uid = String.valueOf(UserHelper.getUser().getUserId());

        List<NameValuePair> namevaluepair = new LinkedList<>();
        // Series requests send the page as "p" and the client version as "ver", while brand
        // requests use "pageid" and "version"; the two builders are not interchangeable.
        namevaluepair.add(new BasicNameValuePair("pm", "2"));
        namevaluepair.add(new BasicNameValuePair("p", pageid));
        namevaluepair.add(new BasicNameValuePair("type", String.valueOf(infotype)));
        namevaluepair.add(new BasicNameValuePair("isgettheme", isgettheme ? "1" : "0"));
        namevaluepair.add(new BasicNameValuePair("seriesid",   seriesId));
        // A null or empty backdata is sent as an empty value, so the parameter is always present.
        namevaluepair.add(new BasicNameValuePair("backdata", TextUtils.isEmpty(backdata) ? "" : backdata));
        namevaluepair.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));

        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, namevaluepair,
                "https://news.app.example/video_v10.0.0/news/seriestheme");
        String url = formatter.getFormatUrl();
        // The formatted URL goes through HttpHttpsManager's getCurrentUrl before the request
        // starts, and that returned URL is also the one logged.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);

        Log.i(TAG, "getVideoList: url=>" + url);
    }
    public void getBrandThemeDataList(String backdata,String brandId, int infotype,
                                      boolean isInvaildDatas, boolean isgettheme,
                                      String pageid,AHBaseServant.ReadCachePolicy readCachePolicy, boolean addCache) {
        setTag(isInvaildDatas);
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;

        String uid = "";
        if (UserHelper.getUser() != null)
            uid = String.valueOf(UserHelper.getUser().getUserId());

        List<NameValuePair> namevaluepair = new LinkedList<>();
        namevaluepair.add(new BasicNameValuePair("pm", "2"));
        namevaluepair.add(new BasicNameValuePair("brandid", brandId));
        namevaluepair.add(new BasicNameValuePair("type", String.valueOf(infotype)));
        namevaluepair.add(new BasicNameValuePair("isgettheme", isgettheme ? "1" : "0"));
        namevaluepair.add(new BasicNameValuePair("pageid", pageid));
        namevaluepair.add(new BasicNameValuePair("backdata", TextUtils.isEmpty(backdata) ? "" : backdata));
        namevaluepair.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, namevaluepair,
                "https://news.app.example/video_v10.0.0/news/brandtheme");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);

        Log.i(TAG, "getVideoList: url=>" + url);
    }



    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Turns a response string into a ParseResult whose cache flag is the add-cache choice from the
     * last request.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonStr) throws Exception {
        Log.i(TAG, "parseDataMakeCache: data=>" + jsonStr);
        SmallVideoSubjectResult result = new SmallVideoSubjectResult();
        JSONObject jsonObject = new JSONObject(jsonStr);
        // These two reads sit outside the try block, so a missing returncode or message throws a
        // plain JSONException instead of the ApiException below.
        result.setReturncode((jsonObject.getInt("returncode")));
        result.setMessage(jsonObject.getString("message"));
        try {
            // Any returncode other than 0 returns a result with only the code and message set, and
            // an empty body.
            if (result.getReturncode() == 0) {
                // getJSONObject throws when "result" is missing or not an object; the catch below
                // turns that into ApiException -20002.
                JSONObject rows = jsonObject.getJSONObject("result");
                if (rows != null) {
                    // The has() checks keep the result's default values when the server leaves out
                    // paging fields.
                    if(rows.has("isloadmore")){
                        result.isloadmore = rows.optInt("isloadmore");
                    }
                    if(rows.has("pageid")){
                        result.pageid = rows.optString("pageid");
                    }
                    if(rows.has("backdata")){
                        result.backdata = rows.optString("backdata");
                    }
                    if(rows.has("themeinfo")) {
                        // Missing theme fields become 0 or an empty string through optInt and
                        // optString. Note that the theme's "scheme" goes into
                        // seriesdetailpagescheme, while the author's "scheme" fills scheme.
                        JSONObject themeinfo = rows.getJSONObject("themeinfo");
                        SmallVideoSubjectEntity subjectEntity = new SmallVideoSubjectEntity();
                        subjectEntity.id = themeinfo.optInt("id");
                        subjectEntity.title = themeinfo.optString("title");
                        subjectEntity.img = themeinfo.optString("img");
                        subjectEntity.downloadurl = themeinfo.optString("downloadurl");
                        subjectEntity.joincount = themeinfo.optString("joincount");
                        subjectEntity.summary = themeinfo.optString("summary");
                        subjectEntity.starttime = themeinfo.optString("starttime");
                        subjectEntity.endtime = themeinfo.optString("endtime");
                        subjectEntity.rule = themeinfo.optString("rule");
                        subjectEntity.jp = themeinfo.optString("jp");
                        subjectEntity.rcmtitle = themeinfo.optString("rcmtitle");
                        subjectEntity.rcmurl = themeinfo.optString("rcmurl");
                        subjectEntity.seriesdetailpagescheme = themeinfo.optString("scheme");
                        subjectEntity.bgimg = themeinfo.optString("bgimg");
                        subjectEntity.sharetitle = themeinfo.optString("sharetitle");
                        subjectEntity.shareimg = themeinfo.optString("shareimg");
                        subjectEntity.shareurl = themeinfo.optString("shareurl");
                        subjectEntity.brandid = themeinfo.optInt("brandid");
                        subjectEntity.brandname = themeinfo.optString("brandname");
                        if(themeinfo.has("author")){
                            JSONObject author = themeinfo.getJSONObject("author");
                            subjectEntity.authorid = author.optInt("authorid");
                            subjectEntity.authorname = author.optString("authorname");
                            subjectEntity.scheme = author.optString("scheme");
                            subjectEntity.authorimg = author.optString("authorimg");
                            // isconcern is read with getInt only when present, so it keeps its
                            // default when the key is absent.
                            if (author.has("isconcern")) {
                                subjectEntity.isconcern = author.getInt("isconcern");
                            }
                        }
                        // Records the URL this servant fetched, as returned by getUrl, on the
                        // theme entity.
                        subjectEntity.sourceUrl = getUrl();
                        result.subjectEntity = subjectEntity;
                    }

                    SmallVideoEntity entity = null;
                    JSONArray array = rows.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        // Each list element is parsed by SmallVideoEntity.parseJSON and added in
                        // server order. A list element that is not an object throws, and the whole
                        // parse fails.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            entity = new SmallVideoEntity();
                            entity.parseJSON(object);
                            result.list.add(entity);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // result is always non-null here, so caching depends only on the addCache argument of the
        // last request.
        boolean shouldAddCache = result != null && mAddCache;
        return new AHBaseServant.ParseResult(this, result, shouldAddCache);
    }


}
