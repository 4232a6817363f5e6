// Stand-in for the settings plugin's data provider (content://com.calbedor.plugin.setting.data.settings):
// the reading settings other parts ask it for (font size, skin mode, picture mode, high-res pictures), kept in
// preferences.
// A call's path is the command, its query the value; the JSON answer comes back from getType.
package com.calbedor.plugin.setting;

import android.content.SharedPreferences;
import android.net.Uri;

import com.calbedor.mainlib.common.helper.PluginDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDataProvider extends PluginDataProvider {

    private SharedPreferences prefs;

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences("plugin_settings", 0);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String command = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        try {
            JSONObject result = new JSONObject();
            switch (command) {
                case "getfontsize":
                    result.put("sizetype", prefs.getInt("sizetype", 0));
                    break;
                case "getskinmode":
                    result.put("skinmode", prefs.getInt("skinmode", 0));
                    break;
                case "getpicmode":
                    result.put("picmode", prefs.getInt("picmode", 0));
                    break;
                case "getsettingsvalue":
                    result.put("highpic", prefs.getInt("highpic", 0));
                    result.put("sizetype", prefs.getInt("sizetype", 0));
                    result.put("skinmode", prefs.getInt("skinmode", 0));
                    result.put("picmode", prefs.getInt("picmode", 0));
                    break;
                case "setfontsize":
                    return store(uri, "sizetype", "sizetype");
                case "setskinmode":
                    return store(uri, "skinmode", "skinmode");
                case "setpicmode":
                    return store(uri, "spmode", "picmode");
                default:
                    return answer(-1, "unknown command " + command, null);
            }
            return answer(0, "", result);
        } catch (JSONException e) {
            return null;
        }
    }

    private String store(Uri uri, String param, String key) throws JSONException {
        String value = uri.getQueryParameter(param);
        try {
            prefs.edit().putInt(key, Integer.parseInt(value)).apply();
        } catch (NumberFormatException e) {
            return answer(-1, "bad " + param + ": " + value, null);
        }
        return answer(0, "", null);
    }
}
