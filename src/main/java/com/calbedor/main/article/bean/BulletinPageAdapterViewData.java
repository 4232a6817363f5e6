package com.calbedor.main.article.bean;

/**
 * 快报页列表的一行：行类型和该行的数据。
 */
public class BulletinPageAdapterViewData {
    private int type;
    private Object listItem;

    public BulletinPageAdapterViewData(int type, Object listItem) {
        this.type = type;
        this.listItem = listItem;
    }

    public int getType() {
        return type;
    }

    public Object getListItem() {
        return listItem;
    }
}
