/*
 * Status strip for a small-video upload, driven by callbacks from SmallVideoPublishSingleton.
 * registerUploadListener makes one listener and registers it with the singleton. Each callback
 * posts its UI work through a child view, so it runs on the UI thread. Success fills the bar,
 * starts a delayed collapse, drops the listener and, for a nonzero video id, sends a local
 * broadcast. Failure shows a retry label that asks the singleton to retry. onAttachedToWindow
 * registers the listener again if the singleton now holds a different one, and the owner calls
 * unRegisterUploadListener on teardown.
 */
package com.calbedor.main.article.smallvideo.result;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.presenter.SmallVideoPublishSingleton;

public class SmallVideoPublishStatusView extends FrameLayout {

    private TextView vStatus;
    private ProgressBar vPublish;
    private TextView vRetry;
    private SmallVideoPublishSingleton.OnProgressListener uploadOnProgressListener;
    /**
     * Set once on the first attach; zero means the view has not been attached yet.
     */
    private long firstShowTimestamp;

    public SmallVideoPublishStatusView(@NonNull Context context) {
        this(context, null);
    }

    public SmallVideoPublishStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoPublishStatusView(@NonNull final Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this frame first, so initView can find the children.
        View.inflate(getContext(), R.layout.layout_small_video_publish_status, this);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //监听已被替换时重新注册
        if (uploadOnProgressListener != null && SmallVideoPublishSingleton.getInstance().getOnProgressListener() != uploadOnProgressListener) {
            SmallVideoPublishSingleton.getInstance().registerProgressListener(uploadOnProgressListener, true);
        }
        if (firstShowTimestamp == 0) {
            firstShowTimestamp = System.currentTimeMillis();
        }
    }

    private void initView() {
        vStatus = (TextView) findViewById(R.id.tv_publish_status);
        vRetry = (TextView) findViewById(R.id.tv_publish_retry);
        // The retry label stays hidden until a failure callback shows it.
        vRetry.setVisibility(View.GONE);
        vPublish = (ProgressBar) findViewById(R.id.pb_publish_progress);
        vRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The strip is set back to its uploading look before retry, so the progress
                // callbacks that follow land on a visible bar.
                vStatus.setText("上传中…");
                vRetry.setVisibility(GONE);
                vPublish.setVisibility(VISIBLE);
                SmallVideoPublishSingleton.getInstance().retry();
            }
        });
    }

    /**
     * 注册视频上传监听
     */
    public void registerUploadListener() {
        uploadOnProgressListener = new SmallVideoPublishSingleton.OnProgressListener() {

            @Override
            public void onProgress(final float percent) {
                vPublish.post(new Runnable() {
                    @Override
                    public void run() {
                        // The value is treated as a fraction and truncated: 0.456 gives 45.
                        int per = (int) (percent * 100);
                        vPublish.setProgress(per);
                    }
                });
            }

            @Override
            public void onSuccess(final int publishSmallVideoId, final String source) {
                vStatus.post(new Runnable() {
                    @Override
                    public void run() {
                        vStatus.setText("上传成功");
                        vPublish.setProgress(100);
                        //开始消失动画
                        performHideAnim();
                        // Clearing the field stops onAttachedToWindow from registering again after
                        // a finished upload.
                        uploadOnProgressListener = null;
                        //发布成功，发送本地广播
                        if (publishSmallVideoId != 0) {
                            Intent intent = new Intent("com.calbedor.plugin.article.ACTION_NOTIFY_SMALL_VIDEO_PUBLISH_RESULT");
                            intent.putExtra("source", source);
                            intent.putExtra("success", true);
                            intent.putExtra("small_video_id", publishSmallVideoId);
                            // The intent is limited to this app's package and sent through the
                            // LocalBroadcastManager of the plugin context.
                            intent.setPackage(getContext().getPackageName());
                            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).sendBroadcast(intent);
                        }
                    }
                });
            }

            @Override
            public void onFaile(final String path) {
                vRetry.post(new Runnable() {
                    @Override
                    public void run() {
                        vStatus.setText("上传失败！");
                        vRetry.setVisibility(VISIBLE);
                        // The bar is reset and hidden; the retry click shows it again.
                        vPublish.setProgress(0);
                        vPublish.setVisibility(GONE);
                    }
                });
            }
        };
        SmallVideoPublishSingleton.getInstance().registerProgressListener(uploadOnProgressListener, true);
    }

    /**
     * 取消视频上传监听
     */
    public void unRegisterUploadListener() {
        // The singleton call takes no argument. Nulling the field keeps a later attach from
        // registering again.
        SmallVideoPublishSingleton.getInstance().unregisterProgressListener();
        uploadOnProgressListener = null;
    }

    /**
     * 延迟后执行收起隐藏动画
     */
    private void performHideAnim() {
        // The height is read when the animation is set up, before the 3000 ms delay. Each frame
        // sets height × (1 − value), so with 120 px, a value of 0.25 gives 90.
        final int height = getMeasuredHeight();
        final ValueAnimator hideAnim = ValueAnimator.ofFloat(0f, 1f);
        hideAnim.setDuration(200);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float currentValue = (float) valueAnimator.getAnimatedValue();
                float h = height * currentValue;
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) (height - h);
                setLayoutParams(layoutParams);
                // At the last frame the height reaches 0 and the view is also made GONE, so it
                // takes no layout space.
                if (currentValue >= 1f) {
                    setVisibility(GONE);
                }
            }
        });
        hideAnim.setStartDelay(3000);
        hideAnim.start();
    }
}
