// Stand-in for the maker's commontools AHBitmap: bitmap creation.
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;

public class AHBitmap {
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /** A copy of the bitmap (null stays null). */
    public static Bitmap createBitmap(Bitmap source) {
        return source == null ? null : Bitmap.createBitmap(source);
    }
}
