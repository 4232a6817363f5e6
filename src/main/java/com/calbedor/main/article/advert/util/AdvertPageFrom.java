/*
 * Integer codes telling which page an ad promotion comes from.
 */
package com.calbedor.main.article.advert.util;

public class AdvertPageFrom {
    public static final int PIC_RECOMMEND=1;  //在图集中推广
    public static final int ORIGINAL_VIDEO=2; //在原创中推广
}
