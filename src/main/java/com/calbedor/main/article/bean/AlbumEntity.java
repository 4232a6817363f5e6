/*
 * Holds a radio album's id, name, images and its list of programs, and can be serialized.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电台专辑及其节目。
 */
public class AlbumEntity implements Serializable {
    public String album_id;
    public String album_name;
    public String album_imgurl;
    public String album_imgurl_hd;
    /**
     * Starts as an empty list, so it is not null unless reassigned.
     */
    public List<ProgramEntity> programEntitys = new ArrayList<ProgramEntity>();
}
