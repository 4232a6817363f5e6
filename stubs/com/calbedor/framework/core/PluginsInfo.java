// Stand-in for the maker's plugin framework PluginsInfo: no other plugin is installed beside this module.
package com.calbedor.framework.core;

import java.util.HashSet;
import java.util.Set;

public class PluginsInfo {
    private static final PluginsInfo INSTANCE = new PluginsInfo();
    private final Set<String> installed = new HashSet<>();

    public static PluginsInfo getInstance() {
        return INSTANCE;
    }

    public boolean isPluginInstalled(String packageName) {
        return installed.contains(packageName);
    }
}
