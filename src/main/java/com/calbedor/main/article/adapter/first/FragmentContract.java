/*
 * Defines what the pager adapter and FragmentWrapper need from each other: View gives loading
 * dialogs, plugin fragments and toasts; Wrapper gets or creates a fragment; Callback carries the
 * result.
 */
package com.calbedor.main.article.adapter.first;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;

public interface FragmentContract
{
    interface View
    {
        AHCustomProgressDialog showLoading(String msg);

        Fragment createPluginFragment(String tag,Bundle args);

        void showToast(String msg);
    }


    interface Wrapper
    {
        // 同步接口
        Fragment obtain();

        Fragment create();

        // 异步接口
        void create(Callback callback);
    }

    interface Callback
    {
        void onCallback(boolean success, Fragment fragment);
    }
}
