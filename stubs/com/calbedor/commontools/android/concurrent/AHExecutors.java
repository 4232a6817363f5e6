// Stand-in for the maker's commontools AHExecutors: executor factory.
package com.calbedor.commontools.android.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHExecutors {
    public static ExecutorService newSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
