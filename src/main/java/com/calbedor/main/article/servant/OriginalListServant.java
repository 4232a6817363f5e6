/*
 * Requests one page of a list feed and parses the reply into a NewsDataResult wrapped in a
 * cacheable ParseResult. The id given to the constructor chooses the endpoint and the reply
 * layout: "1" selects the video feed, and any other value selects the news feed with headline,
 * banner, list and topic sections. getDataForList stores the read-cache policy and the add-cache
 * flag in fields before calling requestData. getReadPolicy and parseDataMakeCache read those
 * fields later, so they reflect the most recent call. The id of the last headline shown is kept in
 * shared preferences, so a headline is added again only when it changes.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.main.article.bean.OriginalHotTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OriginalListServant extends AbsBaseServant {

    private String TAG = "OriginalListServant";
    private Context mContext = null;
    private boolean mAddCache;
    private String mType;
    private boolean isMore;
    private String cachekey;
    private AHBaseServant.ReadCachePolicy mReadCache;

    /**
     * Keeps the application context, which is used only to open shared preferences during parsing.
     */
    public OriginalListServant(Context context, String id, String key) {
        mType = id;
        mContext = context.getApplicationContext();
        cachekey = key;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    /**
     * For the video feed the cache key is always videoorig, and the key passed to the constructor
     * is ignored.
     */
    public String getCacheKey() {
        return "1".equals(mType) ? "videoorig" : cachekey;
    }

    /**
     * lastId is the paging cursor, and an empty or null value becomes "0" to request the first
     * page. On the news feed, focusimg is "1" only for a first-page load that asks for focus
     * images. For example, loadMore=false with isAddFocus=true sends "1", while loadMore=true
     * always sends "0".
     */
    public void getDataForList(String lastId, AHBaseServant.ReadCachePolicy cachePolicy, boolean addCache, boolean loadMore, boolean isAddFocus) {
        String url = "";
        setTag(loadMore);
        isMore = loadMore;
        // Saved so that getReadPolicy can return this policy when the base class asks for it, and
        // likewise mAddCache for parseDataMakeCache.
        mReadCache = cachePolicy;
        mAddCache = addCache;
        LinkedList<NameValuePair> paramslist = new LinkedList<NameValuePair>();
        if ("1".equals(mType)) {
            paramslist.add(new BasicNameValuePair("tagid", mType));
            paramslist.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(lastId) ? "0" : lastId));
            paramslist.add(new BasicNameValuePair("size", "30"));
            paramslist.add(new BasicNameValuePair("iscludrecv", "0"));
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                    paramslist, "https://news.app.example/video_v10.0.0/news/videoedit");
            url = formatter.getFormatUrl();
            // The URL actually requested is the formatted one after it passes through
            // HttpHttpsManager.getCurrentUrl.
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);
        } else {
            paramslist.add(new BasicNameValuePair("pageid", TextUtils.isEmpty(lastId) ? "0" : lastId));
            String focusimg = !loadMore && isAddFocus ? "1" : "0";
            paramslist.add(new BasicNameValuePair("focusimg", focusimg));
            paramslist.add(new BasicNameValuePair("isnew", "1"));
            paramslist.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));

            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                    paramslist, "https://news.app.example/news_v10.0.0/news/orinews");
            url = formatter.getFormatUrl();
            url = HttpHttpsManager.getInstance().getCurrentUrl(url);
            LogUtil.i(TAG, "----->请求地址: " + url);
        }
        requestData(url);
    }

    /**
     * Branches on mType in the same way as getDataForList, so the layout parsed matches the
     * endpoint that was requested.
     */
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt)
            throws Exception {
        NewsDataResult dataResult = new NewsDataResult();

        JSONObject dataInfo = new JSONObject(jsonTxt);
        if ("1".equals(mType)) {
            // returncode is read through toString and parseInt, so it is accepted whether it
            // arrives as a number or as a numeric string. A non-numeric value throws out of this
            // method.
            dataResult.newlist.success = Integer.parseInt(dataInfo.get("returncode").toString());
            dataResult.newlist.message = dataInfo.get("message").toString();
            if (dataResult.newlist.success == 0 && dataInfo.has("result")) {
                JSONObject itemResultInfo = dataInfo.getJSONObject("result");
                dataResult.newlist.Total = itemResultInfo.optInt("rowcount", 0);
                dataResult.setLoadMore(itemResultInfo.optBoolean("isloadmore"));
                dataResult.newslistpvid = itemResultInfo.optString("newslistpvid");
                String upCount = itemResultInfo.optString("upcount");
                // upcount arrives as a string, and an empty value leaves newslistupcount
                // unchanged.
                if (!TextUtils.isEmpty(upCount))
                    dataResult.newslistupcount = Integer.parseInt(upCount);

                // pageid becomes the cursor for the next page, and "0" is used when it is absent.
                dataResult.setLastId(itemResultInfo.has("pageid") ? itemResultInfo.getString("pageid") : "0");
                JSONArray videolist = itemResultInfo.getJSONArray("list");
                for (int i = 0; i < videolist.length(); i++) {
                    JSONObject videoInfo = videolist.getJSONObject(i);
                    // Every list entry needs data.mediatype, because getJSONObject or getInt
                    // throws otherwise and the whole page fails.
                    int mediatype = videoInfo.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype, videoInfo, getUrl());
                    // Every video entity gets card type 10400, whatever type the factory assigned.
                    entity.cardtype = 10400;
                    dataResult.newlist.resourceList.add(entity);
                }
            }
        } else {
            int returncode = dataInfo.getInt("returncode");
            dataResult.newlist.success = returncode;
            dataResult.setReturnCode(returncode);
            if (dataInfo.has("message")) {
                String message = dataInfo.getString("message");
                dataResult.newlist.message = message;
                dataResult.setMessage(message);
            }
            // A nonzero returncode returns early with only the code and message filled. That
            // result can still be cached if mAddCache is set.
            if (returncode != 0) {
                return new AHBaseServant.ParseResult(this, dataResult, dataResult != null && mAddCache);
            }
            JSONObject itemResultInfo = dataInfo.getJSONObject("result");
            dataResult.newlist.Total = itemResultInfo.getInt("rowcount");
            if (itemResultInfo.has("pagecount"))
                dataResult.newlist.pageCount = itemResultInfo.getInt("pagecount");
            // In this feed isloadmore is an integer where 1 means more pages, whereas the video
            // branch reads it as a boolean.
            dataResult.setLoadMore(itemResultInfo.optInt("isloadmore") == 1);
            dataResult.newslistpvid = itemResultInfo.optString("newslistpvid");
            if (!TextUtils.isEmpty(dataResult.newslistpvid)) {
                UMengHelper.addUMengCount("invalidpvid", dataResult.newslistpvid);
            }
            dataResult.newslistupcount = itemResultInfo.optInt("newslistupcount");
            SharedPreferences sp = mContext.getSharedPreferences("autohome", Context.MODE_PRIVATE);
            // Holds the headline id stored by an earlier parse, or 0 when none is stored.
            int lastLineId = sp.getInt("firstheadlineid", 0);
            // 头条
            if (itemResultInfo.has("headlineinfo")) {
                JSONObject headlineinfo = itemResultInfo.getJSONObject("headlineinfo");
                if (headlineinfo != null && headlineinfo.has("data")) {
                    int mediatype = headlineinfo.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype, headlineinfo, getUrl());
                    if (newsEntity != null) {
                        // The headline is inserted at the front only when its id differs from the
                        // stored one. For example, with 0 stored, headline 42 is added and 42 is
                        // saved, and the next reply with headline 42 adds nothing. commit writes
                        // the new id synchronously.
                        if (lastLineId != newsEntity.id) {
                            lastLineId = newsEntity.id;
                            LogUtil.i(TAG, "------->lastLineId:" + lastLineId);
                            sp.edit().putInt("firstheadlineid", newsEntity.id).commit();
                            dataResult.newlist.resourceList.add(0, newsEntity);
                        }
                    }
                }
            }
            // 轮播图
            JSONArray focusimglist = itemResultInfo.getJSONArray("focusimg");
            // focusimg must be present because getJSONArray throws without it. Null entities are
            // skipped, and each banner that is kept gets the list's pvid.
            for (int i = 0; i < focusimglist.length(); i++) {
                JSONObject focusimglistInfint = focusimglist.getJSONObject(i);
                int mediatype = focusimglistInfint.getJSONObject("data").getInt("mediatype");
                BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype, focusimglistInfint, getUrl());
                if (newsEntity == null) {
                    continue;
                }
                newsEntity.pvid = dataResult.newslistpvid;
                dataResult.bannerList.add(newsEntity);
            }
            // 正常列表
            JSONArray newslist = itemResultInfo.getJSONArray("newslist");

            for (int i = 0; i < newslist.length(); i++) {
                JSONObject newslistInfo = newslist.getJSONObject(i);
                // cardtype is sent as a string. Entries with cardtype 13 or below are dropped, and
                // only entries above 13 are parsed.
                int cardtype = Integer.parseInt(newslistInfo.getString("cardtype"));

                if (cardtype > 13) {
                    int mediatype = newslistInfo.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype, newslistInfo, getUrl());
                    newsEntity.pvid = dataResult.newslistpvid;
                    // A non-empty lasttime overwrites the cursor for each kept item, so lastId
                    // ends as the lasttime of the last kept item that has one.
                    if (!TextUtils.isEmpty(newsEntity.lasttime)) {
                        dataResult.setLastId(newsEntity.lasttime);
                    }
                    dataResult.newlist.resourceList.add(newsEntity);
                }
            }

            // 热门话题
            JSONArray topiclist = itemResultInfo.optJSONArray("topiclist");
            // The topic card is built only from four or more topics, and with fewer, hotTopic
            // stays unset.
            if (topiclist != null && topiclist.length() >= 4) {
                OriginalHotTopicEntity hotTopicEntity = new OriginalHotTopicEntity();
                for (int i = 0; i < topiclist.length(); i++) {
                    JSONObject topiclistInfo = topiclist.getJSONObject(i);
                    int mediatype = topiclistInfo.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype, topiclistInfo, getUrl());
                    newsEntity.pvid = dataResult.newslistpvid;
                    hotTopicEntity.subEntities.add(newsEntity);
                }
                hotTopicEntity.title = "热门话题";
                hotTopicEntity.cardtype = 91000;
                dataResult.newlist.hotTopic = hotTopicEntity;
            }
        }

        // Whether the result is cached depends on mAddCache from the latest getDataForList call.
        return new AHBaseServant.ParseResult(this, dataResult, dataResult != null && mAddCache);
    }
}
