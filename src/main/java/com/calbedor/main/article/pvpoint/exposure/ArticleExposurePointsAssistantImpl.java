/*
 * Builds exposure payloads for a RecyclerView, indexing pointElementList by adapter position.
 * captureExposureData reads the first and last visible positions from a LinearLayoutManager. It
 * emits one JSONArray of {id, p} objects, where p is the adapter position plus one. The returned
 * list always holds exactly one array, which may be empty. generatePointsReportData builds the
 * same kind of array for a whole list regardless of visibility. The class is abstract, so
 * reportExposureData is left to subclasses.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calbedor.main.article.bean.entity.card.property.view.PointElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表曝光埋点数据收集辅助类
 *
 */
public abstract class ArticleExposurePointsAssistantImpl implements ArticleExposurePointsContract.Assistant {

    private RecyclerView listView;
    /**
     * Read with get(i) using adapter position i, so element i must correspond to row i.
     */
    private List<PointElement> pointElementList;

    /**
     * 列表曝光埋点数据收集辅助类
     *
     * @param listView
     * @param pointElementList
     */
    public ArticleExposurePointsAssistantImpl(RecyclerView listView, List<PointElement> pointElementList) {
        super();
        this.listView = listView;
        this.pointElementList = pointElementList;

    }


    @Override
    public List<JSONArray> captureExposureData() {
        return obtainExposureData();
    }

    /**
     * 获取所有可以上报的曝光数据集合
     *
     * @return
     */
    private List<JSONArray> obtainExposureData() {
        List<JSONArray> jsonArrays = new ArrayList<>();
        List<Integer> PVList = new ArrayList<>();

        // Both default to 0, so with a layout manager that is not a LinearLayoutManager only
        // position 0 is examined.
        int firstVisiblePosition = 0;
        int lastVisiblePosition = 0;
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // When nothing is laid out, both calls return RecyclerView.NO_POSITION (-1), and the i
            // >= 0 guard below skips that index.
            firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();// 取第一个可见的View所在的位置
            lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        JSONArray dataArray = new JSONArray();
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Skips negative indexes and positions beyond the element list.
            if (pointElementList.size() > i && i >= 0) {
                PointElement pointElement = pointElementList.get(i);

                if (pointElement != null) {
                    JSONObject jsonObject = null;
                    try {
                        JSONObject tempJSON = new JSONObject();
                        tempJSON.put("id", pointElement.id);
                        // p is the 1-based adapter position, so visible positions 4 to 6 give p
                        // values 5, 6 and 7.
                        tempJSON.put("p", i + 1);
                        jsonObject = tempJSON;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dataArray.put(jsonObject);
                }
            }
        }

        // The single array is wrapped in a list to fit the List<JSONArray> contract. The reporter
        // concatenates these lists across captures.
        jsonArrays.add(dataArray);


        return jsonArrays;
    }


    /**
     * 获取所有可以上报的数据集合
     *
     * @return
     */
    public JSONArray generatePointsReportData(List<PointElement> pointElementList) {
        JSONArray dataArray;
        // A null or empty input gives an empty array.
        if (pointElementList == null || pointElementList.isEmpty()) {
            dataArray = new JSONArray();
        } else {
            dataArray = new JSONArray();
            int len = pointElementList.size();
            for (int i = 0; i < len; i++) {
                PointElement pointElement = pointElementList.get(i);

                if (pointElement != null) {
                    JSONObject jsonObject = null;
                    try {
                        JSONObject tempJSON = new JSONObject();
                        tempJSON.put("id", pointElement.id);
                        // p counts from the start of the input list, and null elements still use
                        // up a number. For example, [a, null, b] gives p values 1 and 3.
                        tempJSON.put("p", i + 1);
                        jsonObject = tempJSON;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dataArray.put(jsonObject);
                }
            }
        }

        return dataArray;
    }
}
