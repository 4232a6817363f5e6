/*
 * Stores downloaded GIFs as files in a "gif" folder under the SD card cache directory, or under
 * the plugin's files directory when the SD card directory is unavailable. Each URL maps to a file
 * named with a fixed prefix plus the MD5 of the URL, and createFilePath builds that path.
 * containsKey returns the path only when the file exists. On a miss it trims the folder, deleting
 * up to three prefixed files once the folder holds ten or more. Clearing deletes every prefixed
 * file and leaves other files alone.
 */
package com.calbedor.main.article.common.util;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.webview.util.MD5;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Disk Cache Implementation
 * 
 *
 */
public class GifDiskCache {
	
    /**
     * 默认的磁盘缓存文件夹
     */
    public static final String CACHE_FILENAME = "gif";
    /**
     * 用来给缓存的文件命名的前缀
     */
    private static final String CACHE_FILENAME_PREFIX = "cache_";
    /**
     * The most files a single flush deletes.
     */
    private static final int MAX_REMOVALS = 3;
    /**
     * File count at which flushCache starts deleting files.
     */
    private static final int CACHE_SIZE = 10;

    private int mCacheSize;
    private static final String TAG = "GifDiskCache";
    /**
     * 缓存目录
     */
    private File mCacheDir;
    
    // 根据特殊前缀过滤文件
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // Flush and clear act only on files carrying this prefix, so other files in the folder
            // are never deleted.
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };

    private GifDiskCache(File cacheDir, int cacheSize) {
        this.mCacheDir = cacheDir;
        this.mCacheSize = cacheSize;
    }

    /**
     * 开启磁盘缓存
     * @return
     */
    public static GifDiskCache openCache() {
        File cacheDir = getDiskCacheDir(CACHE_FILENAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // Returns null when the directory could not be created or is not writable, so a caller
        // gets no cache object in that case.
        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            return new GifDiskCache(cacheDir, CACHE_SIZE);
        }
        return null;
    }

    /**
     * 清除缓存
     * @param context
     * @param uniqueName
     */
    public static void clearCache(Context context, String uniqueName) {
        // uniqueName selects the subfolder under the same root that openCache uses, so passing
        // "gif" clears this cache.
        File cacheDir = getDiskCacheDir(uniqueName);
        clearCache(cacheDir);
    }

    /**
     * 清除缓存
     * @param cacheDir
     */
    private static void clearCache(File cacheDir) {
        File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * 获取缓存目录：优先使用SD卡缓存目录，不可用时使用插件的files目录
     * 
     * @param uniqueName
     * @return
     */
    public static File getDiskCacheDir(String uniqueName) {
        File sdDir = DiskUtil.SaveDir.getSDCARDVcloudCache();

            if(sdDir == null){
            	sdDir = PluginContext.getInstance().getContext().getFilesDir();
            }
        // Plain string concatenation: a root of /x with uniqueName "gif" gives /x/gif.
        return new File(sdDir + File.separator + uniqueName);
    }

    /**
     * Flush the cache. Delete up to MAX_REMOVALS cached files once the cache holds mCacheSize or more
     */
    private void flushCache() {
        File[] files = mCacheDir.listFiles(cacheFileFilter);
        if (files == null) {
            return;
        }
        int count = 0;
        int fileSize = files.length;
        // fileSize is read only once, so with 12 files the loop deletes files[0], files[1] and
        // files[2], and with 9 files it deletes nothing. Which files come first depends on the
        // order listFiles returns them in.
        for (; count < MAX_REMOVALS && fileSize >= mCacheSize; count++) {
            File eldestFile = files[count];
            eldestFile.delete();
        }
    }

    /**
     * Returns the absolute path when the file exists. Otherwise it flushes the folder and returns
     * null.
     */
    public String containsKey(String key) {
        String path = createFilePath(key);
        File f = new File(path);
        if (!f.exists()) {
            flushCache();
            path = null;
        }
        return path;
    }



    public void clearCache() {
        clearCache(mCacheDir);
    }

    public String createFilePath(String url) {
        // Returns a path whether or not the file exists, and the same URL always yields the same
        // path.
        return mCacheDir.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + MD5.md5(url);
    }
}
