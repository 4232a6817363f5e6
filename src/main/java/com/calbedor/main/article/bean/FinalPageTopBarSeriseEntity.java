/*
 * Plain data holder for one series entry: id, name, image, price, plus a button's text and scheme.
 */
package com.calbedor.main.article.bean;

public class FinalPageTopBarSeriseEntity {

    public int seriesid;
    public String seriesname;
    public String seriesimg;
    public String price;
    public String buttontext;
    public String buttonscheme;

    public String seriesscheme;
}
