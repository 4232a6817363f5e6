/*
 * Requests pages from the newindustry endpoint and parses each response into a NewsDataResult.
 * Both request methods send typeid, pageid, size and version; the all-tab variant also sends
 * backdata. Each one formats the URL, maps it through HttpHttpsManager and calls getData, and the
 * read policy always goes to the network. parseDataMakeCache fills the load-more flag, last id,
 * backdata, banners, hot info, feed, promotions and insert cards. A response without returncode 0
 * and a result yields an unfilled result.
 */
package com.calbedor.main.article.fragment.industry;

import com.calbedor.main.article.bean.HotInfoEntity;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.TwentyFourItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class IndustryServant extends BaseServant<NewsDataResult> {

    /**
     * Sent as size; a setPageCount call only affects requests made after it.
     */
    private int pageCount = 30;

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    /**
     * Only isloadmore equal to 1 sets load-more; any other value sets it false.
     */
    private final static int MORE_EXIT = 1;

    /**
     * Sends typeid, pageid, size, version and backdata to the newindustry endpoint. The formatted URL is
     * passed through HttpHttpsManager before the request.
     */
    public void obtainIndustryAllTabData(int autoShowId, String autoShowNavId, String pageId, String backdata, ResponseListener<NewsDataResult> listener) {
        LinkedList<NameValuePair> pairs = new LinkedList<>();
        // typeid comes from autoShowNavId; a null value is sent as the text "null", because "" +
        // null yields that string.
        pairs.add(new BasicNameValuePair("typeid", "" + autoShowNavId));
        pairs.add(new BasicNameValuePair("pageid", pageId));
        pairs.add(new BasicNameValuePair("size", "" + pageCount));
        pairs.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        // A null backdata leaves the parameter out entirely, while an empty string is still sent.
        if (backdata != null) {
            pairs.add(new BasicNameValuePair("backdata", backdata));
        }
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, pairs, "https://news.app.example/news_v10.0.0/news/newindustry");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    /**
     * Same request as obtainIndustryAllTabData but never sends backdata.
     */
    public void obtainIndustryData(int autoShowId, String autoShowNavId, String pageId, ResponseListener<NewsDataResult> listener) {
        LinkedList<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("typeid", "" + autoShowNavId));
        pairs.add(new BasicNameValuePair("pageid", pageId));
        pairs.add(new BasicNameValuePair("size", "" + pageCount));
        pairs.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, pairs, "https://news.app.example/news_v10.0.0/news/newindustry");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String buffer) throws Exception {
        NewsDataResult ret = new NewsDataResult();
        JSONObject json = new JSONObject(buffer);
        // getInt throws when returncode is missing, and the exception leaves this method; any
        // nonzero code returns the empty result.
        if (json.getInt("returncode") == 0 && json.has("result")) {
            JSONObject result = json.getJSONObject("result");
            // When a key is absent, the matching field keeps its default.
            if (result.has("isloadmore")) {
                ret.setLoadMore(result.optInt("isloadmore") == MORE_EXIT);
            }

            if (result.has("pageid")) {
                ret.setLastId(result.optString("pageid"));
            }
            if (result.has("backdata")) {
                ret.backdata = result.optString("backdata");
            }
            //顶部banner图
            if (result.has("focusimglist")) {
                JSONArray bannerList = result.getJSONArray("focusimglist");
                for (int i = 0; i < bannerList.length(); i++) {
                    JSONObject object = bannerList.getJSONObject(i);
                    // data.mediatype picks the entity parser; a banner without data or mediatype
                    // throws and aborts the whole parse.
                    int mediaType = object.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                    ret.bannerList.add(entity);
                }
            }
            //热点
            if (result.has("hotinfo")) {
                HotInfoEntity hotInfoEntity = new HotInfoEntity();
                JSONObject hotinfo = result.getJSONObject("hotinfo");
                if (hotinfo.has("datalist")) {
                    JSONArray hotinfolist = hotinfo.getJSONArray("datalist");
                    for (int i = 0; i < hotinfolist.length(); i++) {
                        JSONObject object = hotinfolist.getJSONObject(i);
                        TwentyFourItem twentyFourItem = new TwentyFourItem();
                        // All four fields are required, because getInt and getString throw on a
                        // missing key.
                        twentyFourItem.id = object.getInt("id");
                        twentyFourItem.scheme = object.getString("scheme");
                        twentyFourItem.title = object.getString("title");
                        twentyFourItem.mediatype = object.getInt("mediatype");
                        hotInfoEntity.datalist.add(twentyFourItem);
                    }
                }
                if (hotinfo.has("image")) {
                    hotInfoEntity.image = hotinfo.optString("image");
                }
                ret.hotinfo = hotInfoEntity;
            }
            //feed流
            JSONArray newsList = result.getJSONArray("newslist");
            for (int i = 0; i < newsList.length(); i++) {
                JSONObject object = newsList.getJSONObject(i);
                int mediaType = object.getJSONObject("data").getInt("mediatype");
                BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                ret.newlist.resourceList.add(newsEntity);
            }
            if (result.has("promotionlist")) {
                JSONArray operateList = result.getJSONArray("promotionlist");
                for (int i = 0; i < operateList.length(); i++) {
                    JSONObject object = operateList.getJSONObject(i);
                    OperateItem item = new OperateItem();
                    item.parseJSON(object);
                    ret.operateItems.add(item);
                }
            }
            //插入卡片的列表
            if (result.has("insertlist")) {
                JSONArray insertList = result.optJSONArray("insertlist");
                for (int i = 0; i < insertList.length(); i++) {
                    JSONObject object = insertList.getJSONObject(i);
                    int mediaType = object.getJSONObject("data").getInt("mediatype");
                    BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                    // 强插插入卡片的置顶文案修改
                    if (newsEntity != null && newsEntity.insertPosition == 1) {
                        newsEntity.tag = "置顶";
                    }
                    ret.insertList.add(newsEntity);
                }
            }
        }
        // Wraps ret whether or not any section was parsed.
        return new AHBaseServant.ParseResult(this, ret, false);
    }

}
