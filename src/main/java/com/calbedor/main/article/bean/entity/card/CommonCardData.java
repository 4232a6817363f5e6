/*
 * Card payload that adds three nested objects to the BaseCardData fields: view info, function
 * flags and object info. The base fields are parsed first, and then each nested object is created
 * and parsed only when its key exists.
 */
package com.calbedor.main.article.bean.entity.card;

import com.calbedor.main.article.bean.entity.card.property.CardFunction;
import com.calbedor.main.article.bean.entity.card.property.CardObjectInfo;
import com.calbedor.main.article.bean.entity.card.property.CardViewInfo;

import org.json.JSONObject;

public class CommonCardData extends BaseCardData {
    public CardViewInfo cardinfo;
    public CardFunction function;
    public CardObjectInfo objinfo;

    /**
     * If a key is present but its value is not an object, optJSONObject returns null. The child
     * object is still created, because each child's parseJSON ignores null and keeps its defaults.
     */
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        if (json != null) {

            if (json.has("cardinfo")) {
                cardinfo = new CardViewInfo();
                cardinfo.parseJSON(json.optJSONObject("cardinfo"));
            }

            if (json.has("function")) {
                function = new CardFunction();
                function.parseJSON(json.optJSONObject("function"));
            }

            if (json.has("objinfo")) {
                objinfo = new CardObjectInfo();
                objinfo.parseJSON(json.optJSONObject("objinfo"));
            }
        }
    }

}
