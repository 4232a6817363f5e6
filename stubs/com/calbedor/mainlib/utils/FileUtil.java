// Stand-in for the maker's mainlib FileUtil: copies files, finds a downloaded image's cached file and the article css/js files in the cache dir.
package com.calbedor.mainlib.utils;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {

    public static boolean copyFile(String from, String to) {
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dst = new File(to);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** 文章页 css/js 下载到应用缓存目录；该文件已存在 */
    public static boolean isCssOrJsFileExist(Context context, String fileName) {
        return context != null && fileName != null && new File(context.getCacheDir(), fileName).exists();
    }

    public static InputStream getFileInputStream(Context context, String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            return null;
        }
    }

    /** 图片地址对应的缓存文件(缓存目录 images/md5(url))；没有下载过时返回 null */
    public static File getBitmapFile(String url) {
        Context context = AHBaseApplication.getContext();
        if (context == null || url == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            String name = String.format("%032x", new BigInteger(1, d));
            File file = new File(new File(context.getCacheDir(), "images"), name);
            return file.exists() ? file : null;
        } catch (Exception e) {
            return null;
        }
    }
}
