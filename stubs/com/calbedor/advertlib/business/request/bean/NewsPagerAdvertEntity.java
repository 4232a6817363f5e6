// Stand-in for the maker's advertlib NewsPagerAdvertEntity: a focus-picture ad of the old ad api.
package com.calbedor.advertlib.business.request.bean;

import java.io.Serializable;

public class NewsPagerAdvertEntity implements Serializable {
    public int posIndex;
    public boolean isHaveAd;
    public String imgPath;
    public int areaId;
    public String title;
    public String jumpUrl;
    public int mediaType;
    public String thUrl;
}
