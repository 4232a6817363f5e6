/*
 * Combines two NewVideoDataSource instances into one. Local loading, counting, clearing and saving
 * go to the local source, and remote paging goes to the remote source. Each load wraps the
 * caller's callback in a new LoadVideosCallback that relays the result.
 */
package com.calbedor.main.article.entry;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;

import java.util.List;

/**
 * Repository that delegates local calls to the local data source and remote calls
 * to the remote data source.
 */
public class NewVideosRepository implements NewVideoDataSource {

    private static NewVideosRepository INSTANCE = null;

    private NewVideoDataSource mLocalDataSource;
    private NewVideoDataSource mRemoteDataSource;

    private NewVideosRepository(NewVideoDataSource localDataSource, NewVideoDataSource remoteDataSource) {
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * The sources matter only on the first call. Later calls return the existing instance and
     * ignore the arguments.
     */
    public static NewVideosRepository getInstance(NewVideoDataSource localDataSource, NewVideoDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new NewVideosRepository(localDataSource, remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void getLocalVideos(LoadVideosCallback callback) {
        mLocalDataSource.getLocalVideos(new LoadVideosCallback() {
            @Override
            public void onTasksLoaded(NewArticleDataResult data, int loadMode, String videosIds) {
                callback.onTasksLoaded(data, loadMode, videosIds);
            }

            // A local load error is not forwarded, so if the local read fails the caller receives
            // no callback at all.
            @Override
            public void onTaskLoadError() {
            }
        });
    }

    /**
     * @param loadMode 0: 上拉加载下一页
     *                 1: 下拉刷新
     *                 2: Click进入|重新进入
     */
    @Override
    public void getRemoteVideos(final int loadMode, final LoadVideosCallback callback, int countForOnePage, String videosIds) {

        // Remote errors are forwarded, unlike local ones. The loadMode and videosIds handed back
        // come from the remote source's callback, not from this method's parameters.
        mRemoteDataSource.getRemoteVideos(loadMode, new LoadVideosCallback() {
            @Override
            public void onTasksLoaded(NewArticleDataResult data, int loadMode, String videosIds) {
                callback.onTasksLoaded(data, loadMode, videosIds);
            }

            @Override
            public void onTaskLoadError() {
                callback.onTaskLoadError();
            }
        }, countForOnePage, videosIds);
    }

    @Override
    public int getCacheVideosCount() {
        // Count, clear and save all go only to the local source; the remote source is never
        // involved.
        return mLocalDataSource.getCacheVideosCount();
    }

    @Override
    public void clearCacheVideos() {
        mLocalDataSource.clearCacheVideos();
    }

    @Override
    public void saveVideos(List<AbsCardEntity> videos, int loadMode) {
        mLocalDataSource.saveVideos(videos, loadMode);
    }


}
