/*
 * Supplies the pages of the industry tab group. Each TabEntity gets a GroupFragmentWrapper that
 * decides whether the tab opens a plugin or React Native scheme, an H5 page, or falls back to an
 * IndustrySubListFragment. The default page receives the tab's type, value, channel id and the
 * adapter's showId through its arguments bundle.
 */
package com.calbedor.main.article.fragment.industry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVIndustryUtil;

public class IndustryGroupFragmentPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter {

    /**
     * Set by the owning group fragment after construction and copied into every default page as
     * auto_show_id.
     */
    public int showId;
    public IndustryGroupFragmentPagerAdapter(FragmentContract.View uiFunction,
                                             FragmentManager fragmentManager) {
        super(uiFunction, fragmentManager);
    }

    @Override
    protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View uiFunction, TabEntity tabEntity) {
        return new GroupFragmentWrapper(uiFunction, tabEntity);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    private class GroupFragmentWrapper extends BaseFragmentWrapper<TabEntity> {
        GroupFragmentWrapper(FragmentContract.View uiFunction, TabEntity tabEntity) {
            super(uiFunction, tabEntity);
        }
        @Override
        protected String isPluginFragment(TabEntity tabEntity) {
            String plugUrl_ = null;
            if (NavHelper.isCreateWithScheme(tabEntity)) {
                plugUrl_ = tabEntity.scheme;
            }
            return plugUrl_;
        }
        @Override
        protected String isRNFragment(TabEntity tabEntity) {
            String plugUrl_ = null;
            if (NavHelper.isRN(tabEntity)) {
                plugUrl_ = tabEntity.scheme;
            }
            return plugUrl_;
        }
        @Override
        protected String isH5Fragment(TabEntity tabEntity) {
            String h5Url = null;
            if (NavHelper.isNewH5(tabEntity)) {
                h5Url = tabEntity.scheme;


                if (TextUtils.isEmpty(h5Url)) {
                    h5Url = "http://";
                }
            }
            return h5Url;
        }
        @Override
        protected Fragment createDefaultFragment(TabEntity tabEntity) {
            // A null tab yields a null fragment and leaves hot_value untouched.
            Fragment fragment = null;
            if (tabEntity != null) {
                // Creating a page also overwrites the shared hot_value with this tab's value.
                PVIndustryUtil.hot_value = tabEntity.value;
                fragment = new IndustrySubListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", tabEntity.type);
                bundle.putString("value", tabEntity.value);
                bundle.putInt("channelid", tabEntity.channelid);
                bundle.putInt("auto_show_id", showId);
                fragment.setArguments(bundle);
            }
            return fragment;
        }
    }

}
