// Stand-in for the maker's share SDK ShareInfoBean: what is shared (title, text, link, picture, kind).
package com.calbedor.ahshare;

public class ShareInfoBean {
    public String title;
    public String desc;
    public String contentUrl;
    public String thumbImg;
    public String intentUrl;
    /** 0 web page (default), 2 picture only, 6 mini program. */
    public int type;

    public ShareInfoBean() {
    }

    public ShareInfoBean(String title, String desc, String contentUrl, String thumbImg) {
        this.title = title;
        this.desc = desc;
        this.contentUrl = contentUrl;
        this.thumbImg = thumbImg;
    }

    public ShareInfoBean copy() {
        ShareInfoBean b = new ShareInfoBean(title, desc, contentUrl, thumbImg);
        b.intentUrl = intentUrl;
        b.type = type;
        return b;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
