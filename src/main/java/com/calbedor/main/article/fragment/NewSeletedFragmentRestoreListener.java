/*
 * Counterpart of the dim listener: on each animation frame it raises the window alpha back toward
 * opaque and reapplies the same layout params to the activity window.
 */
package com.calbedor.main.article.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

class NewSeletedFragmentRestoreListener implements ValueAnimator.AnimatorUpdateListener{

    final WindowManager.LayoutParams lp;
    final Activity activity;
    final NewSeletedFragment fragment;
    NewSeletedFragmentRestoreListener(NewSeletedFragment newSeletedFragment, WindowManager.LayoutParams params, Activity activity1){
        this.fragment = newSeletedFragment;
        this.lp = params;
        this.activity = activity1;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha rises from 0.8 to 1.0, the reverse of the dim range: fraction 0 gives 0.8, 0.5
        // gives 0.9 and 1 gives 1.0.
        float alpha = 0.8f + animation.getAnimatedFraction() * 0.2f;
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
