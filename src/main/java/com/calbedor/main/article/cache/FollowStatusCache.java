/*
 * Process-wide map from user id to an integer follow status, reached through a lazily created
 * singleton. Callers store statuses with addFollowedStatus and read them back as a yes or no
 * through isFollowed.
 */
package com.calbedor.main.article.cache;

import com.calbedor.main.article.storage.disposer.cache.HistoryCache;

import java.util.HashMap;

/**
 *短视频间关注状态缓存
 */
public class FollowStatusCache {
    private final String TAG;
    private static FollowStatusCache INSTANCE;
    private HashMap<String, Integer> followStatusMap;

    public FollowStatusCache() {
        TAG = getClass().getSimpleName();
        followStatusMap = new HashMap<String, Integer>();
    }

    /**
     * The instance is built on the first call, and the null check is repeated inside the lock so
     * that two racing callers create only one.
     */
    public static FollowStatusCache getInstance() {
        if (INSTANCE == null) {
            synchronized (HistoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FollowStatusCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是否已关注
     */
    public boolean isFollowed(String userId) {
        if (followStatusMap != null) {
            if (followStatusMap.get(userId) != null) {
                // Only a stored value of 1 counts as followed, so 0 or 2 both return false.
                return followStatusMap.get(userId) == 1 ? true : false;
            } else {
                //没有缓存，视为未关注
                return false;
            }
        }
        return false;
    }

    public void addFollowedStatus(String userId, int followStatus) {
        followStatusMap.put(userId, followStatus);
    }

}
