/*
 * Looks up child views of one root view by id and returns them cast to the type the caller
 * expects.
 */
package com.calbedor.main.article.common.util;

import android.view.View;

/**
 * 在一个根视图里按 id 找子视图。
 */
public class ViewFinder {

    private final View mRoot;

    public ViewFinder(View root) {
        mRoot = root;
    }

    /**
     * The cast is unchecked, so a wrong target type throws ClassCastException where the result is
     * assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) mRoot.findViewById(id);
    }
}
