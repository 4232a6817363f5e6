/*
 * Static helpers that animate the event area of the small-video play page: slide-ins from an
 * animation resource or from the parent's right edge, and width changes of the event bar driven by
 * a ValueAnimator. Each animated width goes through collapseEventViewNoAnimation, so width 0 hides
 * the bar and any positive width shows it. Null views are skipped.
 */
package com.calbedor.main.article.smallvideo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;

/**
 * 小视频播放页的活动入口动画：广告卡片的进出场、活动条的展开和收起。
 */
public class SmallVideoEventAnimationHelper {
    private static final long DURATION = 300;

    /**
     * 用动画资源把 view 移入或移出（bulletin_in_right_anim / bulletin_out_left_anim）。
     */
    public static void translateView(Context context, int animRes, View view) {
        if (context == null || view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        view.startAnimation(animation);
    }

    /**
     * 活动区域从屏幕右侧平移进来。
     */
    public static void playTransAnimation(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // X runs from one parent width to 0, so the view starts just off the right edge and ends
        // at its laid-out place; Y does not move.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /**
     * 不带动画地把活动条收起到给定宽度。
     */
    public static void collapseEventViewNoAnimation(View innerLayout, int width) {
        if (innerLayout == null) {
            return;
        }
        ViewGroup.LayoutParams lp = innerLayout.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            innerLayout.setLayoutParams(lp);
        }
        // Width 0 hides the bar with GONE and any positive width shows it; each animation frame
        // passes through here.
        innerLayout.setVisibility(width > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 收起活动条：宽度从 width 动到 0，只留图标（logo 为真时图标保持可见）。
     */
    public static void collapseEventView(AHPictureView icon, RelativeLayout innerLayout, int width, boolean logo) {
        // The last frame is 0, which leaves the bar GONE; the icon is made visible at once, before
        // the animation has run.
        animateWidth(innerLayout, width, 0);
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展开活动条：宽度从 0 动到 width。
     */
    public static void expandEventView(AHPictureView icon, RelativeLayout innerLayout, int width, boolean logo) {
        if (innerLayout != null) {
            // The bar is made visible first, though the first frame of 0 hides it again until the
            // width grows.
            innerLayout.setVisibility(View.VISIBLE);
        }
        animateWidth(innerLayout, 0, width);
    }

    private static void animateWidth(final View view, int from, final int to) {
        if (view == null) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                collapseEventViewNoAnimation(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
