// Stand-in for React Native's ReactRootView: an empty FrameLayout; starting an application on it keeps the module name and
// props, but nothing renders (no RN engine here).
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager mManager;
    private String mModuleName;
    private Bundle mLaunchOptions;

    public ReactRootView(Context context) {
        super(context);
    }

    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle launchOptions) {
        mManager = manager;
        mModuleName = moduleName;
        mLaunchOptions = launchOptions;
    }

    public void unmountReactApplication() {
        mManager = null;
        mModuleName = null;
        mLaunchOptions = null;
    }

    public String getJSModuleName() {
        return mModuleName;
    }

    public Bundle getAppProperties() {
        return mLaunchOptions;
    }
}
