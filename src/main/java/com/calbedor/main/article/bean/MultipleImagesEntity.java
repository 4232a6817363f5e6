/*
 * Plain holder for one image: numeric id, URL and an untyped attribute object.
 */
package com.calbedor.main.article.bean;

public class MultipleImagesEntity {
    public int id;
    public String imgurl;
    public Object attr;// 直接传入一个object
}
