/*
 * Collects bitmaps: setBitmap appends rather than replaces, and getBitmapList returns the live
 * list itself, so changes made through it show here.
 */
package com.calbedor.main.article.bean.img;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ImgFileEntity {
    private List<Bitmap> bitmapList = new ArrayList<>();

    public void setBitmap(Bitmap bitmap) {
        this.bitmapList.add(bitmap);
    }

    public List<Bitmap> getBitmapList() {
        return this.bitmapList;
    }
}
