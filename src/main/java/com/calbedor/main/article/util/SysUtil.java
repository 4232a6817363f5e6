/*
 * Wraps Android system calls: the host package's version name, cached in a static field after a
 * successful lookup, and a choice among three date formats by how recent a date is. It also covers
 * an installed-app check and registering and unregistering a receiver for the system-dialog-close
 * broadcast, which callers must pair with the same instance. The rest open a recommended app, stop
 * the radio plugin or pause other apps' audio.
 */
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
	/**
	 * An empty value, as set when the lookup fails, is not treated as cached, so the next call
	 * looks it up again.
	 */
	private static String currentVersionCode;

	public static String getVersionCode() {
		if (!TextUtils.isEmpty(currentVersionCode)) {
			return currentVersionCode;
		}
		try {
			String pkName = PluginContext.getInstance().getContext().getPackageName();
			// Stores versionName, not the numeric version code.
			currentVersionCode = PluginContext.getInstance().getContext().getPackageManager().getPackageInfo(pkName, 16384).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			currentVersionCode = "";
		}
		return currentVersionCode;
	}

	public static String getTime(Date date, String todaySDF, String yesterDaySDF, String otherSDF) {
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTime(date);

		Date now = new Date();
		Calendar targetCalendar = Calendar.getInstance();
		targetCalendar.setTime(now);
		// The hour, minute, second and millisecond are zeroed, so the cut-off is exactly
		// today's 00:00.
		targetCalendar.set(Calendar.HOUR_OF_DAY, 0);
		targetCalendar.set(Calendar.MINUTE, 0);
		targetCalendar.set(Calendar.SECOND, 0);
		targetCalendar.set(Calendar.MILLISECOND, 0);

		String time = "";

		// A date after today's midnight, future dates included, uses todaySDF. An earlier date in
		// the same calendar year uses yesterDaySDF, whatever the day. Earlier years, and a date
		// exactly at midnight (neither after nor before), use otherSDF.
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
		// An empty verCode returns false at once. Otherwise both the package name and versionName
		// must match exactly, checked across all installed packages.
		if (!TextUtils.isEmpty(verCode)) {
			boolean isInstall = false;
			List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
			for (PackageInfo appInfo : appList) {
				if (appInfo.packageName.equals(pkgName) && verCode.equals(appInfo.versionName)) {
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
			// call this only after registerEntityKeyPressedReceiver with the same instance.
			context.unregisterReceiver(mEntityKeyPressedReceiver);
		}
	}
	
	/**
	 * Opens a recommended app: its launcher screen when it is installed, else its download page.
	 */
	public static void launchApp(Context context, com.calbedor.main.article.bean.AppRecommandEntity entity) {
		if (context == null || entity == null) {
			return;
		}
		android.content.Intent intent = null;
		if (!TextUtils.isEmpty(entity.packageName)) {
			intent = context.getPackageManager().getLaunchIntentForPackage(entity.packageName);
		}
		// The download URL is tried only when no launch intent was found, so an installed app
		// wins. With neither, nothing starts.
		if (intent == null && !TextUtils.isEmpty(entity.downUrl)) {
			intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(entity.downUrl));
		}
		if (intent != null) {
			// Needed because the context may not be an Activity, and starting an activity from
			// another kind of context requires a new task.
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 停止广播（电台）播放：通知电台插件的 provider（只为触发它，返回的类型不用）
	 */
	public static void stopRadio(Context context) {
		if (context == null) {
			return;
		}
		android.net.Uri uri = android.net.Uri.parse("content://com.calbedor.main.radio.data.messages/stopmessage");
		context.getContentResolver().getType(uri);
	}

	/**
	 * 停止第三方App的音乐播放：短暂取得音频焦点，正在播放的其他App会暂停
	 */
	public static void stopThirdApp() {
		Context context = com.calbedor.mainlib.core.AHBaseApplication.getContext();
		if (context == null) {
			return;
		}
		android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			// With a null listener no focus-change callbacks arrive here, and this method does not
			// abandon the focus it takes.
			am.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}
}
