// Stand-in for the maker's commonlib AHFloatingButton: a floating button showing its title (white) beside
// its icon, in normal/pressed colours (kept as a colour-state background).
package com.calbedor.commonlib.view.floatingmenu;

import android.content.res.ColorStateList;

public class AHFloatingButton extends android.widget.Button {
    private String mTitle;
    private int mColorNormal;
    private int mColorPressed;

    public AHFloatingButton(android.content.Context context) {
        super(context);
    }

    public AHFloatingButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHFloatingButton(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTitle(String title) {
        mTitle = title;
        setText(title);
        setContentDescription(title);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        updateColors();
    }

    public void setColorPressed(int color) {
        mColorPressed = color;
        updateColors();
    }

    public void setIcon(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    private void updateColors() {
        setTextColor(android.graphics.Color.WHITE);
        setBackgroundTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{mColorPressed, mColorNormal}));
    }
}
