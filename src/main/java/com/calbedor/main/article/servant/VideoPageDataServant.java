/*
 * Requests a video page's HTML, built from the video id and display settings. On a non-empty
 * response it caches the HTML in NewsCacheDb and checks the stylesheets and scripts the page
 * references, each on its own new thread. getRequestParams stores the context and params that both
 * background tasks read, so it must run before any response is handled. Asset checks take
 * NewsThreadPool.CSS_JS_CACHE_LOCK, the same lock the article page servant takes, so checks done
 * under it never overlap.
 */
package com.calbedor.main.article.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.bean.VideoPageParams;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.FileUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoPageDataServant extends BaseServant<String> {
    private static final String REQ_TAG = "VideoPageDataRequest";

    /**
     * Read on the asset-check thread; it is null until getRequestParams runs.
     */
    private Context mContext;
    /**
     * Provides the video id and update time for the cache key.
     */
    private VideoPageParams mParams;

    /**
     * Holds the final request URL, which is also stored as the cache row's URL.
     */
    private String mCatcheKey = "";

    public void getRequestParams(Context context, VideoPageParams params) {
        mContext = context;
        mParams = params;
        // Five query values are passed as text: the video id, night mode, show-page flag, font
        // size mode and screen width. The list keeps them in the order they are added.
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("vid", String.valueOf(mParams.getVideoId())));
        urlParams.add(new BasicNameValuePair("night", String.valueOf(mParams.getIsNightMode())));
        urlParams.add(new BasicNameValuePair("showpage", String.valueOf(mParams.getIsShowPage())));
        urlParams.add(new BasicNameValuePair("fs", String.valueOf(mParams.getFontSizeMode())));
        urlParams.add(new BasicNameValuePair("cw", String.valueOf(mParams.getScreenWidth())));
        // URLFormatter combines these values with the base address according to the HTML_PARAM and
        // A_PM_V options. The formatted URL is then passed through getCurrentUrl, and that result
        // is both fetched and cached.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.A_PM_V, urlParams, "https://cont.app.example/cont_v7.3.0/content/news/videopage");
        mCatcheKey = formatter.getFormatUrl();

        mCatcheKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatcheKey);
        // Only the success callback is overridden, so failures are left to the base listener and
        // nothing is cached.
        getData(mCatcheKey, new ResponseListener<String>() {
            @Override
            public void onReceiveData(final String data, EDataFrom dataFrom, Object tag) {
                htmlResult(data);
            }

        }, AHReqQueueFactory.getRequestQueue(REQ_TAG));
    }

    @Override
    public String parseData(String data) throws Exception {
        return data;
    }

    public boolean isAntiHijackEnable() {
        return false;

    }

    /**
     * Null or empty data starts neither thread. The cache write and the asset check run on
     * separate threads in no fixed order, and the input is returned unchanged.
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

    /**
     * Non-empty data passes with code 0; empty data fails with code -1 and a "download failed"
     * message.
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

    private void checkCssOrJsOnBackgroundThread(final String pageData) {
        new Thread() {
            public void run() {
                synchronized (NewsThreadPool.CSS_JS_CACHE_LOCK) {
                    CheckCssOrJsFiles(pageData);
                }
            }
        }.start();
    }

    /**
     * Checks four assets, each only when the page contains its address. A suffix found by
     * getTimestampForCssJs is appended directly to the address; without one, the bare address is
     * checked.
     */
    private void CheckCssOrJsFiles(String pageData) {
        if (pageData.contains("http://x.static.example/app/css/vedio730.css")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/css/vedio730.css", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkVideoCss(mContext, "http://x.static.example/app/css/vedio730.css" + timeStamp);
            } else {
                FileUtil.checkVideoCss(mContext, "http://x.static.example/app/css/vedio730.css");
            }
        }
        if (pageData.contains("http://x.static.example/app/scripts/jquery.js")) {
            String timeStamp = StringHelper.getTimestampForCssJs("http://x.static.example/app/scripts/jquery.js", pageData);
            if (!TextUtils.isEmpty(timeStamp)) {
                FileUtil.checkJqueryJs(mContext, "http://x.static.example/app/scripts/jquery.js" + timeStamp);
            } else {
                FileUtil.checkJqueryJs(mContext, "http://x.static.example/app/scripts/jquery.js");
            }
        }
        // The article page servant also checks common.js and loadvideo.js through the same
        // FileUtil methods, so the shared lock stops the two servants from checking them at the
        // same time.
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
        // The key is the type 1, the video id and the update time joined by colons, so video 77
        // with update time 456 gives 1:77:456. Type 1 keeps video rows apart from article rows
        // with the same id, which use 16.
        PageDataCacheDbEntity dbEntity = new PageDataCacheDbEntity();
        // key format: type:videoId:updateTime
        StringBuffer sb = new StringBuffer();
        sb.append(1);
        sb.append(":");
        sb.append(mParams.getVideoId());
        sb.append(":");
        sb.append(mParams.getUpdateTime());
        LogUtil.d(REQ_TAG, "String key :" + sb.toString());
        dbEntity.setKey(sb.toString());
        dbEntity.setUrl(mCatcheKey);
        dbEntity.setData(data);
        // The write date is the current epoch time in milliseconds, stored as a decimal string.
        dbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
        NewsCacheDb.getInstance().addData(dbEntity);
    }
}
