// Stand-in for the maker's net library APMRecordReceiver: told the timing of each network request.
package com.calbedor.net.core;

import com.android.volley.toolbox.APMRecord;

import java.util.Map;

public abstract class APMRecordReceiver {
    public abstract void onReceiveAPMRecord(String url, Map<String, String> params, APMRecord record);
}
