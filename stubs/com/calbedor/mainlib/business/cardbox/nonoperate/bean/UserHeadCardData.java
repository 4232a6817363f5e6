// Stand-in for the maker's mainlib UserHeadCardData: the user head data of a card.
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

public class UserHeadCardData {
    private String userId;
    private String user_name;
    private String user_img;
    private String user_fans;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_fans() {
        return user_fans;
    }

    public void setUser_fans(String user_fans) {
        this.user_fans = user_fans;
    }
}
