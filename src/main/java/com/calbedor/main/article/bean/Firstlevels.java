/*
 * Parses a two-level category tree from JSON. parseJSON fills this level's id and name, then
 * builds a Seclevels for each object in "seclevels". A child is kept only if its parsed list is
 * non-empty. The Parcelable methods write nothing, so a parceled instance carries none of its
 * fields.
 */
package com.calbedor.main.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Firstlevels implements Serializable, IEntity, Parcelable {
    public int levelid;
    public String levelname;
    public ArrayList<Seclevels> seclevels = new ArrayList<>();

    @Override
    public void parseJSON(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }
        // A missing key leaves the field's current value unchanged.
        if (object.has("levelid")) {
            this.levelid = object.optInt("levelid");
        }
        if (object.has("levelname")) {
            this.levelname = object.optString("levelname");
        }
        if (object.has("seclevels")) {
            JSONArray arr = object.optJSONArray("seclevels");
            // A missing or empty "seclevels" array ends parsing with the list left as it was.
            if (arr == null || arr.length() <= 0) {
                return;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject;
                // getJSONObject throws if an element is not an object. The exception leaves
                // parseJSON with seclevels holding only the children added before it.
                jsonObject = arr.getJSONObject(i);
                Seclevels entity = new Seclevels();
                entity.parseJSON(jsonObject);
                // A child whose "list" key is absent or empty ends up with an empty list and is
                // dropped here.
                if (entity.list != null && entity.list.size() > 0) {
                    seclevels.add(entity);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
