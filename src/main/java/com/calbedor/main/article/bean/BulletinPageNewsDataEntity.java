/*
 * Holds the news item at the top of a bulletin page, reached through
 * BulletinPageDataResult.getNewsData. All 17 fields have a getter and a setter that only store and
 * return values. Ints read 0 and strings read null when the source never set them, so callers
 * cannot tell "absent" from zero for the int fields.
 */
package com.calbedor.main.article.bean;

public class BulletinPageNewsDataEntity implements java.io.Serializable {
    /**
     * newsId and newsTypeId are ints, while newsTypeName carries the matching text, and the class
     * does not keep the two type fields consistent.
     */
    private int newsId;
    private int newsTypeId;
    private String newsTypeName;
    private String title;
    private String summary;
    private String img;
    /**
     * A raw string, whereas showState below is an int, and the two are independent fields with no
     * relation enforced.
     */
    private String newsState;
    /**
     * The author id is a String but memberId is an int, so the two are never converted into each
     * other here.
     */
    private String newsAuthorId;
    private String newsAuthor;
    /**
     * createTime and publishtiptime are separate strings, and neither is parsed or derived from
     * the other.
     */
    private String createTime;
    private int reviewCount;
    private String publishtiptime;
    private int memberId;
    private String headerimg;
    private int showState;
    /**
     * shareUrl and blogUrl are plain strings, stored without any format check.
     */
    private String shareUrl;
    private String blogUrl;

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(int newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getNewsTypeName() {
        return newsTypeName;
    }

    public void setNewsTypeName(String newsTypeName) {
        this.newsTypeName = newsTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNewsState() {
        return newsState;
    }

    public void setNewsState(String newsState) {
        this.newsState = newsState;
    }

    public void setNewsAuthorId(String newsAuthorId) {
        this.newsAuthorId = newsAuthorId;
    }

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getPublishtiptime() {
        return publishtiptime;
    }

    public void setPublishtiptime(String publishtiptime) {
        this.publishtiptime = publishtiptime;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setHeaderimg(String headerimg) {
        this.headerimg = headerimg;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getSummary() {
        return summary;
    }

    public String getNewsAuthorId() {
        return newsAuthorId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getHeaderimg() {
        return headerimg;
    }
}
