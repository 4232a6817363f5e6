/*
 * Queues draft and file work on one single-thread executor, so each copy, insert, update or delete
 * runs off the caller's thread, one at a time, in the order submitted. Each task catches and
 * prints its own exception, so callers get no result or error back. The executor is a static field
 * set up together with the instance in getInstance.
 */
package com.calbedor.main.article.storage.disposer.cache;

import com.calbedor.commontools.android.concurrent.AHExecutors;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.storage.DraftsDb;
import com.calbedor.main.article.util.FileUtil;

import java.util.concurrent.ExecutorService;

/**
 * 说明：拍摄草稿
 */

public class DraftsDBCache {
    private final String TAG = getClass().getSimpleName();


    private static DraftsDBCache INSTANCE;
    /**
     * Created in getInstance just before the instance, so any method reached through getInstance
     * finds it ready.
     */
    private static ExecutorService executorService;
    /**
     * Relative path strings; the drafts folder is a subfolder of LITTLEAV_ROOT_DIR.
     */
    public final static String AUTOHOME_CACHE_DIR = "autohomemain/cache";
    public final static String LITTLEAV_ROOT_DIR = "ahlittleav";
    public final static String LITTLEAV_BACKGROUND_MUSIC_DIR = "ahlittleav/drafts";

    public static DraftsDBCache getInstance() {
        if (INSTANCE == null) {
            synchronized (DraftsDBCache.class) {
                if (INSTANCE == null) {
                    executorService = AHExecutors.newSingleThreadExecutor();
                    INSTANCE = new DraftsDBCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Copies asynchronously; a delete of oldFile queued afterwards runs only after this copy ends,
     * because the executor has one thread.
     */
    public void copyFile(final String oldFile, final String newFile) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.copyFile(oldFile, newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null entity is skipped silently inside the task rather than rejected at the call.
     */
    public void addDrafts(final SmallVideoEntity smallVideoEntity) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smallVideoEntity != null)
                        DraftsDb.getInstance().insert(smallVideoEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queued behind any earlier addDrafts, so an insert followed by an update of the same entity
     * is applied in that order.
     */
    public void updateDrafts(final SmallVideoEntity smallVideoEntity) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (smallVideoEntity != null)
                        DraftsDb.getInstance().updateSyncData(smallVideoEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void deleteDrafts(final int draftId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The numeric id is turned into its decimal string, for example 42 becomes
                    // "42", for the database call.
                    DraftsDb.getInstance().deleteByid(draftId + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queued behind any task submitted earlier, so a prior addDrafts or updateDrafts is applied
     * before this runs.
     */
    public void deleteDrafts() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DraftsDb.getInstance().deleteDrafts();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Like copyFile, runs after every file or draft task submitted before it.
     */
    public void deleteFile(final String file) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deleteFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
