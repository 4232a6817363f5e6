// Stand-in for the maker's advertlib ADPVOnToggle: exposure bookkeeping of one ad that is shown or hidden (whether it is in view while a page view runs); reports go nowhere.
package com.calbedor.advertlib.business.pv;

public class ADPVOnToggle extends BaseADPV {
    private boolean mHaveContent = true;
    private int mExposures;

    public ADPVOnToggle(String scene) {
        super(scene);
    }

    @Override
    public void initPVData(Object data) {
        super.initPVData(data);
        mHaveContent = data != null;
    }

    public void setHaveContent(boolean haveContent) {
        mHaveContent = haveContent;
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
