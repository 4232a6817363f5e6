/*
 * Holds two integer play flags, autoplay and continueplay, read from a card's "function" object. A
 * missing key keeps 0, and a non-integer value makes getInt throw.
 */
package com.calbedor.main.article.bean.entity.card.property;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

public class CardFunction implements IEntity {
    public int autoplay;
    public int continueplay;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {


            if (json.has("autoplay"))
                autoplay = json.getInt("autoplay");

            if (json.has("continueplay"))
                continueplay = json.getInt("continueplay");

        }
    }
}
