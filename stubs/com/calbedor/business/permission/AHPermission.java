// Stand-in for the maker's permission library (AHPermission): checks runtime permissions with the platform. This host shows no system
// permission dialog: a request reports the permissions already granted as granted, the rest as denied.
package com.calbedor.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AHPermission {

    public static Options with(Context context) {
        return new Options(context);
    }

    /** 被拒绝且不再询问：这里没有系统弹框，凡未授予的都算 */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }

        public OverlayRequest overlay() {
            return new OverlayRequest(context);
        }
    }

    public static class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        public PermissionRequest permission(String[]... groups) {
            List<String> all = new ArrayList<>();
            for (String[] g : groups) {
                all.addAll(Arrays.asList(g));
            }
            return new PermissionRequest(context, all.toArray(new String[0]));
        }

        public SettingRequest setting() {
            return new SettingRequest(context);
        }
    }

    public static class PermissionRequest {
        private final Context context;
        private final String[] permissions;
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        PermissionRequest(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public PermissionRequest rationale(Rationale<List<String>> rationale) {
            return this;
        }

        public PermissionRequest onGranted(Action<List<String>> action) {
            granted = action;
            return this;
        }

        public PermissionRequest onDenied(Action<List<String>> action) {
            denied = action;
            return this;
        }

        public void start() {
            List<String> deniedList = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(p);
                }
            }
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }

    public static class OverlayRequest {
        private final Context context;
        private Action<Void> granted;
        private Action<Void> denied;

        OverlayRequest(Context context) {
            this.context = context;
        }

        public OverlayRequest rationale(Rationale<Void> rationale) {
            return this;
        }

        public OverlayRequest onGranted(Action<Void> action) {
            granted = action;
            return this;
        }

        public OverlayRequest onDenied(Action<Void> action) {
            denied = action;
            return this;
        }

        public void start() {
            boolean can = Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
            if (can) {
                if (granted != null) {
                    granted.onAction(null);
                }
            } else if (denied != null) {
                denied.onAction(null);
            }
        }
    }

    public static class SettingRequest {
        private final Context context;
        private Setting.Action comeback;

        SettingRequest(Context context) {
            this.context = context;
        }

        public SettingRequest onComeback(Setting.Action action) {
            comeback = action;
            return this;
        }

        /** 打开本应用的系统设置页 */
        public void start() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
