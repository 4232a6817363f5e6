// Stand-in for the maker's advertlib NewsCreativeAdvertEntity: the creative headline ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsCreativeAdvertEntity implements Serializable {
    /** A button of the creative ad. */
    public static class NewsCreativeAdvertButtonEntity implements Serializable {
        public String buttonImgPath;
        public String buttonLandingUrl;
    }

    public boolean isHaveAd;
    public boolean isClosed;
    public int areaId;
    public int bannerType;
    public String coverImgPath;
    public String coverUrl;
    public String coverThUrl;
    public String contentsImgPath;
    public String contentsUrl;
    public String contentsThUrl;
    public int contentsType;
    public int clickAction;
    public String closeUrl;
    public String autoPubStamp;
    public String title;
    public String titleEnd;
    public String landingUrl;
    public String thUrl;
    public String pvid;
    public String videoPath;
    public String videoId;
    public ArrayList<NewsCreativeAdvertButtonEntity> buttonList;
}
