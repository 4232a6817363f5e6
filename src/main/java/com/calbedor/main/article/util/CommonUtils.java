/*
 * Static helpers that read city, location and user data from LocationHelper and UserHelper, with
 * fallbacks so callers receive usable strings. The city id and name prefer the user's chosen city
 * and fall back to the located one. getSyncCity asks LocationHelper for a city asynchronously and
 * passes it, or a fixed default city, to an ArticleCityCallBack. There are also helpers for list
 * divider height and for opening the article operation alert.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.mainlib.common.location.LocationCallBack;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHCustomOperateAlert;
import com.calbedor.mainlib.core.AHBaseApplication;

public class CommonUtils {
    /**
     * Converts 0.5dp for the current screen density, so at density 2 it gives 1 pixel.
     */
    public static int getGlobalListDividerHeight() {
        return ScreenUtils.dpToPxInt(AHBaseApplication.getInstance(), 0.5f);
    }

    /**
     * 获取用户城市id
     *
     * @return 若未选择城市（为空或为0），则取定位城市id
     */
    public static String obtainUserCityId() {
        String cityId = LocationHelper.getInstance().getChoseCityId();

        // An id of "0" counts as "no city chosen", just like an empty id. The located id used
        // instead may itself be empty.
        if (TextUtils.isEmpty(cityId) || "0".equals(cityId)) {
            cityId = LocationHelper.getInstance().getCurrentCityId();
        }

        return cityId;
    }

    /**
     * 获取用户城市名称
     *
     * @return 若用户未选择城市，则返回定位城市名
     */
    public static String obtainUserCityName() {
        String cityName = LocationHelper.getInstance().getChoseCityName();

        // Only an empty name triggers the fallback. Unlike the id check, there is no "0" case.
        if (TextUtils.isEmpty(cityName)) {
            cityName = LocationHelper.getInstance().getCurrentCityName();
        }

        return cityName;
    }

    /**
     * 获取当前城市Id
     *
     * @return
     */
    public static String obtainCurrentCityId() {
        String currentCityId = LocationHelper.getInstance().getCurrentCityId(false);
        // A null or empty id becomes "0", so callers never receive an empty string.
        if (TextUtils.isEmpty(currentCityId)) {
            currentCityId = "0";
        }

        return currentCityId;
    }

    /**
     * 获取定位经纬度
     *
     * @return
     */
    public static String obtainGPS() {
        String longitude = LocationHelper.getInstance().getCurrentLongitude();
        String latitude = LocationHelper.getInstance().getCurrentLatitude();
        // Joined as "longitude,latitude". A null from the helper appears as the text "null".
        return String.format("%s,%s", longitude, latitude);
    }

    /**
     * 获取用户id
     *
     * @return
     */
    public static String obtainUserId() {
        // Returns an empty string when no user is logged in.
        return UserHelper.getUser() != null ? ("" + UserHelper.getUser().getUserId()) : "";
    }

    /*
    获取同步城市信息，获取不到时默认北京
     */
    public static void getSyncCity(final ArticleCityCallBack cityCallBack) {
        LocationHelper.getInstance().getSyncCity(false, new LocationCallBack() {
            @Override
            public void onCallback(String cid, String cityname, String provinceid, String provincename) {
                String articleCityId;
                String articleCityName;
                // A city id of "0" is replaced by the fixed default city id and name.
                if ("0".equalsIgnoreCase(cid)) {
                    articleCityId = "110100";
                    articleCityName = "北京";
                } else {
                    articleCityId = cid;
                    articleCityName = cityname;
                }
                // Also catches an empty id or name from a non-"0" result, so the callback receives
                // non-empty values in every case.
                if (TextUtils.isEmpty(articleCityId) || TextUtils.isEmpty(articleCityName)) {
                    articleCityId = "110100";
                    articleCityName = "北京";
                }
                cityCallBack.onArticleCallBack(articleCityId, articleCityName);
            }
        });
    }

    /*
    城市定位回调接口
     */
    public interface ArticleCityCallBack {
        /**
         * Receives the city id and name chosen by getSyncCity.
         */
        void onArticleCallBack(String cityid, String cityname);
    }


    /**
     * 显示AlertView
     *
     * @param activity    Activity
     * @param artId       文章ID
     * @param from        任务id
     * @param channelName 来源类型
     * @param isPush      是否由推送进入
     */
    public static void showArticleOperateAlertView(Activity activity, String artId, int from, String channelName, boolean isPush) {
        // With a null or empty article id, no alert is shown.
        if (!TextUtils.isEmpty(artId)) {
            int artInt = 0;
            try {
                // A non-numeric id such as "12a" throws NumberFormatException. That is logged and
                // the alert is still shown with id 0.
                artInt = Integer.valueOf(artId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the article was opened from a push, the fixed tag "activity_task_from_push"
            // replaces the channel name.
            AHCustomOperateAlert.operate(activity, artInt, from, isPush ? "activity_task_from_push" : channelName);
        }
    }
}
