/*
 * A ScrollableLayout_V2 variant that changes when pull-to-refresh is allowed and can pass each
 * move event to one optional listener before normal dispatch.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calbedor.mainlib.business.view.scrolllayout.ScrollableLayout_V2;

public class ArticleScrollableLayout extends ScrollableLayout_V2 {

    /**
     * 当前是否包含banner,如果有,下拉刷新由此布局处理
     */
    public boolean showBannerView;

    public ArticleScrollableLayout(Context context) {
        super(context);
    }

    public ArticleScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleScrollableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean canPtr() {
        boolean value;
        if (showBannerView) {
            // With a banner, being at minY while scrolling down is enough to allow
            // pull-to-refresh.
            value = updown && mCurY == minY;
        }else{
            // Without a banner, the helper's isTop must also be true.
            value = updown && mCurY == minY && getHelper().isTop();
        }
        return value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Receives move events before this layout dispatches them.
     */
    public interface onScrollableLayoutDispatchTouchEvent {
        void scrollbleDispatchTouchEvent(MotionEvent ev);
    }

    private onScrollableLayoutDispatchTouchEvent mOnScrollableLayoutDispatchTouchEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is forwarded, and only when a listener is set; the same event object is
        // then dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_MOVE && null != mOnScrollableLayoutDispatchTouchEvent) {
            // 将移动事件传递给监听者
            mOnScrollableLayoutDispatchTouchEvent.scrollbleDispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Holds a single listener; passing null stops the forwarding.
     */
    public void setTouchEventListener(onScrollableLayoutDispatchTouchEvent onScrollableLayoutDispatchTouchEvent) {
        mOnScrollableLayoutDispatchTouchEvent = onScrollableLayoutDispatchTouchEvent;
    }

}
