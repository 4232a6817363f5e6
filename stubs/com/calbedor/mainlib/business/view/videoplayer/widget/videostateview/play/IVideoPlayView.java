// Stand-in for the maker's mainlib video player IVideoPlayView: the overlay shown while playing or paused.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoPlayView extends IVideoStateView {
    void playingStyle();
    void stopStyle();
}
