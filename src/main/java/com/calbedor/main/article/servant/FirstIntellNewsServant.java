/*
 * Builds GET requests for a recommended news list and turns the JSON reply into a NewsDataResult.
 * Either reqeustListData or requestCompatibilityListData assembles query parameters from the
 * location, user, device and config helpers, then hands the URL and the caller's listener to
 * getData; the base servant later feeds the body to parseDataMakeCache. Parsing fills the banner
 * list, inserts a headline, card and news items and an optional pinned item into one resource
 * list, then checks that list for repeats. The last inserted headline id is kept in a private
 * SharedPreferences file, so the same headline is not inserted again on later responses.
 * getReadPolicy returns null until setReadCachePoliy has been called.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.DateUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstIntellNewsServant extends BaseServant<NewsDataResult> {
    private static final String TAG = FirstIntellNewsServant.class.getSimpleName();

    /**
     * Name of the preferences file opened in the constructor; INTELLHEADLINEID below is the key in
     * that file that holds the last inserted headline id.
     */
    public static final String INTELLARTICLE = "IntellArticle";
    public static final String INTELLHEADLINEID = "IntellHeadLineId";

	private Context mConext;
    /**
     * Becomes the cache flag of every ParseResult built here; it is true by default and only
     * setReadCachePoliy changes it.
     */
    private boolean mAddCache = true;
    /**
     * Reloaded from preferences at the start of each headline step, so its value comes from
     * storage rather than from an earlier parse on this instance.
     */
    private int mIntellHeadLineId = 0;
    private SharedPreferences mPreferences;
    /**
     * Stays null until setReadCachePoliy is called, because the constructor does not set it.
     */
    private AHBaseServant.ReadCachePolicy mReadCache;

    /**
     * 采用智能推荐时，存储headlineid的sp值
     */
    public FirstIntellNewsServant(Context pContext) {
        mConext = pContext;
        // The preferences file is opened from the application context, not from pContext; pContext
        // is only kept in mConext.
        mPreferences = AHBaseApplication.getContext().getSharedPreferences(INTELLARTICLE, Context.MODE_PRIVATE);
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    public void setReadCachePoliy(AHBaseServant.ReadCachePolicy pReadCache, boolean pAddCache) {
        // A null policy falls back to ReadNetOnly.
        mReadCache = pReadCache == null ? AHBaseServant.ReadCachePolicy.ReadNetOnly : pReadCache;
        this.mAddCache = pAddCache;
    }

    @Override
    public String getCacheKey() {
        // A constant key that does not include subjectId, op or any other request parameter.
        return "IntellArticleNewsServant01";
    }

    /**
     * @param op        --操作数(1:首次 2:头部刷新 3:下拉 4:换一批 [5:焦点] 6:新闻类别频道列表)
     * @param restart  -- 0，未启动加载 ，1，启动加载
     * @param subjectId --频道ID
     * @param showfocusimg --是否显示资讯轮播图：1显示 0不显示
     */
    public void reqeustListData(int op, int restart, String subjectId,
                                ResponseListener<NewsDataResult> pResponseListener, int showfocusimg, int pagesize, String bsdata, int ratio) {
        // uid is empty when no user is signed in, and cityid falls back to "0", so both parameters
        // are always present. gps is "longitude,latitude". appendQueryParameter percent-encodes
        // each value, including the pass-through bsdata string.
        Uri newsUri = Uri.parse("https://news.app.calbedor.com.cn/shouye_v8.1.5/news/shouye.ashx").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("cityid", obtainCityId())
                .appendQueryParameter("newstype", "0")                                // 文章列表
                .appendQueryParameter("subjectids", subjectId)                        // 频道ID
                .appendQueryParameter("bi", "1")                                    // 参数值=0，表示要显示视频新闻、汽车图集数据，参数值=1 表示不显示视频新闻、汽车图集数据。
                .appendQueryParameter("showfocusimg", "" + showfocusimg)            // 是否显示资讯轮播图：1显示 0不显示
                .appendQueryParameter("bsdata", bsdata)
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("uid", obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", "" + op)                                // (//操作数(1:首次 2:头部刷新 3:下拉 4:换一批 [5:焦点] 6:新闻类别频道列表))
                .appendQueryParameter("net", "" + NetUtils.getNetWorkType())        // 网络类型
                .appendQueryParameter("gps", obtainGPS())
                .appendQueryParameter("isonline", "" + SpHelper.getOperatorCardState())
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("restart", "" + restart)                        // 0，未启动加载 ，1，启动加载
                .appendQueryParameter("channel", AHBaseApplication.getInstance().getUMSChannelValue()) // 渠道号
                .appendQueryParameter("pagesize", String.valueOf(pagesize)).build();// 获取的符合条件的文章数量
        // The URL that is logged and fetched is whatever HttpHttpsManager.getCurrentUrl returns
        // for the built string.
        String mRequestURL = HttpHttpsManager.getInstance().getCurrentUrl(newsUri.toString());
        LogUtil.d(TAG, "智能推荐文章列表请求地址：" + mRequestURL);
        getData(mRequestURL, pResponseListener);
    }

	/**
	 * LocationHelper is queried with false; a null or empty city id becomes "0".
	 */
	private String obtainCityId() {
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        return cityId;
    }

    private String obtainUserId() {
        // getUser is called twice. A missing user yields "" rather than null.
        return UserHelper.getUser() != null ? "" + UserHelper.getUser().getUserId() : "";
    }

    /**
     * Produces "lon,lat", e.g. "116.4,39.9"; if either getter returns null, String.format writes
     * the text "null" in its place.
     */
    private String obtainGPS() {
        String lon = LocationHelper.getInstance().getCurrentLongitude();
        String lat = LocationHelper.getInstance().getCurrentLatitude();
        return String.format("%s,%s", lon, lat);
    }

    /**
     * 单列容错模式下 频道请求数据的接口
     *
     * @param op            (//操作数(1:首次 2:头部刷新 3:下拉 4:换一批 [5:焦点] 6:新闻类别频道列表))
     * @param restart       // 0，未启动加载 ，1，启动加载
     * @param subjectId     频道ID
     * @param pResponseListener 响应的回调函数
     * @param showfocusimg  --是否显示资讯轮播图：1显示 0不显示
     */
    public void requestCompatibilityListData(int op, int restart, String subjectId,
                                             ResponseListener<NewsDataResult> pResponseListener, int showfocusimg, int pagesize, int ratio, String lasttime) {
        // Targets the same endpoint but omits newstype, bsdata, uid, devid, net, gps and channel,
        // and adds lasttime. All other parameters match reqeustListData.
        Uri newsUri = Uri.parse("https://news.app.calbedor.com.cn/shouye_v8.1.5/news/shouye.ashx").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("cityid", obtainCityId())
                .appendQueryParameter("subjectids", subjectId)                        // 频道ID
                .appendQueryParameter("bi", "1")                                    // 参数值=0，表示要显示视频新闻、汽车图集数据，参数值=1 表示不显示视频新闻、汽车图集数据。
                .appendQueryParameter("showfocusimg", "" + showfocusimg)            // 是否显示资讯轮播图：1显示 0不显示
                .appendQueryParameter("op", "" + op)                                // (//操作数(1:首次 2:头部刷新 3:下拉 4:换一批 [5:焦点] 6:新闻类别频道列表))
                .appendQueryParameter("isonline", "" + SpHelper.getOperatorCardState())
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("restart", "" + restart)
                .appendQueryParameter("ratio", String.valueOf(ratio))
                .appendQueryParameter("pagesize", String.valueOf(pagesize))// 获取的符合条件的文章数量
                .appendQueryParameter("lasttime", lasttime).build();
        String mRequestURL = HttpHttpsManager.getInstance().getCurrentUrl(newsUri.toString());
        LogUtil.d(TAG, "容错模式列表请求地址：" + mRequestURL);
        getData(mRequestURL, pResponseListener);
    }
    
    /**
     * When returncode is not 0, only the code and message are filled and the near-empty result is
     * still returned with the mAddCache flag. Items are inserted in this order: the headline at
     * index 0, then the newslist items, then the pinned top item at index 0. A full response
     * therefore ends up ordered top, headline, list.
     */
    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String returnData) throws Exception {
        LogUtil.d("FirstIntellNewsServant", "智能推荐文章列表请求结果：" + returnData);
        NewsDataResult newsList = new NewsDataResult();
        JSONObject obj = new JSONObject(returnData);
        // getInt throws JSONException when returncode is missing or not numeric, and that
        // exception leaves this method. The same holds for the other get* calls below; the opt*
        // calls instead give false, "" or 0.
        int code = obj.getInt("returncode"); // 请求数据是否有异常 返回码
        newsList.newlist.success = code;
        newsList.setReturnCode(code);
        if (obj.has("message")) {
            String msg = obj.getString("message");
            newsList.newlist.message = msg;
            newsList.setMessage(msg);
        }
        if (code == 0) {
            JSONObject result = obj.getJSONObject("result");
            // rowcount is required once the code is 0; pagecount and searchhotword are read only
            // when present.
            newsList.newlist.Total = result.getInt("rowcount");
            if (result.has("pagecount")){
            	newsList.newlist.pageCount = result.getInt("pagecount");
            }
            if (result.has("searchhotword")) {
                newsList.searchhotword = result.getString("searchhotword");
            }
            newsList.setIsLoadMore(result.optBoolean("isloadmore"));
            newsList.newslistpvid = result.optString("newslistpvid");
            newsList.newslistupcount = result.optInt("newslistupcount");

            if (result.has("mode"))
                newsList.mode = result.optInt("mode");      // 用于区分视频 、非视频模式
            if (result.has("bsdata"))
                newsList.bsdata = result.optString("bsdata");
            if (result.has("ratio"))
                newsList.ratio = result.optInt("ratio");
            if (result.has("toastmsg"))
                newsList.toastmsg = result.optString("toastmsg");
            if (result.has("isrecommenddata"))
                newsList.isrecommenddata = result.optBoolean("isrecommenddata");

            if (result.has("focusimg")) {
                JSONArray newBanner = result.getJSONArray("focusimg"); // 居中轮播图
                // Each banner entry is parsed by NewsEntityFactory according to its
                // data.mediatype.
                for (int j = 0; j < newBanner.length(); j++) {
                    JSONObject r = newBanner.getJSONObject(j);
                    int mediaType = r.getJSONObject("data").getInt("mediatype");
                    NewsEntity entity = NewsEntityFactory.parseNewsJson(mediaType, r);
                    newsList.bannerList.add(entity);
                }
            }

            //头条处理
            mIntellHeadLineId = mPreferences.getInt(INTELLHEADLINEID, 0);
            // Stays MIN_VALUE when no new headline is inserted in this response, so the list
            // filter below then compares item ids only against the stored id.
            int tempHeadLineId = Integer.MIN_VALUE;
            if (result.has("headlineinfo")) {
                JSONObject r = result.getJSONObject("headlineinfo");
                if (r.has("data")) {
                    int mediaType = r.getJSONObject("data").getInt("mediatype");
                    NewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, r);
                    // Example: stored id 100, headline id 205 → the headline is inserted, 205 is
                    // saved, and in this parse list items with id 205 or 100 are dropped. If the
                    // next response carries headline 205 again, it is not inserted and list items
                    // with id 205 are dropped.
                    if (newsEntity != null && mIntellHeadLineId != newsEntity.getId()) {
                        tempHeadLineId = newsEntity.getId();
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putInt(INTELLHEADLINEID, newsEntity.getId());
                        // commit writes synchronously, so the new id is stored before parsing
                        // continues.
                        editor.commit();
                        newsList.newlist.resourceList.add(0, newsEntity);
                    }
                }
            }

            //加入列表
            JSONArray resourceList = result.getJSONArray("newslist");
            for (int j = 0; j < resourceList.length(); j++) {
                JSONObject r = resourceList.getJSONObject(j);
                // cardtype must be a numeric string, otherwise parseInt throws and the whole parse
                // fails. Values up to CardFactory.getCardTypeCount() are treated as cards; higher
                // values are parsed as news items.
                int cardType = Integer.parseInt(r.getString("cardtype"));
                if (cardType <= CardFactory.getCardTypeCount()) { // 卡片类型数据
                    BaseCardEntity baseCardEntity = CardFactory.getInstance().parseJsonNode(r.toString());
                    if (baseCardEntity != null) {
                        CardEntity entity = new CardEntity(baseCardEntity);
                        // The raw JSON of the item is kept on the card entity alongside the parsed
                        // card.
                        entity.jsonString = r.toString();
                        // earlier items may have been skipped, so the list can be shorter than j
                        newsList.newlist.resourceList.add(Math.min(j, newsList.newlist.resourceList.size()), entity);
                    }
                } else {
                    // Writes the list pvid into the item's own data object before that object is
                    // passed to the factory.
                    r.getJSONObject("data").put("newslistpvid", newsList.newslistpvid); // 新闻列表埋点pvid
                    int mediaType = r.getJSONObject("data").getInt("mediatype"); //媒体类型
                    NewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, r);
                    if (newsEntity == null) {
                        continue;
                    }
                    newsEntity.setLabelFrom(1);
                    newsEntity.setNewslistpvid(newsList.newslistpvid);
                    // 记录最后一条内容ID
                    if (r.getJSONObject("data").has("lasttime")) {
                        String lasttime = r.getJSONObject("data").getString("lasttime");
                        newsEntity.setLasttime(lasttime);
                        // The list's last id is set only when the final array element is a news
                        // item that has lasttime. It is set before the duplicate filter, so it is
                        // recorded even when that item is then dropped.
                        if (j == resourceList.length() - 1) {
                            newsList.setLastId(lasttime);
                        }
                    }
                    // Drops items that share an id with the headline just inserted or with the
                    // previously stored headline.
                    if(tempHeadLineId != newsEntity.getId() && mIntellHeadLineId != newsEntity.getId()){
                        newsList.newlist.resourceList.add(newsEntity);
                    }
                }
            }

            // Runs after the headline and list items are in place but before the pinned top item
            // is added, so that item is not checked for repeats.
            this.findRepeatItemAndReport(newsList.newlist.resourceList);

            // Added last at index 0, so it sits ahead of the headline.
            if (result.has("topnewsinfo")
                    && result.getJSONObject("topnewsinfo").has("id")) {
                JSONObject topnews = result.getJSONObject("topnewsinfo");
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setId(topnews.getInt("id"));
                newsEntity.setIndexdetail(StringUtil.StringFilter(topnews
                        .getString("indexdetail")));
                newsEntity.setTitle(StringUtil.StringFilter(topnews
                        .getString("title")));
                newsEntity.setType(topnews.getString("type"));
                newsEntity.setSmallpic(topnews.getString("smallpic"));
                newsEntity.setTime(topnews.getString("time"));
                newsEntity.setReplycount(topnews.getString("replycount"));
                if (topnews.has("datatype")) {
                    newsEntity.setDataType(topnews.getInt("datatype"));
                }
                // Any datatype other than 2, including the NewsEntity default when the key is
                // absent, sets jumpTo to 2.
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
        }
        return new AHBaseServant.ParseResult(this,
                newsList, newsList != null && mAddCache);
    }
    
    /**
     * Reports whenever CollectionUtils returns a non-null list, even an empty one, which yields
     * "重复数据{}". The report holds OS release, model, IMEI and a minute timestamp, followed by
     * id-mediaType pairs. The builder already has content before the loop, so each pair is
     * prefixed with " ; ", e.g. "{ ; 12-1 ; 15-3}". The string goes both to the log and to
     * UMengHelper's "intell_repeated_item_internet" count.
     */
    private void findRepeatItemAndReport(List<NewsEntity> pNewlist) {
        CollectionUtils<NewsEntity> newsCollectionUtils = new CollectionUtils<NewsEntity>();
        List<NewsEntity> repeatedItem = newsCollectionUtils.findRepeatedItemListInSingleList(pNewlist);
        if (repeatedItem != null) {
            StringBuilder builder = new StringBuilder();
            String deviceinfo = "系统版本：" + Build.VERSION.RELEASE + " 手机型号：" + Build.MODEL
                    + " 设备编号：" + DeviceHelper.getIMEI();
            builder.append("[" + deviceinfo + " ");
            builder.append("time:" + DateUtil.getCurrentDate("yyyy-MM-dd HH:mm") + "] ");
            builder.append("重复数据{");
            for (int i = 0, N = repeatedItem.size(); i < N; i++) {
                NewsEntity newsEntity = repeatedItem.get(i);
                if (builder.length() == 0) {
                    builder.append(newsEntity.getId());
                    builder.append("-" + newsEntity.getMediaType());
                } else {
                    builder.append(" ; " + newsEntity.getId());
                    builder.append("-" + newsEntity.getMediaType());
                }
            }
            builder.append("}");
            LogUtil.i("b364", "--------->网络请求智能推荐重复数据：" + builder.toString());
            UMengHelper.addUMengCount("intell_repeated_item_internet", builder.toString());
        }
    }
}
