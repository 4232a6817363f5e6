/*
 * Groups news entries under one label with an id, a title and an index string. The list starts
 * empty, but setmLists stores whatever reference it is given, so passing null there replaces the
 * empty list with null.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class LablesBean {
    private String index;
    private int lableId;
    private String lableTitle;
    private List<NewsEntity> mLists = new ArrayList<>();

    public LablesBean() {
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getLableId() {
        return lableId;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public String getLableTitle() {
        return lableTitle;
    }

    public void setLableTitle(String lableTitle) {
        this.lableTitle = lableTitle;
    }

    public List<NewsEntity> getmLists() {
        return mLists;
    }

    public void setmLists(List<NewsEntity> mLists) {
        this.mLists = mLists;
    }
}
