/*
 * A single cue point on a video, a time value with a description, filled from JSON.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class CuePointList implements Serializable, IEntity {

    public int time;
    public String desc;

    /**
     * Absent keys leave time at 0 and desc at null. A present value that cannot be converted makes
     * getInt or getString throw, and desc may already be set at that point.
     */
    @Override
    public void parseJSON(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("desc"))
            this.desc = jsonObject.getString("desc");
        if (jsonObject.has("time"))
            this.time = jsonObject.getInt("time");
    }
}
