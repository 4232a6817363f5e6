/*
 * Process-wide in-memory store of at most 90 news entities for the video list, reached through a
 * lazily created singleton. saveVideos puts batches with loadMode 1 in front and all others
 * behind, then trims the tail; getLocalVideos hands a snapshot to the callback as a cache result,
 * and the remote method does nothing. Every access to the list is synchronized on the instance.
 */
package com.calbedor.main.article.entry;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频源：只做存储策略 (the NewsDataResult twin of NewLocalVideoDataSource). Keeps up to
 * CACHE_LIMIT videos of the intelligent video list; pull-to-refresh batches (loadMode 1) go in front,
 * others behind. Remote loading is not this source's job.
 */
public class LocalVideoDataSource implements VideoDataSource {
    public static final int NO_CACHE = 0;
    public static final int CACHE_LIMIT = 90;
    private static LocalVideoDataSource INSTANCE;
    private final List<BaseNewsEntity> mVideos = new ArrayList<>();

    public static synchronized LocalVideoDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalVideoDataSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteVideos(int loadMode, LoadVideosCallback callback, int countPerPage, String videosIds) {
        // do nothing
    }

    @Override
    public void getLocalVideos(LoadVideosCallback callback) {
        NewsDataResult result = new NewsDataResult();
        // Copying under the lock lets the callback run outside it with a snapshot that later saves
        // or clears cannot change.
        synchronized (this) {
            result.newlist.resourceList.addAll(mVideos);
        }
        result.newlist.Total = result.newlist.resourceList.size();
        callback.onTasksLoaded(result, EDataFrom.FromCache, Integer.MIN_VALUE, "");
    }

    @Override
    public synchronized int getCacheVideosCount() {
        return mVideos.size();
    }

    @Override
    public synchronized void clearCacheVideos() {
        mVideos.clear();
    }

    @Override
    public synchronized void saveVideos(List<BaseNewsEntity> videos, int loadMode) {
        // A null batch is ignored; an empty one changes nothing.
        if (videos == null) {
            return;
        }
        if (loadMode == 1) {
            mVideos.addAll(0, videos);
        } else {
            mVideos.addAll(videos);
        }
        // Trimming always drops from the end; e.g. 80 stored plus 20 prepended gives 100, so the
        // 20 new entries stay, followed by the first 70 old ones.
        if (mVideos.size() > CACHE_LIMIT) {
            mVideos.subList(CACHE_LIMIT, mVideos.size()).clear();
        }
    }
}
