/*
 * Requests one page of a video channel's edited list and parses it into a NewsDataResult. The
 * constructor fixes the channel tag, page size, page id, read policy, cache flag, init flag and a
 * caller-chosen cache key. getVideoList builds the query with URLFormatter, adding a device type
 * that depends on whether the device is a pad. It passes the URL through
 * HttpHttpsManager.getCurrentUrl and then to getData. parseDataMakeCache reads the paging fields
 * and builds each list item through NewsEntityFactory according to its mediatype.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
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

public class VideoServant extends BaseServant<NewsDataResult> {

    private String Tag = "VideoRequest";
    private String cacheKey;
    private String videotype;
    private String pagesize;
    private String lastid;
    /**
     * Always overwritten by the constructor argument, so a null argument leaves the policy null.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    /**
     * Set from the constructor and sent as iscludrecv.
     */
    private boolean init = false;
    private boolean mIsAddCache;

    public VideoServant(String cacheKey, String videotype, // 视频频道类型
                        String pagesize, // 每页显示条数
                        String lastid, // 分页id
                        AHBaseServant.ReadCachePolicy readCache, boolean isAddCache, boolean init) {
        this.videotype = videotype;
        this.pagesize = pagesize;
        this.lastid = lastid;
        mReadCachePolicy = readCache;
        mIsAddCache = isAddCache;
        this.init = init;
        this.cacheKey = cacheKey;
    }

    public void getVideoList(ResponseListener<NewsDataResult> listener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("tagid", videotype));
        params.add(new BasicNameValuePair("pageid", lastid));
        params.add(new BasicNameValuePair("size", pagesize));
        // A true init sends "1" and a false one sends "0".
        params.add(new BasicNameValuePair("iscludrecv", "" + (init ? 1
                : 0)));
        // Pads send devicetype "4" and all other devices send "2".
        params.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil
                .isPad(PluginContext.getInstance().getContext()) ? "4"
                : "2"));
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.PM, params, "https://api.example/video_v10.0.0/news/videoedit");

        String historyUrl = uf.getFormatUrl();
        String nUrl = HttpHttpsManager.getInstance().getCurrentUrl(historyUrl);

        getData(nUrl, listener);

    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    public String getCacheKey() {
        // Returns whatever the caller passed in, including null, so distinct lists need distinct
        // keys from their callers.
        return cacheKey;
    }



    public AHBaseServant.ParseResult parseDataMakeCache(String jsonText)
            throws Exception {

        LogUtil.d(Tag, jsonText);
        NewsDataResult ret = new NewsDataResult();
        try {
            JSONObject jsonObj = new JSONObject(jsonText);

            ret.newlist.success = Integer.parseInt(jsonObj.get("returncode")
                    .toString());
            ret.newlist.message = jsonObj.get("message").toString();
            // Inside result, isloadmore is read with optBoolean, which gives true only for JSON
            // true or the string "true"; an integer 1 gives false.
            if (ret.newlist.success == 0) {

                if (jsonObj.has("result")) {

                    // 表示总条数
                    ret.newlist.Total = jsonObj.getJSONObject("result").optInt(
                            "rowcount");

                    // 是否有加载 更多
                    ret.setLoadMore(jsonObj.getJSONObject("result").optBoolean(
                            "isloadmore"));

                    ret.newslistpvid = jsonObj.getJSONObject("result")
                            .optString("newslistpvid");

                    String upcount = jsonObj.getJSONObject("result").optString(
                            "upcount");

                    // An empty upcount leaves newslistupcount unchanged, while a non-numeric value
                    // throws NumberFormatException.
                    if (!TextUtils.isEmpty(upcount)) {
                        ret.newslistupcount = Integer.parseInt(upcount);
                    }

                    // 分页的pageid
                    ret.setLastId(jsonObj.getJSONObject("result").has("pageid") ? jsonObj.getJSONObject(
                            "result").getString("pageid") : "0");


                    // The list is read with getJSONArray and no presence check, so a result
                    // without it fails as a JSON error and discards the fields already parsed.
                    JSONArray jsonArray_videoList = jsonObj.getJSONObject("result").getJSONArray("list");

                    for (int i = 0; i < jsonArray_videoList.length(); i++) {
                        JSONObject object = jsonArray_videoList.getJSONObject(i);
                        // Each item needs a data object with an integer mediatype, which selects
                        // the entity type built by the factory.
                        int mediaType = object.getJSONObject("data").getInt("mediatype");
                        BaseNewsEntity relationClub = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                        ret.newlist.resourceList.add(relationClub);
                    }
                }
            }

        } catch (JSONException e) {
            // JSON structure errors reach callers as ApiException code -20002 with the cause
            // attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }

        // The cache flag is passed through unchanged, even for a nonzero returncode with no items.
        AHBaseServant.ParseResult result = new AHBaseServant.ParseResult(
                this, ret, mIsAddCache);
        return result;

    }


}
