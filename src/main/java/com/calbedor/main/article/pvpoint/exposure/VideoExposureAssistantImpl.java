/*
 * Reads which items a RecyclerView with a LinearLayoutManager shows and builds one exposure entry
 * for each visible PlayItem. Items are looked up in newsEntities by adapter position, and each
 * entry's position is the item's index there plus one. The scan starts at the first visible item
 * and stops after the first item whose view is cut off at the bottom. Subclasses supply
 * reportExposureData, which the video reporter calls with each batch.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.main.article.bean.VideosPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频曝光的辅助者
 */

public abstract class VideoExposureAssistantImpl implements VideoExposureContract.Assistant{

    private RecyclerView listView;

    /**
     * Indexed like the adapter, because visible adapter positions are used directly as indices
     * into this list.
     */
    private List<PlayItem> newsEntities;

    public VideoExposureAssistantImpl(RecyclerView listView, List<PlayItem> newsEntities) {
        this.listView = listView;
        this.newsEntities = newsEntities;
    }

    /**
     * 捕捉需要上报的数据
     */
    @Override
    public List<VideosPosition> captureExposureData() {
        return obtainExposureData();
    }

    /**
     * RecyclerView方式获取曝光数据
     */
    private List<VideosPosition> obtainExposureData() {
        //用于存储稍后上报的数据
        List<VideosPosition> newsPositions = new ArrayList<>();
        if(listView == null){
            return newsPositions;
        }
        RecyclerView.Adapter adapter = listView.getAdapter();
        if(adapter == null){
            return newsPositions;
        }
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        // Other layout managers lack the first and last visible lookups used below, so they give
        // an empty list.
        if(!(layoutManager instanceof LinearLayoutManager)) {
            return newsPositions;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        // A value is negative (RecyclerView.NO_POSITION) when no item is laid out. The method then
        // returns null instead of an empty list, and the reporter's null check handles that.
        if (lastPosition < 0 || firstPosition < 0){
            return null;
        }
        for (int i = firstPosition; i <= lastPosition;i++){
            // A visible position at or past newsEntities.size() throws IndexOutOfBoundsException,
            // so this list must stay in step with the adapter; null elements are skipped by the
            // check below.
            Object entity = newsEntities.get(i);
            if(entity != null && entity instanceof PlayItem){
                PlayItem newsEntity = (PlayItem) entity;
                VideosPosition newsPosition = new VideosPosition();
                newsPosition.entity = newsEntity;
                newsPosition.postion = getAdjustedPvPosition(newsEntity);
                newsPositions.add(newsPosition);
            }
            // Position 7 with first visible 5 maps to child 2.
            int index = i - firstPosition;
            View view = null;
            if(listView.getChildCount() > index && index >= 0){
                view = listView.getChildAt(index);
            }
            // The break follows the add, so a partly shown last item is still reported.
            if(isLatestVisibleItem(view)){
                break;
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
            // A 400px item with 250px on screen gives a bottom of 250, which is less than 400, so
            // the item counts as clipped at the bottom.
            childAt.getLocalVisibleRect(contentRect);
            int contentHeight = childAt.getHeight();
            if(contentRect.bottom < contentHeight){
                fully = true;
            }
        }
        return fully;
    }

    /**
     * 获取曝光实际排序位置
     */
    private int getAdjustedPvPosition(PlayItem entity) {
        int position = -1;
        if(CollectionUtils.isEmpty(newsEntities)){
            return -1;
        }
        position = newsEntities.indexOf(entity);
        // Positions are one-based: index 4 gives 5. An item absent from the list gives 0, and an
        // empty list returns -1.
        return ++position;
    }

    /**
     * 移除卡片数据，因为卡片数据是没有数据位置的
     */
    private List<BaseNewsEntity> removeCardForPVPos(List<BaseNewsEntity> pvPosNewsEntities) {
        // Works on a copy, which is empty for null input, and drops every CardEntity, leaving the
        // caller's list unchanged.
        List<BaseNewsEntity> copy = pvPosNewsEntities == null ? new ArrayList<BaseNewsEntity>() : new ArrayList<>(pvPosNewsEntities);
        Iterator<BaseNewsEntity> iterator = copy.iterator();
        while (iterator.hasNext()){
            BaseNewsEntity entity = iterator.next();
            if(entity instanceof CardEntity){
                iterator.remove();
            }
        }
        return copy;
    }

    @Override
    public abstract void reportExposureData(List<VideosPosition> dataList);

}
