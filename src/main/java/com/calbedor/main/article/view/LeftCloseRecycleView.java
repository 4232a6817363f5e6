package com.calbedor.main.article.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontal play-bill list of the video page (a RecyclerView laid out in its header,
 * id bill_listview); callers use it as a plain RecyclerView.
 */
public class LeftCloseRecycleView extends RecyclerView {

    public LeftCloseRecycleView(Context context) {
        super(context);
    }

    public LeftCloseRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftCloseRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
