// Stand-in for the maker's mainlib map-location factory over the Baidu location SDK. There is no
// positioning here: a request answers (on the main looper) with the fixed location of the system
// property "article.location" = "lat,lng,city,district,street,streetNumber,landmark,poi1|poi2|..."
// (a default in Beijing when unset); the value "none" makes every request fail (onError).
package com.calbedor.mainlib.common.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHMapLocationFactory {
    public static final String PROPERTY = "article.location";
    static final String DEFAULT_LOCATION = "39.908823,116.397470,北京市,东城区,东长安街,1,天安门广场东侧,天安门广场|国家博物馆|王府井";
    private static final Map<String, IAHMapLocation> sInstances = new HashMap<>();

    /** The instance for a key; a new one only when create is true (otherwise null if none). */
    public static synchronized IAHMapLocation getLocationInstance(String key, boolean create, Context context) {
        IAHMapLocation loc = sInstances.get(key);
        if (loc == null && create) {
            loc = new FixedLocation(key);
            sInstances.put(key, loc);
        }
        return loc;
    }

    static synchronized void remove(String key) {
        sInstances.remove(key);
    }

    /** The configured location, or null when locating should fail. */
    static AHLocation readSetting() {
        String v = System.getProperty(PROPERTY, DEFAULT_LOCATION);
        if (v == null || "none".equals(v.trim())) {
            return null;
        }
        String[] p = v.split(",", -1);
        try {
            double lat = Double.parseDouble(p[0].trim());
            double lng = Double.parseDouble(p[1].trim());
            List<AHPoi> pois = new ArrayList<>();
            if (p.length > 7 && p[7].length() > 0) {
                for (String name : p[7].split("\\|")) {
                    pois.add(new AHPoi(name));
                }
            }
            return new AHLocation(lat, lng, at(p, 2), at(p, 3), at(p, 4), at(p, 5), at(p, 6), pois);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String at(String[] p, int i) {
        return p.length > i ? p[i] : "";
    }

    static class FixedLocation implements IAHMapLocation {
        private final String key;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ILocationOKListener listener;
        private boolean highAccuracy;
        private int generation;

        FixedLocation(String key) {
            this.key = key;
        }

        @Override
        public void initLocation(ILocationOKListener listener) {
            this.listener = listener;
        }

        @Override
        public void setHightAccuracyMode(boolean high) {
            highAccuracy = high;
        }

        @Override
        public void locationRequest() {
            final int gen = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ILocationOKListener l = listener;
                    if (l == null || gen != generation) {
                        return;
                    }
                    AHLocation loc = readSetting();
                    if (loc == null) {
                        l.onError(null);
                    } else {
                        l.onComplete(loc);
                    }
                }
            });
        }

        @Override
        public void locationStop() {
            generation++;
        }

        @Override
        public void locationRelease() {
            generation++;
            listener = null;
            remove(key);
        }
    }
}
