/*
 * Cycles a list of strings through two stacked ScrollTextView children, sliding one up out of
 * sight while the other slides in from below, one step every 5000 ms. setList stores the list and
 * appends its first item to the end, so the last step lands back on the start; it then calls
 * startScroll unless the pull-ad flag is set. startScroll shows item 0 and posts the shared
 * runnable on the handler. Each run fills both views, reports the index to the
 * OnScheduleTaskListener, animates both views and reposts itself, until one full pass ends back on
 * item 0. isPlay, restartScroll and stopScroll pause and resume that same runnable, and
 * hasPostRunnable records whether a run is pending.
 */
package com.calbedor.main.article.view.scrollSearchText;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.List;

public class ScrollTextLayout extends LinearLayout {

    /**
     * The two views take turns: each step gives the view leaving the current item and the view
     * entering the next item.
     */
    private ScrollTextView mFirstScrollTextView, mSecoundScrollTextView;

    private static final int TIME_SCROLL_ANIM_DURATION = 300;
    private static final int TIME_SCROLL_ANIM_DELAYED = 5000; // 间隔多久切换
    /**
     * Flipped at the start of every run; true means the first view slides out and the second
     * slides in, false the reverse.
     */
    private boolean isShow = false;  //两个view切换的标记值
    /**
     * Index into list of the item that is entering; after the runnable has run, it points at the
     * item now on screen.
     */
    private int position = 0;
    private List<String> list;

    /**
     * Distance in pixels each view travels along translationY during a step.
     */
    private int offsetY = 100;
    /**
     * True while a run of the runnable is scheduled; the runnable also reads it and stops itself
     * when it is false.
     */
    private boolean hasPostRunnable = false;
    /**
     * Counts runs that began at index 0. Once it is 1, the next run that starts at index 0 ends
     * the loop, so a list plays through only once.
     */
    private int mLooperConut = 0;
    /**
     * While true, setList stores new data without starting the scroll.
     */
    private boolean mIsShowPullAd = false;

    /**
     * Created with the default constructor, so the handler uses the looper of the thread that
     * builds this view, and every run executes there.
     */
    private Handler handler;
    private Runnable runnable;

    public ScrollTextLayout(Context context) {
        this(context, null);
    }

    public ScrollTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_scroll_text_layout, this);
        mFirstScrollTextView = (ScrollTextView) view.findViewById(R.id.scroll_text_view1);
        mSecoundScrollTextView = (ScrollTextView) view.findViewById(R.id.scroll_text_view2);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!CollectionUtils.isEmpty(list)) {
                    isShow = !isShow;

                    // The last slot holds the copy of item 0 that setList appended, so reaching it
                    // wraps back to 0. Example with [A,B,C,A]: the fourth run finds position 3,
                    // resets it to 0, and because mLooperConut is already 1 the loop stops.
                    if (position == list.size() - 1) {
                        position = 0;
                    }
                    playIndex = position;
                    // Ends the cycle either after one full pass or when stopScroll has cleared the
                    // flag since this run was posted.
                    if ((mLooperConut == 1 && playIndex == 0) || !hasPostRunnable) {
                        hasPostRunnable = false;
                        handler.removeCallbacks(runnable);
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        try {
                            if (isShow) {
                                // With [A,B,C,A] and position 0, the first view gets A, position
                                // moves to 1, and the second view gets B.
                                if (list.size() - 1 > position) {
                                    mFirstScrollTextView.setData(list.get(position++));
                                    mSecoundScrollTextView.setData(list.get(position));
                                }
                            } else {
                                if (list.size() - 1 > position) {
                                    mSecoundScrollTextView.setData(list.get(position++));
                                    mFirstScrollTextView.setData(list.get(position));
                                }

                            }
                            if (onScheduleTaskListener != null) {
                                // The final slot is reported as 0 because it repeats the first
                                // item.
                                if (position == list.size() - 1) {
                                    onScheduleTaskListener.onScheduleChange(0);

                                } else {
                                    onScheduleTaskListener.onScheduleChange(position);
                                }

                            }

                            // When isShow is true, the first view moves 0 to -offsetY (out) and
                            // the second offsetY to 0 (in). When it is false, the first view moves
                            // offsetY to 0 and the second 0 to -offsetY.
                            startY1 = isShow ? 0 : offsetY;
                            endY1 = isShow ? -offsetY : 0;

                            ObjectAnimator.ofFloat(mFirstScrollTextView, "translationY", startY1, endY1)
                                    .setDuration(TIME_SCROLL_ANIM_DURATION)
                                    .start();
                            startY2 = isShow ? offsetY : 0;
                            endY2 = !isShow ? -offsetY : 0;

                            ObjectAnimator.ofFloat(mSecoundScrollTextView, "translationY", startY2, endY2)
                                    .setDuration(TIME_SCROLL_ANIM_DURATION)
                                    .start();
                        } catch (Exception e) {

                        }
                        // Reposted before mLooperConut is updated, so stopping relies on the check
                        // at the top of the next run.
                        handler.postDelayed(runnable, TIME_SCROLL_ANIM_DELAYED);
                        if (playIndex == 0) {
                            mLooperConut++;
                        }
                    }
                }
            }
        };
        // This must come after handler and runnable are created, because it calls stopScroll,
        // which uses both.
        setDefaultSearchWord();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * An empty or null list is ignored and the current content stays. A list with more than one
     * item is extended in place on the caller's object: [A,B,C] becomes [A,B,C,A]. Any pending run
     * is cancelled and the pass counter reset before the new list is used.
     */
    public void setList(List<String> list) {
        if (!CollectionUtils.isEmpty(list)) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            hasPostRunnable = false;
            this.list = list;
            mLooperConut = 0;
            if (list.size() > 1) {
                list.add(list.get(0));
            }
            if (!mIsShowPullAd) {
                startScroll();
            }
        }
    }

    int startY1, startY2;
    int endY1, endY2;
    int playIndex;

    /**
     * Shows the first item in both views and schedules the first switch after
     * TIME_SCROLL_ANIM_DELAYED. position and playIndex go back to 0.
     */
    public void startScroll() {
        if (!CollectionUtils.isEmpty(list)) {
            try {
                playIndex = 0;
                position = 0;
                if (onScheduleTaskListener != null) {
                    onScheduleTaskListener.onScheduleChange(0);
                }
                mFirstScrollTextView.setData(list.get(0));
                mSecoundScrollTextView.setData(list.get(0));
                // A single item gets no runnable, so it stays still with no animation.
                if (list.size() > 1) {
                    // The guard stops a second copy of the runnable being posted while one is
                    // already pending.
                    if (!hasPostRunnable) {
                        hasPostRunnable = true;
                        handler.postDelayed(runnable, TIME_SCROLL_ANIM_DELAYED);
                    }
                } else {
                    hasPostRunnable = false;
                    mSecoundScrollTextView.setData(list.get(0));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resumes from the current position after delayTime, without resetting position or
     * mLooperConut. It does nothing if a run is already pending.
     */
    private void restartScroll(int delayTime){
        if (!CollectionUtils.isEmpty(list)) {

            if ( !hasPostRunnable) {
                if (list.size() > 1) {
                    handler.removeCallbacks(runnable);
                    handler.removeCallbacksAndMessages(null);
                    hasPostRunnable = true;
                    handler.postDelayed(runnable, delayTime);
                } else {
                    hasPostRunnable = false;
                    mSecoundScrollTextView.setData(list.get(0));
                }
            }
        }
    }


    /**
     * 是否播放
     *
     * @param isPlay
     * @param delayTime
     */
    public void isPlay(boolean isPlay, int delayTime) {
        try {
            isPlay(isPlay, delayTime, false);
        } catch (Exception e) {
        }
    }

    /**
     * 是否播放
     *
     * @param isPlay
     * @param delayTime
     * @param isShowPullAd 显示下拉广告时，传true
     */
    public void isPlay(boolean isPlay, int delayTime, boolean isShowPullAd) {
        try {
            // Leaving the pull-ad state restarts from item 0 rather than resuming from the stored
            // position.
            if (isPlay && mIsShowPullAd) {
                //如果从显示下拉广告,变成不显示下拉广告，启动滚动
                startScroll();
                mIsShowPullAd = isShowPullAd;
            } else {
                mIsShowPullAd = isShowPullAd;
                if (isPlay) {
                    restartScroll(delayTime);
                } else {
                    stopScroll();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the default prompt in the first view only and halts scrolling. The second view keeps
     * whatever it held.
     */
    public void setDefaultSearchWord() {
        if (mFirstScrollTextView != null) {
            mFirstScrollTextView.setDefaultSearchWord();
        }
        stopScroll();
    }

    /**
     * Cancels only this runnable; position is kept so restartScroll can continue from it.
     */
    public void stopScroll() {
        handler.removeCallbacks(runnable);
        hasPostRunnable = false;
    }


    public int getIndex() {
        // Maps the appended duplicate slot to 0. With [A,B,C,A] and position 3 it returns 0;
        // otherwise it returns position unchanged.
        if (!CollectionUtils.isEmpty(list) && list.size() > 1 && position == list.size() - 1) {
            return 0;
        }
        return position;
    }

    public String getShow() {
        return "";
    }

    /**
     * 定时任务监听接口，主要是向调用者提供当前bannner的位置position用于数据更新
     */
    public interface OnScheduleTaskListener {
        /**
         * Receives the index of the item being shown, with the duplicate last slot reported as 0.
         */
        public void onScheduleChange(int position);
    }

    private OnScheduleTaskListener onScheduleTaskListener;

    public void setOnScheduleTaskListener(OnScheduleTaskListener onScheduleTaskListener) {
        this.onScheduleTaskListener = onScheduleTaskListener;
    }

    /**
     * Both views get the same listener, so a tap reports its text whichever view is showing.
     */
    public void setOnItemClickListener(ScrollTextView.onItemClickListener listener) {
        if (mFirstScrollTextView != null) {
            mFirstScrollTextView.setOnItemClickListener(listener);
        }
        if (mSecoundScrollTextView != null) {
            mSecoundScrollTextView.setOnItemClickListener(listener);
        }
    }

}
