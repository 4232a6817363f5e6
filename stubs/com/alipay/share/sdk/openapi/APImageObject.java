// Stand-in for the Alipay share SDK image message body.
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

/**
 * A live bitmap becomes PNG bytes in imageData.
 */
public class APImageObject {
    public String imageUrl;
    public byte[] imageData;

    public APImageObject() {
    }

    public APImageObject(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }
}
