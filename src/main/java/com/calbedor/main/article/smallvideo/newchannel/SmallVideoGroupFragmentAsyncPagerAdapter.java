/*
 * Pager adapter for the small-video group: it wraps each TabEntity in a VideoFragmentWrapper,
 * which works out how that tab's page is built. The wrapper reports a scheme URL for plugin, RN or
 * H5 tabs, as judged by NavHelper. Its createDefaultFragment picks a native page from the tab's
 * type and value and passes the tab's fields to it as arguments.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.smallvideo.newchannel.topic.SmallVideoSubjectTopicFragment;
import com.calbedor.main.article.video.CommonVideoListFragment;

public class SmallVideoGroupFragmentAsyncPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter {
    public SmallVideoGroupFragmentAsyncPagerAdapter(FragmentContract.View fragmentContractView, FragmentManager fragmentManager) {
        super(fragmentContractView, fragmentManager);
    }

    @Override
    protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View view, TabEntity tabEntity) {
        return new VideoFragmentWrapper(view, tabEntity);
    }

    public Fragment getItem(int position) {
        return null;
    }

    public static class VideoFragmentWrapper extends BaseFragmentWrapper<TabEntity> {
        VideoFragmentWrapper(FragmentContract.View view, TabEntity tabEntity) {
            super(view, tabEntity);
        }

        @Override
        protected String isPluginFragment(TabEntity t) {
            // Each of these checks returns the tab's scheme when NavHelper matches that kind of
            // tab and null otherwise.
            String pluginFragmentUrl = null;
            if (NavHelper.isCreateWithScheme(t)) {
                pluginFragmentUrl = t.scheme;
            }
            return pluginFragmentUrl;
        }

        @Override
        protected String isRNFragment(TabEntity t) {
            String rNFragmentUrl = null;
            if (NavHelper.isRN(t)) {
                rNFragmentUrl = t.scheme;
            }
            return rNFragmentUrl;
        }

        @Override
        protected String isH5Fragment(TabEntity t) {
            String h5FragmentUrl = null;
            if (NavHelper.isH5(t)) {
                h5FragmentUrl = t.scheme;
            }
            return h5FragmentUrl;
        }

        @Override
        protected Fragment createDefaultFragment(TabEntity tabEntity) {
            // A null tab yields a null fragment instead of an exception.
            if (tabEntity == null) {
                return null;
            }
            Fragment fragment;
            Bundle bundle = new Bundle();
            // Type 1 with value "0" gives the topic page; type 10 with value "1" gives the common
            // video list flagged as small video; every other tab, such as type 1 with value "1",
            // gets NewSmallVideoListFragment.
            if (tabEntity.type == 1 && "0".equals(tabEntity.value)) {
                fragment = new SmallVideoSubjectTopicFragment();
            } else if (tabEntity.type == 10 && "1".equals(tabEntity.value)) {
                fragment = new CommonVideoListFragment();
                bundle.putBoolean(CommonVideoListFragment.IS_SMALL_VIDEO, true);
            } else {
                fragment = new NewSmallVideoListFragment();
            }
            // Every page gets the same arguments; type becomes a string, and the tab's scheme is
            // stored under the key "title".
            bundle.putString("type", tabEntity.type + "");
            bundle.putString("value", tabEntity.value);
            bundle.putString("name", tabEntity.name);
            bundle.putString("title", tabEntity.scheme);
            bundle.putInt("isbi", tabEntity.isbi);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
