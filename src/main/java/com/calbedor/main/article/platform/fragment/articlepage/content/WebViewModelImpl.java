/*
 * Decides whether a cached copy of an article, video or platform page can be shown, using
 * NewsCacheDb entries keyed by type, news id and update time. Each use*Cache call stores the found
 * URL and HTML in shared fields, which the caller reads afterwards through getCurPageUrlFromDb and
 * getCacheData, so those getters only make sense after a lookup. Font size and night mode saved
 * with an entry are compared with the current settings; where they differ the cached HTML is
 * rewritten and isChangeFsOrNt is raised.
 */
package com.calbedor.main.article.platform.fragment.articlepage.content;

import android.text.TextUtils;

import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NewsUtils;

public class WebViewModelImpl implements IWebviewModel{

    /**
     * Set to true by any lookup that rewrote cached HTML for a new font size or night mode;
     * nothing in this class sets it back to false.
     */
    boolean isChangeFsOrNt = false;
    /**
     * URL and HTML from the most recent cache hit; a miss leaves the values of an earlier hit in
     * place.
     */
    String curPageUrlFromDb = null;
    String data = null;

    @Override
    public boolean useArticleCache(String currentUrl,int newsId,int newstype,String updateTime) {
         /*
         *  检测是否使用本地缓存；
         * */
        boolean isUseCache = true;
        // Key is type prefix, news id and update time, e.g. newsId 42 with updateTime "abc" gives
        // "0:42:abc", so a changed update time misses the old entry.
        String key = "0:" + newsId + ":" + updateTime;
        LogUtil.d("JIMMY2","KEYGET Id:" + key);
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            curPageUrlFromDb = pgCachedData.getUrl();
            data = pgCachedData.getData();
            // When either the URL or the HTML is missing, no mode is checked and the entry counts
            // as usable.
            if (curPageUrlFromDb != null && data != null) {
                // The saved URL carries the modes the page was built with: index 0 is picture
                // mode, 1 font size, 2 night mode; an empty slot skips that check, and a
                // non-numeric one makes parseInt throw.
                String[] modes = NewsUtils.parseConfigForArticle(curPageUrlFromDb);
                // 判断是否有图模式是否改变
                if (!TextUtils.isEmpty(modes[0])) {
                    int spModeFromDb = Integer.parseInt(modes[0]);
                    if (spModeFromDb != getSpMode()) {
                        // A picture mode change rejects the cache without rewriting data, and the
                        // later checks are skipped.
                        isUseCache = false;
                    }
                }
                // 判断字体大小是否已经变了
                if (isUseCache && !TextUtils.isEmpty(modes[1])) {
                    int fsModeFromDb = Integer.parseInt(modes[1]);
                    int fsMode = getFontSize();
                    if (fsModeFromDb != fsMode) {
                        isChangeFsOrNt = true;
                        // A font size mismatch rewrites the HTML and flags the change, yet still
                        // returns false, so the caller gets an adjusted copy it does not treat as
                        // a plain cache hit.
                        data = NewsUtils.replaceFsMode(data, fsModeFromDb, fsMode, false);
                        isUseCache = false;
                    }
                }
                // 判断是否是Night的模式已经变了
                if (isUseCache && !TextUtils.isEmpty(modes[2])) {
                    int ntModeFromDb = Integer.parseInt(modes[2]);
                    int ntMode = ArticleSetUtil.getSkinMode();
                    if (ntModeFromDb != ntMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceArticleNightMode(data, ntModeFromDb, ntMode, false);
                        isUseCache = false;
                    }
                }
            }
        } else {
            isUseCache = false;
        }
        return isUseCache;
    }

    /**
     * Same lookup with prefix "1", but picture mode is not checked and a font or night mode
     * mismatch only rewrites data, so any hit returns true.
     */
    @Override
    public boolean useVideoCache(String currentUrl,int newsId,int newsType, String updateTime) {

        boolean isUseCache = true;
        // 视频先获取数据库缓存
        String key = "1:" + newsId + ":" + updateTime;
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            curPageUrlFromDb = pgCachedData.getUrl();
            data = pgCachedData.getData();
            if (curPageUrlFromDb != null && data != null) {
                String[] modes = NewsUtils.parseConfigForPersuader(curPageUrlFromDb);
                // 判断字体大小是否已经变了
                if (isUseCache && !TextUtils.isEmpty(modes[0])) {
                    int fsModeFromDb = Integer.parseInt(modes[0]);
                    int fsMode = getFontSize();
                    if (fsModeFromDb != fsMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceFsMode(data, fsModeFromDb, fsMode, false);
                    }
                }

                // 判断是否是Night的模式已经变了
                if (isUseCache && !TextUtils.isEmpty(modes[1])) {
                    int ntModeFromDb = Integer.parseInt(modes[1]);
                    int ntMode = ArticleSetUtil.getSkinMode();
                    if (ntModeFromDb != ntMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceArticleNightMode(data, ntModeFromDb, ntMode, false);
                    }
                }
            }
        }else{
            isUseCache = false;
        }
       return isUseCache;
    }

    /**
     * Works like useVideoCache except for the key prefix "2".
     */
    @Override
    public boolean usePersuaderCache(String currentUrl,int newsId,int newsType, String updateTime) {
        boolean isUseCache = true;
        String key = "2:" + newsId + ":" + updateTime;
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            // 获取本地数据
            curPageUrlFromDb = pgCachedData.getUrl();
            data = pgCachedData.getData();
            if (curPageUrlFromDb != null && data != null) {
                String[] modes = NewsUtils.parseConfigForPersuader(curPageUrlFromDb);

                // 判断字体大小是否已经变了
                if (isUseCache && !TextUtils.isEmpty(modes[0])) {
                    int fsModeFromDb = Integer.parseInt(modes[0]);
                    int fsMode = getFontSize();
                    if (fsModeFromDb != fsMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceFsMode(data, fsModeFromDb, fsMode, false);
                    }
                }

                // 判断是否是Night的模式已经变了
                if (isUseCache && !TextUtils.isEmpty(modes[1])) {
                    int ntModeFromDb = Integer.parseInt(modes[1]);
                    int ntMode = ArticleSetUtil.getSkinMode();
                    if (ntModeFromDb != ntMode) {
                        isChangeFsOrNt = true;
                        data = NewsUtils.replaceArticleNightMode(data, ntModeFromDb, ntMode, false);
                    }
                }
            }
        }else{
            isUseCache = false;
        }

        return isUseCache;
    }

    @Override
    public boolean usePlatformArticleCache(String currentUrl, int newsId, int newsType, String updateTime, int dbType) {
        /**
         *  检测是否使用本地缓存；
         **/
        boolean isUseCache = true;
        // Key prefix is the caller's dbType; the entry is used as saved, with no mode comparison.
        String key = dbType + ":" + newsId + ":" + updateTime;
        PageDataCacheDbEntity pgCachedData = NewsCacheDb.getInstance().getPageData(key);
        if (pgCachedData != null) {
            curPageUrlFromDb = pgCachedData.getUrl();
            data = pgCachedData.getData();
        }else{
            isUseCache = false;
        }
        return isUseCache;
    }

    @Override
    public boolean getChangeFsOrNt() {
        return isChangeFsOrNt;
    }

    @Override
    public String getCacheData() {
        return data;
    }

    @Override
    public String getCurPageUrlFromDb() {
        return curPageUrlFromDb;
    }

    @Override
    public int getFontSize() {
        return ArticleSetUtil.getFontSize();
    }

    @Override
    public int getSpMode() {
        return ArticleSetUtil.getPicMode();
    }
}
