/*
 * Carries one page of a picture list: paging numbers (page index, page size, row count), a type
 * id, a category position, a jump target and two lists. The scalar fields are public and also have
 * getter and setter pairs. The lists have getters only.
 */
package com.calbedor.main.article.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

/**
 * 图片列表页数据：图片分类、本页图片、分页和要跳到的位置。
 */
public class NewsPicResultEntity extends CommonResultEntity {
    public int pageindex;
    public int pageSize;
    public int rowCount;
    public int typeid;
    public int categoryPos;
    public int jumpTo;
    /**
     * Both lists start empty rather than null. Their getters return these same objects, so callers
     * fill them in place and never need a null check.
     */
    public ArrayList<ImgCate> categoryList = new ArrayList<ImgCate>();
    public ArrayList<ImageEntity> imgList = new ArrayList<ImageEntity>();

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getCategoryPos() {
        return categoryPos;
    }

    public void setCategoryPos(int categoryPos) {
        this.categoryPos = categoryPos;
    }

    public int getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public ArrayList<ImgCate> getCategoryList() {
        return categoryList;
    }

    public ArrayList<ImageEntity> getImgList() {
        return imgList;
    }
}
