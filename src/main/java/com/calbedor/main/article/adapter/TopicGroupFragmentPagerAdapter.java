/*
 * Pager adapter for topic group tabs that creates its pages through wrappers rather than getItem.
 * For each TabEntity, generateFragmentWrapper returns a wrapper whose hooks return the tab's
 * scheme when NavHelper classifies the tab as scheme-created, RN or H5, and null otherwise. The
 * wrapper's createDefaultFragment builds a TopicSubListFragment from the tab's fields. mEntryType
 * is read at that moment, so it must be set before pages are created.
 */
package com.calbedor.main.article.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.TopicSubListFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;

public class TopicGroupFragmentPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter {
    /**
     * Copied into each default fragment's arguments when the fragment is built; changing it later
     * does not reach pages already created.
     */
    public int mEntryType;

    public TopicGroupFragmentPagerAdapter(FragmentContract.View parentFragment, FragmentManager fm) {
        super(parentFragment, fm);
    }

    @Override
    protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View parentFragment, TabEntity entity) {
        return new TopicGroupFragmentWrapper(parentFragment, entity);
    }

    @Override
    public Fragment getItem(int position) {
        // Always null, because this adapter produces its pages through the wrappers from
        // generateFragmentWrapper.
        return null;
    }

    private class TopicGroupFragmentWrapper extends BaseFragmentWrapper<TabEntity> {
        public TopicGroupFragmentWrapper(FragmentContract.View parentFragment, TabEntity item) {
            super(parentFragment, item);
        }

        @Override
        protected String isPluginFragment(TabEntity tabEntity) {
            return NavHelper.isCreateWithScheme(tabEntity)?tabEntity.scheme:null;
        }

        @Override
        protected String isRNFragment(TabEntity tabEntity) {
            return NavHelper.isRN(tabEntity)?tabEntity.scheme:null;
        }

        @Override
        protected String isH5Fragment(TabEntity tabEntity) {
            return  NavHelper.isH5(tabEntity)?tabEntity.scheme:null;
        }

        @Override
        protected Fragment createDefaultFragment(TabEntity entity) {

            Fragment topicListFragment = null;
            // A null tab yields a null fragment.
            if (entity != null) {
                topicListFragment = new TopicSubListFragment();
                Bundle data = new Bundle();
                // type is stored as text, while isbi and channelid stay ints; fromSub is always
                // true here.
                data.putString("type", "" + entity.type);
                data.putString("value", entity.value);
                data.putInt("isbi", entity.isbi);
                data.putBoolean("fromSub", true);
                data.putInt("entryType", mEntryType);
                data.putInt("channelid", entity.channelid);
                topicListFragment.setArguments(data);
            }

            return topicListFragment;
        }
    }
}
