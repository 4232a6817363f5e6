/*
 * Read-only view of one programme. Every field is private and has only a getter, so values can
 * arrive only through reflection-based filling such as the Gson parsing named above. A key missing
 * from the input leaves its field null or zero.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

/**
 * 直播电台的一档节目(由 Gson 从节目单填充)。
 */
public class RadioProgramBean implements Serializable {
    private int id;
    private int albumid;
    private String title;
    private String album;
    private String content;
    private String message;
    private String anchor;
    private String guest;
    private int type;
    /**
     * Start and end times are kept as the raw strings received; nothing here parses or compares
     * them.
     */
    private String starttime;
    private String endtime;
    private String radiopicurl;

    public int getId() {
        return id;
    }

    public int getAlbumid() {
        return albumid;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getGuest() {
        return guest;
    }

    public int getType() {
        return type;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getRadiopicurl() {
        return radiopicurl;
    }
}
