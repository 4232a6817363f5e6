// Stand-in for the maker's older videoplayer lib AHVideoPlayerControler: holds the player-state listener type and
// the state codes (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed).
package com.calbedor.videoplayer.widget.videoplayer;

import android.os.Bundle;

public class AHVideoPlayerControler {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface IAHMediaPlayerListener {
        void onProgressChange(MediaInfo mediaInfo, int currentPosition, int totalDuration);
        void onBufferingUpdate(MediaInfo mediaInfo, int percent);
        void onBufferStateChange(MediaInfo mediaInfo, int bufferingState);
        void onPlayStateChange(MediaInfo mediaInfo, int currentState, int previousState, Bundle bundle);
    }
}
