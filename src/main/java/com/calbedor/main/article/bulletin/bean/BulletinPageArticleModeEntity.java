/*
 * Carries one article entry of a bulletin page in private fields, each with a getter and a setter:
 * id, title, image, creation and update times, a jump page number, reply count and type. The
 * times, the reply count and the type are strings. id and jumpPage are ints, so they read as 0
 * when never set.
 */
package com.calbedor.main.article.bulletin.bean;

import java.io.Serializable;

public class BulletinPageArticleModeEntity implements Serializable {
    /**
     * Fixed so that a compatible change to the fields does not break deserializing older
     * instances.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String img;
    private String createTime;
    private int jumpPage;
    /**
     * Stored as text and never parsed here, so a missing value stays null rather than 0.
     */
    private String replyCount;
    private String type;
    private String updateTime;

    public int getId() {
        return id;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getJumpPage() {
        return jumpPage;
    }

    public void setJumpPage(int jumpPage) {
        this.jumpPage = jumpPage;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
