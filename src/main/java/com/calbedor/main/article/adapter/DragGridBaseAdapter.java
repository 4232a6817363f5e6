/*
 * Callbacks a draggable grid uses to reorder entries and hide the dragged cell.
 */
package com.calbedor.main.article.adapter;

public interface DragGridBaseAdapter {
	public void reorderItems(int oldPosition, int newPosition);
	public void setHideItem(int hidePosition);
}
