// Stand-in for Lottie's LottieAnimationView (the 2.x API the code calls): an ImageView that reads the named
// animation asset (its JSON "op"/"fr" give the length) and runs for that long; it draws no vector frames.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class LottieAnimationView extends ImageView {
    public enum CacheStrategy { None, Weak, Strong }

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private String animationName;

    public LottieAnimationView(Context context) { this(context, null); }
    public LottieAnimationView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setDuration(1000);
    }

    public void setAnimation(String assetName) { setAnimation(assetName, CacheStrategy.Weak); }

    public void setAnimation(String assetName, CacheStrategy strategy) {
        animationName = assetName;
        try (InputStream in = getContext().getAssets().open(assetName); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject json = new JSONObject(sc.hasNext() ? sc.next() : "{}");
            double fr = json.optDouble("fr", 30);
            double frames = json.optDouble("op", 30) - json.optDouble("ip", 0);
            if (fr > 0 && frames > 0) animator.setDuration((long) (frames * 1000 / fr));
        } catch (Exception e) {
            // a missing asset plays for the default second, as nothing is drawn anyway
        }
    }

    public String getAnimationName() { return animationName; }
    public void playAnimation() { animator.start(); }
    public void cancelAnimation() { animator.cancel(); }
    public boolean isAnimating() { return animator.isRunning(); }
    public void addAnimatorListener(android.animation.Animator.AnimatorListener l) { animator.addListener(l); }
    public void removeAllAnimatorListeners() { animator.removeAllListeners(); }
}
