/*
 * Builds exposure records for the small-video cards that are on screen in a RecyclerView.
 * captureExposureData reads the visible range from the list's layout manager. It pairs each
 * visible position with the entity at the same index in the held list. Subclasses decide how
 * reportExposureData sends the result.
 */
package com.calbedor.main.article.pvpoint;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.pvpoint.exposure.ArticleExposurePointsContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片(小视频)实现
 */
public abstract class ArticleExposureSmallVideoAssistantImpl implements ArticleExposurePointsContract.Assistant {
    /**
     * Indexed by adapter position, because visible positions from the layout manager are used
     * directly as indices into this list.
     */
    private List<SmallVideoEntity> pointElementList;
    private RecyclerView listView;

    public ArticleExposureSmallVideoAssistantImpl(RecyclerView listView, List<SmallVideoEntity> pointElementList) {
        this.listView = listView;
        this.pointElementList = pointElementList;
    }

    @Override
    public List<JSONArray> captureExposureData() {
        //收集曝光数据
        return obtainExposureData();
    }

    /**
     * 收集曝光数据
     */
    private List<JSONArray> obtainExposureData() {
        List<JSONArray> listData = null;
        try{
            listData = new ArrayList<>();
            List<Integer> listInt = new ArrayList<>();
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();

            // Only a LinearLayoutManager yields a range. Any other manager leaves both values at
            // 0, so only index 0 is considered.
            int firstVisiblePosition = 0;
            int lastVisiblePosition = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            JSONArray dataArray = new JSONArray();

            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i ++) {
                // Positions past the end of the list are skipped, so a visible range wider than
                // the data adds nothing.
                if (pointElementList.size() > i) {
                    SmallVideoEntity pointElement = pointElementList.get(i);
                    if (pointElement != null) {
                        JSONObject obj = null;
                        try {
                            JSONObject tempJSON = new JSONObject();
                            tempJSON.put("id", pointElement.id);
                            // p is one-based: the entity at index 4 is reported with p = 5.
                            tempJSON.put("p", i+1);		//ID的位置
                            obj = tempJSON;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dataArray.put(obj);
                    }
                }
            }
            // All visible items go into one JSONArray, so the returned list holds a single array,
            // which may be empty.
            listData.add(dataArray);
        } catch (Exception e){
            // Any exception discards the partial data and returns null, so callers must handle
            // null.
            listData = null;
        }

        return listData;
    }

    @Override
    public abstract void reportExposureData(List<JSONArray> data);
}
