package com.calbedor.main.article.platform.recorder;

import android.hardware.Camera;

/**
 * A preview/record size in pixels (width is the long side).
 */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(Camera.Size size) {
        this(size.width, size.height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
