/*
 * Forwards nested-scroll callbacks from NestedViewHelper to one FirstIntelligentListNewUIFragment.
 * Refresh requests go to onPullToRefresh with the manual flag, and stick-top changes update the
 * fragment's flag and its ad search controller. Scroll events and focus changes are ignored.
 */
package com.calbedor.main.article.fragment;

import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.main.article.activitys.home.NestedViewHelper;

class FirstIntelligentListNewUIFragmentChildCallback  implements NestedViewHelper.ChildCallback{
    final FirstIntelligentListNewUIFragment fragment;

    FirstIntelligentListNewUIFragmentChildCallback(FirstIntelligentListNewUIFragment firstIntelligentListNewUIFragment) {
        this.fragment = firstIntelligentListNewUIFragment;
    }

    @Override
    public void onReceiveEvent(AHScrollEventObserver.AHEvent event) {

    }

    @Override
    public void onRefresh(boolean isUserManual) {
        this.fragment.onPullToRefresh(isUserManual);
    }

    @Override
    public void onNestedStickTop(boolean nestedStickTop) {
        this.fragment.isNestedStickTop = nestedStickTop;
        // When the nested view leaves the stick-top state, any running list refresh is ended; the
        // null check covers a list view not yet created.
        if (!this.fragment.isNestedStickTop && this.fragment.vListView != null) {
            this.fragment.vListView.onRefreshComplete();
        }
        if (this.fragment.adSearchListController != null) {
            this.fragment.adSearchListController.setNestedStickTop(nestedStickTop);
        }
    }

    @Override
    public void onNestedFocusShow(boolean nestedFocusShow) {
    }
}
