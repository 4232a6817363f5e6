// Stand-in for the maker's net library AHReqQueueFactory: one named request queue per name.
package com.calbedor.net.core;

import com.calbedor.net.AHRequestQueue;

import java.util.HashMap;
import java.util.Map;

public class AHReqQueueFactory {
    private static final Map<String, AHRequestQueue> QUEUES = new HashMap<>();

    public static synchronized AHRequestQueue getRequestQueue(String name) {
        AHRequestQueue q = QUEUES.get(name);
        if (q == null) {
            q = new AHRequestQueue(false);
            QUEUES.put(name, q);
        }
        return q;
    }
}
