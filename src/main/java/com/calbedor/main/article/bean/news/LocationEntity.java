/*
 * Holds a place's address, coordinates, scheme, icon, type and id parsed from JSON. Null input is
 * ignored, and each field is set only when its key is present.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

public class LocationEntity  implements IEntity {
        public String address;
        public String lat;
        public String lon;
        public String scheme;
        public String icon;
        public int type;
        public String id;

        @Override
        public void parseJSON(JSONObject json) throws Exception {
                if(json == null) {
                        return;
                }
                if (json.has("address")) {
                        address = json.optString("address");
                }

                // lat and lon are kept as strings through optString, so a numeric 31.2 becomes
                // "31.2"; callers must convert them to numbers themselves.
                if (json.has("lat")) {
                        lat = json.optString("lat");
                }
                if (json.has("lon")) {
                        lon = json.optString("lon");
                }
                if (json.has("scheme")) {
                        scheme = json.optString("scheme");
                }

                if (json.has("icon")) {
                        icon = json.optString("icon");
                }
                // Becomes 0 when the value is not numeric; when the key is absent it keeps its
                // current value.
                if (json.has("type")) {
                        type = json.optInt("type");
                }
                if (json.has("id")) {
                        id = json.optString("id");
                }
        }
}
