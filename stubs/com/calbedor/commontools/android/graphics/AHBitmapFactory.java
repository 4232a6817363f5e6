// Stand-in for the maker's commontools AHBitmapFactory: bitmap decoding.
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AHBitmapFactory {
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
