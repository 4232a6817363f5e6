/*
 * Shows a TextView with an ImageButton under it and limits the text to maxCollapsedLines lines
 * while collapsed. Changing the text or pressing the button only sets mRelayout and requests
 * layout. The next measure pass then counts the text's lines with no limit and decides whether the
 * button is needed and whether to cut the text.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;

/**
 * 可展开的文字：超过 maxCollapsedLines 行时收起并显示展开按钮，点击在展开/收起间切换。
 * 属性见 R.styleable.ExpandableTextView。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 3;

    private TextView mTv;
    private ImageButton mButton;
    private int mMaxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;
    private boolean mCollapsed = true;
    /**
     * Set whenever the text or the collapsed state changes; onMeasure clears it after working out
     * the lines, so ordinary measure passes skip the extra work.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        mMaxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        mExpandDrawable = a.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        mCollapseDrawable = a.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        a.recycle();
        mTv = new TextView(context);
        mButton = new ImageButton(context);
        mButton.setBackground(null);
        mButton.setOnClickListener(this);
        addView(mTv);
        addView(mButton);
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mTv.setText(text);
        // Empty or null text hides the whole view; onMeasure leaves mRelayout set while it is
        // GONE, so the lines are counted once it shows again.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    public CharSequence getText() {
        return mTv.getText();
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    public TextView getTextView() {
        return mTv;
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
        mRelayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;
        mButton.setVisibility(GONE);
        // The text is first measured without a limit so getLineCount gives the full count, not the
        // count left after an earlier cut.
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits, e.g. 3 lines with a limit of 3, keeps no limit and no button.
        if (mTv.getLineCount() <= mMaxCollapsedLines) {
            return;
        }
        if (mCollapsed) {
            mTv.setMaxLines(mMaxCollapsedLines);
        }
        mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
        mButton.setVisibility(VISIBLE);
        // Measured again because the line limit and the button's visibility change the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
