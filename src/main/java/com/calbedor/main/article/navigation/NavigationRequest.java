/*
 * Mutable request passed from callers through the queue to NavigationManager. It carries a page
 * type, an action code, a response listener and navigation data. The queue attaches itself through
 * setQueue when the request is added, and the action doubles as the Handler message code.
 */
package com.calbedor.main.article.navigation;

import com.calbedor.main.article.navigation.bean.NavigationEntity;

import java.util.List;

public class NavigationRequest {

    public static final int ACTION_OBTAIN = 1;
    public static final int ACTION_OBTAIN_IN_MORE = 2;
    public static final int ACTION_SYNC = 3;
    public static final int ACTION_SYNC_IN_MORE = 4;

    public static final int TYPE_HOME = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_ORIGINAL = 4;
    public static final int TYPE_PLUS = 5;
    public static final int TYPE_TOPIC = 6;
    public static final int TYPE_GAME = 7;
    public static final int TYPE_SEARCH = 8;
    public static final int TYPE_CAR = 9;
    public static final int TYPE_ENERGY = 16;
    public static final int TYPE_AUTO_SHOW = 17;
    public static final int TYPE_PUBLISH = 18;
    public static final int TYPE_INDUSTRY = 19;
    public static final int TYPE_SMALLVIDEO = 20;

    private NavigationRequestQueue queue = null;
    public int type;
    /**
     * Defaults to ACTION_OBTAIN. It must not change between enqueueing and cancel, because
     * cancellation matches the pending message by this value.
     */
    public int action = ACTION_OBTAIN;
    public OnResponseListener listener;
    public List<NavigationEntity> data;
    public NavigationEntity curEntity;
    public NavigationEntity preEntity;

    public void setQueue(NavigationRequestQueue queue) {
        this.queue = queue;
    }

    /**
     * Removes a still-queued message for this request, then drops the listener so the request no
     * longer refers to the caller.
     */
    public void cancel() {
        if (queue != null) {
            queue.cancelRequest(this);
        }
        listener = null;
    }

    public interface OnResponseListener {
        void onResponse(NavigationEntity param, boolean isDataCompatible);
    }
}
