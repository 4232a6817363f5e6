// Stand-in for the maker's RN bundle update manager. There is no RN bundle here and no update server: every module lookup
// reports "no bundle" (error then complete), so the app's RN cards and pages fall back as their code does.
package com.calbedor.business.rnupdate.manager;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;

public class RNBundleUpdateManager {
    /** Error code reported when a module has no installed bundle. */
    public static final int ERROR_NO_BUNDLE = 147001;
    private static final RNBundleUpdateManager INSTANCE = new RNBundleUpdateManager();
    private boolean mUpdateStarted;

    public static RNBundleUpdateManager getInstance() {
        return INSTANCE;
    }

    /** No update server: nothing is downloaded. */
    public void startUpdateBundle() {
        mUpdateStarted = true;
    }

    public boolean isUpdateStarted() {
        return mUpdateStarted;
    }

    String getInstalledVersion(String moduleName) {
        return null;
    }

    public void getOrInstallBundleInfo(String moduleName, IRNBundleInstallListener listener) {
        if (listener == null) {
            return;
        }
        String version = getInstalledVersion(moduleName);
        if (version == null) {
            listener.onError(moduleName, ERROR_NO_BUNDLE, "no RN bundle for " + moduleName);
        } else {
            listener.onBundleInstall(moduleName, version);
        }
        listener.complete();
    }
}
