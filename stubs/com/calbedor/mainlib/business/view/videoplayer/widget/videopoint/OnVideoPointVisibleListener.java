// Stand-in for the maker's mainlib video player OnVideoPointVisibleListener: cue-point strip shown or hidden.
package com.calbedor.mainlib.business.view.videoplayer.widget.videopoint;

public interface OnVideoPointVisibleListener {
    void onVisible(boolean visible);
}
