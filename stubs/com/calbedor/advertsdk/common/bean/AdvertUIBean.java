// Stand-in for the maker's ad SDK AdvertUIBean: the creative of an ad (title, pictures, video, zip file, extra info, combined sub-ads).
package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertUIBean implements Serializable {
    public AdvertCommonPartBean title;
    public AdvertCommonPartBean subtitle;
    public AdvertCommonPartBean description;
    public AdvertCommonPartBean img;
    public AdvertCommonPartBean imgextend;
    public ArrayList<AdvertCommonPartBean> imgs;
    public ArrayList<AdvertCommonPartBean> imgsextend;
    public AdvertCommonPartBean video;
    public AdvertCommonPartBean file;
    public AdvertCommonPartBean background;
    public AdvertAddInfoBean info;
    public ArrayList<AdvertUIBean> combines;
}
