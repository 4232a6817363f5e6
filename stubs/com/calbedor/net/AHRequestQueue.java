// Stand-in for the maker's net library request queue: names a queue; requests of a queue run on the shared worker pool.
package com.calbedor.net;

public class AHRequestQueue {
    private final boolean mainQueue;

    public AHRequestQueue(boolean mainQueue) {
        this.mainQueue = mainQueue;
    }

    public boolean isMainQueue() {
        return mainQueue;
    }
}
