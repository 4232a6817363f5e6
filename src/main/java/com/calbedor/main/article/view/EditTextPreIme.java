package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An input box that hands keys to a listener before the input method sees them (so Back while
 * typing can close the panel the box sits in).
 */
public class EditTextPreIme extends EditText {

    public interface OnKeyPreImeListener {
        /** true when the key was handled. */
        boolean onKey(View v, KeyEvent event);
    }

    private OnKeyPreImeListener mOnKeyPreImeListener;

    public EditTextPreIme(Context context) {
        super(context);
    }

    public EditTextPreIme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        mOnKeyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (mOnKeyPreImeListener != null && mOnKeyPreImeListener.onKey(this, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
