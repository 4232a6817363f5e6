// Stand-in for the maker's plugin framework PluginContext: in this single-module build the plugin's context is the application itself.
package com.calbedor.framework.core;

import android.content.Context;

public class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();
    public Context context;

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    /** Set by the host application when its base context is attached. */
    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
