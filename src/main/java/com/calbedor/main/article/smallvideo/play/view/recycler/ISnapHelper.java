/*
 * Contract for a pager-style snap helper: attach it to an IRecyclerView, set the page listener,
 * and snapToTargetExistingView aligns a given child and can report it as selected.
 */
package com.calbedor.main.article.smallvideo.play.view.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整页吸附：列表停下时把最近的一页对齐，并通知选中的页。
 */
public interface ISnapHelper {

    void attachToRecyclerView(IRecyclerView recyclerView);

    void setOnPagerSnap(OnPageChangeListener listener);

    void snapToTargetExistingView(RecyclerView.LayoutManager layoutManager, View targetView, boolean notify);

    interface OnPageChangeListener {
        void onPageSelected(int position, View selectedView);
    }
}
