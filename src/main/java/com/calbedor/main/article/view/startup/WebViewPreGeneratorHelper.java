/*
 * Keeps at most one pre-created AutoWebView in static fields, so an article page can take a web
 * view that has already started loading. initGenerator must run first: it builds the generator, a
 * main-looper Handler and one reusable Runnable. generateView posts that Runnable, which creates
 * the view on the main thread, loads either the pending mUrl or the bundled preload page, and
 * stores it in sView. obtainView hands the stored view out once and clears it, while
 * cancelGenerate and release stop pending work. The preload methods take the first item with
 * mediatype 1 from feed or banner data and build the article page URL from it. That URL is then
 * either loaded into the stored view or handed to a new generation.
 */
package com.calbedor.main.article.view.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.pairscrollview.AutoWebView;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebViewPreGeneratorHelper
{
    /**
     * WebView预生成类.
     */
    public static class WebViewPreGenerator
    {
        private static final String TAG = WebViewPreGenerator.class.getSimpleName();
        private Context context = null;

        /**
         * Keeps the application context instead of the passed one, so the statically held
         * generator does not hold on to an Activity. A null context leaves the field null, and
         * createView then returns null.
         */
        WebViewPreGenerator(Context context)
        {
            // note: Application Context
            if (context != null)
            {
                this.context = context.getApplicationContext();
            }
        }

        /**
         * 创建View实例对象并返回.
         *
         * @return WebView对象
         */
        AutoWebView createView()
        {
            // Without a context no view can be built. Callers get the same null as when
            // construction fails below.
            if (this.context == null)
            {
                LogUtil.i(TAG, "创建View实例失败！");
                return null;
            }

            AutoWebView webView = null;
            // Construction and loading sit inside the try, so any exception from either also
            // yields null rather than a half-set-up view.
            try
            {
                webView = new AutoWebView(this.context);
                // Reads the outer static mUrl that generateView set. A non-empty URL is loaded
                // directly. Otherwise the bundled preload page is loaded, and mIsLoadStaticJs is
                // set so LoadStaticJs skips loading it again.
                if(!TextUtils.isEmpty(mUrl)){
                    LogUtil.e("===>预加载","url"+mUrl);
                    webView.loadUrl(mUrl);
                }else {
                    webView.loadUrl("file:///android_asset/preload.html");
                    mIsLoadStaticJs=true;

                }
                // Clears the pending URL once it is consumed, so a later generation without a URL
                // falls back to the bundled page instead of reloading the same article.
                mUrl="";
            } catch (Exception e)
            {
                webView = null;
            }

            return webView;
        }
    }

    // 对象保存，请调用initGenerator(...) 方法启用预生成
    private static WebViewPreGenerator sInstance = null;
    // 主线程延时加载handler
    private static Handler sHandler = null;
    /**
     * One Runnable instance is reused for every post, so cancelGenerate can remove it by identity
     * with removeCallbacks.
     */
    private static Runnable sRunnable = null;
    /**
     * Marks that the bundled preload page has been loaded into a view. LoadStaticJs does nothing
     * while it is true.
     */
    private static boolean mIsLoadStaticJs=false;
    // 界面存储，请调用generateView(...) 方法预生成
    private static AutoWebView sView;
    // 是否正在预创建View
    private static boolean sCreating;

    /**
     * URL for the next createView to load; null or empty selects the bundled page.
     */
    private static String mUrl;

    /**
     * 初始化WebView预生成管理工具实例.
     *
     * @param context 具备WebView使用条件的上下文环境
     */
    public static void initGenerator(Context context)
    {
        // Repeated calls are ignored while a generator exists, and a null context is ignored. Only
        // after release clears sInstance can a new generator, handler and runnable be built.
        if (WebViewPreGeneratorHelper.sInstance == null && context != null)
        {
            WebViewPreGeneratorHelper.sInstance = new WebViewPreGenerator(context);
            WebViewPreGeneratorHelper.sHandler = new Handler(Looper.getMainLooper());
            WebViewPreGeneratorHelper.sRunnable = new Runnable() {
                @Override
                public void run() {

                        // release may clear sInstance between posting and running. Clearing
                        // sCreating here lets a later generateView post again.
                        if (sInstance == null) {
                            sCreating = false;
                            return ;
                        }

                        // Runs on the main looper, because Android requires a WebView to be
                        // created and used on the UI thread.
                        sView = sInstance.createView();
                        // note: 标识完成View预生成
                        sCreating = false;
                    }
            };
        }
    }

    /**
     * 获取预生成WebView对象.
     *
     * @return WebView
     */
    public static AutoWebView obtainView()
    {
        // Hands the stored view out once: sView is cleared so the same instance is never returned
        // twice. A later generateView is needed for another, and null comes back when nothing is
        // ready.
        AutoWebView view  ;
        if(sView==null){
            view=null;
        }else {
            view=sView;
            sView = null;
        }
        return view;
    }

    /**
     * 预生成WebView界面内容.
     *
     * @param timeDelayMillis 延迟预生成时间（毫秒）
     */
    public static void generateView(long timeDelayMillis)
    {
        // An empty URL makes createView load the bundled preload page.
        generateView(timeDelayMillis,"");
    }

    /**
     * Does nothing while a view is already stored or before initGenerator has run. The URL is
     * stored even when creation is already pending, so the Runnable uses the latest one. For
     * example, generateView(500, "a") then generateView(0, "b") posts once, and after 500 ms the
     * view loads "b".
     */
    public static void generateView(long timeDelayMillis,String url)
    {
        if (sView == null)
        {
            if (sInstance == null || sHandler == null)
            {
                return;
            }
            mUrl =url;
            // note: 检测创建状态，保证单例
            if (!sCreating)
            {
                // sCreating keeps at most one Runnable queued, so repeated requests never build
                // two views.
                sCreating = true;
                sHandler.postDelayed(sRunnable, timeDelayMillis);
            }
        }
    }

    /**
     * 主动停止WebView预生成过程的管理方法.
     */
    public static void cancelGenerate()
    {
        // Only the queued Runnable is removed; a view already stored in sView stays available to
        // obtainView.
        if (sHandler != null)
        {
            sHandler.removeCallbacks(sRunnable);
            sCreating = false;
        }
    }

    /**
     * 释放所有资源.
     */
    public static void release()
    {
        // note: 清空预生成对象
        sInstance = null;
        // note: 停止主线程中的延时及任务
        if (sHandler != null)
        {
            // Passing null removes every callback and message on this handler, including the
            // queued Runnable. With sHandler null, generateView returns early until initGenerator
            // runs again.
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
        // note: 清空预创建的View
        sView = null;
    }

    /**
     * 加载抽离出来的js
     */
    public static void LoadStaticJs() {
        // Requires a stored view whose bundled page has not been marked loaded. The flag is set
        // before loadUrl, so it stays set even if the load throws into the empty catch.
        if(!mIsLoadStaticJs&&sView!=null){
            try{
                mIsLoadStaticJs=true;
                sView.loadUrl("file:///android_asset/preload.html");

            }catch (Exception e){

            }

        }

    }

    /**
     * 预加载文章详情页
     *
     * @param mData
     */
    public static void preloadUrl(NewArticleDataResult mData)
    {
        // The cast and the field chain are inside the try. When getPreData finds no item or the
        // item is not an ArticleCardEntity, the resulting exception lands in the empty catch and
        // nothing is loaded.
        try
        {
            if (mData != null && mData.newlist != null && !CollectionUtils.isEmpty(mData.newlist
                    .resourceList))
            {
                ArticleCardEntity articleCardEntity = (ArticleCardEntity) WebViewPreGeneratorHelper
                        .getPreData
                                (mData);
                        // The id is turned into a string and lastupdatetime becomes the version
                        // query parameter in makeArticlePageUrl.
                        WebViewPreGeneratorHelper.loadUrl(articleCardEntity.data.objinfo.id + "",
                        articleCardEntity.data.objinfo.lastupdatetime);
                       // After queuing the article URL, this also asks the stored view, if any, to
                       // load the bundled page unless that is already marked done.
                       WebViewPreGeneratorHelper.LoadStaticJs();
            }

        } catch (Exception e)
        {
        }
    }

    /**
     * 预加载文章详情页
     *
     * @param mData
     */
    public static void preloadBannerUrl(NewArticleDataResult mData)
    {
        try
        {
            if (mData != null && !CollectionUtils.isEmpty(mData.bannerList))
            {
                ArticleCardEntity articleCardEntity = (ArticleCardEntity) WebViewPreGeneratorHelper
                        .getPreBannerData(mData);
                // getPreBannerData returns null when no banner has mediatype 1; that case is
                // skipped here rather than left to the catch.
                if (articleCardEntity != null)
                {
                    WebViewPreGeneratorHelper.loadUrl(articleCardEntity.data.objinfo.id + "",
                            articleCardEntity.data.objinfo.lastupdatetime);
                }
            }

        } catch (Exception e)
        {
        }
    }

    /**
     * 预加载文章详情页
     *
     * @param mData
     */
    public static void preloadOldDataUrl(NewsDataResult mData)
    {
        try
        {
            if (mData != null && mData.newlist != null && !CollectionUtils.isEmpty(mData.newlist
                    .resourceList))
            {
                BaseNewsEntity articleCardEntity =  WebViewPreGeneratorHelper.getOldData(mData.newlist
                        .resourceList);
                if (articleCardEntity != null) {
                    WebViewPreGeneratorHelper.loadUrl(articleCardEntity.id + "", articleCardEntity.updatetime);
                }
            }

        } catch (Exception e)
        {
        }
    }


    /**
     * Linear scan that returns the first entity whose mediatype is 1. An empty list or no match
     * gives null.
     */
    private static BaseNewsEntity getOldData(LinkedList<BaseNewsEntity> returnList)
    {
        if (!CollectionUtils.isEmpty(returnList))
        {
            for (int i = 0; i < returnList.size(); i++)
            {
                if (returnList.get(i).mediatype == 1)
                {
                    return returnList.get(i);
                }
            }
        } else
        {
            return null;
        }

        return null;
    }

    /**
     * 获取预加载数据
     *
     * @param mData
     * @return AbsCardEntity
     */
    private static AbsCardEntity getPreBannerData(NewArticleDataResult mData)
    {
        if (mData != null && !CollectionUtils.isEmpty(mData.bannerList))
        {
            for (int i = 0; i < mData.bannerList.size(); i++)
            {
                // An entry whose data is null throws here; the exception reaches the caller's
                // catch, which absorbs it.
                if (mData.bannerList.get(i).data.mediatype == 1)
                {
                    return mData.bannerList.get(i);
                }
            }
        } else
        {
            return null;
        }

        return null;
    }

    /**
     * 获取预加载数据
     *
     * @param mData
     */
    private static AbsCardEntity getPreData(NewArticleDataResult mData)
    {
        // The try turns a null newlist, or an entry without data, into a null result instead of an
        // exception.
        try
        {
            if (mData != null && !CollectionUtils.isEmpty(mData.newlist.getResourceList()))
            {
                for (int i = 0; i < mData.newlist.getResourceList().size(); i++)
                {
                    if (mData.newlist.getResourceList().get(i).data.mediatype == 1)
                    {

                        return mData.newlist.getResourceList().get(i);
                    }
                }
            } else
            {
                return null;
            }

        } catch (Exception e)
        {
        }
        return null;
    }

    private static void loadUrl(String newId,String pm){
        // An empty id builds no URL, so nothing is loaded or generated.
        if (!TextUtils.isEmpty(newId))
        {
              String url=WebViewPreGeneratorHelper.makeArticlePageUrl(newId,pm);


            loadUrl(url);
        }

    }

    /**
     * With no stored view, the URL is saved, the generator is created from the plugin context if
     * it is missing, and creation is requested with no delay. If creation is already pending, only
     * the URL is replaced. With a stored view, the URL is loaded into it directly.
     */
    private static void loadUrl(String url){
        if(sView==null){
            mUrl =url;
            initGenerator(PluginContext.getInstance().getContext());
            generateView(0, url);
         }else if(sView!=null){
            sView.loadUrl(url);
            LogUtil.e("===>预加载","loadUrl"+url);
        }
    }

    /**
     * Collects the query parameters newsid, newstype 0, rct 0, version from pm, and the abtest
     * flag. URLFormatter combines them with the base page address, as URL parameters carrying the
     * PM info, and its output is returned.
     */
    public static String makeArticlePageUrl(String newsid, String pm)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("https://news.example/cont_v10.0.0/cont/articlefinalpage");
        List<NameValuePair> params = new LinkedList<NameValuePair>();


        params.add(new BasicNameValuePair("newsid", String.valueOf(newsid)));
        params.add(new BasicNameValuePair("newstype", String.valueOf(0)));
        params.add(new BasicNameValuePair("rct", "0"));
        params.add(new BasicNameValuePair("version", pm));
        params.add(new BasicNameValuePair("abtest", "use"));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter
                .EParamInfo.PM, params, "https://news.example/cont_v10.0.0/cont/articlefinalpage");
        return formatter.getFormatUrl();
    }

}
