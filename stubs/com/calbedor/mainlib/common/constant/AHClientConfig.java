// Stand-in for the maker's mainlib client config: the client version this module was built for and
// the build switches (a release build: no debug; not the activity APK). -Darticle.debug=true turns on debug.
package com.calbedor.mainlib.common.constant;

public class AHClientConfig {
    private static final AHClientConfig INSTANCE = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    public String getAhClientVersion() {
        return "10.3.5";
    }

    public boolean isDebug() {
        return Boolean.getBoolean("article.debug");
    }

    public boolean isActivityAPK() {
        return false;
    }
}
