/*
 * Location picked for a post, passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must list the fields in the same order with the same types, because
 * Parcel values are read back by position. CREATOR rebuilds instances through that constructor,
 * and toString prints every field.
 */
package com.calbedor.main.article.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发帖定位信息对象
 */

public class CarFriendLocationBean implements Parcelable {
    public String postcode; // 郑州：410108
    public String poiid;
    public String name;       // xx社区/xx路(百度)
    public String lat;          // 维度
    public String lng;          // 经度
    public String cityname;
    public int dataType;       // 是百度还是自己定义的(0表示网络取得的，1为百度POI检索得到的)
    public boolean selected; // 是不是当前系统定位

    public String address;    // 详细地址
    /**
     * Named values for dataType.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int BAIDU_TYPE = 1;

    @Override
    public String toString() {
        return "CarFriendLocationBean{" +
                "postcode='" + postcode + '\'' +
                ", poiid='" + poiid + '\'' +
                ", name='" + name + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", cityname=" + cityname +
                ", dataType=" + dataType +
                ", selected=" + selected+
                ", address='" + address + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.address);
        // selected is written as a byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.poiid);
        dest.writeString(this.postcode);
        // Adding a field means adding a write here and a read at the same position in the Parcel
        // constructor; otherwise every later field is read into the wrong slot.
        dest.writeInt(this.dataType);
        dest.writeString(this.cityname);
    }

    public CarFriendLocationBean() {
    }

    // 读取顺序须与writeToParcel一致
    protected CarFriendLocationBean(Parcel in) {
        this.name = in.readString();
        this.lat = in.readString();
        this.lng = in.readString();
        this.address = in.readString();
        this.selected = in.readByte() != 0;
        this.poiid = in.readString();
        this.postcode= in.readString();
        this.dataType = in.readInt();
        this.cityname = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<CarFriendLocationBean> CREATOR = new Parcelable.Creator<CarFriendLocationBean>() {
        @Override
        public CarFriendLocationBean createFromParcel(Parcel source) {
            return new CarFriendLocationBean(source);
        }

        @Override
        public CarFriendLocationBean[] newArray(int size) {
            return new CarFriendLocationBean[size];
        }
    };
}
