// Shared base of the stand-in providers that answer PluginDataHelper's data calls (no maker class of its own): the
// call comes in as getType(uri) and gets the JSON answer {"returncode", "message", "result"}; the other calls do nothing.
package com.calbedor.mainlib.common.helper;

import com.calbedor.mainlib.common.provider.AutoHomeProvider;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginDataProvider extends AutoHomeProvider {

    /** The answer to a data call; a null result is left out. */
    protected static String answer(int code, String message, JSONObject result) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("returncode", code);
        root.put("message", message);
        if (result != null) {
            root.put("result", result);
        }
        return root.toString();
    }
}
