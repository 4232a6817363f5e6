// Stand-in for the host app's key provider (content://com.calbedor.plugin.main.data.sk): hands the video platform key ("appkey_userid") from a setting.
package com.calbedor.plugin.main.data;

import android.net.Uri;

import com.calbedor.mainlib.common.helper.PluginDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the plugin data call "getak" (through getType, as PluginDataHelper reads it) with
 * {"returncode":0,"result":{"sk":key}}. The host keeps the key; here it comes from the system
 * property "article.videoplatform.sk". With none set the answer is returncode 1 (no key).
 */
public class SkDataProvider extends PluginDataProvider {

    @Override
    public String getType(Uri uri) {
        try {
            JSONObject result = new JSONObject();
            String key = System.getProperty("article.videoplatform.sk");
            if (!"/getak".equals(uri.getPath()) || key == null || key.isEmpty()) {
                return answer(1, "no key", result);
            }
            result.put("sk", key);
            return answer(0, "", result);
        } catch (JSONException e) {
            return null;
        }
    }
}
