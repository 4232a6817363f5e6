// Stand-in for the maker's commonlib ImageInfo: what is known of a picture shown by AHPictureView.
package com.calbedor.commonlib.view.imageview;

public class ImageInfo {
    /** The url the picture was asked for. */
    public String sourceurl;
    public int width;
    public int height;

    public ImageInfo() {
    }

    public ImageInfo(String sourceurl, int width, int height) {
        this.sourceurl = sourceurl;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
