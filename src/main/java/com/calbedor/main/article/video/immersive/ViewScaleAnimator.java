/*
 * ValueAnimator that moves and resizes one target view and can also blend a background view's
 * colour. Callers set start and end pairs through the setters before starting. On each frame the
 * listener turns the animated value into a fraction and interpolates only the properties whose
 * pair was set.
 */
package com.calbedor.main.article.video.immersive;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ViewScaleAnimator extends ValueAnimator {

    /**
     * -1 marks a pair as unset, and a property animates only when both ends differ from -1, so -1
     * cannot serve as a real width, height or coordinate.
     */
    private int startW = -1, endW = -1, startH = -1, endH = -1, startColor, endColor;
    private float startX = -1, endX = -1, startY = -1, endY = -1;
    private View target, background;

    public ViewScaleAnimator(View target) {
        this.target = target;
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

    private void init() {
        // The value runs from 1 to 1000 and is divided by 1000, giving a fraction from 0.001 to 1;
        // at 500, a width set from 100 to 300 becomes 100 + 0.5 × 200 = 200.
        setFloatValues(1f, 1000);
        addUpdateListener(new AnimatorUpdateListener() {

            private IntEvaluator mEvaluatorInt = new IntEvaluator();
            private FloatEvaluator mFloatEvaluator = new FloatEvaluator();
            private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue()) / 1000.00f;
                boolean needRequestLayout = false;
                // Width and height are written into the target's existing LayoutParams, so the
                // target must already have them when the animation runs.
                ViewGroup.LayoutParams params = target.getLayoutParams();
                if (startW != -1 && endW != -1) {
                    params.width = mEvaluatorInt.evaluate(value, startW, endW);
                    needRequestLayout = true;
                }

                if (startH != -1 && endH != -1) {
                    params.height = mEvaluatorInt.evaluate(value, startH, endH);
                    needRequestLayout = true;
                }

                if (startX != -1 && endX != -1) {
                    target.setX(mFloatEvaluator.evaluate(value, startX, endX));
                }

                if (startY != -1 && endY != -1) {
                    target.setY(mFloatEvaluator.evaluate(value, startY, endY));
                }
                if (background != null) {
                    // The colour is updated on every frame once a background view is set; the
                    // colours have no unset marker.
                    background.setBackgroundColor((Integer) mArgbEvaluator.evaluate(value, startColor, endColor));
                }

                // Layout is requested only after a size change, because setX and setY move the
                // view without a layout pass.
                if (needRequestLayout) {
                    target.requestLayout();
                }
            }
        });
    }

}
