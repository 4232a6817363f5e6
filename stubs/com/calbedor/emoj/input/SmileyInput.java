// Stand-in for the maker's emoji input box (SmileyInput): a bottom input bar added to the given root with a
// header (forward check box, picture button), a text field and a send button. Send hands the text to the
// app's EmotionTextInputListener.input; show/hide report through show(boolean). No emoji panel.
package com.calbedor.emoj.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileyInput extends LinearLayout {

    public interface EmotionTextInputListener {
        void input(Editable editable);

        void show(boolean status);
    }

    public static class HeaderView extends LinearLayout {
        private final CheckBox mCheckBox;
        private final ImageView mImageSelect;

        public HeaderView(Context context) {
            super(context);
            mCheckBox = new CheckBox(context);
            mCheckBox.setText("同时转发");
            mImageSelect = new ImageView(context);
            addView(mCheckBox);
            addView(mImageSelect);
        }

        public CheckBox getCheckBox() {
            return mCheckBox;
        }

        public ImageView getImageSelect() {
            return mImageSelect;
        }
    }

    private final HeaderView mHeaderView;
    private final EditText mEditText;
    private final TextView mSend;
    private EmotionTextInputListener mListener;

    public SmileyInput(Context context, ViewGroup root) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mHeaderView = new HeaderView(context);
        mEditText = new EditText(context);
        mSend = new TextView(context);
        mSend.setText("发送");
        mSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        addView(mHeaderView);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSend);
        setVisibility(GONE);
        if (root != null) {
            if (root instanceof FrameLayout) {
                root.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                root.addView(this);
            }
        }
    }

    public void setInputListener(EmotionTextInputListener l) {
        mListener = l;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public HeaderView getHeaderView() {
        return mHeaderView;
    }

    public TextView getSendButton() {
        return mSend;
    }

    public void show() {
        setVisibility(VISIBLE);
        mEditText.requestFocus();
        if (mListener != null) {
            mListener.show(true);
        }
    }

    /** Hides the box; clearText empties the field (after a send went through). */
    public void hideInput(boolean clearText) {
        if (clearText) {
            mEditText.setText("");
        }
        setVisibility(GONE);
        if (mListener != null) {
            mListener.show(false);
        }
    }

    /** What the send button does: an empty text is not sent. */
    public void send() {
        if (mListener != null && mEditText.getText().toString().trim().length() > 0) {
            mListener.input(mEditText.getText());
        }
    }
}
