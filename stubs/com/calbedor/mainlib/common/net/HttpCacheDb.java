// Stand-in for the maker's mainlib HttpCacheDb: keyed text cache in the net library's httpCache table.
package com.calbedor.mainlib.common.net;

import com.calbedor.net.cache.db.AHNetDBManager;

public class HttpCacheDb {
    private static final HttpCacheDb INSTANCE = new HttpCacheDb();

    public static HttpCacheDb getInstance() {
        return INSTANCE;
    }

    public void add(String key, String data, String timestamp) {
        AHNetDBManager.put(key, data, timestamp);
    }

    public void delete(String key) {
        AHNetDBManager.executeWrite("delete from httpCache where keyword=?", new String[]{key});
    }

    /** @return {keyword, data, timestamp}; data and timestamp are null when nothing is kept under the key (callers read [1] at once). */
    public String[] search(String key) {
        String[] found = AHNetDBManager.get(key);
        return found != null ? found : new String[]{key, null, null};
    }
}
