/*
 * Represents one item of a mixed list as a single flat bean. It adds ad, jump, bulletin, live and
 * video fields, all public, and also exposes getters and setters for them. Several accessors reach
 * inherited fields under different names, for example getSmallpic for imgurl or getJumpType for
 * jumptype, so the public field and its accessor always hit the same storage. The only logic is
 * the String overload of setMediaType, which turns text into the inherited int mediatype. Every
 * other method just copies a value in or out.
 */
package com.calbedor.main.article.bean;

import android.text.TextUtils;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

/**
 * 旧版列表条目(资讯、视频、快报、广告、专题等)。与 BaseNewsEntity 同名的属性存放在基类字段里
 * (id、title、time、replycount、updatetime、imgurl(smallpic)、jumptype、jumpurl、lasttime、pvid、
 * playcount、videoUrl、mediatype、notallowcomment、fromtype、isheadline)。
 */
public class NewsEntity extends BaseNewsEntity {

    /**
     * subjectId and isRead have no accessors, so they are read and written only as public fields.
     */
    public int subjectId;
    public boolean isRead;
    public boolean isAD;
    /**
     * isTop, isAD and isRead default to false on a new instance.
     */
    public boolean isTop;
    public boolean ishavead;
    /**
     * isVideo is changed by setVideoState rather than by a setVideo method, and is read by
     * isVideo().
     */
    public boolean isVideo;
    public boolean isPlayNow;
    /** 视频广告的视频 id */
    public String VId;

    /**
     * jumpTo and jumpPage are declared here, while jumptype is inherited. The three are separate
     * ints, and setting one never changes the others.
     */
    public int jumpTo;
    public int jumpPage;
    public int newstype;
    public int dataType;
    public int pageIndex;
    public int posindex;
    /**
     * areaid is an int here but a String in InformationAdvertEntity, so copying an advert's areaid
     * into this field needs a parse such as Integer.parseInt.
     */
    public int areaid;
    public int adtype;
    public int labelFrom;
    public int labelType;
    public int videonumber;
    public int bulletinId;
    public int bulletinMediatype;
    /**
     * bullentinState keeps this spelling in getBullentinState and setBullentinState, so a rename
     * must change all three together.
     */
    public int bullentinState;
    /**
     * jumpBrowserUrl is its own field, separate from the inherited jumpurl that getJumpUrl reads.
     */
    public String jumpBrowserUrl;
    public String indexdetail;
    public String iconUrl;
    public String appName;
    public String appScheme;
    /**
     * newslistpvid is a separate String from the inherited pvid, so getPvid and getNewslistpvid
     * return different fields.
     */
    public String newslistpvid;
    public String rdposturl;
    public String thirdadurl;
    public String clickphone;
    public String clickvideo;
    public String dealername;
    public String dealertel;
    public String seriesname;
    /**
     * playtime is declared here, whereas the playcount read by getPlaycount is inherited.
     */
    public String playtime;
    public String sessionid;
    public String publishTipTime;
    public String bulletinBgimage;
    public String bulletinCreateTime;
    /**
     * Bulletin counts and times are Strings, unlike bulletinId and bulletinMediatype, which are
     * ints.
     */
    public String bulletinReviewCount;
    public String bulletinTypeName;
    public String description;
    public String authorName;
    public String anchorname;
    public String advancetime;
    /**
     * videoAddress and videoHighAddress are separate from the inherited videoUrl that getVideourl
     * returns, so setting either of them leaves getVideourl unchanged.
     */
    public String videoAddress;
    public String videoHighAddress;
    public String videoId;
    public String videoTag;

    /**
     * getId and setId act on the inherited id field, the same one the base class sees.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public int getJumpPage() {
        return jumpPage;
    }

    public void setJumpPage(int jumpPage) {
        this.jumpPage = jumpPage;
    }

    /**
     * Returns the inherited jumptype, not jumpTo or jumpPage.
     */
    public int getJumpType() {
        return jumptype;
    }

    public void setJumpType(int jumptype) {
        this.jumptype = jumptype;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Reads and writes the inherited notallowcomment int.
     */
    public int getNotallowcomment() {
        return notallowcomment;
    }

    public void setNotallowcomment(int notallowcomment) {
        this.notallowcomment = notallowcomment;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPosindex() {
        return posindex;
    }

    public void setPosindex(int posindex) {
        this.posindex = posindex;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    /**
     * fromtype is inherited, and these accessors act on the base field directly.
     */
    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public int getLabelFrom() {
        return labelFrom;
    }

    public void setLabelFrom(int labelFrom) {
        this.labelFrom = labelFrom;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getVideonumber() {
        return videonumber;
    }

    public void setVideonumber(int videonumber) {
        this.videonumber = videonumber;
    }

    public int getBulletinId() {
        return bulletinId;
    }

    public void setBulletinId(int bulletinId) {
        this.bulletinId = bulletinId;
    }

    public int getBulletinMediatype() {
        return bulletinMediatype;
    }

    public void setBulletinMediatype(int bulletinMediatype) {
        this.bulletinMediatype = bulletinMediatype;
    }

    public int getBullentinState() {
        return bullentinState;
    }

    public void setBullentinState(int bullentinState) {
        this.bullentinState = bullentinState;
    }

    /**
     * Reads the inherited int mediatype, which both setMediaType overloads write.
     */
    public int getMediaType() {
        return mediatype;
    }

    /**
     * Stores the int as given with no range check; the String overload below ends in the same
     * field.
     */
    public void setMediaType(int mediatype) {
        this.mediatype = mediatype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * type is a String inherited from the base class, and it is not the same value as the int
     * newstype or dataType declared here.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    /**
     * getUpdateTime and setUpdateTime map onto the inherited field, which is spelled in lowercase
     * as updatetime.
     */
    public String getUpdateTime() {
        return updatetime;
    }

    public void setUpdateTime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * getSmallpic and setSmallpic are another name for the inherited imgurl, so a write through
     * either path is seen by the other.
     */
    public String getSmallpic() {
        return imgurl;
    }

    public void setSmallpic(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getJumpUrl() {
        return jumpurl;
    }

    public void setJumpUrl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getJumpBrowserUrl() {
        return jumpBrowserUrl;
    }

    public void setJumpBrowserUrl(String jumpBrowserUrl) {
        this.jumpBrowserUrl = jumpBrowserUrl;
    }

    public String getIndexdetail() {
        return indexdetail;
    }

    public void setIndexdetail(String indexdetail) {
        this.indexdetail = indexdetail;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    /**
     * lasttime is inherited and kept as text.
     */
    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getNewslistpvid() {
        return newslistpvid;
    }

    public void setNewslistpvid(String newslistpvid) {
        this.newslistpvid = newslistpvid;
    }

    public String getRdposturl() {
        return rdposturl;
    }

    public void setRdposturl(String rdposturl) {
        this.rdposturl = rdposturl;
    }

    public String getThirdadurl() {
        return thirdadurl;
    }

    public void setThirdadurl(String thirdadurl) {
        this.thirdadurl = thirdadurl;
    }

    public String getClickphone() {
        return clickphone;
    }

    public void setClickphone(String clickphone) {
        this.clickphone = clickphone;
    }

    public String getClickvideo() {
        return clickvideo;
    }

    public void setClickvideo(String clickvideo) {
        this.clickvideo = clickvideo;
    }

    public String getDealername() {
        return dealername;
    }

    public void setDealername(String dealername) {
        this.dealername = dealername;
    }

    public String getDealertel() {
        return dealertel;
    }

    public void setDealertel(String dealertel) {
        this.dealertel = dealertel;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    /**
     * getVideourl and setVideourl act on the inherited videoUrl; the method names use a lowercase
     * u where the field uses a capital U.
     */
    public String getVideourl() {
        return videoUrl;
    }

    public void setVideourl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * playcount is inherited and held as a String, so any numeric use needs a parse.
     */
    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getPublishTipTime() {
        return publishTipTime;
    }

    public void setPublishTipTime(String publishTipTime) {
        this.publishTipTime = publishTipTime;
    }

    public String getBulletinBgimage() {
        return bulletinBgimage;
    }

    public void setBulletinBgimage(String bulletinBgimage) {
        this.bulletinBgimage = bulletinBgimage;
    }

    public String getBulletinCreateTime() {
        return bulletinCreateTime;
    }

    public void setBulletinCreateTime(String bulletinCreateTime) {
        this.bulletinCreateTime = bulletinCreateTime;
    }

    public String getBulletinReviewCount() {
        return bulletinReviewCount;
    }

    public void setBulletinReviewCount(String bulletinReviewCount) {
        this.bulletinReviewCount = bulletinReviewCount;
    }

    public String getBulletinTypeName() {
        return bulletinTypeName;
    }

    public void setBulletinTypeName(String bulletinTypeName) {
        this.bulletinTypeName = bulletinTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAnchorname() {
        return anchorname;
    }

    public void setAnchorname(String anchorname) {
        this.anchorname = anchorname;
    }

    public String getAdvancetime() {
        return advancetime;
    }

    public void setAdvancetime(String advancetime) {
        this.advancetime = advancetime;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public String getVideoHighAddress() {
        return videoHighAddress;
    }

    public void setVideoHighAddress(String videoHighAddress) {
        this.videoHighAddress = videoHighAddress;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    /** 部分接口把 mediatype 作为字符串下发 */
    public void setMediaType(String mediaType) {
        // A null or empty string gives 0; otherwise surrounding spaces are trimmed and the rest is
        // parsed, so " 3 " stores 3. A blank string such as "  " passes the empty check, trims to
        // "", and parseInt then throws NumberFormatException, as it does for "3.0" or "abc",
        // leaving mediatype unchanged. setMediaType(null) resolves to this overload because null
        // cannot be an int.
        this.mediatype = TextUtils.isEmpty(mediaType) ? 0 : Integer.parseInt(mediaType.trim());
    }

    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean isAD) {
        this.isAD = isAD;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    /**
     * isheadline is inherited, and the doubled "is" in isIsheadline follows the field name.
     */
    public boolean isIsheadline() {
        return isheadline;
    }

    public void setIsheadline(boolean isheadline) {
        this.isheadline = isheadline;
    }

    /**
     * ishavead is declared in this class, not inherited, and its getter uses the get prefix as in
     * InformationAdvertEntity.
     */
    public boolean getIshavead() {
        return ishavead;
    }

    public void setIshavead(boolean ishavead) {
        this.ishavead = ishavead;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * The value stored here is what isVideo() returns.
     */
    public void setVideoState(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean isPlayNow() {
        return isPlayNow;
    }

    /**
     * isPlayNow defaults to false and changes only through this setter or a direct write to the
     * public field.
     */
    public void setPlayNow(boolean isPlayNow) {
        this.isPlayNow = isPlayNow;
    }
}
