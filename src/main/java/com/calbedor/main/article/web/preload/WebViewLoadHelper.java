/*
 * Loads article HTML for a WebView, trying a local cache first and falling back to a network
 * request. A cache hit hands the response to the caller's listener and stops there. On a miss, a
 * WebViewLoadServant fetches the page; on success the response is delivered and its HTML is stored
 * under the same cache key, and on failure the listener is told. When reportLogCode is nonzero,
 * each stage records start and end marks and timestamps for startup timing.
 */
package com.calbedor.main.article.web.preload;

import android.util.Log;
import android.webkit.WebResourceResponse;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.web.preload.bean.WebLoadResult;
import com.calbedor.main.article.web.preload.servant.WebViewLoadServant;
import com.calbedor.net.antihijack.interceptor.InterceptRequest;
import com.calbedor.net.antihijack.interceptor.StartInterceptor;
import com.calbedor.net.core.APMRecordReceiver;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.Map;

public class WebViewLoadHelper {
    
    private static final int MSG_PRELOAD_CACHE = 1;
    
    
    /**
     * Replaced on every network fallback, so release cancels only the most recent request.
     */
    private WebViewLoadServant webViewLoadServant = null;
    
    //获取缓存html
    private void handleRequest(final WebViewLoadParams params) {
        // Without a listener no result could be delivered, so the request is not started.
        if (params == null || params.responseListener == null) {
            return;
        }
        if(params.reportLogCode != 0){
            StartupHelper.getInstance(params.reportLogCode).recordEnd("article_preload_html_send_message");  //记录
            StartupHelper.getInstance(params.reportLogCode).recordStart("article_preload_html_load_cache");
            if(ArticleHomeActivity.isReportStartupTime){
                StartupRecordHelper.recordTimestamp(params.reportLogCode,"t2");
            }
        }
        String url = params.url;
        // The key is built from the article's type, id, update time, serialize orders and URL
        // flag. The network branch stores fetched HTML under this same key, so a later request
        // with identical params can be served from cache.
        String cacheKey = PreloadPresenterImpl.generateCacheKey(params.newsType, params.newsId + "", params.updatetime,params.serializeOrders,params.useNewUrl);
        LogUtil.e("===>预加载", "+========read article===cacheKey"+cacheKey);
        try {
            // Any exception from the cache read is swallowed below, and the request falls through
            // to the network just as on a miss.
            WebResourceResponse webResourceResponse = PreloadPresenterImpl.loadHtml(url,cacheKey);
            if(params.reportLogCode != 0){
                StartupHelper.getInstance(params.reportLogCode).recordEnd("article_preload_html_load_cache");
                if(ArticleHomeActivity.isReportStartupTime){
                    StartupRecordHelper.recordTimestamp(params.reportLogCode,"t3");
                }
            }
            if(webResourceResponse != null){
                if(params.reportLogCode != 0){
                    StartupHelper.getInstance(params.reportLogCode).recordStart("article_preload_html_load_cache_data_response");
                }
                if(params.reportLogCode != 0){
                    StartupHelper.getInstance(params.reportLogCode).recordEnd("article_preload_html_load_cache_data_response");
                    if(ArticleHomeActivity.isReportStartupTime){
                        StartupRecordHelper.recordTimestamp(params.reportLogCode,"t4");
                    }
                }
                if (params.responseListener != null) {
                    Log.e("===>预加载", "+===========走缓存" + cacheKey);
                    params.responseListener.onResponse(url, webResourceResponse);
                }
                return;
            }
        }catch(Exception e){
        }
        if(params.reportLogCode != 0){
            StartupHelper.getInstance(params.reportLogCode).recordStart("article_preload_html_load_net_start");
            if(ArticleHomeActivity.isReportStartupTime){
                StartupRecordHelper.recordTimestamp(params.reportLogCode,"t5");
            }
        }
        webViewLoadServant = new WebViewLoadServant(params.reportLogCode);
        webViewLoadServant.setStartInterceptor(new StartInterceptor(){
            @Override
            public InterceptRequest intercept(InterceptRequest request) {
                if(params.reportLogCode != 0){
                    StartupHelper.getInstance(params.reportLogCode).recordEnd("article_preload_html_load_net_start");
                    StartupHelper.getInstance(params.reportLogCode).recordStart("article_preload_html_load_net");
                }
                return request;
            }
        });
        // A final array lets the anonymous callbacks update shared values. Slot 0 holds the first
        // request start, slot 1 the latest request end, and slot 2 the number of APM records
        // received.
        final long[] startupData = new long[3];
        webViewLoadServant.setAPMRecordReceiver(new APMRecordReceiver(){
            @Override
            public void onReceiveAPMRecord(String url, Map<String, String> apmParams, APMRecord apmRecord) {
                if(apmRecord != null){
                    // Only the first record sets the start time, so retries keep the original
                    // start, while the end time and count follow the latest record.
                    if(startupData[0] <= 0){
                        startupData[0] = apmRecord.getTimeRequestStart();
                    }
                    startupData[ 1 ] = apmRecord.getTimeRequestEnd();
                    startupData[ 2 ] ++;
                }
            }
        });
        webViewLoadServant.getData(url, new com.calbedor.net.core.ResponseListener<WebLoadResult>() {
            @Override
            public void onReceiveData(WebLoadResult result, EDataFrom eDataFrom, Object in) {
                LogUtil.e("===>预加载", "+===========走网络");
                recordOtherStartupData(params.reportLogCode);
                if(params.reportLogCode != 0){
                    StartupHelper.getInstance(params.reportLogCode).recordEnd("article_preload_html_load_net_response");
                }
                if(params.reportLogCode != 0 && ArticleHomeActivity.isReportStartupTime){
                    StartupRecordHelper.recordTimestamp(params.reportLogCode,"t6");
                }
                // A result without a resource response counts as failure. Only a delivered
                // response has its HTML written to cache.
                if(result != null && result.resourceResponse != null){
                    params.responseListener.onResponse(url, result.resourceResponse);
                    if(params.reportLogCode != 0 && ArticleHomeActivity.isReportStartupTime){
                        StartupRecordHelper.recordTimestamp(params.reportLogCode,"t7");
                    }
                    PreloadRequestManager.cacheHtmlData(cacheKey ,url, result.htmlData);
                }else{
                    params.responseListener.onFailure();
                }
            }
    
            @Override
            public void onFailure(AHError ahError, Object in) {
                recordOtherStartupData(params.reportLogCode);
                if(params.reportLogCode != 0){
                    StartupHelper.getInstance(params.reportLogCode).recordFailure("article_preload_html_load_net");
                    if(ArticleHomeActivity.isReportStartupTime){
                        // The extra failure event is posted only for these three media types, and
                        // only when startup timing is being reported.
                        if(params.mediaType == 1
                                || params.mediaType == 64
                                || params.mediaType == 26){
                            StartupRecordHelper.recordUserDefined(params.reportLogCode,"pageType","0xD2");
                            StartupRecordHelper.recordUserDefined(params.reportLogCode,"status",1);
                            int networkState = NetUtils.getNetWorkType();
                            StartupRecordHelper.recordUserDefined(params.reportLogCode,"ac_net_state", networkState);
                            StartupRecordHelper.postEvent(params.reportLogCode);
                        }
                    }
                }
                params.responseListener.onFailure();
            }
            
            private void recordOtherStartupData(int reportLogCode){
                if(reportLogCode != 0){
                        StartupRecordHelper.recordUserDefined(reportLogCode, "commonRequestStart", startupData[0]);
                        StartupRecordHelper.recordUserDefined(reportLogCode, "commonResponseEnd", startupData[1]);
                        // The retry count is the number of APM records minus one. Two records give
                        // 1 retry, and no records give -1.
                        StartupRecordHelper.recordUserDefined(reportLogCode, "commonNetRetryCount", (int)(startupData[2] - 1));
                }
            }
        });
        
    }
    
    
    /**
     * 预加载html
     * 从缓存中取，如果没有取到则加载
     */
    public void tryPreloadHtml(WebViewLoadParams params) {
        if (params == null || params.responseListener == null) {
            return;
        }
        // Timing marks wrap the synchronous part of handleRequest. A network fetch finishes later
        // in its callbacks.
        if(params.reportLogCode != 0){
            StartupHelper.getInstance(params.reportLogCode).recordStart("article_preload_html");
        }
        handleRequest(params);
        if(params.reportLogCode != 0){
            StartupHelper.getInstance(params.reportLogCode).recordEnd("article_preload_html");
            StartupHelper.getInstance(params.reportLogCode).recordStart("article_preload_html_send_message");
        }
    }
    
    
    /**
     * Cancels the pending network load, if one was started. A response already served from cache
     * is not affected.
     */
    public void release() {
        if (webViewLoadServant != null) {
            webViewLoadServant.cancel();
        }
    }
}
