/*
 * Downloads background-music files into a fixed folder on external storage through one
 * HttpDownloader held by a lazily created singleton. The constructor creates the target folder.
 * download builds a local file name from the URL's last path segment and starts an asynchronous
 * transfer, then passes each downloader callback unchanged to the caller's listener. stop acts on
 * that same downloader, so it affects whatever transfer the downloader is running.
 */
package com.calbedor.main.article.smallvideo.music;

import android.os.Environment;
import android.text.TextUtils;

import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.android.HttpDownloader;

import java.io.File;

public class DownloadManager {
    public static final String AUTOHOME_CACHE_DIR = "autohomemain/cache";

    public static final String LITTLEAV_ROOT_DIR = "ahlittleav";

    /**
     * 背景音乐的目录
     */
    public static final String LITTLEAV_BACKGROUND_MUSIC_DIR = "ahlittleav/bgm";
    private static DownloadManager mInstance = null;

    public interface MusicDownloadListener {
        void onProgress(String path, int curpos, float mb, float speed);
        void onSucceed(final String path);
        void onFailed(final String path, final int errorCode);
    }

    private HttpDownloader downloader = new HttpDownloader();

    /**
     * Resolves to the external storage root followed by autohomemain/cache/ahlittleav/bgm, and is
     * fixed once the singleton is built.
     */
    private String mDownloadDir = Environment.getExternalStorageDirectory() + File.separator + AUTOHOME_CACHE_DIR
            + File.separator + LITTLEAV_BACKGROUND_MUSIC_DIR;


    private DownloadManager() {
        FileUtils.createDir(mDownloadDir);
    }

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * An empty or null URL returns at once and the listener is never called, so callers get no
     * failure callback in that case.
     */
    public void download(String url, final DownloadManager.MusicDownloadListener listener) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        String downloadPath = getDownloadPath(url);
        downloader.asyncDownload(url, downloadPath, new HttpDownloader.HttpDownloaderListener() {
            @Override
            public void onProgress(String path, int curpos, float mb, float speed) {
                listener.onProgress(path, curpos, mb, speed);
            }

            @Override
            public void onSucceed(final String path) {
                listener.onSucceed(path);

            }

            @Override
            public void onFailed(final String path,final int errorCode) {
                listener.onFailed(path,errorCode);
            }
        });
    }


    /**
     * Example: a URL ending in /music/song.mp3 gives song.mp3 inside mDownloadDir. A URL with no
     * slash, or one ending in a slash, uses the current time in milliseconds as the name. Any
     * query string after the last slash stays part of the name.
     */
    private String getDownloadPath(String musicUrl) {
        int downloadPosition = musicUrl.lastIndexOf("/");
        String musicName;
        if (downloadPosition == -1 || downloadPosition == musicUrl.length() - 1) {
            musicName = String.valueOf(System.currentTimeMillis());
        } else {
            musicName = musicUrl.substring(downloadPosition + 1);
        }

        return mDownloadDir + File.separator + musicName;
    }

    public void stop() {
        downloader.stop();
    }
}
