/*
 * Read-only series summary whose private fields have only getters, so they arrive through
 * reflection. sourceUrl is transient, so Gson skips it and code must set it.
 */
package com.calbedor.main.article.bean.video;

/**
 * 视频相关车系(由 Gson 从接口的 relationseries 填充)。
 */
public class RelationSeriesEntity {
    private int seriesid;
    private String name;
    private String pricerange;
    private String coverimg;

    public transient String sourceUrl;

    public int getSeriesid() {
        return seriesid;
    }

    public String getName() {
        return name;
    }

    public String getPricerange() {
        return pricerange;
    }

    public String getCoverimg() {
        return coverimg;
    }
}
