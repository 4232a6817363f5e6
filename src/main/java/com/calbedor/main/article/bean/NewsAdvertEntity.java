/*
 * Groups the adverts of one news list into three lists, each created empty when the object is
 * built.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.common.bean.CreativeAdvertEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 最新列表的广告数据：焦点图广告、创意广告、信息流广告。
 */
public class NewsAdvertEntity implements Serializable {
    /**
     * There are no setters, and the getters return the live lists, so callers fill them through
     * add and this class never replaces them.
     */
    private ArrayList<NewsEntity> focusimgList = new ArrayList<NewsEntity>();
    private ArrayList<CreativeAdvertEntity> creativeadList = new ArrayList<CreativeAdvertEntity>();
    private ArrayList<InformationAdvertEntity> informationList = new ArrayList<InformationAdvertEntity>();

    public ArrayList<NewsEntity> getFocusimgList() {
        return focusimgList;
    }

    public ArrayList<CreativeAdvertEntity> getCreativeadList() {
        return creativeadList;
    }

    public ArrayList<InformationAdvertEntity> getInformationList() {
        return informationList;
    }
}
