/*
 * Collects exposure records for small videos shown in a RecyclerView laid out by a
 * StaggeredGridLayoutManager. A capture unwraps the adapter to a NewSmallVideoListAdapter, either
 * directly or through AdvertVisFuncRecyclerViewAdapter's base adapter. It takes the highest
 * last-visible position across all spans and scans back by the number of attached children. Rows
 * of view type 1 become NewsPosition records, with the index shifted when row 0 is a topic header.
 * An exception during capture is logged, and the records gathered so far are returned. Subclasses
 * implement reportExposureData.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncRecyclerViewAdapter;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListAdapter;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class NewSmallVideoExposureAssistantImpl implements ExposureContract.Assistant {

    private RecyclerView recyclerView;

    /**
     * Reloaded from the adapter at each capture before any ranking, so getAdjustedPvPosition ranks
     * against the list current at that capture.
     */
    private List<SmallVideoEntity> newsEntities;

    private int isBI = 0;

    public NewSmallVideoExposureAssistantImpl(RecyclerView recyclerView, int isBI) {
        this.recyclerView = recyclerView;
        this.isBI = isBI;
    }

    public List<NewsPosition> captureExposureData() {
        return obtainExposureData();
    }

    private List<NewsPosition> obtainExposureData() {
        // 获取当前可见列表的数据
        List<NewsPosition> reportList = new ArrayList<NewsPosition>();
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return reportList;
        }
        NewSmallVideoListAdapter madapter = null;
        try {
            if (recyclerView.getAdapter() instanceof AdvertVisFuncRecyclerViewAdapter) {
                // If the base adapter is not a NewSmallVideoListAdapter, the cast throws. The
                // catch below handles it and the result is an empty list.
                madapter = (NewSmallVideoListAdapter) ((AdvertVisFuncRecyclerViewAdapter) recyclerView.getAdapter()).getBaseAdapter();
            } else if (recyclerView.getAdapter() instanceof NewSmallVideoListAdapter) {
                madapter = (NewSmallVideoListAdapter) recyclerView.getAdapter();
            } else {
                return reportList;
            }

            newsEntities = madapter.getmList();
            if (null == newsEntities || newsEntities.size() <= 0) {
                return reportList;
            }

            // The cast assumes a staggered grid. Any other layout manager throws here and is
            // caught below, giving an empty result.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int count = staggeredGridLayoutManager.getChildCount();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            if (lastPositions == null) {
                lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);

            int last = findMax(lastPositions);
            // Example: a last visible position of 20 with 6 attached children gives start 14, so
            // the loop scans positions 14 to 20 inclusive, seven rows in all.
            int start = last - count;
            if (start < 0) {
                start = 0;
            }

            for (int i = start; i < (last + 1); i++) {
                int postion = i;
                // Adapter position i maps to list index i - 1 when row 0 is a topic header, and to
                // i otherwise. The bound check keeps that index inside newsEntities, so for
                // example with a header, i = 1 reads index 0.
                if (madapter.getItemViewType(i) == 1 && i - (madapter.getItemViewType(0) == NewSmallVideoListAdapter.SMALLVIDEOL_LIST_TYPE_TOPIC ? 1 : 0) <= newsEntities.size() - 1) {
                    if (madapter.getItemViewType(0) == NewSmallVideoListAdapter.SMALLVIDEOL_LIST_TYPE_TOPIC) {
                        postion = i - 1;
                    }
                    Object obj = newsEntities.get(postion);
                    if (obj instanceof SmallVideoEntity) {
                        SmallVideoEntity entity = (SmallVideoEntity) obj;
                        NewsPosition video = new NewsPosition();
                        video.entity = entity;
                        video.postion = getAdjustedPvPosition(entity);
                        // Example: without a header, the entity at index 3 gets position 4; with a
                        // header, it keeps 3.
                        if (madapter.getItemViewType(0) != NewSmallVideoListAdapter.SMALLVIDEOL_LIST_TYPE_TOPIC) {
                            video.postion = video.postion + 1;
                        }
                        reportList.add(video);
                    }
                }
            }
        } catch (Exception e) {
            // The exception message is logged, and any records added before the failure are still
            // returned.
            LogUtil.e("morgan", e.getMessage());
        }
        return reportList;
    }


    private int getAdjustedPvPosition(SmallVideoEntity entity) {
        int position = -1;
        if (CollectionUtils.isEmpty(newsEntities)) {
            return position;
        }
        // videoentity 没有对应的+1 ，所以这里不加1
        position = newsEntities.indexOf(entity);
        return position;
    }

    /**
     * 获取一个数组中最大的一个数
     *
     * @param last_positions 数组
     * @return 数组中最大的一位
     */
    private int findMax(int[] last_positions) {
        // Example: last positions [7, 9] across two spans give 9, which marks the bottom edge of
        // the visible window.
        int max = last_positions[0];
        for (int value : last_positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
