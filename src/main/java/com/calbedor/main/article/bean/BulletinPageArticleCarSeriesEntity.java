/*
 * Mutable serializable record for one related car series, read and written through public fields
 * with no accessors or checks.
 */
package com.calbedor.main.article.bean;

public class BulletinPageArticleCarSeriesEntity implements java.io.Serializable {
    public int seriesid;
    public String name;
    public String image;
    public int specid;
    public String specname;
    public String fctprice;
    public String levelname;
    public String engine;
    public int clubid;
    public int hassalespec;
    public int isshowparam;
    public int canaskprice;
    /**
     * Set by whoever builds the list; nothing in this class derives it from the entry's position.
     */
    public boolean isLastItem;

}
