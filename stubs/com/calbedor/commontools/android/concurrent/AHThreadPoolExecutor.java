// Stand-in for the maker's commontools AHThreadPoolExecutor: the shared background thread pool.
package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHThreadPoolExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return POOL;
    }
}
