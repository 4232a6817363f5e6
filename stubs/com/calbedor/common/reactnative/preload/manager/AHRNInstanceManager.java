// Stand-in for the maker's RN instance pool: no instance is preloaded (no RN engine here); it keeps the retain counts the
// app gives for the instances it uses.
package com.calbedor.common.reactnative.preload.manager;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

import java.util.IdentityHashMap;
import java.util.Map;

public class AHRNInstanceManager {
    private static final AHRNInstanceManager INSTANCE = new AHRNInstanceManager();
    private final Map<ReactInstanceManager, Integer> mRetain = new IdentityHashMap<>();
    private Context mContext;

    public static AHRNInstanceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public synchronized void increaseInstanceRetainCount(ReactInstanceManager manager) {
        if (manager != null) {
            Integer c = mRetain.get(manager);
            mRetain.put(manager, c == null ? 1 : c + 1);
        }
    }

    public synchronized void decreaseInstanceRetainCount(ReactInstanceManager manager) {
        Integer c = manager == null ? null : mRetain.get(manager);
        if (c != null) {
            if (c <= 1) {
                mRetain.remove(manager);
            } else {
                mRetain.put(manager, c - 1);
            }
        }
    }

    public synchronized int getRetainCount(ReactInstanceManager manager) {
        Integer c = mRetain.get(manager);
        return c == null ? 0 : c;
    }
}
