package com.calbedor.main.article.util;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.homepage.SystemDialogMonitor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SysUtil {
	private static String currentVersionCode;

	/**
	 * Caches the versionName. An empty result is not cached, so it is looked up again on the next
	 * call.
	 */
	public static String getVersionCode() {
		if (!TextUtils.isEmpty(currentVersionCode)) {
			return currentVersionCode;
		}
		try {
			String pkName = PluginContext.getInstance().getContext().getPackageName();
			currentVersionCode = PluginContext.getInstance().getContext().getPackageManager().getPackageInfo(pkName, 16384).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			currentVersionCode = "";
		}
		return currentVersionCode;
	}

	/**
	 * Dates after today's 00:00 use todaySDF. Earlier dates in the current year, not only
	 * yesterday, use yesterDaySDF. Everything else uses otherSDF.
	 */
	public static String getTime(Date date, String todaySDF, String yesterDaySDF, String otherSDF) {
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTime(date);

		Date now = new Date();
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTime(now);
		// Only the hour and minute are zeroed, so the cut-off keeps the current second and
		// millisecond.
		targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
		targetCalendar.set(Calendar.MINUTE, 0);

		String time = "";

		if (dateCalendar.after(targetCalendar)) {
			SimpleDateFormat sfd = new SimpleDateFormat(todaySDF);
			time = sfd.format(date);
		} else if (dateCalendar.before(targetCalendar) && dateCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
			SimpleDateFormat sfd = new SimpleDateFormat(yesterDaySDF);
			time = sfd.format(date);
		} else {
			SimpleDateFormat sfd = new SimpleDateFormat(otherSDF);
			time = sfd.format(date);
		}
		return time;
	}

	/**
	 * [是否安装制定版本的app]
	 * @return
	 */
	public static boolean isInstalled(Context context, String pkgName, String verCode) {
		// Both the package name and the versionName must match exactly. An empty verCode gives
		// false without scanning the installed packages.
		if (!TextUtils.isEmpty(verCode)) {
			boolean isInstall = false;
			List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
			for (PackageInfo appInfo : appList) {
				if (appInfo.packageName.equals(pkgName) && appInfo.versionName.equals(verCode)) {
					isInstall = true;
					break;
				}
			}
			return isInstall;
		}
		return false;
	}

	/**
	 * 注册home键广播
	 */
	public static void registerEntityKeyPressedReceiver(Context context,
                                                               SystemDialogMonitor.EntityKeyPressedReceiver mEntityKeyPressedReceiver) {
		if (context != null && mEntityKeyPressedReceiver != null) {
			IntentFilter filter = new IntentFilter();
			// The system sends this broadcast when the home key or recent-apps key closes system
			// dialogs.
			filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			context.registerReceiver(mEntityKeyPressedReceiver, filter);
		}
	}

	/**
	 * 解注册home键广播
	 */
	public static void unregisterEntityKeyPressedReceiver(
			Context context, SystemDialogMonitor.EntityKeyPressedReceiver mEntityKeyPressedReceiver) {
		if (context != null && mEntityKeyPressedReceiver != null) {
			// Android throws IllegalArgumentException for a receiver that is not registered, so
			// call this only after a matching register.
			context.unregisterReceiver(mEntityKeyPressedReceiver);
		}
	}
	
}
