/*
 * Fetches a paged list of news articles for one car series and converts the reply into a
 * NewsDataResult. The constructor fixes the series id, page id, page size and type. getArticleList
 * turns these values into query parameters on the news list URL and hands the URL to getData with
 * the caller's listener. parseDataMakeCache then builds the result from the reply text.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarArticleServant extends BaseServant<NewsDataResult> {

    private String seriesid;
    private String pageIndex;
    private int pageSize;
    private int mCurrentTypeId;

    private static final String TAG = "VideoServant";


    public CarArticleServant(String seriesid, String pageIndex, int pageSize, int _type) {
        this.seriesid = seriesid;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.mCurrentTypeId = _type;
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        NewsDataResult ret = new NewsDataResult();
        JSONObject root = new JSONObject(jsonTxt);

        // getInt throws when returncode is missing or not numeric, and that exception leaves this
        // method; the list is read only for code 0 with a result object present.
        int code = root.getInt("returncode");
        ret.setReturnCode(code);
        if (code == 0 && root.has("result")) {
            try {
                JSONObject resultObj = root.getJSONObject("result");
                // An isloadmore of 1 means more pages exist, and pageid is stored as the last id,
                // the same parameter getArticleList sends as pageid.
                ret.setLoadMore(1 == resultObj.optInt("isloadmore"));
                ret.setLastId(resultObj.optString("pageid"));
                JSONArray newsList = resultObj.getJSONArray("list");

                for (int i = 0; i < newsList.length(); i++) {
                    JSONObject object = newsList.getJSONObject(i);
                    JSONObject data = object.optJSONObject("data");
                    // Entries without a data object or media type are skipped.
                    if (data == null || !data.has("mediatype")) {
                        continue;
                    }
                    int mediaType = data.getInt("mediatype");
                    // The factory picks the entity type from mediatype; null returns are dropped
                    // rather than added.
                    BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                    if (newsEntity != null) {
                        ret.newlist.resourceList.add(newsEntity);
                    }
                }
            } catch (JSONException e) {
                // A JSON error inside the list, such as a missing list array, keeps any entries
                // parsed so far.
                e.printStackTrace();
            }
        }

        return new AHBaseServant.ParseResult(this, ret, false);
    }

    public void getArticleList(ResponseListener<NewsDataResult> responseListener) {
        String url;
        LinkedList<NameValuePair> qparams = new LinkedList<>();

        qparams.add(new BasicNameValuePair("seriesid", seriesid));
        qparams.add(new BasicNameValuePair("pageid", "" + pageIndex));
        qparams.add(new BasicNameValuePair("pagesize", "" + pageSize));
        qparams.add(new BasicNameValuePair("type", "" + mCurrentTypeId));
        qparams.add(new BasicNameValuePair("specid", "0"));
        // specid is always sent as 0, and version carries the client version from AHClientConfig.
        qparams.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));

        URLFormatter formartter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, qparams,
                "https://news.app.example/news_v10.0.0/news/seriesnewslist");
        url = formartter.getFormatUrl();
        getData(url, responseListener);
    }

    @Override
    public String getCacheKey() {
        // The key is the same for every series, page and type.
        return "CarArticleServant";
    }
}
