// Stand-in for the maker's mainlib SimpleVideoPlayCallback: an empty play-state callback to override.
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

public class SimpleVideoPlayCallback {
    public void onPreparingPlay() {
    }

    public void onPreparedPlay() {
    }

    public void onStartPlay() {
    }

    public void onPausePlay() {
    }

    public void onStopPlay() {
    }
}
