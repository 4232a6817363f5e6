/*
 * Drives WaveView's waveShiftRatio from 0 to 1 every 1500 ms, linearly and without end, through an
 * ObjectAnimator that calls setWaveShiftRatio.
 */
package com.calbedor.main.article.view.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让 WaveView 的波形循环移动：start 开始，cancel 停止。
 */
public class WaveHelper {

    private final WaveView mWaveView;
    private ObjectAnimator mAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void start() {
        // Cancels any running animator first, so repeated start calls leave only one animator
        // driving the view.
        cancel();
        mAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(1500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
