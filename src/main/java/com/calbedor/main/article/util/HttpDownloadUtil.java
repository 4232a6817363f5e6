/*
 * Downloads a url's body to a file synchronously. downFileForStream logs and swallows failures.
 * download streams the body into a .tmp sibling and renames it over the target only after the
 * whole body has been written.
 */
package com.calbedor.main.article.util;

import com.calbedor.net.core.UrlRewriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步下载文件(在后台线程调用)。
 */
public class HttpDownloadUtil {

    /**
     * 把 url 的内容写入 path；先写临时文件，完整后再改名，失败时不留下半个文件。
     * 失败时静默返回(调用方以文件是否存在判断)。
     */
    public void downFileForStream(String url, String path) {
        try {
            download(url, path);
        } catch (IOException e) {
            LogUtil.e("HttpDownloadUtil", "download failed: " + url + " " + e);
        }
    }

    private void download(String url, String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The temp file is the target path plus .tmp, so it sits in the same folder as the target,
        // where a rename can work.
        File temp = new File(path + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // A non-200 status is raised as an IOException, which downFileForStream logs. The
            // target is left as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode() + " " + url);
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            IoUtils.closeSilently(out);
            IoUtils.closeSilently(in);
            conn.disconnect();
        }
        // The old target is deleted just before the rename. If the rename then fails, an
        // IOException is raised, and neither the old nor the new content is at the target path.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("rename failed " + path);
        }
    }
}
