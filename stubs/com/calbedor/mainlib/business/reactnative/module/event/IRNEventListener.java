// Stand-in for the maker's mainlib RN event listener.
package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

public interface IRNEventListener {
    void onReceiveEvent(String event, Bundle data);
}
