// Stand-in for the maker's plugin framework FragmentFactory: fragments of other programs' plugins
// (autohomefragment://...) are not here, so a plain placeholder fragment stands in for each;
// autohomefragment://articleplatform names this module's own platform list, which it creates.
package com.calbedor.framework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.main.article.platform.fragment.ArticlePlatformListFragment;

public class FragmentFactory {
    public static Fragment createFragment(String url, Bundle arguments) {
        if ("autohomefragment://articleplatform".equals(url)) {
            Fragment fragment = new ArticlePlatformListFragment();
            fragment.setArguments(arguments != null ? arguments : new Bundle());
            return fragment;
        }
        return PluginPlaceholderFragment.newInstance(url, arguments);
    }
}
