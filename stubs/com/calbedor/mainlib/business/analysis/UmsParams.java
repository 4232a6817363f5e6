// Stand-in for the maker's mainlib UmsParams: the parameter set of one analytics event
// (key -> value, each with the slot number the caller gives).
package com.calbedor.mainlib.business.analysis;

import java.util.HashMap;

public class UmsParams {
    private HashMap<String, String> mParams = new HashMap<>();
    private HashMap<String, Integer> mSlots = new HashMap<>();

    public UmsParams() {
    }

    public UmsParams put(String key, String value, int slot) {
        mParams.put(key, value);
        mSlots.put(key, slot);
        return this;
    }

    public UmsParams put(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public String get(String key) {
        return mParams.get(key);
    }

    /** The slot a key was put under, or -1. */
    public int getSlot(String key) {
        Integer s = mSlots.get(key);
        return s == null ? -1 : s;
    }

    public HashMap<String, String> getHashMap() {
        return mParams;
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
