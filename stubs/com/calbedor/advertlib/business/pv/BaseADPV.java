// Shared base of the stand-ins ADPVOnAxes and ADPVOnToggle (no maker class of its own): exposure bookkeeping of one ad
// over a page view (the ad's data, whether a page view runs, whether the ad was seen in it); reports go nowhere.
package com.calbedor.advertlib.business.pv;

abstract class BaseADPV {
    final String mScene;
    Object mData;
    boolean mPvRunning;
    boolean mShown;

    BaseADPV(String scene) {
        mScene = scene;
    }

    public void initPVData(Object data) {
        mData = data;
        mShown = false;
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
}
