// Stand-in for the maker's advertlib NewsAdvertResult: the home ads of the old ad api (focus pictures, in-feed ads, creative headline).
package com.calbedor.advertlib.business.request.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsAdvertResult implements Serializable {
    public ArrayList<NewsPagerAdvertEntity> focusimgList = new ArrayList<>();
    public List<NewsAdvertEntity> informationList = new ArrayList<>();
    public NewsCreativeAdvertEntity creativeAd;
}
