// Stand-in for the maker's RN bundle-update listener.
package com.calbedor.business.rnupdate.listener;

public interface IRNBundleInstallListener {
    void onBundleInstall(String moduleName, String version);

    void onError(String moduleName, int errorCode, String msg);

    void complete();
}
