// Stand-in for the device's media store (authority "media"): lists the video files on the device storage for the video chooser.
package com.calbedor.device.media;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.calbedor.mainlib.common.provider.AutoHomeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers queries on content://media/external/video/media with the video files (.mp4, .3gp, .mov,
 * .mkv) found under the external storage directory: path, duration (ms) and date added (s).
 * The device has no decoder here: a duration the file's metadata doesn't give counts one second
 * per started 64 KB of the file.
 */
public class DeviceVideoProvider extends AutoHomeProvider {

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().contains("/video/")) {
            return null;
        }
        String[] cols = projection != null ? projection : new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(cols);
        List<File> files = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), files, 0);
        for (File f : files) {
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                if (MediaStore.Video.Media.DATA.equals(cols[i])) {
                    row[i] = f.getAbsolutePath();
                } else if (MediaStore.Video.Media.DURATION.equals(cols[i])) {
                    row[i] = duration(f);
                } else if (MediaStore.Video.Media.DATE_ADDED.equals(cols[i])) {
                    row[i] = (int) (f.lastModified() / 1000);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null || depth > 4) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out, depth + 1);
            } else if (f.getName().toLowerCase().matches(".*\\.(mp4|3gp|mov|mkv)")) {
                out.add(f);
            }
        }
    }

    private static int duration(File f) {
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            r.setDataSource(f.getAbsolutePath());
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            r.release();
            if (d != null) {
                return Integer.parseInt(d);
            }
        } catch (Exception ignored) {
            // no decoder on the stand-in device
        }
        return (int) ((f.length() + 65535) / 65536) * 1000;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }
}
