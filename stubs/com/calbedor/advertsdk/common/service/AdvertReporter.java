// Stand-in for the maker's ad SDK AdvertReporter: monitor-url reports; the stand-in keeps each url once and sends nothing.
package com.calbedor.advertsdk.common.service;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvertReporter {
    private static final Set<String> sReported = Collections.synchronizedSet(new LinkedHashSet<>());

    public static void sendReportOnce(String url) {
        if (url != null) {
            sReported.add(url);
        }
    }

    public static void sendReportOnce(List<String> urls) {
        if (urls != null) {
            for (String u : urls) {
                sendReportOnce(u);
            }
        }
    }

    public static boolean wasReported(String url) {
        return sReported.contains(url);
    }
}
