/*
 * ViewPager adapter whose page objects are EnergyFragmentWrapper instances, one per tab tag,
 * cached in mFragmentWrappers across data changes. instantiateItem only re-attaches the view of a
 * fragment already added. The fragment itself is built lazily in setPrimaryItem, added through a
 * transaction that finishUpdate commits and executes at once, and then made visible.
 * notifyDataSetChanged forgets the current page, hides every cached fragment and arms childCount,
 * so the pager drops and re-instantiates its pages. getItem and both tryObtainCacheFragment
 * overloads return null.
 */
package com.calbedor.main.article.newenergy;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.adapter.first.BaseFirstFragmentPageAdapter;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;

import java.util.HashMap;
import java.util.Map;

public class NewEnergyFragmentPageAdapter extends BaseFirstFragmentPageAdapter {
    private static final String TAG = NewEnergyFragmentPageAdapter.class.getSimpleName();
    /**
     * Opened only in attachFragmentToContainer and always committed and cleared by finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;

    private FragmentManager mFragmentManager;
    /**
     * Wrapper of the page last made primary; compared by identity so repeated setPrimaryItem calls
     * for the same page do nothing.
     */
    private EnergyFragmentWrapper mCurrentFragment = null;

    /**
     * Keyed by tab tag, so tabs with the same tag share one fragment; entries are only added, so a
     * removed tab's fragment stays cached.
     */
    private HashMap<String, EnergyFragmentWrapper> mFragmentWrappers = new HashMap<>();

    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE after a data change.
     */
    private int childCount;

    public NewEnergyFragmentPageAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }


    @Override
    public Fragment getItem(int i) {
        return null;
    }

    @Override
    public Fragment tryObtainCacheFragment(TabEntity entity) {
        return null;
    }

    @Override
    public Fragment tryObtainCacheFragment(int position) {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // With 5 tabs, notifyDataSetChanged sets childCount to 5, the next 5 calls return
        // POSITION_NONE, and later calls fall back to the base answer.
        if (childCount > 0) {
            childCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    protected Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing both current markers makes the next setPrimaryItem treat its page as new, even
        // when it is the same wrapper as before.
        mCurrent = null;
        mCurrentFragment = null;
        // Set before the base call, because the pager queries getItemPosition during that call.
        childCount = getCount();
        //在此方法内设置hidden属性
        setUserHintToFalse();
        super.notifyDataSetChanged();
    }

    private void setUserHintToFalse() {
        if (null != mFragmentWrappers) {
            for (Map.Entry<String, EnergyFragmentWrapper> entry : mFragmentWrappers.entrySet()) {
                if (null != entry && null != entry.getValue()) {
                    EnergyFragmentWrapper fw = entry.getValue();
                    Fragment f = null;

                    if (null != fw) {
                        f = fw.obtain();
                    }

                    // Every cached fragment is hidden; setPrimaryItem shows only the new primary
                    // page.
                    if (null != f && f.getUserVisibleHint()) {
                        f.setUserVisibleHint(false);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return null == mTabList ? 0 : mTabList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TabEntity tabEntity = obtainTab(position);

        EnergyFragmentWrapper energyFragmentWrapper = null;

        if (null == tabEntity) {
            return null;
        }

        // Reuses the wrapper for this tag, so a page coming back after a data change gets its old
        // fragment.
        energyFragmentWrapper = mFragmentWrappers.get(tabEntity.getTag());

        if (null == energyFragmentWrapper) {
            energyFragmentWrapper = new EnergyFragmentWrapper(tabEntity);
            mFragmentWrappers.put(tabEntity.getTag(), energyFragmentWrapper);
        }

        Fragment f = energyFragmentWrapper.obtain();
        // Does nothing on a first visit, since obtain is still null; the page gets its view only
        // when it becomes primary.
        addFragmentToContainer(container, f);

        // The wrapper, not the fragment, is the page object; isViewFromObject and destroyItem
        // unwrap it.
        return energyFragmentWrapper;
    }

    private void addFragmentToContainer(ViewGroup container, Fragment f) {
        if (null != container && null != f && f.isAdded()) {
            View view = f.getView();
            // Skips views that already have a parent, because a view can only be added to one
            // parent.
            if (null != view && null == view.getParent()) {
                container.addView(view, 0);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added and cached, so a later
        // instantiateItem can attach it again.
        if (object instanceof EnergyFragmentWrapper) {
            View view = null;
            if ((EnergyFragmentWrapper) object != null && (((EnergyFragmentWrapper) object).obtain()) != null)
                view = ((EnergyFragmentWrapper) object).obtain().getView();
            if (null != view && null != view.getParent()) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                viewGroup.removeView(view);
            }
        }
    }


    @Override
    public void setPrimaryItem(final ViewGroup container, int position, Object object) {
        LogUtil.i(TAG, "--->setPrimaryItem: " + position);
        if (mCurrentFragment != object) {
            EnergyFragmentWrapper fw = null;

            if (object instanceof EnergyFragmentWrapper) {
                fw = (EnergyFragmentWrapper) object;
            }

            if (null != fw) {
                mCurrentFragment = fw;
                mCurrentFragment.create(new FragmentContract.Callback() {
                    @Override
                    public void onCallback(boolean success, Fragment fragment) {
                        // Acts only when the reported fragment belongs to the wrapper that is
                        // still primary.
                        if (null != mCurrentFragment && mCurrentFragment.obtain() == fragment) {
                            if (fragment != mCurrent) {
                                if (mCurrent != null && mCurrent.isAdded()
                                        && mCurrent.getUserVisibleHint()) {
                                    // Hides the previous primary fragment before the new one is
                                    // shown.
                                    mCurrent.setUserVisibleHint(false);
                                }
                                // Adds the fragment through a transaction that is executed at
                                // once, so isAdded below is already true.
                                attachFragmentToContainer(container, fragment);
                                if (null != fragment && fragment.isAdded()) {
                                    if (!fragment.getUserVisibleHint()) {
                                        // CommonBrowserFragment pages keep the hint false; any
                                        // other fragment becomes visible. The page's JavaScript is
                                        // then told it is being viewed.
                                        fragment.setUserVisibleHint(!(fragment instanceof CommonBrowserFragment));
                                        tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
                                    }
                                    setCurrentFragment(fragment);
                                }
                            } else if (null != fragment && fragment.isAdded()
                                    && !fragment.getUserVisibleHint()) {
                                fragment.setUserVisibleHint(!(fragment instanceof CommonBrowserFragment));
                                tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabEntity entity = obtainTab(position);

        return null == entity ? null : entity.name;
    }

    public TabEntity obtainTab(int position) {
        // An empty list or a position outside 0..size-1 gives null, so instantiateItem and
        // getPageTitle return null for it.
        return !CollectionUtils.isEmpty(mTabList)
                && position >= 0
                && position < mTabList.size() ? mTabList.get(position) : null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        LogUtil.i(TAG, "--->finishUpdate ");
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the committed add immediately instead of waiting for the main-thread queue.
            mFragmentManager.executePendingTransactions();
        }
    }

    private void attachFragmentToContainer(ViewGroup container, Fragment fragment) {
        if (null == container || null == fragment) {
            return;
        }

        // An added fragment only needs its view re-attached; when the manager is destroyed no
        // transaction is opened, and an unadded fragment gets no view.
        if (fragment.isAdded() || mFragmentManager.isDestroyed()) {
            addFragmentToContainer(container, fragment);
            return;
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.add(container.getId(), fragment);
        // Commits straight away rather than waiting for the pager's own finishUpdate call.
        finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = null;
        if (object instanceof EnergyFragmentWrapper) {
            fragment = ((EnergyFragmentWrapper) object).obtain();
        }

        // A page matches a view only once its fragment exists and that view is its root.
        return null != fragment && fragment.getView() == view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }
}
