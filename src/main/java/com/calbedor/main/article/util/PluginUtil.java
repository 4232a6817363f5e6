/*
 * Opens other app modules by building custom-scheme URIs whose query parameters carry the
 * arguments. It then fires ACTION_VIEW intents through IntentHelper, either as a plain start or
 * for a result to an Activity or Fragment. Uri.Builder percent-encodes each value, so callers pass
 * raw strings. getSettingHighPicture goes the other way: it reads a setting from a content URI and
 * parses its JSON reply.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mainlib.business.view.branddrawer.bean.SpecEntity;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginUtil {
    /**
     * 通用浏览器(插件)
     **/
    public static void launchCommonBrowser(Context context, String url, String shareurl, String sharetitle) {
        // Each value is encoded before it is appended, so a url with its own query string still
        // arrives as a single url parameter.
        Uri data = Uri.parse("autohome://insidebrowser").buildUpon().appendQueryParameter("url", url)
                .appendQueryParameter("shareurl", shareurl).appendQueryParameter("sharetitle", sharetitle).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 车型Main页
     * **/
    public static void gotoSpecMain(Context context, String seriesid, String seriesname,
                                    String specid, String specname) {
        // gotoSpecMain and gotoSpecConfig send the same four series and spec parameters. The
        // config page adds only from.
        Uri data =
                Uri.parse("autohome://specmain").buildUpon().appendQueryParameter("seriesid", seriesid)
                        .appendQueryParameter("seriesname", seriesname).appendQueryParameter("specid", specid)
                        .appendQueryParameter("specname", specname).build();

        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 车型配置页
     **/
    public static void gotoSpecConfig(Context context, String seriesid, String seriesname,
                                      String specid, String specname, String from) {
        Uri data =
                Uri.parse("autohome://specconfig").buildUpon().appendQueryParameter("seriesid", seriesid)
                        .appendQueryParameter("seriesname", seriesname).appendQueryParameter("specid", specid)
                        .appendQueryParameter("specname", specname).appendQueryParameter("from", from).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 车型对比页
     */
    public static void gotoCarsContrast(Context context, ArrayList<SpecEntity> speclist) {
        // Each spec becomes an object with specid, specname and seriesname. An item that fails to
        // serialise is printed and left out while the rest continue, and an empty list sends the
        // string [].
        JSONArray jsonArray = new JSONArray();
        for (SpecEntity item : speclist) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("specid", item.getId());
                obj.put("specname", item.getName());
                obj.put("seriesname", item.getSeriesName());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String speclistStr = jsonArray.toString();

        Uri data = Uri.parse("autohome://carscontrastdetail").buildUpon()
                .appendQueryParameter("speclist", speclistStr).build();

        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        IntentHelper.startActivity(context, intent);
    }

    public static final int SEARCH_TYPE_CLUB = 3;

    /**
     * 跳转到用户详细信息页
     */
    public static void viewUserDetailInfo(Context context, String userId, String username, String from) {
        Uri uriOtherUserInfo = Uri.parse("autohome://otheruserinfo").buildUpon().appendQueryParameter("userid", userId)
                .appendQueryParameter("username", username).appendQueryParameter("from", from).build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uriOtherUserInfo);
        // setFlags replaces any existing flags with NEW_TASK, which Android requires when context
        // is not an Activity, for example an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * 登录/注册插件
     */
    public static void launchLoginAndRegistPlugin(Context context) {
        Uri uri = Uri.parse("autohome://login/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivity(context, intent);
    }

    /**
     * This overload and the Fragment one launch for a result, so the outcome returns to that
     * caller's onActivityResult under requestCode. The Context overload gets no result back.
     */
    public static void launchLoginAndRegistPlugin(Activity context, int requestCode) {
        Uri uri = Uri.parse("autohome://login/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    public static void launchLoginAndRegistPlugin(Fragment fragment, int requestCode) {
        Uri uri = Uri.parse("autohome://login/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivityForResult(fragment, intent, requestCode);
    }

    /**
     * 中台个人页跳转方法，userid为空时不跳转
     */
    public static void gotoPlatformUserInfo(Context context, String userid) {
        if (!TextUtils.isEmpty(userid)) {
            // userinfotype is fixed at 0 here, and userid is the only variable parameter.
            Uri uri = Uri.parse("autohome://platformuserinfo")
                    .buildUpon()
                    .appendQueryParameter("userid", userid)
                    .appendQueryParameter("userinfotype", "0")
                    .build();
            Intent personlInfo = new Intent(Intent.ACTION_VIEW, uri);
            IntentHelper.startActivity(context, personlInfo);
        }
    }

    /**
     * 跳转口碑详情页
     */
    public static void gotoKoubeiDetail(Fragment context, String seriesId, String seriesName,
                                        String specId, String specName, String koubeiid, String from, int requestCode) {
        Uri data =
                Uri.parse("autohome://koubeidetail").buildUpon().appendQueryParameter("seriesid", seriesId)
                        .appendQueryParameter("seriesname", seriesName).appendQueryParameter("specid", specId)
                        .appendQueryParameter("specname", specName).appendQueryParameter("koubeiid", koubeiid)
                        .appendQueryParameter("from", from).build();

        Intent koubeiIntent = new Intent(Intent.ACTION_VIEW, data);
        // Launched for a result from the Fragment, so the detail page's outcome returns to that
        // fragment's onActivityResult with requestCode.
        IntentHelper.startActivityForResult(context, koubeiIntent, requestCode);
    }

    public static void invokeNewPicture(Context context, String secondtitle,
                                        String urlfromwhere, String seriesid, String specid, String ids, String ispreview) {
        // Parameter names differ from the query keys. secondtitle goes out as title, urlfromwhere
        // as shareurl, seriesid as picssid, specid as picspid, ids as picimgid and ispreview as
        // picindex, so the keys, not the Java names, must match the receiving page.
        Uri uri =
                Uri.parse("autohome://newpicturepage").buildUpon()
                        .appendQueryParameter("title", secondtitle)
                        .appendQueryParameter("shareurl", urlfromwhere)
                        .appendQueryParameter("picssid", seriesid)
                        .appendQueryParameter("picspid", specid)
                        .appendQueryParameter("picimgid", ids)
                        .appendQueryParameter("picindex", ispreview).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        IntentHelper.startActivity(context, intent);
    }


    /**
     * 查询是否设置了高清图片
     */
    public static boolean getSettingHighPicture() {
        String userSettingAuth = "content://com.calbedor.plugin.setting.data.settings/getsettingsvalue";
        Uri userSettingUri = Uri.parse(userSettingAuth).buildUpon().build();
        // An empty or null result from PluginDataHelper.getData gives false without any parsing.
        String data = PluginDataHelper.getData(userSettingUri);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getInt throws when returncode is missing or not numeric. The JSONException is
                // caught, and the method returns false.
                int returncode = jsonObject.getInt("returncode");
                if (returncode == 0 && jsonObject.has("result")) {
                    JSONObject resuls = jsonObject.getJSONObject("result");
                    // Only the exact string 1 counts. {"returncode":0,"result":{"highpic":"1"}}
                    // gives true, while highpic "0" gives false, and so does a missing highpic,
                    // which optString reads as an empty string.
                    String highpic = resuls.optString("highpic");
                    if ("1".equals(highpic)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
