// Stand-in for the maker's mainlib video player IVideoStateView: a state overlay the player adds to its layout.
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview;

import android.view.View;

public interface IVideoStateView {
    View getView();
}
