// Stand-in for the maker's mainlib DataCache: process-wide values the host measures or chooses
// (screen metrics, the user's city), kept in memory.
package com.calbedor.mainlib.common.constant;

import android.os.Environment;

import com.calbedor.mainlib.common.location.LocationHelper;

public class DataCache {
    private static float phoneDensity = 1f;
    private static int screenWidth;
    private static int screenHeight;
    private static int screenWidthForPage;
    private static int mycityid;
    private static String mycityname = "";
    private static String myProvinceId = "";
    private static String appKey = "";

    public static void setPhoneDensity(float density) {
        phoneDensity = density;
    }

    public static float getPhoneDensity() {
        return phoneDensity;
    }

    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** The page width in dp, as the article pages ask for it: the screen width over the density. */
    public static void setScreenWidthForPage() {
        screenWidthForPage = phoneDensity > 0 ? (int) (screenWidth / phoneDensity) : screenWidth;
    }

    public static int getScreenWidthForPage() {
        return screenWidthForPage;
    }

    public static void setMycityid(int id) {
        mycityid = id;
    }

    /** Until something sets it, the user's city is the one LocationHelper keeps as chosen (the host fills it in at its start). */
    public static int getMycityid() {
        if (mycityid == 0) {
            try {
                return Integer.parseInt(LocationHelper.getInstance().getChoseCityId());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return mycityid;
    }

    public static void setMycityname(String name) {
        mycityname = name;
    }

    public static String getMycityname() {
        return mycityname == null || mycityname.isEmpty() ? LocationHelper.getInstance().getChoseCityName() : mycityname;
    }

    public static void setMyProvinceId(String id) {
        myProvinceId = id;
    }

    public static String getMyProvinceId() {
        return myProvinceId;
    }

    /** The city the device is really in: the one stored last. */
    public static int getRealLocationCityID() {
        return mycityid;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** 1 when external storage is mounted, else 0. */
    public static int getIsHaveSDCARD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    }
}
