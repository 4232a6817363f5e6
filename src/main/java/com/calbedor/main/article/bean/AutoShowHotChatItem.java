package com.calbedor.main.article.bean;

/**
 * @Title: AutoShowHotChatItem
 */
public class AutoShowHotChatItem {
    /**
     * One tag of the hot chat card, filled by AutoShowHotChatEntity.parseJSON.
     */
    public int id; // 标签id
    public int type;
    public String title;// 标签标题
    public String img;// 标签背景
    public int partinnum; // 参与数
}
