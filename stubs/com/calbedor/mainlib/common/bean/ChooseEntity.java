// Stand-in for the maker's mainlib ChooseEntity: one option of a choice list (id, sid, type, name, value, checked).
package com.calbedor.mainlib.common.bean;

import java.io.Serializable;

public class ChooseEntity implements Serializable {
    private int id;
    private String name;
    private String value;
    private boolean checked;
    private String sid;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** 字符串形式的 id(如导航类型 typeid) */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
