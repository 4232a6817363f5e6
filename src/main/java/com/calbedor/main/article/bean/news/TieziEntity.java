/*
 * Adds forum-post data to a BaseNewsEntity card: board name, board type, board id and live id,
 * plus picinfo and picinfo4x3. After the parent parse it reads the "data" member, which must exist
 * or getJSONObject throws. Each key is optional, and any picinfo values present overwrite whatever
 * the parent parse left in those fields.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class TieziEntity extends BaseNewsEntity {
    //帖子
    public String bbsname;
    public String bbstype;//帖子版块类型
    public int bbsid;
    public int liveid;

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json=bj.getJSONObject("data");
        if(json.has("bbsname")){
            this.bbsname = json.getString("bbsname");
        }
        if(json.has("bbstype")){
            this.bbstype = json.getString("bbstype");
        }
        if(json.has("bbsid")){
            this.bbsid = json.getInt("bbsid");
        }
        if(json.has("picinfo")){
            this.picinfo = json.getString("picinfo");
        }
        if(json.has("picinfo4x3")){
            this.picinfo4x3 = json.getString("picinfo4x3");
        }
        if(json.has("liveid")){
            this.liveid = json.getInt("liveid");
        }
    }
}
