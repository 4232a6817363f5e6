// Stand-in for the maker's commonlib AppBarThemeHelper: translucent status bar with dark icons.
package com.calbedor.commonlib.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AppBarThemeHelper {

    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** 插件页嵌在父页面里时取最外层的页面 */
    public static Activity findTopActivity(Activity activity) {
        Activity top = activity;
        while (top != null && top.getParent() != null) {
            top = top.getParent();
        }
        return top;
    }

    public static int getStatusBarHeight(Context context) {
        return com.calbedor.commontools.android.ScreenUtils.getStatusBarHeight(context);
    }
}
