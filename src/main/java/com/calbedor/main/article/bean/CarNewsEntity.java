/*
 * Holds one news card entry with plain accessors for each of its 18 fields. It stores whatever
 * values are set and does no parsing or formatting. Several count-like values are Strings, so they
 * may carry text that is already formatted for display, and they are never turned into numbers
 * here.
 */
package com.calbedor.main.article.bean;

public class CarNewsEntity implements java.io.Serializable {
    private int id;
    private String title;
    private String publishtime;
    /**
     * An int flag with no boolean conversion, whose meaning is decided by callers, and it reads 0
     * when unset.
     */
    private int notallowcomment;
    private int newstype;
    private int typeId;
    /**
     * replyCount, readCount and praiseNum are Strings, so arithmetic on them needs an explicit
     * parse that can fail on non-numeric text.
     */
    private String replyCount;
    private String thirdSource;
    private String readCount;
    private String time;
    /**
     * A mutable boolean that setFavorite changes in place, and it is not persisted by this class.
     */
    private boolean favorite;
    private String imgURL;
    /**
     * The duration string is stored verbatim, with no unit conversion.
     */
    private String duration;
    private int cardType;
    private String updateTime;
    private String author;
    private String authorhead;
    private String praiseNum;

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

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public int getNotallowcomment() {
        return notallowcomment;
    }

    public void setNotallowcomment(int notallowcomment) {
        this.notallowcomment = notallowcomment;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorhead() {
        return authorhead;
    }

    public void setAuthorhead(String authorhead) {
        this.authorhead = authorhead;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
