/*
 * Disk cache for GIF files, each stored under the prefix "cache_" followed by the MD5 of its URL.
 * The directory comes from DiskUtil, with a fallback to the app's files directory. openCache
 * creates the directory and returns null if it is unusable. containsKey returns the cached path on
 * a hit; on a miss it returns null and trims old files. createFilePath gives the path a caller
 * writes to.
 */
package com.calbedor.main.article.util;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.webview.util.MD5;

import java.io.File;
import java.io.FilenameFilter;

/**
 * gif缓存
 */
public class GifDiskCache {
    private static final String TAG = "GifDiskCache";

    private static final int CACHE_SIZE = 10; // 最大Gif个数
    /**
     * With CACHE_SIZE 10, once 10 or more cached files exist, one trim removes 3 of them.
     */
    private static final int MAX_REMOVALS = 3; // 一次清理最大删除个数
    private static final String CACHE_FILENAME_PREFIX = "cache_";
    public static final String CACHE_FILENAME = "gif";

    private File mCacheDir;

    private int mCacheSize;

    private GifDiskCache(File cacheDir, int cacheSize) {
        mCacheDir = cacheDir;
        mCacheSize = cacheSize;
    }

    public static GifDiskCache openCache() {
        File cacheDir = GifDiskCache.getDiskCacheDir(CACHE_FILENAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        if (!cacheDir.isDirectory() || !cacheDir.canWrite()) {
            // Callers must handle a null cache when the directory cannot be created or written.
            return null;
        }
        return new GifDiskCache(cacheDir, CACHE_SIZE);
    }

    public static void clearCache(Context context, String uniqueName){
        File cacheDir = GifDiskCache.getDiskCacheDir(uniqueName);
        clearCache(cacheDir);
    }

    //clear all the cached files
    private static void clearCache(File cacheDir) {
        // Only files with the cache prefix are deleted, so other files in the directory survive.
        // listFiles returns null if the path is not a readable directory.
        File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files == null)
            return;
        for(int i = 0; i < files.length; i++)
            files[i].delete();
    }

    //Get the disk cache directory
    public static File getDiskCacheDir(String uniqueName){
        File cachePath = DiskUtil.SaveDir.getSDCARDVcloudCache();
        if(cachePath == null) cachePath = PluginContext.getInstance().getContext().getFilesDir();
        return new File(cachePath + File.separator + uniqueName);
    }

    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };

    private void flushCache() {
        File[] files = mCacheDir.listFiles(cacheFileFilter);
        if (files == null)
            return;
        int count = 0;
        int fileSize = files.length;
        // fileSize is not decremented, so with 12 files exactly files[0..2] are deleted, leaving
        // 9. listFiles does not sort its result, so which files go depends on the order it returns
        // them in.
        while (count < MAX_REMOVALS && fileSize >= mCacheSize){
            File eldestFile = files[count];
            eldestFile.delete();
            count++;
        }
    }

    /**
     * Returns a path string rather than a boolean. A miss frees space before the caller writes the
     * new file.
     */
    public String containsKey(String key) {
        String filepath = createFilePath(key);
        File cacheFile = new File(filepath);
        if (!cacheFile.exists()) {
            filepath = null;
            flushCache();
        }
        return filepath;
    }

    public void clearCache() {
        clearCache(mCacheDir);
    }

    /**
     * The same URL always maps to the same file name, and the path can be built before the file
     * exists.
     */
    public String createFilePath(String url) {
        String key = MD5.md5(url);
        return mCacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + key;
    }
}
