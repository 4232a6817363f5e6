/*
 * Supplies ViewPager pages from a list of tab entities and tracks which page is currently shown.
 * getItem first looks in the optional fragment map from setFragmentMap. Only when that finds
 * nothing does it build a fragment, and the kind depends on the navigation type passed to the
 * constructor. setEntryType must be called before pages are built for the entry flag to reach
 * their arguments. setPrimaryItem moves the user-visible hint from the old page to the new one,
 * stores the new page in mCurrent and reports it to the advert observer. notifyDataSetChanged
 * clears mCurrent so the next primary page counts as new.
 */
package com.calbedor.main.article.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calbedor.main.article.advert.view.adv.observer.AdvertUIObserver;
import com.calbedor.main.article.fragment.ArticleListFragment;
import com.calbedor.main.article.fragment.ListFragmentManager;
import com.calbedor.main.article.fragment.OriginalGroupFragment;
import com.calbedor.main.article.fragment.PictureListFragment;
import com.calbedor.main.article.fragment.TopicGroupFragment;
import com.calbedor.main.article.fragment.TopicListFragment;
import com.calbedor.main.article.fragment.VideoGroupFragment;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.video.CommonVideoListFragment;

import java.util.List;
import java.util.Map;

public class SubFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page last made primary while attached. It stays null until such a page exists and is reset
     * by notifyDataSetChanged.
     */
    private Fragment mCurrent = null;
    private List<TabEntity> mTabList;
    /**
     * Lookups use TabEntity's equals and hashCode, so a tab with no matching key falls through to
     * fragment creation below.
     */
    private Map<TabEntity, Fragment> mOurterMap;
    /**
     * When this is 1, getItem writes "entryType" = 1 into the arguments of group and list
     * fragments. The default 0 writes nothing.
     */
    private int entryType = 0;
    private int mNavType;

    public SubFragmentStatePagerAdapter(FragmentManager fm, List<TabEntity> list, int navType) {
        super(fm);
        mTabList = list;
        mNavType = navType;
    }

    public void setEntryType(int type) {
        entryType = type;
    }

    public void setFragmentMap(Map<TabEntity, Fragment> map) {
        mOurterMap = map;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within mTabList; the pager only asks for positions below getCount.
        TabEntity entity = mTabList.get(position);
        Fragment fragment = null;

        if (mOurterMap != null) {
            fragment = mOurterMap.get(entity);
        }

        // 根据导航类型创建对应的列表页
        if (fragment == null) {
            // Types 4 and 7 both use ListFragmentManager and differ only in the boolean passed.
            // Any type other than 2, 3, 4, 6 or 7 leaves fragment null when the map had no entry.
            if (mNavType == 4) {
                fragment = ListFragmentManager.getInstance().generateFragment(entity, false);
            } else if (mNavType == 2) {
                fragment = new CommonVideoListFragment();
                Bundle data = new Bundle();
                // The numeric type is stored as text, so type 5 becomes "5".
                data.putString("type", "" + entity.type);
                data.putString("value", entity.value);
                data.putString("title", entity.name);
                fragment.setArguments(data);
            } else if (mNavType == 3) {
                fragment = new PictureListFragment();
                Bundle data = new Bundle();
                data.putString("type", "" + entity.type);
                data.putString("value", entity.value);
                data.putString("title", entity.name);
                fragment.setArguments(data);
            } else if (mNavType == 6) {
                fragment = new TopicListFragment();
                Bundle data = new Bundle();
                data.putBoolean("fromSub", true);
                data.putString("type", "" + entity.type);
                data.putString("value", entity.value);
                data.putString("title", entity.name);
                fragment.setArguments(data);
            } else if (mNavType == 7) {
                fragment = ListFragmentManager.getInstance().generateFragment(entity, true);
            }
        }


        // This applies to mapped and newly built fragments alike. Only TopicGroupFragment gets a
        // new Bundle when it has none; the other three are marked only if they already carry
        // arguments.
        if (entryType == 1) {
            if (fragment instanceof OriginalGroupFragment) {
                OriginalGroupFragment groupFragment = (OriginalGroupFragment) fragment;
                if (groupFragment.getArguments() != null) {
                    groupFragment.getArguments().putInt("entryType", 1);
                }
            }
            if (fragment instanceof ArticleListFragment) {
                ArticleListFragment listFragment = (ArticleListFragment) fragment;
                if (listFragment.getArguments() != null) {
                    listFragment.getArguments().putInt("entryType", 1);
                }
            }
            if (fragment instanceof VideoGroupFragment) {
                VideoGroupFragment groupFragment = (VideoGroupFragment) fragment;
                if (groupFragment.getArguments() != null) {
                    groupFragment.getArguments().putInt("entryType", 1);
                }
            }
            if (fragment instanceof TopicGroupFragment) {
                TopicGroupFragment groupFragment = (TopicGroupFragment) fragment;
                if (groupFragment.getArguments() != null) {
                    groupFragment.getArguments().putInt("entryType", 1);
                } else {
                    Bundle data = new Bundle();
                    data.putInt("entryType", 1);
                    groupFragment.setArguments(data);
                }
            }
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Visibility hints change only on attached fragments, and mCurrent moves only when the new
        // page is attached. A page made in this pass is attached first (the pass's transaction is
        // committed now, not in finishUpdate), as no later pass need come to mark it.
        Fragment fragment = (Fragment) object;
        if (fragment != null && !fragment.isAdded()) {
            finishUpdate(container);
        }
        // The same fragment arriving again does nothing. After notifyDataSetChanged, mCurrent is
        // null, so even the same page is marked again.
        if (fragment != mCurrent) {
            // An old page that is no longer attached keeps its hint, but mCurrent is still
            // replaced below if the new page is attached.
            if (mCurrent != null && mCurrent.isAdded()) {
                mCurrent.setUserVisibleHint(false);
            }
            if (fragment != null && fragment.isAdded()) {
                fragment.setUserVisibleHint(true);
            }

            // mCurrent changes only for an attached fragment, which setCurrentFragment relies on
            // for a non-null getActivity.
            if (fragment != null && fragment.isAdded()) {
                setCurrentFragment(fragment);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position).name;
    }

    @Override
    public int getCount() {
        // A null tab list yields zero pages, so getItem and getPageTitle are never asked for an
        // index.
        return mTabList == null ? 0 : mTabList.size();
    }

    private void setCurrentFragment(Fragment current) {
        mCurrent = current;
        //处理广告
        AdvertUIObserver.getInstance().setCurrentUI(mCurrent, mCurrent.getActivity().getClass().getName());
    }

    @Override
    public void notifyDataSetChanged() {
        // The reset happens after the base call, so the first setPrimaryItem after a data change
        // reports the page again.
        super.notifyDataSetChanged();
        mCurrent = null;
    }
}
