/*
 * Helpers for the video recorder's external storage: checking that it is mounted, measuring free
 * space in kilobytes and creating a timestamped MP4 file under a fixed folder.
 */
package com.calbedor.main.article.platform.recorder;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiskHelper {
    /**
     * In kilobytes, matching getAvailableSpace: 10240 KB is 10 MB.
     */
    public static final long MIN_VIDEO_SPACE = 1024 * 10; // 10M

    public static final String TOP_DIR = "/autohomemain/video_recorder/";

    public static boolean isExistSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableSpace() {
        // 如果没有sd卡
        if (!isExistSDcard())
            return 0;

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Multiplying before dividing keeps partial blocks, e.g. 1000 blocks of 4096 bytes give
        // 4096000 / 1024 = 4000 KB; an unmounted card returns 0.
        long availableSize = availCount * blockSize / 1024; //KB

        return availableSize;
    }

    /**
     * Returns null when storage is not mounted or the file cannot be created.
     */
    public static String createVideoFilePath() {
        String filePath = null;
        if (isExistSDcard()) {
            // create the dir
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + TOP_DIR + "video_publish/");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String name = String.format("v%s.mp4", timeStamp);
            File mediaFile = new File(mediaStorageDir.getAbsolutePath(), name);
            if (!mediaFile.exists()) {
                try {
                    mediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    return filePath;
                }
            }
            filePath = mediaFile.getAbsolutePath();
        }
        return filePath;
    }

}
