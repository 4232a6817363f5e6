/*
 * Builds exposure records from a list of entities that the caller has already judged visible,
 * without reading any view. Each non-null BaseNewsEntity in that list becomes a NewsPosition. Its
 * rank is its one-based index in the full page list after CardEntity items are removed. The
 * visible list itself gets no CardEntity check. Subclasses implement reportExposureData.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.view.View;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FinalPageExposureAssistantImpl implements ExposureContract.Assistant {

    /**
     * Both lists are kept by reference and read again at each capture, so the caller can refresh
     * them between captures.
     */
    private List<BaseNewsEntity> visibleEntities;

    private List<BaseNewsEntity> newsEntities;

    public FinalPageExposureAssistantImpl(List<BaseNewsEntity> visibleList, List<BaseNewsEntity> newsEntities) {
        visibleEntities = visibleList;
        this.newsEntities = newsEntities;
    }
    public List<NewsPosition> captureExposureData() {
        return obtainExposureData();
    }

    private List<NewsPosition> obtainExposureData() {
        // 获取当前可见列表的数据
        List<NewsPosition> reportList = new ArrayList<NewsPosition>();

        // If either list is null or empty the result is empty, so nothing is reported while the
        // full list is empty, even when items are visible.
        if(null == newsEntities || newsEntities.size() <= 0 || null == visibleEntities || visibleEntities.size() <= 0){
            return reportList;
        }

        for(int i = 0; i < visibleEntities.size(); i++){
            Object obj = visibleEntities.get(i);
            // Null entries and objects that are not BaseNewsEntity are skipped without a record.
            if (obj != null && obj instanceof BaseNewsEntity) {
                // 正常新闻
                BaseNewsEntity entity = (BaseNewsEntity) obj;
                NewsPosition newsPosition = new NewsPosition();
                newsPosition.entity = entity;
                newsPosition.postion = getAdjustedPvPosition(entity);
                reportList.add(newsPosition);
            }
        }
        return reportList;
    }

    private boolean isLatestVisibleItem(View view) {
        boolean isLastVisible = false;
        if (view != null) {
            Rect r = new Rect();
            view.getLocalVisibleRect(r);
            if (r.bottom < view.getHeight()) {
                isLastVisible = true;
            }
        }
        return isLastVisible;
    }

    private int getAdjustedPvPosition(BaseNewsEntity entity) {
        int postion = -1;
        if (CollectionUtils.isEmpty(newsEntities)) {
            return postion;
        }

        // Example: the full list [Card, A, B] becomes [A, B], so a visible B gets position 2. An
        // entity not found in the list gets 0.
        postion = removeCardForPVPos(newsEntities).indexOf(entity);
        ++postion;
        return postion;
    }

    /**
     * 获取用于计算PV点的分页列表位置
     * 这里不计算卡片式新闻
     */
    private List<BaseNewsEntity> removeCardForPVPos(List<BaseNewsEntity> list) {
        List<BaseNewsEntity> newList;
        if (list != null) {
            newList = new ArrayList<BaseNewsEntity>(list);
        } else {
            newList = new ArrayList<BaseNewsEntity>();
        }

        Iterator<BaseNewsEntity> it = newList.iterator();
        while (it.hasNext()) {
            BaseNewsEntity entity = it.next();
            if (entity instanceof CardEntity) {
                it.remove();
            }
        }
        return newList;
    }
}
