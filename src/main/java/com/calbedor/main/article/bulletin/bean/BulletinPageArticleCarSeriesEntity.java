/*
 * Serializable record for one car series, and optionally one spec within it, as listed in bulletin
 * articles. It also has flags that say whether the title, footer and divider views are shown
 * around it.
 */
package com.calbedor.main.article.bulletin.bean;

import java.io.Serializable;

public class BulletinPageArticleCarSeriesEntity implements Serializable{
    public static final long serialVersionUID = 1L;

    public String browerTitle;//小贴士标题

    public int seriesid ;
    public String name ;
    public int clubid;
    public String levelname ;
    public String image ;
    /**
     * BulletinPageSeriesAdapter shows this text unchanged as the row's price range.
     */
    public String fctprice  ;
    public String engine ;


    public boolean isLastItem;
    public boolean isShowTitleView;
    public boolean isShowFootView;
    public boolean isShowDevierView;

    public int specid ;//车款id
    public String specname;
    public int hassalespec;//车款是否参加优惠活动
    public int canaskprice;//车款是否允许询价
    public int isshowparam;//是否显示参数级别

}
