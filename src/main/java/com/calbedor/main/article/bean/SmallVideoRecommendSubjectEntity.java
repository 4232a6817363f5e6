/*
 * Parses a recommended topic card, reading the topic, author and background fields straight from
 * the given object, with no nested "data" step.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

public class SmallVideoRecommendSubjectEntity extends SmallVideoEntity {
    public String pvid;
    /**
     * Hides the inherited scheme field, so code holding this object as a SmallVideoEntity reads
     * the parent's field, which this parse never sets.
     */
    public String scheme;

    public int topicId;
    public String topicTitle;

    public int userId;
    public String userName;
    public String headImg;
    public String joinCount;
    public String backgroundUrl;

    @Override
    public void parseJSON(JSONObject jsondata) throws Exception {
        if(jsondata==null)
            return;
        if (jsondata.has("scheme"))
            this.scheme = jsondata.getString("scheme");
        if(jsondata.has("headimg"))
            this.headImg = jsondata.getString("headimg");
        if(jsondata.has("joincount"))
            this.joinCount = jsondata.getString("joincount");
        if(jsondata.has("topicbgimg"))
            this.backgroundUrl = jsondata.getString("topicbgimg");
        if(jsondata.has("topicid"))
            this.topicId = jsondata.getInt("topicid");
        if(jsondata.has("topictitle"))
            this.topicTitle = jsondata.getString("topictitle");
        if(jsondata.has("userid"))
            this.userId = jsondata.getInt("userid");
        if(jsondata.has("username"))
            this.userName = jsondata.getString("username");
    }

}
