/*
 * Opens and closes the comment input drawer and can hide the soft keyboard on close. Opening can
 * also be delayed by 300 ms on the main thread.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;

/**
 * 评论输入抽屉的开关与软键盘。
 */
public class InputUtil {

    private static final long OPEN_DELAY = 300;

    public static void openCommentDrawer(AHUpDrawer drawer) {
        if (drawer != null) {
            drawer.openDrawer();
        }
    }

    /** 页面刚返回(如登录回来)时延迟打开，等窗口恢复焦点 */
    public static void openCommentDrawerDelayed(final AHUpDrawer drawer) {
        if (drawer == null) {
            return;
        }
        // The task is posted to the main looper, so the drawer opens on the UI thread even when
        // this method is called from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                drawer.openDrawer();
            }
        }, OPEN_DELAY);
    }

    public static void closeCommentDrawer(AHUpDrawer drawer) {
        closeCommentDrawer(drawer, false);
    }

    /**
     * @param hideKeyboard 同时收起软键盘(发送之后)
     */
    public static void closeCommentDrawer(AHUpDrawer drawer, boolean hideKeyboard) {
        if (drawer == null) {
            return;
        }
        if (hideKeyboard) {
            // The keyboard is hidden through the drawer's window token before the drawer is
            // closed.
            hideKeyboard(drawer);
        }
        drawer.closeDrawer();
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Flags 0 hides the keyboard whether it was shown explicitly or implicitly.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
