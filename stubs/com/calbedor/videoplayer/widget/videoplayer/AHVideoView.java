// Stand-in for the maker's older videoplayer lib AHVideoView (native player on the phone): a plain view with a
// fake clock. autoToPlay/start button: on mobile data the app's clickStartInMobile decides, else it plays;
// states go idle -> preparing -> prepared -> playing -> completed (clip length: system property
// video.duration.ms, default 15000 ms); a media with neither url nor id errors.
package com.calbedor.videoplayer.widget.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.videoplayer.widget.adview.view.VideoDefinitionView;

public class AHVideoView extends AbsAHVideoView {
    private static final long TICK_MS = 500;
    public boolean mIsHasTopButton;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView thumb;
    private MediaInfo mediaInfo;
    private AHVideoPlayerControler.IAHMediaPlayerListener playerListener;
    private AHVideoPlayOperateListener operateListener;
    private VideoBigScreenCallback bigScreenCallback;
    private VideoDefinitionView.SwitchVideoDefinitionPV switchPv;
    private boolean adEnabled;
    private int contentVideoType;
    private int listPosition;
    private String title;
    private String thumbUrl;
    private float ratioH, ratioW;
    private int state = AHVideoPlayerControler.STATE_IDLE;
    private int position;
    /**
     * The clip length comes from a system property read once per view (default 15000 ms), not from
     * the media, so every clip in a run has the same length; a player of real media takes its
     * length from the file or stream it opens.
     */
    private final int duration = Integer.getInteger("video.duration.ms", 15000);
    private boolean firstClick = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != AHVideoPlayerControler.STATE_PLAYING) return;
            position = Math.min(duration, position + (int) TICK_MS);
            if (playerListener != null) playerListener.onProgressChange(mediaInfo, position, duration);
            if (position >= duration) setState(AHVideoPlayerControler.STATE_PLAYBACK_COMPLETED);
            else handler.postDelayed(this, TICK_MS);
        }
    };

    public AHVideoView(Context context) { this(context, null); }

    public AHVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
    }

    private void setState(int s) {
        int prev = state;
        state = s;
        if (playerListener != null) playerListener.onPlayStateChange(mediaInfo, s, prev, null);
    }

    /** The start button: first tap goes to the app; on mobile data the app decides. */
    public void clickStart() {
        if (operateListener != null && firstClick) {
            firstClick = false;
            if (operateListener.onFirstClickStartButton()) return;
        }
        if (NetUtil.isMobile(getContext()) && operateListener != null) {
            operateListener.clickStartInMobile();
            return;
        }
        startToPlayNoWifi();
    }

    public void autoToPlay() { clickStart(); }

    /** Plays whatever the network (the app has decided already). */
    public void startToPlayNoWifi() {
        handler.removeCallbacks(tick);
        position = 0;
        if (mediaInfo == null || (TextUtils.isEmpty(mediaInfo.mVideoUrl) && TextUtils.isEmpty(mediaInfo.mVId))) {
            setState(AHVideoPlayerControler.STATE_ERROR);
            return;
        }
        setState(AHVideoPlayerControler.STATE_PREPARING);
        // Preparing ends after a fixed 200 ms delay and passes straight through prepared to
        // playing, with nothing fetched or decoded. onBufferingUpdate and onBufferStateChange are
        // therefore never called here, while a player of real media reports buffering before and
        // during playback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != AHVideoPlayerControler.STATE_PREPARING) return;
                setState(AHVideoPlayerControler.STATE_PREPARED);
                setState(AHVideoPlayerControler.STATE_PLAYING);
                if (operateListener != null) operateListener.showDurationLabelView(false);
                handler.postDelayed(tick, TICK_MS);
            }
        }, 200);
    }

    public void pause() {
        if (state != AHVideoPlayerControler.STATE_PLAYING) return;
        handler.removeCallbacks(tick);
        setState(AHVideoPlayerControler.STATE_PAUSED);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        if (state != AHVideoPlayerControler.STATE_IDLE) setState(AHVideoPlayerControler.STATE_IDLE);
    }

    public boolean isPlaying() { return state == AHVideoPlayerControler.STATE_PLAYING; }
    public int getState() { return state; }

    /** @return false when the media has nothing to play */
    public boolean setContentMediaInfo(MediaInfo info) {
        if (info == null || (TextUtils.isEmpty(info.mVideoUrl) && TextUtils.isEmpty(info.mVId))) return false;
        stop();
        mediaInfo = info;
        firstClick = true;
        return true;
    }

    public MediaInfo getContentMediaInfo() { return mediaInfo; }
    public void setThumbImageUrl(String url) { thumbUrl = url; }
    public String getThumbImageUrl() { return thumbUrl; }
    public void setVideoTitle(String t) { title = t; }
    public String getVideoTitle() { return title; }
    public void setADEnabled(boolean b) { adEnabled = b; }
    public void setContentVideoType(int t) { contentVideoType = t; }
    public void setListPosition(int p) { listPosition = p; }
    public int getListPosition() { return listPosition; }

    public void setRatio(float h, float w) {
        ratioH = h;
        ratioW = w;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioH > 0 && ratioW > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w * ratioH / ratioW), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIAHMediaPlayerListener(AHVideoPlayerControler.IAHMediaPlayerListener l) { playerListener = l; }
    public void removeIAHMediaPlayerListener() { playerListener = null; }
    public void setVideoPlayOperateListener(AHVideoPlayOperateListener l) { operateListener = l; }
    public void removeVideoPlayOperateListener() { operateListener = null; }
    public void setVideoBigScreenCallbackListener(VideoBigScreenCallback cb) { bigScreenCallback = cb; }
    public void setSwitchVideoDefinitionPVListener(VideoDefinitionView.SwitchVideoDefinitionPV l) { switchPv = l; }
}
