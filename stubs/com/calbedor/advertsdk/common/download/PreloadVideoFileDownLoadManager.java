// Stand-in for the maker's advertsdk PreloadVideoFileDownLoadManager: downloads the video of an ad ahead of time.
// The stand-in ad SDK has no video host, so every download is answered as failed (status 147).
package com.calbedor.advertsdk.common.download;

public class PreloadVideoFileDownLoadManager {
    /** Status the listener hears: 146 done, 147 failed. */
    public static final int STATUS_DONE = 146;
    public static final int STATUS_FAILED = 147;
    /** Key of the preload folder whose files the cleanup keeps. */
    public static final String PROTECT_URL = "preload_video_protect";

    private static final PreloadVideoFileDownLoadManager INSTANCE = new PreloadVideoFileDownLoadManager();

    private String mProtectUrl;

    public static PreloadVideoFileDownLoadManager getInstance() {
        return INSTANCE;
    }

    public void setProtectUrl(String protectUrl) {
        mProtectUrl = protectUrl;
    }

    public String getProtectUrl() {
        return mProtectUrl;
    }

    public void downLoadWithVID(String url, DownloadListener listener, boolean wifiOnly) {
        if (listener != null) {
            listener.onDownloadProgress(url, null, STATUS_FAILED);
        }
    }
}
