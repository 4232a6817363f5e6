/*
 * Drives playback in a ListView of video cards for one page at a time. It finds the player inside
 * a visible row, starts or stops it, and resumes from a recorded progress when one exists. It also
 * scrolls the row to the top, marks the selected video in the adapter, and asks for up to ten
 * following items to be preloaded. init must be called with the list and adapter first, because
 * every list-based method does nothing without them. The shared isManual flag set by
 * tryPlay4RealPosition decides whether later tryPlay calls honour the auto-play setting.
 */
package com.calbedor.main.article.video.immersive;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.listener.ImmersivePlayListener;
import com.calbedor.main.article.video.immersive.view.ImmersiveVideoCardView;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.util.ArrayList;
import java.util.List;

public class ImmersivePlayController {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * A single shared instance; release clears it only for the page tag that last called init.
     */
    private static ImmersivePlayController mInstance;
    private int mPageTag;
    //PointTool端id： 1表示列表页第一个视频区，2表示视频列表页，3表示原创视频,4表示原创列表,5表示游戏列表,6表示车主视频列表,
    // 10表示车型视频，11智能视频,12自动弹出banner,13车主卖车描述
    public static final int PAGE_FROM_FIRST = 1;
    public static final int PAGE_FROM_VIDEO = 2;
    public static final int PAGE_FROM_ORIGINAL_VIDEO = 3;
    public static final int PAGE_FROM_ORIGINAL_LIST = 4;
    public static final int PAGE_FROM_GAME = 5;
    public static final int PAGE_FROM_CAR_VIDEO_LIST = 6;
    public static final int PAGE_FROM_CAR_VIDEO = 10;
    public static final int PAGE_FROM_INTELL_VIDEO = 11;
    public static final int PAGE_FROM_AUTO_SHOW = 12;
    public static final int PAGE_FROM_CAR_OWNER_DESC = 13;
    public static final int PAGE_FROM_SMALL_VIDEO_LIST = 100;
    //来源页面
    public int source = PAGE_FROM_FIRST;
    //是否手工点击播放
    private boolean isManual;
    //是否触摸到视频播放View
    private boolean isTouching = false;

    public static ImmersivePlayController getInstance() {
        if (mInstance == null) {
            synchronized (ImmersivePlayController.class) {
                if (mInstance == null) {
                    mInstance = new ImmersivePlayController();
                }
            }
        }

        return mInstance;
    }

    /**
     * The tag check stops a page from discarding the controller after another page has taken it
     * over through init.
     */
    public static void release(int pageTag) {
        if (mInstance == null) {
            return;
        }
        if (mInstance.mPageTag != pageTag) {
            return;
        }
        mInstance = null;
    }

    private ImmersivePlayController() {
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setManual(boolean isManual) {
        this.isManual = isManual;
    }

    public boolean isTouching() {
        return isTouching;
    }

    public void setTouching(boolean touching) {
        this.isTouching = touching;
    }

    private ListView mListView;
    /**
     * Start position of the last successful preload request; tryPreload uses it to skip repeating
     * the same request.
     */
    private int preloadPosition = -1;
    private ImmersiveListAdapter mAdapter;

    /**
     * Binds the controller to a page's list and adapter, and replaces any earlier binding.
     */
    public void init(int pageTag, ListView view, ImmersiveListAdapter adapter) {
        mPageTag = pageTag;
        this.mListView = view;
        this.mAdapter = adapter;
    }

    /**
     * index is a child index among the currently visible rows, not an adapter position.
     */
    public boolean tryPlay(int index) {
        AHVideoBizView videoBizView = obtainVideoView(index);
        return tryPlay(videoBizView);
    }

    public void tryPause(int index) {
        AHVideoBizView videoBizView = obtainVideoView(index);
        if (videoBizView != null) {
            videoBizView.stopPlay();
        }
    }

    /**
     * Converts an adapter position to a list position by adding the header count. The upper bound
     * is the list count less footers, minus one more when the adapter reports no further loading.
     * For example, with 2 headers, a list count of 25 and 1 footer, the bound is 24 (23 when not
     * loading), and realPosition 5 becomes 7. The visible child index is position minus the first
     * visible position; if that row is off screen no player is found and the result is false.
     */
    public boolean tryPlay4RealPosition(int realPosition, boolean isManual) {
        boolean isPlay = false;
        if (mListView != null && mAdapter != null) {
            int position = realPosition + mListView.getHeaderViewsCount();
            int totalCount = mListView.getCount() - mListView.getFooterViewsCount();
            if (!mAdapter.isLoadMord()) {
                totalCount--;
            }
            if (totalCount <= 0 || position < 0 || position >= totalCount) {
                return false;
            }

            int curIndex = position - mListView.getFirstVisiblePosition();
            // Auto play is the opposite of manual, and it is set on the row's listener before
            // playback begins so the listener sees the right mode.
            setAutoPlay(curIndex, !isManual);

            int curTop = getItemTop(mListView, curIndex);

            setManual(isManual);
            updateListView(curIndex);

            isPlay = tryPlay(curIndex);

            //滑动至当前视频
            if (Math.abs(curTop) >= 10) {
                tryScrollPlayViewToTop(obtainVideoView(curIndex));
            }
        }
        return isPlay;
    }

    /**
     * Scrolls to the row of whichever player the play manager currently holds; nothing happens
     * when that position resolves to -1.
     */
    public void tryScrollPlayViewToTop() {
        int targetPosition = ContinuedPlayUtils.getSinglePosition(ArticlePlayManager.getInstance().getVideoView(), -1);
        tryScrollPlayViewToTop(targetPosition);
    }

    private void tryScrollPlayViewToTop(AHVideoBizView videoBizView) {
        if (videoBizView != null) {
            int targetPosition = ContinuedPlayUtils.getSinglePosition(videoBizView, -1);
            if (targetPosition != -1) {
                tryScrollPlayViewToTop(targetPosition);
            }
        }
    }

    /**
     * 滑动至指定position的视频Item
     *
     * @param targetPosition 指定的position
     */
    private void tryScrollPlayViewToTop(int targetPosition) {
        if (mListView == null) {
            return;
        }
        if (targetPosition == -1) {
            return;
        }
        mListView.smoothScrollToPositionFromTop(targetPosition, 0);
    }

    /**
     * Preloading runs even when playback is refused. If the auto-play setting is off and the start
     * was not manual, a different active player is cleared instead of this one starting. The
     * method returns true only when a non-empty vid was found and playback started.
     */
    public boolean tryPlay(AHVideoBizView videoBizView) {
        LogUtil.i(TAG, "tryPlay method is called");
        boolean result = false;
        int curPosition = ContinuedPlayUtils.getSinglePosition(videoBizView, -1);
        if (curPosition != -1) {
            tryPreload(curPosition);
        }
        if (videoBizView != null && !videoBizView.isPlay()) {
            if (!isManual && !ContinuedPlayUtils.isAutoPlay(videoBizView.getContext())) {
                if (videoBizView != ArticlePlayManager.getInstance().getVideoView()) {
                    ArticlePlayManager.getInstance().clearVideoView(true, 0);
                }
            } else {
                // Registers this view as the single active player before starting it, so only one
                // row plays at a time.
                ArticlePlayManager.getInstance().singlePlay(videoBizView);
                String vid = ContinuedPlayUtils.obtainVid(videoBizView);
                if (!TextUtils.isEmpty(vid)) {
                    // A recorded progress above zero resumes from that point; otherwise playback
                    // starts from the beginning.
                    int progress = PlayRecorder.getInstance().getProgress(2, vid);
                    if (progress > 0) {
                        videoBizView.startPlay(progress);
                    } else {
                        videoBizView.startPlay();
                    }

                    videoBizView.hideOrShowBottomContainer(true, false);
                    result = true;
                }
            }
        }

        return result;
    }

    private void tryPreload(int curPosition) {
        this.tryPreload(curPosition, true);
    }

    /**
     * Collects up to ten BaseNewsEntity items after curPosition, skipping other item types. For
     * example, curPosition 3 with 8 items sends items 4 to 7. When needCheck is true, a request
     * with the same start position as the last success is skipped. A failed request leaves
     * preloadPosition unchanged, so it is retried on the next call.
     */
    public void tryPreload(int curPosition, boolean needCheck) {
        if (!VideoPreloadUtils.isPreload()) {
            return;
        }
        int startPosition = curPosition + 1;
        int itemCount = 0;
        if (mAdapter != null) {
            itemCount = mAdapter.getCount();
        }

        if (startPosition < 0 || startPosition >= itemCount) {
            return;
        }
        if (itemCount == 0) {
            return;
        }
        if (needCheck && preloadPosition == startPosition) {
            return;
        }
        List<BaseNewsEntity> preloadEntities = new ArrayList<>();
        int preloadCount = 10;
        for (int i = startPosition; i < itemCount && i < startPosition + preloadCount; i++) {
            Object obj = mAdapter.getItem(i);
            if (obj instanceof BaseNewsEntity) {
                preloadEntities.add((BaseNewsEntity) obj);
            }
        }

        boolean flag = VideoPreloadUtils.preload(preloadEntities);
        if (flag) {
            preloadPosition = startPosition;
        }
    }

    public void updateListView(int index) {
        AHVideoBizView videoBizView = obtainVideoView(index);
        updateListView(videoBizView);
    }

    /**
     * Selection is keyed by the video id, and the whole adapter is refreshed so rows redraw their
     * selected state.
     */
    private void updateListView(AHVideoBizView videoBizView) {
        if (mAdapter != null && videoBizView != null) {
            mAdapter.setSelection(ContinuedPlayUtils.obtainVid(videoBizView));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A FirstItemView is unwrapped to its inner card view and checked again; any other view type
     * yields no card.
     */
    private ImmersiveVideoCardView tryObtainVideoCard(View child) {

        if (child == null) {
            return null;
        } else if (child instanceof FirstItemView) {
            child = ((FirstItemView) child).mBaseCardView;
            return tryObtainVideoCard(child);
        } else if (child instanceof ImmersiveVideoCardView) {
            return (ImmersiveVideoCardView) child;
        } else {
            return null;
        }
    }

    //获取对应item距列表顶部的高度
    private int getItemTop(AbsListView listView, int index) {

        if (listView != null) {
            View child = listView.getChildAt(index);
            if (child != null) {
                return child.getTop();
            }
        }
        return 0;
    }

    private AHVideoBizView obtainVideoView(int index) {
        if (mListView != null) {
            View child = mListView.getChildAt(index);
            ImmersiveVideoCardView videoCardView = tryObtainVideoCard(child);
            if (videoCardView != null) {
                return videoCardView.getVideoView();
            }
        }

        return null;
    }

    //设置自动播放回调
    private void setAutoPlay(int index, boolean isAutoPlay) {
        AHVideoBizView videoBizView = obtainVideoView(index);
        if (videoBizView != null) {
            IOperateListener iOperateListener = videoBizView.getVideoPlayOperateListener();
            // Only listeners of ImmersivePlayListener type accept the flag; other listeners are
            // left unchanged.
            if (iOperateListener != null && iOperateListener instanceof ImmersivePlayListener) {
                ((ImmersivePlayListener) iOperateListener).setAutoPlay(isAutoPlay);
            }
        }
    }

}
