// Stand-in for the maker's mainlib video player VideoPointEntity: a cue point (time in seconds, description).
package com.calbedor.mainlib.business.view.videoplayer.widget.videopoint;

import java.io.Serializable;

public class VideoPointEntity implements Serializable {
    private int time;
    private String desc;

    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
