// Stand-in for the maker's mainlib base RN package: holds the instance it belongs to.
package com.calbedor.mainlib.business.reactnative.base.core;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

public class AHBaseReactPackage implements ReactPackage {
    protected ReactInstanceManager mReactInstanceManager;

    public void setReactInstanceManager(ReactInstanceManager manager) {
        mReactInstanceManager = manager;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }
}
