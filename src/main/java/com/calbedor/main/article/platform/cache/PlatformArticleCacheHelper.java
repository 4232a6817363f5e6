/*
 * Turns a platform news list into cache keys and, on Wi-Fi, hands those keys to the NewsUtils
 * downloader; off Wi-Fi it stops any running download instead. articlePlatformDownload calls
 * getArticlePlatformCacheKeyList. That method maps each entry's media type 1–4 to the storage
 * codes 12–15 and passes the code, news id, media type and update time to
 * BaseListFragment.createKey. getDbType maps page attributes onto the same 12–15 codes.
 */
package com.calbedor.main.article.platform.cache;

import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.fragment.BaseListFragment;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NewsUtils;
import com.calbedor.mainlib.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台号缓存帮助类
 */
public class PlatformArticleCacheHelper {
    private static final String TAG = "PlatformArticleCacheHelper";

    /**
     * 下载列表中的文章和视频
     */
    public static void articlePlatformDownload(NewsPlatformDataResult dataResult) {
        boolean isWifi = NetUtil.isWifi();
        if (isWifi) {
            ArrayList<String> keylist = getArticlePlatformCacheKeyList(dataResult);
            // A running download is stopped before the new key list starts, so the new list
            // replaces the one in progress.
            if (NewsUtils.isDownloading()) {
                NewsUtils.stopDownload();
                NewsUtils.startDownload(keylist);
            } else {
                NewsUtils.startDownload(keylist);
            }
        } else {
            // Off Wi-Fi nothing is fetched, and any download in progress is halted.
            NewsUtils.stopDownload();
        }
    }

    /**
     * 获取缓存key
     */
    public static ArrayList<String> getArticlePlatformCacheKeyList(NewsPlatformDataResult newsData) {
        // Null input returns an empty list; otherwise there is one key per entry, in list order.
        ArrayList<String> cacheKey = new ArrayList<>();
        if (newsData != null) {
            List<PlatformCardEntity> keyList = new ArrayList<>();
            keyList.addAll(newsData.newslist);
            for (int i = 0; i < keyList.size(); i++) {
                String key = "";
                PlatformCardEntity newsEntity = keyList.get(i);
                int newsId = (int) newsEntity.getNewsid();
                int newstype = newsEntity.getMediatype();
                // Media types outside 1–4 keep 0. For example, mediatype 3 gives 14, and mediatype
                // 9 gives 0.
                int switchkey = 0;
                // 媒体类型映射到数据库类型
                switch (newstype) {
                    case 1:
                        switchkey = 12;
                        break;
                    case 2:
                        switchkey = 13;
                        break;
                    case 3:
                        switchkey = 14;
                        break;
                    case 4:
                        switchkey = 15;
                        break;
                }
                // Both branches pass the same value: codes 12–15 go through unchanged, and every
                // other value is already 0.
                switch (switchkey) {
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        key = BaseListFragment.createKey(switchkey, newsId, newstype,
                                newsEntity.getUpdatetime());
                        break;
                    default:
                        key = BaseListFragment.createKey(0, newsId, newstype,
                                newsEntity.getUpdatetime());
                        break;
                }
                LogUtil.d(TAG, "Key:" + key);
                cacheKey.add(key);
            }
        }
        return cacheKey;
    }

    /**
     * 获取type类型
     */
    public static int getDbType(ArticlePagerActivity.PAGE_ATTRIBUTE type) {
        // Attributes other than the four listed return 0, the same fallback code used for unknown
        // media types above.
        int dbtype = 0;
        switch (type) {
            case P_LONG_ARTICLE:
                dbtype = 12;
                break;
            case P_SHORT_ARTICLE:
                dbtype = 13;
                break;
            case P_VIDEO:
                dbtype = 14;
                break;
            case P_AUDIO:
                dbtype = 15;
                break;
            default:
                break;
        }
        return dbtype;
    }
}
