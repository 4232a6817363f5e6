// Stand-in for the maker's mainlib video player VideoInfo: one playable copy of a video (url, id, quality).
package com.calbedor.mainlib.business.view.videoplayer.model;

import com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.VideoPointEntity;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {
    private String playurl;
    private String id;
    private int quality;
    private String desp;
    private String sessionid;
    private String serviceId;
    private float preCacheRatio;
    private List<VideoPointEntity> videoPointList;

    public String getPlayurl() { return playurl; }
    public void setPlayurl(String playurl) { this.playurl = playurl; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getQuality() { return quality; }
    public void setQuality(int quality) { this.quality = quality; }
    public String getDesp() { return desp; }
    public void setDesp(String desp) { this.desp = desp; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getServiceId() { return serviceId; }
    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
    public float getPreCacheRatio() { return preCacheRatio; }
    public void setPreCacheRatio(float preCacheRatio) { this.preCacheRatio = preCacheRatio; }
    public List<VideoPointEntity> getVideoPointList() { return videoPointList; }
    public void setVideoPointList(List<VideoPointEntity> videoPointList) { this.videoPointList = videoPointList; }
}
