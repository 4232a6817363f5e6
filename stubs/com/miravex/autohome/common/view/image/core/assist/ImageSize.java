// Stand-in for the maker's image loader ImageSize: a target width and height.
package com.miravex.autohome.common.view.image.core.assist;

public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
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
