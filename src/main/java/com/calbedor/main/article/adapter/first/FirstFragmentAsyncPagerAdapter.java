/*
 * Backs a tab pager whose pages are fragments built on demand through FragmentWrapper objects,
 * cached in a map keyed by each TabEntity's tag. instantiateItem returns the wrapper, not a
 * fragment, as the page key. setPrimaryItem asks the wrapper to create its fragment and finishes
 * the work in a callback: it adds or shows the fragment, moves the user-visible hint onto it and
 * tells the optional Callback. destroyItem, the add path and the show path all queue changes on
 * one shared mCurTransaction, which finishUpdate commits and clears. notifyDataSetChanged resets
 * the current page and forces every existing item to be rebuilt.
 */
package com.calbedor.main.article.adapter.first;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.tabbar.IAHPagerAdapter;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.GameNewsActivity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseFragmentPagerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragmentAsyncPagerAdapter extends BaseFirstFragmentPageAdapter implements IAHPagerAdapter {

    public static final String TAG = FirstFragmentAsyncPagerAdapter.class.getSimpleName();

    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE; notifyDataSetChanged
     * sets it to the page count.
     */
    private int childCount;

    private FragmentManager mFragmentManager;

    /**
     * Shared pending transaction, lazily begun by whichever helper needs it first. finishUpdate
     * commits it and sets it back to null.
     */
    private FragmentTransaction mCurTransaction = null;

    private FragmentContract.View mView;

    /**
     * Wrapper most recently made primary. Create callbacks whose fragment does not belong to it
     * are ignored as stale.
     */
    private FragmentWrapper mCurrentWrapper = null;
    
    public void setCallback(Callback callback) {
		this.callback = callback;
	}

	private Callback callback;

    /**
     * Keyed by TabEntity.getTag(). Removing an entry means the next instantiateItem for that tag
     * builds a fresh wrapper, so two tabs with equal tags would share one wrapper.
     */
    private HashMap<String, FragmentWrapper> mFragmentWrappers = new HashMap<>();

    /**
     * mFragmentManager is taken from the view when it is ArticleHomeActivity or GameNewsActivity;
     * fm is only handed to the superclass, so for any other view this field is not assigned here.
     */
    public FirstFragmentAsyncPagerAdapter(FragmentContract.View view, FragmentManager fm) {
        super(fm);
        mView = view;
        if (view instanceof ArticleHomeActivity) {
            mFragmentManager = ((ArticleHomeActivity) view).getSupportFragmentManager();
        } else if (view instanceof GameNewsActivity) {
            mFragmentManager = ((GameNewsActivity) view).getSupportFragmentManager();
        }
        // Returns true only when the tab at position has a cached wrapper that already holds a
        // fragment. In that case the wrapper is dropped from the map, so the page is rebuilt on
        // its next visit. It returns false when the tab is out of range or the fragment was never
        // created.
        AHBaseFragmentPagerAdapter.IDestroyIntercept destroyIntercept = new AHBaseFragmentPagerAdapter.IDestroyIntercept() {
            @Override
            public boolean onDestroyItem(int position) {
                boolean isDestroy = false;
                TabEntity item = obtainTab(position);
                if (item != null) {
                    String tag = item.getTag();
                    FragmentWrapper wrapper = mFragmentWrappers.get(tag);
                    Fragment fragment = null;
                    if (wrapper != null) {
                        fragment = wrapper.obtain();
                    }
                    if (fragment != null) {
                        // 释放Fragment的Hint
                        if (fragment.isAdded() && fragment.getUserVisibleHint()) {
                            fragment.setUserVisibleHint(false);
                        }
                        //移除
                        if (mFragmentWrappers != null) {
                            mFragmentWrappers.remove(tag);
                        }
                        if (LogUtil.isDebug() && mView != null) {
                            String string = item.name + "的Fragment已销毁";
                            mView.showToast(string);

                            StringBuilder logmsg = new StringBuilder();
                            logmsg.append("destroy Fragment ")
                                    .append("name:").append(item.name)
                                    .append(" position:").append(position)
                                    .append(" fragment:").append(fragment);

                            LogUtil.i("article_memory_opt", logmsg.toString());
                        }

                        // Reported in every build, unlike the toast and log above, which only run
                        // in debug builds.
                        reportLog(item.name);
                        isDestroy = true;
                    }
                }
                return isDestroy;
            }
        };
        setDestroyIntercept(destroyIntercept);

    }

    /**
     * Sends the tab name as a one-key JSON object; a JSONException is printed and the report is
     * skipped.
     */
    private void reportLog(String tabName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", tabName);
            LogUtil.reportLog(188000, 188011, "", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据TabEntity获取缓存的Fragment，如果获取不到对应的Fragment，则返回null
     * @param tabEntity tab item对应的数据实体
     * @return Fragment or null
     */
    @Override
    public Fragment tryObtainCacheFragment(TabEntity tabEntity) {
        Fragment fragment = null;
        if (tabEntity != null) {
            // Lookup is by tag, not position, so a fragment survives reordering of mTabList as
            // long as its tag is unchanged.
            FragmentWrapper wrapper = mFragmentWrappers.get(tabEntity.getTag());
            if (wrapper != null) {
                fragment = wrapper.obtain();
            }
        }
        return fragment;
    }

    /**
     * 根据position获取存在于这个位置上的Fragment，如果获取不到对应的Fragment，则返回null
     * @param position 导航对应的位置（从0开始）
     * @return Fragment or null
     */
    @Override
    public Fragment tryObtainCacheFragment(int position) {
        Fragment fragment = null;
        // obtainTab returns null for an empty list or an out-of-range index, e.g. -1 or size(), so
        // this returns null too.
        TabEntity tabEntity = obtainTab(position);
        if (tabEntity != null) {
            FragmentWrapper wrapper = mFragmentWrappers.get(tabEntity.getTag());
            if (wrapper != null) {
                fragment = wrapper.obtain();
            }
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing mCurrent and mCurrentWrapper makes the next setPrimaryItem treat even the same
        // wrapper as a new page and run create again.
        mCurrent = null;
        mCurrentWrapper = null;
        // With 5 tabs, the next 5 getItemPosition calls return POSITION_NONE and the sixth falls
        // through to the superclass.
        childCount = getCount();
        setUserHintToFalse();
        super.notifyDataSetChanged();
    }

    /**
     * Clears the visible hint on every cached fragment that exists and is visible; null entries
     * and wrappers without a fragment are skipped.
     */
    private void setUserHintToFalse() {
        if (mFragmentWrappers != null) {
            for (Map.Entry<String, FragmentWrapper> entry : mFragmentWrappers.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                FragmentWrapper wrapper = entry.getValue();
                Fragment fragment = null;
                if (wrapper != null) {
                    fragment = wrapper.obtain();
                }
                if (fragment != null) {
                    if (fragment.getUserVisibleHint()) {
                        fragment.setUserVisibleHint(false);
                    }
                }
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // A plain countdown that is not tied to which object is asked. Each call spends one slot
        // until childCount reaches 0.
        if (childCount > 0) {
            childCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabEntity item = obtainTab(position);
        return item == null ? null : item.name;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentWrapper wrapper = null;
        try {
            TabEntity tabEntity = obtainTab(position);
            if (tabEntity != null) {
                wrapper = mFragmentWrappers.get(tabEntity.getTag());
                if (wrapper == null) {
                    wrapper = new FragmentWrapper(mView, tabEntity);
                    mFragmentWrappers.put(tabEntity.getTag(), wrapper);
                }
                addFragmentToContainer(container, wrapper.obtain());
            }
        } catch (Exception e) {
            return null;
        }
        return wrapper;
    }

    /**
     * Records the fragment as mCurrentPrimaryItem before branching. A fragment that is not yet
     * added is added into the container's id, unless the manager is destroyed; otherwise it is
     * only shown.
     */
    private void attachFragmentToContainer(int position, ViewGroup container, Fragment fragment) {
        if (container == null || fragment == null) {
            return;
        }
        mCurrentPrimaryItem = fragment;
        if (!fragment.isAdded() && !mFragmentManager.isDestroyed()) {
            TabEntity item = obtainTab(position);
            StringBuilder logmsg = new StringBuilder();
            logmsg.append("add Fragment ")
                    .append("name:").append(item != null ? item.name : "")
                    .append(" position:").append(position)
                    .append(" fragment:").append(fragment);
            LogUtil.i("article_memory_opt", logmsg.toString());

            addFragment(position, fragment);
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.add(container.getId(), fragment);

            // Committed right away and executed synchronously, so fragment.isAdded() is already
            // true when setPrimaryItem checks it just after this call.
            finishUpdate(container);
        } else {
            addFragmentToContainer(container, fragment);
        }

    }

    private void addFragmentToContainer(ViewGroup container, Fragment fragment) {

        // A fragment that is not yet added cannot be shown; only attachFragmentToContainer adds
        // it.
        if (container == null || fragment == null || !fragment.isAdded()) {
            return;
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.show(fragment);
        finishUpdate(container);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof FragmentWrapper) {
            try {
                FragmentWrapper wrapper = (FragmentWrapper) object;
                TabEntity item = obtainTab(position);
                if (item != null && item.release == 1) {
                    // 释放：移除Fragment
                    removeItemFragment(position, item, wrapper);
                } else {
                    removeItemView(wrapper);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, Object object) {

        // Runs only when the primary wrapper changes. The tab-change broadcast goes out before the
        // fragment exists, and the rest happens in the create callback.
        if (mCurrentWrapper != object) {
            notifyTabChanged(obtainTab(position));
            final FragmentWrapper wrapper = object instanceof FragmentWrapper ? (FragmentWrapper) object : null;
            if (wrapper != null) {
                mCurrentWrapper = wrapper;
                wrapper.create(new FragmentContract.Callback() {
                    @Override
                    public void onCallback(boolean isAddUserHint, Fragment fragment) {
                        // Example: the user moves from tab A to tab B before A's fragment is
                        // delivered. mCurrentWrapper is now B's, so A's late callback returns
                        // here.
                        if (mCurrentWrapper == null || mCurrentWrapper.obtain() != fragment) {
                            return;
                        }

                        if (callback != null) {
                            callback.onFragmentCreate(fragment);
                        }

                        // For a new fragment, the previous one loses its hint, the new one is
                        // attached, and if it is added but not visible it is announced, marked
                        // visible and sent the H5 visibility script. setCurrentFragment runs
                        // whenever the fragment is added.
                        if (fragment != mCurrent) {
                            if (mCurrent != null && mCurrent.isAdded() && mCurrent.getUserVisibleHint()) {
                                mCurrent.setUserVisibleHint(false);
                            }
                            attachFragmentToContainer(position, container, fragment);

                            if (fragment != null && fragment.isAdded()) {
                                if (!fragment.getUserVisibleHint()) {
                                    if (callback != null) {
                                        // Falls back to an empty tag when mCurrentWrapper is null.
                                        String navTag = mCurrentWrapper != null ? mCurrentWrapper.obtainNavTag() : "";
                                        callback.onFragmentVisible(navTag, fragment);
                                    }
                                    fragment.setUserVisibleHint(true);
                                  tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
                                }
                               
                                setCurrentFragment(fragment);

                            }

                        } else if (fragment != null && fragment.isAdded() && !fragment.getUserVisibleHint()) {
                            if (callback != null) {
                                String navTag = mCurrentWrapper != null ? mCurrentWrapper.obtainNavTag() : "";
                                callback.onFragmentVisible(navTag, fragment);
                            }
                            fragment.setUserVisibleHint(true);
                            tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
                        }

                    }
                });
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (mCurTransaction != null) {
                // The field is cleared before committing, so a transaction is never committed
                // twice even if the commit throws. commitAllowingStateLoss allows committing after
                // state is saved, and executePendingTransactions applies it at once; any exception
                // is swallowed.
                FragmentTransaction transaction = mCurTransaction;
                mCurTransaction = null;
                transaction.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
        }
    }

		@Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view only when its wrapper already holds a fragment whose root view is
        // that view; an uncreated page matches nothing.
        Fragment fragment = null;
		if (object instanceof FragmentWrapper) {
	        fragment = ((FragmentWrapper) object).obtain();
		}
        return fragment != null && fragment.getView() == view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    private TabEntity obtainTab(int position) {
        return !CollectionUtils.isEmpty(mTabList) && position >= 0 && position < mTabList.size() ? mTabList.get(position) : null;
    }

    /**
     * 广播通知tab变化
     */
    private void notifyTabChanged(TabEntity tabEntity) {
        if (tabEntity != null) {
            Context context = PluginContext.getInstance().getContext();
            if (context != null) {
                // The tag joins type and value with a dash, e.g. type 3 and value "12" give
                // "3-12". setPackage keeps the broadcast inside this app's own package.
                String tag = tabEntity.type + "-" + tabEntity.value;
                Intent intent = new Intent("com.miravex.autohome.ACTION_FLOATVIEW_TAG_CHANGE");
                intent.putExtra("tag", tag);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Queues the removal on the shared transaction and drops the wrapper from the map, so a later
     * visit creates a new fragment. The commit happens in finishUpdate.
     */
    private void removeItemFragment(int pos, TabEntity item, FragmentWrapper wrapper) {

        Fragment fragment = wrapper != null ? wrapper.obtain() : null;
        if (fragment != null) {
            //如果当前在显示，取消可见
            if (fragment.isAdded() && fragment.getUserVisibleHint()) {
                fragment.setUserVisibleHint(false);
            }

            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            // removeFragment runs before the remove is queued, while the fragment is still
            // attached.
            removeFragment(pos, fragment);

            mCurTransaction.remove(fragment);
            //测试用，释放提示信息
            if (LogUtil.isDebug()) {
                String string = (item != null ? item.name : "") + "的Fragment已销毁";
                if (mView != null) {
                    mView.showToast(string);
                }
            }
            //移除
            if (item != null && mFragmentWrappers != null) {
                mFragmentWrappers.remove(item.getTag());
            }
        }
    }

    private void removeItemView(FragmentWrapper wrapper) {
        // Only hides the fragment, keeping its state and view. Failures while beginning the
        // transaction or hiding are swallowed.
        Fragment fragment = wrapper != null ? wrapper.obtain() : null;
        if (fragment != null) {
            try {
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.hide(fragment);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Saved state is passed on only when wrappers are cached and the manager still holds
        // fragments; otherwise it is dropped.
        if (mFragmentManager != null && mFragmentWrappers.size() > 0 && !mFragmentManager.getFragments().isEmpty()) {
            super.restoreState(state, loader);
        }
    }

    /**
     * onFragmentCreate fires for each create callback that is not stale, before any visibility
     * change. onFragmentVisible fires just before a fragment's hint is set to true, with the
     * wrapper's nav tag.
     */
    public interface Callback {
        void onFragmentCreate(Fragment fragment);

        void onFragmentVisible(String tabTag, Fragment fragment);
    }

    /**
     * Converts the tab at position into the tab bar's TabEntity, with its title and icon URL, or
     * returns null when out of range. Two specific type/value pairs also get a bundled default
     * icon, but only when the view is ArticleHomeActivity.
     */
    public com.calbedor.commonlib.view.tabbar.TabEntity getPageTabEntity(int position) {
        TabEntity page = obtainTab(position);
        com.calbedor.commonlib.view.tabbar.TabEntity entity = null;
        if (page != null) {
            entity = new com.calbedor.commonlib.view.tabbar.TabEntity();
            entity.setTitle(page.name);
            entity.setTitleIcon(page.imageUrl);
            if (page.type == 99 && "1001".equals(page.value)) {
                if (mView instanceof ArticleHomeActivity) {
                    Drawable drawable = ((ArticleHomeActivity) mView).getResources().getDrawable(R.drawable.article_navigation_travl_icon);
                    entity.setDefaultIcon(drawable);
                }
            } else if (page.type == 99 && "117".equals(page.value)) {
                if (mView instanceof ArticleHomeActivity) {
                    Drawable drawable = ((ArticleHomeActivity)mView).getResources().getDrawable(R.drawable.article_auto_show_navigation_icon);
                    entity.setDefaultIcon(drawable);
                }
            }
        }
        return entity;
    }

}
