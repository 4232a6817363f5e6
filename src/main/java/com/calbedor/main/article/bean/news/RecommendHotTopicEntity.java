/*
 * Extends a BaseNewsEntity card with hot-topic view and discussion counts, follow state and author
 * details. After the parent parse it reads these from the "data" member, which must be present,
 * and from data's nested "author" object. Every key is optional and is skipped when absent,
 * leaving the field as it was.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class RecommendHotTopicEntity extends BaseNewsEntity {

    public String discusscount;
    public String viewcount;
    public boolean isfollow;
    public int userid;
    public String username;
    public String headimg;
    public String scheme;
    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json=bj.getJSONObject("data");
        if(json.has("viewcount")){// 浏览次数
            this.viewcount = json.getString("viewcount");
        }
        if(json.has("discusscount")){// 讨论次数
            this.discusscount = json.getString("discusscount");
        }
        if( json.has("isfollow")) {
            // Only the integer 1 counts as followed; 0, 2 or any other number gives false.
            this.isfollow = (json.getInt("isfollow") == 1);
        }
        // Author fields are read only when the author object exists, and each inner key is
        // optional as well.
        if (json.has("author")) {
            JSONObject unit = json.getJSONObject("author");
            if (unit.has("userid")) {
                this.userid = unit.getInt("userid");
            }
            if (unit.has("username")) {
                this.username = unit.getString("username");
            }
            if (unit.has("headimg")) {
                this.headimg = unit.getString("headimg");
            }
            if (unit.has("scheme")) {
                this.scheme = unit.getString("scheme");
            }
        }
    }
}
