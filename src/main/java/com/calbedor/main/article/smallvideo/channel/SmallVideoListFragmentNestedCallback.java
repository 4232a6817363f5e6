/*
 * Passes nested-scroll events from NestedViewHelper to the given fragment: a refresh calls its
 * onPullToRefresh, and the stick-to-top flag is stored on the fragment. When the list stops being
 * stuck to the top, its pending refresh is completed; scroll events and focus changes are ignored.
 */
package com.calbedor.main.article.smallvideo.channel;

import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.main.article.activitys.home.NestedViewHelper;

class SmallVideoListFragmentNestedCallback implements NestedViewHelper.ChildCallback {

    final SmallVideoListFragment fragment;

    SmallVideoListFragmentNestedCallback(SmallVideoListFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onReceiveEvent(AHScrollEventObserver.AHEvent event) {

    }

    @Override
    public void onRefresh(boolean isAuto) {
        fragment.onPullToRefresh(isAuto);
    }

    @Override
    public void onNestedStickTop(boolean isNestedStickTop) {
        fragment.isNestedStickTop = isNestedStickTop;
        if (!fragment.isNestedStickTop && fragment.vAHRefreshableListView != null) {
            fragment.vAHRefreshableListView.onRefreshComplete();
        }
    }

    @Override
    public void onNestedFocusShow(boolean show) {

    }

}
