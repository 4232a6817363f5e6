/*
 * Plays short property animations on views handed in by callers: a follow-button hand-off, scale
 * pops and bounces, a like burst with its mask ripple, an endless gentle pulse, text-size swaps,
 * and frame-by-frame drawable sequences. Every method is static, and most of them build a
 * throwaway AnimatorSet and start it at once. Two sets live across calls. The first is
 * animatorSet, which startLikeAnimation replaces and checks so that bursts cannot overlap, and
 * which release cancels and resets. The second is shenPingAnimatorSet, which the pop-in
 * BounceAnimation leads into through BounceShenPingAnimation and which shenPingRelease stops. The
 * flags isAnimationFinish and mReverse are static too, so every caller shares them.
 */
package com.calbedor.main.article.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.LogUtil;

/**
 * Holds no instance state, so the views passed in are referenced only by the running animators,
 * listeners and posted runnables until those finish.
 */
public class MomentsDashBoardAnimation {

    public static final String TAG = MomentsDashBoardAnimation.class.getSimpleName();
    /**
     * Shared with startLikeAnimation, which stores each accepted burst here and reads isRunning to
     * reject a second burst. The other methods' listeners only call removeListener on it.
     */
    private static AnimatorSet animatorSet = new AnimatorSet();

    /**
     * 关注动画执行
     */
    public static void FollowAnimation(final FrameLayout container, final ImageView followImage, final TextView followText){
        // translationY is in pixels, so the text slides 80 px down, overshooting with tension 2
        // before it settles.
        ObjectAnimator animatorText = ObjectAnimator.ofFloat(followText,
                "translationY", 0.0F, 80);

        animatorText.setInterpolator(new OvershootInterpolator(2));
        // The image starts 80 px above its resting place and drops to zero offset, taking the
        // place of the text that slid out below.
        ObjectAnimator animatorImage = ObjectAnimator.ofFloat(followImage,
                "translationY", -80, 0);

        animatorImage.setInterpolator(new OvershootInterpolator(2));
        // Fades the whole container from opaque to transparent, with an accelerating curve that
        // puts most of the fade near the end.
        ObjectAnimator animatorContainer = ObjectAnimator.ofFloat(container,
                "alpha", 1 ,0);

        animatorContainer.setInterpolator(new AccelerateInterpolator());
        // This listener is on the text animator, not on the set, so it fires when the first stage
        // finishes, just as the image stage begins.
        animatorText.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                followImage.setVisibility(View.VISIBLE);
                // Hides the container 200 ms after the text stage ends, no matter where the later
                // stages are at that moment.
                followImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 200);
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel the container is hidden at once, without the delay.
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                }
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // A local set, so this sequence leaves the shared animatorSet and its running state
        // untouched.
        AnimatorSet animatorSet = new AnimatorSet();
        // Orders the stages as text first, then image, then the container fade. setDuration on the
        // set gives each child 300 ms, so the chain runs text 0–300 ms, image 300–600 ms and fade
        // 600–900 ms.
        animatorSet.play(animatorImage).before(animatorContainer).after(animatorText);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Swells the icon to 120% and back. When showComment is false, it opens the fragment's share
     * drawer after the pulse ends.
     */
    public static void BounceAnimation(final ImageView imageView, final SmallVideoPlayNewFragment smallVideoPlayFragment, final boolean showComment){
        // The keyframes 1.0 → 1.2 → 1.0 leave the icon at normal size when the 300 ms pulse ends,
        // with both axes in step.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView,"scaleX",1.0F,1.2F,1.0F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView,"scaleY",1.0F,1.2F,1.0F);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!showComment){
                    smallVideoPlayFragment.vShareDrawer.openDrawer();
                }
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Set on the AnimatorSet, this anticipate-then-overshoot curve is passed to both children,
        // so the swell dips slightly first and overshoots before settling.
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.playTogether(animatorX,animatorY);
        set.start();
    }

    /**
     * Holds the endless pulse so that shenPingRelease can stop it. It is public and static, so any
     * caller can also read or replace it.
     */
    public static AnimatorSet shenPingAnimatorSet;
    /**
     * Pops the image from zero to full size in 400 ms, then starts the endless pulse on the same
     * view.
     */
    public static void BounceAnimation(final ImageView imageView, final SmallVideoPlayNewFragment smallVideoPlayFragment){
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView,"scaleX",0.0F,1.0F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView,"scaleY",0.0F,1.0F);
        // A repeat count of 0 means each axis plays exactly once.
        animatorX.setRepeatCount(0);
        animatorY.setRepeatCount(0);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(400);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The shared animatorSet is only ever assigned fresh sets in this class, so this
                // check passes and the pulse follows the pop.
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                    BounceShenPingAnimation(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.setInterpolator(new AnticipateOvershootInterpolator());
        set.playTogether(animatorX,animatorY);
        set.start();
    }

    /**
     * 循环的轻微缩放动画
     */
    public static void BounceShenPingAnimation(final ImageView imageView){
        // Each 2000 ms cycle grows the image to 110% and eases back to 101%, and the next repeat
        // restarts from 1.0.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView,"scaleX",1.0F,1.1F,1.01F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView,"scaleY",1.0F,1.1F,1.01F);
        animatorX.setDuration(2000);
        animatorY.setDuration(2000);
        // Integer.MAX_VALUE / 2 is 1,073,741,823 repeats of 2000 ms each, so the pulse never ends
        // by itself in practice and runs until shenPingRelease stops it.
        animatorX.setRepeatCount(Integer.MAX_VALUE/2);
        animatorY.setRepeatCount(Integer.MAX_VALUE/2);
        // Any earlier pulse is released first; the set is created lazily when no pulse ever ran.
        shenPingRelease();
        if (shenPingAnimatorSet == null){
            shenPingAnimatorSet = new AnimatorSet();
        }
        // Setting the duration on the set copies 2000 ms onto both children, and their repeat
        // counts stay as set above.
        shenPingAnimatorSet.setDuration(animatorY.getDuration());
        shenPingAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // shenPingRelease has just replaced any used set with a fresh one, so only these two
        // animators play.
        shenPingAnimatorSet.playTogether(animatorX,animatorY);
        shenPingAnimatorSet.start();
    }

    /**
     * end() jumps the animators to their final values, then cancel() follows, and a new empty set
     * replaces the old one so the next pulse does not inherit old children or listeners. Does
     * nothing if no pulse was ever started.
     */
    public static void shenPingRelease(){
        if (shenPingAnimatorSet != null){
            shenPingAnimatorSet.end();
            shenPingAnimatorSet.cancel();
            shenPingAnimatorSet = new AnimatorSet();
        }
    }

    /**
     * LikesAnimation clears this flag when it starts, and it is set again when LikesAnimation or
     * startLikeAnimation reaches its end callback.
     */
    public static boolean isAnimationFinish = true;

    /**
     * Shrinks the icon to nothing in 300 ms, then swaps in the pressed icon and grows it back
     * together with a mask ripple.
     */
    public static void LikesAnimation(final ImageView view, final ImageView mask){

        isAnimationFinish = false;
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX",1.0F,0.0F);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY",1.0F,0.0F);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,propertyValuesHolder1,propertyValuesHolder2);
        objectAnimator.setDuration(300);
        // A low tension of 0.4 keeps the anticipating swell and the final overshoot small.
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.4f));
        objectAnimator.start();

        // Added after start(). The end callback still arrives because the animation finishes on a
        // later frame.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimationFinish = true;
                // The pressed icon is set while the view is at zero scale, so the swap is hidden.
                // startMaskAnimation then grows the view back from 0 to 1.
                view.setImageResource(R.drawable.icon_smallvideo_like_pressed);
                mask.setVisibility(View.VISIBLE);
                startMaskAnimation(view, mask);
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Grows iv from zero to full size while make ripples from 20% to 120% and settles at 100%,
     * fading from half opacity to transparent, all in 300 ms. make is hidden afterwards.
     */
    public static void startMaskAnimation(final ImageView iv, final ImageView make) {
        make.setAlpha(0.2f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.0F, 1.0F);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.0F, 1.0F);
        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.2F, 1.0F);
        PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.2F, 1.0F);
        PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0.5f, 0.0f);
        ObjectAnimator ja = ObjectAnimator.ofPropertyValuesHolder(iv, pvhX, pvhY);
        ja.setInterpolator(new AnticipateOvershootInterpolator(0.2f));
        ObjectAnimator ja2 = ObjectAnimator.ofPropertyValuesHolder(make, pvhX2, pvhY2,pvhA2);
        ja2.setInterpolator(new AnticipateOvershootInterpolator(0.2f));

        // A local final set, so its listener can remove itself from this set, apart from the
        // shared animatorSet.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(ja, ja2);

        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE hides the mask and frees its layout space after the fade. LikesAnimation
                // made it VISIBLE before this started.
                make.setVisibility(View.GONE);
                animatorSet.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animatorSet.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**  判断是否反向角度播放动画 */
    public static boolean mReverse = false;

    /**
     * Plays a tilted burst on base and mask and alternates the tilt direction each time a burst
     * completes. Calls made while a burst is still running are ignored.
     */
    public static void startLikeAnimation(final View base, final View mask) {
        // A second call during the 300 ms burst only logs and returns, so repeated taps do not
        // stack bursts.
        if (animatorSet.isRunning()) {
            LogUtil.d("demo_tag", "animatorSet is running");
            return;
        }

        // Positive rotation is clockwise. With mReverse false the views tilt to -30°, and the end
        // callback flips the flag, so successive bursts go -30°, +30°, -30°, and so on.
        if (mReverse) {
            base.setRotation(30f);
            mask.setRotation(30f);
        } else {
            base.setRotation(-30f);
            mask.setRotation(-30f);
        }
        // base grows to three times its size while flashing in and out, with alpha going 0 → 1 →
        // 0.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 3.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 3.0f);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f, 0.0f);
        // mask balloons to six times its size and then collapses to zero, fading from 0.7 to
        // transparent over the same 300 ms.
        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 6.0f, 0.0f);
        PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 6.0f, 0.0f);
        PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0.7f, 0.0f);

        ObjectAnimator ja = ObjectAnimator.ofPropertyValuesHolder(base, pvhX, pvhY, pvhA);
        ja.setInterpolator(new AnticipateOvershootInterpolator(0.2f));
        ObjectAnimator ja2 = ObjectAnimator.ofPropertyValuesHolder(mask, pvhX2, pvhY2, pvhA2);
        ja2.setInterpolator(new AnticipateOvershootInterpolator(0.2f));

        // The new set is stored in the shared field so that the isRunning guard above sees this
        // burst.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(ja, ja2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtil.i(TAG,"-------startLikeAnimation----------onAnimationStart--------");
                // The views are made visible when the burst starts, after their rotation was
                // already applied above.
                base.setVisibility(View.VISIBLE);
                mask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.i(TAG,"-------startLikeAnimation----------onAnimationEnd--------");
                isAnimationFinish = true;
                // Hides both views and clears the tilt, leaving them neutral for the next call,
                // which sets its own rotation.
                base.setVisibility(View.GONE);
                mask.setVisibility(View.GONE);
                base.setRotation(0.0F);
                mask.setRotation(0.0F);
                // Flipped only on completion, so the next burst tilts the other way.
                mReverse = !mReverse;
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil.i(TAG,"-------startLikeAnimation----------onAnimationCancel--------");
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                LogUtil.i(TAG,"-------startLikeAnimation----------onAnimationRepeat--------");
            }
        });
        LogUtil.i(TAG,"-------startLikeAnimation----------start--------");
        animatorSet.start();
    }

    /**
     * Cancels the shared burst set and swaps in a fresh one, so isRunning is false and the next
     * startLikeAnimation is accepted. The pulse set is separate and is stopped by shenPingRelease.
     */
    public static void release() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
        }
    }

    /**
     * Plays a one-shot frame sequence on tIv. After its total frame time, it stops the sequence
     * and moves on to the looping fireworks sequence.
     */
    public static void startFuAnimation(final SmallVideoPlayNewFragment smallVideoPlayFragment, final ImageView tIv) {
        final AnimationDrawable sugarAnimDrawable = generateAnimationDrawable(smallVideoPlayFragment.getContext(), null, 0);
        if (sugarAnimDrawable != null) {
            sugarAnimDrawable.setOneShot(true);
        }
        // Assigning a null drawable clears the image, and the guard below then skips scheduling.
        tIv.setImageDrawable(sugarAnimDrawable);
        if (sugarAnimDrawable != null && !sugarAnimDrawable.isRunning()) {
            int duration = 0;
            // The run time is the sum of the frame durations. For example, 10 frames at the
            // default 50 ms give 500 ms before the chain continues.
            for (int i = 0; i < sugarAnimDrawable.getNumberOfFrames(); i++) {
                duration += sugarAnimDrawable.getDuration(i);
            }
            tIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stopped after the summed time, so the one-shot sequence ends on its last
                    // frame before the fireworks replace it.
                    sugarAnimDrawable.stop();
                    startFireWorksAnimation(smallVideoPlayFragment, tIv);
                }
            }, duration);
            sugarAnimDrawable.start();
        }
    }

    /**
     * Shows a frame sequence on tIv that keeps cycling, because setOneShot(false) makes the
     * drawable loop until it is stopped or replaced.
     */
    public static void startFireWorksAnimation(final SmallVideoPlayNewFragment smallVideoPlayFragment, final ImageView tIv) {
        final AnimationDrawable fireWorksAnimDrawable = generateAnimationDrawable(smallVideoPlayFragment.getContext(), null, 0);
        if (fireWorksAnimDrawable != null) {
            fireWorksAnimDrawable.setOneShot(false);
        }
        tIv.setImageDrawable(fireWorksAnimDrawable);
        if (fireWorksAnimDrawable != null && !fireWorksAnimDrawable.isRunning()) {
            int duration = 0;
            for (int i = 0; i < fireWorksAnimDrawable.getNumberOfFrames(); i++) {
                duration += fireWorksAnimDrawable.getDuration(i);
            }

            tIv.postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, duration);
            fireWorksAnimDrawable.start();
        }
    }

    /**
     * Builds an AnimationDrawable with one frame per resource id, each shown for duration ms.
     * Returns null when the context is null or no ids are given, and both callers check for that.
     */
    private static AnimationDrawable generateAnimationDrawable(Context context, int[] drawableResIds, int duration) {
        if (context == null || drawableResIds == null || drawableResIds.length == 0) {
            return null;
        }
        // A non-positive duration falls back to 50 ms per frame. For example, three ids with
        // duration 0 give three 50 ms frames and a 150 ms cycle.
        if (duration <= 0) {
            duration = 50;
        }
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (int drawableResId : drawableResIds) {
            Drawable drawable = context.getResources().getDrawable(drawableResId);
            animationDrawable.addFrame(drawable, duration);
        }
        return animationDrawable;
    }

    /**
     * 当前文字放大到26dp，上一个文字缩小到16dp
     */
    public static void scaleTextAnimation(final TextView currentView, final TextView lastView){
        // getTextSize returns pixels, and the converted size is cut to an int. With a current size
        // of 16, the animator steps through the whole values 16, 17 … 26 over 200 ms.
        ValueAnimator currTextSizeAnim = ValueAnimator.ofInt((int) ScreenUtils.pxToDp(PluginContext.getInstance().getContext(),currentView.getTextSize()),26);
        currTextSizeAnim.setDuration(200);
        currTextSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofInt, so the value is an Integer. The one-argument
                // setTextSize takes scaled-pixel units.
                int textSize = (int) animation.getAnimatedValue();
                if (currentView != null) {
                    currentView.setTextSize(textSize);
                }
            }
        });

        // Does the same for the previous text, shrinking toward 16. For example, 26 goes down to
        // 16, and a size already at 16 stays constant.
        ValueAnimator lastTextSizeAnim = ValueAnimator.ofInt((int) ScreenUtils.pxToDp(PluginContext.getInstance().getContext(),lastView.getTextSize()),16);
        lastTextSizeAnim.setDuration(200);
        lastTextSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int textSize = (int) animation.getAnimatedValue();
                if (lastView != null) {
                    lastView.setTextSize(textSize);
                }
            }
        });

        // No duration is set on this set, so each child keeps its own 200 ms.
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(currTextSizeAnim,lastTextSizeAnim);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 弹跳缩放动画
     */
    public static void redPop(View imageView){
        // The keyframes 0.5 → 1.04 → 0.97 → 1.0 give a small overshoot and undershoot before
        // settling, spread evenly over 600 ms at about 200 ms per segment.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView,"scaleX",0.5F,1.04F,0.97F,1.0F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView,"scaleY",0.5F,1.04F,0.97F,1.0F);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.playTogether(animatorX,animatorY);
        animatorSet.start();
    }

    /**
     * 较慢的弹跳缩放动画
     */
    public static void guidePop(View imageView){
        // Uses the same keyframes as redPop stretched to 1000 ms, about 333 ms per segment.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView,"scaleX",0.5F,1.04F,0.97F,1.0F);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView,"scaleY",0.5F,1.04F,0.97F,1.0F);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorSet != null){
                    animatorSet.removeListener(this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.playTogether(animatorX,animatorY);
        animatorSet.start();
    }

}
