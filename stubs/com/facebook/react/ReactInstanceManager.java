// Stand-in for React Native's ReactInstanceManager. The RN engine can't run on these machines: no instance is ever built
// (the builder stand-in reports that no bundle is there), so this only carries the host lifecycle calls.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactInstanceManager {
    private ReactContext mContext;

    public ReactContext getCurrentReactContext() {
        return mContext;
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
    }

    public void onHostDestroy(Activity activity) {
    }
}
