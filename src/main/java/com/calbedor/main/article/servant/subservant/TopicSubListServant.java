/*
 * Requests topic-list news from three endpoints and parses the replies into a NewsDataResult
 * holding banners, inserted recommendations, pinned items and the main list. Each request method
 * first stores its read policy and cache flag on the instance, and getReadPolicy and
 * parseDataMakeCache read them back later, so they reflect the most recent request. getDataList
 * and getNewDataList send at once through requestData, while requestIntellTopicList waits for an
 * asynchronous city lookup first. parseDataMakeCache reads the result block without checking
 * returncode and uses lenient opt reads for the top-level fields.
 */
package com.calbedor.main.article.servant.subservant;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;
import com.calbedor.main.article.bean.news.RegularHotTopicEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSubListServant extends AbsBaseServant<NewsDataResult> {
    public static final String TAG = "TopicListServant";
    /**
     * Only getDataList sends this value; getNewDataList sends a fixed "0", and
     * requestIntellTopicList sends its own typeId argument.
     */
    private String typeid;

    /**
     * Stays null until one of the request methods has run, so getReadPolicy returns null before
     * the first request.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy; //读取缓存策略
    /**
     * Caching also needs a non-empty main list, so this flag alone does not cache a result.
     */
    private boolean mAddCache; //是否添加缓存
    private String cacheKey;


    public TopicSubListServant(String typeid,String cacheKey) {
        this.typeid = typeid;
        this.cacheKey = cacheKey;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * For example, a call with lastId null and pageSize 20 sends lastid=0 and count=20, plus this
     * instance's typeid.
     */
    public void getDataList(String lastId, int pageSize,AHBaseServant.ReadCachePolicy readCachePolicy,boolean addCache) {
        this.mReadCachePolicy = readCachePolicy;
        this.mAddCache = addCache;

        LinkedList<NameValuePair> paramslist = new LinkedList<NameValuePair>();
        // An empty or null lastId becomes "0", which requests the first page.
        paramslist.add(new BasicNameValuePair("lastid", TextUtils.isEmpty(lastId) ? "0" : lastId));
        paramslist.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
        paramslist.add(new BasicNameValuePair("typeid", typeid));
        paramslist.add(new BasicNameValuePair("isnew", "1"));
        paramslist.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        // The parameters are formatted by URLFormatter and then passed through
        // HttpHttpsManager.getCurrentUrl before the request is sent.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, paramslist, "https://news.api.example/news_v10.0.0/news/newstopiclist.ashx");
        String url = urlFormatter.getFormatUrl();
        url= HttpHttpsManager.getInstance().getCurrentUrl(url);
        // This log prints the full query, whereas the two other request methods strip the query
        // before logging.
        LogUtil.i(TAG, "----->" + "请求地址: " + url);
        requestData(url);
    }

    /**
     * pageid is sent exactly as given, with no default for empty values, and typeid is always "0"
     * whatever this instance was built with.
     */
    public void getNewDataList(String pageid, int size,AHBaseServant.ReadCachePolicy readCachePolicy,boolean addCache) {
        this.mReadCachePolicy = readCachePolicy;
        this.mAddCache = addCache;
        final Uri.Builder builder = Uri.parse("https://news.api.example/news_v10.0.0/news/newstopicrecommend").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("pageid", pageid)
                .appendQueryParameter("typeid", "0")
                .appendQueryParameter("size", String.valueOf(size))
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("auth", (UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : ""));
        // The auth token is part of the query string, so the log line below clears the query
        // before printing.
        String url = builder.build().toString();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        // 日志中不输出参数，避免泄露用户token
        LogUtil.i(TAG, "----->" + "请求地址: " + Uri.parse(url).buildUpon().clearQuery().build());
        requestData(url);
    }

    /**
     * 智能推荐列表数据
     */
    public void requestIntellTopicList(final int op, String bsdata, int ratio, int restart, String typeId, String channelid,final AHBaseServant.ReadCachePolicy readCachePolicy,boolean addCache) {
        // The policy and cache flag are stored before the asynchronous city lookup, so a later
        // parse uses them even though the request is sent from the callback.
        this.mReadCachePolicy = readCachePolicy;
        this.mAddCache = addCache;
        // With op == 1 the pagesize parameter is "0", and otherwise it is sent empty. A logged-out
        // user sends an empty auth value.
        final Uri.Builder builder = Uri.parse("https://news.api.example/news_v10.0.0/news/rcm").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("subjectids", "")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("uid", CommonUtils.obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", "" + op)
                .appendQueryParameter("net", "" + NetUtils.getNetWorkType())
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                .appendQueryParameter("auth", (UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : ""))
                .appendQueryParameter("isonline", "" + SpHelper.getOperatorCardState())
                .appendQueryParameter("showfocusimg", "0")
                .appendQueryParameter("bsdata", bsdata)
                .appendQueryParameter("pagesize", op == 1 ? "0" : "")
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("restart", "" + restart)
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("typeid",typeId)
                .appendQueryParameter("channelid",channelid)
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2");

        // requestData only runs once getSyncCity delivers the city, and cityid is appended last.
        // This URL is not passed through HttpHttpsManager.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                String url = builder.appendQueryParameter("cityid", cityId).build().toString();
                // 日志中不输出参数，避免泄露用户token
                LogUtil.d("newenergy","话题智能列表请求地址：" + Uri.parse(url).buildUpon().clearQuery().build());
                TopicSubListServant.this.requestData(url);
            }
        });
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * returncode is not checked here, so an error reply that still carries a result block is
     * parsed like a successful one. A missing returncode reads as 0 and a missing message reads as
     * an empty string.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String data) throws Exception {
        Log.i(TAG, "parseDataMakeCache: data=>" + data);

        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject root = new JSONObject(data);
            ret.newlist.success = root.optInt("returncode");
            ret.newlist.message = root.optString("message");

            if (root.has("result")) {
                // Any fields under result read with getX still throw when absent, and those
                // failures become ApiException -20002.
                final JSONObject result = root.optJSONObject("result");
                ret.setLoadMore(result.optInt("isloadmore") == 1);
                if (result.has("bsdata")) {
                    ret.bsdata = result.optString("bsdata");
                }
                if (result.has("ratio")) {
                    ret.ratio = result.optInt("ratio");
                }
                if (result.has("toastmsg")) {
                    ret.toastmsg = result.optString("toastmsg");
                }
                if (result.has("newslistpvid")) {
                    ret.newslistpvid = result.optString("newslistpvid");
                }
                ret.setLastId(result.optString("pageid"));

                //轮播图接口
                if (result.has("focusimglist")) {
                    // Each banner needs a nested data.mediatype. Items for which the factory
                    // returns null are skipped.
                    final JSONArray bannerList = result.getJSONArray("focusimglist");
                    for (int i = 0; i < bannerList.length(); i++) {
                        final JSONObject object = bannerList.getJSONObject(i);
                        final int mediaType = object.getJSONObject("data").getInt("mediatype");
                        final BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                        if (entity != null) {
                            entity.pvid = ret.newslistpvid;
                            ret.bannerList.add(entity);
                        }
                    }
                }

                //过滤出在insertlist中带有位置标识的推荐话题是否有正则推荐话题
                if (result.has("insertlist")) {
                    // The item's position is kept on the entity when the reply provides one, but
                    // only mediatype 91 and 92 items are added to recommendTopics. Items of any
                    // other type are parsed and then dropped.
                    final JSONArray insertTopics = result.getJSONArray("insertlist");
                    if (insertTopics != null && insertTopics.length() > 0) {
                        for (int i = 0; i < insertTopics.length(); i++) {
                            final JSONObject object = insertTopics.getJSONObject(i);
                            final int mediaType = object.getJSONObject("data").getInt("mediatype");
                            BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                            if (newsEntity != null) {
                                newsEntity.pvid = ret.newslistpvid;
                                if (object.has("position")) {
                                    newsEntity.position = object.getInt("position");
                                }
                                // A type 92 item is kept only if it is a RegularHotTopicEntity
                                // with at least one regularHotTopicItem, or if it is a
                                // CommonReactCardEntity. A RegularHotTopicEntity with an empty
                                // list is dropped.
                                if (mediaType == 92) {
                                    if (newsEntity instanceof RegularHotTopicEntity && !CollectionUtils.isEmpty(((RegularHotTopicEntity) newsEntity).regularHotTopicItems)) {
                                        ret.recommendTopics.add(newsEntity);
                                    } else if (newsEntity instanceof CommonReactCardEntity) {
                                        ret.recommendTopics.add(newsEntity);
                                    }
                                }

                                if (mediaType == 91) {
                                    ret.recommendTopics.add(newsEntity);
                                }
                            }
                        }
                    }
                }

                //置顶
                if (result.has("topiclist")) {
                    // Pinned items also record the request URL as their sourceUrl, which the other
                    // lists here do not set.
                    final JSONArray topList = result.getJSONArray("topiclist");
                    for (int i = 0; i < topList.length(); i++) {
                        final JSONObject object = topList.getJSONObject(i);
                        final int mediaType = object.getJSONObject("data").getInt("mediatype");
                        final BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                        if (newsEntity != null) {
                            newsEntity.pvid = ret.newslistpvid;
                            newsEntity.sourceUrl = getUrl();
                            ret.topList.add(newsEntity);
                        }
                    }
                }

                // The key list is preferred and newslist is the fallback, so a reply carrying both
                // fills the main list only from list. When neither key is present the main list
                // stays empty.
                JSONArray jsonArray = result.optJSONArray("list");
                if (jsonArray == null) {
                    jsonArray = result.optJSONArray("newslist");
                }
                if (jsonArray != null) {
                    final int sizeList = jsonArray.length();
                    for (int i = 0; i < sizeList; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        final int mediaType;
                        // mediatype can sit inside a nested data object or at the item's top
                        // level, and the nested value is used first.
                        if (object.has("data")) {
                            mediaType = object.getJSONObject("data").getInt("mediatype");
                        } else {
                            mediaType = object.getInt("mediatype");
                        }
                        final BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());

                        if (newsEntity != null) {
                            //话题页列表不显示话题标签
                            newsEntity.isShowTopicTag = false;
                            newsEntity.pvid = ret.newslistpvid;
                            ret.newlist.resourceList.add(newsEntity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        }

        // Only the main list decides caching. For example, a reply whose items all sit in
        // topiclist or focusimglist is not cached even when mAddCache is true.
        boolean addToCaChe = ret != null && mAddCache && !ret.newlist.resourceList.isEmpty();
        return new AHBaseServant.ParseResult(this, ret, addToCaChe);
    }
}
