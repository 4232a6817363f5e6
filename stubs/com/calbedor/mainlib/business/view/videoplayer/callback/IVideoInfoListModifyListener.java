// Stand-in for the maker's mainlib video player IVideoInfoListModifyListener: picks which copy (quality) plays.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import java.util.List;

public interface IVideoInfoListModifyListener {
    int getVideoIndex(List<VideoInfo> list);
}
