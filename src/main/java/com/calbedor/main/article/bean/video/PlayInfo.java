/*
 * Data holder that groups one PlayBillEntity with a list of RelationSeriesEntity records. The
 * private fields are reached only through getters, setters or the two-argument constructor, and
 * the no-argument constructor leaves both null.
 */
package com.calbedor.main.article.bean.video;

public class PlayInfo {

    private PlayBillEntity playinfo;
    private java.util.List<RelationSeriesEntity> relationseries;

    public java.util.List<RelationSeriesEntity> getRelationseries() {
        return this.relationseries;
    }

    public void setRelationseries(java.util.List<RelationSeriesEntity> relationseries) {
        this.relationseries = relationseries;
    }

    public PlayBillEntity getPlayinfo() {
        return this.playinfo;
    }

    public void setPlayinfo(PlayBillEntity playinfo) {
        this.playinfo = playinfo;
    }

    public PlayInfo() {

    }

    public PlayInfo(PlayBillEntity playinfo, java.util.List<RelationSeriesEntity> relationseries) {
        this.playinfo = playinfo;
        this.relationseries = relationseries;
    }

}
