// Stand-in for the maker's net library anti-hijack settings: a switch the servants may read; no hijack handling here.
package com.calbedor.net.antihijack;

public class AntiHijackConfigs {
    private static final AntiHijackConfigs INSTANCE = new AntiHijackConfigs();
    private boolean enable;

    public static AntiHijackConfigs getInstance() {
        return INSTANCE;
    }

    public void setEnableAntiHijack(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableAntiHijack() {
        return enable;
    }
}
