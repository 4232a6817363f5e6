/*
 * Drives autoplay in the immersive video list from scroll events and builds on the direction
 * tracking of AbsListViewScrollDetector. It acts only after setVisible(true). Touch scrolls and
 * their settling tell ImmersivePlayController which child to update or play: the first visible
 * row, or the next one if the first is mostly hidden. It also toggles the view's last-video label
 * near the list end.
 */
package com.calbedor.main.article.video.immersive.listener;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.video.immersive.ImmersivePlayController;

public class ImmersiveAutoPlayScrollListener extends AbsListViewScrollDetector {

    private final String TAG = getClass().getSimpleName();

    private boolean isLoadMord = false;
    private ImmersiveContract.View mView;
    /**
     * Time of the last controller update; it limits touch-driven updates to one every 300 ms.
     */
    private long lastUpdateTimestamp = -1;
    private boolean isManual = false;
    /**
     * Position passed to smoothScrollToPositionFromTop, or -1 when there is none.
     */
    private int targetPosition = -1;
    private boolean visible;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!visible) {
            return;
        }
        // 惯性滚动中不处理
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            return;
        }
        //当view滚动时设置手动true，后面通过分析view不在滚动时进一步判断
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            isManual = true;
        }
        //手动滚动的时候，实现顶部小屏切下一个全屏，
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && targetPosition != -1) {
            view.setSelection(targetPosition);
        }
        // While the manual flag is set, each non-fling state change updates the controller and
        // tries to play, and only idle also allows the scroll-to-top.
        if (isManual) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //手动滚动结束
                respondScroll((AbsListView) view, true, true);
            } else {
                respondScroll((AbsListView) view, true, false);
            }
        }
        // Idle clears targetPosition and the manual flag at the end of every call.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            targetPosition = -1;
            isManual = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!visible) {
            return;
        }

        // The parent call updates scrollDirection and, on a same-row scroll, sets
        // mScrollThreshold, which the label check below uses.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        int currentPosition = firstVisibleItem;

        //顶部item已滚出可见范围时，从下一个item开始计算
        boolean isFirstItemValid = isFirstItemValid(view);
        if (!isFirstItemValid){
            currentPosition++;
        }

        //如果在滑动这算手动
        if (ImmersivePlayController.getInstance().isTouching() &&
                System.currentTimeMillis() - lastUpdateTimestamp > 300) {
            // During a touch the controller is updated without playing, at most once per 300 ms,
            // because respondScroll refreshes lastUpdateTimestamp.
            respondScroll((AbsListView) view, false, false);
        }
        //currentPosition有可能越界，这里进行修复
        if (currentPosition >= totalItemCount) currentPosition--;
        VideoUtils.relaseVideoWhenScrollOut((ListView) view, currentPosition, visibleItemCount);
        updateLastVideoLabel(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * 手动滑动刷新
     */
    private void respondScroll(AbsListView view, boolean tryPlay, boolean tryScrollToTop) {
        if (view == null) return;
        boolean isFirstItemValid = isFirstItemValid(view);
        // Takes the first visible row if its top is within 20 px of the list top, otherwise the
        // row after it.
        if (isFirstItemValid) {
            respondScroll(view, view.getFirstVisiblePosition(), tryPlay);
        } else {
            respondScroll(view, view.getFirstVisiblePosition() + 1, tryPlay);
        }
        // Only an idle settle with the first row mostly hidden smooth-scrolls the next row to the
        // top and records it in targetPosition.
        if (tryScrollToTop && !isFirstItemValid){
            targetPosition = view.getFirstVisiblePosition() + 1;
            view.smoothScrollToPositionFromTop(targetPosition, 0);
        }
    }

    private void respondScroll(AbsListView view, int firstVisibleItem, boolean tryPlay) {
        LogUtil.i(TAG, "mutePlay method is called");
        // Turns the adapter position into a child index relative to the first visible row, which
        // is 0 or 1 from the caller above.
        int index = firstVisibleItem - view.getFirstVisiblePosition();
        lastUpdateTimestamp = System.currentTimeMillis();
        ImmersivePlayController.getInstance().updateListView(index);
        if(tryPlay) ImmersivePlayController.getInstance().tryPlay(index);
    }

    public void setLoadMord(boolean loadMord) {
        isLoadMord = loadMord;
    }

    public void setView(ImmersiveContract.View view) {
        this.mView = view;
    }

    private boolean isFirstItemValid(AbsListView view) {
        View topChild = view != null ? view.getChildAt(0) : null;
        // The top may sit up to 20 px above the list top: -15 is valid, -30 is not, and a missing
        // child is invalid.
        return topChild != null && topChild.getTop() >= -20;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 更新还有更多类似视频文本入口标签显示
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    private void updateLastVideoLabel(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mView != null) {
            boolean isShowLabel = false;
            if (isLoadMord) {
                //加载更多时，直接不显示
                mView.updateLastVideoLabel(false);
            } else {//判断逻辑：滚动到对应最后一个空item位置，就认为是滚动到列表底部
                // With 12 items and 1 footer, lastEmptyItem is 10; with first visible 7 and 5
                // visible, positionInChild is 3, so child 3's bottom is checked.
                int lastEmptyItem = totalItemCount - 1 - (view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0);//倒数第二个空fotterItem
                int positionInChild = lastEmptyItem - firstVisibleItem;
                if (positionInChild >= 0 && positionInChild < visibleItemCount) {//当前可视范围内能显示emptyItem
                    int emptyItemBottom = getEmptyItemBottom(view, positionInChild);//emptyItem底边到ListView顶部的距离
                    //进一步判断Listview底边距离ListView顶部距离，如果相差值小于mScrollThreshold，就认为emptyItem已经滚动到底了
                    isShowLabel = Math.abs(emptyItemBottom - view.getBottom()) < mScrollThreshold;
                }
                // The label shows only when that bottom lies within mScrollThreshold pixels of the
                // list's bottom; while the threshold is still 0, no distance passes.
                mView.updateLastVideoLabel(isShowLabel);
            }
        }
    }

    private int getEmptyItemBottom(AbsListView view, int positionInChild) {
        if (view != null) {
            View topChild = view.getChildAt(positionInChild);
            if (topChild != null) {
                return topChild.getBottom();
            }
        }
        return 0;
    }
}
