/*
 * Tracks whether a system key such as home, recents, lock, assist or the global actions menu has
 * just closed the system dialogs. The inner receiver comes from newEntityKeyPressedReceiver and
 * must be registered for ACTION_CLOSE_SYSTEM_DIALOGS; it writes the outer isEntityKeyPressed flag.
 * A home press also starts the observer's background timer and calls the KeyListenCall.
 * isLockScreenOn and isScreenOff query the keyguard and power services through the stored context.
 */
package com.calbedor.main.article.homepage;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class SystemDialogMonitor {

    private Context mContext;

    /**
     * Set true for the five listed reasons and false for any other reason; a missing reason or
     * another action leaves it unchanged.
     */
    public boolean isEntityKeyPressed = false;

    private CountDownTimerObserver mObserver;
    public SystemDialogMonitor(Context context, CountDownTimerObserver observer) {
        this.mContext = context;
        this.mObserver = observer;
    }

    /**
     * With no observer, a home press sets the flag and calls the listener but starts no timer.
     */
    public SystemDialogMonitor(Context context) {
        this.mContext = context;
    }

    public class EntityKeyPressedReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        private final String SYSTEM_DIALOG_REASON_GLOBAL = "globalactions";

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A broadcast without a reason extra changes nothing.
                if(reason != null) {
                    if(SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) { // home button
                        isEntityKeyPressed = true;
                        if (mObserver != null) {
                            mObserver.startBackGroundTimer();
                        }
                        if (mKeyListenCall != null) {
                            mKeyListenCall.homeKeyCall();
                        }
                    } else if(SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)){  //long home
                        isEntityKeyPressed = true;
                    } else if(SYSTEM_DIALOG_REASON_LOCK.equals(reason)){  //lock
                        isEntityKeyPressed = true;
                    } else if(SYSTEM_DIALOG_REASON_ASSIST.equals(reason)){  //assist
                        isEntityKeyPressed = true;
                    } else if(SYSTEM_DIALOG_REASON_GLOBAL.equals(reason)) {
                        isEntityKeyPressed = true;
                    } else {
                        isEntityKeyPressed = false;
                    }
                }
            }
        }
    }

    public boolean isLockScreenOn() {
        KeyguardManager mKeyguardManager = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isScreenOff() {
        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        // Inverts PowerManager.isScreenOn, so true means the screen is off.
        if (!pm.isScreenOn()) {
            return true;
        } else {
            return false;
        }
    }

    public EntityKeyPressedReceiver newEntityKeyPressedReceiver () {
        return new EntityKeyPressedReceiver();
    }


    /**
     * Optional; set through setKeyListenCall and called only for the home key reason.
     */
    private KeyListenCall mKeyListenCall;
    public interface KeyListenCall {
        void homeKeyCall();
    }

    public void setKeyListenCall(KeyListenCall keyListenCall) {
        mKeyListenCall = keyListenCall;
    }
}
