// Stand-in for the maker's permission library: shown before asking again; calls executor.execute() to go on or cancel() to stop.
package com.calbedor.business.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
