/*
 * Callback reporting a click on a RecyclerView item, with its holder and its position.
 */
package com.calbedor.main.article.view.dragview.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 *
 * 容器控件点击事件监听器
 *
 */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
}
