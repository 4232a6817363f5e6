/*
 * Fetches the HTML of a third-party article page and hands it to WebCacheWorker for caching.
 * getRequestParams builds the page URL, rewrites it through HttpHttpsManager.getCurrentUrl and
 * requests it. On success the caller's listener runs first, then htmlResult caches any non-empty
 * body under a key made from articleId and updateTime. addDbCache writes to NewsCacheDb using the
 * same key format plus the request URL. Headers and data checking work as in the article servant.
 */
package com.calbedor.main.article.web.preload.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.web.preload.ArticleRequestManager;
import com.calbedor.main.article.web.preload.WebCacheWorker;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartPageDataServant extends BaseServant<String> {
    private ArticlePageParams mParams;
    /**
     * Holds the final request URL despite its name; addDbCache stores it as the entry's URL.
     */
    private String mCatchKey ="";

    private static final String TAG = "ArticlePageDataServant";

    public void getRequestParams(ArticlePageParams params) {
        getRequestParams(params, null);
    }

    /**
     * Overwrites mParams and mCatchKey, which the callback and cache helpers read later, so
     * keeping one request per instance keeps them consistent.
     */
    public void getRequestParams(ArticlePageParams params, final ResponseListener<String> responseListener) {
        mParams = params;
        mCatchKey = ArticleRequestManager.makeThirdPageUrl(params);
        LogUtil.d("ROBIN","文章缓存URL  ：  "+mCatchKey);
        // The logged URL is the one before this rewrite; the request and the stored URL use the
        // rewritten one.
        mCatchKey = HttpHttpsManager.getInstance().getCurrentUrl(mCatchKey);
        getData(mCatchKey, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom eDataFrom, Object o) {
                if (responseListener != null) {
                    responseListener.onReceiveData(data, eDataFrom, o);
                }
                htmlResult(data);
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
        if(headers==null){
            headers = new HashMap<String,String>();
        }
        // A null or empty requestSource sends "0".
        if(mParams!=null&&!TextUtils.isEmpty(mParams.requestSource)){
            headers.put("requestsource", mParams.requestSource);
        }else{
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
                // Empty bodies fail with code -1 and never reach htmlResult.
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


    /**
     * Returns its input unchanged; caching happens as a side effect and is skipped for null or
     * empty text.
     */
    public String htmlResult(String jsontxt) {
        String result = jsontxt;
        if (!TextUtils.isEmpty(jsontxt)) {
            addCacheNew(jsontxt);
        }

        return result;
    }

    @Override
    public String parseData(String data) throws Exception {
        return data;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    private void addDbCache(String result){
        PageDataCacheDbEntity dbPageCacheEntity = new PageDataCacheDbEntity();
        StringBuffer sbrKey = new StringBuffer();
        // The key format is "16:<articleId>:<updateTime>", the same as in addCacheNew; for
        // example, id 123 and updateTime "t1" give "16:123:t1".
        sbrKey.append(16);
        sbrKey.append(":");
        sbrKey.append(mParams.getArticleId());
        sbrKey.append(":");
        sbrKey.append(mParams.getUpdateTime());
        String key = sbrKey.toString();
        dbPageCacheEntity.setKey(key);
        dbPageCacheEntity.setUrl(mCatchKey);
        dbPageCacheEntity.setData(result);
        // The write time is stored as epoch milliseconds in string form.
        dbPageCacheEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
        NewsCacheDb.getInstance().addData(dbPageCacheEntity);
    }

    private void addCacheNew(String html){
        WebCacheWorker.CacheParams cacheParams = new WebCacheWorker.CacheParams();
        // String concatenation turns a null updateTime into "null", giving for example
        // "16:123:null". mParams must already be set, as getRequestParams does, or this throws
        // NullPointerException.
        cacheParams.key = "16" + ":" + mParams.getArticleId() + ":" + mParams.getUpdateTime();
        cacheParams.data = html;
        WebCacheWorker.getInstance().addCache(cacheParams);
    }

}
