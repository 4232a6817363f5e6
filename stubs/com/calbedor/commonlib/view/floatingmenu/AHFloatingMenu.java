// Stand-in for the maker's commonlib AHFloatingMenu: a floating 发布 button that opens a column of
// buttons (its children); expand/collapse show and hide them and tell the listener.
package com.calbedor.commonlib.view.floatingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AHFloatingMenu extends LinearLayout {
    public interface OnFloatingMenuListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    private AHFloatingButton mAddButton;
    private boolean mExpanded;
    private OnFloatingMenuListener mListener;
    private int mAddButtonSize;
    private int mLabelsStyle;
    private int mLabelsPosition;

    public AHFloatingMenu(Context context) {
        super(context);
        init(context);
    }

    public AHFloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHFloatingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mAddButton = new AHFloatingButton(context);
        mAddButton.setTitle("发布");
        mAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mAddButton);
        showButtons(false);
    }

    public void setAddButtonColorNormal(int color) {
        mAddButton.setColorNormal(color);
    }

    public void setAddButtonColorPressed(int color) {
        mAddButton.setColorPressed(color);
    }

    public void setAddButtonSize(int size) {
        mAddButtonSize = size;
    }

    public void setLabelsStyle(int style) {
        mLabelsStyle = style;
    }

    public void setLabelsPosition(int position) {
        mLabelsPosition = position;
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingMenuListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!mExpanded) {
            mExpanded = true;
            showButtons(true);
            if (mListener != null) {
                mListener.onMenuExpanded();
            }
        }
    }

    public void collapse() {
        if (mExpanded) {
            mExpanded = false;
            showButtons(false);
            if (mListener != null) {
                mListener.onMenuCollapsed();
            }
        }
    }

    private void showButtons(boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mAddButton) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }
}
