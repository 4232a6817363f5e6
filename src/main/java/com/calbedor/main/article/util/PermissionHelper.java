/*
 * Wraps the AHPermission runtime request flow, plus a tip dialog and settings navigation.
 * requestPermission attaches a RuntimeRationale and forwards the granted or denied lists to the
 * caller's Callback, leaving any follow-up to that callback. hasAlwaysDeniedPermission,
 * showTipsDialog and gotoPermissionSetting are separate steps that a caller can chain after a
 * denial. One static weak reference tracks the last tip dialog shown through this class, shared by
 * every call in the process.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 权限申请
 */

public class PermissionHelper {

    /**
     * Holds at most one dialog, because each new tip dialog replaces the reference. A dialog that
     * has been collected reads as null in dismissPermissionDialog.
     */
    private static WeakReference<AHCustomDialog> permissionDialogRef;

    public static void requestPermission(Context context, final Callback callback, String...permissions) {
        // With a null context nothing is requested, and the callback is never invoked.
        if (context != null) { //申请权限
            AHPermission.with(context)
                    .runtime()
                    .permission(permissions)
                    .rationale(new RuntimeRationale()) //二次确定权限
                    .onGranted(new Action<List<String>>() { //权限申请结果回调
                        @Override
                        public void onAction(List<String> permissions) {
                            // A null callback is allowed, and the result is then ignored.
                            if (callback != null) {
                                callback.onGranted(permissions);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            if (callback != null) {
                                callback.onDenied(permissions);
                            }
                        }
                    })
                    .start(); //开始申请权限
        }
    }

    //判断是否需要去权限设置界面设置权限
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        // A null context yields false without consulting AHPermission.
        return context != null && AHPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    //提示框
    public static void showTipsDialog(Context context, List<String> permissions, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (context != null) {
            String title = "提示";
            // Permission names become readable labels, listed one per line under the fixed opening
            // sentence of the message.
            List<String> permissionNames = Permission.transformText(context, permissions);

            String message = String.format("请在设置中给予我们许可:\n\n%1$s", TextUtils.join("\n", permissionNames));
            String okName = "设置";
            String cancelName = "取消";
            showTipsDialog(context, title, message, okName, okListener, cancelName, cancelListener);

        }
    }

    //提示框
    private static void showTipsDialog(Context context, String title, String msg, String okName,
                                       View.OnClickListener okListener, String cancelName, View.OnClickListener cancelListener) {
        if (context != null) {
            // Dismissing first keeps only one tip dialog from this helper on screen before the
            // reference is overwritten.
            dismissPermissionDialog();

            AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(context, title, msg, okName, okListener, cancelName, cancelListener);
            permissionDialogRef = new WeakReference<>(dialog); //以弱引用使用dialog，避免造成context泄漏
        }
    }

    //关闭权限提示框
    public static void dismissPermissionDialog() {
        if (permissionDialogRef != null) {
            AHCustomDialog dialog = permissionDialogRef.get();
            // isShowing prevents dismissing a dialog that the user has already closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Go to the settings page.
     * @param context
     * @param action action after returning through the sets of pages.
     */
    public static void gotoPermissionSetting(Context context, Setting.Action action) {
        // A null context skips navigation, so the comeback action never runs.
        if (context != null) {
            AHPermission.with(context)
                    .runtime()
                    .setting()
                    .onComeback(action)
                    .start();
        }
    }

    /**
     * Receives the permission lists exactly as AHPermission passes them to onGranted or onDenied.
     */
    public static abstract class Callback {

        public abstract void onGranted(List<String> permissions);

        public abstract void onDenied(List<String> permissions);

    }

}
