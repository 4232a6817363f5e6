/*
 * Plain holder for one mall car card; its schema field holds the url value copied in by
 * AutoShowMallCarEntity.
 */
package com.calbedor.main.article.bean;

/**
 * @Title: AutoShowMallCarItem
 */
public class AutoShowMallCarItem {
    public int id;  // id
    public String title;
    public String imgurl4x3; //图片url
    public String salecount;
    public String price;
    public String guideprice;
    public String schema;
}
