/*
 * Plain serializable holder for one spec's price-inquiry entry: a spec id, a title, a type code
 * and a url, each with a getter and setter and no checks.
 */
package com.calbedor.main.article.bean;

public class SpecInquiryPriceBean implements java.io.Serializable {
    private int specid;
    private String title;
    private int type;
    private String url;

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
