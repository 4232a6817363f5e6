// Stand-in for the maker's mainlib RN-to-native messenger interface (passed to an instance as a Serializable option).
package com.calbedor.mainlib.business.reactnative.module.message;

import android.os.Bundle;

import java.io.Serializable;

public interface AHRToNMessager extends Serializable {
    void onReceivedRNMessage(String module, Bundle messager, Bundle payload);
}
