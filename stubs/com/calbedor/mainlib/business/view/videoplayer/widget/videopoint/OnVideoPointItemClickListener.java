// Stand-in for the maker's mainlib video player OnVideoPointItemClickListener: a cue point on the progress bar was
// tapped; returning true consumes the tap (else the player seeks to the point).
package com.calbedor.mainlib.business.view.videoplayer.widget.videopoint;

import android.view.View;

public interface OnVideoPointItemClickListener<T> {
    boolean onVideoPointItemClick(T data, int position, View view);
}
