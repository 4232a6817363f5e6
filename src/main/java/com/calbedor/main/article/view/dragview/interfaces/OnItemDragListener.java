/*
 * Callback reporting whether a drag is in progress, as a single boolean.
 */
package com.calbedor.main.article.view.dragview.interfaces;

/**
 *
 * 拖动状态监听器
 *
 */
public interface OnItemDragListener {
    void onDragStatus(boolean isDragging);
}
