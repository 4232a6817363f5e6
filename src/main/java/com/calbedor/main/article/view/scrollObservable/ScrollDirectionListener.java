/*
 * Callback interface with one method for upward and one for downward scrolling.
 */
package com.calbedor.main.article.view.scrollObservable;

public interface ScrollDirectionListener {
    void onScrollUp();
    void onScrollDown();
}
