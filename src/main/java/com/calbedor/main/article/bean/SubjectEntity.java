/*
 * Plain serializable holder for one subject: its id, title, intro text, two image urls, share url
 * and description, a label list and series ids, all reached through getter and setter pairs.
 * Nothing here parses input or checks values.
 */
package com.calbedor.main.article.bean;

import java.util.*;

public class SubjectEntity implements java.io.Serializable {
    private String info;
    private String shareUrl;
    private String subjectImgurl;
    private String imgurl;
    private int id;
    private String title;
    private String shareDesc;
    /**
     * Has no initial value, so it stays null until setLabelList is called; callers must check it
     * before iterating.
     */
    private List<SubjectLableEntity> labelList;
    /**
     * Kept as one string; this class does not split or parse it.
     */
    private String seriesIds;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSubjectImgurl() {
        return subjectImgurl;
    }

    public void setSubjectImgurl(String subjectImgurl) {
        this.subjectImgurl = subjectImgurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public List<SubjectLableEntity> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<SubjectLableEntity> labelList) {
        this.labelList = labelList;
    }

    public String getSeriesIds() {
        return seriesIds;
    }

    public void setSeriesIds(String seriesIds) {
        this.seriesIds = seriesIds;
    }

    public int getId() {
        return id;
    }
}
