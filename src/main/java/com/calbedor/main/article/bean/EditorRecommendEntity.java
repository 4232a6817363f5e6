/*
 * Builds the report JSON for an editor-recommendation card. generateReportData writes the card's
 * fixed type -8, its id, its list position and a "zd" pinned flag. It then asks each
 * EditorRecommendItem in recommendEditors for its own report object and collects those objects
 * under "d". pvid is added only when type is 2.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IReport;
import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorRecommendEntity extends BaseNewsEntity implements IReport {
    public static final int SOURCE_ORIGINAL = 1;//原板块形式
    public static final int SOURCE_AUTO_SHOW = 2;//自定义随机排列形式


    public String title;
    public String moreTitle;
    public String moreScheme;
    public String message;
    public int returnCode;
    public List<EditorRecommendItem> recommendEditors = new ArrayList<>();
    /**
     * Defaults to SOURCE_ORIGINAL. Only in that mode can the card report itself as pinned.
     */
    public int source = SOURCE_ORIGINAL;

    public List<BaseNewsEntity> insertList = new ArrayList<BaseNewsEntity>();

    @Override
    public JSONObject generateReportData(int type, int position) {
        JSONObject object = new JSONObject();
        JSONObject itemTemp = null;
        try {
            object.put("t", -8);
            object.put("id", this.id);//卡片ID
            object.put("p", position);//列表位置
            //置顶
            if (this.tag != null && this.tag.equals("置顶") && this.source == SOURCE_ORIGINAL) {
                // "zd" is "1" only when tag equals "置顶" and source is SOURCE_ORIGINAL. A card
                // tagged "置顶" in SOURCE_AUTO_SHOW mode still reports "0".
                object.put("zd", "1");
            } else {
                object.put("zd", "0");
            }

            JSONArray arr = new JSONArray();
            // A null list gives len 0, so "d" becomes an empty array instead of failing.
            int len = recommendEditors != null ? recommendEditors.size() : 0;
            EditorRecommendItem item;
            for (int k = 0; k < len; k++) {
                item = recommendEditors.get(k);
                if (item != null) {
                    // Item positions start at 1. Null items and null results are skipped but still
                    // use up their slot, so a null at index 1 leaves p values 1 and 3.
                    itemTemp = item.generateReportData(type, k + 1);
                    if (itemTemp != null) {
                        arr.put(itemTemp);
                    }
                }
            }
            object.put("d", arr);

            if (type == 2) {
                object.put("pvid", this.pvid);
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
