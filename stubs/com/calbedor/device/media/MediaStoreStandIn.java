// Stand-in for the device's media store (authority "media") as the app's Android version knew it: it takes a picture into the gallery by its file path (Robolectric's own media store refuses the path column, as newer Androids do) and lists the device's videos (DeviceVideoProvider).
package com.calbedor.device.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * content://media/external/images/media: insert keeps the picture's row (its id is its place in the
 * gallery) and a query answers the rows kept; content://media/external/video/media lists the video
 * files on the device storage.
 */
public class MediaStoreStandIn extends DeviceVideoProvider {
    private final List<ContentValues> mImages = new ArrayList<ContentValues>();

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPath().contains("/images/")) {
            return null;
        }
        mImages.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, mImages.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().contains("/images/")) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        String[] cols = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(cols);
        for (int i = 0; i < mImages.size(); i++) {
            Object[] row = new Object[cols.length];
            for (int c = 0; c < cols.length; c++) {
                row[c] = MediaStore.Images.Media._ID.equals(cols[c]) ? (Object) (i + 1) : mImages.get(i).get(cols[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }
}
