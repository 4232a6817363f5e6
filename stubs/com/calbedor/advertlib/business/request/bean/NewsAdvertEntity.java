// Stand-in for the maker's advertlib NewsAdvertEntity: an in-feed ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

import java.io.Serializable;

public class NewsAdvertEntity implements Serializable {
    public int id;
    public int posIndex;
    public boolean isHaveAd;
    public boolean isClosed;
    /** 0 small picture, 2 big picture, 3 big picture + call, 4 video, 5 video + call, 6 big picture ext. */
    public int adType;
    public String smallPic;
    public String title;
    public String dateTime;
    public String dspName;
    public String seriesName;
    public String dealerName;
    public String dealerTel;
    public String videoNumber;
    public String videoId;
    public String clickVideo;
    public String clickPhone;
    public String jumpBrowserUrl;
    public String thUrl;
    public String pvid;
}
