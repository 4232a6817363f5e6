/*
 * Requests runtime permissions and handles denial itself with a tip dialog, so its Callback only
 * reports grants. On denial, if AHPermission reports a permission as always denied, the dialog's
 * confirm button opens the settings page. Otherwise confirm reissues the same request. No
 * rationale step is attached, and the tip text is either supplied or built from permission names.
 * A separate static weak reference tracks the current dialog.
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

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 权限申请
 */
public class PermissionNewHelper {

    /**
     * This field is separate from the one in PermissionHelper, so a dialog shown by one helper is
     * never dismissed by the other.
     */
    private static WeakReference<AHCustomDialog> permissionDialogRef;

    /**
     * @param context
     * @param tips                提示框文案，为空时按权限名称生成
     * @param callback
     * @param requestPermissions
     */
    public static void requestPermission(final Context context, final String tips, final Callback callback, final String... requestPermissions) {
        // With a null context there is no request, no dialog and no callback.
        if (context != null) { //申请权限
            AHPermission.with(context)
                    .runtime()
                    .permission(requestPermissions)
                    .onGranted(new Action<List<String>>() { //权限申请结果回调
                        @Override
                        public void onAction(List<String> permissions) {
                            if (callback != null) {
                                callback.onGranted(permissions);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // The denial dialog appears only when a callback was passed. With a
                            // null callback, a denial has no visible effect.
                            if (callback != null) {
                                // For a permission AHPermission reports as always denied, confirm
                                // opens the settings page with a null comeback action instead of
                                // retrying. Cancel has no listener in either branch.
                                if (AHPermission.hasAlwaysDeniedPermission(context,permissions)) {
                                    // 表示需要到设置（settings）界面去开启权限
                                    showTipsDialog(context, permissions, tips, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //去权限设置界面
                                            gotoPermissionSetting(context, null);
                                        }
                                    }, null);

                                } else {
                                    showTipsDialog(context, permissions, tips, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The retry passes the original callback, so a grant
                                            // is reported to it and a second denial shows the dialog.
                                            requestPermission(context, tips, callback, requestPermissions);
                                        }
                                    }, null);
                                }
                            }
                        }
                    })
                    .start(); //开始申请权限
        }
    }

    //判断是否需要去权限设置界面设置权限
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        // A null context short-circuits to false.
        return context != null && AHPermission.hasAlwaysDeniedPermission(context, permissions);
    }

    //提示框
    public static void showTipsDialog(Context context, List<String> permissions, String tips, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        if (context != null) {
            String title = "提示";
            String message = tips;
            // Null or empty tips fall back to the permission labels joined with the Chinese
            // enumeration comma. A fixed sentence asking the user to enable them follows.
            if (TextUtils.isEmpty(tips)) {
                List<String> permissionNames = Permission.transformText(context, permissions);
                message = TextUtils.join("、", permissionNames) + "功能无法正常使用，为保证您更好的体验，请授权开启";

            }
            // The same button labels serve both denial branches, even though confirming in the
            // always-denied case leads to settings rather than a new request.
            String okName = "同意";
            String cancelName = "取消";
            showTipsDialog(context, title, message, okName, okListener, cancelName, cancelListener);

        }
    }

    //提示框
    private static void showTipsDialog(Context context, String title, String msg, String okName,
                                       View.OnClickListener okListener, String cancelName, View.OnClickListener cancelListener) {
        if (context != null) {
            // Closing the previous tip first means a retry that is denied again replaces the old
            // dialog instead of stacking a second one.
            dismissPermissionDialog();

            AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(context, title, msg, okName, okListener, cancelName, cancelListener);
            permissionDialogRef = new WeakReference<>(dialog); //以弱引用使用dialog，避免造成context泄漏
        }
    }

    //关闭权限提示框
    public static void dismissPermissionDialog() {
        if (permissionDialogRef != null) {
            AHCustomDialog dialog = permissionDialogRef.get();
            // Only a live, visible dialog is dismissed. A cleared reference or an already closed
            // dialog is ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Go to the settings page.
     *
     * @param context
     * @param action  action after returning through the sets of pages.
     */
    public static void gotoPermissionSetting(Context context, Setting.Action action) {
        // A null context skips navigation entirely.
        if (context != null) {
            AHPermission.with(context)
                    .runtime()
                    .setting()
                    .onComeback(action)
                    .start();
        }
    }

    /**
     * Only grants reach the caller, because the helper answers denials with its own dialog.
     */
    public static abstract class Callback {

        public abstract void onGranted(List<String> permissions);

    }

}
