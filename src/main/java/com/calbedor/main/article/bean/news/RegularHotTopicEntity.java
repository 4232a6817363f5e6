/*
 * Turns the "points" array under "data" into RegularHotTopicItem entries, appended to
 * regularHotTopicItems after the parent parse. Item fields come from opt reads, so a missing id
 * becomes 0 and a missing title, summary or scheme becomes an empty string. If there is no points
 * key, the list is left as it was.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.RegularHotTopicItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//常规话题型卡片信息
public class RegularHotTopicEntity extends BaseNewsEntity {
    public List<RegularHotTopicItem> regularHotTopicItems=new ArrayList<>();

    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json=bj.getJSONObject("data");
        if(json.has("points")){
            JSONArray pointsJsonArray=json.getJSONArray("points");
            if (pointsJsonArray!=null&&pointsJsonArray.length()>0){
                for (int i=0;i<pointsJsonArray.length();++i){
                    JSONObject job=pointsJsonArray.getJSONObject(i);
                    RegularHotTopicItem regularHotTopic=new RegularHotTopicItem();
                    regularHotTopic.id=job.optInt("id");
                    JSONArray imgsJsonArray=job.optJSONArray("imgs");
                    if (imgsJsonArray!=null&&imgsJsonArray.length()>0){
                        // Only the first image of imgs is kept. It is cast to String, so that
                        // element must be a JSON string.
                        regularHotTopic.imgs=(String)imgsJsonArray.get(0);
                    }
                    regularHotTopic.title=job.optString("title");
                    regularHotTopic.summary=job.optString("summary");
                    regularHotTopic.scheme=job.optString("scheme");
                    // Copies this card's sourceUrl as it stands once super.parseJSON has run, so
                    // this line must stay after that call.
                    regularHotTopic.sourceUrl = this.sourceUrl;
                    regularHotTopicItems.add(regularHotTopic);
                }
            }
        }
    }
}
