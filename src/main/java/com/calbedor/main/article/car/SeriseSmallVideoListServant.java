/*
 * Requests one page of a car series' small-video list and turns the JSON reply into a
 * SmallVideoListResult. getVideoList builds the query parameters, waits for
 * CommonUtils.getSyncCity to supply the city id, then formats the URL and calls requestData. The
 * reply comes back through parseData, which reads the "list" array and tags each item with the
 * request URL. The static parseSmallVideoList does the JSON work and can be reused with another
 * list key. The cache key given to the constructor is kept for getCacheKey.
 */
package com.calbedor.main.article.car;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.commontools.android.LogUtils;
import com.calbedor.main.article.bean.Insertcards;
import com.calbedor.main.article.bean.Secondmeta;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.Thirdmeta;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriseSmallVideoListServant extends AbsBaseServant<SmallVideoListResult> {

    public static final String TAG = "SeriseSmallVideoListServant";

    public String getCacheKey() {
        return cacheKey;
    }

    private String cacheKey;

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    private String curUserCityId;

    public SeriseSmallVideoListServant(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 车系小视频列表
     */
    public void getVideoList(String pageid, final int seriesid, final String backdata, int csid, int orderby,
            String newstypeid, String seressname) {
        // 默认一页，30个
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();

        urlParams.add(new BasicNameValuePair("pm", "2"));
        urlParams.add(new BasicNameValuePair("pageid", pageid));
        // The page size is fixed at 30 items per request.
        urlParams.add(new BasicNameValuePair("count", String.valueOf(30)));
        urlParams.add(
                new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));

        urlParams.add(new BasicNameValuePair("seriesid", "" + seriesid));
        // A null or empty series name is sent as an empty value. Otherwise it is encoded with the
        // one-argument URLEncoder.encode, which uses the platform default charset.
        urlParams.add(new BasicNameValuePair("seriesname",
                TextUtils.isEmpty(seressname) ? "" : URLEncoder.encode(seressname)));
        urlParams.add(new BasicNameValuePair("backdata", backdata));
        // -1 means no ordering and is sent as an empty value, while any other number is sent as
        // its decimal text, so 2 becomes "2".
        urlParams.add(new BasicNameValuePair("orderby", orderby == -1 ? "" : "" + orderby));
        urlParams.add(new BasicNameValuePair("tagid", TextUtils.isEmpty(newstypeid) ? "" : newstypeid));
        // No request goes out until this callback supplies the city id, which is appended as the
        // last parameter before the URL is formatted.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityid, String cityName) {
                urlParams.add(new BasicNameValuePair("cityid", cityid));
                URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                        URLFormatter.EParamInfo.NULL, urlParams,
                        "https://news.app.calbedor.com.cn/video_v10.0.0/news/seriessummarysmallvideo");
                String url = formatter.getFormatUrl();
                Log.i("VIdeoPlayPresenters", "getVideoList: url=>" + url);
                requestData(url);
            }
        });

    }


    @Override
    public SmallVideoListResult parseData(String response) throws Exception {
        LogUtils.e(TAG, "getRelatedVideoList: url=>" + response);
        // Items are read from the "list" array, and each one records getUrl() as its sourceUrl.
        return parseSmallVideoList(response, "list", getUrl());
    }

    /**
     * 处理小视频列表
     *
     * @param response 原始数据
     * @param url      url
     * @return 小视频数据
     * @throws Exception 异常
     */
    public static SmallVideoListResult parseSmallVideoList(String response, String listName, String url)
            throws Exception {
        SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
        // returncode and message are read outside the try block, so a reply missing either fails
        // with a plain JSONException, not the ApiException below.
        JSONObject resultObject = new JSONObject(response);
        smallVideoListResult.setReturncode(resultObject.getInt("returncode"));
        smallVideoListResult.setMessage(resultObject.getString("message"));
        try {
            // Only returncode 0 fills in the result, and any other code returns just the code and
            // the message.
            if (smallVideoListResult.getReturncode() == 0) {
                // getJSONObject throws when result is missing or not an object, and that surfaces
                // as the ApiException below.
                JSONObject resultJson = resultObject.getJSONObject("result");
                if (resultJson != null) {
                    if (resultJson.has("isloadmore")) {
                        smallVideoListResult.isloadmore = resultJson.optInt("isloadmore");
                    }
                    if (resultJson.has("pageid")) {
                        smallVideoListResult.pageid = resultJson.optString("pageid");
                    }
                    // backData is written even when backdata is absent, using optString's default,
                    // whereas the neighbouring fields keep their prior values unless their key
                    // exists.
                    smallVideoListResult.backData = resultJson.optString("backdata");
                    if (resultJson.has("bsdata")) {
                        smallVideoListResult.bsdata = resultJson.optString("bsdata");
                    }
                    if (resultJson.has("ratio")) {
                        smallVideoListResult.ratio = resultJson.optInt("ratio");
                    }
                    if (resultJson.has("toastmsg")) {
                        smallVideoListResult.toastmsg = resultJson.optString("toastmsg");
                    }

                    JSONArray listArray = resultJson.optJSONArray(listName);
                    if (listArray != null && listArray.length() > 0) {
                        for (int i = 0; i < listArray.length(); i++) {
                            // An element that is not a JSON object throws here and aborts the
                            // whole parse, so no partial list is returned.
                            JSONObject jsonObject = listArray.getJSONObject(i);
                            SmallVideoEntity entity = new SmallVideoEntity();
                            entity.parseJSON(jsonObject);
                            entity.sourceUrl = url;
                            smallVideoListResult.list.add(entity);
                        }
                    }

                    // The secondmetas, thirdmetas and insertcards arrays are optional, and each
                    // appends its parsed items to the matching list, while a missing or empty
                    // array adds nothing.
                    if (resultJson.has("secondmetas")) {
                        JSONArray listArray1 = resultJson.optJSONArray("secondmetas");
                        if (listArray1 != null && listArray1.length() > 0) {
                            for (int i = 0; i < listArray1.length(); i++) {
                                JSONObject jsonObject = listArray1.getJSONObject(i);
                                Secondmeta model = new Secondmeta();
                                model.parseJSON(jsonObject);
                                smallVideoListResult.secondmeta.add(model);
                            }
                        }

                    }
                    if (resultJson.has("thirdmetas")) {
                        JSONArray listArray1 = resultJson.optJSONArray("thirdmetas");
                        if (listArray1 != null && listArray1.length() > 0) {
                            for (int i = 0; i < listArray1.length(); i++) {
                                JSONObject jsonObject = listArray1.getJSONObject(i);
                                Thirdmeta model = new Thirdmeta();
                                model.parseJSON(jsonObject);
                                smallVideoListResult.thirdmeta.add(model);
                            }
                        }

                    }

                    if (resultJson.has("insertcards")) {
                        JSONArray listArray1 = resultJson.optJSONArray("insertcards");
                        if (listArray1 != null && listArray1.length() > 0) {
                            for (int i = 0; i < listArray1.length(); i++) {
                                JSONObject jsonObject = listArray1.getJSONObject(i);
                                Insertcards model = new Insertcards();
                                model.parseJSON(jsonObject);
                                smallVideoListResult.insertcards.add(model);
                            }
                        }

                    }

                }
            }
        } catch (JSONException e) {
            // Any JSONException from inside the try, including one from a malformed list element,
            // is rethrown as ApiException with code -20002 and the original exception as its
            // cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return smallVideoListResult;
    }
}
