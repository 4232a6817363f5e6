/*
 * Holds one media unit of an image list as a serializable bean with plain accessors: its type,
 * picture, thumbnail and video urls, and its pixel size.
 */
package com.calbedor.main.article.bean;

public class ImageUnitEntity implements java.io.Serializable {
    private int imgType;
    private String picUrl;
    private String thumbnailUrl;
    private String videourl;
    /**
     * Width and height are ints that stay 0 until set and are never checked for being positive, so
     * a ratio taken from an unset unit divides by zero.
     */
    private int imgWidth;
    private int imgHeight;

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

}
