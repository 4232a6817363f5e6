/*
 * Checks whether the app may post notifications and, when it may not, shows at most one dialog per
 * calendar day that leads to the app's system settings page. It also sends an analytics event with
 * the current notification setting.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 推送通知开关：评论成功后，通知被关掉时提示去系统设置打开(每天最多一次)。
 */
public class NotificationsUtils {

    private static final String KEY_LAST_PROMPT_DAY = "push_setting_prompt_day";

    public static boolean isNotificationEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * @param fragment  发起的页面(可为空)
     * @param isPlatform 车家号页面
     * @param from      来源(统计用，"3" 评论)
     */
    public static void openSettingPushDialog(final Activity activity, Fragment fragment, boolean isPlatform, final String from) {
        // Nothing is shown for a missing or finishing activity, when notifications are already on,
        // or when the given fragment is no longer attached.
        if (activity == null || activity.isFinishing() || isNotificationEnabled(activity)) {
            return;
        }
        if (fragment != null && !fragment.isAdded()) {
            return;
        }
        String today = DateUtil.getCurrentDate();
        // Days are compared as yyyy-MM-dd strings from DateUtil, so the limit resets at local
        // midnight.
        if (today.equals(SPUtil.getString(KEY_LAST_PROMPT_DAY))) {
            return;
        }
        // The day is stored before the dialog is shown, so a declined or dismissed dialog still
        // uses up that day's prompt.
        SPUtil.commitString(KEY_LAST_PROMPT_DAY, today);
        new AlertDialog.Builder(activity)
                .setTitle("开启推送通知")
                .setMessage("及时收到评论回复的通知")
                .setNegativeButton("暂不", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package uri built from the app's own package name opens its
                        // application details screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /** 记录当前推送通知开关状态 */
    public static void recordPushInformStatusPV(int from) {
        UmsParams params = new UmsParams();
        params.put("from", String.valueOf(from), 1);
        // status is 1 when notifications are enabled and 0 otherwise, read through the application
        // context.
        params.put("status", NotificationManagerCompat.from(AHBaseApplication.getContext()).areNotificationsEnabled() ? "1" : "0", 2);
        UmsAnalytics.postEventWithParams("push_inform_status", params);
    }
}
