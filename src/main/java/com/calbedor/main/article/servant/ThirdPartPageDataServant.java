/*
 * Requests an article's page HTML from a fixed endpoint keyed by the article id. On a non-empty
 * response it starts two new threads: one stores the HTML in NewsCacheDb under a key built from
 * the article id and update time, and the other checks, through FileUtil, each known stylesheet or
 * script the page references. getRequestParams must run first, because it stores the context and
 * params that both background tasks read later. Asset checks hold
 * NewsThreadPool.CSS_JS_CACHE_LOCK, so they run one at a time with any other code that
 * synchronizes on that lock.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.ArticlePageParams;
import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

public class ThirdPartPageDataServant extends BaseServant<String> {
    private static final String TAG = "ArticlePageDataServant";

    /**
     * Set by getRequestParams and read later on the asset-check thread; it stays null until
     * getRequestParams is called.
     */
    private Context mContext;
    /**
     * Supplies the article id and update time used for the cache key in addDbCache.
     */
    private ArticlePageParams mParams;

    /**
     * Holds the final request URL. The same string is stored as the URL of the cache row, so the
     * row records exactly the address that was fetched.
     */
    private String mCatchKey = "";

    /**
     * Both fields are assigned before getData so that the response callback, which may run later,
     * finds mContext and mParams already set.
     */
    public void getRequestParams(Context context, ArticlePageParams params) {
        mContext = context;
        mParams = params;
        // The query carries the article id as newsid and a fixed pm of 2; for article id 123 the
        // query string ends with newsid=123&pm=2.
        Uri uri = Uri
                .parse("https://cont.app.example/cont_v7.3.0/News/ThridFinalPage.aspx").buildUpon()
                .appendQueryParameter("newsid", String.valueOf(String.valueOf(params.getArticleId())))
                .appendQueryParameter("pm", "2").build();
        mCatchKey = uri.toString();
        LogUtil.d("DEV", "文章缓存URL  ：  " + mCatchKey);
        // The logged address is replaced by whatever getCurrentUrl returns, and only that replaced
        // value is requested and cached.
        mCatchKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatchKey);
        getData(mCatchKey, new ResponseListener<String>() {
            @Override
            public void onReceiveData(final String data, EDataFrom dataFrom, Object tag) {
                // Every received string goes to htmlResult, which itself drops null or empty data.
                htmlResult(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // On failure nothing is cached and no asset is checked; the error is only passed
                // to the base listener and logged.
                super.onFailure(error, tag);
                LogUtil.d(TAG, "文章缓存失败  ：  " + error.errorMsg);
            }
        }, AHReqQueueFactory.getRequestQueue(TAG));
    }

    /**
     * Accepts any non-empty response with code 0; a null or empty one fails with code -1 and a
     * "download failed" message.
     */
    public IDataChecker getDataChecker() {
        IDataChecker mChecker = new IDataChecker() {

            public CheckerResult checkData(String data) {
                CheckerResult mResult;
                if (!TextUtils.isEmpty(data)) {
                    mResult = new CheckerResult(true, 0, null);
                } else {
                    mResult = new CheckerResult(false, -1, "下载失败");
                }

                return mResult;
            }
        };

        return mChecker;
    }

    /**
     * The page is used as raw HTML, so the parsed result is the response string itself.
     */
    @Override
    public String parseData(String data) throws Exception {
        return data;
    }

    public boolean isAntiHijackEnable() {
        return false;

    }

    /**
     * Starts two independent threads, one writing the cache row and one checking assets, with no
     * order between them. The input is returned unchanged, even when it is empty.
     */
    public String htmlResult(String jsonTxt) {
        final String pageData = jsonTxt;
        if (!TextUtils.isEmpty(pageData)) {
            new Thread() {
                public void run() {
                    addDbCache(pageData);
                }
            }.start();
            checkCssOrJsOnBackgroundThread(pageData);
        }
        return pageData;
    }

    private void checkCssOrJsOnBackgroundThread(final String pageData) {
        new Thread() {
            public void run() {
                // The shared lock serializes asset checks, so two pages handled at the same time
                // do not check files concurrently.
                synchronized (NewsThreadPool.CSS_JS_CACHE_LOCK) {
                    CheckCssOrJsFiles(pageData);
                }
            }
        }.start();
    }

    /**
     * Each of the five known assets is checked only when its address appears in the page. The
     * suffix that getTimestampForCssJs finds for that address is appended with no separator; when
     * none is found the bare address is passed, so the check still runs.
     */
    private void CheckCssOrJsFiles(String pageData) {
        if (pageData.contains("http://x.static.example/app/css/article730.css")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/css/article730.css", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkArticleCss(mContext, "http://x.static.example/app/css/article730.css" + timeStamp);
            } else {
                FileUtil.checkArticleCss(mContext, "http://x.static.example/app/css/article730.css");
            }
        }
        // Each block is independent, so a page that references several assets triggers one check
        // per asset, in this fixed order.
        if (pageData.contains("http://x.static.example/app/css/price.css")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/css/price.css", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkPriceCss(mContext, "http://x.static.example/app/css/price.css" + timeStamp);
            } else {
                FileUtil.checkPriceCss(mContext, "http://x.static.example/app/css/price.css");
            }
        }
        if (pageData.contains("http://x.static.example/app/scripts/jquerynew.js")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/scripts/jquerynew.js", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkJquerynewJs(mContext, "http://x.static.example/app/scripts/jquerynew.js" + timeStamp);
            } else {
                FileUtil.checkJquerynewJs(mContext, "http://x.static.example/app/scripts/jquerynew.js");
            }
        }

        if (pageData.contains("http://x.static.example/app/scripts/common.js")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/scripts/common.js", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkCommonJs(mContext, "http://x.static.example/app/scripts/common.js" + timeStamp);
            } else {
                FileUtil.checkCommonJs(mContext, "http://x.static.example/app/scripts/common.js");
            }
        }
        if (pageData.contains("http://x.static.example/app/scripts/loadvideo.js")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/scripts/loadvideo.js", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkLoadVideoJs(mContext, "http://x.static.example/app/scripts/loadvideo.js" + timeStamp);
            } else {
                FileUtil.checkLoadVideoJs(mContext, "http://x.static.example/app/scripts/loadvideo.js");
            }
        }
    }

    /**
     * 插入缓存
     *
     * @param data
     */
    private void addDbCache(String data) {
        // The key has three colon-separated parts: the type 16, the article id and the update
        // time. Article 123 with update time 456 gives 16:123:456, so a changed update time yields
        // a new key for the same article.
        PageDataCacheDbEntity dbEntity = new PageDataCacheDbEntity();
        // key format: type:articleId:updateTime
        StringBuffer sb = new StringBuffer();
        sb.append(16);
        sb.append(":");
        sb.append(mParams.getArticleId());
        sb.append(":");
        sb.append(mParams.getUpdateTime());
        String key = sb.toString();
        dbEntity.setKey(key);
        dbEntity.setUrl(mCatchKey);
        dbEntity.setData(data);
        // The write date is the current time in milliseconds since the epoch, stored as a decimal
        // string.
        dbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
        NewsCacheDb.getInstance().addData(dbEntity);
    }

}
