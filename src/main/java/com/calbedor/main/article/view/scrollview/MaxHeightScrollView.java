/*
 * A ScrollView that caps its own measured height at a maximum set in dp, 117 by default. Content
 * taller than the cap scrolls inside the view.
 */
package com.calbedor.main.article.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.calbedor.commontools.android.ScreenUtils;

public class MaxHeightScrollView extends ScrollView
{
    /**
     * The cap in dp, turned into pixels on every measure pass.
     */
    int maxHeightDip = 117;

    public MaxHeightScrollView(Context context)
    {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeightDip(int maxHeight)
    {
        maxHeightDip = maxHeight;
        // onMeasure reads the new cap, but postInvalidate only asks for a redraw.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is replaced, not combined. AT_MOST still lets shorter content
        // stay short. For example, 117 dp at density 2 allows at most 234 px.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPxInt(getContext(), maxHeightDip), View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void recoverToOriginal(){
        scrollTo(0, 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
