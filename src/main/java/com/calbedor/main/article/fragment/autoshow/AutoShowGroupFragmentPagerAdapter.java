/*
 * Turns each TabEntity from the navigation data into a pager page through an inner wrapper. For
 * plugin, RN and H5 tabs, the wrapper returns the entity's scheme when the matching NavHelper
 * check passes, and null otherwise. Any other tab gets an AutoShowSubListFragment whose arguments
 * carry the tab's type, value, channel id and the adapter's autoShowId.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;

public class AutoShowGroupFragmentPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter {
    public AutoShowGroupFragmentPagerAdapter(FragmentContract.View fragmentView, FragmentManager fm) {
        super(fragmentView, fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View fragmentView, TabEntity entity) {
        return new GroupFragmentWrapper(fragmentView, entity);
    }
    /**
     * Set by the owning group fragment after construction; the wrapper reads it when each default
     * page is created, so a value set before the pages load is the one passed on.
     */
    public int autoShowId;
    private class GroupFragmentWrapper extends BaseFragmentWrapper<TabEntity> {

        GroupFragmentWrapper(FragmentContract.View fragmentView, TabEntity data) {
            super(fragmentView, data);
        }

        @Override
        protected String isPluginFragment(TabEntity entity) {
            // Same pattern as the RN and H5 checks that follow: the scheme when the check matches,
            // otherwise null.
            String url = null;
            if (NavHelper.isCreateWithScheme(entity)) {
                url = entity.scheme;
            }
            return url;
        }

        @Override
        protected String isRNFragment(TabEntity entity) {
            String url = null;
            if (NavHelper.isRN(entity)) {
                url = entity.scheme;
            }
            return url;
        }

        @Override
        protected String isH5Fragment(TabEntity entity) {
            String url = null;
            if (NavHelper.isTypeH5(entity)) {
                url = entity.scheme;
            }
            return url;
        }

        @Override
        protected Fragment createDefaultFragment(TabEntity entity) {
            Fragment fragment = null;
            // A null entity yields a null fragment.
            if (entity != null) {
                fragment = new AutoShowSubListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", entity.type);
                bundle.putString("value", entity.value);
                bundle.putInt("channelid", entity.channelid);
                //传车展id
                bundle.putInt("auto_show_id",autoShowId);
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }
}
