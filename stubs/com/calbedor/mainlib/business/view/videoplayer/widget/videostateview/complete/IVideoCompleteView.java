// Stand-in for the maker's mainlib video player IVideoCompleteView: the overlay the player shows in this state.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoCompleteView extends IVideoStateView {
    /** The view whose tap starts (or restarts) playback. */
    View getPlayButtonView();
}
