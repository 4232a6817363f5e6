/*
 * Declares the video source contract: remote paging, local loading, cache counting, clearing and
 * saving. Loads report back asynchronously through LoadVideosCallback, which returns the loadMode
 * and videosIds along with the result.
 */
package com.calbedor.main.article.entry;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;

import java.util.List;

/**
 * Main entry point for accessing videos data.
 */
public interface NewVideoDataSource {

    interface LoadVideosCallback {

        void onTasksLoaded(NewArticleDataResult result, int loadMode, String videosIds);

        void onTaskLoadError();
    }


    void getRemoteVideos(int loadMode, LoadVideosCallback callback, int countPerPage, String videosIds);

    void getLocalVideos(LoadVideosCallback callback);

    int getCacheVideosCount();

    void clearCacheVideos();

    void saveVideos(List<AbsCardEntity> videos, int loadMode);
}
