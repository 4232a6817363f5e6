package com.calbedor.main.article.smallvideo;

import java.io.Serializable;

/**
 * One picture of a feed card handed to the image detail page: its url and the size the
 * transition starts from.
 */
public class FeedItem implements Serializable {

    private String url;
    private int width;
    private int height;

    public FeedItem(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
