/*
 * Helpers for media playback screens. They format millisecond durations as mm:ss, check whether
 * the keyguard is showing, and set or clear the window flags that keep the screen on and let the
 * layout fill and extend past the screen. The methods are static and keep no state between calls.
 */
package com.calbedor.main.article.common.util;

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
	
	
	
    public static final int PROGRESS_CHANGE = 0;
    public static final int REFRESH_SEEKBAR = 1;
    public static final String MP4TAG = ".mp4";
    public static final String M4A = ".m4a";
    /**
     *   以 mm:ss 格式显示毫秒时长，格式化结果为空时隐藏控件
     * @param textView
     * @param remoteTime
     */
    public static void updateTextViewWithTimeFormat(final TextView textView, final int remoteTime) {
        // Every int formats to a non-empty string, so the GONE branch is reached only if
        // formatting throws.
        String strTemp = toStringTime(remoteTime);
        if (!TextUtils.isEmpty(strTemp)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(strTemp);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
    
    public static String toStringTime(final long time) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds;
        int seconds;
        int minutes;
        long timeValue = time;
        // Negative durations are clamped, so -500 displays as 00:00.
        if (timeValue <= 0) {
            timeValue = 0;
        }
        try {
            // For example, 125500 ms becomes 125 s, which gives 02:05. Minutes do not wrap at 60,
            // so 3723000 ms gives 62:03.
            totalSeconds = (int) (timeValue / 1000);
            seconds = totalSeconds % 60;
            minutes = (totalSeconds / 60);
            mFormatBuilder.setLength(0);
            // Uses the default locale, so the digits follow the device's locale.
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        } catch ( final Exception e ) {
        	e.printStackTrace();
        } finally {
           mFormatter.close();
        }
        return "";
    }
    
    public static boolean getScreenLockStatus(){
    	// Starts as true, so a missing context or an exception reports the screen as locked.
    	boolean status = true;
    	
    	Context context = PluginContext.getInstance().getContext();
    	if( context != null ){
    		try {
        		KeyguardManager mkeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            	// A null KeyguardManager is treated as unlocked, because status then falls through
            	// to false.
            	if(mkeyguardManager != null && mkeyguardManager.inKeyguardRestrictedInputMode()){
            		return status;
            	}
            	status = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return status;
    }
    
    /**
     * A null window is ignored. allowScreenDormant clears the same three flags.
     */
    public static void forBidScreenDormant(Window window){
    	if( window != null ){
    		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//禁止屏幕休眠
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);//布局占满屏幕
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);//允许超出屏幕边界
    	}
    }
    
    public static void allowScreenDormant(Window window){
    	if( window != null ){
    		window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//允许屏幕休眠
    		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    	}
    }
}
