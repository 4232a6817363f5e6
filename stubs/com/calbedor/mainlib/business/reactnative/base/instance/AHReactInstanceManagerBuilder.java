// Stand-in for the maker's mainlib RN instance builder. It keeps the settings; build() needs the module's JS bundle and the
// RN engine, neither of which is here, so it reports onError() (no bundle).
package com.calbedor.mainlib.business.reactnative.base.instance;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class AHReactInstanceManagerBuilder {
    private boolean devSupportEnabled;
    private Activity currentActivity;
    private String moduleName;
    private String fileName;
    private String filePath;
    private String jsMainModulePath;
    private final List<ReactPackage> packages = new ArrayList<>();
    private boolean performanceTest;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private Bundle customOptions;

    public AHReactInstanceManagerBuilder setDevSupportEnabled(boolean enabled) {
        devSupportEnabled = enabled;
        return this;
    }

    public AHReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        currentActivity = activity;
        return this;
    }

    public AHReactInstanceManagerBuilder setModuleName(String name) {
        moduleName = name;
        return this;
    }

    public AHReactInstanceManagerBuilder setFileName(String name) {
        fileName = name;
        return this;
    }

    public AHReactInstanceManagerBuilder setFilePath(String path) {
        filePath = path;
        return this;
    }

    public AHReactInstanceManagerBuilder setJSMainModulePath(String path) {
        jsMainModulePath = path;
        return this;
    }

    public AHReactInstanceManagerBuilder addPackages(List<ReactPackage> list) {
        if (list != null) {
            packages.addAll(list);
        }
        return this;
    }

    public AHReactInstanceManagerBuilder setPerformanceTest(boolean test) {
        performanceTest = test;
        return this;
    }

    public AHReactInstanceManagerBuilder setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler handler) {
        backBtnHandler = handler;
        return this;
    }

    public AHReactInstanceManagerBuilder setCustomOptions(Bundle options) {
        customOptions = options;
        return this;
    }

    public List<ReactPackage> getReactPackages() {
        return packages;
    }

    public void build(IReactInstanceBuilderListener listener) {
        if (listener == null) {
            return;
        }
        // No installed bundle for the module and no engine to run one: the instance can't be built.
        listener.onError();
    }
}
