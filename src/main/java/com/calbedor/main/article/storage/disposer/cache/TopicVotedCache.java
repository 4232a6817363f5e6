/*
 * Keeps an in-memory map of voted topic entries keyed by pkId, loaded from TopicVotedDb at first
 * use and updated on each new vote; isVoted reads only the map. Loading and adding share one
 * single-thread executor, so later writes run after the initial load, in submission order.
 */
package com.calbedor.main.article.storage.disposer.cache;

import android.util.Log;

import com.calbedor.commontools.android.concurrent.AHExecutors;
import com.calbedor.main.article.storage.TopicVotedDb;
import com.calbedor.main.article.storage.bean.TopicVotedEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 描述：投票贴缓存类
 **/
public class TopicVotedCache {
    private final String TAG = getClass().getSimpleName();
    private static TopicVotedCache INSTANCE;
    private static ExecutorService executorService;
    private Map<String, TopicVotedEntity> mMap;

    /**
     * Needs executorService already set, which getInstance does just before calling this
     * constructor.
     */
    private TopicVotedCache() {
        mMap = Collections.synchronizedMap(new HashMap<String, TopicVotedEntity>());
        // 从数据库中加载历史数据
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                TopicVotedDb db = TopicVotedDb.getInstance();
                for (TopicVotedEntity entity : db.list()) {
                    mMap.put(entity.pkId, entity);
                }
            }
        });
    }

    public static TopicVotedCache getInstance() {
        if (INSTANCE == null) {
            synchronized (TopicVotedCache.class) {
                if (INSTANCE == null) {
                    executorService = AHExecutors.newSingleThreadExecutor();
                    INSTANCE = new TopicVotedCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * init没有任何实现，它的目的为初始化当前类（从而执行该类单例中的相关代码）
     */
    public void init() {

    }

    /**
     * 判断是否投票
     * @param id 内容id
     */
    public boolean isVoted(String id) {
        // Returns false until the initial load or a queued addVoted task has put the id in the
        // map.
        return mMap.containsKey(id);
    }

    /**
     * 增加投票记录
     * @param entity TopicVotedEntity
     */
    public void addVoted(final TopicVotedEntity entity) {
        // The database insert happens before the map put, both on the executor thread, so isVoted
        // right after this call may still return false.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                TopicVotedDb db = TopicVotedDb.getInstance();
                db.insert(entity);
                mMap.put(entity.pkId, entity);
                Log.i(TAG, "addVoted: mMap.size()=>" + mMap.size());
            }
        });
    }

}
