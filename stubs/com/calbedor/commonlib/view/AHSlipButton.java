// Stand-in for the maker's commonlib AHSlipButton: an on/off switch (Android's CheckBox) that names itself to its listener.
package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AHSlipButton extends CheckBox {
    public interface OnChangedListener {
        void OnChanged(String strName, boolean CheckState);
    }

    private OnChangedListener mListener;
    private String mName = "";

    public AHSlipButton(Context context) {
        this(context, null);
    }

    public AHSlipButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public AHSlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnCheckedChangeListener((b, checked) -> {
            if (mListener != null) {
                mListener.OnChanged(mName, checked);
            }
        });
    }

    public void SetOnChangedListener(String name, OnChangedListener l) {
        mName = name;
        mListener = l;
    }

    public void setOnChangedListener(String name, OnChangedListener l) {
        SetOnChangedListener(name, l);
    }

    public void setCheck(boolean checked) {
        setChecked(checked);
    }
}
