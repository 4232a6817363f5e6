/*
 * A scrollable animation layout that, when a banner is present, allows pull-to-refresh only while
 * scrolling down with the content at minY. On each move event it reports that decision to an
 * AHNestedScrollTool before normal dispatch.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.commonlib.view.refreshableview.AHNestedScrollTool;
import com.calbedor.mainlib.business.view.scrolllayout.ScrollableAnimationLayout;

public class ArticleScrollableAnimLayout extends ScrollableAnimationLayout {
    /**
     * 当前是否包含banner,如果有,下拉刷新由此布局处理
     */
    public boolean showBannerView;

    public ArticleScrollableAnimLayout(Context context) {
        super(context);
    }

    public ArticleScrollableAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleScrollableAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Created with the layout, but it only gets this layout as its child group in
     * onAttachedToWindow.
     */
    private AHNestedScrollTool mAHNestedScrollTool = new AHNestedScrollTool();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAHNestedScrollTool.setNestedChildViewGroup(this);
    }

    @Override
    public boolean canPtr() {
        // With a banner, the parent's check is bypassed: only the scroll direction flag and the
        // position being at minY decide.
        if (showBannerView) {
            if (updown && mCurY == minY) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.canPtr();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (canPtr()) {
                // Evaluated on every ACTION_MOVE before super dispatches the event, so the tool
                // has the current answer before children handle the move.
                mAHNestedScrollTool.onRequestPullDownScroll(true);
            } else {
                mAHNestedScrollTool.onRequestPullDownScroll(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
