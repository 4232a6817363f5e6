// Stand-in for the maker's commonlib AHCompatPopupWindow: a PopupWindow (focusable, dismissed by a tap outside).
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class AHCompatPopupWindow extends android.widget.PopupWindow {
    public AHCompatPopupWindow() {
        super();
        init();
    }

    public AHCompatPopupWindow(Context context) {
        super(context);
        init();
    }

    public AHCompatPopupWindow(int width, int height) {
        super(width, height);
        init();
    }

    public AHCompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        init();
    }

    public AHCompatPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
