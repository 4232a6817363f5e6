/*
 * A FrameLayout base class that animates changes in its own measured height by driving the bottom
 * margin of its LinearLayout params. A pre-draw listener notices a height different from the last
 * recorded one and slides the view from the old height to the new one; collapse slides it to zero
 * space and then resets. The state field blocks a new animation from starting while one is
 * running. Subclasses provide content and visibility through the abstract methods and the empty
 * start/end hooks.
 */
package com.calbedor.main.article.common.view.adv;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.article.common.bean.CreativeAdvertEntity;
import com.calbedor.main.article.util.LogUtil;

/**
 * 可展开收起的父容器 子布局继承该类， 定义布局和显示隐藏逻辑
 *
 */
public abstract class ExpandableLayout extends FrameLayout {

    public enum ExpandState {
        ANIMATING, IDLE_EXPANDED, IDLE_COLLAPSE;
    }

    private static final String TAG = "ExpandableLayout";

    /**
     * The layout starts collapsed; collapse acts only from IDLE_EXPANDED, which is reached only at
     * the end of an expand animation.
     */
    private ExpandState state = ExpandState.IDLE_COLLAPSE;

    public ExpandState getState() {
        return state;
    }

    /**
     * This bypasses the guards in onPreDraw and collapse.
     */
    public void setState(ExpandState state) {
        this.state = state;
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAnimationHook();
    }

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * oldHeight is the height recorded when the last expand finished, and it is reset to 0 after a
     * collapse. targetHeight is the measured height when the current expand began.
     */
    private int oldHeight = 0;
    private int targetHeight = 0;

    private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

    public void setAnimationHook() {
        mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // For example, after a collapse oldHeight is 0; once a subclass shows content
                // measuring 400px, the margin animates from -400 to 0, revealing the view
                // gradually in its LinearLayout parent.
                if (getMeasuredHeight() != oldHeight && state != ExpandState.ANIMATING) {
                    state = ExpandState.ANIMATING;
                    onExpandStart();
                    // This cast requires the parent to be a LinearLayout. The params kept here are
                    // later reused by setBottomMargin and collapse.
                    mLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                    targetHeight = getMeasuredHeight();
                    LogUtil.d(TAG, "target:" + targetHeight + " old:" + oldHeight);
                    final ValueAnimator animator = ValueAnimator.ofInt(oldHeight - targetHeight, 0);
                    animator.setDuration(300);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = (int) animation.getAnimatedValue();
                            setBottomMargin(height);
                        }
                    });
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Recording the new height keeps the listener quiet until the measured
                            // height changes again.
                            state = ExpandState.IDLE_EXPANDED;
                            oldHeight = targetHeight;
                            onExpandEnd();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator.start();
                    // Returning false skips this frame's draw, so the view is not drawn once at
                    // full height before the first animated margin is applied.
                    return false;
                }
                return true;
            }
        };
        this.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    public abstract void setAdData(CreativeAdvertEntity commonAdEntity);

    public void collapse() {
        if (state == ExpandState.IDLE_EXPANDED) {
            onCollapseStart();
            state = ExpandState.ANIMATING;
            // For example, a 400px view goes from margin 0 to -400, taking no space by the end.
            ValueAnimator animator = ValueAnimator.ofInt(0, -getMeasuredHeight());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    setBottomMargin(height);
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    oldHeight = targetHeight;
                    // The margin is restored to 0 before onCollapseEnd hides the content, and
                    // oldHeight is reset so the next expand animates up from 0.
                    mLayoutParams.bottomMargin = 0;
                    setLayoutParams(mLayoutParams);
                    oldHeight = 0;
                    // The hook runs while the state is still ANIMATING, and the state becomes
                    // IDLE_COLLAPSE only afterwards.
                    onCollapseEnd();
                    state = ExpandState.IDLE_COLLAPSE;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
        }
    }

    public abstract void hide();

    public abstract void expand();

    protected void onCollapseStart() {
    }

    protected void onCollapseEnd() {
    }

    protected void onExpandStart() {
    }

    protected void onExpandEnd() {
    }

    public void onSkinChanged() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding prevents a second registration when the view is attached again.
        if (mPreDrawListener != null) {
            getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
            getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPreDrawListener != null) {
            // Removing the listener on detach stops it from firing for a view that is no longer in
            // the window.
            getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBottomMargin(int bottomMargin) {
        // This does nothing until the first expand has captured the layout params.
        if (mLayoutParams != null) {
            mLayoutParams.bottomMargin = bottomMargin;
            setLayoutParams(mLayoutParams);
        }
    }

}
