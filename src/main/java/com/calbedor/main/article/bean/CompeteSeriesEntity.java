package com.calbedor.main.article.bean;

/**
 * @Description: 竞品车系信息
 */
public class CompeteSeriesEntity {
    public String seriesname;//车系名字
    public String seriesimg;//车系图片
    public String saleprice;//在售价格
    public String scheme;//跳转scheme
    /**
     * This is the value that BusinessEntity.getCompeteSeriesId joins.
     */
    public String seriesid;//车系id
}
