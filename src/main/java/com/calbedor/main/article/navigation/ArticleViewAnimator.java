/*
 * Drives one view through several property changes at once. Each setter stores a start and end
 * pair, and on every animation frame the update listener turns progress into a fraction and
 * interpolates each pair that was set onto the target's width, height, position and scale, plus an
 * optional background view's color. The listener reads the fields live on each frame, so setters
 * are meant to be called before start.
 */
package com.calbedor.main.article.navigation;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ArticleViewAnimator extends ValueAnimator {

    private int startColor;
    private int endColor;
    private View background;

    /**
     * -1 marks a pair as unset, and a pair is applied only when both ends differ from -1, so -1
     * itself cannot be animated to or from.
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

    /**
     * Held weakly so a running animation does not keep the view alive; frames after the view is
     * collected do nothing.
     */
    private WeakReference<View> targetRef;

    public ArticleViewAnimator(View target) {
        targetRef = new WeakReference<>(target);
        init();
    }

    public void setBackground(View background, int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.background = background;
    }

    public void setWidth(int startW, int endW) {
        this.startW = startW;
        this.endW = endW;
    }

    public void setHeight(int startH, int endH) {
        this.startH = startH;
        this.endH = endH;
    }

    public void setX(float startX, float endX) {
        this.startX = startX;
        this.endX = endX;
    }

    public void setY(float startY, float endY) {
        this.startY = startY;
        this.endY = endY;
    }

    public void setScaleX(float startScaleX, float endScaleX) {
        this.startScaleX = startScaleX;
        this.endScaleX = endScaleX;
    }

    public void setScaleY(float startScaleY, float endScaleY) {
        this.startScaleY = startScaleY;
        this.endScaleY = endScaleY;
    }

    private void init() {
        // The value runs from 1 to 1000 and is divided by 1000 below, giving a fraction from 0.001
        // to 1.0.
        setFloatValues(1, 1000);
        addUpdateListener(new AnimatorUpdateListener() {

            private IntEvaluator mEvaluatorInt = new IntEvaluator();
            private FloatEvaluator mFloatEvaluator = new FloatEvaluator();
            private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View target = targetRef.get();
                if (target == null) {
                    return;
                }

                // Example: an animated value of 500 gives 0.5, so a width pair of 100 to 300
                // yields 200.
                final float percent = (float) animation.getAnimatedValue() / 1000;
                boolean shouldLayout = false;
                // Width and height are written into the existing layout params object in place,
                // and they only take effect after the layout request at the end.
                ViewGroup.LayoutParams params = target.getLayoutParams();

                if (startW != -1 && endW != -1) {
                    params.width = mEvaluatorInt.evaluate(percent, startW, endW);
                    shouldLayout = true;
                }

                if (startH != -1 && endH != -1) {
                    params.height = mEvaluatorInt.evaluate(percent, startH, endH);
                    shouldLayout = true;
                }

                if (startX != -1 && endX != -1) {
                    target.setX(mFloatEvaluator.evaluate(percent, startX, endX));
                    shouldLayout = true;
                }

                if (startY != -1 && endY != -1) {
                    target.setY(mFloatEvaluator.evaluate(percent, startY, endY));
                    shouldLayout = true;
                }

                if (startScaleX != -1 && endScaleX != -1) {
                    target.setScaleX(mFloatEvaluator.evaluate(percent, startScaleX, endScaleX));
                    shouldLayout = true;
                }

                if (startScaleY != -1 && endScaleY != -1) {
                    target.setScaleY(mFloatEvaluator.evaluate(percent, startScaleY, endScaleY));
                    shouldLayout = true;
                }

                if (background != null) {
                    // ArgbEvaluator blends each color channel separately and returns a boxed
                    // Integer, hence the cast.
                    background.setBackgroundColor((int) mArgbEvaluator.evaluate(percent, startColor, endColor));
                }

                // Any applied property, including position and scale, triggers one layout request
                // per frame.
                if (shouldLayout) {
                    target.requestLayout();
                }
            }
        });
    }
}
