// Stand-in for the maker's mainlib fragment pager adapter: a support FragmentStatePagerAdapter that
// lets its owner hear about each page it destroys (to drop its own caches) before the page goes.
package com.calbedor.mainlib.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class AHBaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public interface IDestroyIntercept {
        /** Called before the page at position is destroyed; true when the owner released something for it. */
        boolean onDestroyItem(int position);
    }

    private IDestroyIntercept mDestroyIntercept;

    /** The page a subclass that places its own fragments shows now. */
    protected Fragment mCurrentPrimaryItem;

    /** Fragments a subclass placed itself, by page position. */
    private final SparseArray<Fragment> mPlacedFragments = new SparseArray<>();

    /** A subclass that adds a page's fragment itself records it here. */
    protected void addFragment(int position, Fragment fragment) {
        mPlacedFragments.put(position, fragment);
    }

    /** A subclass that removes a page's fragment itself forgets it here. */
    protected void removeFragment(int position, Fragment fragment) {
        if (mPlacedFragments.get(position) == fragment) {
            mPlacedFragments.remove(position);
        }
    }

    public AHBaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDestroyIntercept(IDestroyIntercept intercept) {
        mDestroyIntercept = intercept;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mDestroyIntercept != null) {
            mDestroyIntercept.onDestroyItem(position);
        }
        super.destroyItem(container, position, object);
    }
}
