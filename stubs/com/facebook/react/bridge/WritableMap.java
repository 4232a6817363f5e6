// Stand-in for React Native's WritableMap: a string-keyed map of JS values.
package com.facebook.react.bridge;

public interface WritableMap {
    void putDouble(String key, double value);

    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putMap(String key, WritableMap value);
}
