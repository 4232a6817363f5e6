/*
 * Fetches the HTML of an article detail page over the network and stores it in the preload cache.
 * getRequestParams saves the params, builds the URL and starts the request. On success the
 * caller's listener is notified first, and then the body is cached under a key from generateKey; a
 * failure is forwarded and logged. getHeaders and the data checker shape the request, and
 * parseData passes the body through as text.
 */
package com.calbedor.main.article.web.preload.servant;

import android.text.TextUtils;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.PreloadRequestManager;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章详情页的内容请求，并将结果缓存
 */
public class ArticlePageDataServant extends BaseServant<String> {
    /**
     * Read by the response callback and by getHeaders while the request runs, so keeping one
     * request in flight per instance keeps the key, URL and header matched to the same params.
     */
    private ArticlePageParams mParams;
    private String mUrl = "";

    private static final String TAG = "ArticlePageDataServant";

    /**
     * Short form with no listener to notify; the page is still cached on success.
     */
    public void getRequestParams(ArticlePageParams params) {
        getRequestParams(params, null);
    }

    public void getRequestParams(ArticlePageParams params, final ResponseListener<String> responseListener) {
        mParams = params;
        mUrl = ArticleRequestManager.makeArticlePageUrl(params);

        // Each call uses a new AHRequestQueue built with false rather than a shared queue.
        getData(mUrl, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom dataFrom, Object tag) {
                if (responseListener != null) {
                    responseListener.onReceiveData(data, dataFrom, tag);
                }
                // The key and URL are read from the fields when the response arrives, not captured
                // when the request started.
                String key = generateKey(mParams);
                PreloadRequestManager.cacheHtmlData(key, mUrl, data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                if (responseListener != null) {
                    responseListener.onFailure(error, tag);
                }
                LogUtil.d(TAG, "文章缓存失败  ：  " + error.errorMsg);
            }
        }, new AHRequestQueue(false));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // A null or empty requestSource sends "0".
        if (mParams != null && !TextUtils.isEmpty(mParams.requestSource)) {
            headers.put("requestsource", mParams.requestSource);
        } else {
            headers.put("requestsource", "0");
        }
        return headers;
    }

    @Override
    public IDataChecker getDataChecker() {
        IDataChecker mChecker = new IDataChecker() {
            @Override
            public CheckerResult checkData(String reslutData) {
                CheckerResult mResult = null;
                // An empty body fails the check with code -1, so only non-empty HTML reaches
                // onReceiveData and the cache.
                if (!TextUtils.isEmpty(reslutData)) {
                    mResult = new CheckerResult(true, 0, null);
                } else {
                    mResult = new CheckerResult(false, -1, "下载失败");
                }
                return mResult;
            }
        };
        return mChecker;
    }

    @Override
    public String parseData(String data) throws Exception {
        return data;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    /**
     * cacheManager计算存储的key
     *
     * @param mParams
     * @return
     */
    private String generateKey(ArticlePageParams mParams) {
        // Joins the segments with colons. For example, useNewUrl true, articleId 123, updateTime
        // "t1" and serializeOrders "0" give "new:0:123:t1:0", and a null updateTime appears as the
        // text "null".
        String key = "";
        if (mParams == null) {
            return key;
        }

        StringBuilder builder = new StringBuilder();
        if (mParams.useNewUrl) {
            builder.append("new");
            builder.append(":");
        }
        builder.append(0);
        builder.append(":");
        builder.append(mParams.getArticleId());
        builder.append(":");
        builder.append(mParams.getUpdateTime());
        builder.append(":");
        builder.append(mParams.serializeOrders);
        key = builder.toString();
        return key;
    }
}
