/*
 * Downloads a persuader page's raw text for a given set of params and, when a non-empty body
 * arrives, saves it to NewsCacheDb on a background thread. getRequestParams has to run first,
 * because it sets mParams and mCatcheKey, and both getHeaders and addDbCache read them. Each saved
 * entry is keyed as "2:<persuaderId>:<updateTime>" and also stores the request URL and the write
 * time. The data checker rejects empty bodies, and parseData passes the text through unchanged.
 */
package com.calbedor.main.article.web.preload.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.bean.PersuaderPageParams;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.HashMap;
import java.util.Map;

public class PersuaderPageDataServant extends BaseServant<String> {
    private static final String REQ_TAG = "PersuaderPageDataRequest";
    /**
     * Holds the URL built from the params; it is used both as the request address and as the url
     * stored with the cached entry.
     */
    private String mCatcheKey = "";
    private PersuaderPageParams mParams;

    public void getRequestParams(final Context context, final PersuaderPageParams params) {
        // Assigned before getData runs, so that getHeaders and the later cache write see these
        // params.
        mParams = params;
        mCatcheKey = ArticleRequestManager.makePersuaderPageUrl(params);
        getData(mCatcheKey, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String result, EDataFrom from, Object tag) {
                // Hands the body to htmlResult, which may cache it; its return value is ignored
                // here.
                PersuaderPageDataServant.this.htmlResult(result);
            }
        }, AHReqQueueFactory.getRequestQueue(REQ_TAG));
    }

    /**
     * 增加请求头
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // Sends the params' requestSource when it is non-empty; with null params or a null or
        // empty source the header becomes "0".
        headers.put("requestsource", (mParams != null && !TextUtils.isEmpty(mParams.requestSource)) ? mParams.requestSource : "0");
        return headers;
    }

    @Override
    public String parseData(String rawData) throws Exception {
        // Raw text is kept as is; the checker below decides whether it counts as valid.
        return rawData;
    }

    @Override
    public IDataChecker getDataChecker() {
        IDataChecker mChecker = new IDataChecker() {
            @Override
            public CheckerResult checkData(String data) {
                CheckerResult mResult;
                // A non-empty body passes with code 0; a null or empty body fails with code -1 and
                // a download-failed message.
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
     * Returns its argument unchanged; for null or empty input nothing is cached.
     */
    public String htmlResult(String pageData) {
        if (!TextUtils.isEmpty(pageData)) {
            final String exeData = pageData;
            // The database write runs on a new thread so the response callback does not wait on
            // storage.
            new Thread() {
                @Override
                public void run() {
                    addDbCache(exeData);
                }
            }.start();
        }

        return pageData;
    }

    private void addDbCache(String data){
        PageDataCacheDbEntity dbEntity = new PageDataCacheDbEntity();
        StringBuffer sb = new StringBuffer();
        // Prefix 2 separates these entries from the video (1) and WeChat (17) entries in the same
        // cache; persuaderId 42 and updateTime "t" give "2:42:t".
        sb.append(2);
        sb.append(":");
        sb.append(mParams.getPersuaderId());
        sb.append(":");
        sb.append(mParams.getUpdateTime());
        LogUtil.d(REQ_TAG, "String key :" + sb.toString());
        dbEntity.setKey(sb.toString());
        dbEntity.setUrl(mCatcheKey);
        dbEntity.setData(data);
        // Write time is stored as epoch milliseconds in decimal text.
        dbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
        NewsCacheDb.getInstance().addData(dbEntity);
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

}
