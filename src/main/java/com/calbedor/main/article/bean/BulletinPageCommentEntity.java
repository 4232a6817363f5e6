/*
 * Holds one comment shown under a bulletin message and is collected in
 * BulletinPageCommentItemEntity.commentList. Every field has a setter and a getter that copy
 * values straight through.
 */
package com.calbedor.main.article.bean;

public class BulletinPageCommentEntity implements java.io.Serializable {
    private int userId;
    private String userName;
    private String headPic;
    private String content;
    /**
     * The isSocialize, isCarowner and isBusinessauth flags are ints rather than booleans, so any
     * int the caller sets is kept as is and reads back as 0 when never set.
     */
    private int isSocialize;
    private int isCarowner;
    private String carName;
    private int isBusinessauth;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsSocialize(int isSocialize) {
        this.isSocialize = isSocialize;
    }

    public void setIsCarowner(int isCarowner) {
        this.isCarowner = isCarowner;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setIsBusinessauth(int isBusinessauth) {
        this.isBusinessauth = isBusinessauth;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public int getIsSocialize() {
        return isSocialize;
    }

    public int getIsCarowner() {
        return isCarowner;
    }

    public String getCarName() {
        return carName;
    }

    public int getIsBusinessauth() {
        return isBusinessauth;
    }
}
