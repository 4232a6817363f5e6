/*
 * Plain holder for one car image: image URLs, a scheme, and int ids for picture, picture type,
 * series and spec.
 */
package com.calbedor.main.article.bean;

/**
 * @ClassName CarProductEntity
 * @Description 车参数据
 */
public class CarProductEntity {
    public String imgurl4x3, imgurl,scheme;
    public int pictypeid, picid, seriesid, specid;
}
