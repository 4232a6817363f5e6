/*
 * Loads one page of a channel's topic list and converts each item into a news entity. The
 * constructor fixes the channel id and cache key; getDataList then records the read policy and
 * cache flag for this call, builds the paged URL and starts the request. parseDataMakeCache reads
 * paging state, finds the item array under either of two keys and hands each item to
 * NewsEntityFactory by media type, wrapping any JSON error in ApiException.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic列表接口
 */
public class TopicListServant extends AbsBaseServant<NewsDataResult> {

    public static final String TAG = "TopicListServant";

    private String typeid; // 频道id
    private String cacheKey;
    /**
     * Both fields stay unset until getDataList runs, so getReadPolicy returns null before the
     * first load.
     */
    private ReadCachePolicy mReadCachePolicy;
    private boolean mAddCache;

    /**
     * 构造函数
     *
     * @param typeid   频道
     * @param cacheKey 各个频道缓存需要区分
     */
    public TopicListServant(String typeid, String cacheKey) {
        this.typeid = typeid;
        this.cacheKey = cacheKey;
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * 获取Topic下的列表信息
     *
     * @param lastId
     * @param readCachePolicy 从缓存中读取数据的规则
     * @param addCache        是否要将结果回写到缓存
     */
    public void getDataList(String lastId, int pagesize,
                            ReadCachePolicy readCachePolicy, boolean addCache) {
        mReadCachePolicy = readCachePolicy;
        mAddCache = addCache;
        LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
        // A null or empty lastId is sent as "0", which requests from the start of the list.
        params.add(new BasicNameValuePair("lastid", TextUtils.isEmpty(lastId) ? "0" : lastId));
        params.add(new BasicNameValuePair("count", String.valueOf(pagesize))); // 每页数量
        params.add(new BasicNameValuePair("typeid", typeid));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params,
                "https://news.app.calbedor.com.cn/news_v10.0.0/news/newstopiclist.ashx");
        // 使用HTTP/HTTPS动态切换
        String currentUrl = HttpHttpsManager.getInstance().getCurrentUrl(formatter.getFormatUrl());
        LogUtil.i(TAG, "----->请求地址: " + currentUrl);
        // The policy and cache fields are assigned before this call, so the request made here uses
        // this call's values.
        this.requestData(currentUrl);
    }

    @Override
    public String getCacheKey() {
        // Each channel gets its own cache entry because the key comes from the constructor.
        return cacheKey;
    }

    @Override
    public ParseResult parseDataMakeCache(String data) throws Exception {
        Log.i(TAG, "parseDataMakeCache: data=>" + data);
        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The return code is stored in success; optInt gives 0 if the key is missing.
            ret.newlist.success = jsonObject.optInt("returncode");
            ret.newlist.message = jsonObject.optString("message");
            if (jsonObject.has("result")) {
                JSONObject result = jsonObject.optJSONObject("result");
                ret.setLoadMore(result.optBoolean("isloadmore"));
                // lastid from the response is kept on the result, and a caller can pass it back to
                // getDataList for the next page.
                ret.setLastId(result.optString("lastid"));
                // 列表可能在 list 或 topiclist 字段下
                JSONArray list = result.optJSONArray("list");
                if (list == null) {
                    list = result.optJSONArray("topiclist");
                }
                if (list != null) {
                    int size = list.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject itemJSON = list.getJSONObject(i);
                        // 生成返回体
                        int mtype;
                        // The media type comes from a nested data object when present, otherwise
                        // from the item; getInt throws if it is absent, and the catch below turns
                        // that into ApiException -20002.
                        if (itemJSON.has("data")) {
                            JSONObject dataObject = itemJSON.getJSONObject("data");
                            mtype = dataObject.getInt("mediatype");
                        } else {
                            mtype = itemJSON.getInt("mediatype");
                        }
                        BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mtype, itemJSON, getUrl());
                        ret.newlist.resourceList.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002,
                    "解析Json异常", e);
        }
        // ret is never null here, so saving depends only on the flag passed to getDataList.
        boolean saveCache = ret != null && mAddCache;
        return new AHBaseServant.ParseResult(this, ret, saveCache);
    }

}
