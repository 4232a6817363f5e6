/*
 * Declares the older video source contract, built on BaseNewsEntity and NewsDataResult. Unlike
 * NewVideoDataSource, its callback also reports where the data came from as an EDataFrom.
 */
package com.calbedor.main.article.entry;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.net.core.EDataFrom;

import java.util.List;

/**
 * Main entry point for accessing videos data.
 */
public interface VideoDataSource {

    interface LoadVideosCallback {

        /**
         * Receives the loaded result, its source, and the loadMode and videosIds that the request
         * used.
         */
        void onTasksLoaded(NewsDataResult dataResult, EDataFrom datafrom, int loadMode, String videosIds);

        void onTaskLoadError();
    }


    void getRemoteVideos(int loadMode, LoadVideosCallback callback, int countPerPage, String videosIds);

    void getLocalVideos(LoadVideosCallback callback);

    int getCacheVideosCount();

    void clearCacheVideos();

    void saveVideos(List<BaseNewsEntity> videos, int loadMode);
}
