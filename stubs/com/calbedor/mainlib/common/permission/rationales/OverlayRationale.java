// Stand-in for the maker's mainlib OverlayRationale: the "ask again" step of an overlay permission request; goes straight on.
package com.calbedor.mainlib.common.permission.rationales;

import android.content.Context;

import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;

public class OverlayRationale implements Rationale<Void> {
    @Override
    public void showRationale(Context context, Void data, RequestExecutor executor) {
        executor.execute();
    }
}
