/*
 * Callback reporting a long-press state change as a single boolean flag.
 */
package com.calbedor.main.article.view.dragview.interfaces;

public interface OnLongPressListener {
    void onLongPress(boolean isLongPress);
}
