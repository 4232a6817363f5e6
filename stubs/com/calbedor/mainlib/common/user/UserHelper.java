// Stand-in for the maker's mainlib UserHelper: the sign-in state of the host app. Nobody is signed in
// by itself; login(User)/logout() are what the host's login page does, and they send the host's
// login-state broadcast (com.miravex.autohome.ACTION_LOGIN_STATE, extra bundle_login_state).
package com.calbedor.mainlib.common.user;

import android.content.Context;
import android.content.Intent;

import com.calbedor.mainlib.core.AHBaseApplication;

public class UserHelper {

    public static final String ACTION_LOGIN_STATE = "com.miravex.autohome.ACTION_LOGIN_STATE";
    public static final String EXTRA_LOGIN_STATE = "bundle_login_state";

    private static volatile User sUser;
    private static int sReloginCount;
    private static int sBindPhoneCount;

    public static User getUser() {
        return sUser;
    }

    public static boolean isLogin() {
        return sUser != null;
    }

    /** 已绑定手机(发评论前检查) */
    public static boolean getPhoneAuth() {
        User user = sUser;
        return user != null && user.isPhoneAuth();
    }

    /** 宿主的登录页完成登录 */
    public static void login(User user) {
        sUser = user;
        sendState(true);
    }

    /** 宿主的退出登录 */
    public static void logout() {
        sUser = null;
        sendState(false);
    }

    /** 登录过期：宿主退出登录并提示重新登录 */
    public static void showRelogin() {
        sReloginCount++;
        if (sUser != null) {
            logout();
        }
    }

    /** 宿主的绑定手机页；这里没有该页面，只记次数 */
    public static void invokeBindPhone() {
        sBindPhoneCount++;
    }

    public static int getReloginCount() {
        return sReloginCount;
    }

    public static int getBindPhoneCount() {
        return sBindPhoneCount;
    }

    private static void sendState(boolean login) {
        Context context = AHBaseApplication.getContext();
        if (context != null) {
            Intent intent = new Intent(ACTION_LOGIN_STATE);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_LOGIN_STATE, login);
            context.sendBroadcast(intent);
        }
    }
}
