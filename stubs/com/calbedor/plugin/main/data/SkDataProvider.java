// Stand-in for the host app's key provider (content://com.calbedor.plugin.main.data.sk): hands the video platform key ("appkey_userid") from a setting.
package com.calbedor.plugin.main.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the plugin data call "getak" (through getType, as PluginDataHelper reads it) with
 * {"returncode":0,"result":{"sk":key}}. The host keeps the key; here it comes from the system
 * property "article.videoplatform.sk". With none set the answer is returncode 1 (no key).
 */
public class SkDataProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        try {
            JSONObject o = new JSONObject();
            JSONObject result = new JSONObject();
            String key = System.getProperty("article.videoplatform.sk");
            if (!"/getak".equals(uri.getPath()) || key == null || key.isEmpty()) {
                o.put("returncode", 1);
                o.put("message", "no key");
            } else {
                o.put("returncode", 0);
                o.put("message", "");
                result.put("sk", key);
            }
            o.put("result", result);
            return o.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
