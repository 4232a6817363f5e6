/*
 * Prepares and runs preload requests for article pages. The two wash methods filter a list of
 * CacheParam entries, one through NewsCacheDb and one by dropping keys WebCacheWorker already
 * holds. preload parses one entry's colon-separated key into type, id, update time and serial
 * order, builds an ArticlePageParams and hands it to ArticleRequestManager, reporting rejected or
 * failing input through the listener's onFailure. cacheHtmlData stores fetched HTML in
 * WebCacheWorker under its key.
 */
package com.calbedor.main.article.web.preload;

import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.web.preload.bean.ArticlePageParams;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreloadRequestManager {

    private static final String TAG = PreloadRequestManager.class.getSimpleName();

    /**
     * 对队列 去重 缓存 集合等操作
     */
    static List<CacheParam> washRequestQueue(List<CacheParam> waitingQueue){

        List<CacheParam> currentQueue;
        if (waitingQueue == null) {
            currentQueue = new ArrayList<>();
        } else {
            NewsCacheDb.getInstance().removeOldData(waitingQueue);
            NewsCacheDb.getInstance().setPageData(waitingQueue);
            currentQueue = new ArrayList<>();
            List<CacheParam> storeQueue = NewsCacheDb.getInstance().getCacheParams();

            if (!CollectionUtils.isEmpty(storeQueue)) {
                currentQueue.addAll(storeQueue);
                storeQueue.clear();
            }
        }
        return currentQueue;
    }

    /**
     * 移除队列中已有缓存的请求
     */
    static List<CacheParam> washRequestQueueByNewCache(List<CacheParam> waitingQueue){

        List<CacheParam> currentQueue;
        try {
            if (waitingQueue == null) {
                currentQueue = new ArrayList<>();
            } else {

                Iterator<CacheParam> iterator = waitingQueue.iterator();

                while (iterator.hasNext()) {
                    CacheParam item = iterator.next();
                    if (item != null) {

                        boolean isExist = isExist(item.key);
                        if (isExist) {
                            iterator.remove();
                        }
                    }
                }
                currentQueue = waitingQueue;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "------预加载失败：e:" + e);
            currentQueue = new ArrayList<>();
        }
        return currentQueue;
    }

    /**
     * Keys whose first field is "0" are checked with the "new:" prefix, matching the useNewUrl
     * flag createArticlePageParam sets for type 0; "0:123:5:0" is looked up as "new:0:123:5:0".
     * Other keys are checked as given, and an empty key counts as absent.
     */
    private static boolean isExist(String key) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(key)) {
            String[] array = key.split(":");
            if (array.length > 1 && array[0].equals("0")) {
                String preStr = "new:";
                isExist = WebCacheWorker.getInstance().isExist(preStr + key);
            } else {
                isExist = WebCacheWorker.getInstance().isExist(key);
            }
        }
        return isExist;
    }


    /**
     * 预请求
     */
    public static void preload(CacheParam cacheParam, final ResponseListener<String> listener) {

        if (cacheParam == null) {
            AHError error = new AHError();
            error.errorFrom = EErrorFrom.NET_ERROR;
            error.errorType = EErrorType.NET_UNKNOWN_ERROR;
            error.errorMsg = "参数为null";
            listener.onFailure(error, "");
            return;
        }

        try {

            String key = cacheParam.key;
            String requestSource = cacheParam.requestSource;

            String[] array = key.split(":");
            if (array.length <= 1) {
                AHError error = new AHError();
                error.errorFrom = EErrorFrom.NET_ERROR;
                error.errorType = EErrorType.NET_UNKNOWN_ERROR;
                error.errorMsg = "参数异常";
                listener.onFailure(error, "");
                return;
            }

            int newstype = Integer.parseInt(array[0]);
            int newsId = Integer.parseInt(array[1]);

            String updatetime = "";
            if (array.length >= 3) {
                updatetime = array[2];
            }

            // Only types 0 and 16 have a request path, and serializeOrders is read only for type
            // 0.
            switch (newstype) {
                case 0:
                    String serializeOrders = "";
                    if (array.length >= 4) {
                        serializeOrders = array[3];
                    }
                    addArticlePageCache(newsId, newstype, updatetime, serializeOrders, requestSource, listener);
                    break;
                case 16:
                    addThirdPartPageCache(newsId, newstype, updatetime, requestSource, listener);
                    break;
                default:
                    AHError error = new AHError();
                    error.errorFrom = EErrorFrom.NET_ERROR;
                    error.errorType = EErrorType.NET_UNKNOWN_ERROR;
                    error.errorMsg = "该类型数据未添加缓存操作";
                    listener.onFailure(error, "");

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

            AHError error = new AHError();
            error.errorFrom = EErrorFrom.NET_ERROR;
            error.errorType = EErrorType.NET_UNKNOWN_ERROR;
            error.errorMsg = "请求出现异常";
            listener.onFailure(error, "");
        }


    }

    private static void addArticlePageCache(int newsId, int newstype, String updatetime, String serializeOrders, String requestSource, ResponseListener<String> listener) {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + newsId + " newstype : " + newstype + ", serializeOrders Id:" + serializeOrders);
        ArticlePageParams param = createArticlePageParam(newsId, newstype, updatetime, serializeOrders, requestSource);
        ArticleRequestManager.getArticleData(param, listener);
    }

    private static void addThirdPartPageCache(int newsId, int newstype, String updatetime, String requestSource, ResponseListener<String> listener) {
        LogUtil.d(TAG, "ARTICLE_TYPE Id:" + newsId + " newstype : " + newstype);
        ArticlePageParams param = createThirdArticlePageParam(newsId, newstype, updatetime, requestSource);
        ArticleRequestManager.getThirdPartData(param, listener);
    }

    /**
     * Sets serializeOrders and useNewUrl, which the third-party variant below does not set; both
     * mark the request as a download.
     */
    private static ArticlePageParams createArticlePageParam(int newsId, int newstype, String updatetime, String serializeOrders, String requestSource) {

        ArticlePageParams params = new ArticlePageParams();
        params.setArticleId(newsId);
        params.setNewstype(newstype);
        params.setUpdateTime(updatetime);
        params.setDownload(true);
        params.serializeOrders = serializeOrders;
        params.requestSource = requestSource;
        params.useNewUrl = true;

        return params;
    }

    private static ArticlePageParams createThirdArticlePageParam(int newsId, int newstype, String updatetime, String requestSource) {

        LogUtil.d(TAG, "createArticlePageParam...");
        ArticlePageParams params = new ArticlePageParams();
        params.setArticleId(newsId);
        params.setNewstype(newstype);
        params.setUpdateTime(updatetime);
        params.setDownload(true);

        params.requestSource = requestSource;

        return params;
    }

    /**
     * 缓存数据
     */
    public static void cacheHtmlData(String key, String mUrl, String data) {

        if (!TextUtils.isEmpty(data)) {

            try {
                addCacheNew(key, data);
            } catch (Exception e) {
                // 缓存失败时忽略
            }
        }

    }

    private static void addDbCache(String key, String mUrl, String data) {

        if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(mUrl)
                && !TextUtils.isEmpty(data)) {

            PageDataCacheDbEntity entity = new PageDataCacheDbEntity();
            entity.setKey(key);
            entity.setUrl(mUrl);
            entity.setData(data);
            entity.setWriteDate(String.valueOf(System.currentTimeMillis()));
            NewsCacheDb.getInstance().addData(entity);

            LogUtil.e("ArticlePreloadProvider", "insert article data to db.");
        }
    }

    /**
     * Both key and data must be non-empty or nothing is stored.
     */
    private static void addCacheNew(String key, String data) {

        if (!TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(data)) {

            LogUtil.e("===>预加载", "key======>>1:" + key);
            WebCacheWorker.CacheParams params = new WebCacheWorker.CacheParams();
            params.key = key;
            params.data = data;

            WebCacheWorker.getInstance().addCache(params);


        }

    }

}
