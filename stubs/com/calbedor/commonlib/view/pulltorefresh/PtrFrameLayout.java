// Stand-in for the maker's commonlib PtrFrameLayout: a frame around one content view; pulling the content down far enough (when the handler allows) starts a refresh, refreshComplete ends it.
package com.calbedor.commonlib.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PtrFrameLayout extends android.widget.FrameLayout {
    private PtrHandler mPtrHandler;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDragging;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public View getContentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    public View getHeaderView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as a pull would, if the handler allows it. */
    public void autoRefresh() {
        if (!mRefreshing && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, getContentView(), getHeaderView())) {
            mRefreshing = true;
            mPtrHandler.onRefreshBegin(this);
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(0);
        }
    }

    private int threshold() {
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && mPtrHandler != null
                && ev.getY() - mDownY > threshold() / 4
                && mPtrHandler.checkCanDoRefresh(this, getContentView(), getHeaderView())) {
            mDragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        View content = getContentView();
        float dy = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= threshold()) {
                    autoRefresh();
                }
                return true;
            default:
                return true;
        }
    }
}
