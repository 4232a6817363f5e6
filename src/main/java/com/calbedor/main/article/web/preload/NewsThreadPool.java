/*
 * A lazily created singleton that preloads page data on one background HandlerThread. addCacheSync
 * raises a running flag and posts a list of CacheParam to that thread. The handler callback then
 * snapshots the display settings and calls addCache. addCache updates NewsCacheDb, reads back the
 * pending list and sends a typed request through ArticleRequestManager for each key. Work stops
 * early when setCancel or close clears the flag or Wi-Fi is lost. The flag is cleared after a list
 * ends unless another list is already queued.
 */
package com.calbedor.main.article.web.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.main.article.web.preload.bean.PersuaderPageParams;
import com.calbedor.main.article.web.preload.bean.VideoPageParams;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.net.ApiException;

import java.util.List;

public class NewsThreadPool {
	
	private static final String TAG="JIMMY";
	
	public static final  Object CSS_JS_CACHE_LOCK = new byte[0];

    private static NewsThreadPool sNewsThreadPool = null;
    
    /**
     * Written by caller threads in addCacheSync and setCancel and read by the worker loop, so it
     * is volatile to make a cancel visible at the next item.
     */
    private volatile boolean mIsRunning = false;

    private int mSpMode = 0;

    /**
     * Together with the next two fields, this is filled by initPageSetting; each stays 0 until the
     * first list is handled.
     */
    private int mNightMode = 0;

    private int mFontSize = 0;
    
    private int mScreenWidthForPage = 0;
    
    /**
     * Bound to the worker looper, so lists are handled one at a time in the order they were
     * posted.
     */
    private Handler mHandler;

    /**
     * Messages whose obj is not a List are ignored. Returning true marks every message as handled.
     */
    private Handler.Callback mCallBack = new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.obj != null && msg.obj instanceof List<?>) {
                List<CacheParam> list = (List<CacheParam>) msg.obj;
                // The settings are read when this thread starts the list, and every request built
                // from this list uses these values.
                initPageSetting();
                addCache(list);
            }
            return true;
        }
    };
    
    private NewsCacheDb mPageDataCacheDb = NewsCacheDb.getInstance();

	private NewsThreadPool() {
        // The thread is started before getLooper is called, because HandlerThread only supplies a
        // looper once its thread is alive.
        HandlerThread handlerThread = new HandlerThread("PageCacheThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper(), mCallBack);
    }

    /**
     * Synchronized so that concurrent first calls create one instance and one worker thread.
     */
    public static synchronized NewsThreadPool getInstance() {
        if (sNewsThreadPool == null) {
            sNewsThreadPool = new NewsThreadPool();
        }
        return sNewsThreadPool;
    }

    public void dropOriginalPreloadDatabaseAsync() {
        mPageDataCacheDb.dropOriginalDatabaseAsync();
    }
    
    /**
     * Synchronized with the check-and-clear block in addCache, so setting the flag and posting
     * cannot interleave with that check. Message.obtain leaves what as 0, which is the code
     * hasMessages(0) looks for. If setCancel runs before the worker reaches the loop, the database
     * is still updated but no page is fetched.
     */
    public synchronized void addCacheSync(List<CacheParam> cacheParams) {
        mIsRunning = true;
        if (mHandler != null) {
            Message msg = Message.obtain(mHandler);
            msg.obj = cacheParams;
            msg.sendToTarget();
        }
    }

    /**
     * Runs on the worker thread. Old entries are removed and new ones stored before the list is
     * read back. The loop walks what the database returns, not the argument.
     */
    private void addCache(List<CacheParam> cacheParams) {
        // 先删除旧的数据
        mPageDataCacheDb.removeOldData(cacheParams);
        mPageDataCacheDb.setPageData(cacheParams);
        // 获取所有要下载的数据
        List<CacheParam> waitGetPageCacheList = mPageDataCacheDb.getCacheParams();
        try {
            for (int i = 0; i < waitGetPageCacheList.size(); i++) {
                // 如果执行中关闭或者切换了网络，停止下载
                if (!mIsRunning || !NetUtils.isWifi()) {
                    break;
                }
                CacheParam cacheParam = waitGetPageCacheList.get(i);
                String key = cacheParam.key;
                String requestSource = cacheParam.requestSource;
                // 根据key下载不同的数据
                String[] array = key.split(":");
                if (array.length> 1) {
                    int cacheType = Integer.parseInt(array[0]);
                    int id = Integer.parseInt(array[1]);
                    String time = "";
                    if (array.length >= 3) {
                        time =array[2];
                    }
                    String serializeOrders = "";
                    if (array.length >= 4){
                        serializeOrders = array[3];
                    }
                    // Only type 0 passes serializeOrders. Unknown types are skipped without a
                    // request.
                    switch (cacheType) {
                        case 0:
                            addArticlePageCache(id, cacheType,time,serializeOrders,requestSource);
                            break;
                        case 1:
                            addVideoPageCache(id, cacheType,time,requestSource);
                            break;
                        case 2:
                            addPersuaderPageCache(id, cacheType,time,requestSource);
                            break;
                        case 16:
                        	addThirdPartPageCache(id, cacheType,time,requestSource);
                            break;
                        case 17:
                            addWechatShuokePageCache(id, cacheType,time,requestSource);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached after a normal end, a break or a caught exception, so the flag is
        // cleared once a list is done, unless another list is already queued.
        synchronized (this) {
            if (!mHandler.hasMessages(0)) mIsRunning = false;
        }
    }

	private void addArticlePageCache(int articleId, int newstype,String time,String serializeOrders,String requestSource) throws ApiException {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + articleId + " newstype : "  + newstype + ", serializeOrders Id:" + serializeOrders);
        ArticlePageParams params = createArticlePageParam(articleId, newstype,time,serializeOrders,requestSource);
        ArticleRequestManager.getArticleData(PluginContext.getInstance().getContext(),params);
    }
	
	private void addPersuaderPageCache(int persuaderId, int newstype,String time,String requestSource) throws ApiException {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + persuaderId + " newstype : "  + newstype);
        PersuaderPageParams params = createPersuaderPageParam(persuaderId, newstype,time,requestSource);
        ArticleRequestManager.getPersuaderData(PluginContext.getInstance().getContext(),params);
    }
	
	private void addVideoPageCache(int videoId, int newstype,String time,String requestSource) throws ApiException {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + videoId + " newstype : "  + newstype);
        // Video requests read the screen width from DataCache at request time instead of using the
        // snapshot in mScreenWidthForPage.
        int device = DataCache.getScreenWidthForPage();
        VideoPageParams params = createVideoPageParam(videoId, device, newstype,time,requestSource);
        ArticleRequestManager.getVideoData(PluginContext.getInstance().getContext(),params);
    }
	
	private void addThirdPartPageCache(int articleId, int newstype,String time,String requestSource) throws ApiException {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + articleId + " newstype : "  + newstype);
        ArticlePageParams params = createThirdArticlePageParam(articleId, newstype,time,requestSource);
        ArticleRequestManager.getThirdPardData(PluginContext.getInstance().getContext(),params);
    }
    
	/**
	 * The WeChat type reuses the persuader parameter builder and differs only in the request
	 * method called.
	 */
	private void addWechatShuokePageCache(int persuaderId, int newstype,String time,String requestSource) throws ApiException {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + persuaderId + " newstype : "  + newstype);
        PersuaderPageParams params = createPersuaderPageParam(persuaderId, newstype,time,requestSource);
        ArticleRequestManager.getWeChatPersuaderData(PluginContext.getInstance().getContext(),params);
    }

	/**
	 * Article parameters carry no font, night-mode or width settings; only the id, type, time,
	 * download flag, orders and source are set.
	 */
	private ArticlePageParams createArticlePageParam(int articleId,int newstype,String time,String serializeOrders,String requestSource) {
    	LogUtil.d(TAG, "createArticlePageParam..." );
        ArticlePageParams params = new ArticlePageParams();
        params.setArticleId(articleId);
        params.setNewstype(newstype);
        params.setUpdateTime(time);
        params.setDownload(true);
        params.serializeOrders = serializeOrders;
        params.requestSource = requestSource;
        return params;
    }
	
	/**
	 * Same as createArticlePageParam except that serializeOrders is left unset.
	 */
	private ArticlePageParams createThirdArticlePageParam(int articleId,int newstype,String time,String requestSource) {
        LogUtil.d(TAG, "createArticlePageParam..." );
        ArticlePageParams params = new ArticlePageParams();
        params.setArticleId(articleId);
        params.setNewstype(newstype);
        params.setUpdateTime(time);
        params.setDownload(true);
        params.requestSource = requestSource;
        return params;
    }
	
    /**
     * Lazy load is fixed at 0 and HTML display at 1. Font, night mode and width come from the last
     * initPageSetting snapshot.
     */
    private PersuaderPageParams createPersuaderPageParam(int persuaderId,int newstype,String time,String requestSource) {
    	LogUtil.d(TAG, "createPersuaderPageParam..." );
    	PersuaderPageParams params = new PersuaderPageParams();
        params.setFontSize(mFontSize);
        params.setIsLazyLoad(0);
        params.setIsShowHtml(1);
        params.setNightMode(mNightMode);
        params.setPersuaderId(persuaderId);
        params.setScreenWidth(mScreenWidthForPage);
        params.setNewstype(newstype);
        params.setUpdateTime(time);
        params.setDownload(true);
        params.requestSource = requestSource;
        return params;
    }
    
    private VideoPageParams createVideoPageParam(int videoId,int screenWidth,int newstype,String time,String requestSource) {
    	LogUtil.d(TAG, "createVideoPageParam..." );
    	VideoPageParams params = new VideoPageParams();
        params.setVideoId(videoId);
        params.setIsNightMode(mNightMode);
        params.setIsShowPage(1);
        params.setFontSizeMode(mFontSize);
        params.setScreenWidth(screenWidth);
        params.setNewstype(newstype);
        params.setUpdateTime(time);
        params.setDownload(true);
        params.requestSource = requestSource;
        return params;
    }

    /**
     * The callback calls this before each list, so every request in a list uses the settings
     * current when that list started.
     */
    public void initPageSetting() {
    	LogUtil.d(TAG, "initPageSetting..." );
        mFontSize = ArticleSetUtil.getFontSize();
        mSpMode = ArticleSetUtil.getPicMode();
        mNightMode = ArticleSetUtil.getSkinMode();
        mScreenWidthForPage = DataCache.getScreenWidthForPage();
    }
    
    public boolean isRunning() {
        return mIsRunning;
    }
    
    /**
     * Clears the flag only. A request that is already running is not interrupted, and the loop
     * stops before the next item.
     */
    public void setCancel() {
        if (mIsRunning) {
            mIsRunning = false;
        }
    }

    /**
     * Cancels current work only; the worker thread keeps running and still accepts later lists.
     */
    public void close() {
        setCancel();
    }

}
