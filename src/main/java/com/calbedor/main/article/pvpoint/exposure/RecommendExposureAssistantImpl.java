/*
 * Builds exposure records for recommended items from a caller-supplied visible list. Each item is
 * ranked by its one-based index in the full recommendation list. Both lists are read by reference
 * at capture time, and a null or empty list yields no records. Subclasses implement
 * reportExposureData from RecommendExposureContract.
 */
package com.calbedor.main.article.pvpoint.exposure;

import com.calbedor.main.article.bean.RecommendsPosition;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendExposureAssistantImpl implements RecommendExposureContract.Assistant {

    private List<RecommendEntity> visibleEntities;

    private List<RecommendEntity> newsEntities;

    public RecommendExposureAssistantImpl(List<RecommendEntity> visibleList, List<RecommendEntity> newsEntities) {
        this.visibleEntities = visibleList;
        this.newsEntities = newsEntities;
    }
    @Override
    public List<RecommendsPosition> captureExposureData() {
        return obtainExposureData();
    }

    private List<RecommendsPosition> obtainExposureData() {
        // 获取当前可见列表的数据
        List<RecommendsPosition> reportList = new ArrayList<RecommendsPosition>();

        // Returns an empty list rather than null, so a caller can add the result to a buffer
        // without a null check.
        if(null == newsEntities || newsEntities.size() <= 0 || null == visibleEntities || visibleEntities.size() <= 0){
            return reportList;
        }

        for(int i = 0; i < visibleEntities.size(); i++){
            Object obj = visibleEntities.get(i);
            if (obj != null && obj instanceof RecommendEntity) {
                // 正常新闻
                RecommendEntity entity = (RecommendEntity) obj;
                RecommendsPosition newsPosition = new RecommendsPosition();
                newsPosition.entity = entity;
                newsPosition.postion = getAdjustedPvPosition(entity);
                reportList.add(newsPosition);
            }
        }
        return reportList;
    }

    private int getAdjustedPvPosition(RecommendEntity entity) {
        int postion = -1;
        if (CollectionUtils.isEmpty(newsEntities)) {
            return postion;
        }

        // No card filtering is done here. Example: the third item in the full list ranks 3, and an
        // item not in the list ranks 0.
        postion = newsEntities.indexOf(entity);
        ++postion;
        return postion;
    }
}
