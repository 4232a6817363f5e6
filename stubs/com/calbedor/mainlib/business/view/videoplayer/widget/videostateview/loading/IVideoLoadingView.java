// Stand-in for the maker's mainlib video player IVideoLoadingView: the loading overlay (first load or buffering).
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

public interface IVideoLoadingView extends IVideoStateView {
    void initialLoadingStyle();
    void bufferLoadingStyle();
}
