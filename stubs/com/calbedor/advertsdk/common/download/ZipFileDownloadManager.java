// Stand-in for the maker's advertsdk ZipFileDownloadManager: downloads the zip file of an H5 ad (through the local content server) on a worker thread, unpacks it into the cache and reports the page's path.
package com.calbedor.advertsdk.common.download;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.net.core.UrlRewriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileDownloadManager {
    /** Status of a finished download: the page is unpacked. */
    public static final int STATUS_DONE = 146;
    public static final int STATUS_FAILED = -1;

    private static ZipFileDownloadManager sInstance;
    private final Map<String, String> mLocalPaths = new ConcurrentHashMap<>();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static synchronized ZipFileDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZipFileDownloadManager();
        }
        return sInstance;
    }

    /** The unpacked page (index.html) of this zip, or null while it is not there. */
    public String getLocalPath(String zipUrl) {
        return zipUrl == null ? null : mLocalPaths.get(zipUrl);
    }

    /** As getLocalPath; when missing, downloads it and tells the listener. */
    public String getLocalPath(String zipUrl, String md5, DownloadListener listener) {
        String path = getLocalPath(zipUrl);
        if (path == null) {
            start(zipUrl, listener);
        }
        return path;
    }

    public void downloadZipFile(String zipUrl, String md5) {
        if (getLocalPath(zipUrl) == null) {
            start(zipUrl, null);
        }
    }

    private void start(final String zipUrl, final DownloadListener listener) {
        if (zipUrl == null) {
            return;
        }
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                final String path = download(zipUrl);
                if (path != null) {
                    mLocalPaths.put(zipUrl, path);
                }
                if (listener != null) {
                    mMain.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadProgress(zipUrl, path, path != null ? STATUS_DONE : STATUS_FAILED);
                        }
                    });
                }
            }
        });
    }

    private static String download(String zipUrl) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "advert-h5/" + Integer.toHexString(zipUrl.hashCode()));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(zipUrl)).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return null;
            }
            dir.mkdirs();
            File index = null;
            try (InputStream in = conn.getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
                ZipEntry e;
                byte[] buf = new byte[8192];
                while ((e = zip.getNextEntry()) != null) {
                    File out = new File(dir, e.getName());
                    if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                        continue;
                    }
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = zip.read(buf)) > 0) {
                            os.write(buf, 0, n);
                        }
                    }
                    if (out.getName().equals("index.html") && (index == null || out.getPath().length() < index.getPath().length())) {
                        index = out;
                    }
                }
            }
            return index == null ? null : index.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
