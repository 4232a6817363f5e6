/*
 * Holds one parsed related-recommendation reply: the page view id, a plain series list, the
 * recommended news list and an optional series card.
 */
package com.calbedor.main.article.finalpage;

import com.calbedor.main.article.bean.SeriesEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.RecommendSeriesEntity;
import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;
import java.util.List;

public class RelatedRecommendResult extends CommonResultEntity {
    public String pvid = "";
    public List<SeriesEntity> seriesEntityList = new ArrayList<>();
    public List<BaseNewsEntity> newsList = new ArrayList<>();
    /**
     * Stays null unless a non-empty serieslist came with component and module names.
     */
    public RecommendSeriesEntity reactCardEntity;
}
