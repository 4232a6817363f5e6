/*
 * Holds one navigation tab's fields together with its raw server json. pars fills the fields from
 * a JSONObject and keeps its string. The setters for name, value, type and iconurl update both the
 * field and the json, so the json stays in step with them. The fields and json travel through
 * Parcel in a fixed order. getTag identifies a tab by type and value, and NavigationManager
 * matches tabs across navigations by it.
 */
package com.calbedor.main.article.navigation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 导航中的一个频道(tab)。tag = type + "-" + value (与 NavHelper.getTabTag 一致)。
 * json 保存该 tab 的原始数据，NavigationEntity.setTabList 用它重建整体 json。
 */
public class TabEntity implements Parcelable {

    public int type;
    public String value;
    public String name;
    public String scheme;
    public String iconurl;
    /** 频道图标(tab bar 上显示) */
    public String imageUrl;
    public int channelid;
    public int isbi;
    public int cardtype;
    public int mediatype;
    public int supportloading;
    /** 1: 划走后释放 Fragment */
    public int release;
    /** 角标模式 0不显示 1按时间 2按版本 */
    public int signmode;
    public String signtext;
    public String ver;
    public String contentTopic;
    /**
     * The raw object. Only the four setters write back into it, so assigning a public field
     * directly leaves the json unchanged.
     */
    public String json;
    /**
     * Set locally only. It is not parsed, written to json or parcelled.
     */
    public int defaultIcon;

    public TabEntity() {
    }

    /** 视频子列表：当前选中的分类 */
    public boolean isChecked;

    /**
     * isChecked is not in the json or the parcel, so it resets to false after parcelling.
     */
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // Keeps the json in step, so a navigation rebuilt from tab json carries the rename.
        putJson("name", name);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        putJson("value", value);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        putJson("type", type);
    }

    public String getIconUrl() {
        return iconurl;
    }

    public void setIconUrl(String iconurl) {
        this.iconurl = iconurl;
        putJson("iconurl", iconurl);
    }

    public String getSigntext() {
        return signtext;
    }

    public String getTag() {
        // For example, type 3 with value "12" gives "3-12", and a null value gives "3-null".
        return type + "-" + value;
    }

    public boolean isMoreTab() {
        // In tag form this is "-1--1".
        return type == -1 && "-1".equals(value);
    }

    public void setDefaultIcon(int resId) {
        this.defaultIcon = resId;
    }

    private void putJson(String key, Object v) {
        try {
            // Starts from the current json or an empty object. If the json fails to parse, it
            // stays as it was and the field alone changes.
            JSONObject obj = json == null ? new JSONObject() : new JSONObject(json);
            obj.put(key, v);
            json = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 由服务器下发的 json 填充
     */
    public void pars(JSONObject object) {
        if (object == null) {
            return;
        }
        // The raw string is kept before the fields. optString gives "" and optInt gives 0 for
        // absent keys.
        json = object.toString();
        name = object.optString("name");
        value = object.optString("value");
        type = object.optInt("type");
        scheme = object.optString("scheme");
        iconurl = object.optString("iconurl");
        // Reads "imageurl" first, falls back to "imageUrl", and gives "" when neither is present.
        imageUrl = object.optString("imageurl", object.optString("imageUrl"));
        channelid = object.optInt("channelid");
        isbi = object.optInt("isbi");
        cardtype = object.optInt("cardtype");
        mediatype = object.optInt("mediatype");
        supportloading = object.optInt("supportloading");
        release = object.optInt("release");
        signmode = object.optInt("signmode");
        signtext = object.optString("signtext");
        ver = object.optString("ver");
        contentTopic = object.optString("contenttopic");
    }

    @Override
    public String toString() {
        // NavigationManager compares tabs through this string, so fields left out here, such as
        // iconurl, imageUrl or cardtype, do not affect those comparisons.
        return "TabEntity{type=" + type + ", value=" + value + ", name=" + name + ", scheme=" + scheme
                + ", channelid=" + channelid + ", isbi=" + isbi + ", signmode=" + signmode
                + ", signtext=" + signtext + ", ver=" + ver + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor exactly. Adding a field needs the
        // same position in both.
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(name);
        dest.writeString(scheme);
        dest.writeString(iconurl);
        dest.writeString(imageUrl);
        dest.writeInt(channelid);
        dest.writeInt(isbi);
        dest.writeInt(cardtype);
        dest.writeInt(mediatype);
        dest.writeInt(supportloading);
        dest.writeInt(release);
        dest.writeInt(signmode);
        dest.writeString(signtext);
        dest.writeString(ver);
        dest.writeString(contentTopic);
        dest.writeString(json);
    }

    protected TabEntity(Parcel in) {
        // Reads in the same order writeToParcel writes.
        type = in.readInt();
        value = in.readString();
        name = in.readString();
        scheme = in.readString();
        iconurl = in.readString();
        imageUrl = in.readString();
        channelid = in.readInt();
        isbi = in.readInt();
        cardtype = in.readInt();
        mediatype = in.readInt();
        supportloading = in.readInt();
        release = in.readInt();
        signmode = in.readInt();
        signtext = in.readString();
        ver = in.readString();
        contentTopic = in.readString();
        json = in.readString();
    }

    public static final Creator<TabEntity> CREATOR = new Creator<TabEntity>() {
        @Override
        public TabEntity createFromParcel(Parcel in) {
            return new TabEntity(in);
        }

        @Override
        public TabEntity[] newArray(int size) {
            return new TabEntity[size];
        }
    };
}
