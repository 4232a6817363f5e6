// Stand-in for the maker's plugin framework PluginViewFactory: no plugin supplies views here, so none is loaded.
package com.calbedor.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public class PluginViewFactory {
    public static View loadView(Context context, Intent intent) {
        return null;
    }
}
