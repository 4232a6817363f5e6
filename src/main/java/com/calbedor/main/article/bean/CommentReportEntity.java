/*
 * One comment report reason. parseJSON requires both id and text and throws JSONException if
 * either is missing, and it leaves the selected flag untouched.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * @ClassName CommentReportEntity
 * @Description 评论举报
 */
public class CommentReportEntity implements IEntity {
    public int id;
    public String text;
    public boolean selected;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        this.id = json.getInt("id");
        this.text =json.getString("text");
    }
}
