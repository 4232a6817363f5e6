package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid placed inside a list (a list header): it measures all its rows, since the list it sits in
 * does the scrolling.
 */
public class CommonUsedGridView extends GridView {
    public CommonUsedGridView(Context context) {
        super(context);
    }

    public CommonUsedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonUsedGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
