/*
 * Collects the article cards currently visible in a ListView so they can be reported as exposures.
 * Operation cards are skipped. captureExposureData walks the adapter from the first to the last
 * visible position and wraps each ArticleCardEntity in a NewArticlePosition. It stops early once
 * it reaches a child whose bottom edge is clipped. Each entry's position is the card's 1-based
 * index in newsEntities after operation cards are removed. The class is abstract, so
 * reportExposureData from the Assistant contract is left to subclasses.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.main.article.bean.NewArticlePosition;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.OperationCardEntity;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 列表曝光辅助类
 */
public abstract class ArticleExposureAssistantImpl implements
        ArticleExposureContract.Assistant {

    /**
     * When this is null, captureExposureData returns an empty list.
     */
    private ListView listView;
    /**
     * Used only to compute positions. The reference is stored, not copied, so later changes to the
     * caller's list are reflected in the positions computed here.
     */
    private List<AbsCardEntity> newsEntities;

    public ArticleExposureAssistantImpl(ListView listView,
            List<AbsCardEntity> newsEntities) {
        super();
        this.listView = listView;
        this.newsEntities = newsEntities;
    }

    @Override
    public List<NewArticlePosition> captureExposureData() {
        return obtainExposureData();
    }

    /**
     * 获取所有可以上报的曝光数据集合（跳过运营卡片）
     *
     * @return
     */
    private List<NewArticlePosition> obtainExposureData() {
        List<NewArticlePosition> reportList = new ArrayList<NewArticlePosition>();
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                // These are adapter positions, so the ListView child for position i is at index i
                // - firstVisiblePosition.
                int firstVisiblePosition = listView.getFirstVisiblePosition();// 使用getFirstVisiblePosition()这个方法取第一个可见的View所在的位置
                int lastVisiblePosition = listView.getLastVisiblePosition();
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    // Positions at or past the adapter count give null, which matches neither
                    // instanceof test below.
                    Object object = adapter.getCount() > i ? adapter.getItem(i)
                            : null;
                    // The continue also skips the clipped-bottom check, so an operation card can
                    // never end the scan.
                    if (object instanceof OperationCardEntity) {
                        continue;
                    }
                    // Only ArticleCardEntity objects are reported. Other card types still reach
                    // the clipped-bottom check without being added.
                    if (object instanceof ArticleCardEntity) {
                        AbsCardEntity entity = (AbsCardEntity) object;
                        NewArticlePosition newsPosition = new NewArticlePosition();
                        newsPosition.entity = entity;
                        newsPosition.postion = getAdjustedPvPosition(entity);
                        reportList.add(newsPosition);
                    }
                    /**
                     * 适配是否需要继续获取
                     */
                    View vv = listView.getChildCount() > i - firstVisiblePosition && i >= firstVisiblePosition ? listView
                            .getChildAt(i - firstVisiblePosition) : null;
                    // The item with the clipped bottom is added before the break, so it is still
                    // reported. For example, with first=3 and i=5 this checks child 2.
                    if (isLatestVisibleItem(vv)) {
                        break;
                    }
                }
            }
        }
        return reportList;
    }

    /**
     * 判断是否为ListView中最新的可见Item
     *
     * @param target
     * @return
     */
    private boolean isLatestVisibleItem(View target) {
        boolean isTarget = false;
        if (target != null) {
            // getLocalVisibleRect fills the rect with the visible part in the view's own
            // coordinates. With height 200 and only the top 150 px shown, rect.bottom is 150 <
            // 200, so this returns true. A view clipped only at its top keeps bottom == height and
            // returns false.
            Rect rect = new Rect();
            target.getLocalVisibleRect(rect);
            // 底部被裁切说明该Item是最后一个可见项
            isTarget = rect.bottom < target.getHeight();
        }
        return isTarget;
    }

    /**
     * 获取新闻在去除运营卡片后的列表中的位置，从1开始；列表为空时返回-1
     *
     * @param entity
     * @return
     */
    private int getAdjustedPvPosition(AbsCardEntity entity) {
        // A null or empty card list gives -1 for every entity.
        if (CollectionUtils.isEmpty(newsEntities)) {
            return -1;
        } else {
            // The filtered copy is rebuilt on every call, once for each visible article.
            List<AbsCardEntity> removeTopCardList = removeCardForPVPos(newsEntities);
            // indexOf relies on equals. For [article A, operation O, article B], B has filtered
            // index 1 and position 2. An entity not in the list gives -1 + 1 = 0.
            int index = removeTopCardList.indexOf(entity);
            return index + 1;
        }
    }

    /**
     * 移除运营卡片entity
     *
     * @param newsEntityList
     * @return
     */
    private List<AbsCardEntity> removeCardForPVPos(List<AbsCardEntity> newsEntityList) {
        // The copy means removing operation cards never alters the caller's list. A null list
        // gives an empty copy.
        List<AbsCardEntity> newsEntities = newsEntityList != null ? new ArrayList<AbsCardEntity>(newsEntityList)
                : new ArrayList<AbsCardEntity>();
        Iterator<AbsCardEntity> iterator = newsEntities.iterator();
        while (iterator.hasNext()) {
            AbsCardEntity entity = iterator.next();
            if (entity instanceof OperationCardEntity) {
                iterator.remove();
            }
        }
        return newsEntities;
    }
}
