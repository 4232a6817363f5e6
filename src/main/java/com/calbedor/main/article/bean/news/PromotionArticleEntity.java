/*
 * Adds the pricestr text to a BaseNewsEntity card, reading it from the "data" member after the
 * parent parse.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

//降价车型
public class PromotionArticleEntity extends BaseNewsEntity {
    public String pricestr;
    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        super.parseJSON(bj);
        JSONObject json=bj.getJSONObject("data");
        if(json.has("pricestr")){
            this.pricestr = json.getString("pricestr");
        }
    }
}
