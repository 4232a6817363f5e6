/*
 * Downloads a file from a URL into a fixed folder on external storage through one shared
 * HttpDownloader, and relays its progress, success and failure callbacks to the caller's listener.
 * The single instance builds the folder path and creates the folder when it is first made.
 * download() derives a file name from the URL and starts an asynchronous transfer, and stop()
 * halts the downloader.
 */
package com.calbedor.main.article.smallvideo.play;

import android.os.Environment;
import android.text.TextUtils;

import com.calbedor.commontools.android.FileUtils;
import com.calbedor.commontools.android.HttpDownloader;

import java.io.File;

public class DownloadVideoManager {
    public static final String LITTLEAV_ROOT_DIR = "ahlittleav";
    public static final String LITTLEAV_BACKGROUND_MUSIC_DIR = "ahlittleav/videos";

    private HttpDownloader downloader;


    /**
     * Lazily created by getInstance() and then reused for every later call.
     */
    private static DownloadVideoManager mInstance;

    private DownloadVideoManager() {
        downloader = new HttpDownloader();

        // The field initializer for mDownloadDir runs before this constructor body even though it
        // is declared further down, so this assignment is the value that stays. The path is the
        // external storage root, then autohomemain/cache, then ahlittleav/videos.
        mDownloadDir = Environment.getExternalStorageDirectory()
                + File.separator + AUTOHOME_CACHE_DIR + File.separator
                + LITTLEAV_BACKGROUND_MUSIC_DIR;

        FileUtils.createDir(mDownloadDir);
    }

    public static DownloadVideoManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadVideoManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadVideoManager();
                }
            }
        }

        return mInstance;
    }


    public interface MusicDownloadListener {
        public void onProgress(String res, int totalSize, float curLoadSize,
                               float percent);

        public void onSucceed(String m);

        public void onFailed(String m, int errCode);
    }

    /**
     * 缓存根目录
     */
    public static final String AUTOHOME_CACHE_DIR = "autohomemain/cache";

    private String mDownloadDir = null;


    public void download(String musicUrl, final MusicDownloadListener listener) {
        if (TextUtils.isEmpty(musicUrl)) {
            return;
        }

        String dst = getDownloadPath(musicUrl);

        if (!TextUtils.isEmpty(dst) && dst.contains("?")) {
            String arr[] = dst.split("\\?");

            if (arr != null && arr.length > 0) {
                dst = arr[0];
            }
        }

        // start asyn download
        downloader.asyncDownload(musicUrl, dst,
                new HttpDownloader.HttpDownloaderListener() {
                    @Override
                    public void onSucceed(String m) {
                        // Each callback forwards its arguments unchanged, and the listener is
                        // called without a null check, so download() needs a non-null one.
                        listener.onSucceed(m);
                    }

                    @Override
                    public void onProgress(String m, int totalSize,
                                           float curLoadSize, float percent) {
                        listener.onProgress(m, totalSize, curLoadSize, percent);
                    }

                    @Override
                    public void onFailed(String m, int errCode) {
                        listener.onFailed(m, errCode);
                    }

                });
    }

    private String getDownloadPath(String musicUrl) {
        String name = "";

        int index = musicUrl.lastIndexOf("/");
        if (index == -1 || index == musicUrl.length() - 1) {
            name = String.valueOf(System.currentTimeMillis());
        } else {
            name = musicUrl.substring(index + 1);
        }

        String dst = mDownloadDir + File.separator + name;

        return dst;
    }

    public void stop() {
        downloader.stop();
    }
}
