// Stand-in for the maker's commonlib PtrHandler: decides whether a pull may refresh, and starts the refresh.
package com.calbedor.commonlib.view.pulltorefresh;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
