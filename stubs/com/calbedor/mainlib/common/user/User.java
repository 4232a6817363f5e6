// Stand-in for the maker's mainlib User: the signed-in account (id, token, name, head image, V-user flag).
package com.calbedor.mainlib.common.user;

public class User {
    private int userId;
    private String userToken;
    private String userName;
    private String headImage;
    private boolean vUser;
    private boolean phoneAuth = true;

    public User() {
    }

    public User(int userId, String userToken, String userName) {
        this.userId = userId;
        this.userToken = userToken;
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public boolean getVUser() {
        return vUser;
    }

    public void setVUser(boolean vUser) {
        this.vUser = vUser;
    }

    public boolean isPhoneAuth() {
        return phoneAuth;
    }

    public void setPhoneAuth(boolean phoneAuth) {
        this.phoneAuth = phoneAuth;
    }
}
