// Stand-in for the maker's mainlib DiskUtil: the host's storage folders, all under the app's external files dir (or files dir).
package com.calbedor.mainlib.utils;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;

public class DiskUtil {

    /** 剩余空间多于 10MB */
    public static boolean sdCardHaveSpace() {
        File root = SaveDir.getSDCARD();
        return root.getUsableSpace() > 10L * 1024 * 1024;
    }

    public static class SaveDir {

        private static File dir(String name) {
            Context context = AHBaseApplication.getContext();
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            File dir = name == null ? base : new File(base, name);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        public static File getSDCARD() {
            return dir("autohome");
        }

        public static File getROOTVcloudCache() {
            return dir("autohome/vcloud/cache");
        }

        public static File getSDCARDVcloudCache() {
            return dir("autohome/vcloud/cache");
        }

        public static File getSDCARDVcloudImg() {
            return dir("autohome/vcloud/img");
        }

        public static File getSDCARDPublishRawPhoto() {
            return dir("autohome/publish/raw");
        }

        public static File getBulletinImg() {
            return dir("autohome/bulletin");
        }
    }
}
