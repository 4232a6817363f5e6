/*
 * Builds the URLs that article, picture-text, persuader, series, third-party and video pages load
 * or share, and starts or performs the network requests behind them by handing each one to a
 * servant or requester. There are two URL forms: a fixed endpoint followed by "-n<id>.html", or an
 * endpoint followed by a NameValuePair list that a RequestParams formatter turns into a suffix.
 * Every data method creates a fresh servant or requester, so no request state carries over between
 * calls. The inner requester classes make callback-based servants blocking. The caller waits on a
 * per-call lock until onReceiveData or onFailure sets mDone, then gets the stored result, or null
 * after a failure.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.bean.ArticlePageParams;
import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.NewsImageDataResult;
import com.calbedor.main.article.bean.PersuaderPageParams;
import com.calbedor.main.article.bean.PicTextEntity;
import com.calbedor.main.article.bean.QuickIndexBaseEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.bean.VideoPageParams;
import com.calbedor.main.article.bulletin.servant.BulletinListServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.RequestParams;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static fields, so the single instance from getInstance carries no per-request state
 * and can be shared by any caller.
 */
public class ArticleRequestManager {

    private static ArticleRequestManager mArticleRequestManager = new ArticleRequestManager();
    /**
     * Log tag for the success and error lines written by the inner requesters' callbacks.
     */
    private static final String TAG = "ArticleRequestManager";

    /**
     * The field is filled when the class loads. The synchronized null check means concurrent
     * callers still get one instance if the field is ever null.
     */
    public static synchronized ArticleRequestManager getInstance() {
        if (mArticleRequestManager == null) {
            mArticleRequestManager = new ArticleRequestManager();
        }
        return mArticleRequestManager;
    }



    /**
     * 图文详情分享url拼接
     *
     * @param id
     * @return
     */
    public String makePicTextShareUrl(String id) {
        // The id is placed into the path as given, with no encoding, so it must already be
        // URL-safe. For id "123" the result ends in "newssharedcontent-n123.html".
        StringBuffer sburl = new StringBuffer();
        sburl.append("http://cont.app.example/autov7.2.0/content/news/newssharedcontent");
        sburl.append("-n").append(id);
        sburl.append(".html");
        return sburl.toString();
    }

    /**
     * 说客详情url拼接
     *
     * @param persuaderPageParams
     * @return
     */
    public String makePersuaderPageUrl(PersuaderPageParams persuaderPageParams) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("https://cont.app.example/cont_v7.3.0/content/news/shuokecontent");
        // Parameters keep their insertion order, n, nt, lz, p, fs, cw. String.valueOf turns each
        // getter result into text before RegroupJsonParams builds the suffix appended after the
        // endpoint.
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
     * 说客分享url拼接
     *
     * @param persuaderPageParams
     * @return
     */
    public String makePersuaderPageShareUrl(PersuaderPageParams persuaderPageParams) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("http://cont.app.example/autov7.2.0/content/news/shuokesharedcontent");
        // Same path form as the picture-text share link but keyed by the persuader id. For id 55
        // the URL ends in "shuokesharedcontent-n55.html". No other PersuaderPageParams field takes
        // part.
        sburl.append("-n").append(String.valueOf(persuaderPageParams.getPersuaderId()));
        sburl.append(".html");
        LogUtil.d("ANON", "PersuaderPageShareUrl :" + sburl.toString());
        return sburl.toString();
    }

    /*
     * 读图分享页
    * */
    public String makeReadImagePageShareUrl(String newsType, String pagePos, String entPos, String galleryId) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("http://comm.app.example/cars/dutusharedcontent");
        // The four string arguments are added as given, in the order ss, sp, t, imgid, and then
        // formatted by RegroupHtmlParams_PM rather than the JSON formatter.
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("ss", newsType));
        list.add(new BasicNameValuePair("sp", pagePos));
        list.add(new BasicNameValuePair("t", entPos));
        list.add(new BasicNameValuePair("imgid", galleryId));
        sburl.append(RequestParams.RegroupHtmlParams_PM(list));
        // String.replace swaps every occurrence of "pm2" in the whole built string for "pm1",
        // endpoint and parameter values included, so any "pm2" the formatter produced reaches the
        // share link as "pm1".
        String shareurl = sburl.toString().replace("pm2", "pm1");
        LogUtil.d("ANON", "PersuaderPageShareUrl :" + shareurl);
        return shareurl;
    }

    /**
     * 文章详情页url拼接
     *
     * @param articlePageParams
     * @return
     */
    public String makeArticlePageUrl(ArticlePageParams articlePageParams) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("https://cont.app.example/cont_v7.3.0/content/news/newscontent");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        // pm is fixed at "2" and listed first. The list goes to RegroupJsonParamsNoAPmvInfo
        // instead of RegroupJsonParams, so this URL is formatted differently from the persuader,
        // series and video URLs.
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
     * 文章详情页分享url拼接
     *
     * @param articlePageParams
     * @return
     */
    public String makeArticlePageShareUrl(ArticlePageParams articlePageParams) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("http://cont.app.example/autov7.2.0/content/news/newssharedcontent");
        // Only the article id is used. Changing any other ArticlePageParams field leaves the share
        // link unchanged.
        sburl.append("-n").append(String.valueOf(articlePageParams.getArticleId()));
        sburl.append(".html");
        LogUtil.d("ANON", "ArticlePageShareUrl:" + sburl);
        return sburl.toString();
    }

    /**
     * 车系详情页指导url拼接
     *
     * @param articlePageParams
     * @return
     */
    public String makeSeriesDetailUrl(ArticlePageParams articlePageParams) {
        StringBuffer sburl = new StringBuffer();
        // Nine parameters are sent in a fixed order, n, lz, sp, nt, sa, p, c, fs, cw. Each is
        // converted with String.valueOf, and c carries the series name.
        sburl.append("http://cont.app.example/autov5.6.0/content/news/seriesexplain");
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("n",
                String.valueOf(articlePageParams.getArticleId())));
        list.add(new BasicNameValuePair("lz",
                String.valueOf(articlePageParams.getIsLazyLoad())));
        list.add(new BasicNameValuePair("sp",
                String.valueOf(articlePageParams.getSpMode())));
        list.add(new BasicNameValuePair("nt",
                String.valueOf(articlePageParams.getNightMode())));
        list.add(new BasicNameValuePair("sa",
                String.valueOf(articlePageParams.getIsShowAd())));
        list.add(new BasicNameValuePair("p",
                String.valueOf(articlePageParams.getPageIndex())));
        list.add(new BasicNameValuePair("c",
                String.valueOf(articlePageParams.getSeriesName())));
        list.add(new BasicNameValuePair("fs",
                String.valueOf(articlePageParams.getFontSize())));
        list.add(new BasicNameValuePair("cw",
                String.valueOf(articlePageParams.getScreenWidth())));

        sburl.append(RequestParams.RegroupJsonParams(list));
        LogUtil.d("TEST1", "137sburl:" + sburl);
        return sburl.toString();
    }
	
    /**
     * 第三方文章详情页url拼接
     *
     * @param newsId
     * @return
     */
    public String makeThirdPageUrl(int newsId) {

        // Uri.Builder percent-encodes each query value and inserts the "?" and "&" separators. For
        // newsId 42 the result ends in "ThridFinalPage.aspx?newsid=42&pm=2".
        Uri uri = Uri.parse("https://cont.app.example/cont_v7.3.0/News/ThridFinalPage.aspx").buildUpon()
                .appendQueryParameter("newsid", String.valueOf(newsId))
                .appendQueryParameter("pm", "2")
                .build();
        return uri.toString();
    }

    /**
     * 视频页url拼接
     *
     * @param videoPageParams
     * @param context
     * @return
     */
    public String makeVideoPageUrl(VideoPageParams videoPageParams, Context context) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("https://cont.app.example/cont_v7.3.0/content/news/videopage");
        // cw is the display width in physical pixels, taken from the context's resources rather
        // than from VideoPageParams, so it follows the current orientation.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int sScreenWidth = displayMetrics.widthPixels;
        // Stays empty for any network type the switch does not list, so nw is sent with an empty
        // value in that case.
        String networkType = "";
        String mAppNetType = NetUtil.getNetworkType(context);
        // A switch on a String throws NullPointerException for null, so NetUtil.getNetworkType
        // must return a non-null value here. Only four constants map to short names; for example,
        // "NETWORK_TYPE_4G" becomes "4g".
        switch (mAppNetType) {
            case "NETWORK_TYPE_WIFI":
                networkType = "wifi";
                break;
            case "NETWORK_TYPE_4G":
                networkType = "4g";
                break;
            case "NETWORK_TYPE_3G":
                networkType = "3g";
                break;
            case "NETWORK_TYPE_2G":
                networkType = "2g";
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
        // The pixel width is added as text, so a 1080-pixel-wide display gives cw=1080.
        list.add(new BasicNameValuePair("cw", String.valueOf(sScreenWidth)));
        list.add(new BasicNameValuePair("nw", networkType));
        sburl.append(RequestParams.RegroupJsonParams(list));
        LogUtil.d("TEST", "sburl:" + sburl.toString());
        return sburl.toString();
    }

    /**
     * 视频页分享url拼接
     *
     * @param videoPageParams
     * @return
     */
    public String makeVideoPageShareUrl(VideoPageParams videoPageParams) {
        StringBuffer sburl = new StringBuffer();
        sburl.append("http://cont.app.example/autov7.2.0/content/news/videosharedcontent");
        // Keyed only by the video id. For id 7 the link ends in "videosharedcontent-n7.html".
        sburl.append("-n").append(String.valueOf(videoPageParams.getVideoId()));
        sburl.append(".html");
        LogUtil.d("ANON", "makeVideoPageShareUrl:" + sburl.toString());
        return sburl.toString();
    }

    /**
     * 获取读图图片数据
     *
     * @param galleryId
     * @param imageId
     * @param listener
     */
    public void getNewsImage(int galleryId, String imageId, ResponseListener<NewsImageDataResult> listener) {
        // A new servant serves each call, and the result reaches listener instead of being
        // returned.
        NewsImageServant commentRequest = new NewsImageServant();
        commentRequest.getNewsImages(galleryId, imageId, listener);
    }

    /**
     * 获取说客读图图片数据
     *
     * @param galleryId
     * @param imageId
     * @param listener
     */
    public void getLobbyistsNewsImage(int galleryId, String imageId, ResponseListener<NewsImageDataResult> listener) {
        // Same shape as getNewsImage but through LobbyistsImageServant, which is a separate
        // servant class.
        LobbyistsImageServant commentRequest = new LobbyistsImageServant();
        commentRequest.getLobbyistsImage(galleryId, imageId, listener);
    }

    /**
     * 图文详情数据加载
     *
     * @param articlePictureTextActivity
     * @param galleryId
     * @param refreshThread
     * @param isAddCache
     * @param listener
     */
    public void getPicTextDatas(ArticlePictureTextActivity articlePictureTextActivity, int galleryId,
                                boolean refreshThread, boolean isAddCache, ResponseListener<Result<PicTextEntity>> listener) {
        // A fresh PicTextDataServant fetches the gallery, and the parsed entity reaches listener
        // wrapped in a Result.
        PicTextDataServant commentRequest = new PicTextDataServant();
        commentRequest.getPictureText(galleryId, listener);
    }

    /**
     * 获取新闻列表
     *
     * @param cityid
     * @param newstype
     * @param pagesize
     * @param pageindex
     * @param pre20endTime
     * @param readCachePolicy
     * @param isAddCache
     * @return NewsDataResult
     */
    public NewsDataResult getNewsList(String cityid, String newstype, String pagesize,
                                      String pageindex, String pre20endTime, ReadCachePolicy readCachePolicy, boolean isAddCache, String subjectId) {
        // Fills lastId with null and defers to the next overload, which in turn adds operation 0.
        return getNewsList(cityid, newstype, pagesize, pageindex, pre20endTime, readCachePolicy, isAddCache, null, subjectId);
    }

    /**
     * 获取新闻列表
     *
     * @param cityid
     * @param newstype
     * @param pagesize
     * @param pageindex
     * @param pre20endTime
     * @param readCachePolicy
     * @param isAddCache
     * @param lastId
     * @return
     */
    public NewsDataResult getNewsList(String cityid, String newstype, String pagesize, String pageindex, String pre20endTime,
                                      ReadCachePolicy readCachePolicy, boolean isAddCache, String lastId, String subjectId) {
        // Adds operation 0 so that every getNewsList overload ends in the full form below.
        return getNewsList(cityid, newstype, pagesize, pageindex, pre20endTime, readCachePolicy, isAddCache, lastId, subjectId, 0);
    }

    /**
     * 获取新闻列表
     *
     * @param cityid
     * @param newstype
     * @param pagesize
     * @param pageindex
     * @param pre20endTime
     * @param readCachePolicy
     * @param isAddCache
     * @param lastId
     * @param operation
     * @return
     */
    public NewsDataResult getNewsList(String cityid, String newstype, String pagesize, String pageindex, String pre20endTime,
                                      ReadCachePolicy readCachePolicy, boolean isAddCache, String lastId, String subjectId, int operation) {
        // Blocks the calling thread until NewsServant reports, then returns its result, or null on
        // failure. It must therefore not run on the thread that delivers the servant's callbacks.
        NewsListRequester requester = new NewsListRequester();
        return requester.getNewsList(cityid, newstype, pagesize, pageindex, pre20endTime, readCachePolicy, isAddCache, lastId, subjectId, operation);
    }

    /***
     * 请求最新新闻列表数据
     * @param mContext 上下文
     * @param readcache 读取缓存策略
     * @param isAddCache 是否操作缓存
     * @param listener 数据监听
     **/
    public void requestNewsLatestList(Context mContext, ReadCachePolicy readcache,
                                      boolean isAddCache, String lastId, String subjectId, ResponseListener listener) {
        // Unlike getNewsList this does not block. The request starts and the outcome goes to
        // listener.
        NewsListRequester requester = new NewsListRequester();
        requester.requestNewsLatestList(mContext, readcache, isAddCache, lastId, subjectId, listener);
    }

    /**
     * 获取视频列表
     *
     * @param mContext
     * @param videotype
     * @param pagesize
     * @param date
     * @param readCachePolicy
     * @param isAddCache
     * @return NewsDataResult
     */
    public NewsDataResult getVideoList(Context mContext, String videotype, String pagesize,
                                       String date, ReadCachePolicy readCachePolicy, boolean isAddCache) {
        // Arguments reach VideoListRequester.getVideoList by position, so videotype, pagesize and
        // date fill its cityid, newstype and time parameters. The call blocks until the servant
        // answers.
        VideoListRequester requester = new VideoListRequester();
        return requester.getVideoList(mContext, videotype, pagesize, date, readCachePolicy, isAddCache);
    }

    /**
     * 获取说客列表
     *
     * @param mContext
     * @param pagesize
     * @param date
     * @param readCachePolicy
     * @param isAddCache
     * @return
     */
    public NewsDataResult getSpeakerList(Context mContext, String pagesize,
                                         String date, ReadCachePolicy readCachePolicy, boolean isAddCache) {
        // By position, pagesize and date fill SpeakerListRequester's cityid and newstype
        // parameters. The call blocks until SpeakerServant answers and returns null on failure.
        SpeakerListRequester requester = new SpeakerListRequester();
        return requester.getSpeakerList(mContext, pagesize, date, readCachePolicy, isAddCache);
    }

    /**
     * 获取评论列表 通过文章id
     *
     * @param newsId
     * @param refreshThread
     * @param isAddCache
     * @return
     */
    public NewsEntity getArticleReplyData(Context mContext, String newsId, boolean refreshThread, boolean isAddCache) throws ApiException {
        // Blocks until NewsReplyServant reports. It returns null when the request fails, and an
        // interrupted wait returns whatever has been stored so far.
        ArticleReplyRequester requester = new ArticleReplyRequester();
        return requester.getArticleReplyData(mContext, newsId);
    }

    /**
     * 获取文章内容
     *
     * @param mContext
     * @throws ApiException
     */
    public void getArticleData(Context mContext, ArticlePageParams articlePageParams) throws ApiException {
        // The page-content methods each build a new servant and call its getRequestParams with the
        // context and page params; nothing is returned to the caller.
        ArticlePageDataServant request = new ArticlePageDataServant();
        request.getRequestParams(mContext, articlePageParams);
    }

    /**
     * 获取第三方文章内容
     *
     * @param mContext
     * @param articlePageParams
     * @throws ApiException
     */
    public void getThirdPardData(Context mContext, ArticlePageParams articlePageParams) throws ApiException {
        ThirdPartPageDataServant request = new ThirdPartPageDataServant();
        request.getRequestParams(mContext, articlePageParams);
    }

    /**
     * 获取说客文章内容
     *
     * @param mContext
     * @param persuaderPageParams
     * @throws ApiException
     */
    public void getPersuaderData(Context mContext, PersuaderPageParams persuaderPageParams) throws ApiException {
        PersuaderPageDataServant request = new PersuaderPageDataServant();
        request.getRequestParams(mContext, persuaderPageParams);
    }

    /**
     * 获取视频页面内容
     *
     * @param mContext
     * @param params
     */
    public void getVideoData(Context mContext, VideoPageParams params) {
        VideoPageDataServant request = new VideoPageDataServant();
        request.getRequestParams(mContext, params);
    }

    public void getInBulletinBrands(Context context, long cityId, boolean isReadCache, boolean isAddCache, ResponseListener<Map<String, List<QuickIndexBaseEntity>>> listener) {
        // The brand map reaches listener, grouping QuickIndexBaseEntity lists under string keys.
        InBulletinBrandsServant inBulletinBrandsRequest = new InBulletinBrandsServant();
        inBulletinBrandsRequest.getBulletinBrands(cityId, isAddCache, listener);
    }

    /**
     * 获取评论请求
     */
    public class ArticleReplyRequester {
        /**
         * Carries the callback's result to the waiting caller. It is reset to null at the start of
         * each call so an old value cannot leak out.
         */
        private NewsEntity mNewsEntity = null;
        /**
         * Set true by either callback and never cleared, so one requester instance serves one
         * call. The manager creates a new one for every request.
         */
        private boolean mDone = false;

        public NewsEntity getArticleReplyData(Context mContext, String newsId) {
            // A new lock per call serves both as the monitor for wait and notify and as the guard
            // for mDone.
            final Object lock = new Object();
            mNewsEntity = null;
            NewsReplyServant commentRequest = new NewsReplyServant(mContext, newsId);
            commentRequest.getNewsReplyData(new ResponseListener<NewsEntity>() {
                @Override
                public void onReceiveData(NewsEntity result, EDataFrom dataFrom, Object tag) {
                    LogUtil.d(TAG, "getArticleReplyData success:" + result);
                    // Written just before the lock is taken. The waiting thread must reacquire the
                    // same lock after notify, so it sees this value when it returns.
                    mNewsEntity = result;
                    synchronized (lock) {
                        // Setting the flag under the lock means a callback that fires before the
                        // caller reaches wait is not lost. The while loop finds mDone already true
                        // and never waits.
                        mDone = true;
                        lock.notify();
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    LogUtil.e(TAG, "getArticleReplyData error:" + error);
                    mNewsEntity = null;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }
                }
            });
            // Taking the lock here and waiting releases it, which lets a callback on another
            // thread enter its synchronized block and wake this thread.
            synchronized (lock) {
                try {
                    // Waits until a callback has reported, so any outcome other than a
                    // successful callback ends in null.
                    while (!mDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early. The stack trace is printed and the method
                    // falls through to return the current value, usually null.
                    e.printStackTrace();
                }
            }
            return mNewsEntity;
        }
    }

    /**
     * 说客列表请求类
     */
    public class SpeakerListRequester {
        /**
         * Same handshake as ArticleReplyRequester: a result slot, a one-shot completion flag, and
         * a lock created per call.
         */
        private NewsDataResult mNewsListDataResult = null;
        private boolean mDone = false;

        public NewsDataResult getSpeakerList(Context mContext, String cityid, String newstype,
                                             ReadCachePolicy readCachePolicy, boolean isAddCache) {
            final Object lock = new Object();
            mNewsListDataResult = null;
            // The servant receives all four request arguments in its constructor, and
            // getSpeakerList only takes the listener.
            SpeakerServant commentRequest = new SpeakerServant(mContext, cityid, newstype, readCachePolicy, isAddCache);
            commentRequest.getSpeakerList(new ResponseListener<NewsDataResult>() {
                @Override
                public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                    LogUtil.d(TAG, "getSpeakerList success:" + result);
                    mNewsListDataResult = result;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    LogUtil.e(TAG, "getSpeakerList error:" + error);
                    mNewsListDataResult = null;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }

                }
            });
            synchronized (lock) {
                try {
                    // A loop instead of a single wait, so a spurious wakeup cannot return before a
                    // callback has set mDone.
                    while (!mDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mNewsListDataResult;
        }
    }


    /**
     * 快报 新闻 列表
     */
     public class BulletinListRequester {

        /**
         * Blocking wrapper around BulletinListServant using the same lock-and-flag handshake as
         * the other requesters.
         */
        private NewsDataResult mNewsListDataResult = null;
        private boolean mDone = false;

        public NewsDataResult getBulletinList(Context mContext,int brandId,int mCurrentLeft,int pageIndex,String cityId,
                                              ReadCachePolicy readCachePolicy, boolean isAddCache) {
            final Object lock = new Object();
            mNewsListDataResult = null;
            // Brand, mCurrentLeft, page index, city id and cache settings all go into the
            // servant's constructor; getBulletinList only takes the listener.
            BulletinListServant commentRequest = new BulletinListServant(mContext, brandId,mCurrentLeft,pageIndex, cityId,readCachePolicy, isAddCache);
            commentRequest.getBulletinList(new ResponseListener<NewsDataResult>() {
                @Override
                public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                    LogUtil.d(TAG, "getBulletinList success:" + result);
                    mNewsListDataResult = result;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    LogUtil.e(TAG, "getBulletinList error:" + error);
                    // Clearing the result on failure means the caller sees null for both a failed
                    // request and a null payload.
                    mNewsListDataResult = null;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }
                }
            });
            synchronized (lock) {
                try {
                    while (!mDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mNewsListDataResult;
        }
     }

    /**
     * 视频列表请求类
     */
    public class VideoListRequester {
        /**
         * Result slot and one-shot flag for the blocking video-list call, reset and set exactly as
         * in the other requesters.
         */
        private NewsDataResult mNewsListDataResult = null;
        private boolean mDone = false;

        public NewsDataResult getVideoList(Context mContext, String cityid, String newstype,
                                           String time, ReadCachePolicy readCachePolicy, boolean isAddCache) {
            final Object lock = new Object();
            mNewsListDataResult = null;
            // time is forwarded to VideoServant together with the city, type and cache settings.
            VideoServant commentRequest = new VideoServant(mContext, cityid, newstype, time, readCachePolicy, isAddCache);
            commentRequest.getVideoList(new ResponseListener<NewsDataResult>() {
                @Override
                public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                    LogUtil.d(TAG, "getVideoList success:" + result);
                    mNewsListDataResult = result;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    LogUtil.e(TAG, "getVideoList error:" + error);
                    mNewsListDataResult = null;
                    synchronized (lock) {
                        mDone = true;
                        lock.notify();
                    }

                }
            });
            synchronized (lock) {
                try {
                    while (!mDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mNewsListDataResult;
        }
    }

    /**
     * 新闻列表请求类
     */
    public class NewsListRequester {
        /**
         * Result slot and one-shot flag for getNewsList; requestNewsLatestList does not use them.
         */
        private NewsDataResult mNewsListDataResult = null;
        private boolean mDone = false;

        public NewsDataResult getNewsList(final String cityid, final String newstype, String pagesize, String pageindex,
                                          String pre20endTime, ReadCachePolicy readCachePolicy, boolean isAddCache, String lastId, String subjectId,
                                          int operation) {
            final Object lock = new Object();
            mNewsListDataResult = null;
            // NewsServant receives most parameters twice: once in its constructor, and again in
            // getNewsList together with operation and subjectId, which the constructor does not
            // take.
            NewsServant commentRequest = new NewsServant(cityid, newstype, pagesize, pageindex, pre20endTime, readCachePolicy,
                    isAddCache, lastId);
            commentRequest.getNewsList( operation, cityid, newstype, pagesize, pageindex,
                    pre20endTime, isAddCache, lastId, subjectId, new ResponseListener<NewsDataResult>() {

                        @Override
                        public void onReceiveData(NewsDataResult result, EDataFrom dataFrom, Object tag) {
                            LogUtil.d(TAG, "getNewsList success:" + result);
                            mNewsListDataResult = result;
                            synchronized (lock) {
                                mDone = true;
                                lock.notify();
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            LogUtil.e(TAG, "getNewsList error:" + error);
                            mNewsListDataResult = null;
                            synchronized (lock) {
                                mDone = true;
                                lock.notify();
                            }
                        }
                    });
            // Returns only after onReceiveData or onFailure has run. wait() has no timeout, so if
            // neither callback fires, the thread stays blocked.
            synchronized (lock) {
                try {
                    while (!mDone) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return mNewsListDataResult;

        }

        public void requestNewsLatestList(final Context mContext, ReadCachePolicy readcache,
                                          boolean isAddCache, String lastId, String subjectId, ResponseListener responseListener) {
            // Does not block. Parameters are added to the servant, the listener is attached, and
            // requestNewsList starts the request, with responseListener receiving the outcome.
            FirstNewsServant servant = new FirstNewsServant(mContext, readcache, isAddCache);
            String currentCityId = LocationHelper.getInstance().getCurrentCityId();
            // With a lastId the city is sent as "0" and l carries the id; without one, c is the
            // current city and l is "0". For lastId "987" this gives c=0 and l=987; for null or ""
            // it gives the current city id and l=0.
            servant.addParams("c", !TextUtils.isEmpty(lastId) ? "0" : currentCityId);
            servant.addParams("l", TextUtils.isEmpty(lastId) ? "0" : lastId);
            // subjectId is added as given, even when null or empty.
            servant.addParams("sd", subjectId);
            // The listener is attached before requestNewsList so the servant has somewhere to
            // deliver the response.
            servant.setResponseListener(responseListener);
            servant.requestNewsList();
        }
    }

}
