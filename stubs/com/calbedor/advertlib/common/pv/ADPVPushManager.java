// Stand-in for the maker's advertlib ADPVPushManager: sends ad exposure and third-party monitor reports; the stand-in keeps them and sends nothing.
package com.calbedor.advertlib.common.pv;

import java.util.ArrayList;
import java.util.List;

public class ADPVPushManager {
    private static final List<String> sThirdReports = new ArrayList<>();
    private static int sPushes;

    /** Sends the exposures collected so far. */
    public static void forcePush() {
        sPushes++;
    }

    public static void sendThirdAdReport(String[] urls) {
        if (urls == null) {
            return;
        }
        for (String u : urls) {
            if (u != null && !u.isEmpty()) {
                synchronized (sThirdReports) {
                    sThirdReports.add(u);
                }
            }
        }
    }

    public static List<String> getThirdReports() {
        synchronized (sThirdReports) {
            return new ArrayList<>(sThirdReports);
        }
    }
}
