// Stand-in for the maker's mainlib video player MediaInfoCache: one video to preload (media, copies, batch).
package com.calbedor.mainlib.business.view.videoplayer.preloading;

import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import java.util.List;

public class MediaInfoCache {
    private MediaInfo mediaInfo;
    private List<VideoInfo> videoInfo;
    private int cacheType;
    private String batchId;
    private IVideoInfoListModifyListener listener;

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public void setMediaInfo(MediaInfo m) { this.mediaInfo = m; }
    public List<VideoInfo> getVideoInfo() { return videoInfo; }
    public void setVideoInfo(List<VideoInfo> v) { this.videoInfo = v; }
    public void setVideoInfo(VideoInfo v) { this.videoInfo = v == null ? null : java.util.Collections.singletonList(v); }
    public int getCacheType() { return cacheType; }
    public void setCacheType(int t) { this.cacheType = t; }
    public String getBatchId() { return batchId; }
    public void setBatchId(String b) { this.batchId = b; }
    public IVideoInfoListModifyListener getVideoInfoListModifyListener() { return listener; }
    public void setVideoInfoListModifyListener(IVideoInfoListModifyListener l) { this.listener = l; }
}
