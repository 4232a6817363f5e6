/*
 * Runs one float animation from 1 to 1000 and, on each frame, interpolates every property that has
 * a start/end pair: width, height, X, Y, scale and background color. It writes the results onto a
 * target view. Callers create it with the target, call the setters for the properties they want,
 * then set a duration and start it like any ValueAnimator. The update listener reads the shared
 * range fields on every frame, so a setter called mid-animation takes effect on the next frame.
 */
package com.calbedor.main.article.navigation.adapter;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ArticleViewAnimator extends ValueAnimator {
    /**
     * Target view's weak reference
     */
    private WeakReference<View> targetRef;

    /**
     * Background target view
     */
    private View background;

    private int startColor;
    private int endColor;

    /**
     * A -1 at either end of a pair marks that property as not animated, so no range below can
     * begin or end at -1.
     */
    private int startW = -1;
    private int endW = -1;
    private int startH = -1;
    private int endH = -1;
    private float startX = -1;
    private float endX = -1;
    private float startY = -1;
    private float endY = -1;

    private float startScaleX = -1;
    private float endScaleX = -1;
    private float startScaleY = -1;
    private float endScaleY = -1;

    public ArticleViewAnimator(View target) {
        super();
        targetRef = new WeakReference<>(target);
        init();
    }

    public void setBackground(View background,int startColor,int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.background = background;
    }

    public void setWidth(int startW,int endW) {
        this.startW = startW;
        this.endW = endW;
    }

    public void setHeight(int startH,int endH) {
        this.startH = startH;
        this.endH = endH;
    }

    public void setX(float startX,float endX) {
        this.startX = startX;
        this.endX = endX;
    }

    public void setY(float startY,float endY) {
        this.startY = startY;
        this.endY = endY;
    }

    public void setScaleX(float startScaleX,float endScaleX) {
        this.startScaleX = startScaleX;
        this.endScaleX = endScaleX;
    }

    public void setScaleY(float startScaleY,float endScaleY) {
        this.startScaleY = startScaleY;
        this.endScaleY = endScaleY;
    }

    private void init() {
        // Dividing by 1000 in the listener turns this range into an interpolation fraction from
        // 0.001 to 1.0.
        setFloatValues(1, 1000);
        addUpdateListener(new AnimatorUpdateListener() {
            private IntEvaluator mEvaluatorInt = new IntEvaluator();
            private FloatEvaluator mFloatEvaluator = new FloatEvaluator();
            private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View target = targetRef.get();
                if (target != null) {
                    // Example: an animated value of 500 gives progress 0.5, so a width range of
                    // 100 to 300 yields 100 + 0.5 × 200 = 200.
                    float progress = (float) animation.getAnimatedValue()/1000;
                    boolean isNeedLayout = false;
                    // Width and height are written into the existing layout params object, and
                    // they take effect through the requestLayout call below.
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                    if (startW != -1 && endW != -1) {
                        layoutParams.width = mEvaluatorInt.evaluate(progress, startW, endW);
                        isNeedLayout = true;
                    }
                    if (startH != -1 && endH != -1) {
                        layoutParams.height = mEvaluatorInt.evaluate(progress, startH, endH);
                        isNeedLayout = true;
                    }
                    if (startX != -1 && endX != -1) {
                        target.setX(mFloatEvaluator.evaluate(progress, startX, endX));
                        isNeedLayout = true;
                    }
                    if (startY != -1 && endY != -1) {
                        target.setY(mFloatEvaluator.evaluate(progress, startY, endY));
                        isNeedLayout =true;
                    }
                    if (startScaleX != -1 && endScaleX != -1) {
                        target.setScaleX(mFloatEvaluator.evaluate(progress, startScaleX, endScaleX));
                        isNeedLayout =true;
                    }
                    if (startScaleY != -1 && endScaleY != -1) {
                        target.setScaleY(mFloatEvaluator.evaluate(progress, startScaleY, endScaleY));
                        isNeedLayout =true;
                    }
                    if (background != null) {
                        // ArgbEvaluator blends each color channel separately and returns a boxed
                        // Integer, hence the cast.
                        background.setBackgroundColor((Integer)mArgbEvaluator.evaluate(progress, startColor, endColor));
                    }
                    // Any of the six geometry or scale properties sets this flag, not just width
                    // and height.
                    if(isNeedLayout) {
                        target.requestLayout();
                    }
                }
            }
        });
    }
}
