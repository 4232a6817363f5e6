// Stand-in for the maker's advertlib ADPVOnToggle: exposure bookkeeping of one ad that is shown or hidden (whether it is in view while a page view runs); reports go nowhere.
package com.calbedor.advertlib.business.pv;

public class ADPVOnToggle {
    private final String mScene;
    private Object mData;
    private boolean mHaveContent = true;
    private boolean mPvRunning;
    private boolean mShown;
    private int mExposures;

    public ADPVOnToggle(String scene) {
        mScene = scene;
    }

    public void initPVData(Object data) {
        mData = data;
        mHaveContent = data != null;
        mShown = false;
    }

    public void setHaveContent(boolean haveContent) {
        mHaveContent = haveContent;
    }

    public void beginCurrentPV() {
        mPvRunning = true;
        mShown = false;
    }

    public void endCurrentPV() {
        mPvRunning = false;
    }

    public void forceEndPV() {
        mPvRunning = false;
        mShown = false;
    }

    /** isVisible: the ad is in view now; counts one exposure per page view. */
    public void pv(boolean isVisible) {
        if (mPvRunning && mHaveContent && mData != null && isVisible && !mShown) {
            mShown = true;
            mExposures++;
        }
    }

    public int getExposures() {
        return mExposures;
    }
}
