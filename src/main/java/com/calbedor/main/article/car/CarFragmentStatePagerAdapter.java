/*
 * Pages a fixed list of fragments in a ViewPager and keeps every fragment it has shown attached to
 * the FragmentManager. instantiateItem adds a fragment on first use and shows it afterwards, while
 * destroyItem only hides it, so fragment state survives paging. All adds, shows and hides go
 * through one shared pending transaction, which finishUpdate commits with commitAllowingStateLoss
 * and executes at once. setPrimaryItem tracks the current page in mCurrent and moves the
 * user-visible hint to it, first asking the listener whether the pager itself is visible.
 */
package com.calbedor.main.article.car;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.view.BaseFragment;

import java.util.List;

public class CarFragmentStatePagerAdapter extends PagerAdapter {
	public static final String TAG = "FragmentPagerAdapter";
	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction = null;
    private List<BaseFragment> mFragments;
	private Fragment mCurrent = null;
	private List<String> mTitleList;
	/**
	 * Consulted in setPrimaryItem before any added page is marked visible, so it must be non-null
	 * by then.
	 */
	private VisibleToUserListener mListener;

	public interface VisibleToUserListener {
		boolean isVisibleToUser();
	}

	public CarFragmentStatePagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles,VisibleToUserListener listener) {
		this.mFragmentManager = fm;
		this.mFragments = fragments;
        this.mTitleList = titles;
		this.mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Forgetting the current fragment makes the next setPrimaryItem treat its page as new and
		// apply its visibility hint again.
		mCurrent = null;
	}

	@Override
	public int getCount() {
        return mFragments == null? 0 : mFragments.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, and a null or empty title list yields no
        // titles.
        return mTitleList == null || mTitleList.size() == 0 ? null : mTitleList.get(position);
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragments.get(position);
		attachFragmentToContainer(container, fragment);
		return fragment;
	}

	/**
	 * 显示已添加的Fragment
	 * 
	 * @param container
	 * @param fragment
	 */
	private void addFragmentToContainer(ViewGroup container, Fragment fragment) {
		if (container != null && fragment != null && fragment.isAdded()) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.show(fragment);
			finishUpdate(container);
		}
	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param container
	 * @param position
	 * @param object
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		LogUtil.i(TAG, "--->destroyItem: " + position);
        removeItemView(object);
	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param fragment
	 */
	private void removeItemView(Object fragment) {
		if (fragment != null && fragment instanceof Fragment) {
			try {
				if (mCurTransaction == null) {
					mCurTransaction = mFragmentManager.beginTransaction();
				}
				// A hidden fragment keeps its view and state, and the hide is committed by the
				// next finishUpdate, which the pager runs after its update.
				mCurTransaction.hide((Fragment) fragment);
			} catch (Exception e) {
				// 忽略隐藏失败
			}
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrent) {
			if (mCurrent != null && mCurrent.isAdded()) {
				mCurrent.setUserVisibleHint(false);
			}
			// A page becomes visible only when the listener reports the pager as visible, and a
			// CommonBrowserFragment page is always left with a false hint.
			if (fragment != null && fragment.isAdded() && mListener.isVisibleToUser()) {
				// CommonBrowserFragment 不设为可见
				if(fragment instanceof CommonBrowserFragment){
					fragment.setUserVisibleHint(false);
				}else{
					fragment.setUserVisibleHint(true);
				}
			}


			attachFragmentToContainer(container, fragment);

			if (fragment != null && fragment.isAdded()) {
				setCurrentFragment(fragment);
			}
			
		}  else if (fragment != null && fragment.isAdded() && !fragment.getUserVisibleHint() && mListener.isVisibleToUser()) {
			
				// CommonBrowserFragment 不设为可见
				if(fragment instanceof CommonBrowserFragment){
					fragment.setUserVisibleHint(false);
				}else{
					fragment.setUserVisibleHint(true);
				}
			
		}
	}

	/**
	 * 添加Fragment
	 * 
	 * @param container
	 * @param fragment
	 */
	private void attachFragmentToContainer(ViewGroup container, Fragment fragment) {
		if ((container != null && fragment != null)) {
			
			// A destroyed FragmentManager takes no new transactions, so the fragment falls through
			// to the show path, which does nothing unless the fragment was already added.
			if (!fragment.isAdded() && !mFragmentManager.isDestroyed()) {
				if (mCurTransaction == null) {
					mCurTransaction = mFragmentManager.beginTransaction();
				}
				mCurTransaction.add(container.getId(), fragment);
				finishUpdate(container);
			} else {
				addFragmentToContainer(container, fragment);
			}
			
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		try {
			if (mCurTransaction != null) {
				FragmentTransaction transaction = mCurTransaction;
				// The field is cleared before committing, so a failed commit leaves no stale
				// transaction behind and later calls start a new one.
				mCurTransaction = null;
				transaction.commitAllowingStateLoss();
				mFragmentManager.executePendingTransactions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	public void setCurrentFragment(Fragment f) {
		mCurrent = f;
	}

}
