/*
 * Fetches video cards from the network for the NewVideoDataSource contract, through one lazily
 * created instance. Each getRemoteVideos call builds a fresh IntelligentVideoServant that reads
 * only from the network, attaches a listener and then starts the request. Results reach the caller
 * through LoadVideosCallback as a NewArticleDataResult. The local methods do nothing here, and
 * getCacheVideosCount always returns 0.
 */
package com.calbedor.main.article.entry;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.IntelligentVideoServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.List;

/**
 * Data source that loads videos from the network.
 */
public class NewRemoteVideoDataSource implements NewVideoDataSource {

    private static NewRemoteVideoDataSource INSTANCE;

    private IntelligentVideoServant mServant;

    // Prevent direct instantiation.
    private NewRemoteVideoDataSource() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NewRemoteVideoDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NewRemoteVideoDataSource();
        }
        return INSTANCE;
    }

    /**
     * @param loadMode 0: 上拉加载下一页
     *                 1: 下拉刷新
     *                 2: Click进入|重新进入
     */
    @Override
    public void getRemoteVideos(final int loadMode, final LoadVideosCallback callback, int countForOnePage, String videosIds) {
        // mServant is replaced on every request. The listener reads the field when the response
        // arrives, so a response whose key differs from the latest servant's key is dropped.
        mServant = new IntelligentVideoServant();
        mServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        mServant.setNetResponseListener(
                new AbsBaseServant.NetResponseListener() {
                    @Override
                    public void onResponse(int majorKey, Object data, EDataFrom datafrom, Object Tag) {
                        // When data is null, neither callback method runs, so the caller hears
                        // nothing back.
                        if (majorKey == mServant.getMojorKey() && data != null) {
                            callback.onTasksLoaded((NewArticleDataResult) data, loadMode, videosIds);
                        }
                    }

                    @Override
                    public void onFailed(int majorKey, AHError error, Object tag) {
                        // The AHError is not passed on; the caller learns only that loading
                        // failed.
                        callback.onTaskLoadError();
                    }
                });
        // The request starts only after the listener is set, so no response arrives before someone
        // can handle it.
        mServant.obtainIntelligentVideos(countForOnePage, loadMode, videosIds);
    }

    @Override
    public void getLocalVideos(LoadVideosCallback callback) {

    }

    @Override
    public int getCacheVideosCount() {
        return 0;
    }

    @Override
    public void clearCacheVideos() {
    }

    @Override
    public void saveVideos(List<AbsCardEntity> videos, int loadMode) {
    }
}
