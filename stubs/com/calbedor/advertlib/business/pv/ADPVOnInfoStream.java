// Stand-in for the maker's advertlib ADPVOnInfoStream: exposure bookkeeping of the ads in a list (which ad sits at which
// list position, which are on screen); reports go nowhere.
package com.calbedor.advertlib.business.pv;

import android.util.SparseArray;
import android.widget.AbsListView;

import java.util.HashSet;
import java.util.Set;

public class ADPVOnInfoStream implements AbsListView.OnScrollListener {
    private final String mScene;
    private final SparseArray<Object> mAds = new SparseArray<>();
    private final Set<Object> mSeen = new HashSet<>();
    private boolean mUIVisible = true;
    private boolean mPvRunning;

    public ADPVOnInfoStream(String scene) {
        mScene = scene;
    }

    public String getScene() {
        return mScene;
    }

    public void setUIVisibleZ(boolean visible) {
        mUIVisible = visible;
    }

    public boolean isUIVisible() {
        return mUIVisible;
    }

    public void beginCurrentPV() {
        mPvRunning = true;
    }

    public void endCurrentPV() {
        mPvRunning = false;
        mSeen.clear();
    }

    public void clearAD() {
        mAds.clear();
    }

    public void putADEntity(int position, Object entity) {
        mAds.put(position, entity);
    }

    public Object getADEntity(int position) {
        return mAds.get(position);
    }

    /** Moves the ad kept at one position to another (rows were inserted or removed above it). */
    public void movePosition(int from, int to) {
        Object e = mAds.get(from);
        if (e != null) {
            mAds.remove(from);
            mAds.put(to, e);
        }
    }

    /** Marks the ads between the two list positions as seen. */
    public void pv(int first, int last) {
        if (!mUIVisible) {
            return;
        }
        for (int i = first; i <= last; i++) {
            Object e = mAds.get(i);
            if (e != null) {
                mSeen.add(e);
            }
        }
    }

    public boolean isSeen(Object entity) {
        return mSeen.contains(entity);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        pv(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
    }
}
