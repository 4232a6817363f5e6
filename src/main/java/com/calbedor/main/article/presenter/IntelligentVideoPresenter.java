/*
 * Runs a video feed by showing locally cached videos first and then fetching remote pages for the
 * initial load, pull-to-refresh or load-more. Each remote result is merged into mVideoList, saved
 * through the repository and handed back to the view. Cached pages held by mCacheDivider are used
 * up before load-more goes to the network. The presenter also keeps the restart flag, the mBsdata
 * echo value and the first-visible flag, which together pick the refresh mode and the reported PV
 * type. parseIntent must run before initNavigationData and addNavEntrance, because it sets the
 * first-navigation flag they read. It also sets up navigation tabs, opens detail pages with
 * continued playback, and records startup timings.
 */
package com.calbedor.main.article.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.contract.IntelligentVideoListContract;
import com.calbedor.main.article.entry.VideoDataSource;
import com.calbedor.main.article.entry.VideosRepository;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.play.PlayListController;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.CacheVideoDivider;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * presenter for 智能视频
 */
public class IntelligentVideoPresenter implements IntelligentVideoListContract.Presenter {

    /**
     * Operation codes passed as operatingType to the repository and reported back in its callback;
     * they select how results are merged.
     */
    public static final int OP_LOAD_MORE = 2;//加载更多
    private static final int OP_INIT = 0;//初始化
    private static final int OP_REFRESH = 1;//下拉刷新

    /**
     * Restart flag sent with remote requests. It starts as RESTART and turns NON_RESTART after the
     * first successful refresh; load-more always sends NON_RESTART.
     */
    private static final int RESTART = 1;
    private static final int NON_RESTART = 0;

    private final VideosRepository mRepository;

    private final IntelligentVideoListContract.View mVideosView;

    /**
     * Holds the cached videos and serves them as an initial batch plus further batches before
     * load-more falls back to the network.
     */
    private CacheVideoDivider mCacheDivider;

    /**
     * The single list shown by the view; every showVideos call passes this same instance, so it is
     * changed in place.
     */
    private List<BaseNewsEntity> mVideoList = new ArrayList<>();

    private int mRestart = RESTART;

    /**
     * While true, a pull-to-refresh may be turned into OP_INIT by getRefreshMode.
     */
    private boolean mFirstVisible = true;//第一次可见
    private boolean isInFirstNavigation;

    /**
     * Taken from the last remote result and sent back with the next remote request; it is empty
     * until the first result arrives.
     */
    private String mBsdata = "";

    public IntelligentVideoPresenter(VideosRepository videosRepository,
                                     IntelligentVideoListContract.View videosView) {
        if (videosRepository == null || videosView == null) {
            throw new NullPointerException("repository or videosView reference can't be null!");
        }
        mRepository = videosRepository;
        mVideosView = videosView;
        mCacheDivider = new CacheVideoDivider();
        // Registers itself with the view, so the view holds its presenter before start is called.
        mVideosView.setPresenter(this);
    }

    @Override
    public void start() {
        // Loads only the local cache; remote fetching starts from pullToRefresh or onLoadMore.
        getCacheVideos();
    }

    @Override
    public void parseIntent(Bundle bundle) {
        String type = bundle.getString("type");
        String value = bundle.getString("value");
        initFirstNavigation(type, value);
    }

    private void initFirstNavigation(String type, String value) {
        // String.valueOf(2) is "2", so the flag is set only when type is "2" and value is "0".
        // Nothing here clears it again.
        if (String.valueOf(2).equals(type) && "0".equals(value)) {
            isInFirstNavigation = true;
        }
    }

    @Override
    public void getCacheVideos() {
        // Startup timing runs only while the static flag is on and the view has a parent fragment.
        // The markers are t2 before the request, t3 on the callback and t4 after display. Success
        // records status 0, and an error records status 1 with no t3 or t4.
        if (ArticleHomeActivity.isReportStartupTime) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                StartupRecordHelper.recordTimestamp(parentFragment.hashCode(), "t2");
            }
        }

        mRepository.getLocalVideos(new VideoDataSource.LoadVideosCallback() {

            @Override
            public void onTasksLoaded(NewsDataResult result, EDataFrom dataFrom, int operatingType, String bsdata) {
                if (ArticleHomeActivity.isReportStartupTime) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment != null) {
                        StartupRecordHelper.recordTimestamp(parentFragment.hashCode(), "t3");
                    }
                }

                // The divider keeps the whole cached list, but only its initial batch is appended
                // now; the rest waits for onLoadMore.
                mCacheDivider.setCacheVideos(result.newlist.resourceList);
                processCacheVideos(mCacheDivider.getInitialCache());

                if (ArticleHomeActivity.isReportStartupTime) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment != null) {
                        StartupRecordHelper.recordTimestamp(parentFragment.hashCode(), "t4");
                        StartupRecordHelper.recordUserDefined(parentFragment.hashCode(), "status", 0);
                        StartupRecordHelper.postEvent(parentFragment.hashCode());
                    }
                }
            }

            @Override
            public void onTaskLoadError() {
                if (ArticleHomeActivity.isReportStartupTime) {
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment != null) {
                        StartupRecordHelper.recordUserDefined(parentFragment.hashCode(), "status", 1);
                        StartupRecordHelper.postEvent(parentFragment.hashCode());
                    }
                }
            }
        });
    }

    private Fragment getParentFragment() {
        // Returns null when the view is not a Fragment or has no parent, which turns the startup
        // timing off.
        return (mVideosView instanceof Fragment) ? ((Fragment) mVideosView).getParentFragment() : null;
    }

    @Override
    public void initNavigationData(final NavEntranceAdapter navAdapter) {
        // Navigation data is requested only on the first-navigation screen; otherwise the adapter
        // stays untouched.
        if (isInFirstNavigation) {
            NavigationRequest mNavRequest = new NavigationRequest();
            mNavRequest.type = 2;
            mNavRequest.listener = new NavigationRequest.OnResponseListener() {
                @Override
                public void onResponse(NavigationEntity navigationEntity, boolean isEqualPre) {
                    if (navAdapter != null) {
                        removeRecommendTab(navigationEntity.getTabList());
                        navAdapter.setData(navigationEntity.getTabList());
                    }
                }
            };
            NavigationPresenter.obtainNavigation(mNavRequest);
        }
    }

    //移除推荐tab
    private void removeRecommendTab(List<TabEntity> tabEntities) {
        // Iterator.remove allows deleting while looping without a ConcurrentModificationException.
        // Null entries and the entry with value "0" and type 1 are dropped. The list must support
        // removal.
        if (!CollectionUtils.isEmpty(tabEntities)) {
            for (Iterator<TabEntity> iterator = tabEntities.iterator(); iterator.hasNext(); ) {
                TabEntity item = iterator.next();
                if (item == null) {
                    iterator.remove();
                    continue;
                }
                if ("0".equals(item.value) && item.type == 1) {//推荐
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void addNavEntrance() {
        mVideosView.addNavEntranceView(isInFirstNavigation);
    }

    @Override
    public void getRemoteVideos(final int operatingType, final boolean isHandset, final int restart) {
        // With no network no request is made, and the error path finishes the pending refresh or
        // load-more right away.
        if (!NetUtil.CheckNetState()) {
            showLoadingVideosError(operatingType);
        } else {
            mRepository.getRemoteVideos(operatingType, new VideoDataSource.LoadVideosCallback() {
                @Override
                public void onTasksLoaded(NewsDataResult newsDataResult, EDataFrom dataFrom, int operatingType, String bsdata) {
                    if (newsDataResult != null) {
                        processRemoteVideos(newsDataResult, operatingType);
                        // Reported before resetRestart, so the first refresh still sees mRestart
                        // as RESTART.
                        reportRefreshTypeClickPV(operatingType, isHandset, newsDataResult.newslistupcount);
                        resetRestart(operatingType);

                        // The request-show PV is sent only for network results. It uses
                        // refreshtype 2 for a handset init or refresh, 1 for a non-handset one,
                        // and 5 for load-more.
                        if (dataFrom == EDataFrom.FromNet && newsDataResult.newlist != null) {
                            int refreshtype;
                            if (operatingType == OP_INIT || operatingType == OP_REFRESH) {
                                if (isHandset) {
                                    refreshtype = 2;
                                } else {
                                    refreshtype = 1;
                                }
                            } else {
                                refreshtype = 5;
                            }
                            PVArticleVideoUtils.pvVideoListRequestShow(1, newsDataResult.newslistpvid, newsDataResult.newlist.resourceList, refreshtype);
                        }
                    }
                }

                @Override
                public void onTaskLoadError() {
                    showLoadingVideosError(operatingType);
                }
            }, restart, mBsdata);
        }
    }

    /**
     * Maps the request to a click type. Init gives 1. A non-handset refresh while mRestart is
     * still RESTART gives 1, any later refresh or a handset refresh gives 2, and load-more gives
     * 5.
     */
    private void reportRefreshTypeClickPV(int operatingType, boolean isHandset, int refreshNum) {
        int type;
        if (operatingType == OP_INIT) {
            type = 1;
        } else if (!isHandset && mRestart == RESTART && operatingType == OP_REFRESH) {
            type = 1;
        } else if (operatingType == OP_REFRESH) {
            type = 2;
        } else {
            type = 5;
        }
        PVArticleVideoUtils.clickVideoListRefreshClick(type, refreshNum);
    }

    private void resetRestart(int operatingType) {
        // Only a refresh flips the flag, and only once; init and load-more leave it unchanged.
        if (mRestart == RESTART && operatingType == OP_REFRESH) {
            mRestart = NON_RESTART;
        }
    }

    @Override
    public void pullToRefresh(boolean isHandset) {
        // Sends the current mRestart, so only refreshes before the first successful one carry
        // RESTART.
        getRemoteVideos(getRefreshMode(), isHandset, mRestart);
    }

    @Override
    public void onLoadMore() {
        // Cached batches are shown first; the network is asked only once the cache is used up.
        if (mCacheDivider.moreCacheVideoExist()) {
            showMoreCacheVideos();
        } else {
            getRemoteVideos(OP_LOAD_MORE, false, NON_RESTART);
        }
    }

    @Override
    public void setFirstVisible(boolean firstVisible) {
        mFirstVisible = firstVisible;
    }

    @Override
    public void onVideoItemClick(Context context, BaseNewsEntity entity, PlayListController controller) {
        startVideoPage(context, entity, controller, false);
    }

    @Override
    public void onCommentClick(Context context, BaseNewsEntity entity, PlayListController controller) {
        startVideoPage(context, entity, controller, true);
    }

    @Override
    public boolean isInFistNavigation() {
        return isInFirstNavigation;
    }

    /**
     * For mediatype 3, the entity must be a VideoEntity; for 14 and 82 it must be a UVideoEntity.
     * Other media types open nothing. Continued play is used only when the shared player is in a
     * non-zero UI state and holds the same vid.
     */
    private void startVideoPage(Context context, BaseNewsEntity mNewsEntity, PlayListController controller,
                                boolean gotoComment) {
        AHVideoBizView ahVideoBizView = ArticlePlayManager.getInstance().getVideoView();
        if (mNewsEntity.mediatype == 3) {
            if (ahVideoBizView != null && ahVideoBizView.getCurrentUIState() != 0 &&
                    ((VideoEntity) mNewsEntity).vid != null &&
                    ((VideoEntity) mNewsEntity).vid.equals(ahVideoBizView.getContentMediaInfo().mVId)) {
                controller.setContinuedPlay(true);

                int windowsWidth = ScreenUtils.getScreenWidth(context);
                // The screenshot uses the screen width and a 16:9 height in integer math; for
                // example, a width of 1080 gives a height of 607.
                ContinuedPlayUtils.saveScreenshot(ahVideoBizView, windowsWidth, windowsWidth * 9 / 16);
                ActivityUtils.startVideoPageActivityWithVideo(context, (VideoEntity) mNewsEntity, 11, gotoComment);
            } else {
                ActivityUtils.startVideoPageActivity(context, mNewsEntity, 11, gotoComment);
            }
        } else if ((14 == mNewsEntity.mediatype) ||
                (82 == mNewsEntity.mediatype)) {

            // Read before onStop so it reflects whether playback was running before the stop.
            boolean isVideoPlaying = ContinuedPlayUtils.isPlaying(ahVideoBizView);
            // 停止播放车家号视频
            if (ahVideoBizView != null) {
                IPlayStateListener mPlayStateListener = ahVideoBizView.getAHVideoPlayBizStateListener();
                if (mPlayStateListener != null) {
                    mPlayStateListener.onStop();
                }
            }

            // returnType becomes 3 only if a video was playing and the player moved to the single
            // play manager. Only then is the stop PV recorded after launch.
            int returnType = 0;
            if (isVideoPlaying) {
                if (ArticlePlayManager.getInstance().moveToSinglePlayManager(mNewsEntity)) {
                    returnType = 3;
                }
            }
            ActivityUtils.startUchuangPageActivity(context, (UVideoEntity) mNewsEntity, "20001", gotoComment,
                    returnType);

            if (returnType == 3) {
                PVArticleVideoUtils.recordCheJiaHaoVideoStopClickPv(String.valueOf(((UVideoEntity) mNewsEntity).id),
                        ((UVideoEntity) mNewsEntity).sessionid, 1, 1, ((UVideoEntity) mNewsEntity).pvid,
                        0, 1);
            }
        }
    }

    @Override
    public void releaseReference() {
        if (mVideoList != null) {
            // Clears in place; the view still holds this same list instance.
            mVideoList.clear();
        }
    }

    private void showMoreCacheVideos() {
        List<BaseNewsEntity> moreCacheVideos = mCacheDivider.getMoreCacheVideos();
        // Appends the next cached batch and shows it with the flag false, the value remote results
        // also use.
        mVideoList.addAll(moreCacheVideos);
        mVideosView.showVideos(mVideoList, false);
        mVideosView.onLoadMoreComplete();
    }

    /**
     * Example: first visible with 0 or at least 90 cached videos gives OP_INIT. First visible with
     * 50 cached and a restart 5 hours after the last one gives OP_REFRESH. Once mFirstVisible is
     * false, the result is always OP_REFRESH.
     */
    private int getRefreshMode() {
        int count = mRepository.getCacheVideosCount();
        boolean refreshInit = mFirstVisible && (count == 0 || count >= 90 || restartTimeBeyond24());
        if (refreshInit) {
            return OP_INIT;
        } else {
            return OP_REFRESH;
        }
    }

    private boolean restartTimeBeyond24() {
        long lastStartupTime = TimeStampHelper.getLastStartupTime();
        long currentStartupTime = TimeStampHelper.getCurrStartupTime();
        long intervalMillis = currentStartupTime - lastStartupTime;
        long HOUR = 60 * 60 * 1000L;
        if (LogUtil.isDebug()) {
            return intervalMillis / HOUR >= (HOUR / 2);
        }
        // The millisecond gap is divided into whole hours, so 30 hours gives true and 23.9 hours
        // truncates to 23 and gives false.
        return intervalMillis / HOUR >= 24;
    }

    private void processCacheVideos(List<BaseNewsEntity> newsEntities) {
        mVideoList.addAll(newsEntities);
        // The true flag marks this display as coming from the cache.
        mVideosView.showVideos(mVideoList, true);
    }

    private void processRemoteVideos(NewsDataResult newsDataResult, int operatingType) {
        // bsdata is stored before merging so the next request echoes this result.
        keepReturnParams(newsDataResult);

        mergeRemoteVideos(operatingType, newsDataResult.newlist.resourceList);

        mVideosView.showVideos(mVideoList, false);
        // Init and refresh also show the recommend tip, start the first-screen video and end the
        // refresh; load-more only ends loading.
        if (operatingType != OP_LOAD_MORE) {
            mVideosView.showRecommendTip(newsDataResult);
            mVideosView.playFirstScreenVideo();
            mVideosView.onRefreshComplete(newsDataResult.toastmsg);
        } else {
            mVideosView.onLoadMoreComplete();
        }
    }

    private void keepReturnParams(NewsDataResult newsDataResult) {
        mBsdata = newsDataResult.bsdata;
    }

    private void mergeRemoteVideos(int operatingType, List<BaseNewsEntity> newsEntities) {
        // An unknown code merges nothing, but processRemoteVideos still shows the current list.
        switch (operatingType) {
            case OP_INIT:
                mergeInitVideos(newsEntities);
                break;
            case OP_REFRESH:
                mergeRefreshVideos(newsEntities);
                break;
            case OP_LOAD_MORE:
                mergeLoadMoreVideos(newsEntities);
                break;
        }
    }

    private void mergeInitVideos(List<BaseNewsEntity> newsEntities) {
        // An empty init result keeps the current list and cache. A non-empty one replaces the
        // shown list, wipes the stored cache and the divider, then saves with mode 0.
        if (!CollectionUtils.isEmpty(newsEntities)) {
            if (mVideoList != null) {
                mVideoList.clear();
                mVideoList.addAll(newsEntities);
            }
            mRepository.clearCacheVideos();
            mCacheDivider.clearVideos();
            mRepository.saveVideos(newsEntities, 0);
        }
    }

    private void mergeRefreshVideos(List<BaseNewsEntity> newsEntities) {
        // Refresh results go to the top of the list and are saved with mode 1; load-more appends
        // and saves with mode 2.
        mVideoList.addAll(0, newsEntities);
        mRepository.saveVideos(newsEntities, 1);
    }

    private void mergeLoadMoreVideos(List<BaseNewsEntity> newsEntities) {
        mVideoList.addAll(newsEntities);
        mRepository.saveVideos(newsEntities, 2);
    }

    private void showLoadingVideosError(int operatingType) {
        // Load-more only stops its footer. Init and refresh end the refresh with the no-network
        // message and still start the first-screen video. Both cases show the network error.
        if (operatingType == OP_LOAD_MORE) {
            mVideosView.onLoadMoreComplete();
        } else {
            mVideosView.onRefreshComplete("当前网络不可用,请检查网络设置");
            mVideosView.playFirstScreenVideo();
        }

        mVideosView.showNetError();
    }
}
