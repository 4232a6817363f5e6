/*
 * Records which article ids were marked read, in one static map shared across the process until
 * clear empties it.
 */
package com.calbedor.main.article.manager;

import android.support.v4.util.ArrayMap;

/**
 * Article read state manager
 *
 */
public class ReadStateManager {

    private static ArrayMap<Integer, Boolean> sReadItems = new ArrayMap<>();

    public static void addReadItem(int id) {
        sReadItems.put(id, true);
    }

    public static boolean isRead(int id) {
        // Ids that were never added return false rather than failing on a null value.
        return sReadItems.get(id) != null && sReadItems.get(id);
    }

    public static void clear() {
        sReadItems.clear();
    }
}
