/*
 * Floating mini-player: a RelativeLayout inflated from a layout holding a 140dp-wide video frame,
 * a title and a close button. addVideoView moves a player into the frame with a height from the
 * ratio and shows the layout, while removeVideoView empties the frame and hides the layout.
 * Tapping the layout clicks the hosted player's full-screen button, and the close button's
 * behaviour is supplied through setOnCloseClickListener. At most one player is tracked in
 * videoView.
 */
package com.calbedor.main.article.activitys.page;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.play.view.FinalPageVideoErrorView;
import com.calbedor.main.article.play.view.FinalPageVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 视频正文页播放Layout
 */

public class WebVideoPlayLayout extends RelativeLayout {
    private int videoWidth;
    private FrameLayout videoContainer;
    private ImageView close;
    private TextView title;
    private AHVideoBizView videoView;

    public WebVideoPlayLayout(@NonNull Context context) {
        this(context, null);
    }

    public WebVideoPlayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebVideoPlayLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_web_video_play, this);
        // Fixed width in pixels; with 3x density 140dp is 420px, and ratio 0.5625 then gives a
        // height of 236px.
        videoWidth = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 140);
        initView();
    }

    private void initView() {
        videoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        title = (TextView) findViewById(R.id.tv_title);
        close = (ImageView) findViewById(R.id.iv_close);
        // Any tap on the layout clicks the player's full-screen button, if there is one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View button = null;
                if (videoView != null) {
                    button = videoView.getFullScreenButton();
                }
                if (button != null) {
                    button.performClick();
                }
            }
        });
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        if (close != null) {
            close.setOnClickListener(listener);
        }
    }

    public void addVideoView(AHVideoBizView view, float ratio, String articleTitle) {
        if (view == null) return;
        // Re-adding the same player does nothing. A new one replaces whatever the frame held and
        // is detached from its old parent first, because a view can have only one parent.
        if (videoView != view) {
            videoView = null;
            double height = videoWidth * ratio;
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(videoWidth, (int) height);
            videoContainer.removeAllViews();
            removeVideoViewFromParent(view);
            videoContainer.addView(view, layoutParam);
            // Floating playback uses these loading and error overlays; the inline placement clears
            // them.
            view.setLoadingLayout(new FinalPageVideoLoadingView(view.getHostContext()));
            view.setLoadFailLayout(new FinalPageVideoErrorView(view.getHostContext()));
            view.setVisibility(View.VISIBLE);
            videoView = view;
            title.setText(articleTitle);
            setVisibility(View.VISIBLE);
        }

    }

    public boolean hasVideoView(AHVideoBizView view) {
        // Checks the player's real parent rather than the videoView field, so it stays correct
        // after the view is moved elsewhere.
        return videoContainer != null && view != null && view.getParent() == videoContainer;
    }

    public void removeVideoView() {
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoView = null;
            setVisibility(View.GONE);
        }
    }

    private void removeVideoViewFromParent(AHVideoBizView videoBizView) {
        if (videoBizView != null && videoBizView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) videoBizView.getParent();
            parent.removeView(videoBizView);
        }
    }
}
