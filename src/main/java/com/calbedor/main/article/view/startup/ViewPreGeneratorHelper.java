/*
 * Keeps one static ViewPreGenerator and a cache of prebuilt views keyed by view type. It also
 * holds a static snapshot of user, device, location and setting values read through other helpers.
 * initGenerator must run first. generateView marks a type as being built, and the main-thread
 * callback clears the mark and stores the view. obtainView hands out a cached view once and asks
 * for a replacement. Each reset method refreshes one snapshot value, and all but resetUserToken
 * keep the old value when their source throws.
 */
package com.calbedor.main.article.view.startup;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

public class ViewPreGeneratorHelper {

    /**
     * Non-null only between initGenerator and release; generateView does nothing while it is null.
     */
    private static ViewPreGenerator sInstance = null;
    /**
     * Prebuilt views by type; obtainView removes each entry as it hands it out.
     */
    private static SparseArray<View> sViews;
    /**
     * True while a build for that type is pending, so a type is never queued twice at once.
     */
    private static SparseBooleanArray sCreating;
    /**
     * These defaults stay until the matching reset method succeeds.
     */
    private static int mUserId = 0;
    private static int mPicMode = 0;
    private static int mDeviceNetId = 0;
    private static int mSkinMode = 0;
    private static int mFontSize = 0;
    private static int mScreenWidthForPage = 1;
    private static String mUserToken = "";
    private static String mLocalLo = "0.00";
    private static String mLocalLa = "0.00";
    private static String mNetType = "unkown";
    private static String mIMEI = "";
    private static String mIMSI = "";
    private static String mCurrentCityId = "";
    private static User user;

    public static void initGenerator(Activity activity) {
        // Later calls, even with another activity, keep the first generator and cache.
        if (sInstance == null && activity != null) {
            sInstance = new ViewPreGenerator(activity);
            sViews = new SparseArray<>();
            sCreating = new SparseBooleanArray();
        }
    }

    public static String getmIMEI() {
        return mIMEI;
    }

    public static User getUser() {
        return user;
    }

    public static String getmIMSI() {
        return mIMSI;
    }

    public static int getUserId() {
        return mUserId;
    }

    public static String getNetType() {
        return mNetType;
    }

    public static int getSkinMode() {
        return mSkinMode;
    }

    public static int getPicMode() {
        return mPicMode;
    }

    public static int getNetProvider() {
        return mDeviceNetId;
    }

    public static String getUserToken() {
        return mUserToken;
    }

    public static void resetAllArticleConfig() {
        // resetUser runs before resetUserId and resetUserToken because both read the refreshed
        // user. In the other order they would copy the previous user's id and token.
        resetUser();
        resetUserId();
        resetPicMode();
        resetSkinMode();
        resetUserToken();
        resetNetProvider();
        resetLocalLa();
        resetLocalLo();
        resetFontSize();
        resetScreenWidthForPage();
        resetNetType();
        resetCurrentCityId();
        resetIMEI();
        resetIMSI();
    }

    public static String getLocalLa() {
        return mLocalLa;
    }

    public static int getScreenWidthForPage() {
        return mScreenWidthForPage;
    }

    public static void resetIMEI() {
        try {
            mIMEI = DeviceHelper.getIMEI();
        } catch (Exception e) {
        }
    }

    public static void resetUser() {
        try {
            user = UserHelper.getUser();
        } catch (Exception e) {
        }
    }

    public static void resetIMSI() {
        try {
            mIMSI = DeviceHelper.getIMSI();
        } catch (Exception e) {
        }
    }

    public static void resetScreenWidthForPage() {
        try {
            mScreenWidthForPage = SpHelper.getScreenWidthForPage();
        } catch (Exception e) {
        }
    }

    public static void resetCurrentCityId() {
        try {
            mCurrentCityId = LocationHelper.getInstance().getCurrentCityId(false);
        } catch (Exception e) {
        }
    }

    public static void resetNetType() {
        try {
            mNetType = NetUtils.getNetWorkName();
        } catch (Exception e) {
        }
    }

    public static void resetLocalLa() {
        try {
            mLocalLa = SpHelper.getLocalLa();
        } catch (Exception e) {
        }
    }

    public static String getLocalLo() {
        return mLocalLo;
    }

    public static int getFontSize() {
        return mFontSize;
    }

    public static String getCurrentCityId() {
        return mCurrentCityId;
    }

    public static void resetFontSize() {
        try {
            mFontSize = ArticleSetUtil.getFontSize();
        } catch (Exception e) {
        }
    }

    public static void resetLocalLo() {
        try {
            mLocalLo = SpHelper.getLocalLo();
        } catch (Exception e) {
        }
    }

    public static void resetUserId() {
        try {
            // With no user, the id returns to 0.
            mUserId = user != null ? user.getUserId() : 0;
        } catch (Exception e) {
        }
    }

    public static void resetSkinMode() {
        try {
            mSkinMode = ArticleSetUtil.getSkinMode();
        } catch (Exception e) {
        }
    }

    public static void resetUserToken() {
        try {
            mUserToken = user != null ? user.getUserToken() : "";
        } catch (Exception e) {
            // A failure clears the token, as a null user does.
            mUserToken = "";
        }
    }

    public static void resetNetProvider() {
        try {
            mDeviceNetId = DeviceHelper.getNetProvider();
        } catch (Exception e) {
        }
    }

    public static void resetPicMode() {
        try {
            mPicMode = ArticleSetUtil.getPicMode();
        } catch (Exception e) {
        }
    }

    /**
     * An empty or missing cache returns null and only starts a build. So the first call for a type
     * gets nothing, and a later call gets the prebuilt view. When other types are cached but this
     * one is not, the result is also null.
     */
    public static View obtainView(int viewType) {
        View view = null;
        if (sViews == null || sViews.size() == 0) {
            generateView(viewType);
        } else {
            view = sViews.get(viewType);
            // A replacement is requested before the entry is removed. When this runs on the main
            // thread, the removal happens before the replacement's callback can store its view.
            generateView(viewType);
            sViews.remove(viewType);
        }
        return view;
    }


    public static void generateView(final int viewType) {
        if (sInstance != null && sCreating != null) {
            // A type already being built is skipped, so repeated calls queue at most one request
            // per type.
            if (!sCreating.get(viewType)) {
                sCreating.put(viewType, true);
                ViewPreGenerator.CreateParams params = new ViewPreGenerator.CreateParams();
                params.viewType = viewType;
                params.callback = new ViewPreGenerator.Callback() {
                    @Override
                    public void onCallback(View view) {
                        // After release the maps are null, so a late result is dropped.
                        if (sViews == null || sCreating == null || sCreating == null) {
                            return;
                        }
                        // The mark is cleared even when the build failed, so a later call can try
                        // again.
                        sCreating.put(viewType, false);
                        if (view != null && sViews != null) {
                            sViews.put(viewType, view);
                        }
                    }
                };
                sInstance.createViewAsync(params);
            }
        }
    }

    public static void release() {
        if (sInstance != null) {
            sInstance.tryRelease();
            sInstance = null;
        }
        // After release, obtainView returns null and generateView does nothing until initGenerator
        // runs again.
        sViews = null;
        sCreating = null;
    }
}
