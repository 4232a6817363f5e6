/*
 * Runs a repeating light sweep across the view: the light image slides from its start to past the
 * right edge over 400 ms, then is re-posted after a pause that alternates between 200 and 700 ms.
 * isRepeat ties the cycle to the window. Attaching starts it once, and detaching clears the flag,
 * removes the pending runnable and cancels the animator, so reattaching starts a fresh cycle.
 */
package com.calbedor.main.article.smallvideo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.util.LogUtil;

/**
 * 相关视频曝光的动画
 *
 */
public class RecommendSubjectAnimView extends FrameLayout {

    private static final String TAG = RecommendSubjectAnimView.class.getSimpleName();
    private ImageView vLight;
    private boolean isRepeat;
    private long startDelay;
    private ObjectAnimator objectAnimator;
    /**
     * Checks isRepeat again, so a run that was already posted does nothing once repeating has
     * stopped.
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRepeat) {
                performAnim();
            }
        }
    };

    public RecommendSubjectAnimView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendSubjectAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSubjectAnimView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.layout_recommend_subject_tag, this);
        initView();
    }

    private void initView() {
        vLight = (ImageView) findViewById(R.id.light);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first sweep starts at once; startDelay only sets the gap after it.
        if (!isRepeat) {
            isRepeat = true;
            startDelay = 200;
            performAnim();
        }
    }

    private void performAnim() {
        if (vLight == null) {
            return;
        }
        // Widths are read again for each sweep, so the travel follows the current size; while both
        // are 0 the end value is 0 and that sweep doesn't move.
        int lightWidth = vLight.getWidth();
        objectAnimator = ObjectAnimator.ofFloat(vLight,"translationX",0, getWidth()+lightWidth);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtil.i(TAG, "---------onAnimationStart-----------");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.i(TAG, "---------onAnimationEnd-----------");
                if (isRepeat) {
                    vLight.postDelayed(animRunnable, startDelay);
                    // The gap alternates: 200 ms after the first sweep, 700 after the second, then
                    // 200 again.
                    startDelay = startDelay == 200 ? 700 : 200;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtil.i(TAG, "---------onAnimationCancel-----------");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtil.i(TAG, "---------onAnimationRepeat-----------");
            }
        });
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag and the pending runnable stops new sweeps; an animator already running
        // is cancelled.
        isRepeat = false;
        if (vLight != null) {
            vLight.removeCallbacks(animRunnable);
        }
        if (objectAnimator != null) {
            // cancel() also triggers onAnimationEnd; isRepeat is already false there, so no
            // further sweep is posted.
            objectAnimator.cancel();
        }
    }
}
