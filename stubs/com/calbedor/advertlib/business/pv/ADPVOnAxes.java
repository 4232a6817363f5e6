// Stand-in for the maker's advertlib ADPVOnAxes: exposure bookkeeping of an ad area along a scroll axis (is enough of it between the visible top and bottom); reports go nowhere.
package com.calbedor.advertlib.business.pv;

public class ADPVOnAxes extends BaseADPV {
    private boolean mUIVisible = true;
    private int mAreaHeight;
    private int mVisibleTop;
    private int mVisibleBottom;

    public ADPVOnAxes(String scene) {
        super(scene);
    }

    public void setUIVisibleZ(boolean visible) {
        mUIVisible = visible;
    }

    public boolean isUIVisibleZ() {
        return mUIVisible;
    }

    public void setAdvertAreaHeight(int height) {
        mAreaHeight = height;
    }

    public boolean isStableAdvertAreaHeight() {
        return mAreaHeight > 0;
    }

    public void setAxesVisibleTop(int top) {
        mVisibleTop = top;
    }

    public void setAxesVisibleBottom(int bottom) {
        mVisibleBottom = bottom;
    }

    /** y: where the ad area's top is on the axis now; half of it in view counts as seen. */
    public void pv(int y) {
        if (mPvRunning && mUIVisible && mData != null && mAreaHeight > 0
                && y + mAreaHeight / 2 >= mVisibleTop && y + mAreaHeight / 2 <= mVisibleBottom) {
            mShown = true;
        }
    }

    public boolean isShown() {
        return mShown;
    }
}
