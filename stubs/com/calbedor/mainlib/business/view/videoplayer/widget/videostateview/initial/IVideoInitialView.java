// Stand-in for the maker's mainlib video player IVideoInitialView: the overlay the player shows in this state.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoInitialView extends IVideoStateView {
    /** The view whose tap starts (or restarts) playback. */
    View getPlayButtonView();
}
