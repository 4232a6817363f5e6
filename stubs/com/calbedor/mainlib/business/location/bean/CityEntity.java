// Stand-in for the maker's mainlib city bean: one city of the area list (with its province), as the city picker hands it back.
package com.calbedor.mainlib.business.location.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CityEntity implements Parcelable, Serializable {
    private String id;
    private String name;
    private String firstLetter;
    private String provinceId;
    private String provinceName;
    private String type;
    private String nameShow;

    public CityEntity() {
    }

    protected CityEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        firstLetter = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
        type = in.readString();
        nameShow = in.readString();
    }

    public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel in) {
            return new CityEntity(in);
        }

        @Override
        public CityEntity[] newArray(int size) {
            return new CityEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(firstLetter);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(type);
        dest.writeString(nameShow);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFirstLetter() { return firstLetter; }
    public void setFirstLetter(String firstLetter) { this.firstLetter = firstLetter; }
    public String getProvinceId() { return provinceId; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    /** "all_city" for the whole-province entry, else the kind of the pick. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    /** The name shown for an "all_city" entry. */
    public String getNameShow() { return nameShow != null ? nameShow : name; }
    public void setNameShow(String nameShow) { this.nameShow = nameShow; }
}
