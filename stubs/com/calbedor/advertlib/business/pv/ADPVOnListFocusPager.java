// Stand-in for the maker's advertlib ADPVOnListFocusPager: exposure bookkeeping of the ads in a focus-picture pager (which frame holds an ad, which frame is in view); reports go nowhere.
package com.calbedor.advertlib.business.pv;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ADPVOnListFocusPager {
    /** The frame each pager (by key class) is at, and whether it is settled there. */
    private static final Map<Class<?>, Integer> sPositions = new HashMap<>();
    private static final Map<Class<?>, Boolean> sSettled = new HashMap<>();

    private final Class<?> mKey;
    private final String mScene;
    private final SparseArray<Object> mAds = new SparseArray<>();
    private final Set<Integer> mSeen = new HashSet<>();
    private int mTotalFrame;
    private boolean mPvRunning;

    public ADPVOnListFocusPager(Class<?> key, String scene) {
        mKey = key;
        mScene = scene;
    }

    public static void setAlreadyAtPosition(Class<?> key, int position, boolean settled) {
        sPositions.put(key, position);
        sSettled.put(key, settled);
    }

    public static void beginAsyncExposure(Class<?> key, int position) {
        sPositions.put(key, position);
    }

    public void put(int position, Object ad) {
        mAds.put(position, ad);
    }

    public void clearAD() {
        mAds.clear();
        mSeen.clear();
    }

    public void setTotalFrame(int total) {
        mTotalFrame = total;
    }

    public void beginCurrentPV() {
        mPvRunning = true;
        mSeen.clear();
    }

    public void endCurrentPV() {
        mPvRunning = false;
    }

    /** The pager (a list row) is in view when its row lies between first and last. */
    public void pvOnList(int first, int last) {
        Integer at = sPositions.get(mKey);
        if (at != null && first <= 0 && last >= 0) {
            pv(at, 0);
        }
    }

    public void pv(int position, int offsetPixels) {
        if (mPvRunning && offsetPixels == 0 && mAds.get(position) != null) {
            mSeen.add(position);
        }
    }

    public int getExposureCount() {
        return mSeen.size();
    }
}
