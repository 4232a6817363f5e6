/*
 * Reads and writes the shared reader settings (font size, skin mode and picture mode) by querying
 * content URIs of the settings plugin through PluginDataHelper.getData, which returns a JSON
 * string. Every response carries a "returncode". The getters read one integer field inside
 * "result", and the setters report success when the code equals RESULT_OK. Any failure falls back
 * to 0 for the getters and false for the setters: an empty response, unparsable JSON or a missing
 * required field. Exceptions are printed, never thrown to the caller.
 */
package com.calbedor.main.article.util;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.helper.PluginDataHelper;

import org.json.JSONObject;

public class ArticleSetUtil {
    /**
     * Key of the status code in every plugin response. A value of 0 (RESULT_OK) means the plugin
     * handled the request.
     */
    public static final String RESULT_CODE = "returncode";
    public static final String RESULT = "result";
    public static final int RESULT_OK = 0;
    public static final int SP_MODE_BIG = 0;
    public static final int SP_MODE_SMALL = 1;

    //字体相关
    public static final int PAGE_FONT_MIDDLE = 0;
    /**
     * These values are not ordered by size: 0 is middle, 1 is big and 2 is small. This matches the
     * sizetype that setFontSize sends.
     */
    public static final int PAGE_FONT_BIG = 1;
    public static final int PAGE_FONT_SMALL = 2;

    //皮肤模式
    public static final int DAY_MODE = 0;
    public static final int NIGHT_MODE = 1;

    /**
     * 获取设置的字体
     *
     * @return
     */
    public static int getFontSize() {
        // Stays 0 (PAGE_FONT_MIDDLE) whenever the plugin gives no usable answer.
        int fontnum = 0;
        String uriStr = "content://com.calbedor.plugin.setting.data.settings/getfontsize";
        Uri followUri = Uri.parse(uriStr).buildUpon().build();
        String jsonStr = PluginDataHelper.getData(followUri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                // getInt throws if "returncode" is missing or not numeric. The catch below then
                // leaves the result at 0.
                final int resultCode = root.getInt(RESULT_CODE);
                if (resultCode == RESULT_OK) {
                    // A successful response without "result" keeps the default. If "result" exists
                    // but lacks "sizetype", getInt throws and the default is kept as well.
                    if (root.has("result")) {
                        JSONObject result = root.getJSONObject(RESULT);
                        fontnum = result.getInt("sizetype");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fontnum;
    }

    /**
     * @param level <ul>
     *              <li>0 中字体
     *              <li>1 大字体
     *              <li>2 小字体
     *              </ul>
     * @return 设置是否成功
     */
    public static boolean setFontSize(int level) {
        boolean success = false;
        String uriStr = "content://com.calbedor.plugin.setting.data.settings/setfontsize";
        // The level is passed as the sizetype query parameter without range checks, so any int
        // reaches the plugin.
        Uri followUri = Uri.parse(uriStr).buildUpon().appendQueryParameter("sizetype", String.valueOf(level)).build();
        String jsonStr = PluginDataHelper.getData(followUri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int code = root.getInt(RESULT_CODE);
                if (code == RESULT_OK) {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * @return <ul>
     * <li>DAY_MODE=0;// 白天模式
     * <li>NIGHT_MODE=1;// 夜间模式
     * </ul>
     */
    public static int getSkinMode() {
        // The no-argument form always queries the plugin.
        return getSkinMode(true);
    }

    /**
     * With isNight false the plugin is not queried and 0 (DAY_MODE) is returned. With true the
     * mode comes from result.skinmode, defaulting to 0 on any failure.
     */
    public static int getSkinMode(boolean isNight) {
        int mode = 0;
        if (isNight) {
            String uriStr = "content://com.calbedor.plugin.setting.data.settings/getskinmode";
            Uri followUri = Uri.parse(uriStr).buildUpon().build();
            String jsonStr = PluginDataHelper.getData(followUri);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject root = new JSONObject(jsonStr);
                    int code = root.getInt(RESULT_CODE);
                    if (code == RESULT_OK) {
                        if (root.has(RESULT)) {
                            JSONObject json = root.getJSONObject(RESULT);
                            mode = json.getInt("skinmode");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mode;
    }

    /**
     * @param mode 模式
     *
     *             <ul>
     *             <li>DAY_MODE=0;// 白天模式
     *             <li>NIGHT_MODE=1;// 夜间模式
     *             </ul>
     *
     * @return 是否设置成功
     */
    public static boolean setSkinMode(int mode) {
        boolean success = false;
        String uriStr = "content://com.calbedor.plugin.setting.data.settings/setskinmode";
        Uri followUri = Uri.parse(uriStr).buildUpon().appendQueryParameter("skinmode", String.valueOf(mode)).build();
        String jsonStr = PluginDataHelper.getData(followUri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int code = root.getInt(RESULT_CODE);
                if (code == RESULT_OK) {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    public static int getPicMode() {
        // Defaults to 0 when the plugin gives no usable answer.
        int mode = 0;
        String uriStr = "content://com.calbedor.plugin.setting.data.settings/getpicmode";
        Uri followUri = Uri.parse(uriStr).buildUpon().build();
        String jsonStr = PluginDataHelper.getData(followUri);
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject root = new JSONObject(jsonStr);
                int code = root.getInt(RESULT_CODE);
                if (code == RESULT_OK) {
                    if (root.has(RESULT)) {
                        JSONObject json = root.getJSONObject(RESULT);
                        mode = json.getInt("picmode");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mode;
    }

    public static boolean setPicMode(int picMode) {
        boolean success = false;
        String uriStr = "content://com.calbedor.plugin.setting.data.settings/setpicmode";
        // The value goes out as query parameter "spmode", while getPicMode reads a result field
        // named "picmode".
        Uri followUri = Uri.parse(uriStr).buildUpon().appendQueryParameter("spmode", String.valueOf(picMode)).build();

        String jsonStr = PluginDataHelper.getData(followUri);
        if (!TextUtils.isEmpty(jsonStr)) {
            // Logs the raw plugin response at error level before it is parsed.
            LogUtil.e(" club : setPicMode", jsonStr);
            try {
                JSONObject root = new JSONObject(jsonStr);
                // optInt returns 0 when "returncode" is absent or not numeric, so such a response
                // counts as success here. In the other setters getInt would throw and the call
                // would return false.
                if (root.optInt(RESULT_CODE) == RESULT_OK) {
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
