/*
 * Plain holder for a comparison tag point: id, type, title and an imgs string.
 */
package com.calbedor.main.article.bean;

public class CarPkPoint {
    public int id; // 标签id
    public int type;
    public String title, imgs;
}
