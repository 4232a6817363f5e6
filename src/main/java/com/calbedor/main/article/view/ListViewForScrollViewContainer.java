/*
 * Wraps a ListViewForScrollView inflated from listview_for_scrollview as the only, full-size child
 * of a FrameLayout. It takes every touch event away from that list, so the list shows rows but
 * never reacts to touches. getListView gives callers the inner list so they can set its adapter.
 */
package com.calbedor.main.article.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.calbedor.main.article.R;

/**
 * The four-argument FrameLayout constructor exists only from API 21, which is why the NewApi lint
 * check is suppressed.
 */
@SuppressLint("NewApi")
public class ListViewForScrollViewContainer extends FrameLayout {

    private ListViewForScrollView mListView;

    public ListViewForScrollViewContainer(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    public ListViewForScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ListViewForScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ListViewForScrollViewContainer(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The cast needs the layout's root view to be a ListViewForScrollView. Because it is
        // inflated with no parent, the root's XML layout params are dropped and MATCH_PARENT is
        // supplied on the next line.
        mListView = (ListViewForScrollView) LayoutInflater.from(getContext()).inflate(R.layout.listview_for_scrollview, null);
        addView(mListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public ListViewForScrollView getListView() {
        return mListView;
    }
    
    // 拦截所有触摸事件，子列表不接收触摸
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Because this returns true even for ACTION_DOWN, every gesture goes to this container's
    	// own onTouchEvent and the child list receives none of it.
    	return true;
    }

}
