/*
 * Picks at most one on-screen panorama card in a list to play and pauses it once it scrolls out of
 * view. When scrolling stops, the visible adapter items of three playable kinds are gathered into
 * playList by position, and the first one that passes the edge-visibility checks is played. While
 * scrolling, the visible range is narrowed to drop cut-off edge items, and the current card is
 * paused and forgotten once its position leaves that range. curCardView and curPosition are shared
 * by all paths; onResume, onPause and setUserVisibleHint only resume or pause that current card.
 */
package com.calbedor.main.article.listener;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.VRAutoShowEntity;
import com.calbedor.main.article.inteface.ResumeView;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.cardview.PanoramaCardView;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PanoramaOnScrollListener implements AbsListView.OnScrollListener {

    private final String TAG = this.getClass().getSimpleName();
    private PanoramaCardView curCardView;
    /**
     * Rebuilt on every idle state; SparseArray keeps keys sorted ascending, so candidates are
     * tried from the top of the screen down.
     */
    private SparseArray<Object> playList = new SparseArray<>();
    /**
     * -1 means no card is playing; pausePanoramaWhenScrollOut does nothing while it is -1.
     */
    private int curPosition = -1;

    /**
     * Data tags whose tip has been shown, so each tag's tip appears at most once while this
     * listener lives.
     */
    private Set<String> panoramaTipAnimRecorder = new HashSet<>();

    /**
     * Has no effect when no card is current, since showPanorama returns on null.
     */
    public void onResume() {
        showPanorama(curCardView);
    }

    public void onPause() {
        hidePanorama(curCardView);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    /*
     *    滚动状态改变时调用
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {//整个滚动停止的时候执行

            //①在滚动停止以后第一步获取这时候第可见的第一个和最后一个项（只要部分可见也计算在内）
            int first = absListView.getFirstVisiblePosition();
            int last = absListView.getLastVisiblePosition();
            // Positions past the adapter count, or a missing adapter, give a null item, which
            // fails every instanceof test and is skipped.
            Adapter adapter = absListView.getAdapter();
            //  ②判断这两个位置项自身是否能播放

            playList.clear();
            Object obj;
            for (int position = first; position <= last; position++) {

                if (adapter == null) {
                    obj = null;
                } else if (adapter.getCount() > position) {
                    obj = adapter.getItem(position);
                } else {
                    obj = null;
                }
                if (obj instanceof AdvertItemBean) {//如果是广告
                    AdvertItemBean ad = (AdvertItemBean) obj;
                    if (ad.viewstyle == 34) {//并且是全景，则放到播放列表中
                        playList.put(position, obj);
                    }

                }
                if (obj instanceof VRAutoShowEntity) {
                    //拿到播放了的VRAutoShowEntity，put
                    playList.put(position, obj);

                }
                if (obj instanceof ArticleCardEntity) {
                    ArticleCardEntity ac = (ArticleCardEntity) obj;
                    if (ac.cardtype == 11200) {//车系频道或主频道的VR超 卡片
                        playList.put(position, obj);
                    }

                }
            }
            // Edge positions must pass their visibility check, middle positions play at once, and
            // the loop stops after the first played card. Example: visible 3 to 7, candidates {3,
            // 5}; if item 3's video is clipped at the top, 3 is skipped and 5 plays. A single
            // visible item takes the first-item branch.
            if (playList.size() != 0) {
                int size = playList.size();
                for (int i = 0; i < size; i++) {
                    int key = playList.keyAt(i);
                    if (key == first) {//第一个

                        if (isFirstItemValid(absListView)) {
                            playPanorama(absListView, key);
                            break;
                        }
                    } else if (key != last) {//中间
                        playPanorama(absListView, key);
                        break;

                    } else {//最后一个

                        if (isLastItemValid(absListView)) {
                            playPanorama(absListView, key);
                            break;
                        }
                    }
                }

            }
        }
    }


    /*
     *    滚动时调用
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean firstItemValid = isFirstItemValid(absListView);
        boolean lastItemValid = isLastItemValid(absListView);


        if (!firstItemValid) {//第一个不合法
            // Narrows the range to leave out hidden edge items. Example: first 5, count 4 with
            // both edges invalid gives first 6 and count 2, so positions 6 to 7.
            ++firstVisibleItem;
            --visibleItemCount;
        }
        // Keeps the start inside the adapter when skipping the first item would run past the last
        // position.
        if (firstVisibleItem >= totalItemCount) {
            --firstVisibleItem;
        }
        if (!lastItemValid) {//最后一个不合法
            --visibleItemCount;
        }
        // At least one position stays in range, so last is never below first.
        if (visibleItemCount < 1) {
            visibleItemCount = 1;
        }
        pausePanoramaWhenScrollOut((ListView) absListView, firstVisibleItem, visibleItemCount);
    }

    /**
     * False when there is no child; true when child 0 is not a panorama card. For a panorama card
     * whose video top is above the list top, visibleHeight is the video bottom minus the list top,
     * which is then below videoHeight, so any top clipping makes it invalid. Example: list top
     * 200, video top 150, height 300 gives 250, invalid.
     */
    private boolean isFirstItemValid(AbsListView absListView) {

        boolean firstItemValid = true;

        View view;
        if (absListView != null) {
            //拿到第一项View
            view = absListView.getChildAt(0);
        } else {
            view = null;
        }

        if (view == null) {
            firstItemValid = false;
        } else {

            PanoramaCardView cardView = tryObtainPanoramaCard(view);


            if (cardView != null) {

                int videoHeight = cardView.getViewHolder().vPanorama.getHeight();

                int videoLocation[] = new int[2];
                //拿到真实的视频对象的坐标值传给videoLocation
                cardView.getViewHolder().vPanorama.getLocationOnScreen(videoLocation);

                int viewLocation[] = new int[2];
                //拿到ListView对象的坐标值传给viewLocation
                absListView.getLocationOnScreen(viewLocation);


                //判断第一个条目是否可见时，只需要关心每一个item距离ListView顶部的距离是否小于0即可，如果item的y坐标小于0则说明不可见
                if (videoLocation[1] < viewLocation[1]) {

                    int visibleHeight = videoLocation[1] + videoHeight - viewLocation[1];


                    //顶部被遮挡时视为不合法
                    LogUtil.i(TAG, "First---visibleHeight--- " + visibleHeight);
                    if (visibleHeight <= videoHeight) firstItemValid = false;
                }


            }
        }
        return firstItemValid;
    }

    /**
     * False when the list has no children; true when the last child is not a panorama card.
     * Otherwise it is valid only when more than the full video height lies above the list bottom.
     * Example: list top 200, height 1000, so bottom 1200; video top 1000, height 300 gives 200,
     * not above 300, so invalid. A video starting below the list bottom stays invalid.
     */
    private boolean isLastItemValid(AbsListView absListView) {

        boolean lastItemValid = false;

        int count;
        if (absListView != null) {
            count = absListView.getChildCount();
        } else {
            count = 0;
        }
        if (count != 0) {
            int lastItemIndex = count - 1;
            //获取最后一项View
            View view = absListView.getChildAt(lastItemIndex);

            if (view != null) {
                PanoramaCardView cardView = tryObtainPanoramaCard(view);
                if (cardView == null || cardView.getViewHolder().vPanorama == null) {//非全景卡片
                    lastItemValid = true;

                } else {
                    int videoHeight = cardView.getViewHolder().vPanorama.getHeight();
                    int videoLocation[] = new int[2];
                    //拿到真实的视频对象的坐标值传给videoLocation
                    cardView.getViewHolder().vPanorama.getLocationOnScreen(videoLocation);

                    int viewLocation[] = new int[2];
                    //拿到ListView对象的坐标值传给viewLocation
                    absListView.getLocationOnScreen(viewLocation);


                    //这里使用a < y + height 的形式判断当前xml中的视频的顶部（a值）距离坐标零点的距离，如果距离大于ListView距离零点的距离（y + height）则说明整个item不可见
                    if (videoLocation[1] < viewLocation[1] + absListView.getHeight()) {

                        int visibleHeight = viewLocation[1] + absListView.getHeight() - videoLocation[1];

                        lastItemValid = visibleHeight > videoHeight;
                        LogUtil.i(TAG, "Last---visibleHeight--- " + visibleHeight);
                    }

                }

            }
        }

        return lastItemValid;
    }


    private void playPanorama(AbsListView listView, int position) {
        LogUtil.i(TAG, "playPanorama method is called");

        // Converts an adapter position to a child index, since getChildAt counts only the attached
        // views.
        int childIndex = position - listView.getFirstVisiblePosition();
        View view = listView.getChildAt(childIndex);

        PanoramaCardView cardView = tryObtainPanoramaCard(view);
        // Returning when the card is already current avoids resuming it again and re-arming the
        // timer below.
        if (cardView == null || cardView.getViewHolder().vPanorama == null || curCardView == cardView) {
            return;
        }
        // The new card is resumed before the old one is paused; hidePanorama ignores a null
        // curCardView on the first play.
        showPanorama(cardView);

        hidePanorama(curCardView);

        curCardView = cardView;
        curPosition = position;

        if (playList.size() > 0) {

            if (playList.get(curPosition) != null) {

                if (playList.get(curPosition) instanceof ArticleCardEntity) {


                    final ArticleCardEntity entity = (ArticleCardEntity) playList.get(curPosition);

                    // Fires once, 3000 ms later on the Timer's own thread, and cancels itself in
                    // run so the timer thread ends. It fires even if the card has left the screen
                    // by then.
                    final Timer timer = new Timer();

                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            if (((CommonCardData) entity.data).objinfo != null)
                                PVHomeUtil.pvArticleAutoVrPlay(((CommonCardData) entity.data).objinfo.seriesid);
                        }
                    };

                    timer.schedule(timerTask, 3000);//延时3000ms

                }

            }

        }

    }


    /**
     * Unwraps FirstItemView recursively through mBaseCardView; any other view, including null,
     * yields null unless it is a PanoramaCardView.
     */
    private PanoramaCardView tryObtainPanoramaCard(View view) {
        if (view instanceof FirstItemView) {
            return tryObtainPanoramaCard(((FirstItemView) view).mBaseCardView);
        }

        PanoramaCardView cardView;
        if (view instanceof PanoramaCardView) {//拿到其根布局
            cardView = (PanoramaCardView) view;
        } else {
            cardView = null;
        }
        return cardView;
    }

    /**
     * Shows the tip only the first time a data tag is seen, then resumes the video every time.
     */
    private void showPanorama(PanoramaCardView cardView) {
        if (cardView == null || cardView.getViewHolder().vPanorama == null) return;

        String tag = cardView.getViewHolder().getDataTag();
        if (!panoramaTipAnimRecorder.contains(tag)) {//还没有显示过
            cardView.getViewHolder().showTip();
            panoramaTipAnimRecorder.add(tag);
        }

        cardView.getViewHolder().vPanorama.resume();

    }

    /**
     * Hides the tip before pausing, so a paused card never shows its tip.
     */
    private void hidePanorama(PanoramaCardView cardView) {

        if (cardView == null || cardView.getViewHolder().vPanorama == null) return;

        cardView.getViewHolder().hideTip();

        cardView.getViewHolder().vPanorama.pause();

    }

    private void pausePanoramaWhenScrollOut(ListView listView, int first, int count) {
        // Inclusive end of the narrowed range, e.g. first 6 and count 2 give last 7; a curPosition
        // of 5 is then out of range.
        int last = first + count - 1;
        ResumeView view = listView != null && listView.getContext() instanceof ResumeView ? (ResumeView) listView.getContext() : null;

        // While the hosting context reports it is not resumed, scroll events leave the current
        // card untouched.
        if (view != null && !view.isOnResumed()) return;
        if (curCardView == null || curCardView.getViewHolder().vPanorama == null || curPosition == -1) {
            return;
        }
        if (curPosition < first || curPosition > last) {
            // Clearing curPosition and curCardView lets the next idle state pick a new card,
            // including this same card if it scrolls back.
            hidePanorama(curCardView);
            curPosition = -1;
            curCardView = null;
        }
    }

}
