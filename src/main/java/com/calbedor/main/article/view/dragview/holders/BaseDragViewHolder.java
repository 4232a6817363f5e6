/*
 * Abstract RecyclerView holder for items in a drag container; each subclass must say what happens
 * when a drag starts and when it finishes.
 */
package com.calbedor.main.article.view.dragview.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * 拖动容器抽象 Holder
 *
 */
public abstract class BaseDragViewHolder extends RecyclerView.ViewHolder {
    public BaseDragViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void onDrag();
    public abstract void onDragFinished();
}
