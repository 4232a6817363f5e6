// Stand-in for the maker's mainlib RuntimeRationale: the "ask again" step of a runtime permission request; goes straight on.
package com.calbedor.mainlib.common.permission.rationales;

import android.content.Context;

import com.calbedor.business.permission.Rationale;
import com.calbedor.business.permission.RequestExecutor;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executor.execute();
    }
}
