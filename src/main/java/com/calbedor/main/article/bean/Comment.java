/*
 * Base model for a single comment in a comment list. Fields are public and also have getters and
 * setters, so direct field writes and accessor calls act on the same state.
 * CommentEntity.parseCommentJSON fills most fields from a JSON object, and
 * CommentEntity.setUserInfo can later overwrite the user-related ones. Nothing here validates
 * values or keeps fields consistent with each other.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * 一条评论(评论列表接口的条目：id、floor、name、time、content、nameid、namepic、sourcename... )。
 */
public class Comment implements Serializable {
    /**
     * A boxed Boolean that starts as false, but setIsadd accepts null, so callers must handle
     * three states and not just unbox it.
     */
    public Boolean isadd = false;
    /**
     * Its getter is iscompere(), not isIscompere(), and CommentEntity separately keeps a private
     * compere copy of the same parsed value.
     */
    public boolean iscompere;
    public boolean showChat;
    public boolean bigV;
    public boolean hotcomment;
    public int id;
    public int floor;
    public String username;
    public String replytime;
    public String replycontent;
    /**
     * The sourcename, sourcenameId, sourcecontent and sourceUpCount fields are filled from the
     * source-prefixed JSON keys and are blank or 0 when those keys are absent.
     */
    public int sourcenameId;
    public String sourcename;
    public String sourcecontent;
    public int userId;
    public String userHead;
    public int isSocialize;
    /**
     * isSocialize, isCarAuth and isBusinessAuth are int flags, unlike the boolean fields above.
     */
    public int isCarAuth;
    public int isBusinessAuth;
    public String carName;
    public String smallPicUrl;
    public String bigPicUrl;
    /**
     * Counts are ints that are only replaced through setters, never incremented here.
     */
    public int upCount;
    public int sourceUpCount;
    public int chatCount;
    public String blogUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getSourcenameId() {
        return sourcenameId;
    }

    public void setSourcenameId(int sourcenameId) {
        this.sourcenameId = sourcenameId;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getSourcecontent() {
        return sourcecontent;
    }

    public void setSourcecontent(String sourcecontent) {
        this.sourcecontent = sourcecontent;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getIsSocialize() {
        return isSocialize;
    }

    public void setIsSocialize(int isSocialize) {
        this.isSocialize = isSocialize;
    }

    public int getIsCarAuth() {
        return isCarAuth;
    }

    public void setIsCarAuth(int isCarAuth) {
        this.isCarAuth = isCarAuth;
    }

    public int getIsBusinessAuth() {
        return isBusinessAuth;
    }

    public void setIsBusinessAuth(int isBusinessAuth) {
        this.isBusinessAuth = isBusinessAuth;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getSourceUpCount() {
        return sourceUpCount;
    }

    public void setSourceUpCount(int sourceUpCount) {
        this.sourceUpCount = sourceUpCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    /** 本地刚发表、还未刷新的评论(为空表示未知) */
    public Boolean getIsadd() {
        // Returns the boxed value directly, so a caller writing if (getIsadd()) throws
        // NullPointerException after setIsadd(null).
        return isadd;
    }

    public void setIsadd(Boolean isadd) {
        this.isadd = isadd;
    }

    /**
     * Returns the same field that setIscompere writes, which can differ from
     * CommentEntity.isCompere() if it is set after parsing.
     */
    public boolean iscompere() {
        return iscompere;
    }

    public void setIscompere(boolean iscompere) {
        this.iscompere = iscompere;
    }

    public boolean isShowChat() {
        return showChat;
    }

    public void setShowChat(boolean showChat) {
        this.showChat = showChat;
    }

    public boolean isBigV() {
        return bigV;
    }

    public void setBigV(boolean bigV) {
        this.bigV = bigV;
    }

    public boolean isHotcomment() {
        return hotcomment;
    }

    public void setHotcomment(boolean hotcomment) {
        this.hotcomment = hotcomment;
    }
}
