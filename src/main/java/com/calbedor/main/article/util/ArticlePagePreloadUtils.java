/*
 * Prefetches article and video data so that later screens can use it. preloadArticle builds a
 * single-entry CacheParam list keyed as version:id:time and hands it to the shared
 * PreloadRequestQueue. preloadVideo fires a network-only play-bill request. Only when that request
 * succeeds does it store the current time in SPUtil under getVideoPushKey(videoId). Other code can
 * build the same key through the public getVideoPushKey to check whether, and when, a video was
 * preloaded.
 */
package com.calbedor.main.article.util;

import android.text.TextUtils;

import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.VideoDteailPlayBillServant;
import com.calbedor.main.article.web.preload.PreloadRequestQueue;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;

/**
 * 资讯页请求需要缓存的数据
 */
public class ArticlePagePreloadUtils {
    /**
     * Prefix that getVideoPushKey joins to a video id. The value stored under the key is a
     * millisecond timestamp.
     */
    public static final String VIDEO_PUSH_PRELOAD_KEY = "video_push_key_";

    /**
     * 预加载资讯内容
     *
     * @param articleId
     * @param lastupdatetime
     */
    public static void preloadArticle(String articleId, String lastupdatetime) {
        ArrayList<CacheParam> keyList = getCacheList(articleId,lastupdatetime);
        PreloadRequestQueue.getDefaultReqQueue().addRequest(keyList);
    }

    /**
     * 预加载视频内容
     *
     * @param videoId
     * @param mSeriesid
     * @param mMediaType
     */
    public static void preloadVideo(final String videoId, final int mSeriesid, final int mMediaType) {
        VideoDteailPlayBillServant mPlayBillServant = new VideoDteailPlayBillServant();
        // ReadNetOnly makes the play-bill request go to the network rather than return cached
        // data.
        mPlayBillServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        mPlayBillServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                // Only a successful response records the timestamp. A failed request leaves any
                // earlier value for this key untouched.
                SPUtil.savedVideoContent(getVideoPushKey(videoId), System.currentTimeMillis());
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object Tag) {
            }
        });
        mPlayBillServant.getPlayBill(videoId, mSeriesid, mMediaType);
    }

    public static String getVideoPushKey(String id){
       return VIDEO_PUSH_PRELOAD_KEY+id;
    }

    private static ArrayList<CacheParam> getCacheList(String articleId,String lastupdatetime) {
        ArrayList<CacheParam> cacheList = new ArrayList<CacheParam>();
        CacheParam param = new CacheParam();
        // The version is fixed at 0, so article id "123" with an empty update time gives the key
        // "0:123:0".
        param.key = initCacheKey(0, articleId, lastupdatetime);
        param.requestSource = "2";
        cacheList.add(param);
        return cacheList;
    }
    /**
     * 初始化资讯 key
     *
     * @param versionCode 当前资讯版本号
     * @param newsid      资讯id
     * @return
     */
    public static String initCacheKey(int versionCode, String newsid, String lastupdatetime) {
        StringBuilder builder = new StringBuilder();
        builder.append(versionCode);
        builder.append(":");
        builder.append(newsid);
        builder.append(":");
        String time;
        // A null or empty update time becomes "0", so the key always has three colon-separated
        // parts.
        if (TextUtils.isEmpty(lastupdatetime)) {
            time = "0";
        } else {
            time = lastupdatetime;
        }
        builder.append(time);
        return builder.toString();
    }

}
