// Stand-in for the maker's commonlib AHPictureHelper: fetches pictures (from the local content server) on a worker thread and keeps them in a file cache.
package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHPictureHelper {
    private static AHPictureHelper sInstance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "ahpicture");
        t.setDaemon(true);
        return t;
    });
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final android.util.LruCache<String, Bitmap> mMemory = new android.util.LruCache<>(64);

    public static synchronized AHPictureHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AHPictureHelper();
        }
        return sInstance;
    }

    /** Every request goes to the local content server (the network stand-in's rewrite). */
    public static String localUrl(String url) {
        return com.calbedor.net.core.UrlRewriter.rewrite(url);
    }

    private static File cacheDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "ahpicture-cache");
        dir.mkdirs();
        return dir;
    }

    private static File cacheFile(String url) {
        return new File(cacheDir(), Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The cached file of a picture fetched before, or null. */
    public File getFromCache(String url) {
        if (url == null) {
            return null;
        }
        File f = cacheFile(url);
        return f.exists() ? f : null;
    }

    public Bitmap getBitmapFromMemory(String url) {
        return url == null ? null : mMemory.get(url);
    }

    public void clearMemoryCaches() {
        mMemory.evictAll();
    }

    /** Loads the picture on a worker thread; the listener (may be null: only caches) hears on the main thread. */
    public void loadBitmap(final String url, final BitmapLoadListener listener) {
        if (url == null || url.length() == 0) {
            if (listener != null) {
                mMain.post(() -> listener.onFailure(url, new IllegalArgumentException("empty url")));
            }
            return;
        }
        Bitmap cached = mMemory.get(url);
        if (cached != null) {
            if (listener != null) {
                mMain.post(() -> listener.onSuccess(url, cached));
            }
            return;
        }
        mExecutor.execute(() -> {
            try {
                Bitmap bitmap = fetch(url);
                mMemory.put(url, bitmap);
                if (listener != null) {
                    mMain.post(() -> listener.onSuccess(url, bitmap));
                }
            } catch (Throwable e) {
                if (listener != null) {
                    mMain.post(() -> listener.onFailure(url, e));
                }
            }
        });
    }

    /** Blocking fetch: cache file first, then the content server (or a local file path). */
    public Bitmap fetch(String url) throws Exception {
        File f = getFromCache(url);
        byte[] data;
        if (f != null) {
            data = java.nio.file.Files.readAllBytes(f.toPath());
        } else if (url.startsWith("/") || url.startsWith("file://")) {
            data = java.nio.file.Files.readAllBytes(new File(url.replaceFirst("^file://", "")).toPath());
        } else {
            HttpURLConnection c = (HttpURLConnection) new URL(localUrl(url)).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                data = out.toByteArray();
            } finally {
                c.disconnect();
            }
            // written aside and moved in whole, so a reader never sees a half-written cache file
            File part = File.createTempFile("part", null, cacheDir());
            try (FileOutputStream fo = new FileOutputStream(part)) {
                fo.write(data);
            }
            java.nio.file.Files.move(part.toPath(), cacheFile(url).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new java.io.IOException("not a picture: " + url);
        }
        return bitmap;
    }
}
