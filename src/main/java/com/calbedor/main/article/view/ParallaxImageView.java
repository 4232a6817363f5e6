/*
 * Draws its picture scaled to the view's width and shifts it up by a share of the part that does
 * not fit, so a scrolling parent can pan the picture by calling setParallaxPercent with the view's
 * position.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calbedor.main.article.common.view.adv.EqualRatioImageView;

/**
 * 视差图片：视图高度 = 宽度 × ratio(由 EqualRatioImageView 量出)；图片按宽度缩放后比视图高，
 * 随视图在父容器中的位置(setParallaxPercent)上下移动显示的部分。
 */
public class ParallaxImageView extends EqualRatioImageView {
    /** 0 显示图片顶部，1 显示图片底部 */
    private float mPercent;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * top: 视图在父容器中的顶部位置；parentHeight: 父容器高度；offset: 额外偏移。
     * 视图从父容器底部移到顶部时，显示位置从图片顶部移到底部。
     */
    public void setParallaxPercent(int top, int parentHeight, int offset) {
        int range = parentHeight - getHeight();
        // e.g. parent 1000, view 400: range 600, so top 600 gives 0, top 300 gives 0.5 and top 0
        // gives 1; with no room (range 0 or less) the percent stays 0.
        float percent = range <= 0 ? 0f : 1f - (float) (top - offset) / range;
        mPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getParallaxPercent() {
        return mPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            super.onDraw(canvas);
            return;
        }
        float scale = (float) getWidth() / d.getIntrinsicWidth();
        int drawHeight = (int) (d.getIntrinsicHeight() * scale);
        // e.g. width 500 and picture 1000x1200: scale 0.5, drawHeight 600, view height 400, extra
        // 200; percent 0.5 shifts the picture up 100.
        int extra = Math.max(0, drawHeight - getHeight());
        int save = canvas.save();
        canvas.translate(0, -extra * mPercent);
        d.setBounds(0, 0, getWidth(), drawHeight);
        d.draw(canvas);
        canvas.restoreToCount(save);
    }
}
