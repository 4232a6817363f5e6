/*
 * Shows a muted video's initial state: a thumbnail, a start icon with a circle-rounded picture
 * view, a duration label and a state badge, all from one inflated layout. initView must run after
 * inflation, because every getter and setter uses the children it finds. showPlayState colours the
 * badge and, for live content, starts a once-per-second blink of the hint dot on this view's
 * handler. hidePlayState, a later showPlayState or detaching from the window removes that loop.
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
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoInitialView extends FrameLayout implements IVideoInitialView {

    private ImageView vThumb;
    private ImageView vStart;
    private AHPictureView vStartBlurView;
    private AHLabelView vDuration;
    private LinearLayout stateContainer;
    private TextView stateText;
    private View stateHint;

    public MuteVideoInitialView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoInitialView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.video_player_view_mute_init, this);
        initView();
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vStartBlurView = (AHPictureView) findViewById(R.id.start_blur_view);
        // The rounding is configured before any image arrives, so later loads into this view are
        // drawn as a circle.
        vStartBlurView.setDisplayOptions(AHDisplayOptions.newInstance(getContext().getResources()).setRoundingParams(AHRoundingParams.asCircle()));
        vDuration = (AHLabelView) findViewById(R.id.duration);
        stateContainer = (LinearLayout) findViewById(R.id.state_container);
        stateHint = findViewById(R.id.state_hint);
        stateText = (TextView) findViewById(R.id.state_text);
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

    /**
     * Clearing the drawable first keeps an earlier thumbnail from showing while the new URL is
     * handed to ImageCallBack_V2 with the given resize options.
     */
    public void setThumbImage(String imgUrl, ImageInfo imageInfo, AHResizeOptions displayImageOptions) {
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        ImageCallBack_V2 callback = new ImageCallBack_V2();
        callback.setImageUrl(imgUrl, vThumb, displayImageOptions);
    }

    /**
     * This overload uses ImageCallBackImpl and passes only the URL and the target view.
     */
    public void setThumbImage(String imgUrl, ImageInfo imageInfo, int placeholder) {
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        IImageCallBack callback = new ImageCallBackImpl();
        callback.setImageUrl(imgUrl, vThumb);
    }

    public void hidePlayState() {
        stateContainer.setVisibility(View.GONE);
        // Hiding alone would leave the runnable reposting itself; removing it ends the blink loop
        // as well.
        handler.removeCallbacks(runnable);
    }

    /**
     * Bound at construction to the constructing thread's looper, so the runnable's view updates
     * run on that thread.
     */
    private Handler handler = new Handler();
    // Blinks the live indicator once per second.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int visibility = stateHint.getVisibility();
            // Each run flips the dot once, so at one-second intervals it is visible every other
            // second.
            stateHint.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            // Reposting itself turns the runnable into a loop that only removeCallbacks stops.
            handler.postDelayed(MuteVideoInitialView.this.runnable, 1000);
        }
    };

    public void showPlayState(boolean live, String stateString) {
        // Null or empty text leaves the badge, its colour and any blinking untouched.
        if (!TextUtils.isEmpty(stateString)) {
            stateContainer.setVisibility(View.VISIBLE);
            stateText.setText(stateString);
            // mutate keeps this recolouring from leaking into other views that share the
            // background; the cast requires the container's background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) stateContainer.getBackground().mutate();
            // Any queued run is dropped first, so switching from live to non-live stops the blink,
            // and repeated live calls never queue two toggles that would cancel each other.
            handler.removeCallbacks(runnable);
            if (live) {
                drawable.setColor(Color.parseColor("#FD4D4D"));
                stateHint.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 1000);
            } else {
                drawable.setColor(Color.parseColor("#25C9FF"));
                // For non-live content the dot is removed from layout entirely, and only the badge
                // colour and text remain.
                stateHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop once the view is detached, so no further toggles are posted against a
        // view that is off screen.
        handler.removeCallbacks(runnable);
    }

    public void setPlayIcon(int id) {
        vStart.setImageResource(id);
    }

}
