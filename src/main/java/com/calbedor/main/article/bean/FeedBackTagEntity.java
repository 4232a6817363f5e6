package com.calbedor.main.article.bean;

/**
 * 喜欢 不喜欢 专用 tag实体
 */
public class FeedBackTagEntity {
    /**
     * Plain holder with public fields; nothing is parsed or validated here.
     */
    public int tagid;
    public int dimid;
    public String tagtitle;

}
