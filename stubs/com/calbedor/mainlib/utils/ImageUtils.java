// Stand-in for the maker's mainlib ImageUtils: saves bitmaps to files, copies a saved image into the gallery folder, tags a view with its image info.
package com.calbedor.mainlib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /** 把图片以 JPEG 写入 path，成功返回 path，失败返回 null */
    public static String saveCache(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }

    /** 通知媒体库扫描 dir 下的 fileName，使其出现在相册中 */
    public static void saveImageToGallery(Context context, File dir, String fileName) {
        if (context == null || dir == null || fileName == null) {
            return;
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /** 给显示图片的 view 记下图片信息(来源、尺寸) */
    public static void setTag(View view, Object imageInfo) {
        if (view != null) {
            view.setTag(imageInfo);
        }
    }
}
