package com.calbedor.main.article.constant;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;

/**
 * 资讯插件的基础地址。
 */
public class UrlConstant {

    /** 文章内容接口的默认 HTTP 域名 */
    public static final String BASEURL_ARTICLE = "http://cont.app.example";

    /** 分享统计的跳转地址，后面接 &go=&cont=&ourl= */
    public static final String BASEURL_SHARE = "https://share.app.example/share/redirect.ashx?pm=2";

    /** 快报接口 */
    public static final String FASTNEWS_URL = "https://news.app.example/fastnews_v7.7.0";
    public static final String FASTNEWS_NOC_URL = "https://newsnc.app.example/fastnews_v7.7.0";

    /** 下载到本地的 css/js 所在目录(应用缓存目录) */
    public static final String LOCAL_INSIDE_CONFIG_FILE_DIR = configDir();
    /**
     * Built once at class load from the directory value, so it always matches
     * LOCAL_INSIDE_CONFIG_FILE_DIR.
     */
    public static final String LOCAL_INSIDE_CONFIG_FILE_BASE_URL = "file://" + LOCAL_INSIDE_CONFIG_FILE_DIR;

    /**
     * Runs during class initialisation, when the application context may not exist yet; in that
     * case a fixed cache path is returned instead of getCacheDir.
     */
    private static String configDir() {
        Context context = AHBaseApplication.getContext();
        if (context != null) {
            return context.getCacheDir().getAbsolutePath();
        }
        return "/data/data/com.calbedor.main.article/cache";
    }
}
