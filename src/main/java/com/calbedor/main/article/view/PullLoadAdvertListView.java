/*
 * A pull-to-refresh list whose header can show an advert, so that a long enough pull opens a
 * full-screen advert instead of a plain refresh. performPullAction maps each pull distance to a
 * normal refresh stage or to the header's IN_AD_STATE or UP_AD_STATE. dispatchTouchEvent clears
 * that stage on every press, and on release in UP_AD_STATE it calls landAdvert. landAdvert scrolls
 * the header to full height, reloads the list after the scroll and later notifies the
 * PullOnAdvertLandCall or sends a broadcast. Until the header's closeCall runs,
 * isShowFullAdvertStatused sends touches to the header and blocks refreshes.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.refreshableview.AbsRefreshableHeaderView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;

/**
 * The header calls back closeCall through ArticleListRefreshAdvertViewHeader.ActionCallBack when
 * the full-screen advert is dismissed.
 */
public class PullLoadAdvertListView extends ParallaxListView implements ArticleListRefreshAdvertViewHeader.ActionCallBack {


    /**
     * True only while the current pull is past the into-advert threshold; each ACTION_DOWN clears
     * it, and landAdvert does nothing while it is false.
     */
    private boolean isInAdvertState = false;
    /**
     * Copied from the header on each ACTION_DOWN; while false, performPullAction hands every pull
     * to the parent, so advert stages are never entered.
     */
    private boolean keepAdvertState = false;

    /**
     * Last advert stage sent to the header; a release lands the advert only when this is
     * UP_AD_STATE.
     */
    private ArticleListRefreshAdvertViewHeader.StateOnAdvert state = null;
    /**
     * Both thresholds are in pixels and count beyond mCurrentRefreshTransitionHeight, not from the
     * top of the list.
     */
    private int mPullHeightIntoAdvert;
    private int mPullHeightGotoFullAdvert;
    /**
     * Last nonzero measured header height; landAdvert scrolls to its negative and
     * resetAdvertStatus scrolls back by the same amount.
     */
    private int mMaxHeaderHeight;

    /**
     * When false, landing happens during the drag in performPullAction instead of on ACTION_UP.
     */
    private boolean isTriggerAdUpTouch = true;     //是否是滑动到广告页面触发
    private boolean isRefreshAfterAdvertLand = true;   //关闭广告后是否刷新数据
    /**
     * Set only when a drag lands the advert, so that happens at most once per gesture; it is
     * cleared on the next ACTION_DOWN.
     */
    private boolean isLandedAdvert = false;     //是否已经已了广告
    /**
     * Set by landAdvert and cleared only by resetAdvertStatus through closeCall.
     */
    private boolean isShowFullAdvertStatused = false;     //是否是广告全屏显示

    private ArticleListRefreshAdvertViewHeader vHeaderView;
    private PullLoadAdvertListView.PullOnAdvertLandCall mPullOnAdvertLandCall;

    private Context mContext;

    /**
     * Both durations are defaults; landAdvert overwrites them on every landing, depending on the
     * AB test.
     */
    private int mScrollAnimationDuration = 1000;
    private int mFullScreenAdvertShowDuration = 3000;

    public PullLoadAdvertListView(Context context) {
        super(context);
        init(context);
    }

    public PullLoadAdvertListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullLoadAdvertListView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        vHeaderView = new ArticleListRefreshAdvertViewHeader(mContext);
        // its constructors build nothing: init inflates the header's views
        vHeaderView.init(mContext);

        vHeaderView.setPullStatusIndictorText("下拉推荐…");
        vHeaderView.setReleaseStatusIndictorText("松开推荐");
        vHeaderView.setRefreshingStatusIndictorText("推荐中…");

        setRefreshableAdvertHeaderView(vHeaderView);

        // The integer resources are dp values; they are converted to px once, because pull
        // distances are compared in px.
        mPullHeightIntoAdvert = ScreenUtils.dpToPxInt(mContext, mContext.getResources().getInteger(R.integer.pul_height_into_advert));
        int pullHeightGotoFullAdvertDP = mContext.getResources().getInteger(R.integer.pul_height_goto_full_advert);
        mPullHeightGotoFullAdvert = ScreenUtils.dpToPxInt(mContext, pullHeightGotoFullAdvertDP);

        Log.i("PullLoadAdvert", "init: IntoAdvert=>" + mPullHeightIntoAdvert + ",GotoFullAdvert=>" + mPullHeightGotoFullAdvert);

        setBackgroundDrawable(null);

    }

    /**
     * 获取广告头部
     * return
     **/
    public ArticleListRefreshAdvertViewHeader getRefreshAdvertViewHeader() {
        return vHeaderView;
    }

    /**
     * 改写触摸事件，强制进入广告模式下只传广告header，其他情况广告都不触发
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts as true, so a release consumed by landAdvert reports the event as handled without
        // passing it to the parent.
        boolean result = true;
        if (isShowFullAdvertStatused) {    //广告展示全屏时，强制传递给广告头部处理
            mIsBeingDragged = false;    //强制停止拖动
            vHeaderView.advertRequestTouch(true);
            result = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch starts from a clean pull stage and rereads keepAdvertState
                    // from the header.
                    resetPullRefreshStatus();
                    break;
                case MotionEvent.ACTION_UP:
                    if (needAdvertLandCall()) {
                        if (isTriggerAdUpTouch) {
                            // Returning before super means the parent never sees this release, so
                            // it does not run its own release-to-refresh handling.
                            landAdvert();
                            return result;
                        }
                    }
                    break;
            }
            result = super.dispatchTouchEvent(ev);
        }
        return result;

    }

    //外部列表刷新调用方法，过滤广告全屏显示时不刷新问题
    @Override
    public void startRefreshing(boolean releaseImmediately) {
        // External refresh requests are dropped while the full-screen advert shows; after a
        // landing they go through only if isRefreshAfterAdvertLand is set.
        if (!isShowFullAdvertStatused) {
            if (!isLandedAdvert || isRefreshAfterAdvertLand) {
                resetPullRefreshStatus();
                super.startRefreshing(releaseImmediately);
            }
        }
    }

    /**
     * Timing with the optimization off: the scroll takes 1000 ms, the reload runs at 1000 ms and
     * land() runs at 4000 ms; with it on, land() runs at once and the broadcast goes out at 2000
     * ms.
     */
    private void landAdvert() {
        if (isInAdvertState) {
            if (ABTestManager.isADLoadingOptimization()) {
                mScrollAnimationDuration = 1000;
                mFullScreenAdvertShowDuration = 1000;
            } else {
                mScrollAnimationDuration = 1000;
                mFullScreenAdvertShowDuration = 3000;
            }

            isShowFullAdvertStatused = true;
            // The callback must be set before a landing, because it is called here without a null
            // check, as it is in closeCall.
            mPullOnAdvertLandCall.showTabBar(false);

            // A negative scroll of the full header height leaves only the header on screen.
            smoothScrollTo(-mMaxHeaderHeight, mScrollAnimationDuration);
            // The reload is delayed until the scroll animation ends; the runnables are posted on
            // the header, so they run on the UI thread.
            vHeaderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLoadData();
                }
            }, mScrollAnimationDuration);

            if (ABTestManager.isADLoadingOptimization()) {
                //落地提前回调长图广告中的目标页
                if (mPullOnAdvertLandCall != null) {
                    mPullOnAdvertLandCall.land();
                }
                vHeaderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdvertBrowser();
                    }
                }, mScrollAnimationDuration + mFullScreenAdvertShowDuration);
            } else {
                vHeaderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullOnAdvertLandCall != null) {
                            mPullOnAdvertLandCall.land();
                        }
                    }
                }, mScrollAnimationDuration + mFullScreenAdvertShowDuration);
            }
        }
    }

    /**
     * Sends the show_ad_visible action, limited to this app's package by setPackage; it does
     * nothing if there is no context.
     */
    private void showAdvertBrowser() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("show_ad_visible");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Skipped while the header is in no-show state, so a reload that finishes during the
     * full-screen advert does not collapse the header.
     */
    public void onRefreshComplete() {
        if (vHeaderView == null || !vHeaderView.getNoShowState())
            super.onRefreshComplete();
    }

    /**
     * The no-show flag is set before loading; mPullToRefreshCallback gets the first chance, and
     * mOnRefreshListener runs only if that callback is absent or returns false.
     */
    private void refreshLoadData() {
        vHeaderView.setNoShowState(true);
        if (mPullToRefreshCallback == null || !mPullToRefreshCallback.onPullToRefresh(true)) {
            if (this.mOnRefreshListener != null) {
                this.mOnRefreshListener.onRefresh();
            }
        }
    }

    /**
     * Screen height minus status bar, for example 2340 − 80 = 2260 px.
     */
    public int getUseFullHeight(Context context) {
        return ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * True only after the pull has reached the full-advert threshold in this gesture.
     */
    private boolean needAdvertLandCall() {
        if (isInAdvertState && state != null && state == ArticleListRefreshAdvertViewHeader.StateOnAdvert.UP_AD_STATE) {
            return true;
        }
        return false;
    }

    /**
     * Runs on every ACTION_DOWN and before each allowed startRefreshing: it clears the pull stage,
     * scrolls the header content back and allows the header to show again.
     */
    private void resetPullRefreshStatus() {
        state = null;
        isInAdvertState = false;
        isLandedAdvert = false;
        keepAdvertState = vHeaderView.getKeepAdvertState();
        vHeaderView.scrollToBottom();
        vHeaderView.setNoShowState(false);
    }

    private void resetAdvertStatus() {
        // A positive scroll of mMaxHeaderHeight undoes the negative scroll made by landAdvert.
        scrollBy(0, mMaxHeaderHeight);
        isShowFullAdvertStatused = false;
        mIsBeingDragged = false;
    }

    @Override
    public void closeCall() {
        mPullOnAdvertLandCall.showTabBar(true);
        vHeaderView.showPullTipLay(false);
        resetAdvertStatus();
    }

    public void setRefreshableAdvertHeaderView(AbsRefreshableHeaderView header) {
        // Only an ArticleListRefreshAdvertViewHeader is accepted; any other header is ignored and
        // the current vHeaderView is installed again.
        if (header != null && header instanceof ArticleListRefreshAdvertViewHeader) {
            vHeaderView = (ArticleListRefreshAdvertViewHeader) header;
            vHeaderView.setActionCallBack(this);
        }

        if (vHeaderView != null) {
            // The previous header is removed before the new one is put at index 0, so the list has
            // only one header.
            removeView(mRefreshableHeader);
            mRefreshableHeader = vHeaderView;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            mRefreshableHeader.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    int height = v.getMeasuredHeight();
                    // Zero heights are ignored, so a collapsed layout pass does not wipe the
                    // height landAdvert scrolls to.
                    if (height != 0 && height != mMaxHeaderHeight) {
                        mMaxHeaderHeight = height;
                    }
                }
            });
            ((ArticleListRefreshAdvertViewHeader) mRefreshableHeader).adjustTopMargin(params);
            this.addView(mRefreshableHeader, 0);
        }
    }


    @Override
    protected void performPullAction() {
        if (!isShowFullAdvertStatused) {
            if (!keepAdvertState) {
                super.performPullAction();
            } else {
                final float initialMotionValue = mInitialMotionY;
                final float lastMotionValue = mLastMotionY;
                isInAdvertState = false;
                // A downward pull makes the last Y larger than the initial Y, so f is negative;
                // upward movement is clamped to zero.
                final float f = Math.min(initialMotionValue - lastMotionValue, 0f);
                final int newScrollValue = Math.round(f / FRICTION);

                if (-newScrollValue < mCurrentRefreshTransitionHeight) {
                    mHeaderState = RefreshableView.HeaderState.STATE_PULL_TO_REFRESH;
                } else if (-newScrollValue >= (mCurrentRefreshTransitionHeight + mPullHeightGotoFullAdvert)) {
                    isInAdvertState = true;
                    //达到全屏广告状态
                    if (vHeaderView != null) {
                        state = ArticleListRefreshAdvertViewHeader.StateOnAdvert.UP_AD_STATE;
                        vHeaderView.onStateAdvert(state);
                    }
                    //非抬起触发时，拉过全屏阈值即直接落地广告
                    if (!isTriggerAdUpTouch && -newScrollValue > (mCurrentRefreshTransitionHeight + mPullHeightGotoFullAdvert) && !isLandedAdvert) {
                        isLandedAdvert = true;
                        landAdvert();
                    }
                } else if (-newScrollValue > (mCurrentRefreshTransitionHeight + mPullHeightIntoAdvert)) {
                    isInAdvertState = true;
                    if (vHeaderView != null) {
                        state = ArticleListRefreshAdvertViewHeader.StateOnAdvert.IN_AD_STATE;
                        vHeaderView.onStateAdvert(state);
                    }
                } else {
                    mHeaderState = RefreshableView.HeaderState.STATE_RELEASE_TO_REFRESH;
                }

                // Below the advert range, the parent handles progress and scrolling as in a normal
                // pull.
                if (!isInAdvertState) {
                    super.performPullAction();
                    return;
                }
                final int absoluteTop = Math.abs(newScrollValue);

                // In the advert range, the header gets the absolute distance as progress and the
                // list itself scrolls to the negative value.
                publishProgresToHeader(absoluteTop);
                scrollTo(0, newScrollValue);
            }
        }
    }

    /**
     * 设置监听广告全屏显示
     *
     * @param pullOnAdvertLandCall
     **/
    public void setPullOnAdvertLandCall(PullLoadAdvertListView.PullOnAdvertLandCall pullOnAdvertLandCall) {
        this.mPullOnAdvertLandCall = pullOnAdvertLandCall;
    }

    /**
     * 设置是否通过上划触发广告
     *
     * @param isTriggerAdUpTouch
     **/
    public void setTriggerAdUpTouch(boolean isTriggerAdUpTouch) {
        this.isTriggerAdUpTouch = isTriggerAdUpTouch;
    }

    /**
     * 广告页面关闭后是否刷新下级文章列表
     *
     * @param refreshAfterAdvertLand
     **/
    public void setRefreshDataAfterAdvertLand(boolean refreshAfterAdvertLand) {
        this.isRefreshAfterAdvertLand = refreshAfterAdvertLand;
    }

    @Override
    protected RefreshableView.Model getModel() {
        return RefreshableView.Model.NATIVE;
    }

    /**
     * showTabBar(false) is called when a landing starts and showTabBar(true) when the advert
     * closes; when land() fires depends on the AB test branch in landAdvert.
     */
    public interface PullOnAdvertLandCall {
        public void showTabBar(boolean isShow);

        public void land();
    }

    public boolean isShowFullAdvertStatused() {
        return isShowFullAdvertStatused;
    }
}
