/*
 * A button that flips its own checked state on each click and mirrors it in the selected state, so
 * a selector drawable can show it.
 */
package com.calbedor.main.article.view.feedbackwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 反馈理由按钮：点一下选中，再点一下取消（选中时为 selected 状态）。
 */
public class CheckableButton extends Button {
    private boolean mChecked;

    public CheckableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super.performClick, so click listeners already read the new
        // state.
        mChecked = !mChecked;
        setSelected(mChecked);
        return super.performClick();
    }
}
