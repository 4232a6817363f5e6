// Stand-in for React Native's WritableNativeMap: a WritableMap kept in a plain Java map.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    @Override
    public void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    /**
     * Nested maps come back as WritableMap objects here, while React Native's toHashMap turns them
     * into HashMaps.
     */
    public Map<String, Object> toHashMap() {
        return new LinkedHashMap<>(mValues);
    }
}
