/*
 * Queues gif urls that the disk cache does not yet hold and downloads them one at a time on a
 * background thread. The single instance keeps a shared map from url to a done flag, and every
 * read or write of that map locks on the map itself. addTask fills the map with pending entries.
 * startDownLoad then submits each pending url to a one-thread executor. Last it queues a release
 * task, which clears the downloading flag and hands the map to the listener. Because the executor
 * has one thread, that release task runs after the downloads submitted before it.
 */
package com.calbedor.main.article.manager;

import android.text.TextUtils;

import com.calbedor.main.article.util.GifDiskCache;
import com.calbedor.main.article.util.HttpDownloadUtil;
import com.calbedor.main.article.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @类说明：DownLoadGifManager （批量下载gif的管理）
 */
public class DownLoadGifManager {


    private GifDiskCache mGifDiskCache;
    private DownLoadStateListener mDownLoadStateListener;
    /**
     * Set to true at the start of startDownLoad and back to false by the release task on the
     * worker thread. It is volatile so that isDownLoading, called from other threads, sees both
     * changes.
     */
    private volatile boolean isDownLoading = false;
    private final static String TAG = "DownLoadGifManager";
    //Gif 下载线程池
    private static ExecutorService LIMITED_TASK_EXECUTOR = null;
    private final static ExecutorService DEFAULT_TASK_EXECUTOR;
    static {
        // A pool of one thread runs the submitted tasks one by one in submission order.
        // startDownLoad relies on this so the release task it queues last runs after the
        // downloads.
        LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(1) ;
        DEFAULT_TASK_EXECUTOR = LIMITED_TASK_EXECUTOR;
    }


    /**
     * Maps a url to true once its download step has finished; false means still pending. The field
     * is static but is created in the private constructor, which runs once through the holder.
     */
    private static HashMap<String, Boolean> mDownLoadTask;

    private DownLoadGifManager() {
         mDownLoadTask = new HashMap<String, Boolean>();
    }

    public static DownLoadGifManager getInstance() {
        return DownLoadGifHolder.INSTANCE;
    }

    /**
     * The JVM initialises the holder class lazily and only once, so the first getInstance call
     * creates the instance without explicit locking.
     */
    private static class DownLoadGifHolder {
        private static final DownLoadGifManager INSTANCE = new DownLoadGifManager();
    }


    /**
     * 将Gif缓存地址放入到下载队列
     * @param gifUrl
     */
    public void addTask(String gifUrl) {
        mGifDiskCache = GifDiskCache.openCache();
        // A non-empty result means the cache already has this gif. Only an empty result can lead
        // to queuing the url.
        String result = mGifDiskCache.containsKey(gifUrl);
        LogUtil.e(TAG, "!!!!!!!!!!result" + result);
        synchronized (mDownLoadTask) {
        LogUtil.e(TAG, "!!!!!!!!!!mDownLoadTask.containsKey(result)!!!!!!!!!!!!!!" + mDownLoadTask.containsKey(result));
        LogUtil.e(TAG, "!!!!!!!!!TextUtils.isEmpty(result)!!!!!!!!!!!!!!" + TextUtils.isEmpty(result));
        LogUtil.e(TAG, "!!!!!!!!!TextUtils.isEmpty(result) && !mDownLoadTask.containsKey(result)!!!!!!!!!!!!!!" + (TextUtils.isEmpty(result) && !mDownLoadTask.containsKey(result)));
        if (TextUtils.isEmpty(result) && !mDownLoadTask.containsKey(result)) {
            LogUtil.e(TAG, "!!!!!!!!!!当前图片加入下载队列!!!!!!!!!!!!!!" + gifUrl);
            // A new entry starts as false, and false entries are the only ones startDownLoad
            // submits.
            mDownLoadTask.put(gifUrl, false);
        }
        }
    }

    /**
     * 启动下载图片Gif图片逻辑
     *
     */
    public void startDownLoad() {
        try {
            isDownLoading = true;
            mGifDiskCache = GifDiskCache.openCache();
            // Holding the map's lock during the loop keeps addTask and downLoadGif from changing
            // the map mid-iteration, which would throw ConcurrentModificationException. Downloads
            // that start on the worker wait at their own lock until this loop ends.
            synchronized (mDownLoadTask) {
            Iterator<Map.Entry<String, Boolean>> iter = mDownLoadTask.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Boolean> entry = iter.next();
                Object val = entry.getValue();
                if (val instanceof Boolean) {
                    // Entries already marked true are skipped, so finished gifs are not fetched
                    // again.
                    if (!(Boolean) val) {
                        Object key = entry.getKey();
                        if (key instanceof String) {
                            final String gifUrl = (String) key;
                            LogUtil.e(TAG, "!!!!!!!!!!开始执行下载逻辑!!!!!!!!!!!!!!" );
                            DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    downLoadGif(gifUrl);
                                }
                            });
                        }
                    } else {
                        continue;
                    }
                }
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including after an exception; the reset is queued on the single
            // worker thread so it runs after the submitted downloads.
            DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    releaseResource();
                }
            });
        }
    }

    /**
     * 根据地址下载Gif
     *
     * @param gifUrl Gif地址
     */
    private void downLoadGif(String gifUrl) {
        try {
            synchronized (mDownLoadTask) {
                // A url submitted again by a second startDownLoad is skipped once it is done.
                if (Boolean.TRUE.equals(mDownLoadTask.get(gifUrl))) {
                    return;
                }
            }
            // If the cache returns an empty path, the download is skipped and the entry stays
            // false. A later startDownLoad then submits that url again.
            String gifFileUrl = mGifDiskCache.createFilePath(gifUrl);
            if (!TextUtils.isEmpty(gifFileUrl)) {
                HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
                downloadUtil.downFileForStream(gifUrl, gifFileUrl);
                // downFileForStream returns quietly on a failed download, so the entry is marked
                // done either way.
                synchronized (mDownLoadTask) {
                    mDownLoadTask.put(gifUrl, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源逻辑
     */
    private void releaseResource() {
        // This runs on the worker thread, so onComplete is called on that thread and not on the
        // caller's. The map it receives is the shared task map itself.
        isDownLoading = false;
        if (mDownLoadStateListener != null && mDownLoadTask != null) {
            mDownLoadStateListener.onComplete(mDownLoadTask);
        }
        DEFAULT_TASK_EXECUTOR.isShutdown();
    }


    /**
     * Receives the url-to-done map after a startDownLoad pass. Urls whose download step never
     * finished are still false in it.
     */
    public interface DownLoadStateListener {
        void onComplete(HashMap<String, Boolean> downMap);
    }

    public boolean isDownLoading() {
        return isDownLoading;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setmDowmLoadStateListener(DownLoadStateListener downLoadStateListener) {
        this.mDownLoadStateListener = downLoadStateListener;
    }
}
