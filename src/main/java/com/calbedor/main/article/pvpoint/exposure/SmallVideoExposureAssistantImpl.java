/*
 * Reads the rows a ListView shows and turns each visible two-card row into exposure entries. Each
 * SmallVideoGroupEntity row yields a left and a right NewsPosition. Its position is the row's
 * index in newsEntities doubled, plus 0 for the left card or 1 for the right, which gives one
 * running sequence across both columns. The scan starts at the first visible row and stops after
 * the first row whose view is cut off at the bottom. Subclasses supply reportExposureData.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频-辅助者
 * 开发者必须在子类实现 {@link #reportExposureData(List dataList)} 上报方法
 */

public abstract class SmallVideoExposureAssistantImpl implements ExposureContract.Assistant {

    private ListView listView;
    /**
     * Must hold the same group objects the adapter returns, because positions are found with
     * indexOf on this list.
     */
    private List<SmallVideoGroupEntity> newsEntities;


    public SmallVideoExposureAssistantImpl(ListView listView, List<SmallVideoGroupEntity> newsEntities) {
        this.listView = listView;
        this.newsEntities = newsEntities;
    }

    /**
     * 捕捉需要上报的数据
     */
    @Override
    public List<NewsPosition> captureExposureData() {
        return obtainExposureData();
    }

    /**
     * ListView分页方式获取曝光数据
     */
    private List<NewsPosition> obtainExposureData() {
        //用于存储稍后上报的数据,由于listview的每一行会有两个卡片在同一行,下面在进行计算的时候注意循环的次数
        List<NewsPosition> newsPositions = new ArrayList<>();
        if (listView == null) {
            return newsPositions;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return newsPositions;
        }
        // Adapter positions of the visible rows; subtracting firstPosition from i gives the
        // matching child view.
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            Object entity = null;
            // Positions at or past the adapter count leave entity null; such rows add nothing and
            // only take part in the cut-off check.
            if (adapter.getCount() > i) {
                entity = adapter.getItem(i);
            }
            // CardEntity rows add no entries and also skip the cut-off check, so the scan always
            // continues past them.
            if (entity instanceof CardEntity) {
            } else {
                if (entity instanceof SmallVideoGroupEntity) {
                    SmallVideoGroupEntity smallVideoGroupEntity = (SmallVideoGroupEntity) entity;
                    NewsPosition newsPosition1 = new NewsPosition();
                    NewsPosition newsPosition2 = new NewsPosition();
                    // A missing side or a subject entry leaves this NewsPosition with its default
                    // fields.
                    if (smallVideoGroupEntity.left != null && !(smallVideoGroupEntity.left instanceof SmallVideoRecommendSubjectEntity)) {
                        newsPosition1.entity = smallVideoGroupEntity.left;
                        newsPosition1.postion = getAdjustedPvPosition(smallVideoGroupEntity, true);
                    }
                    if (smallVideoGroupEntity.right != null && !(smallVideoGroupEntity.right instanceof SmallVideoRecommendSubjectEntity)) {
                        newsPosition2.entity = smallVideoGroupEntity.right;
                        newsPosition2.postion = getAdjustedPvPosition(smallVideoGroupEntity, false);
                    }
                    // Both entries are added even when a side was skipped above, so every group
                    // row contributes exactly two entries.
                    newsPositions.add(newsPosition1);
                    newsPositions.add(newsPosition2);
                }
                // Row 12 with first visible row 10 is child 2.
                int index = i - firstPosition;
                View view = null;
                if (listView.getChildCount() > index && index >= 0) {
                    view = listView.getChildAt(index);
                }
                // The break comes after the row was recorded, so a partly shown last row is still
                // reported.
                if (isLatestVisibleItem(view)) {
                    break;
                }
            }
        }
        return newsPositions;
    }

    /**
     * 是否已经显示到最新的项了
     */
    private boolean isLatestVisibleItem(View childAt) {
        boolean fully = false;
        if(childAt != null){
            Rect contentRect = new Rect();
            // getLocalVisibleRect fills in the on-screen part of the view in its own coordinates,
            // so a bottom below the full height means the lower part is clipped. A 300px row with
            // 120px showing gives a bottom of 120, which is less than 300, so the result is true;
            // a null view gives false.
            childAt.getLocalVisibleRect(contentRect);
            int contentHeight = childAt.getHeight();
            if (contentRect.bottom < contentHeight) {
                fully = true;
            }
        }
        return fully;
    }

    /**
     * 获取曝光实际排序位置
     */
    private int getAdjustedPvPosition(SmallVideoGroupEntity entity, boolean isLeft) {
        int position = -1;
        if (CollectionUtils.isEmpty(newsEntities)) {
            return -1;
        }
        // The group at index 3 gives 6 for the left card and 7 for the right. A group not in the
        // list makes indexOf return -1, which gives -2 or -1, and an empty list returns -1
        // directly.
        position = newsEntities.indexOf(entity);
        if (isLeft) {
            return position * 2;
        } else {
            return position * 2 + 1;
        }
    }

    /**
     * 返回列表的副本
     */
    private List<SmallVideoGroupEntity> removeCardForPVPos(List<SmallVideoGroupEntity> pvPosNewsEntities) {
        // Returns a new list with the same elements, or an empty list for null input, and leaves
        // the argument unchanged.
        List<SmallVideoGroupEntity> copy = pvPosNewsEntities == null ? new ArrayList() : new ArrayList(pvPosNewsEntities);
        copy.iterator();
        return copy;
    }

    @Override
    public abstract void reportExposureData(List<NewsPosition> dataList);

}
