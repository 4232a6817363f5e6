/*
 * Holds the small-video tab list, which parseJSON builds from the tabs array of a JSON object.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallVideoConfig implements Serializable, IEntity {

    public ArrayList<Tabs> tabs = new ArrayList<Tabs>();

    /**
     * Does nothing for a null object, an absent tabs key, a value that is not an array, or an
     * empty array. Each element that is not null becomes a Tabs whose id comes from optInt, 0 when
     * absent, and whose name comes from optString. Entries are appended, so a second call on the
     * same instance adds them again. getJSONObject throws if an element is not an object.
     */
    @Override
    public void parseJSON(JSONObject jsonObject) throws Exception {
        if (jsonObject != null && jsonObject.has("tabs")) {
            JSONArray array = jsonObject.optJSONArray("tabs");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject tabJson = array.getJSONObject(i);
                    if (tabJson != null) {
                        Tabs entity = new Tabs();
                        entity.id = tabJson.optInt("id");
                        entity.name = tabJson.optString("name");
                        tabs.add(entity);
                    }
                }
            }
        }
    }


    /**
     * Tabs is a non-static inner class, so each instance keeps a reference to its enclosing
     * SmallVideoConfig and can only be created through one. Serializing a Tabs therefore
     * serializes that SmallVideoConfig as well.
     */
    public class Tabs implements Serializable {
        public int id;
        public String name;
    }
}
