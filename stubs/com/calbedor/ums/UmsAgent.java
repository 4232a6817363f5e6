// Stand-in for the maker's UMS agent (device analytics): a per-install UUID kept in preferences, the
// application context, and H5 events handed to the UmsAnalytics stand-in's event log.
package com.calbedor.ums;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;

import java.util.HashMap;
import java.util.UUID;

public class UmsAgent {
    /** The application context, once any call here has seen one. */
    public static Context mContext;

    public static String getAHUUID(Context context) {
        if (context == null) {
            return "";
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = mContext.getSharedPreferences("ums_agent", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        return id;
    }

    /** An H5 page's event: "eventid[&k=v...]". */
    public static void postEventH5(Context context, String event) {
        if (context != null && mContext == null) {
            mContext = context.getApplicationContext();
        }
        if (event == null) {
            return;
        }
        String[] parts = event.split("&");
        HashMap<String, String> params = new HashMap<>();
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) {
                params.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
        }
        UmsAnalytics.postEvent(context, parts[0], null, params);
    }
}
