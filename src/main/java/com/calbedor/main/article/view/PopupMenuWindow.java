/*
 * Attaches a long-press menu to a view: each long press builds a new horizontal row of text items,
 * shows it in a PopupWindow at the anchor's screen position and reports item clicks by index. An
 * optional state listener decides whether the menu goes above or below and is told when it opens
 * and closes. mPopupWindow holds the most recently shown window.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The small menu (复制 / 分享 / 举报 ...) a long press on a comment opens above the comment, or
 * below it when the listener says there is no room above.
 */
public class PopupMenuWindow {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(int position);
    }

    public interface OnPopupStateListener {
        /** y is the anchor's top on screen. */
        boolean needShowBelow(int y);

        void onPopupStateChanged(boolean show);
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private OnPopupStateListener mStateListener;

    public PopupMenuWindow(Context context) {
        mContext = context;
    }

    public void setOnPopupStateListener(OnPopupStateListener listener) {
        mStateListener = listener;
    }

    public PopupWindow getmPopupWindow() {
        return mPopupWindow;
    }

    /** Makes a long press on anchor open a menu of these items. */
    public void bind(final View anchor, final List<String> items, final OnPopupItemClickListener listener) {
        // Returning true consumes the long press, so no click follows it.
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                show(anchor, items, listener);
                return true;
            }
        });
    }

    private void show(View anchor, List<String> items, final OnPopupItemClickListener listener) {
        LinearLayout menu = new LinearLayout(mContext);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        menu.setBackgroundColor(Color.parseColor("#E6333333"));
        // Ten density-independent pixels, e.g. 30 px at density 3.
        int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each item's click handler reports its own index.
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first runs the dismiss listener, so onPopupStateChanged(false)
                    // comes before the item callback.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    if (listener != null) {
                        listener.onPopupItemClick(position);
                    }
                }
            });
            menu.addView(item);
        }
        mPopupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mStateListener != null) {
                    mStateListener.onPopupStateChanged(false);
                }
            }
        });
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The menu is measured before showing so its height is known for placing it above the
        // anchor.
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Without a state listener the menu always goes above.
        boolean below = mStateListener != null && mStateListener.needShowBelow(location[1]);
        // Above, the menu's bottom meets the anchor's top, e.g. anchor top 800 and menu height 120
        // give y 680; below, y is the anchor's bottom.
        int y = below ? location[1] + anchor.getHeight() : location[1] - menu.getMeasuredHeight();
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
        if (mStateListener != null) {
            mStateListener.onPopupStateChanged(true);
        }
    }
}
