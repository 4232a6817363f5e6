/*
 * Parses one second-level category from JSON: id, name and only the first SmallVideoEntity of its
 * "list" array. Firstlevels keeps a Seclevels only when that list ends up non-empty. Its
 * Parcelable methods write nothing.
 */
package com.calbedor.main.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seclevels implements Serializable, IEntity, Parcelable {
    public int levelid;
    public String levelname;
    public ArrayList<SmallVideoEntity> list = new ArrayList<>();

    @Override
    public void parseJSON(JSONObject object) throws Exception {
        if (object == null) {
            return;
        }
        // A missing key leaves the field's current value.
        if (object.has("levelid")) {
            this.levelid = object.optInt("levelid");
        }
        if (object.has("levelname")) {
            this.levelname = object.optString("levelname");
        }

        if (object.has("list")) {
            JSONArray arr = object.optJSONArray("list");
            // A missing or empty array returns with list unchanged, which makes Firstlevels drop
            // this level.
            if (arr == null || arr.length() <= 0) {
                return;
            }
            // 只取第一个
            for (int i = 0; i < 1; i++) {
                JSONObject jsonObject;
                // Only index 0 is read, so an array of five videos still adds one entry. A
                // non-object first element makes getJSONObject throw out of parseJSON.
                jsonObject = arr.getJSONObject(i);
                SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
                smallVideoEntity.parseJSON(jsonObject);
                list.add(smallVideoEntity);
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
