/*
 * Builds a paged request for one of several news-list endpoints, chosen by the type and value
 * strings given at construction, and parses the JSON reply into a NewsDataResult. getDataForList
 * stores the cache policy and caching flag, picks the endpoint and its parameters, then calls
 * requestData. parseDataMakeCache later reads the same mType and mValue to decide which reply
 * layout to expect, and reads mAddCache to decide whether the result may be cached. The video list
 * (value "1", type "2") has its own cache key and a simpler reply shape. The other lists share one
 * parser that fills the headline, banners, main list, top news, industry, ah100, topics and insert
 * lists, and a headline id kept in shared preferences stops the same headline from being prepended
 * on later loads.
 */
package com.calbedor.main.article.servant.subservant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.AHArticleEntity;
import com.calbedor.main.article.bean.IndustryEntryEntity;
import com.calbedor.main.article.bean.OriginalHotTopicEntity;
import com.calbedor.main.article.bean.TopnewEntiry;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OriginalSubListServant extends AbsBaseServant {
    /**
     * Holds the application context rather than the one passed in; parseDataMakeCache uses it to
     * open shared preferences.
     */
    private Context mContext;

    /**
     * mType and mValue together select both the endpoint and the reply layout, and they are
     * compared as strings: type "2" with value "1" is the video list, and type "2" with value
     * "100" is the ah100 list.
     */
    private String mType;
    private String mValue;

    /**
     * Returned by getCacheKey for every list except the video one.
     */
    private String cachekey;
    /**
     * Set on each getDataForList call; parseDataMakeCache only asks for caching when it is true.
     */
    private boolean mAddCache;
    /**
     * Null until getDataForList first runs, so getReadPolicy returns null before then.
     */
    private AHBaseServant.ReadCachePolicy mReadCache;

    private boolean isMore;

    /**
     * Makes no request; getDataForList must be called to fetch data. The context must be non-null,
     * since getApplicationContext is called on it.
     */
    public OriginalSubListServant(Context context, String typesub, String targetid, String cachekey) {
        mType = typesub;
        mValue = targetid;
        mContext = context.getApplicationContext();
        this.cachekey = cachekey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Gives back the policy passed to the most recent getDataForList call.
        return mReadCache;
    }


    public String getCacheKey() {
        // The video list always uses the fixed key "videoorig" and ignores the passed cachekey.
        // For example, type "2" with value "1" gives "videoorig", while type "2" with value "100"
        // gives cachekey.
        if ("1".equals(mValue) && String.valueOf(2).equals(mType)) {
            return "videoorig";
        } else {
            return cachekey;
        }
    }

    private String TAG = "OriginalListServant";
    /**
     * lastId is the paging cursor, and a null or empty lastId becomes "0", the first page. Branch
     * order matters: the video check comes first, then ah100, and only then are values "107" and
     * "207" matched, whatever the type. For example, type "3" with value "107" goes to the energy
     * endpoint.
     */
    public void getDataForList(String lastId, AHBaseServant.ReadCachePolicy readCache, boolean addCache, boolean isMore, boolean showBanner, String topnewsinfos) {
        this.setTag(isMore);
        this.isMore = isMore;

        // Stored on the instance because parseDataMakeCache, which runs later for this request,
        // reads mAddCache, and getReadPolicy returns mReadCache.
        mReadCache = readCache;
        mAddCache = addCache;
        String url;
        // Each call gets a fresh parameter list. Every branch adds its own parameter names, and
        // URLFormatter appends them to that branch's base URL.
        final LinkedList<NameValuePair> paramslist = new LinkedList<NameValuePair>();


        if ("1".equals(mValue) && String.valueOf(2).equals(mType)) {
            paramslist.add(new BasicNameValuePair("tagid", "" + mValue));
            paramslist.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(lastId) ? "0" : "" + lastId));
            paramslist.add(new BasicNameValuePair("size", "30"));
            paramslist.add(new BasicNameValuePair("iscludrecv", "0"));
            //请求地址
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, paramslist, "https://news.app.carportal.example/video_v10.0.0/news/videoedit");
            url = formatter.getFormatUrl();
            // The URL is passed through HttpHttpsManager before it is logged and requested, so the
            // logged address is the one actually sent.
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);

        } else if (isCurrentAH100()) {
            paramslist.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(lastId) ? "0" : lastId));
            paramslist.add(new BasicNameValuePair("count", "30"));
            //请求地址
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, paramslist, "https://news.app.carportal.example/news_v10.0.0/news/ah100");
            url = formatter.getFormatUrl();
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);

        } else if ("107".equals(mValue)) {
            paramslist.add(new BasicNameValuePair("t", "0"));
            paramslist.add(new BasicNameValuePair("p", TextUtils.isEmpty(lastId) ? "0" : lastId));
            paramslist.add(new BasicNameValuePair("s", "30"));
            // devicetype is "4" when the plugin context reports a pad, and "2" otherwise.
            paramslist.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2"));
            paramslist.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
            paramslist.add(new BasicNameValuePair("isoriginal", "1"));
            //新接口
            paramslist.add(new BasicNameValuePair("isnew", "1"));
            //请求地址
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, paramslist, "https://news.app.carportal.example/news_v10.0.0/news/energy");
            url = formatter.getFormatUrl();
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);

        } else if ("207".equals(mValue)) {
            paramslist.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(lastId) ? "0" : lastId));
            paramslist.add(new BasicNameValuePair("size", "30"));
            paramslist.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
            //请求地址
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, paramslist, "https://news.app.carportal.example/news_v10.0.0/news/originalindustry");
            url = formatter.getFormatUrl();
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);

        } else {
            paramslist.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(lastId) ? "0" : lastId));
            paramslist.add(new BasicNameValuePair("pagesize", "30"));
            // The banner is asked for only on a first page with showBanner set. For example,
            // isMore=false with showBanner=true gives "1", while isMore=true gives "0" whatever
            // showBanner is.
            String focusimg = isMore ? "0" : showBanner ? "1" : "0";
            paramslist.add(new BasicNameValuePair("focusimg", focusimg));
            paramslist.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
            paramslist.add(new BasicNameValuePair("newstype", mValue));
            //新接口
            paramslist.add(new BasicNameValuePair("isnew", "1"));
            // The caller's topnewsinfos is sent only on load-more requests, and a first page
            // always sends an empty string.
            topnewsinfos = isMore ? topnewsinfos : "";
            paramslist.add(new BasicNameValuePair("topnewsinfos", topnewsinfos));
            //请求地址
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, paramslist, "https://news.app.carportal.example/news_v10.0.0/news/orinews");
            url = formatter.getFormatUrl();
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);
        }
        // The request goes through the base class; its reply is later handed to
        // parseDataMakeCache.
        requestData(url);
    }

    /**
     * Asks LocationHelper for the current city id with a false argument, and turns a null or empty
     * id into "0".
     */
    private String obtainCityId() {
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        return cityId;
    }

    private boolean isCurrentAH100() {
        // Also makes parseDataMakeCache read the "list" array instead of "newslist".
        return "2".equals(mType) && "100".equals(mValue);
    }

    /**
     * Throws when the JSON is malformed or a field read with a get method is missing. The third
     * ParseResult argument tells the base class whether to cache this result.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String json) throws Exception {
        NewsDataResult result = new NewsDataResult();
        JSONObject jsObj = new JSONObject(json);
        //视频访问视频接口
        if ("1".equals(mValue) && String.valueOf(2).equals(mType)) {
            // The returncode goes through toString and parseInt, so it may come as a number or a
            // string. Here "message" is required, unlike in the other branch.
            int errorCode = Integer.parseInt(jsObj.get("returncode").toString());
            result.newlist.success = errorCode;
            String message = jsObj.get("message").toString();
            result.newlist.message = message;

            // Items are parsed only for a zero code with a "result" object; otherwise resourceList
            // stays empty, and the final return does not cache.
            if (result.newlist.success == 0 && jsObj.has("result")) {
                JSONObject resultJson = jsObj.getJSONObject("result");

                //获取刷新数、pvid
                result.newlist.Total = resultJson.optInt("rowcount");
                result.setLoadMore(resultJson.optBoolean("isloadmore"));
                result.newslistpvid = resultJson.optString("newslistpvid");
                String upCount = resultJson.optString("upcount");
                if (!TextUtils.isEmpty(upCount)) {
                    // A non-empty upcount that is not numeric throws NumberFormatException out of
                    // this method.
                    result.newslistupcount = Integer.parseInt(upCount);
                }
                // pageid becomes the next lastId, or "0" when it is absent.
                result.setLastId(resultJson.has("pageid") ? resultJson.getString("pageid") : "0");

                JSONArray updateitemArray = resultJson.getJSONArray("list");

                for (int i = 0; i < updateitemArray.length(); i++) {
                    JSONObject itemJson = updateitemArray.getJSONObject(i);
                    //获取视频信息
                    JSONObject videoJson = itemJson.getJSONObject("data");
                    // mediatype comes from the nested "data" object, but the factory is given the
                    // whole item. Every video item is then forced to cardtype 10400.
                    int mediaType = videoJson.getInt("mediatype");
                    BaseNewsEntity newsEntiy = NewsEntityFactory.parseNewsJson(mediaType, itemJson, getUrl());
                    newsEntiy.cardtype = 10400;
                    result.newlist.resourceList.add(newsEntiy);
                }
            }

        } else {
            //其他新接口
            int errorCode = jsObj.getInt("returncode");
            result.newlist.success = errorCode;
            result.setReturnCode(errorCode);
            if (jsObj.has("message")) {
                String messageStr = jsObj.getString("message");
                result.newlist.message = messageStr;
                result.setMessage(messageStr);
            }

            if (errorCode != 0) {
                // A nonzero code returns early with only the code and message set. Caching here
                // depends only on mAddCache, whereas the final return also needs a non-empty list.
                return new AHBaseServant.ParseResult(this, result, result != null && mAddCache);
            }

            JSONObject resultobject = jsObj.getJSONObject("result");
            if (resultobject.has("rowcount")) {
                result.newlist.Total = resultobject.getInt("rowcount");
            }
            if (resultobject.has("pagecount")) {
                result.newlist.pageCount = resultobject.getInt("pagecount");
            }
            // Here isloadmore is numeric, with 1 meaning more pages, while the video branch reads
            // it as a boolean.
            result.setLoadMore(resultobject.optInt("isloadmore") == 1);
            // This lastId can later be replaced by an item's lasttime and then by the insertlist
            // pageid.
            result.setLastId(resultobject.has("pageid") ? resultobject.getString("pageid") : "0");
            if (resultobject.has("newslistpvid")) {
                result.newslistpvid = resultobject.optString("newslistpvid");
            }

            // 获取无效的pvid上报
            if (!TextUtils.isEmpty(result.newslistpvid)) {
                // Any non-empty pvid is counted through UMeng under the event "invalidpvid".
                UMengHelper.addUMengCount("invalidpvid", result.newslistpvid);
            }

            if (resultobject.has("newslistupcount")) {
                result.newslistupcount = resultobject.optInt("newslistupcount");
            }

            SharedPreferences sharedPref = mContext.getSharedPreferences("autohome", Context.MODE_PRIVATE);
            // The "firstheadlineid" key in the "autohome" preferences file holds the id of the
            // last headline added, and defaults to 0.
            int lastLineId = sharedPref.getInt("firstheadlineid", 0);

            if (resultobject.has("headlineinfo")) {
                JSONObject headlineinfo = resultobject.getJSONObject("headlineinfo");

                if (headlineinfo.has("data")) {
                    JSONObject data_object = headlineinfo.getJSONObject("data");
                    int mediatype = data_object.getInt("mediatype");
                    BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, headlineinfo, getUrl());
                    // A headline is prepended only when its id differs from the stored one, and
                    // the new id is written synchronously with commit. For example, if 500 is
                    // stored, headline 500 is skipped, while 501 is saved and inserted at index 0.
                    // This runs before the main list is filled, so the headline stays first.
                    if (entity != null && lastLineId != entity.id) {
                        lastLineId = entity.id;
                        LogUtil.i(TAG, "------->lastLineId:" + lastLineId);
                        sharedPref.edit().putInt("firstheadlineid", entity.id).commit();
                        result.newlist.resourceList.add(0, entity);
                    }
                }
            }

            JSONArray array = null;
            if (resultobject.has("focusimg")) {
                array = resultobject.getJSONArray("focusimg");
            }
            // When both keys are present, focusimglist replaces the focusimg array.
            if (resultobject.has("focusimglist")) {
                array = resultobject.getJSONArray("focusimglist");
            }

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject banner = array.getJSONObject(i);
                    JSONObject banner_data = banner.getJSONObject("data");
                    int banner_mediatype = banner_data.getInt("mediatype");
                    BaseNewsEntity banner_entity = NewsEntityFactory.parseNewsJson(banner_mediatype, banner, getUrl());
                    // Banners the factory cannot build are skipped, and each kept banner carries
                    // the list pvid.
                    if (banner_entity == null) {
                        continue;
                    }
                    banner_entity.pvid = result.newslistpvid;
                    result.bannerList.add(banner_entity);
                }
            }

            JSONArray listarray = null;
            if (isCurrentAH100()) {//特殊处理，列表字段为list
                listarray = resultobject.getJSONArray("list");
            } else {
                listarray = resultobject.getJSONArray("newslist");
            }
            for (int i = 0; i < listarray.length(); i++) {
                JSONObject object = listarray.getJSONObject(i);
                // cardtype arrives as a string and must be numeric. Only cards above 13 are kept:
                // for example, "14" is parsed, while "13" is skipped.
                int cardtype = Integer.parseInt(object.getString("cardtype"));
                if (cardtype > 13) {
                    JSONObject data_object = object.getJSONObject("data");
                    int mediatype = data_object.getInt("mediatype");

                    BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, object, getUrl());
                    // Media types 35 and 59 are cast to VRCarEntity, so the factory must return
                    // that class for them.
                    if (entity.mediatype == 35 || entity.mediatype == 59) {
                        VRCarEntity vrCarEntity = (VRCarEntity) entity;
                        vrCarEntity.showMediaNameNoComment = true;
                    }
                    entity.pvid = result.newslistpvid;
                    // Each item with a non-empty lasttime overwrites lastId, so the last such item
                    // in the list wins over pageid.
                    if (!TextUtils.isEmpty(entity.lasttime)) {
                        result.setLastId(entity.lasttime);
                    }
                    result.newlist.resourceList.add(entity);
                }
            }

            JSONArray topcardarra = resultobject.optJSONArray("topnews");
            TopnewEntiry topnewEntily = new TopnewEntiry();
            // Top news entries with no "data", a null entity or id 0 are dropped, and the kept
            // ones get the "置顶" tag and an empty time. topCard is set whenever the array is
            // non-empty, even if no entry survives.
            if (topcardarra != null && topcardarra.length() > 0) {
                for (int i = 0; i < topcardarra.length(); i++) {
                    JSONObject object = topcardarra.getJSONObject(i);
                    if (object != null && object.has("data")) {
                        JSONObject data_object = object.getJSONObject("data");
                        if (data_object != null) {
                            int mediatype = data_object.optInt("mediatype");
                            BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, object, getUrl());

                            if (entity != null && entity.id != 0) {
                                entity.tag = "置顶";
                                entity.time = "";
                                topnewEntily.subEntities.add(entity);
                            }
                        }
                    }
                }
                topnewEntily.cardtype = 20020;
                result.newlist.topCard = topnewEntily;
                // Stored on the result for the caller, which can hand it back to getDataForList as
                // topnewsinfos on load-more.
                result.newlist.topnewsinfos = resultobject.optString("topnewsinfos");
            }

            JSONArray industryArray = resultobject.optJSONArray("industry");
            //初始化行业前道实体类
            IndustryEntryEntity industryEntities = new IndustryEntryEntity();
            // Filtered the same way as top news; the card is attached only when the array is
            // non-empty.
            if (industryArray != null && industryArray.length() > 0) {
                int length = industryArray.length();

                for (int i = 0; i < length; i++) {
                    JSONObject object = industryArray.getJSONObject(i);
                    if (object != null && object.has("data")) {
                        JSONObject data_object = object.getJSONObject("data");
                        if (data_object != null) {
                            int mediatype = data_object.optInt("mediatype");
                            BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, object, getUrl());
                            if (entity != null && entity.id != 0) {
                                industryEntities.subEntities.add(entity);
                            }
                        }
                    }
                }
                industryEntities.title = "行业频道";
                industryEntities.cardtype = 20010;

                result.newlist.industry = industryEntities;
            }

            JSONArray ahArticleArray = resultobject.optJSONArray("ah100");
            AHArticleEntity ahEntitys = new AHArticleEntity();

            if (ahArticleArray != null && ahArticleArray.length() > 0) {
                int length = 0;
                // At most the first two ah100 entries are used. For example, 5 entries give 2, and
                // 1 entry gives 1.
                if (ahArticleArray.length() > 2) {
                    length = 2;
                } else {
                    length = ahArticleArray.length();
                }
                for (int i = 0; i < length; i++) {
                    JSONObject object = ahArticleArray.getJSONObject(i);
                    JSONObject data_object = object.getJSONObject("data");
                    int mediatype = data_object.getInt("mediatype");
                    BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, object, getUrl());
                    if (entity != null) {
                        ahEntitys.subEntities.add(entity);
                    }
                }

                ahEntitys.title = "车讯网专业测评";
                ahEntitys.cardtype = 20000;
                result.newlist.ahArticle = ahEntitys;
            }

            JSONArray topicarray = resultobject.optJSONArray("topiclist");
            //热门话题
            if (topicarray != null && topicarray.length() >= 4) {//至少4条才显示热门话题
                OriginalHotTopicEntity topicEntities = new OriginalHotTopicEntity();
                for (int i = 0; i < topicarray.length(); i++) {
                    JSONObject object = topicarray.getJSONObject(i);
                    JSONObject data_object = object.getJSONObject("data");
                    int mediatype = data_object.getInt("mediatype");
                    BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, object, getUrl());
                    entity.pvid = result.newslistpvid;
                    topicEntities.subEntities.add(entity);
                }
                topicEntities.title = "热门话题";
                topicEntities.cardtype = 91000;
                result.newlist.hotTopic = topicEntities;
            }
            JSONArray insertarray = resultobject.optJSONArray("insertlist");
            //进一步定义长度(插入数据)
            int length = insertarray != null ? insertarray.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject object = insertarray.getJSONObject(i);
                int cardtype = Integer.parseInt(object.getString("cardtype"));
                // The list pvid is written into each JSON object before parsing, and this factory
                // call takes no URL argument.
                object.put("newslistpvid", result.newslistpvid);
                JSONObject data_object = object.getJSONObject("data");
                int mediatype = data_object.getInt("mediatype");
                BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, object);
                entity.pvid = result.newslistpvid;

                // Only on the last insert item does a present pageid replace the lastId set by the
                // main list, with an empty pageid becoming "0". If insertlist is absent or empty,
                // lastId stays as set above.
                if (i == insertarray.length() - 1) {
                    //处理insertlist最后一项时，用result中的pageid作为lastId
                    if (resultobject.has("pageid")) {
                        String pageid = resultobject.optString("pageid");
                        if (TextUtils.isEmpty(pageid)) {
                            pageid = "0";
                        }
                        result.setLastId(pageid);
                    }
                }

                result.insertList.add(entity);
            }
        }
        // Caching needs mAddCache and a non-empty main resourceList; banners, insert items or
        // cards alone do not qualify. A failed video reply therefore is never cached.
        return new AHBaseServant.ParseResult(this, result, result != null && mAddCache && !result.newlist.resourceList.isEmpty());
    }
}
