// Stand-in for the maker's commontools StorageUtils: own cache folders and internal storage sizes.
package com.calbedor.commontools.android;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        File dir = new File(context.getCacheDir(), cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 内部存储总大小(字节) */
    public static long getRomTotalLongSize() {
        File path = Environment.getDataDirectory();
        return path.getTotalSpace();
    }

    /** 内部存储可用大小(字节) */
    public static long getRomAvailableSize(Context context) {
        return context.getFilesDir().getUsableSpace();
    }
}
