/*
 * Queues GIF URLs that are not yet on disk and downloads them one at a time into the GIF disk
 * cache. addTask looks up the cache path for a URL and records a missing one in a shared map with
 * a false flag. startDownLoad submits each entry that is still false to a single-thread executor,
 * and each download sets its flag to true once downFileForStream returns. A last task, queued
 * after the downloads, clears the downloading flag and hands the whole map to the listener. The
 * map is static, and every access to it synchronizes on the map itself.
 */
package com.calbedor.main.article.common.util;

import android.text.TextUtils;

import com.calbedor.main.article.util.HttpDownloadUtil;
import com.calbedor.main.article.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GIF下载管理器
 		类功能描述:
		1.加入下载队列 先判断磁盘缓存中是否存在
		2.逻辑在private void downLoadGif()方法:中
 * 
 *
 */
public class DownLoadGifManager {

	
	/**
	 * Called on the download worker thread with the full URL-to-done map, while the map's lock is
	 * held.
	 */
	public interface DownLoadStateListener{
		void onComplete(HashMap<String, Boolean> downLoadTask);
	}
	
	private DownLoadStateListener mDownLoadStateListener;
	private static final String TAG = "DownLoadGifManager";

	/**
	 * Maps each URL to a done flag: false means queued, and true means downFileForStream returned
	 * without throwing. Entries are only ever put, never removed, so finished URLs stay in the map
	 * as true.
	 */
	private static HashMap<String, Boolean> mDownLoadTask;

	// 单线程下载
	private static ExecutorService LIMITED_TASK_EXECUTOR = null;
	static {
		// With one worker thread, tasks run strictly in the order they were submitted, and
		// releaseResource depends on this to run last.
		LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(1);
	}

	private static final ExecutorService DEFAULT_TASK_EXECUTOR = LIMITED_TASK_EXECUTOR;

	/**
	 * 磁盘缓存:注意:以url为唯一图片名
	 */
	private GifDiskCache mGifDiskCache;

	/**
	 * Written by the thread that calls startDownLoad and cleared on the worker thread, so volatile
	 * makes the worker's write visible to isDownLoading.
	 */
	private volatile boolean isDownLoading = false;
	private DownLoadGifManager() {
		mDownLoadTask = new HashMap<String, Boolean>();

	}

	/**
	 * 功能描述:静态内部类方式    该 单例模式的入口是getInstance ，线程安全，并且实现了延时加载
	 */
	private static class DownLoadGifHolder {
		private static final DownLoadGifManager INSTANCE = new DownLoadGifManager();
	}

	public static DownLoadGifManager getInstance() {
		return DownLoadGifHolder.INSTANCE;
	}

	/**
	 * 加入GIF下载队列
	 * @param gifUrl
	 */

	public void addTask(String gifUrl) {

		// Reopened on every call, so the cache directory is recreated if it has been deleted since
		// the last call.
		mGifDiskCache = GifDiskCache.openCache();
		// Returns the cached file path when the file exists and null otherwise, so an empty result
		// means the GIF still has to be fetched. A miss may also trim old files from the cache.
		String result = mGifDiskCache.containsKey(gifUrl);
		
		LogUtil.e(TAG, "!!!!!!!!!!result"+result);
		LogUtil.e(TAG, "!!!!!!!!!!mDownLoadTask.containsKey(result)!!!!!!!!!!!!!!"+mDownLoadTask.containsKey(result));
		LogUtil.e(TAG, "!!!!!!!!!TextUtils.isEmpty(result)!!!!!!!!!!!!!!"+TextUtils.isEmpty(result));
		LogUtil.e(TAG, "!!!!!!!!!TextUtils.isEmpty(result) && !mDownLoadTask.containsKey(result)!!!!!!!!!!!!!!"+(TextUtils.isEmpty(result) && !mDownLoadTask.containsKey(result)));
		
		synchronized (mDownLoadTask) {
		if (TextUtils.isEmpty(result) && !mDownLoadTask.containsKey(result)) {
			LogUtil.e(TAG, "!!!!!!!!!!当前图片加入下载队列!!!!!!!!!!!!!!"+gifUrl);
			// 放入下载队列
			mDownLoadTask.put(gifUrl, false);
		}
		}
	}

	/**
	 * 开始执行下载逻辑
	 */
	public void startDownLoad() {
		try {
			// Set before any work is submitted, so a caller polling isDownLoading sees true at
			// once.
			isDownLoading = true;
			mGifDiskCache = GifDiskCache.openCache();
			// Holding the map lock while iterating stops addTask and finished downloads from
			// changing the map in the middle of the loop.
			synchronized (mDownLoadTask) {
			Iterator<Map.Entry<String, Boolean>> iter = mDownLoadTask.entrySet().iterator();
			while (iter.hasNext()) {

				Map.Entry<String, Boolean> entry = iter.next();
				Object val = entry.getValue();
				// Only entries still marked false are submitted, so calling this again does not
				// fetch GIFs that have already finished.
				if (val instanceof Boolean && !(Boolean) val) {
					Object key = entry.getKey();
					if (key instanceof String) {
						final String gifUrl = (String) key;
						LogUtil.e(TAG, "!!!!!!!!!!开始执行下载逻辑!!!!!!!!!!!!!!");
						DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
							@Override
							public void run() {
								downLoadGif(gifUrl);

							}
						});
					}
				}
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Queued behind the downloads on the single worker, so the listener is called and
			// isDownLoading cleared once the submitted downloads have run.
			DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					releaseResource();
				}
			});
		}

	}
	

	/**
	 * 功能描述:下载GIF文件到本地
	 */
	private void downLoadGif(String gifUrl) {
			try {
				// The target file is named from the MD5 of the URL, so it is the same path that
				// containsKey checks in addTask.
				String gifFileUrl = mGifDiskCache.createFilePath(gifUrl);
				if (!TextUtils.isEmpty(gifFileUrl)) {
					HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
					downloadUtil.downFileForStream(gifUrl, gifFileUrl);
					// 下载完成标志位更改
					synchronized (mDownLoadTask) {
						mDownLoadTask.put(gifUrl, true);
					}
				}
			} catch (Exception e) {
				// A failed download leaves its flag false, so the next startDownLoad submits it
				// again.
				e.printStackTrace();
			}

	}
	

	

	/**
	 * Runs on the worker after every download that was queued before it. The listener is called
	 * only if one has been set.
	 */
	private void releaseResource() {
		isDownLoading = false;
		if (mDownLoadStateListener != null && mDownLoadTask != null) {
			synchronized (mDownLoadTask) {
				mDownLoadStateListener.onComplete(mDownLoadTask);
			}
		}
		DEFAULT_TASK_EXECUTOR.isShutdown();
	}

	public boolean isDownLoading() {
		return isDownLoading;
	}
	

	/**
	 * Only the most recent listener is kept, and it has to be set before the final task runs to be
	 * notified.
	 */
	public void setmDowmLoadStateListener(DownLoadStateListener downLoadStateListener) {
		this.mDownLoadStateListener = downLoadStateListener;
	}

}
