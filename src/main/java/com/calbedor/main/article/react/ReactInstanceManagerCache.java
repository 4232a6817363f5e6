/*
 * Keeps React instance managers keyed by module name plus a weak reference to the owning activity.
 * It forwards host pause, resume and destroy calls only to managers whose stored activity is the
 * same object as the one passed in. addCache first removes every entry with the same module name,
 * and obtain finds a manager by module name alone. On destroy, matching managers are told the host
 * is gone, their shared retain count is lowered, and their module entries are removed. The map is
 * a ConcurrentHashMap, so these loops do not throw if entries change during iteration.
 */
package com.calbedor.main.article.react;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 维护一个moduleName（用于唯一确定rn实例） 和 activity（确定生命周期） 对应 instanceManager
 */
public class ReactInstanceManagerCache {

    /**
     * Key defines no equals or hashCode, so entries are keyed by identity, and lookups by module
     * name must scan all entries.
     */
    private Map<Key, ReactInstanceManager> managerMap;

    public ReactInstanceManagerCache() {
        managerMap = new ConcurrentHashMap<>();
    }

    /**
     * Matches by identity against the live referent. Entries whose activity was never set or has
     * been garbage-collected are skipped.
     */
    void onHostPause(Activity activity) {

        if (managerMap != null && activity != null) {
            try {
                Set<Map.Entry<Key,ReactInstanceManager>> entrySet = managerMap.entrySet();
                for (Map.Entry<Key,ReactInstanceManager> entry : entrySet) {
                    // Resolves the entry's activity, yielding null whenever the key, its weak
                    // reference or the referent is missing.
                    Activity instanceActivity = (entry = entry != null ? entry : null) == null ? null : entry.getKey() == null ? null : entry.getKey().activityRef == null ? null : entry.getKey().activityRef.get();
                    ReactInstanceManager instanceManager = entry != null ? entry.getValue() : null;
                    if (instanceManager != null && instanceActivity == activity) {
                        instanceManager.onHostPause(activity);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resumes only instances bound to this exact activity instance, unless it is
     * ArticleHomeActivity.
     */
    void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        // A Throwable from any manager's onHostResume aborts the loop, so later matching entries
        // are not resumed; the same holds in pause and destroy.
        if (managerMap != null && activity != null) {
            try {
                Set<Map.Entry<Key,ReactInstanceManager>> entrySet = managerMap.entrySet();
                for (Map.Entry<Key,ReactInstanceManager> entry : entrySet) {
                    Key key = (entry = entry != null ? entry : null) == null ? null : entry.getKey();
                    Activity instanceActivity = key == null ? null : key.activityRef == null ? null : key.activityRef.get();
                    ReactInstanceManager instanceManager = entry != null ? entry.getValue() : null;
                    if (instanceManager != null && instanceActivity == activity
                            && instanceActivity.getClass() != ArticleHomeActivity.class) {
                        instanceManager.onHostResume(activity, defaultBackButtonImpl);
                        key.activityRef = new WeakReference<Activity>(activity);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    void onHostDestroy(Activity activity) {
        // Keys are collected first and removed after the loop. Removal goes by module name, so any
        // entry with that module name is dropped, including one bound to a different activity.
        if (managerMap != null && activity != null) {
            try {
                List<Key> needRemoveModuleNames = new ArrayList<>();
                Set<Map.Entry<Key,ReactInstanceManager>> entrySet = managerMap.entrySet();
                for (Map.Entry<Key,ReactInstanceManager> entry : entrySet) {
                    Activity instanceActivity = (entry = entry != null ? entry : null) == null ? null : entry.getKey() == null ? null : entry.getKey().activityRef == null ? null : entry.getKey().activityRef.get();
                    ReactInstanceManager instanceManager = entry != null ? entry.getValue() : null;
                    if (instanceManager != null && instanceActivity == activity) {
                        instanceManager.onHostDestroy(activity);
                        AHRNInstanceManager.getInstance().decreaseInstanceRetainCount(instanceManager);
                        needRemoveModuleNames.add(entry.getKey());
                    }
                }
                for (Key key : needRemoveModuleNames) {
                    removeExpiredManager(key);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false and changes nothing for an empty module name or a null manager. A replaced
     * manager is only dropped from the map, with no lifecycle or retain-count call. A null
     * activity leaves activityRef null, so that entry never gets lifecycle calls but is still
     * returned by obtain.
     */
    public boolean addCache(String moduleName,Activity activity, ReactInstanceManager instanceManager) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(moduleName)
                && instanceManager != null) {
            removeExpiredManager(moduleName);
            Key key = new Key();
            key.moduleName = moduleName;
            if (activity != null) {
                key.activityRef = new WeakReference<>(activity);
            }
            managerMap.put(key, instanceManager);
            bRet = true;
        }

        return bRet;
    }

    private void removeExpiredManager(Key key) {

        if (key != null && !TextUtils.isEmpty(key.moduleName)) {
            removeExpiredManager(key.moduleName);
        }
    }

    /**
     * Removes every entry for the module name regardless of its activity. An empty name does
     * nothing.
     */
    void removeExpiredManager(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            Iterator<Map.Entry<Key, ReactInstanceManager>> it = managerMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Key, ReactInstanceManager> entry = it.next();
                if (entry != null && entry.getKey() != null
                        && moduleName.equals(entry.getKey().moduleName)) { //原来缓存的rninstancemanager
                    it.remove();
                }
            }
        }
    }

    /**
     * Returns the first entry with this module name in the map's iteration order, ignoring the
     * activity, or null if there is none.
     */
    public ReactInstanceManager obtain(String moduleName) {
        if (managerMap != null && !TextUtils.isEmpty(moduleName)) {
            Iterator<Map.Entry<Key, ReactInstanceManager>> it = managerMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Key, ReactInstanceManager> entry = it.next();
                if (entry != null && entry.getKey() != null
                        && moduleName.equals(entry.getKey().moduleName)) { //原来缓存的rninstancemanager
                    return entry.getValue();
                }
            }
        }

        return null;
    }

    /**
     * Mutable key compared by identity. onHostResume rewrites activityRef in place, which does not
     * disturb the map because the hash does not depend on the fields.
     */
    private static class Key {
        private String moduleName;
        private WeakReference<Activity> activityRef;
    }
}
