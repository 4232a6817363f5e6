// Stand-in for the maker's mainlib BaseScrollFragment: a BaseFragment page whose list a sticky-header
// scroll layout follows (ScrollableContainer), with the refresh hook the layout calls on pull-down.
package com.calbedor.mainlib.business.view.scrolllayout;

import com.calbedor.mainlib.common.view.BaseFragment;

public abstract class BaseScrollFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

    @Override
    public int getScrollOffsexY() {
        return 0;
    }

    /** Called when the page is pulled down to refresh; pages reload their data here. */
    public void onRefresh() {
    }
}
