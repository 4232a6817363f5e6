/*
 * Builds request URLs for article, AH100 summary and detail, buy-car guide, topic, third-party
 * original, video, persuader and read-image share pages by putting query pairs into a list and
 * passing it to URLFormatter or a RequestParams helper. The static get* methods create page-data
 * servants, either with a caller's listener or, in the preload overloads, with none. A singleton
 * instance carries methods that take the older bean types, a bulletin-brand request and a blocking
 * video-list fetch that converts results into the older NewsDataResult. No other state is kept.
 */
package com.calbedor.main.article.web.preload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.QuickIndexBaseEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.servant.VideoServant;
import com.calbedor.main.article.servant.InBulletinBrandsServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.main.article.web.preload.bean.PersuaderPageParams;
import com.calbedor.main.article.web.preload.bean.VideoPageParams;
import com.calbedor.main.article.web.preload.servant.ArticlePageDataServant;
import com.calbedor.main.article.web.preload.servant.PersuaderPageDataServant;
import com.calbedor.main.article.web.preload.servant.ThirdPartPageDataServant;
import com.calbedor.main.article.web.preload.servant.VideoPageDataServant;
import com.calbedor.main.article.web.preload.servant.WeChatPersuaderPageDataServant;
import com.calbedor.mainlib.common.net.RequestParams;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ArticleRequestManager
{
    /**
     * 资讯页的url路径的生成
     */
    public static String makeArticlePageUrl(ArticlePageParams params)
    {
        StringBuilder sburl = new StringBuilder();
        sburl.append(params.useNewUrl ? "https://news.app.calbedor.com.cn/cont_v10.0.0/cont/articlefinalpage" : "https://news.app.calbedor.com.cn/cont_v10.0.0/cont/article");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("newsid", String.valueOf(params.getArticleId())));
        list.add(new BasicNameValuePair("newstype", String.valueOf(params.getNewstype())));
        list.add(new BasicNameValuePair("rct", params.isDownload()));
        // Writes "0" back into the caller's params.serializeOrders when it is empty; if the same
        // object is then passed to makeBuyCarPlanPageUrl, its ver pair is 0 rather than empty.
        params.serializeOrders = TextUtils.isEmpty(params.serializeOrders) ? "0" : params.serializeOrders;
        list.add(new BasicNameValuePair("version", params.getUpdateTime()));
        list.add(new BasicNameValuePair("abtest","use"));
        // The pairs go in as newsid, newstype, rct, version, abtest, and URLFormatter with
        // URL_PARAM and PM turns them and the given path into the returned string.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, list, "https://news.app.calbedor.com.cn/cont_v10.0.0/cont/articlefinalpage");
        return formatter.getFormatUrl();
    }


    /**
     * Builds the AH100 summary URL with newsid as its only added pair; newsId is used as given,
     * with no null or empty check.
     */
    public static String makeAH100ArticlePageUrl(String newsId)
    {
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("newsid", newsId));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, list, "https://news.app.calbedor.com.cn/cont_v10.0.0/cont/ah100summary");
        return formatter.getFormatUrl();
    }

    /**
     * 资讯页的url路径的生成
     */
    public static String makeAH100ModelArticlePageUrl(String newsId, String modeid, String fromtype)
    {
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("newsid", newsId));
        list.add(new BasicNameValuePair("modeid", modeid));
        list.add(new BasicNameValuePair("fromtype", fromtype));
        // Same URLFormatter settings as the summary URL, against the detail path, with newsid,
        // modeid and fromtype in that order.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, list, "https://news.app.calbedor.com.cn/cont_v10.0.0/cont/ah100detail");
        return formatter.getFormatUrl();
    }

    /**
     * 买车攻略页的url路径的生成
     */
    public static String makeBuyCarPlanPageUrl(ArticlePageParams params)
    {
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        // serializeOrders is sent unchanged as ver, so a params object not first passed through
        // makeArticlePageUrl may send an empty ver.
        list.add(new BasicNameValuePair("pm","2"));
        list.add(new BasicNameValuePair("n",String.valueOf(params.getArticleId())));
        list.add(new BasicNameValuePair("t",String.valueOf(params.getNewstype())));
        list.add(new BasicNameValuePair("ver",params.serializeOrders));


        return "https://mobile.app.calbedor.com.cn/buycar6step_v9.1.0/api/simplenewscontent" + RequestParams.RegroupJsonParamsNoAPmvInfo(list);
    }

    /**
     * 专题url路径的生成
     *
     * @param params
     * @return
     */
    public static String makeTopicPageUrl(ArticlePageParams params)
    {
        StringBuilder sburl = new StringBuilder();
        sburl.append("https://news.app.calbedor.com.cn/cont_v10.0.0/cont/topiccontent");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("pm","2"));
        list.add(new BasicNameValuePair("topicid", String.valueOf(params.getArticleId())));
        // fromType must be non-null because equals is called on it; ver becomes 2 when fromType is
        // "20008" or getVote() is 1, otherwise 1, e.g. fromType "0" with vote 0 gives ver=1.
        if(params.fromType.equals("20008") || params.getVote()==1) {
            list.add(new BasicNameValuePair("ver", "2"));
        }else{
            list.add(new BasicNameValuePair("ver","1"));
        }
        // Uses concatParamsNoAPmvInfo, a different helper from the Regroup ones the other builders
        // use.
        sburl.append(RequestParams.concatParamsNoAPmvInfo(list));
        return sburl.toString();
    }

    /**
     * 原文页url路径的生成
     */
    public static String makeThirdPageUrl(ArticlePageParams params)
    {
        // Built with Android's Uri builder, which percent-encodes each appended query value,
        // instead of a RequestParams helper.
        Uri uri = Uri.parse("https://news.app.calbedor.com.cn/cont_v10.0.0/News/ThridFinalPage.aspx").buildUpon()
                .appendQueryParameter("newsid",String.valueOf(params.getArticleId()))
                .appendQueryParameter("pm","2")
                .appendQueryParameter("ver","1")
                .build();
        return uri.toString();
    }

    /**
     * 视频页的url路径的生成
     */
    public static String makeVideoPageUrl(VideoPageParams params,Context context)
    {
        StringBuilder sburl = new StringBuilder();
        sburl.append("https://news.app.calbedor.com.cn/cont_v10.0.0/content/news/videopage");

        // cw is the display width in pixels at the moment of the call, so it differs between
        // portrait and landscape.
        int cw = context.getResources().getDisplayMetrics().widthPixels;
        String netType = "";
        switch (NetUtils.getNetWorkType()) {
            case 1:
                netType = "2g";
                break;
            case 2:
                netType = "3g";
                break;
            case 3:
                netType = "4g";
                break;
            case 5:
                netType = "wifi";
                break;
            default:
                break;
        }


        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("vid", String.valueOf(params.getVideoId())));
        list.add(new BasicNameValuePair("night",String.valueOf(params.getIsNightMode())));
        list.add(new BasicNameValuePair("showpage", String.valueOf(params.getIsShowPage())));
        list.add(new BasicNameValuePair("fs",String.valueOf(params.getFontSizeMode())));
        list.add(new BasicNameValuePair("cw",String.valueOf(cw)));
        list.add(new BasicNameValuePair("nw",netType));
        list.add(new BasicNameValuePair("rct",params.isDownload()));
        // ish comes from isHttp, so it reflects HttpHttpsManager's state for the news host at the
        // time the URL is built.
        list.add(new BasicNameValuePair("ish", isHttp()));
        sburl.append(RequestParams.RegroupJsonParams(list));
        LogUtil.d("TEST","sburl:"+sburl.toString());
        return sburl.toString();
    }

    /**
     * Returns "0" when isCurAPIHostUseHttp is true for the news host and "1" otherwise; the local
     * variable's name does not change that mapping.
     */
    private static String isHttp()
    {
        boolean isHttpsHost = HttpHttpsManager.getInstance().isCurAPIHostUseHttp("news.app.calbedor.com.cn");
        return isHttpsHost?"0":"1";
    }

    /**
     * 咨询的缓存接口
     *
     * @param params
     * @param listener
     */
    static void getArticleData(ArticlePageParams params, ResponseListener<String> listener)
    {
        // A new servant is made on each call and params and listener are passed straight through;
        // results reach the caller only via the listener.
        ArticlePageDataServant servant = new ArticlePageDataServant();

        servant.getRequestParams(params, listener);
    }

    /**
     * 第三方原文页的缓存接口
     *
     * @param params
     * @param listener
     */
    static void getThirdPartData(ArticlePageParams params, ResponseListener<String> listener)
    {
        ThirdPartPageDataServant servant = new ThirdPartPageDataServant();
        servant.getRequestParams(params, listener);
    }


    /**
     * 说客详情url路径的生成
     */
    public static String makePersuaderPageUrl(PersuaderPageParams params)
    {
        StringBuilder sburl = new StringBuilder();
        // The six pairs come straight from the params getters; cw here is the width stored in
        // params, not read from the display as in makeVideoPageUrl.
        sburl.append("https://content.example/cont_v7.3.0/content/news/shuokecontent");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("n", String.valueOf(params.getPersuaderId())));
        list.add(new BasicNameValuePair("nt", String.valueOf(params.getNightMode())));
        list.add(new BasicNameValuePair("lz", String.valueOf(params.getIsLazyLoad())));
        list.add(new BasicNameValuePair("p", String.valueOf(params.getIsShowHtml())));
        list.add(new BasicNameValuePair("fs", String.valueOf(params.getFontSize())));
        list.add(new BasicNameValuePair("cw", String.valueOf(params.getScreenWidth())));
        sburl.append(RequestParams.RegroupJsonParams(list));
        return sburl.toString();
    }

    /**
     * 说客(微信)详情url路径的生成：与说客页同参数
     */
    public static String makeWeChatPersuaderPageUrl(PersuaderPageParams params)
    {
        // Returns exactly the persuader URL, so both page kinds get the same address for the same
        // params.
        return makePersuaderPageUrl(params);
    }

    // 预加载：NewsThreadPool 按类型请求页面并写入缓存

    public static void getArticleData(Context context, ArticlePageParams params)
    {
        // These preload overloads start servants with no listener; the Context is passed on only
        // to the persuader, WeChat persuader and video servants, and the article and third-party
        // ones do not receive it.
        new ArticlePageDataServant().getRequestParams(params);
    }

    public static void getThirdPardData(Context context, ArticlePageParams params)
    {
        new ThirdPartPageDataServant().getRequestParams(params);
    }

    public static void getPersuaderData(Context context, PersuaderPageParams params)
    {
        new PersuaderPageDataServant().getRequestParams(context, params);
    }

    public static void getWeChatPersuaderData(Context context, PersuaderPageParams params)
    {
        new WeChatPersuaderPageDataServant().getRequestParams(context, params);
    }

    public static void getVideoData(Context context, VideoPageParams params)
    {
        new VideoPageDataServant().getRequestParams(context, params);
    }

    // ---- 以下由 servant 包的旧副本并入：旧页面经 getInstance() 调用的部分 ----

    private static ArticleRequestManager mArticleRequestManager = new ArticleRequestManager();

    /**
     * The instance is created when the class loads, so each call returns that same object.
     */
    public static synchronized ArticleRequestManager getInstance() {
        if (mArticleRequestManager == null) {
            mArticleRequestManager = new ArticleRequestManager();
        }
        return mArticleRequestManager;
    }

    /**
     * 文章详情页url拼接（旧页面参数）
     */
    public String makeArticlePageUrl(com.calbedor.main.article.bean.ArticlePageParams articlePageParams) {
        // Takes the older bean type and builds against a different host and path from the static
        // article builder, with only pm=2, n and t.
        StringBuffer sburl = new StringBuffer();
        sburl.append("https://cont.app.example/cont_v7.3.0/content/news/newscontent");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("n",
                String.valueOf(articlePageParams.getArticleId())));
        list.add(new BasicNameValuePair("t",
                articlePageParams.getNewstype() + ""));
        sburl.append(RequestParams.RegroupJsonParamsNoAPmvInfo(list));
        LogUtil.d("ANON", "137sburl:" + sburl);
        return sburl.toString();
    }

    /**
     * 说客详情url拼接（旧页面参数）
     */
    public String makePersuaderPageUrl(com.calbedor.main.article.bean.PersuaderPageParams persuaderPageParams) {
        // Same pairs and order as the static persuader builder, against a different base path.
        StringBuffer sburl = new StringBuffer();
        sburl.append("https://cont.app.example/cont_v7.3.0/content/news/shuokecontent");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("n",
                String.valueOf(persuaderPageParams.getPersuaderId())));
        list.add(new BasicNameValuePair("nt",
                String.valueOf(persuaderPageParams.getNightMode())));
        list.add(new BasicNameValuePair("lz",
                String.valueOf(persuaderPageParams.getIsLazyLoad())));
        list.add(new BasicNameValuePair("p",
                String.valueOf(persuaderPageParams.getIsShowHtml())));
        list.add(new BasicNameValuePair("fs",
                String.valueOf(persuaderPageParams.getFontSize())));
        list.add(new BasicNameValuePair("cw",
                String.valueOf(persuaderPageParams.getScreenWidth())));
        sburl.append(RequestParams.RegroupJsonParams(list));
        return sburl.toString();
    }

    /**
     * 视频页url拼接（旧页面参数）
     */
    public String makeVideoPageUrl(com.calbedor.main.article.bean.VideoPageParams videoPageParams, Context context) {
        // Unlike the static video builder, no rct or ish pairs are added.
        StringBuffer sburl = new StringBuffer();
        sburl.append("https://cont.app.example/cont_v7.3.0/content/news/videopage");
        int sScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        String networkType = "";
        // Only codes 1, 2, 3 and 5 are mapped; any other code sends "nw" with an empty value.
        switch (NetUtils.getNetWorkType()) {
            case 1:
                networkType = "2g";
                break;
            case 2:
                networkType = "3g";
                break;
            case 3:
                networkType = "4g";
                break;
            case 5:
                networkType = "wifi";
                break;
            default:
                break;
        }
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("vid",
                String.valueOf(videoPageParams.getVideoId())));
        list.add(new BasicNameValuePair("night",
                String.valueOf(videoPageParams.getIsNightMode())));
        list.add(new BasicNameValuePair("showpage",
                String.valueOf(videoPageParams.getIsShowPage())));
        list.add(new BasicNameValuePair("fs",
                String.valueOf(videoPageParams.getFontSizeMode())));
        list.add(new BasicNameValuePair("cw", String.valueOf(sScreenWidth)));
        list.add(new BasicNameValuePair("nw", networkType));
        sburl.append(RequestParams.RegroupJsonParams(list));
        LogUtil.d("TEST", "sburl:" + sburl.toString());
        return sburl.toString();
    }

    /*
     * 读图分享页
     * */
    public String makeReadImagePageShareUrl(String newsType, String pagePos, String entPos, String galleryId) {
        StringBuffer sburl = new StringBuffer();
        // This share URL uses plain http, not https.
        sburl.append("http://comm.app.example/cars/dutusharedcontent");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("ss", newsType));
        list.add(new BasicNameValuePair("sp", pagePos));
        list.add(new BasicNameValuePair("t", entPos));
        list.add(new BasicNameValuePair("imgid", galleryId));
        sburl.append(RequestParams.RegroupHtmlParams_PM(list));
        // Every "pm2" in the assembled string becomes "pm1", including any inside parameter
        // values, e.g. a galleryId containing pm2 would change too.
        String shareurl = sburl.toString().replace("pm2", "pm1");
        LogUtil.d("ANON", "PersuaderPageShareUrl :" + shareurl);
        return shareurl;
    }

    /**
     * Creates a new InBulletinBrandsServant per call and passes cityId, isAddCache and listener to
     * getBulletinBrands; results arrive only through the listener.
     */
    public void getInBulletinBrands(Context context, long cityId, boolean isReadCache, boolean isAddCache, ResponseListener<Map<String, List<QuickIndexBaseEntity>>> listener) {
        InBulletinBrandsServant inBulletinBrandsRequest = new InBulletinBrandsServant();
        inBulletinBrandsRequest.getBulletinBrands(cityId, isAddCache, listener);
    }

    /**
     * 视频列表（旧列表页）：一页 videoedit 视频，阻塞到应答为止（在工作线程调用），失败时返回 null。
     * 条目按旧列表的 NewsEntity 从各条的原始 json 再读一遍。
     */
    public NewsDataResult getVideoList(Context context, String videotype, String pagesize, String lastid,
                                       ReadCachePolicy readCachePolicy, boolean isAddCache) {
        // A one-element array lets the anonymous listener hand its result back, since captured
        // locals must be effectively final.
        final com.calbedor.main.article.bean.result.NewsDataResult[] answer =
                new com.calbedor.main.article.bean.result.NewsDataResult[1];
        // Each callback counts the latch down once, so await returns after success or failure; on
        // failure answer[0] stays null and the method returns null.
        final CountDownLatch done = new CountDownLatch(1);
        // The servant is given a cache key derived from videotype by CacheHelper, plus the paging
        // values and cache settings passed in.
        new VideoServant(CacheHelper.getVideoTransformKey(videotype), videotype, pagesize, lastid, readCachePolicy,
                isAddCache, false).getVideoList(new ResponseListener<com.calbedor.main.article.bean.result.NewsDataResult>() {
            @Override
            public void onReceiveData(com.calbedor.main.article.bean.result.NewsDataResult result, EDataFrom dataFrom, Object tag) {
                answer[0] = result;
                done.countDown();
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                LogUtil.e("ArticleRequestManager", "getVideoList error:" + error);
                done.countDown();
            }
        });
        try {
            // The calling thread waits with no timeout until a callback runs; an interrupt makes
            // the method return null.
            done.await();
        } catch (InterruptedException e) {
            return null;
        }
        if (answer[0] == null) {
            return null;
        }
        // The result is copied field by field from the servant's NewsDataResult type into the
        // older type this method returns.
        NewsDataResult ret = new NewsDataResult();
        ret.newlist.success = answer[0].newlist.success;
        ret.newlist.message = answer[0].newlist.message;
        ret.newlist.Total = answer[0].newlist.Total;
        ret.setIsLoadMore(answer[0].isLoadMore);
        ret.setLastId(answer[0].getLastId());
        ret.newslistpvid = answer[0].newslistpvid;
        ret.newslistupcount = answer[0].newslistupcount;
        // Each item is rebuilt by parsing its jsonString into a NewsEntity; an item whose JSON
        // fails to parse is logged and left out, so 10 source items with one bad string give 9.
        for (BaseNewsEntity item : answer[0].newlist.resourceList) {
            try {
                NewsEntity entity = new NewsEntity();
                entity.parseJSON(new JSONObject(item.jsonString));
                ret.newlist.resourceList.add(entity);
            } catch (Exception e) {
                LogUtil.e("ArticleRequestManager", "getVideoList item:" + e);
            }
        }
        return ret;
    }
}
