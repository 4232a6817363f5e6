/*
 * Pager adapter for the video channel tabs that gives each TabEntity its own VideoFragmentWrapper,
 * which decides how that tab's page is made. The wrapper answers with the tab's scheme when
 * NavHelper marks the tab as a plugin, RN or H5 page, and otherwise builds a native list fragment.
 * That fragment is either the intelligent recommendation list or the common video list, and it
 * receives the tab's type, value, scheme and isbi as arguments.
 */
package com.calbedor.main.article.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.video.CommonVideoListFragment;

/**
 * 视频频道列表的adapter 区别在于如何创建fragment，所以实现createDefaultFragment方法
 */
public class VideoGroupFragmentAsyncPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter {

    public VideoGroupFragmentAsyncPagerAdapter(FragmentContract.View view, FragmentManager fm) {
        super(view, fm);
    }

    @Override
    protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View view, TabEntity tabEntity) {

        // Each tab gets a fresh wrapper built around the same contract view.
        return new VideoFragmentWrapper(view, tabEntity);

    }

    public Fragment getItem(int position) {
        return null;
    }

    public static class VideoFragmentWrapper extends BaseFragmentWrapper<TabEntity> {
        VideoFragmentWrapper(FragmentContract.View view, TabEntity initParams) {
            super(view, initParams);
        }

        @Override
        protected String isPluginFragment(TabEntity tabEntity) {
            // Each of these hooks returns the tab's scheme when NavHelper matches the tab, and
            // null otherwise.
            return NavHelper.isCreateWithScheme(tabEntity) ? tabEntity.scheme : null;
        }

        @Override
        protected String isRNFragment(TabEntity tabEntity) {
            return NavHelper.isRN(tabEntity) ? tabEntity.scheme : null;
        }

        @Override
        protected String isH5Fragment(TabEntity tabEntity) {
            return NavHelper.isH5(tabEntity) ? tabEntity.scheme : null;
        }

        @Override
        protected Fragment createDefaultFragment(TabEntity tabEntity) {
            // A null tab yields no fragment, before any arguments are built.
            if (tabEntity == null) {
                return null;
            }

            Fragment fragement;

            // The intelligent list needs all three: type 1, value "0", and
            // SPUtil.showIntelligentVideo() returning 1; for example type 1 with value "5", or
            // value "0" with the switch at 0, both get CommonVideoListFragment.
            if (tabEntity.type == 1
                    && "0".equals(tabEntity.value)) {
                // 如果下发的标签ID为0，支持智能推荐，则显示智能推荐标签
                int showValue = SPUtil.showIntelligentVideo();
                if (showValue == 1) {
                    fragement = new IntelligentVideoListFragment();
                } else {
                    fragement = new CommonVideoListFragment();
                }
            } else {
                fragement = new CommonVideoListFragment();
            }

            Bundle bundle = new Bundle();
            // type is stored as a string (1 becomes "1") and the scheme is stored under the key
            // "title", so code reading these arguments must use these keys and types.
            bundle.putString("type", tabEntity.type + "");
            bundle.putString("value", tabEntity.value);
            bundle.putString("title", tabEntity.scheme);
            bundle.putInt("isbi", tabEntity.isbi);

            fragement.setArguments(bundle);

            return fragement;
        }
    }
}
