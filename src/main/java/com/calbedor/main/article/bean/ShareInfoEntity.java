/*
 * Plain holder of share icon, title, description, URL and two logo strings.
 */
package com.calbedor.main.article.bean;

public class ShareInfoEntity {
    public String shareicon;
    public String sharetitle;
    public String sharedesc;
    public String shareurl;
    public String sharelogo;
    public String sharelogo4x3;
}
