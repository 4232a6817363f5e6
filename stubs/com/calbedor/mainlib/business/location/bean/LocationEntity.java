// Stand-in for the maker's mainlib location bean: the kind of entry picked in the province/city list
// ("gps" = the located city, "normal" = a listed city, "china" = nationwide) with its id and name.
package com.calbedor.mainlib.business.location.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationEntity implements Parcelable {
    private String type;
    private String id;
    private String name;

    public LocationEntity() {
    }

    public LocationEntity(String type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    protected LocationEntity(Parcel in) {
        type = in.readString();
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel in) {
            return new LocationEntity(in);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(name);
    }
}
