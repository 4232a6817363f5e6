/*
 * Serves as both the initial and the completed view of a muted video player, so one instance can
 * show the same thumbnail and start icon before and after playback. The constructor inflates one
 * layout, and initView finds its children, so every getter and setter depends on that order.
 * showPlayState and hidePlayState drive a state badge. In live mode, a self-reposting runnable on
 * this view's handler blinks the badge's hint dot until hidePlayState, another showPlayState or
 * detaching from the window removes it.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoInitialCompleteView extends FrameLayout implements IVideoInitialView, IVideoCompleteView {

    private ImageView vThumb;
    private ImageView vStart;
    private AHPictureView vStartBlurView;
    private AHLabelView vDuration;
    private TextView vJingxuan;
    private LinearLayout stateContainer;
    private TextView stateText;
    private View stateHint;

    public MuteVideoInitialCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.video_player_view_mute_init_complete, this);
        initView();
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vStartBlurView = (AHPictureView) findViewById(R.id.start_blur_view);
        // Circular rounding is set once here, so any image later loaded into this picture view is
        // drawn as a circle.
        vStartBlurView.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vDuration = (AHLabelView) findViewById(R.id.duration);
        stateContainer = (LinearLayout) findViewById(R.id.state_container);
        stateHint = findViewById(R.id.state_hint);
        stateText = (TextView) findViewById(R.id.state_text);
        vJingxuan = (TextView) findViewById(R.id.jingxuan);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    @Override
    public View getPlayButtonView() {
        return vStart;
    }

    public View getDuration() {
        return vDuration;
    }

    public View getJingXuanTag() {
        return vJingxuan;
    }

    public void setThumbImage(String imgUrl, ImageInfo imageInfo, AHResizeOptions displayImageOptions) {
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        ImageCallBack_V2 callback = new ImageCallBack_V2();
        callback.setImageUrl(imgUrl, vThumb, displayImageOptions);
    }

    /**
     * This overload loads through ImageCallBackImpl with only the URL and the target view, so no
     * resize options are applied.
     */
    public void setThumbImage(String imgUrl, ImageInfo imageInfo, int placeholder) {
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        IImageCallBack callback = new ImageCallBackImpl();
        callback.setImageUrl(imgUrl, vThumb);
    }

    public void hidePlayState() {
        stateContainer.setVisibility(View.GONE);
        // Removing the callback as well as hiding the badge stops the blink loop, which would
        // otherwise keep toggling a hidden dot every second.
        handler.removeCallbacks(runnable);
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this view.
     */
    private Handler handler = new Handler();
    // Blinks the live indicator once per second.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int visibility = stateHint.getVisibility();
            // Toggling between VISIBLE and INVISIBLE keeps the dot's space reserved, so nearby
            // views do not move on each blink.
            stateHint.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            handler.postDelayed(MuteVideoInitialCompleteView.this.runnable, 1000);
        }
    };

    public void showPlayState(boolean live, String stateString) {
        // A null or empty state string changes nothing, and any earlier badge and blinking stay as
        // they were.
        if (!TextUtils.isEmpty(stateString)) {
            stateContainer.setVisibility(View.VISIBLE);
            stateText.setText(stateString);
            // mutate gives this view its own drawable state, so recolouring does not affect other
            // views that share the same background; the background must be a GradientDrawable, or
            // the cast throws.
            GradientDrawable drawable = (GradientDrawable) stateContainer.getBackground().mutate();
            // Clearing any pending run keeps exactly one loop. Without it, two live calls would
            // queue the runnable twice, each toggle would undo the other every second, and the dot
            // would stop visibly blinking.
            handler.removeCallbacks(runnable);
            if (live) {
                drawable.setColor(Color.parseColor("#FD4D4D"));
                stateHint.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 1000);
            } else {
                drawable.setColor(Color.parseColor("#25C9FF"));
                stateHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop when the view leaves the window, so the handler no longer updates a
        // detached view.
        handler.removeCallbacks(runnable);
    }

    public void setPlayIcon(int id) {
        vStart.setImageResource(id);
    }

}
