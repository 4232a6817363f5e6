/*
 * Collects the news items currently shown in a ListView so that an exposure reporter can send
 * them. A capture walks the adapter positions from the first to the last visible row. It skips
 * card entries and wraps every other news entity in a NewsPosition, ranked by its one-based index
 * in the supplied page list with cards removed. The walk stops after the first row whose bottom
 * edge is clipped. Subclasses supply reportExposureData, the sending half of the assistant
 * contract.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExposureAssistantImpl implements ExposureContract.Assistant {

    private ListView listView;

    /**
     * The full page list, used only to compute ranks. The constructor keeps the caller's
     * reference, so changes the owner makes later show up in the next capture.
     */
    private List<BaseNewsEntity> newsEntities;

    public ExposureAssistantImpl(ListView listView, List<BaseNewsEntity> newsEntities) {
        this.listView = listView;

        this.newsEntities = newsEntities;
    }

    /**
     * Each call builds a fresh list from the current screen state, so no records are kept between
     * calls.
     */
    public List<NewsPosition> captureExposureData() {
        return obtainExposureData();
    }

    private List<NewsPosition> obtainExposureData() {
        // 获取当前可见列表的数据
        List<NewsPosition> reportList = new ArrayList<NewsPosition>();
        // A missing view or adapter yields an empty list rather than null, and the reporter's
        // addAll depends on a non-null result.
        if (listView != null && listView.getAdapter() != null) {

            ListAdapter ada = listView.getAdapter();
            int currentFirstVisible = listView.getFirstVisiblePosition();
            final int currentLastVisibled = listView.getLastVisiblePosition();
            boolean isLastVisible = false;

            for (int i = currentFirstVisible; i <= currentLastVisibled; i++) {
                Object obj = null;
                // Guards getItem against a visible position beyond the adapter count. In that case
                // obj stays null, matches neither branch, and the row adds no record.
                if (ada.getCount() > i) {
                    obj = ada.getItem(i);
                }

                if (obj instanceof CardEntity) {
                    // 卡片式新闻不上报
                    continue;

                } else if (obj instanceof BaseNewsEntity) {
                    // 正常新闻
                    BaseNewsEntity entity = (BaseNewsEntity) obj;
                    NewsPosition newsPosition = new NewsPosition();
                    newsPosition.entity = entity;
                    newsPosition.postion = getAdjustedPvPosition(entity);
                    reportList.add(newsPosition);
                }

                // Child views are indexed from the first visible position, so adapter row i maps
                // to child i - first. An out-of-range index gives null, and isLatestVisibleItem
                // then returns false.
                View temView = (listView.getChildCount() > i - currentFirstVisible && i - currentFirstVisible >= 0) ? listView.getChildAt(i - currentFirstVisible) : null;
                // The check runs after the row's record is added, so a partly shown row is still
                // reported and only the rows after it are dropped.
                isLastVisible = isLatestVisibleItem(temView);
                if (isLastVisible) {
                    // 该条目底部未完全显示，视为最后一个可见条目
                    break;
                }
            }
        }
        return reportList;
    }

    private boolean isLatestVisibleItem(View view) {
        boolean isLastVisible = false;
        if (view != null) {
            Rect r = new Rect();
            view.getLocalVisibleRect(r);
            // A local visible rect that ends above the view's own height means the view's lower
            // edge is clipped.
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

        // Example: the list [A, Card, B] becomes [A, B] once cards are removed, so B ranks 2. An
        // entity that is not in the list gets indexOf -1, which becomes 0 after the increment.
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
            // Works on a copy, so removing cards never alters the caller's list.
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
