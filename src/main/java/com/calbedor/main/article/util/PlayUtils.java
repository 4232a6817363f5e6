/*
 * Helpers for playback screens: formatting a millisecond time as mm:ss and showing it in a
 * TextView, asking KeyguardManager whether the screen is locked, and setting or clearing the
 * window flags that keep the screen awake during play.
 */
package com.calbedor.main.article.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;

import java.util.Formatter;
import java.util.Locale;

public class PlayUtils {
    /** MP4链接的后缀名 */
    public static final String MP4TAG = ".mp4";
    public static final String M4A = ".m4a";
    // 滚动条变化Msg
    public static final int PROGRESS_CHANGE = 0;
    // 定时刷新滚动条Msg
    public static final int REFRESH_SEEKBAR = 1;

    /**
     * toStringTime returns text for every time, including 0 as "00:00", so the view is hidden only
     * when formatting fails.
     */
    public static void updateTextViewWithTimeFormat(TextView textview, int time) {
        String strTemp = toStringTime(time);
        if (!TextUtils.isEmpty(strTemp)) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(strTemp);
        } else {
            textview.setVisibility(View.GONE);
        }
    }

    /**
     * Takes milliseconds and clamps negatives to 0. Minutes are not wrapped into hours, so
     * 3,725,000 ms gives 3725 s and "62:05". The pattern is formatted with the default locale, and
     * the result is empty only if formatting throws.
     */
    public static String toStringTime(long time) {
        String hms = "";
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        try {
            if (time <= 0) {
                time = 0;
            }
            int totalSeconds = (int) (time / 1000);
            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60;
            mFormatBuilder.setLength(0);

            hms = mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mFormatter.close();
        }
        return hms;
    }

    /**
     * Reports locked when the plugin context is missing or the keyguard call throws; otherwise the
     * result follows inKeyguardRestrictedInputMode.
     */
    public static boolean getScreenLockStatus() {
        boolean isLock = true;
        Context context = PluginContext.getInstance().getContext();
        if (context == null) {
            return isLock;
        }
        try {
            KeyguardManager mkeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (mkeyguardManager != null && mkeyguardManager.inKeyguardRestrictedInputMode()) {
                // 键盘锁定状态
                isLock = true;
            } else {
                // 键盘解锁状态
                isLock = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLock;
    }

    /**
     * 禁止系统休眠
     */
    public static void forBidScreenDormant(Window mWindow) {
        if (null != mWindow) {
            // setFlags with the same value and mask adds FLAG_KEEP_SCREEN_ON without touching
            // other flags, and the two layout flags let the window lay out over the full screen
            // area.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 解除禁止休眠
     */
    public static void allowScreenDormant(Window mWindow) {
        if (null != mWindow) {
            // Clears all three flags set by forBidScreenDormant, so it also undoes the full-screen
            // layout flags, not just the keep-awake flag.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
