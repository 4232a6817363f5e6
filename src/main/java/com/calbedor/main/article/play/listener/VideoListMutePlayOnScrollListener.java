/*
 * Decides which list row auto-plays muted once scrolling settles, and releases videos on rows that
 * scroll out. onScrollStateChanged scans the visible adapter items for video or advert cards,
 * picks the topmost eligible one and hands it to mutePlay. mutePlay starts that card through
 * ArticlePlayManager and resumes it from the progress PlayRecorder saved. onScroll forwards each
 * event and computes a range for VideoUtils from whether the edge rows pass isFirstItemValid and
 * isLastItemValid. Both callbacks are also relayed to an optional OnScrollCall, and the overload
 * with the isCall flag lets an outside caller trigger a scan without that relay echoing back to
 * it.
 */
package com.calbedor.main.article.play.listener;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.listener.OnScrollCall;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.listener.AbsListViewScrollDetector;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;

public class VideoListMutePlayOnScrollListener extends AbsListViewScrollDetector {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Candidate positions from the latest scan, keyed by adapter position. It is cleared and
     * refilled on each settled scroll state, and its keys come out in ascending, top-to-bottom
     * order.
     */
    private SparseArray<Object> playList=new SparseArray<>();
    private OnScrollCall mOnScrollCall;
    private int firstItem=-1;
    /**
     * True only during a call made through the isCall overload. It suppresses the relay to
     * mOnScrollCall so an outside caller does not get its own event back.
     */
    private boolean isCallOutOnStatusChanged=false;
    private AHRefreshableListView vListView;

    public void setOnScrollCall(OnScrollCall mOnScrollCall) {
        this.mOnScrollCall = mOnScrollCall;
    }

    public void setListView(AHRefreshableListView vListView) {
        this.vListView=vListView;
    }


    /**
     * 外调监听,因为要监听滚动状态变化 转给其他工具类 同时还要自己滚动状态发生变化 所以细化一层
     * @param isCall  true代表外部调用 false代表自己状态改变
     * @param view
     * @param scrollState
     */
    public void onScrollStateChanged(boolean isCall,AbsListView view, int scrollState) {
        isCallOutOnStatusChanged=isCall;
        onScrollStateChanged(view, scrollState);
        isCallOutOnStatusChanged=false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings are ignored; the scan runs when the list is idle or being touch-scrolled.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            return;
        }
        if(!ContinuedPlayUtils.isAutoPlay(view.getContext()))return;
        if (mOnScrollCall != null && !isCallOutOnStatusChanged) {
            mOnScrollCall.onScrollStateChanged(view, scrollState);
        }
        isCallOutOnStatusChanged=false;
        int mFirstVisiblePos = view.getFirstVisiblePosition();
        int mLastVisiblePos = view.getLastVisiblePosition();
        Adapter adapter=view.getAdapter();
        Object mObject;

        playList.clear();
        for (int i=mFirstVisiblePos; i<=mLastVisiblePos; i++) {
            // Positions at or past the adapter count become null and are never candidates.
            if(adapter != null && adapter.getCount() > i){
                mObject=adapter.getItem(i);
            }else{
                mObject=null;
            }
            // Only three kinds qualify: either video entity type with cardtype 10600, and adverts
            // with viewstyle 5.
            if (mObject instanceof UVideoEntity && ((UVideoEntity) mObject).cardtype == 10600) {
                playList.put(i, mObject);
            } else if (mObject instanceof VideoEntity && ((VideoEntity) mObject).cardtype == 10600) {
                playList.put(i, mObject);
            } else if (mObject instanceof AdvertItemBean && ((AdvertItemBean) mObject).viewstyle == 5) {
                playList.put(i, mObject);
            }
        }
        if(playList.size()==0)return;
        int size=playList.size();
        // At most one card is played per scan, because the loop breaks after the first mutePlay. A
        // candidate on the first or last visible row is played only if that edge row passes its
        // validity check; otherwise the loop moves on. Example: rows 4 to 8 are visible and the
        // candidates are 4 and 6; if child 0 fails isFirstItemValid, row 6 is played.
        for (int i = 0; i < size; i++) {
            int pos=playList.keyAt(i);
            if(pos==mFirstVisiblePos){
                if(isFirstItemValid(view)){
                    mutePlay(view,pos);
                    break;
                }
            }else if(pos!=mLastVisiblePos){
                mutePlay(view,pos);
                break;
            }else{
                if(isLastItemValid(view)){
                    mutePlay(view,pos);
                    break;
                }
            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        firstItem=firstVisibleItem;
        if (mOnScrollCall != null) {
            mOnScrollCall.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        boolean topPlayingVisible=isFirstItemValid(view);
        boolean bottomPlayingVisible=isLastItemValid(view);
        // Edge rows that fail their check are left out of the range: the start moves one past the
        // first row, and the count shrinks by one for each failing edge. Example: firstVisibleItem
        // 5 and visibleItemCount 4, with the top failing and the bottom passing, gives start 6 and
        // count 3; with both passing it gives 5 and 4.
        int startStopPlay=topPlayingVisible?firstVisibleItem:firstVisibleItem+1;
        // Keeps the start inside the list when stepping past the first row would reach
        // totalItemCount.
        if(startStopPlay>=totalItemCount)startStopPlay--;
        int endStopPlay=bottomPlayingVisible?visibleItemCount:visibleItemCount-1;
        if(!topPlayingVisible)endStopPlay--;
        // The count never drops below 1.
        if(endStopPlay<1)endStopPlay=1;
        VideoUtils.relaseVideoWhenScrollOut((ListView) view, startStopPlay,endStopPlay);
    }

    private void mutePlay(AbsListView view,int pos) {
        LogUtil.i(TAG, "mutePlay method is called");
        // Converts the adapter position to a child index, because getChildAt counts from the first
        // visible row.
        final View child = view.getChildAt(pos - view.getFirstVisiblePosition());
        final VideoBizCardView_V2 videoCard = MutePlayOnScrollListener.tryObtainVideoCard(child);
        // Nothing happens if the row has no video card or its video is already playing.
        if (videoCard != null && !videoCard.getVideoView().isPlay()) {
            boolean isAdvertVideo = MutePlayOnScrollListener.isAdvertVideo(child);
            // Advert videos play in quiet mode and get an alert callback whose onInterceptAlert
            // always returns true.
            if (isAdvertVideo) {
                videoCard.getVideoView().setQuietPlayMode(true);
                videoCard.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    @Override
                    public boolean onInterceptAlert() {
                        return true;
                    }
                });
            }
            // The second argument is 1 for advert videos and 0 otherwise.
            ArticlePlayManager.getInstance().singlePlay(videoCard.getVideoView(), isAdvertVideo ? 1 : 0);

            MediaInfo mMediaInfo = videoCard.getVideoView().getContentMediaInfo();
            String vid = mMediaInfo != null ? mMediaInfo.mVId : "";
            // Playback resumes from the progress PlayRecorder saved under key 3 for this video id.
            // With no media info or an empty id, startPlay is not called here.
            if (!TextUtils.isEmpty(vid)) {
                int progress = PlayRecorder.getInstance().getProgress(3, vid);
                if (progress > 0) {
                    videoCard.getVideoView().startPlay(progress);
                } else {
                    videoCard.getVideoView().startPlay();
                }
            }
        }
    }

    /**
     * Returns false when there is no first child and true when that child holds no video card.
     * Otherwise it returns MutePlayOnScrollListener.isValidItem for the card's video view.
     */
    private boolean isFirstItemValid(AbsListView view) {
        View mView = null;
        if (view != null) {
            mView = view.getChildAt(0);
        }
        if (mView != null) {
            VideoBizCardView_V2 videoCard = MutePlayOnScrollListener.tryObtainVideoCard(mView);
            if (videoCard == null) {
                return true;
            }
            return MutePlayOnScrollListener.isValidItem(videoCard.getVideoView());
        }
        return false;
    }

    /**
     * Applies the same rule as isFirstItemValid to the last attached child; a list with no
     * children returns false.
     */
    private boolean isLastItemValid(AbsListView view) {
        View mView = null;
        int childCount = 0;
        if (view != null) {
            childCount = view.getChildCount();
        }
        if (childCount != 0) {
            mView = view.getChildAt(childCount - 1);
        }
        if (mView != null) {
            VideoBizCardView_V2 videoCard = MutePlayOnScrollListener.tryObtainVideoCard(mView);
            if (videoCard == null) {
                return true;
            }
            return MutePlayOnScrollListener.isValidItem(videoCard.getVideoView());
        }
        return false;
    }
}
