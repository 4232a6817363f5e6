/*
 * Topic news entity that parses its JSON exactly as its base entity does.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

/**
 * 话题实体类
 */
public class TopicEntity extends BaseNewsEntity {
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
    }
}
