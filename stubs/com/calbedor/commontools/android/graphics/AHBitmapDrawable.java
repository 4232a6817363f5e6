// Stand-in for the maker's commontools AHBitmapDrawable: a BitmapDrawable.
package com.calbedor.commontools.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class AHBitmapDrawable extends BitmapDrawable {
    public AHBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
