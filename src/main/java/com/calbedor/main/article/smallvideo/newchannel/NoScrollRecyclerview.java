/*
 * Measures the RecyclerView as tall as its content by replacing the parent's height spec with an
 * AT_MOST bound.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在列表项里的 RecyclerView：按全部内容量高，自己不滚动。
 */
public class NoScrollRecyclerview extends RecyclerView {
    public NoScrollRecyclerview(Context context) {
        super(context);
    }

    public NoScrollRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits;
        // Integer.MAX_VALUE >> 2 is the largest bound that does.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
