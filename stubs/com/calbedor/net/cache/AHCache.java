// Stand-in for the maker's net library AHCache: reads and writes the raw response text kept under a cache key.
package com.calbedor.net.cache;

import com.calbedor.net.cache.db.AHNetDBManager;

public class AHCache {
    public static String readCache(String key) {
        String[] row = AHNetDBManager.get(key);
        return row == null ? null : row[1];
    }

    public static void writeCache(String key, String data) {
        AHNetDBManager.put(key, data, String.valueOf(System.currentTimeMillis()));
    }

    public static void removeCache(String key) {
        AHNetDBManager.executeWrite("delete from httpCache where keyword=?", new String[]{key});
    }
}
