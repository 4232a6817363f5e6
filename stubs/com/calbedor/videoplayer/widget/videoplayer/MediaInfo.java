// Stand-in for the maker's older videoplayer lib MediaInfo: what the old AHVideoView plays (url or video id).
package com.calbedor.videoplayer.widget.videoplayer;

public class MediaInfo {
    public String mVideoUrl;
    public String mVId;
    public boolean mIsPlayback;
    public int mType;
    public boolean mIsLive;
    public Object mExtra;

    public MediaInfo(String url, String vid, boolean isPlayback, int type, boolean isLive, Object extra) {
        mVideoUrl = url;
        mVId = vid;
        mIsPlayback = isPlayback;
        mType = type;
        mIsLive = isLive;
        mExtra = extra;
    }
}
