// Stand-in for the maker's commontools HttpDownloader: downloads a URL into a file on a worker thread and reports progress,
// success and failure on the main thread. Requests go through the net stand-in's URL rewriter.
package com.calbedor.commontools.android;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.net.core.UrlRewriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    public interface HttpDownloaderListener {
        /** @param curpos 已下载字节 mb 总大小(MB) speed 百分比 */
        void onProgress(String path, int curpos, float mb, float speed);

        void onSucceed(String path);

        void onFailed(String path, int errorCode);
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile boolean mStopped;

    public void stop() {
        mStopped = true;
    }

    public void asyncDownload(final String url, final String path, final HttpDownloaderListener listener) {
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, path, listener);
            }
        }, "HttpDownloader").start();
    }

    private void download(String url, final String path, final HttpDownloaderListener listener) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        int code = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
            code = conn.getResponseCode();
            if (code != 200) {
                throw new java.io.IOException("http " + code);
            }
            final int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                int done = 0;
                while ((n = in.read(buf)) != -1) {
                    if (mStopped) {
                        throw new java.io.IOException("stopped");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final int pos = done;
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onProgress(path, pos, total / 1048576f, total > 0 ? pos * 100f / total : 0);
                            }
                        }
                    });
                }
            }
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSucceed(path);
                    }
                }
            });
        } catch (Exception e) {
            file.delete();
            final int err = code;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(path, err);
                    }
                }
            });
        }
    }
}
