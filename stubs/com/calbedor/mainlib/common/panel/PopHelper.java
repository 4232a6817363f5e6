// Stand-in for the maker's mainlib PopHelper: a queue of pop-ups (dialogs, ad layers) so that one shows at a time.
package com.calbedor.mainlib.common.panel;

import java.util.LinkedHashMap;
import java.util.Map;

public class PopHelper {
    /** requestShow answers: shown now, waiting behind the pop on screen, already asked for. */
    public static final int RESULT_SHOWN = 0;
    public static final int RESULT_QUEUED = 1;
    public static final int RESULT_DUPLICATE = 2;

    private static final Map<Integer, Callback> sWaiting = new LinkedHashMap<>();
    private static int sShowing = -1;

    public static synchronized int requestShow(int popId, Callback callback) {
        if (popId == sShowing || sWaiting.containsKey(popId)) {
            return RESULT_DUPLICATE;
        }
        if (sShowing != -1) {
            sWaiting.put(popId, callback);
            return RESULT_QUEUED;
        }
        show(popId, callback);
        return RESULT_SHOWN;
    }

    /** The pop is gone (or gave its turn up): the next waiting one shows. */
    public static synchronized void requestDismiss(int popId) {
        sWaiting.remove(popId);
        if (sShowing != popId) {
            return;
        }
        sShowing = -1;
        if (!sWaiting.isEmpty()) {
            Map.Entry<Integer, Callback> next = sWaiting.entrySet().iterator().next();
            sWaiting.remove(next.getKey());
            show(next.getKey(), next.getValue());
        }
    }

    private static void show(int popId, Callback callback) {
        sShowing = popId;
        if (callback == null || !callback.onShowSuccess()) {
            sShowing = -1;
        }
    }
}
