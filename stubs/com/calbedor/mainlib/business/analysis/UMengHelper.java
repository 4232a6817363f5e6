// Stand-in for the maker's mainlib UMengHelper (Umeng custom counters): keeps each counted
// (event, value) pair in memory; nothing is sent.
package com.calbedor.mainlib.business.analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMengHelper {
    private static final List<String[]> sCounts = Collections.synchronizedList(new ArrayList<String[]>());

    public static void addUMengCount(String event, String value) {
        sCounts.add(new String[]{event, value});
    }

    public static List<String[]> getCounts() {
        synchronized (sCounts) {
            return new ArrayList<>(sCounts);
        }
    }
}
