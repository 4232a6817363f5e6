/*
 * Carries one in-feed advert item as a serializable bean. Its field names match the ad fields of
 * NewsEntity, such as pvid, rdposturl, posindex, thirdadurl, adtype, videonumber, the dealer and
 * click fields, and VId. NewsAdvertEntity collects instances of it in its informationList. Apart
 * from the public VId, every field is private behind a plain getter and setter with no checks.
 */
package com.calbedor.main.article.bean;

public class InformationAdvertEntity implements java.io.Serializable {
    /**
     * VId is public and has no accessors, so it is read and written directly, the same way
     * NewsEntity exposes its own VId.
     */
    public String VId;
    /**
     * ishavead defaults to false, and its getter is named getIshavead rather than isIshavead,
     * matching NewsEntity.
     */
    private boolean ishavead;
    private String pvid;
    private String rdposturl;
    /**
     * posindex is an int that reads 0 until set, and nothing here checks it against a list size.
     */
    private int posindex;
    private String thirdadurl;
    private int id;
    /**
     * areaid is a String here while NewsEntity keeps areaid as an int, so copying between the two
     * needs a parse or a format step.
     */
    private String areaid;
    private String title;
    /**
     * pubtime is held as text and is never parsed in this class.
     */
    private String pubtime;
    private String imgpath;
    private String url;
    /**
     * adtype and videonumber are ints that read 0 until they are set.
     */
    private int adtype;
    private String videourl;
    private int videonumber;
    private String seriesname;
    private String dealername;
    private String dealertel;
    private String clickvideo;
    private String clickphone;

    public boolean getIshavead() {
        return ishavead;
    }

    public void setIshavead(boolean ishavead) {
        this.ishavead = ishavead;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getRdposturl() {
        return rdposturl;
    }

    public void setRdposturl(String rdposturl) {
        this.rdposturl = rdposturl;
    }

    public int getPosindex() {
        return posindex;
    }

    public void setPosindex(int posindex) {
        this.posindex = posindex;
    }

    public String getThirdadurl() {
        return thirdadurl;
    }

    public void setThirdadurl(String thirdadurl) {
        this.thirdadurl = thirdadurl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public int getVideonumber() {
        return videonumber;
    }

    public void setVideonumber(int videonumber) {
        this.videonumber = videonumber;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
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

    public String getClickvideo() {
        return clickvideo;
    }

    public void setClickvideo(String clickvideo) {
        this.clickvideo = clickvideo;
    }

    public String getClickphone() {
        return clickphone;
    }

    public void setClickphone(String clickphone) {
        this.clickphone = clickphone;
    }

}
