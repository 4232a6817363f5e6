// Stand-in for the maker's mainlib PictureEntity: one picture of a gallery.
package com.calbedor.mainlib.business.ui.picture.bean;

public class PictureEntity {
    private int id;
    private int specId;
    private String smallImageUrl;
    private String bigImageUrl;
    /** The high-definition picture, shown instead of the big one when enableHD is on. */
    private String highPic;
    private boolean enableHD;
    private String videoId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getSpecId() { return specId; }
    public void setSpecId(int specId) { this.specId = specId; }
    public String getSmallImageUrl() { return smallImageUrl; }
    public void setSmallImageUrl(String smallImageUrl) { this.smallImageUrl = smallImageUrl; }
    public String getBigImageUrl() { return bigImageUrl; }
    public void setBigImageUrl(String bigImageUrl) { this.bigImageUrl = bigImageUrl; }
    public String getHighPic() { return highPic; }
    public void setHighPic(String highPic) { this.highPic = highPic; }
    public boolean isEnableHD() { return enableHD; }
    public void setEnableHD(boolean enableHD) { this.enableHD = enableHD; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
}
