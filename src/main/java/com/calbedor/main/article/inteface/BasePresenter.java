/*
 * Presenter lifecycle: start begins work, and releaseReference drops held references.
 */
package com.calbedor.main.article.inteface;

public interface BasePresenter {
    void start();
    void releaseReference();
}
