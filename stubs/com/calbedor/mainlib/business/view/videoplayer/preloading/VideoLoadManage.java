// Stand-in for the maker's mainlib video player VideoLoadManage: preloads the first seconds of videos. There is no
// player cache here; it keeps the list of what was asked for until stopAllMediaInfoCache.
package com.calbedor.mainlib.business.view.videoplayer.preloading;

import android.content.Context;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoLoadManage {
    private static VideoLoadManage instance;
    private final List<Object> queued = new ArrayList<>();

    public static synchronized VideoLoadManage getInstance(Context context) {
        if (instance == null) instance = new VideoLoadManage();
        return instance;
    }

    public void startPreloadingVideo(VideoInfo[] infos) { if (infos != null) queued.addAll(Arrays.asList(infos)); }
    /** Queues the videos; an empty answer means accepted (a text would name why they were not). */
    public String startPreloadDownload(VideoInfo[] infos) { startPreloadingVideo(infos); return null; }
    public void preloadingVideo(MediaInfoCache cache) { if (cache != null) queued.add(cache); }
    public void stopAllMediaInfoCache() { queued.clear(); }
    public List<Object> getQueued() { return new ArrayList<>(queued); }
}
