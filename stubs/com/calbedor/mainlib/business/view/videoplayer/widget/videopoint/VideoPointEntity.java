// Stand-in for the maker's mainlib video player VideoPointEntity: a cue point of a video (its time, a description).
package com.calbedor.mainlib.business.view.videoplayer.widget.videopoint;

import java.io.Serializable;

public class VideoPointEntity implements Serializable {
    private int timeMills;
    private String desc;

    /** The time in seconds. */
    public int getTime() { return timeMills / 1000; }
    public void setTime(int time) { this.timeMills = time * 1000; }
    /** The time in milliseconds. */
    public int getTimePointMills() { return timeMills; }
    public void setTimePointMills(int mills) { this.timeMills = mills; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
