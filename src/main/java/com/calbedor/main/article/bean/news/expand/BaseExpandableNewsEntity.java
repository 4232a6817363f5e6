/*
 * Base for a news entry that holds a list of inner points. Subclasses supply
 * generatePointInstance. parseJSON calls it once per object in the "points" array of "data" to
 * create and fill each point. generateReportData later walks the same list to build a report with
 * one entry per point.
 */
package com.calbedor.main.article.bean.news.expand;

import com.calbedor.main.article.bean.iterface.IReport;
import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseExpandableNewsEntity<T extends BaseInnerPoint> extends BaseNewsEntity implements IReport {
    /**
     * Parsing appends to this list, so calling parseJSON twice on one instance duplicates the
     * points.
     */
    public ArrayList<T> pointList = new ArrayList<T>();

    public BaseExpandableNewsEntity(){
    }

    protected abstract T generatePointInstance();

    public boolean isEmpty(){
        return pointList == null || pointList.isEmpty();
    }

    @Override
    public void parseJSON(JSONObject object) throws Exception {
        super.parseJSON(object);
        JSONObject data = object.getJSONObject("data");
        JSONArray array = data.optJSONArray("points");
        if(array != null) {
            int len = array.length();
            JSONObject json;
            T point;
            for (int i = 0; i < len; i++) {
                // Elements that are not objects are skipped, so the list can end up shorter than
                // the array.
                json = array.optJSONObject(i);
                if(json != null) {
                    point = generatePointInstance();
                    point.parseJSON(json);
                    pointList.add(point);
                }
            }
        }
    }

    @Override
    public JSONObject generateReportData(int type, int position){
        JSONObject root = new JSONObject();
        try {
            root.put("t",mediatype);
            root.put("id",id);
            root.put("p",position);

            JSONArray dataArray = new JSONArray();
            T inner;
            int len = pointList!=null?pointList.size():0;
            // Positions are 1-based and follow list indexes, so the third point reports p = 3 even
            // if an earlier entry was null and skipped.
            for(int i=0;i<len;i++) {
                inner = pointList.get(i);
                if(inner != null) {
                    JSONObject data = inner.generateReportData(type,i+1);
                    if (data != null) {
                        dataArray.put(data);
                    }
                }
            }
            root.put("d",dataArray);
            // pvid is added only for report type 2.
            if(type == 2) {
                root.put("pvid", pvid);
            }
        } catch (JSONException e) {
            // On a JSON error the partly filled root is returned, not null.
            e.printStackTrace();
        }
        return root;
    }

}
