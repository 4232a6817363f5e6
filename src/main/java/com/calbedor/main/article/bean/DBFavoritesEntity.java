/*
 * Holds one row of the favorites table, with a getter and setter for each of its seven columns. It
 * stores values as given and does no mapping to or from the database itself.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * favorites 表的一行：typeId 数据类型(DBTypeEnum)，action 0 收藏/1 取消，isSync 0 未同步/1 已同步，
 * timestamp 收藏时间(排序用)，content 卡片 JSON。
 */
public class DBFavoritesEntity implements Serializable {
    private int typeId;
    private int isSync;
    private int action;
    /**
     * timestamp is stored as a String and content as the raw JSON text, and neither is parsed
     * here.
     */
    private String timestamp;
    private int contentId;
    private String content;
    /**
     * contentId and isHistory are plain ints that read 0 when unset.
     */
    private int isHistory;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }
}
