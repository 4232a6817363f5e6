/*
 * Callback contract for moving an item between positions, inserting an item at a position, and
 * removing one by position.
 */
package com.calbedor.main.article.view.dragview.interfaces;

/**
 *
 * 控件移动以及非拖动状态下的控件移除
 *
 */
public interface OnItemChangeListener<T> {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemInsert(int addPosition, T removeItem);
    void onItemRemoved(int removeItem);

}
