// Stand-in for React Native's CatalystInstance (the JS bridge). There is no JS engine here, so no module is available.
package com.facebook.react.bridge;

public class CatalystInstance {
    public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
        throw new IllegalStateException("No React Native engine: JS module " + moduleInterface.getSimpleName() + " is not available");
    }
}
