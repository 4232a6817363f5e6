// Stand-in for the maker's net library settings: the switches the app sets at start, and the context
// the net library works with once registered. Requests themselves go through the servant stand-ins.
package com.calbedor.net;

import android.content.Context;

public class AHNetConfigs {
    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    private Context context;
    private boolean debugLog;
    private boolean runtimeLog;
    private boolean antiHijack;
    private boolean httpDNS;
    private boolean reverseProxy;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void enableRuntimeLog(boolean enable) {
        runtimeLog = enable;
    }

    public void setAntiHijackEnable(boolean enable) {
        antiHijack = enable;
    }

    public void setHttpDNSEnable(boolean enable) {
        httpDNS = enable;
    }

    public void setReverseProxyEnable(boolean enable) {
        reverseProxy = enable;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public boolean isRuntimeLog() {
        return runtimeLog;
    }

    public boolean isAntiHijackEnable() {
        return antiHijack;
    }

    public boolean isHttpDNSEnable() {
        return httpDNS;
    }

    public boolean isReverseProxyEnable() {
        return reverseProxy;
    }
}
