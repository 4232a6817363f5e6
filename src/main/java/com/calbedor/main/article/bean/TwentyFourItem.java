/*
 * Plain holder for one item's id, title, scheme, media type, source URL and image.
 */
package com.calbedor.main.article.bean;

public class TwentyFourItem {
    public int id;
    public String title;
    public String scheme;
    public int mediatype;
    public String sourceUrl;
    public String image;
}
