// Stand-in for the maker's older videoplayer lib VideoInfo: one definition of a video.
package com.calbedor.videoplayer.widget.adview.model;

public class VideoInfo {
    private int quality;
    private String desp;

    public int getQuality() { return quality; }
    public void setQuality(int q) { quality = q; }
    public String getDesp() { return desp; }
    public void setDesp(String d) { desp = d; }
}
