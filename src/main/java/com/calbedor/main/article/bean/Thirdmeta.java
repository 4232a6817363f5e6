/*
 * Holds an id and name that parseJSON reads from a non-null object. The same pair can also travel
 * between Android components as a Parcel.
 */
package com.calbedor.main.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 车系小视频的三级分类(排序方式)。
 */
public class Thirdmeta implements Serializable, Parcelable {
    public int id;
    public String name;

    public void parseJSON(JSONObject json) throws Exception {
        id = json.optInt("id");
        name = json.optString("name");
    }

    public Thirdmeta() {
    }

    /**
     * Reads the int and then the string, in the same order writeToParcel writes them; changing one
     * order without the other scrambles the fields.
     */
    protected Thirdmeta(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static creator to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<Thirdmeta> CREATOR = new Creator<Thirdmeta>() {
        @Override
        public Thirdmeta createFromParcel(Parcel in) {
            return new Thirdmeta(in);
        }

        @Override
        public Thirdmeta[] newArray(int size) {
            return new Thirdmeta[size];
        }
    };
}
