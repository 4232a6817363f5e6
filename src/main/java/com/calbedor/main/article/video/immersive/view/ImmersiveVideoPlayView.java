/*
 * Play-state overlay for the video player, with a start button that is shown when playback stops
 * and hidden again after five seconds or when playback resumes. bindView links the player, and
 * until then a click does nothing. A click while the button is hidden and the player is paused
 * shows the player's top and bottom bars and brings the button back. A click while the button is
 * visible resumes a paused player.
 */
package com.calbedor.main.article.video.immersive.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

public class ImmersiveVideoPlayView extends FrameLayout implements IVideoPlayView {

    private ImageView vStart;
    private Runnable delayRunnable;
    private AHVideoBizView vVideo;

    public ImmersiveVideoPlayView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ImmersiveVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_player_view_immersive_play, this);
        initView();
    }

    public void initView() {
        // The listener reads vStart, which is assigned just below. That is enough, because clicks
        // can only arrive after the constructor has returned.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vStart.getVisibility() == GONE) {
                    if (vVideo != null && vVideo.isPause()) {
                        vVideo.hideOrShowTopContainer(true);
                        vVideo.hideOrShowBottomContainer(true, true);
                        stopStyle();
                    }
                } else if (vStart.getVisibility() == VISIBLE) {
                    if (vVideo != null && vVideo.isPause()) {
                        vVideo.startPlay();
                    }
                }
            }
        });
        vStart = findViewById(R.id.start);
        // The button starts hidden, so the first click on a paused player takes the show-controls
        // branch.
        vStart.setVisibility(GONE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void playingStyle() {
        removeCallbacks(delayRunnable);
        vStart.setVisibility(GONE);
        // While playing, the overlay is not clickable, so taps pass through to the views beneath
        // it.
        setClickable(false);
    }

    public void stopStyle() {
        // The timer restarts on every call. For example, calls at 0 s and 3 s hide the button at 8
        // s. The overlay stays clickable after the button hides, so a later tap takes the
        // hidden-button branch.
        removeCallbacks(delayRunnable);
        vStart.setVisibility(VISIBLE);
        setClickable(true);
        if (delayRunnable == null) {
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    vStart.setVisibility(GONE);
                }
            };
        }
        postDelayed(delayRunnable, 5 * 1000);
    }

    public void bindView(AHVideoBizView videoBizView) {
        this.vVideo = videoBizView;
        // Only a player that is already playing switches the style here; a paused or idle player
        // leaves the current style unchanged.
        if (vVideo != null && vVideo.isPlay()) {
            playingStyle();
        }
    }
}
