/*
 * Callback for a removal, given the removed index and the selected item.
 */
package com.calbedor.main.article.view.dragview.interfaces;

/**
 *
 * 拖动状态下的控件移除事件监听器
 *
 */
public interface OnItemRemovedListener<T> {
    void onItemRemoved(int removeItem,T selectedItem);
}
