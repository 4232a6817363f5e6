// Stand-in for the maker's mainlib voice player's floating-control listener (all clicks optional).
package com.calbedor.mainlib.business.voicesdk.base;

public abstract class AbsVoicePlayStateListener {
    public void onClickPlay() {
    }

    public void onClickPause() {
    }

    public void onClickStopHidden() {
    }

    public void onClickNarrow() {
    }
}
