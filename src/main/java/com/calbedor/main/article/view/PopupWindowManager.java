/*
 * Manages one PopupWindow that wraps content inflated from a layout id. showStatusPopup places the
 * content at the anchor view's on-screen top-left corner plus the stored x/y offsets. The offsets
 * can be changed between calls, and findViewById reaches into the content, even before the first
 * show, so callers can fill it in.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 创建实体管理顶部浮窗
 */
public class PopupWindowManager {

    private Context mContext;
    private View mWindowView;
    private PopupWindow mPopupWindow;
    /**
     * Offsets are pixels added to the anchor's screen position. For example, an anchor at (100,
     * 400) with offsets (0, -50) puts the popup at (100, 350).
     */
    private int OFFSET_X = 0;//需要手动设置偏移值得到目标效果
    private int OFFSET_Y = 0;//需要手动设置偏移值得到目标效果

    public PopupWindowManager(Context context, int reslayout, int offset_x, int offset_y) {
        // The popup is wrap-content in both directions and focusable, so it takes input focus
        // while it is shown.
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        this.mContext = context;
        this.OFFSET_X = offset_x;
        this.OFFSET_Y = offset_y;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent; the same view object is reused on every show.
        mWindowView = inflater.inflate(reslayout, null);
    }

    public void showStatusPopup(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Point point = new Point(location[0], location[1]);
        // The same content view is set again on each show.
        mPopupWindow.setContentView(mWindowView);
        // With NO_GRAVITY, the x/y values are used as screen coordinates from the top-left corner,
        // which matches the getLocationOnScreen origin.
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, point.x + OFFSET_X, point.y + OFFSET_Y);

    }

    public void setOffsetX(int offset_x) {
        OFFSET_X = offset_x;
    }

    public void setOffsetY(int offset_y) {
        OFFSET_Y = offset_y;
    }

    public void setOffset(int offset_x, int offset_y) {
        OFFSET_X = offset_x;
        OFFSET_Y = offset_y;
    }
    public View findViewById(int resId) {
        return mWindowView.findViewById(resId);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }


}
