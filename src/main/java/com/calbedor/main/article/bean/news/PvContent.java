/*
 * Holds one string id read from JSON. A null object, or one without "id", leaves id unchanged, and
 * a numeric id is stored in its string form.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class PvContent implements IEntity {
    public String id;

    @Override
    public void parseJSON(JSONObject json) throws JSONException {
        if (json != null && json.has("id")) {
            id = json.getString("id");
        }
    }
}
