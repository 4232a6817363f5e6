/*
 * Lets a view receive its presenter, whose type is T.
 */
package com.calbedor.main.article.inteface;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
