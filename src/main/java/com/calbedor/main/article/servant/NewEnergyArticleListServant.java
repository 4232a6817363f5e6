/*
 * Loads the new-energy article feed, either as a paged list through requestNewEnergyArticleList or
 * as a recommendation stream through requestIntelligentData. Either response is parsed into a
 * NewsDataResult of banners, promotions, articles and topics. The cache policy and whether to
 * write the cache are fixed at construction, and the cache key depends on the request type. mIsbi
 * is set by the recommendation path and stays set on the instance, so it tags VR car entries
 * parsed afterwards, including those from later paged requests.
 */
package com.calbedor.main.article.servant;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewEnergyArticleListServant extends IntellBaseServant {

    private static final String TAG = NewEnergyArticleListServant.class.getSimpleName();

    private static final int SIZE = 30;
    private String mType = "";

    private boolean mIsbi = false;

    /**
     * Instance field initializers, including the ReadNetOnly default declared below, run before
     * this body, so the arguments given here are the values that stay.
     */
    public NewEnergyArticleListServant(ReadCachePolicy readCachePolicy, boolean isAddCache) {
        super();
        this.readCachePolicy = readCachePolicy;
        this.isAddCache = isAddCache;
    }

    /**
     * Wraps the arguments into a Params with channel 10100 and hands them to the inherited
     * requestIntelligentData overload. mIsbi is set first because parsing reads it when the
     * response arrives.
     */
    public void requestIntelligentData(int op, String bsdata, int ratio, int restart, ResponseListener responseListener, String typeId) {
        mIsbi = true;
        Params params = new Params();
        params.op = op;
        params.bsdata = bsdata;
        params.ratio = ratio;
        params.restart = restart;
        params.responseListener = responseListener;
        params.typeId = typeId;
        params.channelId = "10100";
        requestIntelligentData(params);
    }

    private ReadCachePolicy readCachePolicy = ReadCachePolicy.ReadNetOnly;
    private boolean isAddCache;

    @Override
    public ReadCachePolicy getReadPolicy() {
        return readCachePolicy;
    }

    @Override
    public String getCacheKey() {
        // A typeId of 1 from the recommendation path uses the shared key newenergy. Otherwise the
        // key carries the last type, so type 3 gives newenergy-3. When params is null, as after
        // only paged requests, the second form is used.
        if (params != null && params.typeId.equals("1")) {
            return "newenergy";
        } else {
            return  "newenergy" + "-" + mType;
        }
    }

    /**
     * type is stored in mType first so getCacheKey can name the cache after it. The page index,
     * type and fixed size of 30 are sent as p, t and s.
     */
    public void requestNewEnergyArticleList(String pageIndex, String type, ResponseListener<NewsDataResult> responseListener) {
        mType = type;
        List<NameValuePair> params_list = new LinkedList<NameValuePair>();

        params_list.add(new BasicNameValuePair(
                "t",
                type));
        params_list.add(new BasicNameValuePair(
                "p",
                pageIndex));
        params_list.add(new BasicNameValuePair(
                "s",
                SIZE +""));
        params_list.add(new BasicNameValuePair("devicetype",
                AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2"));
        params_list.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params_list, "https://content.example/news_v10.0.0/news/energy");
        String url = urlFormatter.getFormatUrl();

        getData(url, responseListener);
    }

    @Override
    public ParseResult parseDataMakeCache(String jsonData) throws Exception {
        LogUtil.d(TAG, jsonData);

        NewsDataResult result = new NewsDataResult();

        JSONObject resultJson = new JSONObject(jsonData);
        int returncode = resultJson.getInt("returncode");

        // 新旧数据码
        result.newlist.success = returncode;
        result.setReturnCode(returncode);
        if (resultJson.has("message")) {
            String message = resultJson.getString("message");
            result.newlist.message = message;
            result.setMessage(message);
        }
        // On a nonzero returncode the result carries only the code and message. It is still
        // returned with the constructor's cache flag rather than the non-empty check used on
        // success.
        if (returncode != 0) {
            return new ParseResult(this, result, this.isAddCache);
        }
        JSONObject innerJson = resultJson.getJSONObject("result");
        result.newslistpvid = innerJson.optString("newslistpvid");

        // 判断是否加载更多
        int moreCount = innerJson.optInt("isloadmore");
        // Only isloadmore equal to 1 enables loading more; a missing key reads as 0.
        if (moreCount == 1) {
            result.setLoadMore(true);
        } else {
            result.setLoadMore(false);
        }
        result.setLastId(innerJson.optString("pageid"));
        if (innerJson.has("ratio")) {
            result.ratio = innerJson.optInt("ratio");
        }
        // 推荐参数
        if (innerJson.has("bsdata")) {
            result.bsdata = innerJson.optString("bsdata");
        }
        if (innerJson.has("toastmsg")) {
            result.toastmsg = innerJson.optString("toastmsg");
        }
        // 获取焦点图
        JSONArray jsonGuideArray = null;
        // focusimg wins when both banner keys exist; with neither key, no banners are added.
        if (innerJson.has("focusimg")) {
            jsonGuideArray = innerJson.getJSONArray("focusimg");
        } else if (innerJson.has("focusimglist")) {
            jsonGuideArray  = innerJson.getJSONArray("focusimglist");
        }

        if (jsonGuideArray != null) {
            for (int i = 0; i < jsonGuideArray.length(); i++) {

                JSONObject jsonObject = jsonGuideArray.getJSONObject(i);
                // Each entry must carry a data object with a mediatype, which picks the entity
                // type in NewsEntityFactory. Entries the factory returns as null are dropped.
                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                int mediatype = jsonObject2.getInt("mediatype");
                BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype,
                        jsonObject, getUrl());

                if (entity != null) {
                    entity.pvid = result.newslistpvid;
                    result.bannerList.add(entity);
                }
            }
        }

        // promotionlist, newslist and topiclist are read with getJSONArray, so a success reply
        // missing any of them throws and no result is returned.
        JSONArray promotionList = innerJson.getJSONArray("promotionlist");
        for (int i = 0; i < promotionList.length(); i++) {
            JSONObject jsonObject = promotionList.getJSONObject(i);
            OperateItem item = new OperateItem();
            item.parseJSON(jsonObject);
            result.operateItems.add(item);
        }

        /** 解析新闻 */
        JSONArray newsList = innerJson.getJSONArray("newslist");

        for (int i = 0; i < newsList.length(); i++) {
            JSONObject jsonObject = newsList.getJSONObject(i);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            int mediatype = jsonObject2.getInt("mediatype");
            BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype,
                            jsonObject, getUrl());
            if (newsEntity != null) {
                newsEntity.pvid = result.newslistpvid;
                // Entries with mediatype 35 or 59 are treated as VRCarEntity and flagged as coming
                // from this feed. isIsbi is added only after requestIntelligentData has run on
                // this instance.
                if (newsEntity.mediatype == 35 || newsEntity.mediatype == 59) {
                    ((VRCarEntity) newsEntity).isFromNewEnergy = true;
                    ((VRCarEntity) newsEntity).showMediaNameNoComment = true;
                    if (mIsbi) {
                        ((VRCarEntity) newsEntity).isIsbi = true;
                    }
                }
                result.newlist.resourceList.add(newsEntity);
            }
        }

        /** 解析话题 */
        JSONArray topList = innerJson.getJSONArray("topiclist");

        for (int i = 0; i < topList.length(); i++) {
            JSONObject jsonObject = topList.getJSONObject(i);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            int mediatype = jsonObject2.getInt("mediatype");
            BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype,
                    jsonObject, getUrl());
            if (newsEntity != null) {
                newsEntity.pvid = result.newslistpvid;
                // Topic entries also record the request URL as their source, which news entries do
                // not get here.
                newsEntity.sourceUrl = getUrl();
                result.topList.add(newsEntity);
            }
        }

        // Only a result with at least one article is written to the cache.
        boolean hasCache = this.isAddCache && result != null && !result.newlist.resourceList.isEmpty();
        return new ParseResult(this, result, hasCache);
    }
}
