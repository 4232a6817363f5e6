/*
 * Payload fields shared by every card type: id, media name and type, source URL, PV id and a list
 * of PV report entries. parseJSON reads each key only when present, and subclasses call it before
 * reading their own keys. Each element of "pv" is parsed into a CardPv.
 */
package com.calbedor.main.article.bean.entity.card;

import com.calbedor.main.article.bean.entity.card.property.CardPv;
import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseCardData implements IEntity, Serializable {

    public String id;
    public String medianame; //多媒体业务名称
    public int mediatype;
    public String sourceurl;
    //上报数据
    public List<CardPv> pv;
    public String pvid;


    /**
     * A null object is ignored. getString and getInt throw on a value of the wrong type, which
     * stops the rest of the parse.
     */
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {

            if (json.has("id"))
                id = json.getString("id");

            if (json.has("medianame"))
                medianame = json.getString("medianame");

            if (json.has("mediatype"))
                mediatype = json.getInt("mediatype");

            // Whenever the "pv" key exists, pv is reset to a new list. If the value is not an
            // array or is empty, that list stays empty. A non-object element reaches
            // CardPv.parseJSON as null, and because that method ignores null, an empty CardPv is
            // added in its place.
            if (json.has("pv")) {
                pv = new ArrayList<>();
                JSONArray array = json.optJSONArray("pv");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        CardPv entity = new CardPv();
                        entity.parseJSON(jobj);
                        if (pv == null) {
                            pv = new ArrayList<>();
                        }
                        pv.add(entity);

                    }
                }
            }

            if (json.has("pvid"))
                pvid = json.getString("pvid");

            if (json.has("sourceurl"))
                sourceurl = json.getString("sourceurl");

        }

    }


}
