// Stand-in for the maker's mainlib night-mode mask helper of a screen: the stand-in screens draw no
// night mask, so it only keeps whether the mask should show.
package com.calbedor.mainlib.core;

public class NightMaskViewHelper {
    private boolean mShow;

    public void updateNightMaskView(boolean show) {
        mShow = show;
    }
}
