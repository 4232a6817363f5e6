package com.calbedor.main.article.platform.fragment.articlepage.content;

/**
 * Cache lookup for article pages. In WebViewModelImpl each use*Cache call fills the values
 * returned by getCacheData and getCurPageUrlFromDb. Those values are stale or null until a lookup
 * has found a row.
 */
public interface IWebviewModel {
    //用户是否变更字体大小或夜间模式
    boolean getChangeFsOrNt();

    /**
     * 获取app 字体大小
     * @return
     */
    int getFontSize();

    /**
     * 获取app 是否是有图
     * @return
     */
    int getSpMode();

    /**
     * 获取文章的缓存数据
     * @return
     */
    String getCacheData();

    /**
     * 获取缓存中的url
     * @return
     */
    String getCurPageUrlFromDb();

    /**
     * 判断本地缓存中是否保存了 当前 newsId 对应的缓存
     * @param currentUrl
     * @param newsId
     * @param newstype
     * @param updateTime
     */
    boolean useArticleCache(String currentUrl,int newsId,int newstype,String updateTime);

    /**
     * 判断本地缓存中是否保存了 当前 newsId 对应的缓存
     * @param currentUrl
     * @param newsId
     * @param newsType
     * @param updateTime
     */
    boolean useVideoCache(String currentUrl,int newsId,int newsType, String updateTime) ;

    /**
     * 判断播放器本地是否缓存了newsId的数据
     * @param currentUrl
     * @param newsId
     * @param newsType
     * @param updateTime
     * @return
     */
    boolean usePersuaderCache(String currentUrl,int newsId,int newsType, String updateTime);

    /**
     * 判断本地缓存中是否保存了 当前 newsId 对应的缓存
     * @param currentUrl
     * @param newsId
     * @param newsType
     * @param updateTime
     * @param dbType
     */
    boolean usePlatformArticleCache(String currentUrl, int newsId, int newsType, String updateTime, int dbType);

}
