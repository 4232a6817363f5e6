// Stand-in for the Umeng share SDK image: remembers which picture (resource, file or URL) a share carries.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final int mResId;
    private final File mFile;
    private final String mUrl;

    public UMImage(Context context, int resId) {
        mResId = resId;
        mFile = null;
        mUrl = null;
    }

    public UMImage(Context context, File file) {
        mResId = 0;
        mFile = file;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mResId = 0;
        mFile = null;
        mUrl = url;
    }

    public int getResId() {
        return mResId;
    }

    public File getFile() {
        return mFile;
    }

    public String getUrl() {
        return mUrl;
    }
}
