/*
 * Holds static view helpers with no state: hiding or moving the refreshable top tip and showing a
 * two-button confirm dialog whose clicks come back to a PromptListener as a CLICK_LISTENER value.
 * The others toggle visibility and test whether a touch falls inside a view on screen.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;

/**
 * View操作工具
 */

public class ViewUtils {
    public interface PromptListener {
        public void onClick(CLICK_LISTENER listener);
    }

    /**
     * showDialogPrompt reports only LEFT and RITHT, and CEBTER is not produced here.
     */
    public enum CLICK_LISTENER {
        LEFT, CEBTER, RITHT
    }

    public static void snackBarHide(RefreshableTopViewHolder refreshableTopViewHolder) {
        if (refreshableTopViewHolder != null) {
            TipViewController.hideTip(refreshableTopViewHolder);
        }
    }

    /**
     * With a list view, this passes the first visible item to the tip view's onScroll. With a null
     * view, it treats the call as a header pull.
     */
    public static void snackBarHide(RefreshableTopViewHolder refreshableTopViewHolder, AbsListView view, int firstVisibleItem) {
        if (refreshableTopViewHolder != null && refreshableTopViewHolder.getRefreshableTopView() != null) {
            if (view != null) {
                refreshableTopViewHolder.getRefreshableTopView().onScroll(view, firstVisibleItem);
            } else {
                refreshableTopViewHolder.getRefreshableTopView().onPullHeader();
            }
        }
    }

    /**
     * 显示确定/取消对话框
     * 
     * @param promptListener
     */
    public static AHCustomDialog showDialogPrompt(Context context, String title, String msg, String left, String right, final PromptListener promptListener) {
        // The right label and listener go into the dialog's first button slot and the left ones
        // into the second. promptListener must be non-null, since each click calls it without a
        // check.
        AHCustomDialog dialog = AHCustomDialog.showOKAndCancelDialog(context, title, msg, right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptListener.onClick(CLICK_LISTENER.RITHT);
            }
        }, left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptListener.onClick(CLICK_LISTENER.LEFT);
            }
        });
        return dialog;
    }

    /**
     * 隐藏
     * 
     * @param v
     */
    public static void setViewGone(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * 显示
     * 
     * @param v
     */
    public static void setViewVisible(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Method 判断点击事件是否在View内部
     * 
     * @param view
     *            view控件
     * @param motionEvent
     *            触摸事件
     * @return boolean true,在内部; false, 在外部
     */
    public static boolean isTouchViewInline(View view, MotionEvent motionEvent) {
        boolean inline = false;
        if (null != view) {
            // 获取点击press的位置
            // getRawX 代表触屏位置，自动换算到屏幕宽度
            float left = motionEvent.getRawX();
            float top = motionEvent.getRawY();
            int[] location = new int[2];
            // getLocationOnScreen 获取对当前屏幕左上角的绝对坐标
            view.getLocationOnScreen(location);
            int w = view.getWidth();
            int h = view.getHeight();
            // Raw event coordinates and getLocationOnScreen are both screen-absolute, so they
            // compare directly. Edges count as inside: a view at (100, 200) sized 50x40 accepts x
            // from 100 to 150 and y from 200 to 240. A null view gives false.
            if ((left >= location[0] && left <= (location[0] + w)) && (top >= location[1] && top <= (location[1] + h))) {
                inline = true;
            }
        }
        return inline;
    }

}
