// Stand-in for the maker's older videoplayer lib VideoInfo: one definition of a video.
package com.calbedor.videoplayer.widget.adview.model;

public class VideoInfo {
    private String quality;
    private String desp;

    public String getQuality() { return quality; }
    public void setQuality(String q) { quality = q; }
    public String getDesp() { return desp; }
    public void setDesp(String d) { desp = d; }
}
