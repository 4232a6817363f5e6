/*
 * Supplies the list of news labels: a cached or built-in JSON document is parsed and handed to the
 * listener at once, then a network request for fresh labels is started. parseData turns the JSON
 * result array into NewsLabelEntity objects. After a successful parse it replaces the single cache
 * entry under the key "LabelServant" with the text it parsed, so the next call reads whatever was
 * parsed last.
 */
package com.calbedor.main.article.platform.servant;

import android.text.TextUtils;

import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: 标签解析类
 */
public class LabelServant extends BaseServant<List<NewsLabelEntity>>
{
    private static final String TAG = "LabelServant";

    /**
     * Shared cache store obtained once in the constructor; getLabelList reads from it and
     * parseData rewrites it.
     */
    private HttpCacheDb httpCacheDb;

    public LabelServant()
    {
        this.httpCacheDb = HttpCacheDb.getInstance();
    }

    /**
     * 获取标签信息
     */
    public void getLabelList(final ResponseListener<List<NewsLabelEntity>> responseListener)
    {
        // search returns an array whose second element holds the stored JSON; an empty or null
        // element means nothing is cached yet.
        String[] cacheData = httpCacheDb.search("LabelServant");
        String cacheJson;
        if (TextUtils.isEmpty(cacheData[1])) {
            // Built-in default of 31 tags, used until a parse has written the cache. parseData
            // reads only tagid and tagname, so the order values do not affect the result, which
            // follows array order.
            cacheJson = "{\"returncode\":0,\"message\":\"\",\"result\":[{\"tagid\":4,\"tagname\":\"最新车讯\",\"order\":1},{\"tagid\":5,\"tagname\":\"评测体验\",\"order\":2},{\"tagid\":6,\"tagname\":\"热点聚焦\",\"order\":3},{\"tagid\":7,\"tagname\":\"选车指南\",\"order\":4},{\"tagid\":8,\"tagname\":\"爆料\",\"order\":5},{\"tagid\":9,\"tagname\":\"汽车旅行\",\"order\":6},{\"tagid\":11,\"tagname\":\"文化历史\",\"order\":7},{\"tagid\":12,\"tagname\":\"黑科技\",\"order\":8},{\"tagid\":13,\"tagname\":\"技术详解\",\"order\":9},{\"tagid\":14,\"tagname\":\"越野\",\"order\":10},{\"tagid\":15,\"tagname\":\"探险\",\"order\":11},{\"tagid\":16,\"tagname\":\"车事杂谈\",\"order\":12},{\"tagid\":18,\"tagname\":\"海外车坛\",\"order\":13},{\"tagid\":19,\"tagname\":\"行业分析\",\"order\":14},{\"tagid\":20,\"tagname\":\"新鲜趣闻\",\"order\":15},{\"tagid\":21,\"tagname\":\"真人秀\",\"order\":16},{\"tagid\":23,\"tagname\":\"用车攻略\",\"order\":17},{\"tagid\":24,\"tagname\":\"改装车\",\"order\":18},{\"tagid\":25,\"tagname\":\"对比\",\"order\":19},{\"tagid\":26,\"tagname\":\"汽车用品\",\"order\":20},{\"tagid\":27,\"tagname\":\"概念车\",\"order\":21},{\"tagid\":28,\"tagname\":\"二手车\",\"order\":22},{\"tagid\":29,\"tagname\":\"汽车人物\",\"order\":23},{\"tagid\":30,\"tagname\":\"脱口秀\",\"order\":24},{\"tagid\":31,\"tagname\":\"新能源车\",\"order\":25},{\"tagid\":33,\"tagname\":\"工厂揭秘\",\"order\":26},{\"tagid\":34,\"tagname\":\"中国品牌\",\"order\":27},{\"tagid\":35,\"tagname\":\"车展\",\"order\":28},{\"tagid\":36,\"tagname\":\"赛事风云\",\"order\":29},{\"tagid\":37,\"tagname\":\"模型玩具\",\"order\":30},{\"tagid\":38,\"tagname\":\"动画短片\",\"order\":31}]}";
        } else {
            cacheJson = cacheData[1];
        }

        // With a null listener the cached data is neither parsed nor delivered, but the network
        // update at the end still runs.
        if (!TextUtils.isEmpty(cacheJson) && responseListener != null) {
            List<NewsLabelEntity> listData = null;
            try {
                // Parsing here also writes cacheJson back into the cache with a new timestamp, so
                // the built-in default becomes the cached copy after the first call.
                listData = parseData(cacheJson);
            } catch (Exception e) {
                e.printStackTrace();
                updateFromNet();
            }
            // Delivered even when parsing failed, in which case the listener gets null as the
            // list.
            responseListener.onReceiveData(listData, EDataFrom.FromCache, null);
        }
        updateFromNet();
    }

    private void updateFromNet() {
        List<org.apache.http.NameValuePair> htmlParams = new LinkedList<org.apache.http.NameValuePair>();
        htmlParams.add(new BasicNameValuePair("pm", "2"));
        final String url_label = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, htmlParams,
                "http://news.app.example/newspf_v7.3.0/newspf/npgetnptags.ashx").getFormatUrl();
        // Sent with a null listener, so the caller of getLabelList is notified only once, with the
        // cached list.
        getData(url_label, null);
    }

    @Override
    public List<NewsLabelEntity> parseData(String data) throws Exception {
        LogUtil.d(TAG, data);
        // A missing result array, or an entry lacking tagid or tagname, throws before the cache is
        // touched, leaving the old entry in place.
        JSONArray jresult = new JSONObject(data).getJSONArray("result");
        List<NewsLabelEntity> result = new ArrayList<NewsLabelEntity>();
        for (int x = 0; x < jresult.length(); x++) {
            final JSONObject obj = jresult.getJSONObject(x);
            NewsLabelEntity label = new NewsLabelEntity();
            label.id = obj.getInt("tagid");
            label.name = obj.getString("tagname");

            result.add(label);
        }
        // Delete then add keeps a single entry under the key; the stored timestamp is the current
        // time in milliseconds.
        httpCacheDb.delete("LabelServant");
        if (!TextUtils.isEmpty(data)) {
            httpCacheDb.add("LabelServant", data, "" + System.currentTimeMillis());
        }
        return result;
    }
}
