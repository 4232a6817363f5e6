// Stand-in for the maker's mainlib video player IVideoErrorView: the load-fail overlay with its replay view.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoErrorView extends IVideoStateView {
    View getReplayView();
}
