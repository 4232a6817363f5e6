// Stand-in for the LeTV player's AutoHomePlayerControl (a native decoder on the phone): a plain view with a fake
// clock. setVideoPath prepares after a short delay (onPrepared), start/pause move the clock, the end of the clip
// (system property video.duration.ms, default 15000 ms) fires onCompletion. The MediaPlayer argument of the
// listener calls is null: there is no MediaPlayer behind it.
package com.letv.component.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class AutoHomePlayerControl {
    private static final long PREPARE_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final AutoHomeVideoViewBuilder.Type type;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnSeekCompleteListener onSeekComplete;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChanged;
    private String path;
    private boolean prepared;
    private boolean playing;
    private int duration = Integer.getInteger("video.duration.ms", 15000);
    private int position;
    private long startedAt;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (onPrepared != null) onPrepared.onPrepared(null);
            if (onBuffering != null) onBuffering.onBufferingUpdate(null, 100);
            // Buffering jumps straight to 100 percent and the size is always 16 by 9, whatever the
            // clip, where a real decoder reports the clip's own progress and pixel size.
            if (onVideoSizeChanged != null) onVideoSizeChanged.onVideoSizeChanged(null, 16, 9);
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletion != null) onCompletion.onCompletion(null);
        }
    };

    AutoHomePlayerControl(Context context, AutoHomeVideoViewBuilder.Type type) {
        this.view = new FrameLayout(context);
        this.type = type;
    }

    public View getView() { return view; }
    public AutoHomeVideoViewBuilder.Type getType() { return type; }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { onPrepared = l; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { onCompletion = l; }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { onInfo = l; }
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { onBuffering = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { onError = l; }
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) { onSeekComplete = l; }
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    public void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        playing = false;
        position = 0;
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(complete);
        if (TextUtils.isEmpty(path)) {
            // Only a null or empty path is an error here, so a path to a missing or unplayable
            // file still prepares and plays on the fake clock; a real decoder reports such a path
            // through the error listener.
            if (onError != null) onError.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        handler.postDelayed(prepare, PREPARE_MS);
    }

    public String getVideoPath() { return path; }

    public void start() {
        if (playing) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, Math.max(0, duration - position));
    }

    public boolean canPause() { return prepared; }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public boolean isPlaying() { return playing; }

    public void stopPlayback() {
        playing = false;
        prepared = false;
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(complete);
    }

    public void release() {
        stopPlayback();
        onPrepared = null;
        onCompletion = null;
        onInfo = null;
        onBuffering = null;
        onError = null;
        onSeekComplete = null;
        onVideoSizeChanged = null;
    }

    public void seekTo(int ms) {
        boolean wasPlaying = playing;
        if (wasPlaying) pause();
        position = Math.max(0, Math.min(ms, duration));
        if (onSeekComplete != null) onSeekComplete.onSeekComplete(null);
        if (wasPlaying) start();
    }

    public int getDuration() { return prepared ? duration : 0; }

    public int getCurrentPosition() {
        if (!playing) return position;
        return (int) Math.min(duration, position + (SystemClock.uptimeMillis() - startedAt));
    }

    /** Picture size mode (full / fit); the plain view has nothing to scale. */
    public void adjust(int type) {
        view.requestLayout();
    }
}
