// Stand-in for the Alipay share SDK media message.
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

/**
 * setThumbImage stores any non-null bitmap as PNG thumbData.
 */
public class APMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public String thumbUrl;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bmp) {
        if (bmp != null) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            thumbData = out.toByteArray();
        }
    }
}
