// Stand-in for the maker's mainlib Comment: a comment (reply) with its floor, author and quoted source.
package com.calbedor.mainlib.business.ui.picture.bean;

public class Comment {
    private int floor;
    private int id;
    private String replytime;
    private String replycontent;
    private int userId;
    private String username;
    private String sourcecontent;
    private String smallPicUrl;
    private String sourcename;

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSourcecontent() {
        return sourcecontent;
    }

    public void setSourcecontent(String sourcecontent) {
        this.sourcecontent = sourcecontent;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }
}
