/*
 * Keeps article page stylesheets and scripts in the app cache directory and downloads a file again
 * only when its url changes or the file is gone. It also offers helpers to write, read, copy and
 * delete files and to download text. Each check method passes a fixed file name to checkCssOrJs,
 * which fetches text with download, stores it with writeFileFromInput and records the url in
 * SPUtil. Cached images under images/ are looked up by the md5 of their url.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.text.TextUtils;

import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.core.UrlRewriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：文章页 css/js 的本地缓存(应用缓存目录，与 UrlConstant.LOCAL_INSIDE_CONFIG_FILE_BASE_URL 一致)、
 * 文件复制删除、下载。
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    // ---------- 文章页 css/js ----------
    public static void checkArticleCss(Context context, String url) {
        // The public check methods differ only in the cache file name they pass, and the names are
        // used as given.
        checkCssOrJs(context, url, "article730.css");
    }

    public static void checkPriceCss(Context context, String url) {
        checkCssOrJs(context, url, "price.css");
    }

    public static void checkVideoCss(Context context, String url) {
        checkCssOrJs(context, url, "vedio730.css");
    }

    public static void checkPersuaderCss(Context context, String url) {
        checkCssOrJs(context, url, "shuoke730.css");
    }

    public static void checkPlatformArticleCss(Context context, String url) {
        checkCssOrJs(context, url, "nppgc.css");
    }

    public static void checkJqueryJs(Context context, String url) {
        checkCssOrJs(context, url, "jquery.js");
    }

    public static void checkJquerynewJs(Context context, String url) {
        checkCssOrJs(context, url, "jquerynew.js");
    }

    public static void checkCommonJs(Context context, String url) {
        checkCssOrJs(context, url, "common.js");
    }

    public static void checkLoadVideoJs(Context context, String url) {
        checkCssOrJs(context, url, "loadvideo.js");
    }

    /**
     * url(含版本参数)与上次下载的不同或本地文件不存在时，重新下载并保存为 fileName。
     */
    private static void checkCssOrJs(Context context, String url, String fileName) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Each file has its own key, for example css_js_url_jquery.js, which holds the url last
        // saved for it. A url with a new version parameter therefore forces a fresh download.
        String key = "css_js_url_" + fileName;
        // The download is skipped only when both conditions hold. A matching url with a deleted
        // file downloads again, and so does an existing file with a new url.
        if (url.equals(SPUtil.getString(key)) && isCssOrJsFileExist(context, fileName)) {
            return;
        }
        // download runs synchronously on the calling thread. An empty or failed response returns
        // here and leaves the old file and key untouched.
        String content = download(url);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The old file is removed before the write. If the write then fails, the key is not
        // updated, so the next call downloads again.
        removeCssOrJs(context, fileName);
        File file = writeFileFromInput(cssOrJsFile(context, fileName).getAbsolutePath(),
                new java.io.ByteArrayInputStream(content.getBytes()));
        // The url is recorded only after a successful write, which keeps the key and the file in
        // step.
        if (file != null) {
            SPUtil.commitString(key, url);
        }
    }

    private static File cssOrJsFile(Context context, String fileName) {
        // Files sit directly in the cache directory, which the system may clear. That is why
        // existence is checked alongside the url.
        return new File(context.getCacheDir(), fileName);
    }

    public static boolean isCssOrJsFileExist(Context context, String fileName) {
        return context != null && cssOrJsFile(context, fileName).exists();
    }

    public static void removeCssOrJs(Context context, String fileName) {
        if (context != null) {
            File file = cssOrJsFile(context, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    // ---------- 读写 ----------
    public static File writeFileFromInput(String path, InputStream in) {
        // An empty path or a null stream returns null. Past this check the stream is closed on
        // success and on failure, and the result is the file or null.
        if (TextUtils.isEmpty(path) || in == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If it fails, the FileOutputStream below throws an
        // IOException, which returns null.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the new bytes replace the old
            // content instead of being appended.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e(TAG, "writeFileFromInput:" + e);
            return null;
        } finally {
            IoUtils.closeSilently(out);
            IoUtils.closeSilently(in);
        }
    }

    public static String getFileContent(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into memory and decoded as UTF-8, and a read error returns
            // null.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeSilently(in);
        }
    }

    public static InputStream getFileInputStream(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        return copyFile(new File(oldPath), new File(newPath));
    }

    public static boolean copyFile(File oldFile, File newFile) {
        if (oldFile == null || newFile == null || !oldFile.exists()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(oldFile);
            // Success means writeFileFromInput produced the destination file, with its parent
            // folders created as needed.
            return writeFileFromInput(newFile.getAbsolutePath(), in) != null;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeSilently(in);
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Directories are emptied depth first, because File.delete only removes an empty
        // directory. If any child fails to delete, the final delete returns false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    // ---------- 网络 ----------
    /** GET 下载文本，失败返回 null */
    public static String download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            // The url passes through UrlRewriter before the connection is made. Connect and read
            // each time out after 10 seconds, and any status other than 200 returns null.
            conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            // The body is decoded as UTF-8 regardless of the charset the response declares.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            LogUtil.e(TAG, "download:" + e);
            return null;
        } finally {
            IoUtils.closeSilently(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 图片地址对应的本地缓存文件(下载过的图片按 md5(url) 存在缓存目录 images 下) */
    public static File getBitmapFile(String url) {
        // Returns null when the application context is missing, the url is empty or no cached
        // image exists. Callers can therefore treat null as not downloaded.
        Context context = AHBaseApplication.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        // The file name is the 32-character lowercase md5 of the full url, inside cache/images.
        File file = new File(new File(context.getCacheDir(), "images"), MD5Utils.md5(url));
        return file.exists() ? file : null;
    }

    /** 图片转为 JPEG 的 Base64 文本(不换行)，图片为空时返回 null */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any transparency, and NO_WRAP keeps the Base64 text on a single
        // line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads the stream to its end into memory and leaves closing it to the caller. getFileContent
     * and download both use it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
