/*
 * Plays a short zoom animation between the in-list video player and the immersive full-width
 * player, using a snapshot of the video view as a floating overlay. A caller first captures the
 * overlay with generateAnimView(AHVideoBizView) and records the source and target rectangles with
 * initPreLayoutInfo and initImmersiveLayoutInfo. performStartAnim or performFinishAnim then hands
 * the stored overlay to performTransitionAnim. That method adds the overlay to the activity's
 * content view, animates its position and size, and removes it on end or cancel. The overlay is
 * consumed by each perform call, so it must be captured again before every animation, while the
 * recorded rectangles persist in the shared singleton.
 */
package com.calbedor.main.article.video.immersive;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.video.immersive.view.ImmersiveAnimLayout;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Immersive 动画工具类
 *
 */
public class ImmersiveAnimHelper {

    /**
     * Default length of every transition in milliseconds; AnimParams copies it and nothing in this
     * class changes it.
     */
    private static long ANIM_DURATION = 500L;

    /**
     * Lazily created by getInstance with double-checked locking; the field is not volatile.
     */
    private static ImmersiveAnimHelper mInstance;

    //动画展示的View
    private ImmersiveAnimLayout animLayout;

    //全屏播放器容器宽
    private final int immersiveWidth = ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext());
    //全屏播放器容器高
    private final int immersiveHeight = (int) (immersiveWidth * 9.0F / 16.0F);

    /**
     * Screen rectangle of the in-list player, set by initPreLayoutInfo; it is the start of the
     * open animation and the end of the close animation.
     */
    private int preLocationX;
    private int preLocationY;
    private int preWidth;
    private int preHeight;
    /**
     * Screen position of the immersive player, set by initImmersiveLayoutInfo; its size is always
     * the fixed immersiveWidth by immersiveHeight, for example 1080 by 607 (1080 * 9 / 16 = 607.5,
     * truncated).
     */
    private int immersiveX;
    private int immersiveY;

    private ImmersiveAnimHelper() {

    }

    public static ImmersiveAnimHelper getInstance() {
        if (mInstance == null) {
            synchronized (ImmersiveAnimHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImmersiveAnimHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Wraps a snapshot in a new overlay layout, or returns null when there is no snapshot.
     */
    private ImmersiveAnimLayout generateAnimView(Bitmap screenshot) {
        if (screenshot == null) {
            return null;
        }
        ImmersiveAnimLayout view = new ImmersiveAnimLayout(PluginContext.getInstance().getContext());
        view.setScreenshot(screenshot);
        return view;
    }

    /**
     * Stores an overlay only when a snapshot was obtained, so a failed capture keeps any overlay
     * stored earlier.
     */
    public void generateAnimView(AHVideoBizView videoView) {
        Bitmap bitmap = generateScreenshot(videoView);
        if (bitmap != null) {
            animLayout = generateAnimView(bitmap);
        }
    }

    public boolean hasAnimLayout() {
        return animLayout != null;
    }

    /**
     * Chooses the capture source by player state: the player's own screenshot when it is playing
     * in UI state 2 or has progress in UI state 1, otherwise the view's drawing cache. The result
     * may be null, and callers then skip the animation.
     */
    public Bitmap generateScreenshot(AHVideoBizView videoView) {
        if (videoView == null) {
            return null;
        }
        Bitmap bitmap = null;
        int uiState = videoView.getCurrentUIState();
        boolean isSaveScreenshot = false;
        if (videoView.isPlay() && uiState == 2
                || videoView.getProgressBarProgress() > 0 && uiState == 1) {
            isSaveScreenshot = true;
        }
        if (isSaveScreenshot) {
            //此处内存优化
            bitmap = videoView.saveScreenshot();
            if (bitmap != null) {
                // When the global bitmap-optimisation flag is on, the snapshot is reconfigured to
                // ARGB_4444 in place on API 19 and later before it is copied.
                if (ArticleHomeActivity.isUseBitmapOpt) {
                    if (AHClientConfig.getInstance().isDebug()) {
                        AHToastUtil.makeText(AHBaseApplication.getContext(), 0, "Android内存优化之资源文件占用超大内存方面的优化-执行了一次").show();
                    }
                    if (Build.VERSION.SDK_INT >= 19) {
                        bitmap.reconfigure(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    }
                }
                //复制一份截图bitmap
                bitmap = AHBitmap.createBitmap(bitmap);
            }
        } else {
            //非播放状态，如果获取不到bitmap，不需要添加动画
            videoView.setDrawingCacheEnabled(true);
            // The drawing cache bitmap belongs to the view, so a copy is made before caching is
            // turned off again below.
            bitmap = videoView.getDrawingCache();
            if (bitmap != null) {
                if (ArticleHomeActivity.isUseBitmapOpt) {
                    if (AHClientConfig.getInstance().isDebug()) {
                        AHToastUtil.makeText(AHBaseApplication.getContext(), 0, "Android内存优化之资源文件占用超大内存方面的优化-执行了一次").show();
                    }
                    if (Build.VERSION.SDK_INT >= 19) {
                        bitmap.reconfigure(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
                    }
                }
                //复制一份绘制缓存bitmap
                bitmap = AHBitmap.createBitmap(bitmap);
            }
            videoView.setDrawingCacheEnabled(false);
        }

        return bitmap;
    }

    /**
     * Call this before performStartAnim and performFinishAnim, since both read these values. The x
     * value is the on-screen x less the width reported by AHPadAdaptUtil.getWhiteSpaceWidth for
     * this activity.
     */
    public void initPreLayoutInfo(View view, Activity activity) {
        if (view == null) {
            return;
        }
        // 获取当前播放容器的位置
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        preLocationX = point[0] - AHPadAdaptUtil.getWhiteSpaceWidth(activity);
        preLocationY = point[1];
        preWidth = view.getWidth();
        preHeight = view.getHeight();
    }

    /**
     * Only the position is recorded; the immersive size comes from the screen-width fields.
     */
    public void initImmersiveLayoutInfo(View view, Activity activity) {
        if (view == null) {
            return;
        }
        // 获取当前播放容器的位置
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        immersiveX = point[0] - AHPadAdaptUtil.getWhiteSpaceWidth(activity);
        immersiveY = point[1];
    }

    /**
     * Clears the stored overlay before checking it, so a second call without a new capture returns
     * false. endX and endY are supplied by the caller instead of the recorded immersive position.
     */
    public boolean performStartAnim(Activity activity, int endX, int endY, AnimCallback callBack) {
        ImmersiveAnimLayout view = animLayout;
        animLayout = null;
        if (view == null) {
            return false;
        }

        AnimParams params = new AnimParams();
        params.startX = preLocationX;
        params.startY = preLocationY;
        params.endX = endX;
        params.endY = endY;
        params.startWidth = preWidth;
        params.startHeight = preHeight;
        params.endWidth = immersiveWidth;
        params.endHeight = immersiveHeight;

        return performTransitionAnim(activity, view, params, callBack);
    }

    /**
     * Runs the reverse of the open animation, from the recorded immersive position and 16:9 size
     * back to the recorded list rectangle.
     */
    public boolean performFinishAnim(Activity activity, AnimCallback callBack) {
        ImmersiveAnimLayout view = animLayout;
        animLayout = null;
        if (view == null) {
            return false;
        }

        AnimParams params = new AnimParams();
        params.startX = immersiveX;
        params.startY = immersiveY;
        params.endX = preLocationX;
        params.endY = preLocationY;
        params.startWidth = immersiveWidth;
        params.startHeight = immersiveHeight;
        params.endWidth = preWidth;
        params.endHeight = preHeight;

        return performTransitionAnim(activity, view, params, callBack);
    }

    /**
     * Returns false without animating when there is no activity, overlay or ViewGroup content
     * view; in that case the overlay has already been dropped by the caller and no callback fires.
     */
    private boolean performTransitionAnim(Activity activity, final ImmersiveAnimLayout animLayout, AnimParams animParams, final AnimCallback callBack) {
        if (activity == null || animLayout == null) {
            return false;
        }

        ViewGroup tempContent = null;
        View contentContainer = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentContainer != null && contentContainer instanceof ViewGroup) {
            tempContent = (ViewGroup) contentContainer;
        }
        if (tempContent == null) {
            return false;
        }

        final ViewGroup contentContainer1 = tempContent;
        contentContainer1.addView(animLayout);

        // Only the inner animated view moves and resizes; the overlay layout itself stays in the
        // content view and is added before the animation starts.
        ViewScaleAnimator viewPropertyAnimator = new ViewScaleAnimator(animLayout.getAnimView());
        viewPropertyAnimator.setX(animParams.startX, animParams.endX);
        viewPropertyAnimator.setY(animParams.startY, animParams.endY);
        viewPropertyAnimator.setWidth(animParams.startWidth, animParams.endWidth);
        viewPropertyAnimator.setHeight(animParams.startHeight, animParams.endHeight);
        viewPropertyAnimator.setDuration(animParams.duration);
        viewPropertyAnimator.setInterpolator(new DecelerateInterpolator());

        viewPropertyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs before the overlay is removed, so the caller can reveal the
                // real player first and avoid a blank frame.
                if (callBack != null) {
                    callBack.callback(AnimCallback.END);
                }
                contentContainer1.removeView(animLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (callBack != null) {
                    callBack.callback(AnimCallback.CANCEL);
                }
                contentContainer1.removeView(animLayout);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        viewPropertyAnimator.setStartDelay(animParams.startDelay);
        viewPropertyAnimator.start();

        return true;
    }

    /**
     * Holds the values for one transition; startDelay is never set here, so every animation starts
     * without delay.
     */
    private static class AnimParams {
        long duration = ANIM_DURATION;
        int startWidth;
        int startHeight;
        int endWidth;
        int endHeight;
        int startX;
        int startY;
        int endX;
        int endY;
        long startDelay;
    }

    /**
     * 开启/finish 动画回调
     */
    public interface AnimCallback {
        // 取消
        int CANCEL = 1;
        // 结束
        int END = 2;

        void callback(int state);
    }
}
