// Stand-in for the maker's mainlib MessageHelper: the host's message centre counters (unsent drafts).
package com.calbedor.mainlib.common.user;

public class MessageHelper {
    private static int sDraftCount;

    /** 草稿箱新增(或减少)的条数 */
    public static void insertDraftMessage(int count) {
        sDraftCount += count;
    }

    public static int getDraftCount() {
        return sDraftCount;
    }
}
