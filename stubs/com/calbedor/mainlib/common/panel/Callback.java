// Stand-in for the maker's mainlib pop-up queue callback: told when its pop may show or was turned down.
package com.calbedor.mainlib.common.panel;

import android.app.Activity;

public interface Callback {

    boolean onShowSuccess();

    void onShowRejected(int code, String reason);

    Activity getContext();
}
