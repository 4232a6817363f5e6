// Stand-in for the maker's mainlib video player AHDirectVideoFullScreenUtils: the web page's direct full-screen
// player. Nothing opens one here, so it holds no view and passes the lifecycle on to none.
package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class AHDirectVideoFullScreenUtils {
    private static final AHDirectVideoFullScreenUtils INSTANCE = new AHDirectVideoFullScreenUtils();
    private AHVideoBizView view;

    public static AHDirectVideoFullScreenUtils getInstance() { return INSTANCE; }

    public AHVideoBizView getAHVideoView() { return view; }
    public void setAHVideoView(AHVideoBizView v) { view = v; }
    public void onResume() { if (view != null) view.onResume(); }
    public void onPause() { if (view != null) view.onPause(); }
    public void onDestory() { if (view != null) view.stopPlay(); view = null; }

    /** @return true when the full-screen player took the back press */
    public boolean onBackPressed() {
        if (view == null) return false;
        view.stopPlay();
        view = null;
        return true;
    }
}
