// Stand-in for the maker's mainlib RN instance-builder callback.
package com.calbedor.mainlib.business.reactnative.base.instance;

import com.facebook.react.ReactInstanceManager;

public interface IReactInstanceBuilderListener {
    void onInstanceMangerBuilder(ReactInstanceManager instanceManager);

    void onError();
}
