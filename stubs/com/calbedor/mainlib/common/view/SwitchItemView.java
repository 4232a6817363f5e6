// Stand-in for the maker's mainlib SwitchItemView: a settings row with a title and an on/off switch.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwitchItemView extends LinearLayout {
    public interface OnSwitchChangeListener {
        void onSwitch(CompoundButton buttonView, boolean isChecked);
    }

    private final TextView vTitle;
    private final CheckBox vSwitch;
    private OnSwitchChangeListener mListener;

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        vTitle = new TextView(context);
        addView(vTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        vSwitch = new CheckBox(context);
        addView(vSwitch);
        vSwitch.setOnCheckedChangeListener((b, checked) -> {
            if (mListener != null) {
                mListener.onSwitch(b, checked);
            }
        });
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public void setChecked(boolean checked) {
        vSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return vSwitch.isChecked();
    }

    public CompoundButton getSwitchView() {
        return vSwitch;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener l) {
        mListener = l;
    }
}
