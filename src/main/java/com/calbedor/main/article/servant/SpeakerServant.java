/*
 * Loads one page of a news list and decodes it into a NewsDataResult. That result is wrapped in a
 * ParseResult that also tells the base class whether to cache it. The constructor fixes the page
 * size, the lastid cursor, the read policy and the caching flag. getSpeakerList builds the URL
 * from those fields and calls getData, and the base class consults getReadPolicy, getCacheKey and
 * parseDataMakeCache.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerServant extends BaseServant<NewsDataResult> {

    /**
     * Serves both as the log tag and as the prefix of the cache key.
     */
    private String Tag = "SpeakerRequest";
    private int pagesize;
    private String lastid;
    /**
     * The constructor always overwrites this initializer, so the policy in effect is the one the
     * caller passed.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    private boolean mIsAddCache;

    /**
     * pagesize and lastid are only read later by getSpeakerList, so they must be set here before a
     * request is made.
     */
    public SpeakerServant(Context context, int pagesize, String lastid, AHBaseServant.ReadCachePolicy cachePolicy, boolean isAddCache) {
        this.pagesize = pagesize;
        this.lastid = lastid;
        mReadCachePolicy = cachePolicy;
        mIsAddCache = isAddCache;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    @Override
    public String getCacheKey() {
        // Tag + 1 yields "SpeakerRequest1" for every instance, whatever lastid is, so all pages
        // share one cache key.
        return Tag + 1;
    }



    public void getSpeakerList(ResponseListener<NewsDataResult> responseListener) {
        List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
        htmlParams.add(new BasicNameValuePair("s", String.valueOf(pagesize)));
        // parseDataMakeCache records the last entry's lastid on the result; that value is what a
        // request for the following page can pass in here.
        htmlParams.add(new BasicNameValuePair("lastid", lastid));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM,
                htmlParams, "https://news.app.example/news_v8.1.5/news/shuokelist");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        LogUtil.d(Tag, jsonTxt);
        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            ret.newlist.success = Integer.parseInt(root.get("returncode").toString());
            ret.newlist.message = root.get("message").toString();
            // A non-zero code is not thrown: the result carries the code and message with an empty
            // list.
            if (ret.newlist.success == 0) {
                if (root.has("result")) {
                    ret.newlist.Total = root.getJSONObject("result").getInt("total");
                    ret.setLoadMore(root.getJSONObject("result").optBoolean("isloadmore"));
                    JSONArray jsonArray_newsList = root.getJSONObject("result").getJSONArray("list");
                    for (int i = 0; i < jsonArray_newsList.length(); i++) {
                        JSONObject object = jsonArray_newsList.getJSONObject(i);
                        // Only the final element sets the result's lastid, defaulting to "0" when
                        // the key is missing. With 3 elements, index 2 sets it; with an empty
                        // list, it is never set.
                        if (i == jsonArray_newsList.length() - 1) {
                            ret.setLastId(object.has("lastid") ? object.getString("lastid") : "0");
                        }
                        NewsEntity newsEntity = new NewsEntity();
                        newsEntity.setId(object.getInt("id"));
                        // id, title, type, smallpic, time, replycount and jumppage are required,
                        // and a missing one aborts the page as ApiException -20002. content,
                        // updatetime and compositiontype are optional.
                        newsEntity.setTitle(object.getString("title").trim());
                        newsEntity.setDescription(object.optString("content"));
                        newsEntity.setType(object.getString("type"));
                        newsEntity.setSmallpic(object.getString("smallpic"));
                        newsEntity.setTime(object.getString("time"));
                        // getString throws when replycount is missing, while an empty string is
                        // stored as "0".
                        newsEntity.setReplycount(!TextUtils.isEmpty(object.getString("replycount")) ? object.getString("replycount") : "0");
                        newsEntity.setJumpPage(object.getInt("jumppage"));
                        if (object.has("updatetime")) {
                            newsEntity.setUpdateTime(object.getString("updatetime"));
                        }
                        // Every entry gets media type 2 and label source 2, whatever the server
                        // sent.
                        newsEntity.setMediaType(2);
                        newsEntity.setLabelType(object.optInt("compositiontype"));
                        newsEntity.setLabelFrom(2);
                        ret.newlist.resourceList.add(newsEntity);
                    }
                }
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // Whether the parsed page is cached follows the constructor's isAddCache flag.
        boolean shouldCache = ret != null && mIsAddCache;
        AHBaseServant.ParseResult parseResult = new AHBaseServant.ParseResult(this, ret, shouldCache);
        return parseResult;
    }
}
