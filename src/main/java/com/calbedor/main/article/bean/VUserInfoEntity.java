/*
 * Holds a user's display data: picture, description, name and numeric id, plus whether the user is
 * followed. The follow flag can be set either from a boolean or from an integer code.
 */
package com.calbedor.main.article.bean;

public class VUserInfoEntity implements java.io.Serializable {
    private boolean attention;
    private String userPic;
    private String userDesc;
    private String userName;
    private int userId;

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    /** 1 已关注 */
    public void setAttention(int attention) {
        // Maps the integer form: 1 gives true, and any other value, e.g. 0 or 2, gives false.
        this.attention = attention == 1;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
