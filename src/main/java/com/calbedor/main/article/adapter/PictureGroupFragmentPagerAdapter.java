/*
 * Builds the pages of a tabbed picture group: the adapter hands each TabEntity to a
 * PictureGroupFragmentWrapper through generateFragmentWrapper. For each kind of page, the wrapper
 * answers with the tab's scheme when NavHelper classifies the tab as scheme-created, RN or H5, and
 * with null otherwise. createDefaultFragment builds a PictureSubListFragment whose arguments carry
 * the tab's type, value, isbi and channelid.
 */
package com.calbedor.main.article.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.PictureSubListFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;

public class PictureGroupFragmentPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter {


    public PictureGroupFragmentPagerAdapter(FragmentContract.View parentView, FragmentManager fm) {
        super(parentView, fm);
    }

    @Override
    protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View view, TabEntity tabEntity) {
        return new PictureGroupFragmentWrapper(view, tabEntity);
    }

    public Fragment getItem(int position) {
        return null;
    }

    private class PictureGroupFragmentWrapper extends BaseFragmentWrapper<TabEntity> {
        public PictureGroupFragmentWrapper(FragmentContract.View parentView, TabEntity tabEntity) {
            super(parentView, tabEntity);
        }

        @Override
        protected String isPluginFragment(TabEntity tabEntity) {
            // Each of these three checks returns the tab's scheme rather than a boolean; null
            // means the tab is not of that kind.
            return (NavHelper.isCreateWithScheme(tabEntity)) ? tabEntity.scheme : null;
        }

        @Override
        protected String isRNFragment(TabEntity tabEntity) {
            return (NavHelper.isRN(tabEntity)) ? tabEntity.scheme : null;
        }

        @Override
        protected String isH5Fragment(TabEntity tabEntity) {
            return (NavHelper.isH5(tabEntity)) ? tabEntity.scheme : null;
        }

        @Override
        protected Fragment createDefaultFragment(TabEntity tabEntity) {
            PictureSubListFragment articleSubListFragment = null;
            // A null tab yields a null fragment rather than an empty one.
            if (tabEntity != null) {
                articleSubListFragment = new PictureSubListFragment();
                Bundle bundle = new Bundle();
                // Concatenating with an empty string stores type and channelid as text whatever
                // their declared types, so they must be read back with getString; isbi alone is
                // stored as an int.
                bundle.putString("type", tabEntity.type + "");
                bundle.putString("value", tabEntity.value);
                bundle.putInt("isbi", tabEntity.isbi);
                bundle.putString("channelid", tabEntity.channelid + "");
                articleSubListFragment.setArguments(bundle);
            }
            return articleSubListFragment;
        }
    }

}
