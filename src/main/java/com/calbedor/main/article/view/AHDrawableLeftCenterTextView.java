/*
 * Centers a left compound drawable together with its text. It measures their combined width and
 * shifts the whole drawing right by half of the free space. Without a left drawable, or when the
 * content fills the width, it draws as a plain TextView.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中的 TextView：绘制前把内容整体平移到中间。
 */
public class AHDrawableLeftCenterTextView extends TextView {
    public AHDrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public AHDrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHDrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 图标+间距+文字的总宽度 */
    public int getContentWidth() {
        Drawable left = getCompoundDrawables()[0];
        float textWidth = getPaint().measureText(getText().toString());
        // The drawable padding counts only when a left drawable exists. The text is measured as a
        // single line with the current paint.
        int drawableWidth = left == null ? 0 : left.getIntrinsicWidth() + getCompoundDrawablePadding();
        return (int) (textWidth + drawableWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // A width of 400 with paddings of 20 on each side and content of 200 gives an offset
            // of 80.
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - getContentWidth()) / 2f;
            // A zero or negative offset leaves no room to center, so nothing is shifted.
            if (offset > 0) {
                // save and restore keep the translation from carrying over to later drawing on the
                // same canvas.
                canvas.save();
                canvas.translate(offset, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
