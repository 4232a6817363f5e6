/*
 * Serializable page of news results: the page index, row count and page count plus the list of
 * CarNewsEntity items, with plain getters and setters and no checks between the numbers. newsList
 * stays null until setNewsList is called.
 */
package com.calbedor.main.article.storage.bean;

import java.util.*;

public class FaNewsListEntity implements java.io.Serializable {
    private int pageIndex;
    private int rowCount;
    private int pageCount;
    /**
     * getNewsList returns this list itself, so changes the caller makes show up here.
     */
    private ArrayList<com.calbedor.main.article.bean.CarNewsEntity> newsList;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<com.calbedor.main.article.bean.CarNewsEntity> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<com.calbedor.main.article.bean.CarNewsEntity> newsList) {
        this.newsList = newsList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
