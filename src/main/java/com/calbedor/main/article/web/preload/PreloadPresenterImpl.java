/*
 * Serves WebView requests from local storage instead of the network. shouldInterceptRequest sends
 * any URL containing the scheme-stripped page URL to loadHtml, which builds a cache key from the
 * PreloadParams fields and wraps the HTML that WebCacheWorker holds for it. Other URLs go to
 * loadResource, which picks a css, js or image handler by substring. Css and js are looked up in
 * WebResDiskCacheUtils, then in cache-directory files checked against server timestamps, then in
 * assets when offline, while images come only from assets. A null result leaves the request to the
 * WebView.
 */
package com.calbedor.main.article.web.preload;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.web.preload.cache.WebResDiskCacheUtils;
import com.calbedor.mainlib.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:预加载数据处理
 */
public class PreloadPresenterImpl implements PreloadPresenter{
    private Context mContext;
    private PreloadParams mParams;
    private String mUrlPath;

    /**
     * obtainUrlPath must run here, since shouldInterceptRequest calls url.contains(mUrlPath) and
     * contains throws on a null argument.
     */
    public PreloadPresenterImpl(Context context, PreloadParams params) {
        this.mContext = context;
        this.mParams = params;
        obtainUrlPath(params.getUrl());
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if(mParams != null) {
            if (!TextUtils.isEmpty(url)) {
                // The stored path has no scheme, so both the http and https forms of the page URL
                // match; when the path is empty every URL matches and goes to loadHtml.
                if (url.contains(mUrlPath)) {
                    return loadHtml(url, mParams.getNewsType(), mParams.getNewsId(), mParams.getUpdatetime(), mParams.getSerializeOrders(), mParams.isUseNewUrl());
                }else {
                    return loadResource(mContext, url);
                }
            }else {
                return null;
            }
        }else {
            return null;
        }
    }
    private String obtainUrlPath(String url) {
        if(mUrlPath != null){
            return mUrlPath;
        }else {
            if(url != null && url.startsWith("http")){
                String regex = "((http|https):)?//";
                mUrlPath = url.replaceFirst(regex, "");
            }else {
                mUrlPath = "";
            }
        }
        return mUrlPath;
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  获取文本内容                                                         //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static String generateCacheKey(int newsType, String newsId, String updatetime, String serializeOrders, boolean useNewUrl){
        String key = "";
        if (useNewUrl) {
            key = "new:";
        }
        key = key + newsType + ":" + newsId + ":" + updatetime;
        if (!TextUtils.isEmpty(serializeOrders)) {
            key = key + ":" + serializeOrders;
        }
        return key;
    }
    /**
     * The key built here must equal the one the preload path stored, or the lookup misses and the
     * page loads from the network.
     */
    private static WebResourceResponse loadHtml(String url, int newsType, int newsId, String updatetime, String serializeOrders, boolean useNewUrl) {
        if(url == null){
            return null;
        }
        String key = generateCacheKey(newsType, ""+newsId, updatetime, serializeOrders, useNewUrl);

        return loadHtml(url, key);
    }

    /**
     * Returns null, so the WebView fetches the page itself, when the URL or key is empty or
     * nothing is cached under the key. getBytes uses the platform default charset, which on
     * Android is UTF-8, matching the declared encoding.
     */
    public static WebResourceResponse loadHtml(String url, String key){
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }

        WebResourceResponse webResourceResponse = null;
        String data = loadHtmlStr(key);
        if(!TextUtils.isEmpty(data)){
            InputStream inputStream = null;
            try {
                inputStream = new ByteArrayInputStream(data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (inputStream != null) {
                webResourceResponse = new WebResourceResponse("text/html", "UTF-8", inputStream);
            }
        }
        return webResourceResponse;
    }

    /**
     * Any exception from WebCacheWorker is logged and becomes a null result, which loadHtml treats
     * as a miss.
     */
    private static String loadHtmlStr(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }
        String htmlStr = null;
        try {
            WebCacheWorker webCacheWorker = WebCacheWorker.getInstance();
            if (webCacheWorker != null) {
                htmlStr =  webCacheWorker.getCache(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlStr;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  获取本地资源文件：css libs images                                              //
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    private WebResourceResponse loadResource(Context context, String url) {
        if(url.contains(".css")){
            return loadCss(context, url);
        }else if(url.contains(".js")){
            return loadJs(context, url);
        }
        if(url.contains(".png") || url.contains(".jpg")){
            return loadImage(context, url);
        }
        return null;
    }
    private WebResourceResponse loadCss(Context context, String url) {
        String dir = "css";
        String regex = "(article|thirdarticle|price)\\d*.css";
        // regexStr keeps only the matched file name, such as "article2.css" out of a longer URL;
        // with no match the name is null and loadLocalResource returns null.
        String name = regexStr(url, regex);
        WebResourceResponse webResourceResponse = loadLocalResource(context, url, name, dir);
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        return null;
    }
    private WebResourceResponse loadJs(Context context, String url) {
        String dir = "js";
        String regex = "(common|jquerynew).js";
        String name = regexStr(url, regex);
        WebResourceResponse webResourceResponse = loadLocalResource(context, url, name, dir);
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        return null;
    }
    private WebResourceResponse loadImage(Context context, String url) {
        String dir = "img";
        String regex = "(tmbg|vedio_small@3x|youchuangrecBg).(png|jpg)";
        String name = regexStr(url, regex);
        // Images skip the disk cache and the cache-directory files and are read only from the
        // assets "img" folder.
        WebResourceResponse webResourceResponse = loadAssetsResource(context, name, dir);
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        return null;
    }
    private WebResourceResponse loadLocalResource(Context context, String url,String name) {
        // An empty dir makes the assets fallback look up the bare file name at the assets root.
        return loadLocalResource(context, url, name, "");
    }
    /**
     * Tries sources in order: the URL-keyed disk cache when ArticleHomeActivity.webViewCaCheModel
     * is set; then, online, the cache-directory file only if its timestamp passes the check;
     * offline, that file without a check and then the bundled asset. Online there is no asset
     * fallback, so an outdated file leads to a network load.
     */
    private WebResourceResponse loadLocalResource(Context context, String url,String name, String dir) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        WebResourceResponse webResourceResponse = null;
        if (ArticleHomeActivity.webViewCaCheModel) {
            webResourceResponse = getLocalPreLoadResource(url, name);
        }

        if (webResourceResponse == null) {
            if (NetUtils.isAvailable()) { //网络可用的情况下
                //判断文件与服务器时间戳匹配  SD文件时间戳小于服务器中返回的
                webResourceResponse = loadSdCardResource(context, url, name, true);
            } else { //网络不可用，读取SD卡资源
                webResourceResponse = loadSdCardResource(context, url, name, false);
                if (webResourceResponse == null) {
                    webResourceResponse = loadAssetsResource(context, name, dir);
                }
            }
        }

        return webResourceResponse;
    }
    /**
     * The disk cache is keyed by the full URL; name only chooses the MIME type.
     */
    private WebResourceResponse getLocalPreLoadResource(String url, String name) {
        WebResourceResponse webResourceResponse = null;
        InputStream stream = WebResDiskCacheUtils.getInstance().getCache(url);
        if (stream != null) {
            webResourceResponse = new WebResourceResponse(getMimeType(name),
                    "UTF-8", stream);
        }
        return webResourceResponse;
    }

    /**
     * 从assets中获取css、js或图片文件
     * @param name 文件名
     * @param path 文件所在路径名，如css目录，js目录
     */
    private WebResourceResponse loadAssetsResource(Context context, String name, String path){
        if(TextUtils.isEmpty(name)){
            return null;
        }

        WebResourceResponse response = null;
        try {
            String fileName = path;
            if(TextUtils.isEmpty(path)){
                fileName = name;
            }else {
                fileName = fileName + "/" + name;
            }
            InputStream fileInputStream = context.getAssets().open(fileName);
            if (fileInputStream != null) {
                String mimeType = getMimeType(name);
                response = new WebResourceResponse(mimeType, "UTF-8", fileInputStream);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取SD卡中的css和js资源
     * @param name css或js文件名
     */
    private WebResourceResponse loadSdCardResource(Context context, String url, String name, boolean isCheckTime){

        if(isCheckTime){
            //从SP中获取对应的css或js文件的时间戳  有可能为0
            long localTimestamp = SPUtil.getLong(name, 0);

            //从服务器中获取文件的时间戳   -1  读取不出来  不可能为0
            long serverTimestamp = PreloadHelper.obtainFileTimestamp(url);

            if(serverTimestamp != -1){
                if(localTimestamp >= serverTimestamp){
                    //取SD卡数据
                }else {
                    //本地文件已过期
                    return null;
                }
            }

        }

        WebResourceResponse response = null;
        if (FileUtil.isCssOrJsFileExist(context, name)) {
            String filePath = context.getCacheDir().getAbsolutePath() + File.separator + name;
            InputStream fileInputStream = FileUtil.getFileInputStream(context, filePath);
            if (fileInputStream != null) {
                String mimeType = getMimeType(name);
                response = new WebResourceResponse(mimeType, "UTF-8", fileInputStream);
            }
        }
        return response;
    }
    /**
     * 对URL解析出文件名css或js
     */
    private String regexStr(String source, String regex){
        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(regex)){
            return null;
        }

        String result = null;

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        if(matcher.find()){
            result = matcher.group();
        }

        return result;
    }

    /**
     * 获取相应文件的mimeType
     */
    private String getMimeType(String name) {
        String mimeType;
        if (TextUtils.isEmpty(name)) {
            mimeType = "*/*";
        } else if (name.contains(".css")) {
            mimeType = "text/css";
        } else if (name.contains(".js")) {
            mimeType = "text/javascript";
        } else {
            mimeType = "*/*";
        }
        return mimeType;
    }
}
