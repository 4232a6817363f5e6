// Stand-in for the maker's RN bundle directory manager: no bundle is installed on these machines, so no module has a version.
package com.calbedor.business.rnupdate.manager;

public class AHRNDirManager {
    public static String getModuleVersion(String moduleName) {
        return RNBundleUpdateManager.getInstance().getInstalledVersion(moduleName);
    }
}
