/*
 * Prefetches article, video, persuader, platform and third-party pages into the news cache on one
 * background looper thread, only while the device is on Wi-Fi. A caller posts a list of cache keys
 * with addCacheSync. The looper thread reads the current page settings, refreshes the cache's key
 * set from that list and requests each key's page through the matching request manager. mIsRunning
 * is shared between callers and the looper thread: setCancel lowers it to stop the loop between
 * keys, and the loop clears it itself once no further list is queued.
 */
package com.calbedor.main.article.servant;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.ArticlePageParams;
import com.calbedor.main.article.bean.PersuaderPageParams;
import com.calbedor.main.article.bean.VideoPageParams;
import com.calbedor.main.article.platform.bean.PlatformArticlePageParams;
import com.calbedor.main.article.platform.servant.PlatFormArticleRequestManager;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.SysUtil;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewsThreadPool
{
    private static NewsThreadPool sNewsThreadPool = null;
    private static ArrayBlockingQueue<Runnable> mBlockingQueue = new ArrayBlockingQueue<Runnable>(2, true);
    private static AbstractExecutorService mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    
    /**
     * Written by callers and by the looper thread, hence volatile. The download loop rechecks it
     * before every key.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Snapshot taken by initPageSetting at the start of each list. The param builders read these
     * values, so every page of one list is requested with the same settings.
     */
    private int mSpMode = 0;
    private int mNightMode = 0;
    private int mFontSize = 0;
    private int mScreenWidthForPage = 0;
    
    private NewsCacheDb mPageDataCacheDb;
    private static final String TAG = "JIMMY";
    /**
     * Lock shared with PersuaderPageDataServant, whose CSS/JS checks from several background
     * threads run one at a time while holding it.
     */
    public static final Object CSS_JS_CACHE_LOCK = new byte[0];
    
    /**
     * Runs on PageCacheThread. A message whose obj is not a List is dropped, and the callback
     * returns true so the Handler does no further handling.
     */
    private Handler.Callback mCallBack = new Handler.Callback() {
        
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.obj!=null && msg.obj instanceof List) {
                // Settings must be read before addCache, because the param builders use the
                // snapshot fields.
                initPageSetting();
                addCache((List<String>)msg.obj);
            }
            return true;
        }
    };
    
    
    private Handler mHandler;
    
    /**
     * The dedicated HandlerThread serialises lists: a second list waits in the looper queue until
     * the first one's loop returns.
     */
    private NewsThreadPool()
    {
        mPageDataCacheDb = NewsCacheDb.getInstance();
        HandlerThread thread = new HandlerThread("PageCacheThread");
        thread.start();
        mHandler = new Handler(thread.getLooper(), mCallBack);
    }
    
    /**
     * Synchronized so that two threads calling first at the same time cannot create two instances,
     * each with its own looper thread.
     */
    public static synchronized NewsThreadPool getInstance()
    {
        if(sNewsThreadPool == null) sNewsThreadPool = new NewsThreadPool();
        return sNewsThreadPool;
    }

	/**
	 * Returns right after posting. Page settings are read on the looper thread when it starts
	 * each list, so a later call does not change the settings of a list already downloading.
	 */
	public synchronized void addCacheSync(final List<String> listNeedToCache)
    {
		// Set before posting, so isRunning() is true at once. This also undoes an earlier
		// setCancel for the lists now in the queue.
		mIsRunning=true;
		
		if (mHandler!=null) {
		    // Message.obtain(handler) leaves what at 0, which is what hasMessages(0) in addCache
		    // checks for waiting lists.
		    Message m = Message.obtain(mHandler);
		    m.obj = listNeedToCache;
		    m.sendToTarget();
        }
	
    }
    
    private void addCache(List<String> listNeedToCache){
    	// The loop below walks the keys the cache returns after these two calls, not the list that
    	// was passed in.
    	mPageDataCacheDb.removeOldData(listNeedToCache);
        mPageDataCacheDb.setPageData(listNeedToCache);
        List<String> cacheList = mPageDataCacheDb.getCachedKey();
        try
        {
        // The conditions are checked before each key, so a cancel or a switch away from Wi-Fi
        // takes effect once the current request returns.
        for (int i = 0; (i < cacheList.size()) && mIsRunning && NetUtil.isWifi(); i++)
        {
            String type = cacheList.get(i);
            // Key format is type:id with an optional third part for the update time. For example
            // "0:12" gives article Id 12 with update time "", and "2:345:t1" gives persuader Id
            // 345 with update time "t1".
            String[] newsInfoArray = type.split(":");
            if (newsInfoArray.length > 1)
            {
                int Id = Integer.parseInt(newsInfoArray[1]);
                int newstype = Integer.parseInt(newsInfoArray[0]);
                String strUpdateTime="";
                if(newsInfoArray.length>=3){
                	strUpdateTime = newsInfoArray[2];
                }
                // Types not listed here, such as 3, are skipped without a request. Types 12 to 15
                // all take the platform path.
                switch (newstype)
                {
                    case 0: //文章页
                    	addArticlePageCache(Id, newstype, strUpdateTime);
                        break;
                    case 1: //视频页
                    	addVideoPageCache(Id, newstype,strUpdateTime);
                        break;
                    case 2: //说客页
                    	addPersuaderPageCache(Id, newstype,strUpdateTime);
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15://平台文章页
                    	// The news type is passed again as the cache DB type, so the platform
                    	// request manager stores the page under the same type number.
                    	addPlatformArticlePageCache(Id, newstype,strUpdateTime,newstype);
                    	break;
                    case 16:
                        addThirdPartPageCache(Id, newstype, strUpdateTime);
                        break;
                }
            }
        }
    }catch(Exception e){e.printStackTrace();}
        // This check shares a lock with addCacheSync, which sets the flag and posts while holding
        // it. A list posted just now therefore cannot have its flag cleared.
        synchronized (this) {
            if (!mHandler.hasMessages(0)) mIsRunning = false;
        }
    }
    
    private void addArticlePageCache(final int Id, final int newstype, final String strUpdateTime) throws ApiException
    {
    	LogUtil.d(TAG, "ARTICLE_TYPE Id:" + Id
                + " newstype : " + newstype);
    	ArticleRequestManager.getInstance().getArticleData(PluginContext.getInstance().getContext(),
        		createArticlePageParam(Id, newstype,strUpdateTime));
    }
    private void addPersuaderPageCache(final int Id, final int newstype, final String strUpdateTime) throws ApiException
    {
    	LogUtil.d(TAG, "ARTICLE_TYPE Id:" + Id
                + " newstype : " + newstype);
    	ArticleRequestManager.getInstance().getPersuaderData(PluginContext.getInstance().getContext(),
    			createPersuaderPageParam(Id, newstype,strUpdateTime));
    }
    
    private void addVideoPageCache(final int Id, final int newstype, final String strUpdateTime) throws ApiException
    {
    	LogUtil.d(TAG, "ARTICLE_TYPE Id:" + Id
                + " newstype : " + newstype);
    	// Video and platform pages read the screen width fresh at each request instead of using
    	// mScreenWidthForPage from the snapshot.
    	int screenWidth = DataCache.getScreenWidthForPage();
    	ArticleRequestManager.getInstance().getVideoData(PluginContext.getInstance().getContext(),
                createVideoPageParam(Id, screenWidth, newstype,strUpdateTime));
    }
    
    private void addThirdPartPageCache(final int Id, final int newstype, final String strUpdateTime) throws ApiException
    {
    	LogUtil.d(TAG, "ARTICLE_TYPE Id:" + Id
                + " newstype : " + newstype);
    	ArticleRequestManager.getInstance().getThirdPardData(PluginContext.getInstance().getContext(),
        		createArticlePageParam(Id, newstype,strUpdateTime));
    }
    
    private void addPlatformArticlePageCache(final int Id,final int newstype, final String strUpdateTime,int newsCacheDbType) throws ApiException
    {
    	LogUtil.d(TAG, "ARTICLE_TYPE Id:" + Id
                + " newstype : " + newstype);
    	int screenWidth = DataCache.getScreenWidthForPage();
    	PlatFormArticleRequestManager.getInstance().getData(PluginContext.getInstance().getContext(),
    			createPlatFormPageParams(Id, screenWidth, newstype,strUpdateTime,newsCacheDbType));
    }
    
    /**
     * The platform request also carries a fixed system version of 500 and the app's version code,
     * which the other builders do not set.
     */
    private PlatformArticlePageParams createPlatFormPageParams(int Id,int screenWidth,int newstype, String strUpdateTime,int newsCacheDbType)
    {
    	PlatformArticlePageParams mPlatFParams = new PlatformArticlePageParams();
    	mPlatFParams.setArticleId(Id);
    	mPlatFParams.setFontSize(mFontSize);
    	mPlatFParams.setNightMode(mNightMode);
    	mPlatFParams.setSpMode(mSpMode);
    	mPlatFParams.setUpdateTime(strUpdateTime);
    	mPlatFParams.setIsLazyLoad(0);
    	mPlatFParams.setIsShowAd(1);
    	mPlatFParams.setIsShowBody(1);
    	mPlatFParams.setPageIndex(1);
    	mPlatFParams.setSysVersion(500);
    	mPlatFParams.setScreenWidth(screenWidth);
    	mPlatFParams.setAppVersion(SysUtil.getVersionCode());
    	
    	mPlatFParams.setNewstype(newstype);
    	mPlatFParams.setNewsCacheDbType(newsCacheDbType);
    	return mPlatFParams;
    }
    
    /**
     * Also used for type 16, whose third-party request takes ArticlePageParams.
     */
    private ArticlePageParams createArticlePageParam(int Id,int newstype, String strUpdateTime){
    	LogUtil.d(TAG, "createArticlePageParam...");
    	ArticlePageParams params = new ArticlePageParams();
    	params.setArticleId(Id);
        params.setFontSize(mFontSize);
        params.setNightMode(mNightMode);
        params.setIsLazyLoad(0);
        params.setIsShowAd(1);
        params.setIsShowBody(1);
        params.setPageIndex(1);
        params.setSpMode(mSpMode);
        params.setScreenWidth(mScreenWidthForPage);
        params.setNewstype(newstype);
        params.setUpdateTime(strUpdateTime);
    	return params;
    }
    
    private PersuaderPageParams createPersuaderPageParam(int Id,int newstype, String strUpdateTime){
    	LogUtil.d(TAG, "createPersuaderPageParam...");
    	PersuaderPageParams pageParams = new PersuaderPageParams();
    	pageParams.setFontSize(mFontSize);
    	pageParams.setIsLazyLoad(0);
    	pageParams.setIsShowHtml(1);
    	pageParams.setNightMode(mNightMode);
    	pageParams.setPersuaderId(Id);
    	pageParams.setScreenWidth(mScreenWidthForPage);
    	pageParams.setNewstype(newstype);
    	pageParams.setUpdateTime(strUpdateTime);
    	return pageParams;
    }
    
    private VideoPageParams createVideoPageParam(int videoId, int screenWidth ,int newstype, String strUpdateTime){
    	LogUtil.d(TAG, "createVideoPageParam...");
        VideoPageParams videoParams = new VideoPageParams();
        videoParams.setVideoId(videoId);
        videoParams.setIsNightMode(mNightMode);
        videoParams.setIsShowPage(1);
        videoParams.setFontSizeMode(mFontSize);
        videoParams.setScreenWidth(screenWidth);
        videoParams.setNewstype(newstype);
        videoParams.setUpdateTime(strUpdateTime);
        return videoParams;
    }
    
    /**
     * Called as each list starts, so prefetched pages match the current font, picture mode, skin
     * and width.
     */
    public void initPageSetting(){
    	LogUtil.d(TAG, "initPageSetting...");
    	mFontSize = ArticleSetUtil.getFontSize();
    	mSpMode = ArticleSetUtil.getPicMode();
    	mNightMode = ArticleSetUtil.getSkinMode();
    	mScreenWidthForPage = DataCache.getScreenWidthForPage();
    }
    
    public boolean isRunning(){
    	return mIsRunning;
    }
	
	/**
	 * Only lowers the flag. A request already in progress still completes. Lists already queued
	 * still run removeOldData and setPageData, but they download nothing until a later
	 * addCacheSync sets the flag again.
	 */
	public void setCancel()
    {
        if(mIsRunning) {
            mIsRunning = false;
        }
    }
    
    /**
     * Only cancels. The looper thread and its queue stay alive.
     */
    public void close()
    {
        setCancel();
    }

}
