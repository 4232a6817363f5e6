/*
 * Pages a hot-car list in groups of INDEX and wraps to the front when a group would run past the
 * end. Each filterCarList() call normalizes the [start, end) window, saves it through SPUtil,
 * copies the window out and advances it. changeIndexResetStatus(true) rebuilds that advanced
 * window from the saved bounds.
 */
package com.calbedor.main.article.homepage;

import com.calbedor.main.article.bean.HotCarRecommendEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;

import java.util.LinkedList;

/** 热门车推荐，分组加载控制器 */
public class HotCarListController {

    public static final int INDEX = 5; // 热门车分组数据循环加载一组数据概数

    /**
     * Window of the next group, checked against the list size only inside filterCarList().
     */
    private int start = 0, end = INDEX;

    private LinkedList<HotCarRecommendEntity> mHotCarList = new LinkedList<>();

    public void setHotCarList(LinkedList<HotCarRecommendEntity> hotCarList) {
        mHotCarList = hotCarList;
    }

    /** 以控制循环起始坐标，过滤热门车列表 */
    public LinkedList<HotCarRecommendEntity> filterCarList(int start, int end) {
        LinkedList<HotCarRecommendEntity> mHotCarEntityList = new LinkedList<>();

        // An out-of-range window returns the stored list itself, not a copy.
        if (CollectionUtils.isEmpty(mHotCarList) || end > mHotCarList.size()
                || start > end) {
            mHotCarEntityList = mHotCarList;
        } else {
            for (int i = start; i < end; i++) {
                mHotCarEntityList.add(mHotCarList.get(i));
            }
        }

        return mHotCarEntityList;
    }

    public LinkedList<HotCarRecommendEntity> filterCarList() {
        LinkedList<HotCarRecommendEntity> mHotCarEntityList = new LinkedList<>();

        if (CollectionUtils.isEmpty(mHotCarList)) {
            mHotCarEntityList = mHotCarList;
        } else {
            resetIndex();

            SPUtil.setHotCarIndexStart(start);
            SPUtil.setHotCarIndexEnd(end);

            // 起始坐标随之推进到本组末尾
            for (; start < end; start++) {
                mHotCarEntityList.add(mHotCarList.get(start));
            }

            // The loop left start at the old end, so [0, 5) becomes [5, 10).
            transformLoadIndex();
        }

        return mHotCarEntityList;
    }

    public void changeIndexResetStatus(boolean isNeedLoadNextBunchData) {
        if (isNeedLoadNextBunchData) {
            start = SPUtil.getHotCarIndexStart();
            end = SPUtil.getHotCarIndexEnd();

            // Saved [0, 5) becomes [5, 10), the same window filterCarList() left after saving.
            start += INDEX;
            end += INDEX;
        }
    }

    /** 转变加载index */
    public void transformLoadIndex() {
        end += INDEX;
    }

    /** 重置index */
    private void resetIndex() {
        if (!CollectionUtils.isEmpty(mHotCarList)) {
            // With 12 items, [10, 15) fails here and restarts at [0, 5); with 3 items the group is
            // [0, 3).
            if (start > mHotCarList.size() || end > mHotCarList.size()
                    || start >= end) {
                start = 0;
                end = Math.min(INDEX, mHotCarList.size());
            } else {
                // With 11 items, [5, 10) also restarts at [0, 5).
                if (start == mHotCarList.size() - INDEX - 1
                        && end == mHotCarList.size() - 1) {
                    start = 0;
                    end = INDEX;
                }
            }
        }
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
