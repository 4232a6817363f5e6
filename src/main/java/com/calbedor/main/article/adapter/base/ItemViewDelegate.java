/*
 * Contract for one list row type: a delegate claims items through isForViewType, supplies the row
 * view, and fills a ViewHolder in convert.
 */
package com.calbedor.main.article.adapter.base;

import android.view.View;

public interface ItemViewDelegate<T> {

    View getItemView();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T entity, int position);

}
