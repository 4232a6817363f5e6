/*
 * Passes nested-scroll events from NestedViewHelper into EnergyChannelFragment by reading and
 * writing the fragment's fields directly. It forwards scroll events to a React Native child page,
 * starts refreshes, tracks the stick-top state and pauses or resumes the banner.
 */
package com.calbedor.main.article.newenergy;

import com.calbedor.commonlib.view.refreshableview.AHScrollEventObserver;
import com.calbedor.main.article.activitys.home.NestedViewHelper;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;

class EnergyChannelFragmentChildCallback implements NestedViewHelper.ChildCallback {
    final EnergyChannelFragment fragment;

    EnergyChannelFragmentChildCallback(EnergyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveEvent(AHScrollEventObserver.AHEvent event) {
        // Only an AHCommRNFragment child receives scroll events; any other current child ignores
        // them.
        if ((fragment.mCurrentFragment instanceof AHCommRNFragment)) {
            ((AHCommRNFragment) fragment.mCurrentFragment).handleEvent(event);
        }
    }

    @Override
    public void onRefresh(boolean isUserManual) {
        // Always reports true, whatever isUserManual says.
        fragment.notifyOnRefresh(true);
    }

    @Override
    public void onNestedStickTop(boolean isNestedStickTop) {
        fragment.isNestedStickTop = isNestedStickTop;
        // Leaving the stuck-to-top state ends any pull-to-refresh still showing.
        if (!fragment.isNestedStickTop && fragment.vPull2RefreshLayout != null)
            fragment.vPull2RefreshLayout.onRefreshComplete();
    }

    @Override
    public void onNestedFocusShow(boolean showFocus) {
        if (fragment.vBannerView != null) {
            fragment.vBannerView.setInterceptStartScroll(showFocus);
            // While the focus area is shown, the banner stops auto-scrolling and intercepts scroll
            // starts; hiding it restarts the scrolling.
            if (showFocus)
                fragment.vBannerView.stopScroll();
            else
                fragment.vBannerView.startScroll();
        }
    }
}
