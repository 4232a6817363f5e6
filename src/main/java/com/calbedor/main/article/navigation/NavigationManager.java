/*
 * Serves navigation tab lists per request type from three layers: an in-memory map, json in
 * SharedPreferences, and a network fetch through NavigationServant. handleRequest turns the
 * request type into a key and may deliver the cached entity first. It then fetches the network
 * list, merges each entry into the cache so a user-sorted order is kept, notifies registered
 * callbacks whose key changed, and delivers to the request's listener. Entities read from the
 * cache and passed out are copies, so callers can edit tabs without altering stored data.
 */
package com.calbedor.main.article.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 导航数据管理：内存 > 本地(SharedPreferences) > 网络(NavigationServant)。
 * handleRequest 运行在 NavigationRequestQueue 的工作线程，结果总在主线程回调 listener。
 * 用户在更多页排序后的导航(isSorted)在网络数据到达时保留用户顺序。
 */
public class NavigationManager {

    private static final String TAG = NavigationManager.class.getSimpleName();
    private static final String SP_NAME = "article_navigation_cache";

    /**
     * Volatile so that, with the double-checked lock below, other threads never see a half-built
     * instance.
     */
    private static volatile NavigationManager sInstance;
    /**
     * Copy-on-write so notifyCallBacks can iterate on a worker thread while callbacks are added or
     * removed elsewhere, without a ConcurrentModificationException.
     */
    private static final List<NavUpdateCallBack> sCallBacks = new CopyOnWriteArrayList<>();

    /**
     * The memory layer, keyed like the SharedPreferences entries. saveCache stores a copy here,
     * and obtainCache hands out copies from it.
     */
    private final Map<String, NavigationEntity> mCache = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface NavUpdateCallBack {
        void update(NavigationEntity entity);

        /**
         * The navigation key this callback wants. notifyCallBacks compares it with the changed
         * key.
         */
        String getKey();
    }

    public static NavigationManager getInstance() {
        if (sInstance == null) {
            synchronized (NavigationManager.class) {
                if (sInstance == null) {
                    sInstance = new NavigationManager();
                }
            }
        }
        return sInstance;
    }

    public static void addCallBacks(NavUpdateCallBack callBack) {
        // The contains check keeps a callback from being registered, and so updated, twice.
        if (callBack != null && !sCallBacks.contains(callBack)) {
            sCallBacks.add(callBack);
        }
    }

    public static void deleteCallBacks(NavUpdateCallBack callBack) {
        sCallBacks.remove(callBack);
    }

    /**
     * 请求类型对应的导航 key
     */
    public static String obtainKey(int type) {
        // Known types map to fixed keys. Any other type still gets its own key, for example 99
        // becomes "navtype99".
        switch (type) {
            case NavigationRequest.TYPE_HOME:
                return "newstype";
            case NavigationRequest.TYPE_VIDEO:
                return "videotype";
            case NavigationRequest.TYPE_PICTURE:
                return "picturetype";
            case NavigationRequest.TYPE_ORIGINAL:
                return "originaltype";
            case NavigationRequest.TYPE_PLUS:
                return "plustype";
            case NavigationRequest.TYPE_TOPIC:
                return "topictype";
            case NavigationRequest.TYPE_GAME:
                return "gametype";
            case NavigationRequest.TYPE_SEARCH:
                return "searchtype";
            case NavigationRequest.TYPE_CAR:
                return "cartype";
            case NavigationRequest.TYPE_ENERGY:
                return "energytype";
            case NavigationRequest.TYPE_AUTO_SHOW:
                return "autoshowtype";
            case NavigationRequest.TYPE_PUBLISH:
                return "publishtype";
            case NavigationRequest.TYPE_INDUSTRY:
                return "industrytype";
            case NavigationRequest.TYPE_SMALLVIDEO:
                return "smallvideotype";
            default:
                return "navtype" + type;
        }
    }

    /**
     * 工作线程中处理请求
     */
    public void handleRequest(final NavigationRequest req) {
        if (req == null) {
            return;
        }
        final String key = obtainKey(req.type);
        switch (req.action) {
            // Stores the user's reordering from the more page as sorted, so later merges keep it,
            // then tells callbacks and the listener. Nothing is fetched, and a null or illegal
            // entity is dropped without any callback.
            case NavigationRequest.ACTION_SYNC_IN_MORE: {
                // 更多页保存用户排序
                NavigationEntity entity = req.curEntity;
                if (entity != null && entity.isLegal()) {
                    if (TextUtils.isEmpty(entity.key)) {
                        entity.key = key;
                    }
                    entity.setSorted(true);
                    saveCache(key, entity);
                    notifyCallBacks(key, entity);
                    deliver(req, entity);
                }
                break;
            }
            case NavigationRequest.ACTION_SYNC:
                // With no delivered entity, the network result is always broadcast and delivered,
                // whether or not it changed.
                requestNet(req, key, null, true);
                break;
            case NavigationRequest.ACTION_OBTAIN:
            case NavigationRequest.ACTION_OBTAIN_IN_MORE:
            // A legal cache is delivered first through the main handler and then passed as
            // "delivered". An unchanged network result is therefore not delivered again, and a
            // failure does not replace it with the built-in default.
            default: {
                NavigationEntity cache = obtainCache(key);
                if (cache != null && cache.isLegal()) {
                    deliver(req, cache);
                }
                requestNet(req, key, cache, false);
                break;
            }
        }
    }

    /**
     * 同步读取缓存并在调用线程回调
     */
    public void obtainNavigationCacheSync(NavigationRequest req) {
        if (req == null) {
            return;
        }
        // Reads the cache and calls the listener on the calling thread with no network call.
        // Nothing happens when the cache is missing or illegal.
        NavigationEntity cache = obtainCache(obtainKey(req.type));
        if (cache != null && cache.isLegal() && req.listener != null) {
            req.listener.onResponse(cache, isSame(cache, req.preEntity));
        }
    }

    /**
     * 按 key 返回缓存的导航 json
     */
    public String obtainNavigationCacheSync(String key) {
        NavigationEntity cache = obtainCache(key);
        // Returns the json of a copy, or null when nothing legal is cached for the key.
        return cache == null ? null : cache.json;
    }

    public NavigationEntity parser(String json) {
        // Empty json gives null. Otherwise an entity is returned whatever parseJson made of it, so
        // callers check isLegal.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        NavigationEntity entity = new NavigationEntity();
        entity.parseJson(json);
        return entity;
    }

    private void requestNet(final NavigationRequest req, final String key, final NavigationEntity delivered, final boolean notifyAlways) {
        // One response carries entities for many keys. Every legal, keyed entry is merged and
        // cached, but only the requested key's result reaches req.
        NavigationServant servant = new NavigationServant();
        servant.getNavigation(new ResponseListener<List<NavigationEntity>>() {
            @Override
            public void onReceiveData(List<NavigationEntity> list, EDataFrom from, Object tag) {
                NavigationEntity target = null;
                if (list != null) {
                    for (NavigationEntity net : list) {
                        if (net == null || !net.isLegal() || TextUtils.isEmpty(net.key)) {
                            continue;
                        }
                        NavigationEntity old = obtainCache(net.key);
                        NavigationEntity merged = merge(old, net);
                        // Tabs are compared through isSame, that is TabEntity.toString. A change
                        // only in fields it leaves out, such as imageUrl, leaves changed false,
                        // and the stored entry is kept.
                        boolean changed = !isSame(old, merged);
                        if (changed) {
                            saveCache(net.key, merged);
                            // Other keys are broadcast here. The requested key is broadcast below,
                            // only when it differs from what was delivered, so it is not announced
                            // twice.
                            if (!net.key.equals(key)) {
                                notifyCallBacks(net.key, merged);
                            }
                        }
                        if (net.key.equals(key)) {
                            target = merged;
                        }
                    }
                }
                // A response without the requested key follows the failure path, so the default
                // fallback can still apply.
                if (target == null) {
                    onFailure(null, tag);
                    return;
                }
                // New or different data is broadcast and delivered. Data equal to what was already
                // delivered is delivered again only when notifyAlways is set.
                if (delivered == null || !isSame(delivered, target)) {
                    notifyCallBacks(key, target);
                    // Called directly rather than posted through mMainHandler.
                    deliverNow(req, target);
                } else if (notifyAlways) {
                    deliverNow(req, target);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                LogUtil.e(TAG, "navigation load failed: " + key);
                // The fallback is used only when no cache was delivered. Only home and video have
                // built-in navigations, so other types get no callback.
                if (delivered == null) {
                    NavigationEntity fallback = obtainDefault(req.type);
                    if (fallback != null && fallback.isLegal()) {
                        deliverNow(req, fallback);
                    }
                }
            }
        });
    }

    /**
     * 网络数据合并到用户排过序的本地数据：保留用户顺序，删除服务器已去掉的，新增的放在服务器中的位置
     */
    private NavigationEntity merge(NavigationEntity old, NavigationEntity net) {
        // Merging applies only when the local copy is legal and user-sorted. Otherwise the server
        // entity replaces it whole.
        if (old == null || !old.getSorted() || !old.isLegal()) {
            return net;
        }
        List<TabEntity> netTabs = net.getTabList();
        List<TabEntity> result = new ArrayList<>();
        // First pass walks the local order and takes the server tab with the same tag, so tabs
        // keep fresh server fields in the user's order. Tabs the server no longer sends are
        // dropped.
        for (TabEntity local : old.getTabList()) {
            for (TabEntity tab : netTabs) {
                if (tab != null && local != null && tab.getTag().equals(local.getTag())) {
                    result.add(tab);
                    break;
                }
            }
        }
        // Second pass inserts unplaced server tabs at their server index, capped at the list end.
        // For example, local [B, A] and server [D, A, B] become [B, A] after pass one, then D at
        // index 0 gives [D, B, A].
        for (int i = 0; i < netTabs.size(); i++) {
            TabEntity tab = netTabs.get(i);
            // TabEntity does not override equals, so contains matches the very server objects that
            // pass one added.
            if (tab != null && !result.contains(tab)) {
                result.add(Math.min(i, result.size()), tab);
            }
        }
        // The clone carries the server entity's other fields. Setting sorted makes the next merge
        // keep this order too.
        NavigationEntity merged = net.clone();
        merged.setTabList(result);
        merged.setSorted(true);
        return merged;
    }

    private NavigationEntity obtainDefault(int type) {
        if (type == NavigationRequest.TYPE_HOME) {
            return ArticleNavigationManager.getInstance().obtainNativeHomeNavigation();
        } else if (type == NavigationRequest.TYPE_VIDEO) {
            return ArticleNavigationManager.getInstance().obtainNativeVideoNavigation();
        }
        return null;
    }

    /**
     * Checks memory, then SharedPreferences. Only legal parsed entities are kept in memory.
     * Returns null for an empty key or when nothing legal is stored.
     */
    private NavigationEntity obtainCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        NavigationEntity entity = mCache.get(key);
        if (entity == null) {
            SharedPreferences sp = obtainSp();
            String json = sp == null ? null : sp.getString(key, null);
            entity = parser(json);
            if (entity != null && entity.isLegal()) {
                mCache.put(key, entity);
            } else {
                entity = null;
            }
        }
        return entity == null ? null : copy(entity);
    }

    private void saveCache(String key, NavigationEntity entity) {
        if (TextUtils.isEmpty(key) || entity == null || !entity.isLegal()) {
            return;
        }
        mCache.put(key, copy(entity));
        SharedPreferences sp = obtainSp();
        if (sp != null) {
            // commit() writes synchronously, which this caller can afford because handleRequest
            // runs on a worker thread.
            sp.edit().putString(key, entity.json).commit();
        }
    }

    /**
     * 深拷贝(包括 tab 对象)，避免界面修改 tab 名称等影响缓存
     */
    private NavigationEntity copy(NavigationEntity entity) {
        // Rebuilding from json gives new tab objects as well. It falls back to clone when the json
        // does not parse to a legal entity.
        NavigationEntity copy = parser(entity.json);
        if (copy == null || !copy.isLegal()) {
            copy = entity.clone();
        }
        return copy;
    }

    private SharedPreferences obtainSp() {
        Context context = AHBaseApplication.getContext();
        // Without a context there is no persistent layer, and only memory is used.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isSame(NavigationEntity a, NavigationEntity b) {
        // Null on either side counts as different, so a request without preEntity always gets
        // false.
        if (a == null || b == null) {
            return false;
        }
        List<TabEntity> la = a.getTabList();
        List<TabEntity> lb = b.getTabList();
        if (la == null || lb == null || la.size() != lb.size()) {
            return false;
        }
        for (int i = 0; i < la.size(); i++) {
            if (!String.valueOf(la.get(i)).equals(String.valueOf(lb.get(i)))) {
                return false;
            }
        }
        return true;
    }

    private void notifyCallBacks(String key, NavigationEntity entity) {
        for (NavUpdateCallBack callBack : sCallBacks) {
            // Only callbacks for this key are called, and each gets its own copy.
            if (callBack != null && key.equals(callBack.getKey())) {
                callBack.update(copy(entity));
            }
        }
    }

    private void deliver(final NavigationRequest req, final NavigationEntity entity) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverNow(req, entity);
            }
        });
    }

    private void deliverNow(NavigationRequest req, NavigationEntity entity) {
        NavigationRequest.OnResponseListener listener = req.listener;
        if (listener != null) {
            // The listener gets a copy, plus whether its tabs equal the request's preEntity. With
            // no listener, nothing happens.
            listener.onResponse(copy(entity), isSame(entity, req.preEntity));
        }
    }
}
