/*
 * Adds no fields of its own; parsing is passed unchanged to the parent news entity.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class UsedCarArticleEntity extends BaseNewsEntity {

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
    }
}
