/*
 * Holds one PV report entry of a card, with a key and a name. Both are read only when present, and
 * getString throws on a value of the wrong type.
 */
package com.calbedor.main.article.bean.entity.card.property;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.util.Map;

import org.json.JSONObject;

public class CardPv implements IEntity {
    public String name;
    public String key;
    public Map<String,String> param;


    /**
     * A null object, as passed for non-object elements of a "pv" array, leaves every field null.
     */
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {

            if (json.has("key"))
                key = json.getString("key");

            if (json.has("name"))
                name = json.getString("name");

            if (json.has("param")){

            }

        }
    }

}
