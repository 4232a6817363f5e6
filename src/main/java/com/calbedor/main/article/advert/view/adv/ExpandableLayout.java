/*
 * Base view that animates an advert body opening and closing by driving the bottom margin of its
 * LinearLayout layout params. Subclasses call addPreDrawListener and then show their content. On
 * the next pre-draw where the measured height differs from the last settled height and the state
 * is IDLE_COLLAPSE, the hook animates the margin from minus the height gained up to 0 and ends in
 * IDLE_EXPANDED. collapse animates the margin from 0 to minus the full height, then resets it,
 * zeroes the settled height and ends in IDLE_COLLAPSE. Subclasses react through the start and end
 * hooks.
 */
package com.calbedor.main.article.advert.view.adv;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.util.LogUtil;

/**
 * 广告可展开的layout的基类
 */
public abstract class ExpandableLayout extends FrameLayout
{
    private static final String          TAG                 = "ExpandableLayout";

    /**
     * Shared by both animations: IDLE_COLLAPSE goes to ANIMATING and then IDLE_EXPANDED, and back
     * the same way; expand and collapse requests made while ANIMATING are ignored.
     */
    private ExpandState                  state               = ExpandState.IDLE_COLLAPSE;
    private static final int             ANIM_DURATION       = 300;                                 // ms
    /**
     * Height at the end of the last expand; reset to 0 after a collapse, so the next expand starts
     * from no occupied space.
     */
    private int                          oldHeight           = 0;
    private int                          targetHeight        = 0;
    /**
     * Captured when an expand starts; until then setBottomMargin does nothing.
     */
    private LinearLayout.LayoutParams    mLayoutParams;

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    /**
     * Remembers that the hook should be registered, so onAttachedToWindow can add it again after a
     * detach removed it.
     */
    private boolean mPreDrawListenerAdded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createAnimationHook();
    }

    public ExpandState getState() {
        return state;
    }

    public void setState(ExpandState state) {
        this.state = state;
    }

    public void createAnimationHook() {
        mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener()
        {

            @Override
            public boolean onPreDraw() {
                // A frame with unchanged height, a running animation or an already expanded layout
                // passes through untouched.
                if (getMeasuredHeight() == oldHeight || state == ExpandState.ANIMATING
                        || state == ExpandState.IDLE_EXPANDED) {
                    return true;
                }
                state = ExpandState.ANIMATING;
                onExpandStart();
                // The cast requires the parent to be a LinearLayout.
                mLayoutParams = (android.widget.LinearLayout.LayoutParams) getLayoutParams();
                targetHeight = getMeasuredHeight();

                LogUtil.d(TAG, "target:" + targetHeight + " old:" + oldHeight);
                // Example: oldHeight 0 and a measured height of 400 animate the margin from -400
                // to 0, so the space the view takes grows from 0 to 400 over 300 ms.
                ValueAnimator animator = ValueAnimator.ofInt(oldHeight - targetHeight, 0);
                animator.setDuration(ANIM_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setBottomMargin((int) animation.getAnimatedValue());
                    }
                });
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addListener(new Animator.AnimatorListener()
                {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        state = ExpandState.IDLE_EXPANDED;
                        oldHeight = targetHeight;
                        onExpandEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animator.start();
                // Returning false cancels this frame, so the full-height layout is not drawn
                // before the first negative margin applies.
                return false;
            }
        };
    }

    public void removePreDrawListener() {
        mPreDrawListenerAdded = false;
        this.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
    }

    public void addPreDrawListener() {
        mPreDrawListenerAdded = true;
        this.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPreDrawListenerAdded) {
            // Removing before adding keeps the hook from being registered twice if it is still
            // present.
            getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only unregisters; the flag is kept so a later attach restores the hook.
        getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        super.onDetachedFromWindow();
    }

    public void collapse() {
        // Calls made while collapsed or animating are ignored.
        if (state == ExpandState.IDLE_EXPANDED) {
            onCollapseStart();
            state = ExpandState.ANIMATING;
            // Example: a 400-pixel-tall view slides its margin from 0 to -400, taking up no space
            // at the end.
            ValueAnimator animator = ValueAnimator.ofInt(0, -getMeasuredHeight());
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setBottomMargin((int) animation.getAnimatedValue());
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener()
            {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    oldHeight = targetHeight;
                    // The margin is reset to 0 after the animation, and onCollapseEnd runs while
                    // the state is still ANIMATING; the state becomes IDLE_COLLAPSE only after the
                    // hook returns.
                    mLayoutParams.bottomMargin = 0;
                    setLayoutParams(mLayoutParams);
                    oldHeight = 0;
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * @param bottomMargin 底部外边距
     */
    public void setBottomMargin(int bottomMargin) {
        // No-op before the first expand has captured the layout params.
        if (mLayoutParams != null) {
            mLayoutParams.bottomMargin = bottomMargin;
            setLayoutParams(mLayoutParams);
        }
    }

    /**
     * 设置广告数据抽象方法
     * @param adEntity 广告实体
     */
    public abstract void setAdData(AdvertCreativeEntity adEntity);

    /**
     * 隐藏抽象方法
     */
    public abstract void hide();

    protected void onCollapseStart() {
    }

    protected void onCollapseEnd() {
    }

    protected void onExpandStart() {
    }

    protected void onExpandEnd() {
    }

    /**
     * ExpandableAdPicWrapper and ExpandableVideoWrapper implement it by adding the pre-draw hook
     * and then making their body visible.
     */
    public abstract void expand();

    /**
     * 动画展开状态
     */
    public static enum ExpandState
    {
        ANIMATING, IDLE_EXPANDED, IDLE_COLLAPSE
    }

    /**
     * 换肤
     */
    public void onSkinChanged() {
    };

}
