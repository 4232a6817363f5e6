// Stand-in for the maker's RN preload configuration: keeps the settings it is given.
package com.calbedor.common.reactnative.preload.manager;

public class AHRNManagerConfig {
    private static final AHRNManagerConfig INSTANCE = new AHRNManagerConfig();
    private boolean canDebug;
    private int maxPreloadInstanceCount;
    private int maxLaunchedPreloadCountForBusiness;
    private int maxCacheBusinessInstanceCount;

    public static AHRNManagerConfig getInstance() {
        return INSTANCE;
    }

    public AHRNManagerConfig setCanDebug(boolean canDebug) {
        this.canDebug = canDebug;
        return this;
    }

    public AHRNManagerConfig setMaxPreloadInstanceCount(int count) {
        this.maxPreloadInstanceCount = count;
        return this;
    }

    public AHRNManagerConfig setMaxLaunchedPreloadCountForBusiness(int count) {
        this.maxLaunchedPreloadCountForBusiness = count;
        return this;
    }

    public AHRNManagerConfig setMaxCacheBusinessInstanceCount(int count) {
        this.maxCacheBusinessInstanceCount = count;
        return this;
    }

    public boolean isCanDebug() {
        return canDebug;
    }

    public int getMaxPreloadInstanceCount() {
        return maxPreloadInstanceCount;
    }

    public int getMaxCacheBusinessInstanceCount() {
        return maxCacheBusinessInstanceCount;
    }
}
