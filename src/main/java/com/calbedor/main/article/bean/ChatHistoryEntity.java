/*
 * Holds one entry of a chat or reply history with getters and setters for each of its 11 fields,
 * doing no validation.
 */
package com.calbedor.main.article.bean;

public class ChatHistoryEntity implements java.io.Serializable {
    private int id;
    private int userid;
    private String name;
    private String headPortrait;
    /**
     * The flags iscarowner and isbusinessauth and the carownerlevels value are ints, stored as
     * given and read as 0 when unset.
     */
    private int iscarowner;
    private int isbusinessauth;
    private int carownerlevels;
    private String commentTime;
    private String content;
    /**
     * The accessor is named isIsdel, following the field name, and the flag is only stored here
     * and not acted on.
     */
    private boolean isdel;
    /**
     * An int code that the class does not interpret.
     */
    private int source;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setIscarowner(int iscarowner) {
        this.iscarowner = iscarowner;
    }

    public int getIsbusinessauth() {
        return isbusinessauth;
    }

    public void setIsbusinessauth(int isbusinessauth) {
        this.isbusinessauth = isbusinessauth;
    }

    public int getCarownerlevels() {
        return carownerlevels;
    }

    public void setCarownerlevels(int carownerlevels) {
        this.carownerlevels = carownerlevels;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIsdel() {
        return isdel;
    }

    public void setIsdel(boolean isdel) {
        this.isdel = isdel;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getIscarowner() {
        return iscarowner;
    }
}
