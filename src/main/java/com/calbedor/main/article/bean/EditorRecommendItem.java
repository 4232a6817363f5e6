/*
 * Holds one recommended editor's profile fields. It reports itself as a small JSON object holding
 * editid and the position the caller gives.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IReport;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorRecommendItem implements IReport{

    public int editid;
    public String headimg;
    public String sourceUrl;
    public int memberid;
    public String scheme;
    public String membername;
    public int membertype;
    public String viewcount;

    @Override
    public JSONObject generateReportData(int type, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", this.editid);//卡片ID
            // The position is written as passed in. EditorRecommendEntity passes indexes starting
            // at 1.
            object.put("p", position);//列表位置
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
