// Stand-in for the maker's mainlib FontSizeItemView: a settings row that picks one of the font sizes (小 中 大 特大; type = index).
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FontSizeItemView extends LinearLayout {
    public interface OnChangeListener {
        void onChanged(int currentType);
    }

    private static final String[] NAMES = {"小", "中", "大", "特大"};
    private final TextView[] vItems = new TextView[NAMES.length];
    private int mType = -1;
    private OnChangeListener mListener;

    public FontSizeItemView(Context context) {
        this(context, null);
    }

    public FontSizeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0; i < NAMES.length; i++) {
            final int type = i;
            TextView tv = new TextView(context);
            tv.setText(NAMES[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(v -> {
                if (type != mType) {
                    setFontSizeType(type);
                    if (mListener != null) {
                        mListener.onChanged(type);
                    }
                }
            });
            vItems[i] = tv;
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setFontSizeType(int type) {
        mType = type;
        for (int i = 0; i < vItems.length; i++) {
            vItems[i].setSelected(i == type);
            vItems[i].setTextColor(i == type ? 0xFF3B7CEC : 0xFF333333);
        }
    }

    public int getFontSizeType() {
        return mType;
    }

    public void setOnChangeListener(OnChangeListener l) {
        mListener = l;
    }
}
