package com.calbedor.main.article.data;

import android.os.Looper;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the data tests: fresh database singletons per test, waiting for worker threads. */
public final class DataTestSupport {

    private DataTestSupport() {
    }

    /** Robolectric gives every test a new application and file system; drop the open helpers and caches kept in statics. */
    public static void resetStorageSingletons() {
        String[][] statics = {
                {"com.calbedor.main.article.storage.ArticleBaseDb", "sSingleton"},
                {"com.calbedor.main.article.storage.ArticleCacheBaseDb", "sSingleton"},
                {"com.calbedor.main.article.storage.disposer.cache.HistoryCache", "INSTANCE"},
                {"com.calbedor.main.article.cache.SmallVideo1MPermissionListCache", "INSTANCE"},
        };
        for (String[] s : statics) {
            try {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /** Idles the main looper until the condition holds (work runs on pool threads and posts back). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
