/*
 * Resolves a named subfolder under the app's internal cache directory and returns it, creating it
 * and any missing parents when it is absent.
 */
package com.calbedor.main.article.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** 应用自己的缓存子目录(不存在时创建) */
    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File dir = new File(context.getCacheDir(), cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
