// Stand-in for the maker's mainlib video player OnVideoPointItemClickListener: a cue point was tapped.
package com.calbedor.mainlib.business.view.videoplayer.widget.videopoint;

public interface OnVideoPointItemClickListener {
    void onItemClick(VideoPointEntity entity, int position);
}
