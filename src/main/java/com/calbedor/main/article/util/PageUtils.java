/*
 * Static wrappers around the shared NewsThreadPool for starting, checking and cancelling page
 * cache downloads, plus a reader for the user's high-picture setting from a settings content
 * provider.
 */
package com.calbedor.main.article.util;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.web.preload.NewsThreadPool;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.mainlib.common.helper.PluginDataHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageUtils {
    private static final String TAG = "PageUtils";

    public static void startDownload(ArrayList<CacheParam> keylist) {
        NewsThreadPool.getInstance().addCacheSync(keylist);
    }

    public static boolean isDownloading() {
        return NewsThreadPool.getInstance().isRunning();
    }

    public static void stopDownload() {
        NewsThreadPool.getInstance().setCancel();
    }

    /**
     * Returns true only when the provider's JSON has returncode 0 and result.highpic equal to "1".
     * An empty reply, another code, a missing field or malformed JSON all give false.
     */
    public static boolean getSettingHighPicture() {
        boolean result = false;
        final String userSettingAuth = "content://"
                + "com.calbedor.plugin.setting.data.settings"
                + "/getsettingsvalue";
        Uri vUri = Uri.parse(userSettingAuth).buildUpon().build();
        String jsonStr = PluginDataHelper.getData(vUri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                int retcode = json.getInt("returncode");
                if (retcode == 0 && json.has("result")) {
                    String returnValue = json.getJSONObject("result").optString(
                            "highpic");
                    if ("1".equals(returnValue)) {
                        result = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
