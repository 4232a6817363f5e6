// Stand-in for the maker's mainlib video player MediaInfo: what to play (a url, or a video id the player resolves).
package com.calbedor.mainlib.business.view.videoplayer.model;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    public String mVideoUrl;
    public String mVId;
    public boolean mIsPlayback;
    public int mType;
    public boolean mIsLive;
    public Object mExtra;

    public MediaInfo(String url, String vid, boolean isPlayback) {
        this(url, vid, isPlayback, 1, false, null);
    }

    public MediaInfo(String url, String vid, boolean isPlayback, int type, boolean isLive, Object extra) {
        this.mVideoUrl = url;
        this.mVId = vid;
        this.mIsPlayback = isPlayback;
        this.mType = type;
        this.mIsLive = isLive;
        this.mExtra = extra;
    }

    public String getUrl() { return mVideoUrl; }
}
