// Stand-in for the "me" plugin's draft box (content://com.calbedor.main.me.data.roughdraft), which the host app
// owns: keeps drafts by draftid in the device's preferences and answers the plugins' data calls (the path is the
// command, the query its arguments; the JSON answer comes back from getType, as PluginDataHelper reads it).
//   add*      store the query's values under draftid       update*  replace the given values
//   getisexist {isexist}                                    query*/get*  the stored record
//   delete*   drop it
package com.calbedor.main.me.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calbedor.mainlib.common.helper.PluginDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class RoughDraftProvider extends PluginDataProvider {
    private static final String PREFS = "me_roughdraft";

    private SharedPreferences drafts() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized String getType(Uri uri) {
        String command = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        String id = uri.getQueryParameter("draftid");
        try {
            JSONObject result = new JSONObject();
            String stored = id == null ? null : drafts().getString(id, null);
            if (command.startsWith("add") || command.startsWith("update")) {
                if (id == null) {
                    return answer(1, "no draftid", result);
                }
                JSONObject record = stored != null && command.startsWith("update") ? new JSONObject(stored) : new JSONObject();
                for (String name : uri.getQueryParameterNames()) {
                    record.put(name, uri.getQueryParameter(name));
                }
                drafts().edit().putString(id, record.toString()).commit();
            } else if (command.equals("getisexist")) {
                result.put("isexist", stored != null);
            } else if (command.startsWith("query") || command.startsWith("get")) {
                if (stored == null) {
                    return answer(1, "no such draft", result);
                }
                result = new JSONObject(stored);
            } else if (command.startsWith("delete")) {
                drafts().edit().remove(String.valueOf(id)).commit();
            } else {
                return answer(1, "unknown command " + command, result);
            }
            return answer(0, "", result);
        } catch (JSONException e) {
            return "{\"returncode\":1,\"message\":\"bad draft\"}";
        }
    }
}
