// Stand-in for the maker's commonlib AHResizeOptions: the size a picture is decoded to.
package com.calbedor.commonlib.view.imageview;

public class AHResizeOptions {
    public final int width;
    public final int height;

    public AHResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AHResizeOptions forDimensions(int width, int height) {
        return new AHResizeOptions(width, height);
    }
}
