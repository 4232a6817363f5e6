/*
 * Static holder of the article content domain and scheme. startUp takes a server config: "http"
 * switches to the configured http url, an empty value restores the choice saved through SpHelper,
 * and anything else switches to the configured https url. Every explicit choice is saved back.
 * parseUrl then rewrites request urls onto the chosen domain. requestDomain sends a news-info
 * request whose server errors above 400 switch HttpHttpsManager to http. Before startUp runs, the
 * https default applies.
 */
package com.calbedor.main.article.manager;

import android.content.Context;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

import org.json.JSONObject;

public class ArticleHttpManager{

    private static String httpDomain = "http://cont.app.news-vendor.example";
    private static String httpsDomain = "https://contsapp.news-vendor.example";

    private static boolean isUsedHttps = true;//默认使用https

    public final static void startUp(JSONObject httpConfig){
        // Marked finished before the null check, so a null config still counts as a completed
        // startup.
        isRequestStartupFinished = true;

        if (httpConfig == null){
            return ;
        }

        String domainJson = httpConfig.optString("suggestdomain", "");
        if ("http".equalsIgnoreCase(domainJson)){
            isUsedHttps = false;
            httpDomain = httpConfig.optString("httpurl", "https://cont.app.news-vendor.example/cont_v7.3.0/content/news/newscontent");
            setHttpDomain(httpDomain);
        }else if ("".equals(domainJson.trim())){
            // The current value is the fallback, so with nothing saved the https default holds;
            // the saved domain goes into the field of the saved scheme.
            isUsedHttps = SpHelper.getBoolean("article_is_https", isUsedHttps);
            if (isUsedHttps){
                httpsDomain = SpHelper.getString("article_domain", httpsDomain);
            }else {
               httpDomain = SpHelper.getString("article_domain", httpDomain);
            }
        }else{
            isUsedHttps = true;
            httpsDomain = httpConfig.optString("httpsurl", httpsDomain);
            setHttpsDomain();
        }
    }

    /**
     * 将接口地址的域名部分替换为当前使用的域名
     */
    public final static String parseUrl(String url){
        LogUtil.d("ARTICLE_HTTPS", "parseUrl=====" + url +
                "---\n https :" + isUsedHttps);
        if(isUsedHttps) {
            int index = url.indexOf("news-vendor.example") + "news-vendor.example".length();
            return httpsDomain + url.substring(index);
        }else{
            // In http mode the url is rewritten only when httpDomain differs from the built-in
            // newscontent address; otherwise it is returned unchanged.
            if (!"https://cont.app.news-vendor.example/cont_v7.3.0/content/news/newscontent".equals(httpDomain)){
                int index = url.indexOf("news-vendor.example") + "news-vendor.example".length();
                return httpDomain + url.substring(index);
            }
        }
        return url;
    }

    /**
     * 错误码大于400时切换http
     */
    private final static boolean parseNetworkError(int errorCode){
        // Strictly above 400: a 400 leaves the scheme alone, while 404 or 500 switch it.
        boolean isNetworkError = errorCode > 400;
        if(isNetworkError){
            HttpHttpsManager.getInstance().setUseHttp();
        }
        return isNetworkError;
    }


    private static boolean isRequestNewsInfoFinished = false;
    private static boolean isRequestStartupFinished = false;
    public final static void requestDomain(Context context, Runnable callback, String newsId){
        // The callback runs synchronously before the request is built, so it never waits for the
        // response.
        if (callback != null){
            callback.run();
        }
        // With newsId "123" this yields ".../cont_v7.3.0/content/news/newsinfo-pm2-i123.json".
        String url = String.format("https://cont.app.news-vendor.example/cont_v%s/content/news/newsinfo-pm%d-i%s.json"
                , "7.3.0", 2, newsId);
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        LogUtil.d("ARTICLE_HTTPS", "requestDomain=====" + url);
        NewsInfoServent  servent = new NewsInfoServent();
        servent.getData(url, new ResponseListener<NewsEntity>(){

            @Override
            public void onReceiveData(NewsEntity data, EDataFrom eDataFrom, Object o) {
                LogUtil.d("ARTICLE_HTTPS", "onReceiveData data=====" + data);
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                LogUtil.d("ARTICLE_HTTPS", "onFailure=====" + ahError);
                // Only server errors reach parseNetworkError; any other failure is just logged.
                if(ahError != null && ahError.errorType == EErrorType.NET_SERVER_ERROR){
                    ArticleHttpManager.parseNetworkError(ahError.errorcode);
                    LogUtil.d("ARTICLE_HTTPS", "onFailure errorCode=====" + ahError.errorcode);
                }
            }
        });
    }

    /**
     * parseData returns null, so onReceiveData only logs null; only the failure path changes
     * state.
     */
    private static class NewsInfoServent extends BaseServant<NewsEntity>{
        @Override
        public NewsEntity parseData(String jsonStr) throws Exception {
            return null;
        }
    }

    /**
     * The parameter shadows the field; the flag is set to http and the scheme and domain are
     * saved.
     */
    private static void setHttpDomain(String httpDomain) {
        ArticleHttpManager.isUsedHttps = false;
        SpHelper.commitBoolean("article_is_https", false);
        SpHelper.commitString("article_domain", httpDomain);
    }

    /**
     * Saves https as the scheme together with the current httpsDomain.
     */
    private static void setHttpsDomain() {
        //https
        SpHelper.commitBoolean("article_is_https", true);
        SpHelper.commitString("article_domain", httpsDomain);
    }
}
