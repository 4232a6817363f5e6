/*
 * Mutable data holder for one video item: picture and video addresses, a click address, four
 * display flags, and public fields for position, two ids, title, source and share image. The
 * private fields are reached only through the getters and setters below, while the public ones are
 * read and written directly. A new instance starts with isAdVideo true and the other three flags
 * false.
 */
package com.calbedor.main.article.advert.bean;

public class VideoPlayerEntity {
    private String imgUrl;
    private String VideoUrl;
    private String clickVideoUrl;
    private boolean isAdVideo = true;//默认是广告打点
    private boolean isBigScreen;
    private boolean isBackgroundGray;
    private boolean isLocalVideo;
    public int position;
    public String VId;
    public String id;
    public String title;
    public String sourceUrl;
    /**
     * Public, yet it also has a getter and setter below; both paths read and write this same
     * field.
     */
    public String smallVideoShareImage;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    /**
     * The field name starts with a capital letter, so this assignment needs no "this." to tell it
     * apart from the lower-case parameter.
     */
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getClickVideoUrl() {
        return clickVideoUrl;
    }

    public void setClickVideoUrl(String clickVideoUrl) {
        this.clickVideoUrl = clickVideoUrl;
    }

    public boolean isAdVideo() {
        return isAdVideo;
    }

    public void setAdVideo(boolean adVideo) {
        isAdVideo = adVideo;
    }

    public boolean isBigScreen() {
        return isBigScreen;
    }

    public void setIsBigScreen(boolean isBigScreen) {
        this.isBigScreen = isBigScreen;
    }

    public boolean isBackgroundGray() {
        return isBackgroundGray;
    }

    public void setIsBackgroundGray(boolean isBackgroundGray) {
        this.isBackgroundGray = isBackgroundGray;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
    }

    public String getSmallVideoShareImage() {
        return smallVideoShareImage;
    }

    public void setSmallVideoShareImage(String smallVideoShareImage) {
        this.smallVideoShareImage = smallVideoShareImage;
    }
}
