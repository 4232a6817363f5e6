// Stand-in for the maker's commontools FileUtils: makes a folder (and its parents).
package com.calbedor.commontools.android;

import java.io.File;

public class FileUtils {
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }
}
