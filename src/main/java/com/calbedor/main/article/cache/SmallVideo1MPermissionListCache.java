/*
 * Lazily created singleton that keeps an integer role per user id for the small-video 1M
 * permission. add1MPermission stores or overwrites a role, and isHas1MPermission reads it back.
 */
package com.calbedor.main.article.cache;

import java.util.HashMap;

/**
 * 短视频1M权限列表数据缓存
 */
public class SmallVideo1MPermissionListCache {

    private static SmallVideo1MPermissionListCache INSTANCE;
    private HashMap<Integer, Integer> smallVideo1MPermissionMap;

    public SmallVideo1MPermissionListCache() {
        smallVideo1MPermissionMap = new HashMap<Integer, Integer>();
    }

    public static SmallVideo1MPermissionListCache getInstance() {
        if (INSTANCE == null) {
            synchronized (SmallVideo1MPermissionListCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SmallVideo1MPermissionListCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取1M权限，无缓存时返回0
     */
    public int isHas1MPermission(int userId) {
        // Returns the stored role as it is, not a boolean, and a user never added yields 0; for
        // example, after add1MPermission(7, 2) the call for 7 returns 2.
        return smallVideo1MPermissionMap != null && smallVideo1MPermissionMap.get(userId) != null ? smallVideo1MPermissionMap.get(userId) : 0;
    }

    public void add1MPermission(int userId, int role) {
        smallVideo1MPermissionMap.put(userId, role);
    }

}
