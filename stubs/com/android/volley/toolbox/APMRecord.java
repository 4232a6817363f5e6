// Stand-in for the maker's volley APMRecord: start and end time of one request.
package com.android.volley.toolbox;

public class APMRecord {
    private final long start;
    private final long end;

    public APMRecord(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getTimeRequestStart() {
        return start;
    }

    public long getTimeRequestEnd() {
        return end;
    }
}
