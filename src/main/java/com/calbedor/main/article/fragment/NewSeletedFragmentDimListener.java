/*
 * Animator update listener that dims a NewSeletedFragment's activity window: on each frame it
 * writes a new alpha into the shared layout params and applies them to the window.
 */
package com.calbedor.main.article.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

class NewSeletedFragmentDimListener implements ValueAnimator.AnimatorUpdateListener{

    final WindowManager.LayoutParams lp;
    final Activity activity;
    final NewSeletedFragment fragment;

    NewSeletedFragmentDimListener(NewSeletedFragment newSeletedFragment, WindowManager.LayoutParams params, Activity activity1){
        this.fragment = newSeletedFragment;
        this.lp = params;
        this.activity = activity1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha falls linearly from 1.0 to 0.8: fraction 0 gives 1.0, 0.5 gives 0.9 and 1 gives
        // 0.8.
        float alpha = 1 - animation.getAnimatedFraction() * 0.2f;
        lp.alpha = alpha;
        // Changing lp alone does not affect the window, so the params are reapplied on every
        // frame.
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
