/*
 * Plain serializable holder of one banner: ids, media type and id, image url, title, user id,
 * target url and type. It has getters and setters and no other logic.
 */
package com.calbedor.main.article.platform.bean;

import java.io.Serializable;

public class BannerEntity implements Serializable {
    /**
     * Fixed so Java serialization does not derive an id from the class shape. Changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int mediatype;
    private int mediaid;
    private String bannerImgUrl;
    private String title;
    private int userid;
    private String url;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public int getMediaid() {
        return mediaid;
    }

    public void setMediaid(int mediaid) {
        this.mediaid = mediaid;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
