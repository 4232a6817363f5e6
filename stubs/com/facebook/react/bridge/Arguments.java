// Stand-in for React Native's Arguments: converts a Bundle into a WritableMap.
package com.facebook.react.bridge;

import android.os.Bundle;

/**
 * Unlike React Native, skips null values and stringifies arrays when converting a Bundle.
 */
public class Arguments {
    public static WritableMap fromBundle(Bundle bundle) {
        WritableNativeMap map = new WritableNativeMap();
        if (bundle == null) {
            return map;
        }
        for (String key : bundle.keySet()) {
            Object v = bundle.get(key);
            if (v instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) v));
            } else if (v instanceof Number) {
                map.putDouble(key, ((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                map.putBoolean(key, (Boolean) v);
            } else if (v != null) {
                map.putString(key, v.toString());
            }
        }
        return map;
    }
}
