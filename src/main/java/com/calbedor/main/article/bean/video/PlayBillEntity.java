/*
 * Plain data holder that pairs a list of PlayItem entries with a title. Both fields are set
 * through the constructor or the setters and handed back as the same references, with no checks or
 * defaults.
 */
package com.calbedor.main.article.bean.video;

public class PlayBillEntity {

    private java.util.List<PlayItem> playlist;
    private String title;

    public java.util.List<PlayItem> getPlaylist() {
        return this.playlist;
    }

    public void setPlaylist(java.util.List<PlayItem> playlist) {
        this.playlist = playlist;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PlayBillEntity() {

    }

    public PlayBillEntity(java.util.List<PlayItem> playlist, String title) {
        this.playlist = playlist;
        this.title = title;
    }

}
