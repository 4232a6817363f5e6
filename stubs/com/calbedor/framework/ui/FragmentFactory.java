// Stand-in for the maker's plugin framework FragmentFactory: fragments of other programs' plugins
// (autohomefragment://...) are not here, so a plain placeholder fragment stands in for each.
package com.calbedor.framework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentFactory {
    public static Fragment createFragment(String url, Bundle arguments) {
        return PluginPlaceholderFragment.newInstance(url, arguments);
    }
}
