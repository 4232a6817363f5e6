/*
 * Describes one image item in a picture browser as a serializable bean, with paths for small, base
 * and high versions along with counters and ids. needAnimation is a public flag read directly
 * rather than through accessors. Every other field is private and reached through plain getters
 * and setters that do no checking.
 */
package com.calbedor.main.article.bean;

public class ImageEntity implements java.io.Serializable {
    /** 进入大图时播放放大动画 */
    public boolean needAnimation;
    /**
     * enableHD defaults to false and changes only through setEnableHD. Unlike needAnimation it has
     * accessors, so both access styles are in use in this class.
     */
    private boolean enableHD;

    public boolean isEnableHD() {
        return enableHD;
    }

    public void setEnableHD(boolean enableHD) {
        this.enableHD = enableHD;
    }

    private String smallPic;
    /**
     * baseImageUrl starts as an empty string, so it is non-null on a fresh instance while the
     * other String fields start null. setBaseImageUrl can still store null.
     */
    private String baseImageUrl = "";
    private int replyCount;
    private String shareUrl;
    /**
     * index is a plain int with no range check, and until it is set it reads 0, which cannot be
     * told apart from a real first position.
     */
    private int index;
    private String imgTitle;
    private int id;
    private String imgDescription;
    private int imgType;
    private String videoaddress;
    private String vrSeriesId;
    private String seriesname;
    private String highPic;
    /**
     * specId, id, replyCount and imgType all read 0 until their setters run.
     */
    private int specId;

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgDescription() {
        return imgDescription;
    }

    public void setImgDescription(String imgDescription) {
        this.imgDescription = imgDescription;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getVideoaddress() {
        return videoaddress;
    }

    public void setVideoaddress(String videoaddress) {
        this.videoaddress = videoaddress;
    }

    public String getVrSeriesId() {
        return vrSeriesId;
    }

    public void setVrSeriesId(String vrSeriesId) {
        this.vrSeriesId = vrSeriesId;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public String getHighPic() {
        return highPic;
    }

    public void setHighPic(String highPic) {
        this.highPic = highPic;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSeriesname() {
        return seriesname;
    }
}
