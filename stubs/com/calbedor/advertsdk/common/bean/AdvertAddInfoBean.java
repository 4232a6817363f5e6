// Stand-in for the maker's ad SDK AdvertAddInfoBean: the extra facts of an ad (publish time, dealer, series, video...).
package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;

public class AdvertAddInfoBean implements Serializable {
    public String pubtime;
    public String endtime;
    public String dspname;
    public String seriesname;
    public String dealername;
    public String dealertel;
    public String clickphone;
    public String brandname;
    public String headimg;
    public String seriesidlist;
    public String videoid;
    public String md5;
    public String common;
    public String closepvurl;
    public int showtime;
}
