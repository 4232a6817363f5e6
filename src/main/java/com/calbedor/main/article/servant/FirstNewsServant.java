/*
 * Sends a news-list request made from caller-supplied name/value pairs plus the client version,
 * and parses the JSON reply into a NewsDataResult. Callers add pairs with addParams, set a
 * listener, and then call requestNewsList; the base servant later passes the body to
 * parseDataMakeCache. Parsing fills the banner list, a headline, card and news items and an
 * optional pinned item, and it remembers the last inserted headline id in the "autohome"
 * preferences file under "firstheadlineid". mParamsList is never cleared, so a second
 * requestNewsList call on the same instance sends the earlier pairs again plus another "v".
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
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
import org.json.JSONObject;

public class FirstNewsServant extends BaseServant<NewsDataResult> {

    private String TAG = "FirstNewsServant";
    private Context mContext;
    private AHBaseServant.ReadCachePolicy mReadCache;
    private boolean mAddCache;
    private ResponseListener<NewsDataResult> mResponseListener;
    private List<NameValuePair> mParamsList;

    public FirstNewsServant(Context pContext, AHBaseServant.ReadCachePolicy pReadCache, boolean pAddCache) {
        // Only the application context is kept; parseDataMakeCache uses it to open the preferences
        // file.
        this.mContext = pContext.getApplicationContext();
        // A null policy falls back to ReadNetOnly.
        this.mReadCache = pReadCache == null ? AHBaseServant.ReadCachePolicy.ReadNetOnly : pReadCache;
        this.mAddCache = pAddCache;
        mParamsList = new LinkedList<NameValuePair>();

    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    @Override
    public String getCacheKey() {
        // A constant key that does not reflect the parameters added through addParams.
        return "NewsRequest01";
    }

    /**
     * 增加请求参数
     *
     * @param pName
     * @param pValue
     */
    public void addParams(String pName, String pValue) {
        // Pairs keep the order in which they were added, and repeated names are not merged.
        mParamsList.add(new BasicNameValuePair(pName, pValue));
    }

    /**
     * 设置监听
     *
     * @param pResponseListener
     */
    public void setResponseListener(ResponseListener<NewsDataResult> pResponseListener) {
        // requestNewsList passes whatever listener is set here, which is null if this method was
        // never called.
        this.mResponseListener = pResponseListener;
    }

    public void requestNewsList() {
        mParamsList.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // URLFormatter combines the pair list with the base address using the HTML_PARAM type and
        // the PM info; the exact output format is decided inside URLFormatter.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, mParamsList, "https://news.app.calbedor.com.cn/shouye_v8.1.5/news/shouye");
        String mRequestURL = formatter.getFormatUrl();
        // isonline is added only when the client config reports a debug build.
        if (AHClientConfig.getInstance().isDebug()){
            Uri uri = Uri.parse(mRequestURL).buildUpon().appendQueryParameter("isonline",String.valueOf(SpHelper.getOperatorCardState())).build();
            mRequestURL = uri.toString();
        }
        mRequestURL = HttpHttpsManager.getInstance().getCurrentUrl(mRequestURL);
        LogUtil.i(TAG, "----->请求地址: " + mRequestURL);
        getData(mRequestURL, mResponseListener);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String pReturnData) throws Exception {
        NewsDataResult newsList = new NewsDataResult();
        JSONObject obj = new JSONObject(pReturnData);
        int code = obj.getInt("returncode"); // 请求数据是否有异常 返回码
        newsList.newlist.success = code;
        newsList.setReturnCode(code);
        if (obj.has("message")) {
            String msg = obj.getString("message");
            newsList.newlist.message = msg;
            newsList.setMessage(msg);
        }

        // A non-zero code returns at once with only the code and message filled, still using the
        // mAddCache flag.
        if (code != 0) {
            return new AHBaseServant.ParseResult(this,
                    newsList, newsList != null && mAddCache);
        } else {
            JSONObject result = obj.getJSONObject("result");
            newsList.newlist.Total = result.getInt("rowcount");
            if (result.has("pagecount"))
                newsList.newlist.pageCount = result.getInt("pagecount");
            if (result.has("searchhotword")) {
                newsList.searchhotword = result.getString("searchhotword");
            }
            newsList.setIsLoadMore(result.optBoolean("isloadmore"));
            newsList.newslistpvid = result.optString("newslistpvid");
            if (!TextUtils.isEmpty(newsList.newslistpvid)) {
                // A non-empty pvid is sent to UMengHelper under "invalidpvid".
                UMengHelper.addUMengCount("invalidpvid", newsList.newslistpvid);
            }
            newsList.newslistupcount = result.optInt("newslistupcount");

            // focusimg is required here, and getJSONArray throws when it is absent. Banner entries
            // the factory cannot parse are skipped.
            JSONArray newBanner = result.getJSONArray("focusimg"); // 居中轮播图
            for (int j = 0; j < newBanner.length(); j++) {
                JSONObject r = newBanner.getJSONObject(j);
                int mediaType = r.getJSONObject("data").getInt("mediatype");
                NewsEntity entity = NewsEntityFactory.parseNewsJson(mediaType, r);
                if (entity == null) {
                    continue;
                }
                entity.setNewslistpvid(newsList.newslistpvid);
                newsList.bannerList.add(entity);
            }

            //头条处理
            SharedPreferences sp = mContext.getSharedPreferences("autohome", Context.MODE_PRIVATE);
            int lastLineId = sp.getInt("firstheadlineid", 0);
            if (result.has("headlineinfo")) {
                JSONObject headlineinfo = result.getJSONObject("headlineinfo");
                if (headlineinfo.has("data")) {
                    int mediaType = headlineinfo.getJSONObject("data").getInt("mediatype");
                    NewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, headlineinfo);
                    // The headline is inserted only when its id differs from the stored one.
                    // Unlike the recommendation servant, list items with the same id are kept.
                    if (newsEntity != null && lastLineId != newsEntity.getId()) {
                        lastLineId = newsEntity.getId();
                        LogUtil.i(TAG, "------->lastLineId:" + lastLineId);
                        sp.edit().putInt("firstheadlineid", newsEntity.getId()).commit();
                        newsList.newlist.resourceList.add(0, newsEntity);
                    }
                }
            }
            //加入列表
            JSONArray resourceList = result.getJSONArray("newslist");
            for (int j = 0; j < resourceList.length(); j++) {
                JSONObject r = resourceList.getJSONObject(j);
                int cardType = Integer.parseInt(r.getString("cardtype"));
                if (cardType <= CardFactory.getCardTypeCount()) { //卡片类型数据
                    BaseCardEntity baseCardEntity = CardFactory.getInstance().parseJsonNode(r.toString());
                    if (baseCardEntity != null) {
                        CardEntity entity = new CardEntity(baseCardEntity);
                        entity.jsonString = r.toString();
                        // Example: a headline was just inserted (size 1) and the first array item
                        // is a card → the card goes to index 0, ahead of the headline, but only
                        // when that headline is a BaseNewsEntity; otherwise the card is not added.
                        // With no headline, the card is simply appended.
                        if (j == 0 && newsList.newlist.resourceList.size() == 1) {
                            NewsEntity temp = newsList.newlist.resourceList.get(0);
                            if (temp != null && temp instanceof BaseNewsEntity) {
                                newsList.newlist.resourceList.add(0, entity);
                            }
                        } else {
                            newsList.newlist.resourceList.add(entity);
                        }
                    }
                } else {
                    int mediaType = r.getJSONObject("data").getInt("mediatype");//媒体类型
                    NewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, r);
                    if (newsEntity == null) {
                        continue;
                    }
                    newsEntity.setLabelFrom(1);
                    newsEntity.setNewslistpvid(newsList.newslistpvid);
                    // 记录最后一条内容ID
                    if (!TextUtils.isEmpty(newsEntity.getLasttime())) {
                        newsList.setLastId(newsEntity.getLasttime());
                    }
                    newsList.newlist.resourceList.add(newsEntity);
                }
            }

            // Added last at index 0, so it precedes the headline and every list item.
            if (result.has("topnewsinfo") && result.getJSONObject("topnewsinfo").has("id")) {
                JSONObject topnews = result.getJSONObject("topnewsinfo");
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setId(topnews.getInt("id"));
                newsEntity.setIndexdetail(StringUtil.StringFilter(topnews.getString("indexdetail")));
                newsEntity.setTitle(StringUtil.StringFilter(topnews.getString("title")));
                newsEntity.setType(topnews.getString("type"));
                newsEntity.setSmallpic(topnews.getString("smallpic"));
                newsEntity.setTime(topnews.getString("time"));
                newsEntity.setReplycount(topnews.getString("replycount"));
                if (topnews.has("datatype")) {
                    newsEntity.setDataType(topnews.getInt("datatype"));
                }
                // Any datatype other than 2, including the default when the key is missing, sets
                // jumpTo to 2.
                if (newsEntity.getDataType() != 2) {
                    newsEntity.setJumpTo(2);
                }
                newsEntity.setJumpUrl(topnews.getString("jumpurl"));
                if (topnews.has("appname")) {
                    newsEntity.setAppName(topnews.getString("appname"));
                }
                if (topnews.has("updatetime")) {
                    newsEntity.setUpdateTime(topnews.getString("updatetime"));
                }
                if (topnews.has("appurlscheme")) {
                    newsEntity.setAppScheme(topnews.getString("appurlscheme"));
                }
                if (topnews.has("iconurl")) {
                    newsEntity.setIconUrl(topnews.getString("iconurl"));
                }
                newsEntity.setTop(true);
                newsList.newlist.resourceList.add(0, newsEntity);
            }
            return new AHBaseServant.ParseResult(this, newsList, newsList != null && mAddCache);
        }
    }
}
