// Stand-in for the maker's mainlib AHBaseApplication: the host application base that hands out the app context.
package com.calbedor.mainlib.core;

import android.app.Application;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.skin.SkinObservable;

public class AHBaseApplication extends Application {

    private static AHBaseApplication sInstance;

    public AHBaseApplication() {
        sInstance = this;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
    }

    public static AHBaseApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    private final SkinObservable atSkinObservable = new SkinObservable();
    private Object mBlackWhiteEntity;

    /** The plugin framework's context is this application, from the moment its base is attached. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
        PluginContext.getInstance().init(this);
    }

    public SkinObservable getAtSkinObserable() {
        return atSkinObservable;
    }

    /** The distribution channel from the manifest meta-data "UMS_CHANNEL"; "" when none is set. */
    public String getUMSChannelValue() {
        try {
            android.content.pm.ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMS_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMS_CHANNEL"));
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** The browser's black/white list, kept for the life of the process once loaded. */
    @SuppressWarnings("unchecked")
    public <T> T getmBlackWhiteEntity() {
        return (T) mBlackWhiteEntity;
    }

    public void setmBlackWhiteEntity(Object entity) {
        mBlackWhiteEntity = entity;
    }
}
