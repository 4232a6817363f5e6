// Stand-in for the maker's mainlib video player OnVideoPointVisibleListener: the cue-point strip was shown or hidden
// (on the large or the small player) for a video.
package com.calbedor.mainlib.business.view.videoplayer.widget.videopoint;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

public interface OnVideoPointVisibleListener {
    void onVideoPointVisible(boolean isVisible, boolean isLarge, VideoInfo videoInfo);
}
